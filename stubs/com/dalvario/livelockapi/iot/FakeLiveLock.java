package com.dalvario.livelockapi.iot;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.dalvario.livelockapi.ble.LiveLockDiscoveryManager;

import org.json.JSONObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

/**
 * Stand-in for a LiveLock device (the lock and its firmware), under Robolectric's Bluetooth shadows.
 * <ul>
 * <li>Advertises: {@link #advertise(int)} posts a ScanResult to every ScanCallback registered with
 * BluetoothLeScanner.startScan (ShadowBluetoothLeScanner.getScanCallbacks); the name "IL" + serial is set with
 * ShadowBluetoothDevice.setName, its state goes in LiveLock's manufacturer data. Once it has advertised, it
 * advertises again (same RSSI) whenever its state changes.</li>
 * <li>Connects: the GATT connection interceptor puts it between ShadowBluetoothGatt and the app's callback; every
 * callback is posted to the main looper. It serves LiveLockGatt's service: the data characteristic (write, notify)
 * and the enrolment characteristic (read: {"Serial","Type":"CAM","Install":install key}).</li>
 * <li>Answers each frame written to the data characteristic from its own state, with LiveLock's frames and
 * LiveLockSecurityManager's crypto under its install key; a frame whose CMAC does not match that key is refused
 * (no answer). Unlock: unlocked and latched, then locked and latched after the requested time (main-looper
 * clock). It keeps the enrolment flag written to it and installs firmware images (version = first 3 bytes).</li>
 * </ul>
 */
public final class FakeLiveLock {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final BluetoothDevice device;
    private final String serial;
    private final String installKey;
    private final long macAddress;
    private final LiveLockSecurityManager keys;
    private final BluetoothGattService service;
    private final BluetoothGattCharacteristic data;
    private final Runnable relock = () -> {
        status = LiveLockStatus.LockedAndLatched;
        changed();
    };

    private LiveLockStatus status;
    private int battery;
    private String fwVersion;
    private boolean enrolled;
    private byte[] firmware;
    private ByteArrayOutputStream image;
    private int imageSize;
    private Integer rssi;

    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private boolean notifying;
    private byte[] chain;

