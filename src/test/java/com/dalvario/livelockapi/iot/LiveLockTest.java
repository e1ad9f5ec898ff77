/*
 * Robolectric tests of the lock library against FakeLiveLock. They cover discovery from
 * advertisements, unlocking with the right and the wrong key, reading enrolment data, writing the
 * enrolment flag, and a firmware update sent in packets. Each test steps the main looper by hand
 * with idle or idleFor, so scan results, replies and timers run only at those points. Callbacks
 * reach a proxy observer that also asserts each one runs on the main thread, so tests compare
 * whole event lists. The shared discovery manager is reset after each test.
 */
package com.dalvario.livelockapi.iot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.le.ScanResult;
import android.os.Looper;
import android.util.Base64;

import com.dalvario.livelockapi.ble.LiveLockDiscoveryManager;
import com.dalvario.livelockapi.ble.LiveLockDiscoveryManagerObserver;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveLockTest {

    private static final String ADDRESS = "C0:FF:EE:00:22:45";
    private static final String SERIAL = "0E00022200345543";
    private static final String KEY = key("00112233445566778899aabbccddeeff0123456789abcdef0123456789abcdef");
    private static final String OTHER_KEY = key("ffeeddccbbaa99887766554433221100fedcba9876543210fedcba9876543210");

    private final Activity activity = Robolectric.buildActivity(Activity.class).create().get();
    private final List<String> events = new ArrayList<>();
    private final List<Object[]> arguments = new ArrayList<>();
    /** Records each callback as its name and the arguments after the lock. */
    private final LiveLockObserver observer = (LiveLockObserver) Proxy.newProxyInstance(
            LiveLockObserver.class.getClassLoader(), new Class<?>[]{LiveLockObserver.class}, (proxy, method, args) -> {
                assertTrue(Looper.getMainLooper().isCurrentThread());
                // For example, a call with the lock and true is logged as onUnlockComplete[true].
                // The full argument array is kept in arguments at the same index.
                events.add(method.getName() + Arrays.toString(Arrays.copyOfRange(args, 1, args.length)));
                arguments.add(args);
                return null;
            });

    private static String key(String hex) {
        // Base64-encodes the bytes of the hex text's characters, not the values they spell, with
        // no line breaks.
        return Base64.encodeToString(hex.getBytes(), Base64.NO_WRAP);
    }

    @After
    public void resetDiscovery() throws ReflectiveOperationException {
        FakeLiveLock.resetDiscoveryManager();
    }

    private static void idle() {
        // Runs the tasks due now without moving the clock. idleFor also moves the clock forward,
        // which fires delayed tasks such as the relock and the reply timeout.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private LiveLock discover(FakeLiveLock fake) {
        // Scans for 60 s and processes one advertisement at RSSI -58, then looks the lock up by
        // serial. The result is null if the lock was not found.
        LiveLockDiscoveryManager.getInstance().startScan(60000);
        fake.advertise(-58);
        idle();
        return LiveLockDiscoveryManager.getInstance().getLiveLock(SERIAL);
    }

    @Test
    public void aLockIsFoundFromItsAdvertisementUpdatedAndExpiresAfterTheRetentionPeriod() throws Exception {
        FakeLiveLock fake = new FakeLiveLock(ADDRESS, SERIAL, KEY, LiveLockStatus.LockedAndLatched, 87, "1.0.8", true);
        List<LiveLock> found = new ArrayList<>();
        CountDownLatch expired = new CountDownLatch(1);
        LiveLockDiscoveryManager manager = LiveLockDiscoveryManager.getInstance();
        manager.addObserver(new LiveLockDiscoveryManagerObserver() {
            @Override public void onDiscoveryStarted() { }
            @Override public void onDiscoveryStopped() { }
            @Override public void onDiscoveryFailed() { }
            @Override public void onLiveLockFound(LiveLock device, ScanResult result) { found.add(device); }
            @Override public void onLiveLockExpired(LiveLock device, long retentionPeriod) { expired.countDown(); }
        });
        // A 2 s scan. The expiry checked below is awaited on a latch for up to 10 s of real time,
        // not by idling the looper.
        manager.startScan(2000);
        fake.advertise(-58);
        idle();

        LiveLock lock = manager.getLiveLock(SERIAL);
        assertEquals(List.of(lock), found);
        assertEquals(ADDRESS, lock.getMacAddress());
        assertEquals(LiveLockStatus.LockedAndLatched, lock.getLockStatus().getValue());
        assertEquals(87, (int) lock.getBatteryStatus().getValue());
        assertEquals("1.0.8", lock.getFWVersion().getValue());
        assertTrue(lock.getEnrolled());

        // A second advertisement from the same lock updates its RSSI without another
        // onLiveLockFound, so found still holds one lock.
        fake.advertise(-70);
        idle();
        assertEquals(1, found.size());
        assertEquals(-70, (int) lock.getRSSI().getValue());

        assertTrue(expired.await(10, TimeUnit.SECONDS));
        assertNull(manager.getLiveLock(SERIAL));
    }

    @Test
    public void unlockWorksWithTheLocksKeyOnlyAndTheLockLocksAgainAfterItsUnlockTime() {
        FakeLiveLock fake = new FakeLiveLock(ADDRESS, SERIAL, KEY, LiveLockStatus.LockedAndLatched, 87, "1.0.8", true);
        LiveLock lock = discover(fake);

        lock.connect(activity, observer, KEY);
        idle();
        lock.unlock(4000);
        idle();
        assertEquals(List.of("onConnected[]", "onUnlockComplete[true]"), events);
        assertEquals(LiveLockStatus.UnLockedAndLatched, fake.getStatus());
        assertEquals(LiveLockStatus.UnLockedAndLatched, lock.getLockStatus().getValue());
        // 4000 matches the unlock time passed above. After that much looper time the lock reports
        // LockedAndLatched again.
        idleFor(4000);
        assertEquals(LiveLockStatus.LockedAndLatched, lock.getLockStatus().getValue());

        // a second frame of the same session continues the phone's cipher chain
        lock.unlock(4000);
        idle();
        assertEquals("onUnlockComplete[true]", events.get(2));
        idleFor(4000);
        lock.disconnect();
        idle();
        assertEquals("onDisconnected[]", events.get(3));

        events.clear();
        lock.connect(activity, observer, OTHER_KEY);
        idle();
        lock.unlock(4000);
        // With the other key no success reply is expected, so the looper runs past the reply
        // timeout to get onUnlockComplete[false].
        idleFor(LiveLock.REPLY_TIMEOUT_MS);
        assertEquals(List.of("onConnected[]", "onUnlockComplete[false]"), events);
        assertEquals(LiveLockStatus.LockedAndLatched, fake.getStatus());
        assertEquals(LiveLockStatus.LockedAndLatched, lock.getLockStatus().getValue());
    }

    @Test
    public void theEnrolmentDataIsReadAndTheEnrolmentFlagWritten() throws Exception {
        FakeLiveLock fake = new FakeLiveLock(ADDRESS, SERIAL, KEY, LiveLockStatus.LockedAndLatched, 87, "1.0.8", false);
        LiveLock lock = discover(fake);

        // Connects without a key; the enrolment data of this lock, which is not enrolled, is read
        // over that connection.
        lock.connect(activity, observer);
        idle();
        // The call returns true at once. The data only arrives once the looper runs, as the event
        // after onConnected.
        assertTrue(lock.readEnrollmentCode());
        idle();
        assertEquals("onEnrollmentDataReadComplete", events.get(1).substring(0, events.get(1).indexOf('[')));
        // The JSON text is the third callback argument. Only the callback name is matched above,
        // because the logged form also contains the whole JSON.
        JSONObject json = new JSONObject((String) arguments.get(1)[2]);
        assertEquals(SERIAL, json.getString("Serial"));
        assertEquals("CAM", json.getString("Type"));
        assertEquals(KEY, json.getString("Install"));
        lock.disconnect();

        lock.connect(activity, observer, json.getString("Install"));
        idle();
        lock.setEnrolmentFlag(true);
        idle();
        assertEquals("onSetEnrolmentFlagComplete[true]", events.get(events.size() - 1));
        assertTrue(fake.isEnrolled());
        assertTrue(lock.getEnrolled());
    }

    @Test
    public void aFirmwareUpdateSendsEveryPacketWithProgressAndTheLockReportsTheNewVersion() {
        FakeLiveLock fake = new FakeLiveLock(ADDRESS, SERIAL, KEY, LiveLockStatus.LockedAndLatched, 87, "1.0.7", true);
        LiveLock lock = discover(fake);
        byte[] image = new byte[1000];
        // Fills the image with a repeating byte pattern, so a dropped or misplaced packet shows up
        // in the byte comparison below.
        for (int i = 0; i < image.length; i++) {
            image[i] = (byte) (i * 31 + 7);
        }
        // Bytes 0 to 2 are set to 1, 0 and 8; afterwards the lock reports 1.0.8 instead of 1.0.7.
        image[0] = 1;
        image[1] = 0;
        image[2] = 8;

        // The packet size 239 is the MTU less 11, and 1000 = 4 × 239 + 44, which gives five
        // packets.
        lock.connect(activity, observer, 250, KEY);
        idle();
        lock.startFirmwareUpdate(image);
        idle();
        // MTU 250: 239 bytes a packet, so 4 full packets and one of 44 bytes
        assertEquals(List.of("onConnected[]", "onOTAStarted[239, 5, 1000]", "onOTAProgress[1, 5]", "onOTAProgress[2, 5]",
                "onOTAProgress[3, 5]", "onOTAProgress[4, 5]", "onOTAProgress[5, 5]", "onOTAComplete[true]"), events);
        // The fake's stored firmware must match the image byte for byte, so all five packets
        // arrived in order.
        assertArrayEquals(image, fake.getFirmware());
        assertEquals("1.0.8", lock.getFWVersion().getValue());
    }
}
