package com.dalvario.livelockapi.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Build;

import com.dalvario.livelockapi.iot.LiveLock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps one shared table of LiveLocks seen by BLE scans, keyed by MAC address, and drops each
 * entry once no new advertisement has arrived within the retention period.
 */
public class LiveLockDiscoveryManager
{
    private long retentionPeriod;

    private static LiveLockDiscoveryManager instance;
    private static final String LIVELOCK_PREFIX = "IL";

    /**
     * The Comparator compares LiveLocks by RSSI, strongest first.
     */
    private Comparator<LiveLock> rssiComparator = new Comparator<LiveLock>()
    {
        @Override
        public int compare(LiveLock left, LiveLock right)
        {
            // Arguments are reversed so the higher RSSI value sorts first; a null RSSI or RSSI
            // value throws here.
            return right.getRSSI().getValue().compareTo(left.getRSSI().getValue());
        }
    };

    /**
     * Timer threads and the scan callback touch this map, so it starts synchronized;
     * clearLiveLockList swaps in a new synchronized map, and its iteration holds the map's lock.
     */
    private Map<String, LiveLock> mValuesMap = Collections.synchronizedMap(new HashMap<>());
    /**
     * At most one pending expiry timer per MAC address; a new sighting cancels and replaces the
     * old one.
     */
    private Map<String, Timer> timerMap = new HashMap<>();
    private List<LiveLockDiscoveryManagerObserver> observers = new CopyOnWriteArrayList<>();

    private LiveLockDiscoveryManager()
    {
        // Exists only to defeat instantiation. Use getInstance() instead.
    }

    /**
     * Returns an instance of LiveLockDiscoveryManager.
     * @return LiveLockDiscoveryManager
     */
    public static LiveLockDiscoveryManager getInstance()
    {
        // Lazy creation with no locking, so calls from two threads at once can build two
        // instances.
        if (instance == null) {
            instance = new LiveLockDiscoveryManager();
        }
        return instance;
    }

    /**
     * Add an observer.
     * @param o LiveLockDiscoveryManagerObserver
     */
    public void addObserver(LiveLockDiscoveryManagerObserver o)
    {
        // Goes through the static instance rather than this; the scan callback also reads only
        // instance.observers.
        instance.observers.add(o);
    }

    /**
     * Removes an observer from LiveLockDiscoveryManager.
     * @param o LiveLockDiscoveryManagerObserver
     */
    public void removeObserver(LiveLockDiscoveryManagerObserver o)
    {
        instance.observers.remove(o);
    }

    /**
     * Start scanning for LiveLock's. Uses balanced scan mode by default.
     * @param retentionPeriod the number of milliseconds to store LiveLocks
     */
    public void startScan(long retentionPeriod)
    {
        startScan(retentionPeriod, ScanSettings.SCAN_MODE_BALANCED);
    }

    /**
     * Start scanning for LiveLocks.
     * @param retentionPeriod the number of milliseconds to store LiveLocks
     * @param scanMode
     */
    public void startScan(long retentionPeriod, int scanMode)
    {
        // Stored before the scan starts because every timer scheduled from later results reads
        // this field.
        this.retentionPeriod = retentionPeriod;

        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner bluetoothLeScanner = bluetoothAdapter == null ? null : bluetoothAdapter.getBluetoothLeScanner();

        // With no LE scanner, usually because the radio is off, observers get onDiscoveryFailed
        // and no scan starts.
        if (bluetoothLeScanner == null) {
            // notify observers
            for (LiveLockDiscoveryManagerObserver o : observers) {
                o.onDiscoveryFailed();
            }
            return;
        }

        // An empty filter list means every advertisement is delivered; LiveLocks are picked out by
        // name prefix in the callback.
        List<ScanFilter> filters = new ArrayList<>();
        ScanSettings settings = new ScanSettings.Builder().setScanMode(scanMode).build();
        bluetoothLeScanner.startScan(filters, settings, scanCallback);

        // notify observers
        for (LiveLockDiscoveryManagerObserver o : observers) {
            o.onDiscoveryStarted();
        }
    }

    /**
     * Stop scanning for LiveLocks.
     */
    public void stopScan()
    {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // No adapter or scanner means nothing to stop, so observers are not told discovery
        // stopped.
        if (bluetoothAdapter == null) {
            return;
        }

        BluetoothLeScanner bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
        if (bluetoothLeScanner == null) {
            return;
        }

        bluetoothLeScanner.stopScan(scanCallback);

        // notify observers
        for (LiveLockDiscoveryManagerObserver o : observers) {
            o.onDiscoveryStopped();
        }
    }