    /**
     * @param installKey the lock's key as the backend hands it out: Base64 of 64 hex digits
     * @param fwVersion "major.minor.patch"
     */
    public FakeLiveLock(String address, String serial, String installKey, LiveLockStatus status, int battery,
                        String fwVersion, boolean enrolled) {
        this.serial = serial;
        this.installKey = installKey;
        this.status = status;
        this.battery = battery;
        this.fwVersion = fwVersion;
        this.enrolled = enrolled;
        macAddress = Long.parseLong(address.replace(":", ""), 16);
        keys = new LiveLockSecurityManager(macAddress, 0, installKey);
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        ShadowBluetoothDevice shadowDevice = Shadow.extract(device);
        shadowDevice.setName("IL" + serial);
        shadowDevice.setType(BluetoothDevice.DEVICE_TYPE_LE);
        shadowDevice.setGattConnectionInterceptor(this::onNewGattConnection);

        service = new BluetoothGattService(LiveLockGatt.SERVICE_UUID.getUuid(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        data = new BluetoothGattCharacteristic(LiveLockGatt.DATA_CHAR_UUID.getUuid(),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        data.addDescriptor(new BluetoothGattDescriptor(LiveLock.CCCD_UUID,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        BluetoothGattCharacteristic enrolment = new BluetoothGattCharacteristic(LiveLockGatt.ENROLLMENT_UUID.getUuid(),
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        enrolment.setValue(new JSONObject(Map.of("Serial", serial, "Type", LiveLockType.CAM.name(), "Install", installKey))
                .toString().getBytes(StandardCharsets.UTF_8));
        service.addCharacteristic(data);
        service.addCharacteristic(enrolment);
    }

    public String getSerial() { return serial; }

    public LiveLockStatus getStatus() { return status; }

    public int getBattery() { return battery; }

    public String getFwVersion() { return fwVersion; }

    public boolean isEnrolled() { return enrolled; }

    /** The last firmware image installed, or null. */
    public byte[] getFirmware() { return firmware; }

    /**
     * Sends one advertisement of the current state to every active scan; returns how many scans got it.
     */
    public int advertise(int rssi) {
        this.rssi = rssi;
        byte[] name = ("IL" + serial).getBytes(StandardCharsets.US_ASCII);
        String[] version = fwVersion.split("\\.");
        byte[] state = new byte[LiveLock.ADV_LENGTH];
        state[LiveLock.ADV_STATUS] = (byte) status.id();
        state[LiveLock.ADV_BATTERY] = (byte) battery;
        for (int i = 0; i < 3; i++) {
            state[LiveLock.ADV_FW_VERSION + i] = (byte) Integer.parseInt(version[i]);
        }
        state[LiveLock.ADV_ENROLLED] = (byte) (enrolled ? 1 : 0);
        ByteArrayOutputStream adv = new ByteArrayOutputStream();
        adv.write(2);                                   // flags: LE general discoverable, no BR/EDR
        adv.write(0x01);
        adv.write(0x06);
        adv.write(name.length + 1);                     // complete local name
        adv.write(0x09);
        adv.write(name, 0, name.length);
        adv.write(state.length + 3);                    // manufacturer specific data: company id (LE), state
        adv.write(0xFF);
        adv.write(LiveLock.MANUFACTURER_ID & 0xff);
        adv.write(LiveLock.MANUFACTURER_ID >> 8);
        adv.write(state, 0, state.length);
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(adv.toByteArray()), rssi,
                SystemClock.elapsedRealtimeNanos());
        ShadowBluetoothLeScanner scanner = Shadow.extract(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
        for (ScanCallback callback : scanner.getScanCallbacks()) {
            main.post(() -> callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result));
        }
        return scanner.getScanCallbacks().size();
    }

    private void changed() {
        if (rssi != null) {
            advertise(rssi);
        }
    }

    /**
     * Forgets LiveLockDiscoveryManager's static instance with its locks, expiry timers and observers:
     * call it after each test that scans.
     */
    public static void resetDiscoveryManager() throws ReflectiveOperationException {
        Field instance = LiveLockDiscoveryManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            ((LiveLockDiscoveryManager) instance.get(null)).clearLiveLockList();
        }
        instance.set(null, null);
    }

    /** Runs inside the app's connectGatt, after the shadow took the app's callback. */
    private void onNewGattConnection(BluetoothGatt newGatt) {
        ShadowBluetoothGatt shadowGatt = Shadow.extract(newGatt);
        gatt = newGatt;
        app = shadowGatt.getGattCallback();
        notifying = false;
        chain = null;
        shadowGatt.setGattCallback(new Peer(app));
        shadowGatt.addDiscoverableService(service);
        shadowGatt.allowCharacteristicNotification(data);
        shadowGatt.notifyConnection(device.getAddress());
    }

    /**
     * One frame from the phone: [mode][counter 2][ciphertext][CMAC 3]. Refused unless authenticated and
     * encrypted under this lock's key; otherwise run, and answered with [opcode][result][status].
     */
    private void answer(byte[] frame) {
        int end = frame.length - LiveLock.MAC_SIZE;
        if (frame[0] != LiveLockSecurityMode.EncryptedAndAuthenticated.id()
                || !Arrays.equals(keys.generateMAC(Arrays.copyOf(frame, end)), Arrays.copyOfRange(frame, end, frame.length))) {
            return;
        }
        byte[] cipher = Arrays.copyOfRange(frame, LiveLock.FRAME_HEADER, end);
        // The phone's CBC chain runs on through the session; decrypt starts from the IV each call, so the previous
        // frame's last block goes first and its plaintext block is dropped.
        byte[] plain = chain == null ? keys.decrypt(cipher)
                : Arrays.copyOfRange(keys.decrypt(concat(chain, cipher)), LiveLock.BLOCK_SIZE, LiveLock.BLOCK_SIZE + cipher.length);
        chain = Arrays.copyOfRange(cipher, cipher.length - LiveLock.BLOCK_SIZE, cipher.length);

        byte[] reply = new byte[LiveLock.BLOCK_SIZE];
        reply[0] = plain[0];
        reply[1] = run(plain);
        reply[2] = (byte) status.id();
        // A lock frame is encrypted from the IV: a new session manager starts a new chain.
        byte[] replyCipher = new LiveLockSecurityManager(macAddress, 0, installKey).encrypt(reply);
        byte[] header = {LiveLockSecurityMode.EncryptedAndAuthenticated.id(), frame[1], frame[2]};
        byte[] signed = concat(header, replyCipher);
        byte[] out = concat(signed, keys.generateMAC(signed));
        if (notifying) {
            BluetoothGatt g = gatt;
            BluetoothGattCallback a = app;
            main.post(() -> {
                data.setValue(out);
                a.onCharacteristicChanged(g, data, out);
            });
        }
    }

    private byte run(byte[] request) {
        switch (request[0]) {
            case LiveLock.OP_UNLOCK:
                status = LiveLockStatus.UnLockedAndLatched;
                main.removeCallbacks(relock);
                main.postDelayed(relock, ByteBuffer.wrap(request, 1, 4).getInt());
                changed();
                return LiveLock.RESULT_OK;
            case LiveLock.OP_SET_ENROLMENT_FLAG:
                enrolled = request[1] != 0;
                changed();
                return LiveLock.RESULT_OK;
            case LiveLock.OP_OTA_START:
                imageSize = ByteBuffer.wrap(request, 1, 4).getInt();
                image = new ByteArrayOutputStream();
                return LiveLock.RESULT_OK;
            case LiveLock.OP_OTA_DATA:
                if (image == null) {
                    return LiveLock.RESULT_FAILED;
                }
                image.write(request, 1, Math.min(imageSize - image.size(), request.length - 1));
                return LiveLock.RESULT_OK;
            case LiveLock.OP_OTA_END:
                if (image == null || image.size() != imageSize || imageSize < 3) {
                    return LiveLock.RESULT_FAILED;
                }
                firmware = image.toByteArray();
                image = null;
                fwVersion = (firmware[0] & 0xff) + "." + (firmware[1] & 0xff) + "." + (firmware[2] & 0xff);
                changed();
                return LiveLock.RESULT_OK;
            default:
                return LiveLock.RESULT_FAILED;
        }
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    /** Sits between ShadowBluetoothGatt (which calls it synchronously) and the app's callback (posted). */
    private final class Peer extends BluetoothGattCallback {
        private final BluetoothGattCallback app;

        Peer(BluetoothGattCallback app) { this.app = app; }

        @Override public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            main.post(() -> app.onConnectionStateChange(g, status, newState));
        }

        @Override public void onServicesDiscovered(BluetoothGatt g, int status) {
            main.post(() -> app.onServicesDiscovered(g, status));
        }

        @Override public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            main.post(() -> app.onMtuChanged(g, mtu, status));
        }

        @Override public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            notifying = (descriptor.getValue()[0] & 0x01) != 0;
            main.post(() -> app.onDescriptorWrite(g, descriptor, status));
        }

        @Override public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
            main.post(() -> app.onCharacteristicRead(g, characteristic, value, status));
        }

        @Override public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            byte[] frame = characteristic.getValue().clone();
            main.post(() -> app.onCharacteristicWrite(g, characteristic, status));
            main.post(() -> answer(frame));
        }
    }
}
