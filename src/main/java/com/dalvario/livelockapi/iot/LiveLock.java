package com.dalvario.livelockapi.iot;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

/**
 * A LiveLock seen by a BLE scan: its advertised state as LiveData, and a GATT session to it.
 *
 * Advertisement: the name is "IL" + the 16-character serial number; the manufacturer specific data of
 * MANUFACTURER_ID is [status (LiveLockStatus id)][battery %][firmware major][minor][patch][enrolled 0/1].
 *
 * Frames on the data characteristic, written by the phone and notified by the lock:
 * [LiveLockSecurityMode id][packet counter, 2 bytes big-endian][AES-CBC ciphertext, 16-byte blocks][CMAC, 3 bytes]
 * The CMAC covers every byte before it. The plaintext is zero-padded to whole blocks: a request is
 * [opcode][arguments], a reply [opcode][result][lock status] with the request's packet counter.
 * The phone's cipher chain runs on through the session (LiveLockSecurityManager.encrypt) while each lock
 * frame is encrypted from the IV (LiveLockSecurityManager.decrypt). A lock whose key differs refuses the
 * frame and does not answer; the command then fails after REPLY_TIMEOUT_MS.
 * Requests: OP_UNLOCK [unlock time in ms, 4 bytes], OP_SET_ENROLMENT_FLAG [0|1], OP_OTA_START [image size,
 * 4 bytes], OP_OTA_DATA [one LiveLockOTAManager packet], OP_OTA_END; the lock then installs the image,
 * whose first 3 bytes are its version major, minor, patch.
 *
 * The enrolment characteristic is read as it is: UTF-8 JSON {"Serial","Type","Install"}.
 */
public class LiveLock {

    static final int MANUFACTURER_ID = 0x0A52;
    /**
     * The firmware version takes three bytes from ADV_FW_VERSION (2, 3, 4), so ADV_ENROLLED is 5
     * and the data runs to 6 bytes.
     */
    static final int ADV_STATUS = 0, ADV_BATTERY = 1, ADV_FW_VERSION = 2, ADV_ENROLLED = 5, ADV_LENGTH = 6;
    /**
     * FRAME_HEADER is the mode byte plus the 2-byte packet counter; MAC_SIZE is the CMAC bytes at
     * the end of a frame.
     */
    static final int FRAME_HEADER = 3, MAC_SIZE = 3, BLOCK_SIZE = 16;
    static final byte OP_UNLOCK = 1, OP_SET_ENROLMENT_FLAG = 2, OP_OTA_START = 3, OP_OTA_DATA = 4, OP_OTA_END = 5;
    static final byte RESULT_OK = 0, RESULT_FAILED = 1;
    /**
     * The standard Client Characteristic Configuration descriptor; writing it makes the lock send
     * notifications.
     */
    static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Only requested: the lock may grant less, and onMtuChanged keeps the granted value in mtu.
     */
    static final int DEFAULT_MTU = 185;
    /**
     * Both run on the main handler, and close cancels them.
     */
    static final long CONNECT_TIMEOUT_MS = 10000, REPLY_TIMEOUT_MS = 5000;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final BluetoothDevice device;
    private final String serialNumber;
    private final MutableLiveData<Integer> rssi;
    private final MutableLiveData<LiveLockStatus> lockStatus;
    private final MutableLiveData<Integer> batteryStatus;
    private final MutableLiveData<String> fwVersion;
    private boolean enrolled;

    private LiveLockObserver observer;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic dataCharacteristic;
    private BluetoothGattCharacteristic enrollmentCharacteristic;
    private int requestedMtu;
    private int mtu;
    private String installKey;
    private boolean connected;
    private LiveLockSecurityManager security;
    private byte pendingOp;
    private LiveLockOTAManager otaManager;
    /**
     * Kept as single instances so removeCallbacks cancels exactly what postDelayed queued.
     */
    private final Runnable connectTimeout = this::fail;
    private final Runnable replyTimeout = () -> complete(false);