    /**
     * Get a LiveLock by serial number.
     * @param serialNumber
     * @return LiveLock
     */
    public LiveLock getLiveLock(String serialNumber)
    {
        synchronized (mValuesMap) {
            for (Map.Entry<String, LiveLock> entry : mValuesMap.entrySet()) {
                LiveLock liveLock = entry.getValue();
                // Serial numbers match case-insensitively; a null serialNumber argument throws.
                if (liveLock.getSerialNumber().toUpperCase().equals(serialNumber.toUpperCase())) {
                    return liveLock;
                }
            }
        }
        return null;
    }

    /**
     * Get a list of all LiveLocks. On Android versions 24 or greater, results will be sorted based
     * on signal strength.
     * @return List of LiveLocks
     */
    public List<LiveLock> getLiveLockList()
    {
        // Returns a copy, so callers can sort or change it without touching the stored table.
        List<LiveLock> liveLocks = new ArrayList<>(mValuesMap.values());
        // List.sort exists only from API 24, so on older versions the order is whatever the map
        // iterates in.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            liveLocks.sort(rssiComparator);
        }
        return liveLocks;
    }

    /**
     * Clear all LiveLocks.
     */
    public synchronized void clearLiveLockList()
    {
        // Cached locks are dropped without onLiveLockExpired being sent.
        mValuesMap = Collections.synchronizedMap(new HashMap<>());
        // remove all timers
        for (Map.Entry<String, Timer> entry : timerMap.entrySet()) {
            entry.getValue().cancel();
        }
        timerMap = new HashMap<>();
    }

    /**
     * Returns true only the first time a MAC address is seen, so onLiveLockFound fires once per
     * lock until it expires or the list is cleared.
     */
    private synchronized boolean addUpdateSmartLock(LiveLock smartLock, ScanResult scanResult)
    {
        boolean newLiveLock = true;
        if (mValuesMap.containsKey(smartLock.getMacAddress())) {
            // The stored object is updated in place; the new LiveLock passed in is thrown away, so
            // callers must not keep a reference to it.
            mValuesMap.get(smartLock.getMacAddress()).update(scanResult);
            newLiveLock = false;
        } else {
            mValuesMap.put(smartLock.getMacAddress(), smartLock);
        }

        // remove existing timer object
        if (timerMap.containsKey(smartLock.getMacAddress())) {
            timerMap.get(smartLock.getMacAddress()).cancel();
            timerMap.remove(smartLock.getMacAddress());
        }

        // start expiration timer
        Timer timer = new Timer();
        // Each sighting pushes expiry back a full retentionPeriod; for example, with 5000 ms a
        // lock seen every 2 s never expires, but one silent for 5 s does.
        timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                // Runs on the Timer's own thread, so observers are called off the main thread.
                synchronized (LiveLockDiscoveryManager.this) {
                    // A sighting that came in meanwhile has put a new timer in place of this one.
                    if (timerMap.get(smartLock.getMacAddress()) != timer) {
                        return;
                    }
                    LiveLock ll = mValuesMap.get(smartLock.getMacAddress());
                    mValuesMap.remove(smartLock.getMacAddress());
                    timerMap.remove(smartLock.getMacAddress());
                    // notify observers
                    for (LiveLockDiscoveryManagerObserver o : instance.observers) {
                        o.onLiveLockExpired(ll, retentionPeriod);
                    }
                }
            }
        }, retentionPeriod);
        // Each Timer has its own background thread until it fires or is cancelled.
        timerMap.put(smartLock.getMacAddress(), timer);

        return newLiveLock;
    }

    // ScanCallback
    private static ScanCallback scanCallback = new ScanCallback()
    {
        @Override
        public void onScanResult(int callbackType, ScanResult result)
        {
            super.onScanResult(callbackType, result);
            String deviceName = result.getDevice().getName();
            if (deviceName != null) {
                // Names of two characters or fewer are skipped before the prefix check.
                if (deviceName.length() > 2) {
                    if (deviceName.startsWith(LIVELOCK_PREFIX)) {

                        // device is LiveLock
                        LiveLock liveLock = new LiveLock(result);
                        // Reached through the static instance because this callback is static and
                        // has no outer object.
                        if(instance.addUpdateSmartLock(liveLock, result)){
                            // notify observers
                            for (LiveLockDiscoveryManagerObserver o : instance.observers) {
                                o.onLiveLockFound(liveLock, result);
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results)
        {
            super.onBatchScanResults(results);
        }

        @Override
        public void onScanFailed(int errorCode)
        {
            super.onScanFailed(errorCode);
            // notify observers
            for (LiveLockDiscoveryManagerObserver o : instance.observers) {
                o.onDiscoveryFailed();
            }
        }
    };

}