    public LiveLock(ScanResult result)
    {
        device = result.getDevice();
        // Drops the "IL" prefix of the advertised name; a device with no name throws here.
        serialNumber = device.getName().substring(2);
        // Needs manufacturer data of MANUFACTURER_ID with at least 6 bytes, or the reads below
        // throw.
        byte[] adv = result.getScanRecord().getManufacturerSpecificData(MANUFACTURER_ID);
        rssi = new MutableLiveData<>(result.getRssi());
        // & 0xff reads the byte as unsigned: 0xC8 gives 200, not -56.
        lockStatus = new MutableLiveData<>(LiveLockStatus.fromId(adv[ADV_STATUS] & 0xff));
        batteryStatus = new MutableLiveData<>(adv[ADV_BATTERY] & 0xff);
        fwVersion = new MutableLiveData<>(version(adv));
        enrolled = adv[ADV_ENROLLED] != 0;
    }

    /**
     * Takes the state of a later advertisement of this lock.
     */
    public void update(ScanResult result)
    {
        // Same layout as in the constructor; the device and serial number stay as first seen.
        byte[] adv = result.getScanRecord().getManufacturerSpecificData(MANUFACTURER_ID);
        set(rssi, result.getRssi());
        set(lockStatus, LiveLockStatus.fromId(adv[ADV_STATUS] & 0xff));
        set(batteryStatus, adv[ADV_BATTERY] & 0xff);
        set(fwVersion, version(adv));
        enrolled = adv[ADV_ENROLLED] != 0;
    }

    private static String version(byte[] adv)
    {
        // Bytes 1, 4, 12 from ADV_FW_VERSION give "1.4.12".
        return (adv[ADV_FW_VERSION] & 0xff) + "." + (adv[ADV_FW_VERSION + 1] & 0xff) + "." + (adv[ADV_FW_VERSION + 2] & 0xff);
    }

    /**
     * setValue on the main thread, postValue from any other (scan and Bluetooth threads).
     */
    private static <T> void set(MutableLiveData<T> data, T value)
    {
        // postValue hands over to the main thread; if several are posted before it runs, observers
        // see only the last.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            data.setValue(value);
        } else {
            data.postValue(value);
        }
    }

    public String getMacAddress() { return device.getAddress(); }

    public String getSerialNumber() { return serialNumber; }

    public LiveData<Integer> getRSSI() { return rssi; }

    public LiveData<LiveLockStatus> getLockStatus() { return lockStatus; }

    public LiveData<Integer> getBatteryStatus() { return batteryStatus; }

    public LiveData<String> getFWVersion() { return fwVersion; }

    public boolean getEnrolled() { return enrolled; }

    public void connect(Activity activity, LiveLockObserver observer)
    {
        connect(activity, observer, DEFAULT_MTU, null);
    }

    public void connect(Activity activity, LiveLockObserver observer, int mtu)
    {
        connect(activity, observer, mtu, null);
    }

    public void connect(Activity activity, LiveLockObserver observer, String installKey)
    {
        connect(activity, observer, DEFAULT_MTU, installKey);
    }

    /**
     * Connects, discovers the LiveLock service, requests the MTU and enables notifications of the data
     * characteristic; then the session is secured with the install key (null or empty: the default key) and
     * onConnected is reported. A failure or CONNECT_TIMEOUT_MS without success reports onConnectionFailure.
     */
    public void connect(Activity activity, LiveLockObserver observer, int mtu, String installKey)
    {
        this.observer = observer;
        this.requestedMtu = mtu;
        this.installKey = installKey;
        // A session counts as connected only from onDescriptorWrite; until then a drop is a
        // connection failure.
        connected = false;
        // Armed before connectGatt, so a connection that never reports back still ends in
        // onConnectionFailure.
        main.postDelayed(connectTimeout, CONNECT_TIMEOUT_MS);
        // autoConnect false connects directly; TRANSPORT_LE keeps dual-mode devices off classic
        // Bluetooth.
        gatt = device.connectGatt(activity, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
    }

    public void disconnect()
    {
        if (gatt == null) {
            return;
        }
        // close nulls gatt, so callbacks still queued from this session are dropped by onMain.
        close();
        // Posted, so the observer hears of it on the main thread after disconnect returns.
        main.post(() -> observer.onDisconnected(this));
    }

    public void unlock(int timeoutMs)
    {
        // ByteBuffer writes big-endian: 3000 ms goes out as 00 00 0B B8.
        send(OP_UNLOCK, ByteBuffer.allocate(4).putInt(timeoutMs).array());
    }

    public boolean readEnrollmentCode()
    {
        // The text arrives through onEnrollmentDataReadComplete; false means the read did not
        // start. Needs a connected session.
        return gatt.readCharacteristic(enrollmentCharacteristic);
    }

    public void setEnrolmentFlag(boolean enrolled)
    {
        send(OP_SET_ENROLMENT_FLAG, new byte[]{(byte) (enrolled ? 1 : 0)});
    }

    public void startFirmwareUpdate(byte[] firmwareFile)
    {
        // Packet size follows the granted mtu, so this needs a finished connect; the rest of the
        // update runs from complete.
        otaManager = new LiveLockOTAManager(firmwareFile, mtu);
        send(OP_OTA_START, ByteBuffer.allocate(4).putInt(firmwareFile.length).array());
    }

    private void close()
    {
        // Cancelling both timers keeps them from firing for a closed session; resetting pendingOp
        // makes a late reply match no request.
        main.removeCallbacks(connectTimeout);
        main.removeCallbacks(replyTimeout);
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
        connected = false;
        pendingOp = 0;
    }

    private void fail()
    {
        // close runs first, so the observer may call connect again from onConnectionFailure.
        close();
        observer.onConnectionFailure(this);
    }

    @SuppressWarnings("deprecation")
    private void send(byte op, byte[] arguments)
    {
        // Rounds [opcode][arguments] up to whole zero-filled blocks: 4 arguments give 16 bytes, 15
        // give 16, 16 give 32.
        byte[] plain = new byte[(arguments.length + BLOCK_SIZE) / BLOCK_SIZE * BLOCK_SIZE];
        plain[0] = op;
        System.arraycopy(arguments, 0, plain, 1, arguments.length);
        byte[] cipher = security.encrypt(plain);
        byte[] frame = new byte[FRAME_HEADER + cipher.length + MAC_SIZE];
        frame[0] = LiveLockSecurityMode.EncryptedAndAuthenticated.id();
        // The counter before incrementing; the lock's reply carries the same value.
        System.arraycopy(security.getPacketCounter(), 0, frame, 1, 2);
        System.arraycopy(cipher, 0, frame, FRAME_HEADER, cipher.length);
        // The CMAC covers mode, counter and ciphertext; only its first MAC_SIZE bytes go into the
        // frame.
        System.arraycopy(security.generateMAC(Arrays.copyOf(frame, FRAME_HEADER + cipher.length)), 0, frame, FRAME_HEADER + cipher.length, MAC_SIZE);
        security.incrementPacketCounter();
        // One request at a time: pendingOp holds only the latest, completed by its reply or by
        // replyTimeout.
        pendingOp = op;
        main.postDelayed(replyTimeout, REPLY_TIMEOUT_MS);
        dataCharacteristic.setValue(frame);
        gatt.writeCharacteristic(dataCharacteristic);
    }

    /**
     * A reply from the lock: ignored unless its CMAC matches and it answers the pending request.
     */
    private void onFrame(byte[] frame)
    {
        int end = frame.length - MAC_SIZE;
        // A frame with a wrong CMAC is dropped without notice; the request then ends through
        // replyTimeout with false.
        if (!Arrays.equals(security.generateMAC(Arrays.copyOf(frame, end)), Arrays.copyOfRange(frame, end, frame.length))) {
            return;
        }
        // The ciphertext lies between the 3-byte header and the MAC.
        byte[] plain = security.decrypt(Arrays.copyOfRange(frame, FRAME_HEADER, end));
        // Reply plaintext: [0] echoes the opcode, [1] is the result, [2] the lock status.
        if (plain[0] == pendingOp) {
            set(lockStatus, LiveLockStatus.fromId(plain[2] & 0xff));
            complete(plain[1] == RESULT_OK);
        }
    }

    private void complete(boolean result)
    {
        main.removeCallbacks(replyTimeout);
        // Cleared before the callbacks, since the OTA steps below call send, which sets the next
        // pendingOp.
        byte op = pendingOp;
        pendingOp = 0;
        // Reached by a reply and by replyTimeout (result false); a failed OTA step ends the update
        // with onOTAComplete false.
        switch (op) {
            case OP_UNLOCK:
                observer.onUnlockComplete(this, result);
                break;
            case OP_SET_ENROLMENT_FLAG:
                observer.onSetEnrolmentFlagComplete(this, result);
                break;
            case OP_OTA_START:
                if (!result) {
                    observer.onOTAComplete(this, false);
                    break;
                }
                // The lock accepted the image size: report the packet plan, then send the first
                // packet.
                observer.onOTAStarted(this, otaManager.getMaxPacketSize(), otaManager.getPacketCount(), otaManager.getFWTotalSize());
                sendNextOTAPacket();
                break;
            case OP_OTA_DATA:
                if (!result) {
                    observer.onOTAComplete(this, false);
                    break;
                }
                // Each packet goes only after the previous one is acknowledged.
                observer.onOTAProgress(this, otaManager.getCurrentIndex(), otaManager.getPacketCount());
                sendNextOTAPacket();
                break;
            case OP_OTA_END:
                observer.onOTAComplete(this, result);
                break;
        }
    }

    private void sendNextOTAPacket()
    {
        if (otaManager.hasMorePackets()) {
            send(OP_OTA_DATA, otaManager.getNextPacket());
        } else {
            // OP_OTA_END has no arguments but still goes out as one 16-byte block.
            send(OP_OTA_END, new byte[0]);
        }
    }

    /**
     * Bluetooth calls these on its own thread: each goes on to the main thread, for the session still open.
     */
    private void onMain(BluetoothGatt g, Runnable r)
    {
        main.post(() -> {
            // Compares instances: callbacks of a closed or replaced session find gatt null or
            // different and are dropped.
            if (g == gatt) {
                r.run();
            }
        });
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback()
    {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState)
        {
            onMain(g, () -> {
                if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                    g.discoverServices();
                } else if (connected) {
                    close();
                    observer.onDisconnected(LiveLock.this);
                } else {
                    fail();
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status)
        {
            onMain(g, () -> {
                BluetoothGattService service = g.getService(LiveLockGatt.SERVICE_UUID.getUuid());
                if (status != BluetoothGatt.GATT_SUCCESS || service == null) {
                    fail();
                    return;
                }
                dataCharacteristic = service.getCharacteristic(LiveLockGatt.DATA_CHAR_UUID.getUuid());
                enrollmentCharacteristic = service.getCharacteristic(LiveLockGatt.ENROLLMENT_UUID.getUuid());
                // Setup goes on in onMtuChanged, then onDescriptorWrite; each step starts from the
                // previous callback.
                g.requestMtu(requestedMtu);
            });
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onMtuChanged(BluetoothGatt g, int grantedMtu, int status)
        {
            onMain(g, () -> {
                // The granted mtu may be below requestedMtu; OTA packets are sized from it.
                mtu = grantedMtu;
                // Both are needed: setCharacteristicNotification only routes notifications
                // locally, the CCCD write makes the lock send them.
                g.setCharacteristicNotification(dataCharacteristic, true);
                BluetoothGattDescriptor cccd = dataCharacteristic.getDescriptor(CCCD_UUID);
                cccd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                g.writeDescriptor(cccd);
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status)
        {
            onMain(g, () -> {
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    fail();
                    return;
                }
                // Setup is done, so the connect timeout is cancelled before onConnected.
                main.removeCallbacks(connectTimeout);
                // The address read as hex: "AA:BB:CC:DD:EE:FF" gives 0xAABBCCDDEEFF. Each
                // connection gets a new LiveLockSecurityManager.
                security = new LiveLockSecurityManager(Long.parseLong(device.getAddress().replace(":", ""), 16), installKey);
                connected = true;
                observer.onConnected(LiveLock.this);
            });
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status)
        {
            // Taken on the Bluetooth thread: by the time the posted runnable runs, the
            // characteristic may hold a later value. On failure the observer gets "".
            byte[] value = characteristic.getValue();
            onMain(g, () -> observer.onEnrollmentDataReadComplete(LiveLock.this, status == BluetoothGatt.GATT_SUCCESS,
                    status == BluetoothGatt.GATT_SUCCESS ? new String(value, StandardCharsets.UTF_8) : ""));
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic)
        {
            // Taken before posting, for the same reason as in onCharacteristicRead.
            byte[] frame = characteristic.getValue();
            onMain(g, () -> onFrame(frame));
        }
    };
}
