package com.dalvario.smartlock.lockdetails

import android.location.LocationManager
import android.view.View
import com.dalvario.livelockapi.ble.LiveLockDiscoveryManager
import com.dalvario.livelockapi.iot.FakeLiveLock
import com.dalvario.livelockapi.iot.LiveLockStatus
import com.dalvario.smartlock.R
import com.dalvario.smartlock.UserSteps
import com.dalvario.smartlock.smartlock.SmartLockActivity
import com.dalvario.standin.AppHost
import com.dalvario.standin.BackendStandIn
import com.dalvario.standin.NfcTagStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Unlocking a lock found by its NFC tag, the transactions it sends and the BLE scan sync. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [NfcTagStandIn::class])
class UnlockTest {
    private lateinit var backend: BackendStandIn
    private lateinit var front: FakeLiveLock

    @Before
    fun setUp() {
        backend = AppHost.backend()
        backend.addLock(AppHost.CUSTOMER_ID, AppHost.ZONE_ID, FRONT, "Front Door")
        // The fake lock holds the same install key the backend created for FRONT, so unlock
        // commands made with that key are accepted.
        front = fake("C0:00:00:00:00:01", FRONT, backend.installKey(AppHost.CUSTOMER_ID, FRONT)!!)
    }

    @After
    fun tearDown() {
        backend.close()
        // The discovery manager is a single instance reached through getInstance(), so it is reset
        // here as well as closing the backend.
        FakeLiveLock.resetDiscoveryManager()
    }

    private fun fake(mac: String, serial: String, key: String) =
        FakeLiveLock(mac, serial, key, LiveLockStatus.LockedAndLatched, 90, "1.0.8", true)

    /**
     * Waits for a count text such as "1 devices in range". The text "0 devices in range" is
     * rejected, so the locks must have been discovered before any tap.
     */
    private fun dashboard(vararg locks: FakeLiveLock): SmartLockActivity {
        val activity = AppHost.launch()
        AppHost.signIn(activity)
        assertTrue(AppHost.waitFor { AppHost.screen(activity) == "dashBoardScreen" })
        AppHost.inRange(*locks)
        assertTrue(AppHost.waitFor { AppHost.visibleTexts(activity.window.decorView).any { it.endsWith("devices in range") && !it.startsWith("0 ") } })
        return activity
    }

    /**
     * Both conditions must hold at the same moment: the right screen and the text visible on it.
     */
    private fun shows(activity: SmartLockActivity, screen: String, text: String, timeoutMs: Long = 15_000) =
        AppHost.waitFor(timeoutMs) { AppHost.screen(activity) == screen && text in AppHost.visibleTexts(activity.window.decorView) }

    /**
     * Only records of this serial whose result is "Unlocked" are counted, so refused or
     * unauthorised attempts are left out.
     */
    private fun unlocksOf(serial: String) = backend.transactions().filter { it.entityId == serial && it.result == "Unlocked" }

    @Test
    fun anAuthorisedLockFoundByNfcUnlocksThenShowsLockedAndTheBackendRecordsIt() {
        val activity = dashboard(front)

        assertTrue(NfcTagStandIn.tap(NfcTagStandIn.knobTag(FRONT)))

        // The screen reports the 4 s unlock, and the fake lock must really be unlatched.
        assertTrue(shows(activity, "unlockFragment", "Unlocked for 4 seconds"))
        assertEquals(LiveLockStatus.UnLockedAndLatched, front.status)
        assertTrue(AppHost.waitFor { unlocksOf(FRONT).isNotEmpty() })
        val record = unlocksOf(FRONT).single()
        // A tag-started unlock is recorded with mode NFC, "No Error", and the signed-in user's
        // store and id.
        assertEquals(listOf("NFC", "No Error", AppHost.STORE_ID, AppHost.USER_ID),
            listOf(record.eventMode, record.errorCode, record.storeId, record.operatorId))
        // Within 6 s the lock relocks and the screen shows Locked. Within 3 more seconds the app
        // returns to the BLE unlock screen for the lock's name.
        assertTrue(shows(activity, "unlockFragment", "Locked", 6_000))
        assertEquals(LiveLockStatus.LockedAndLatched, front.status)
        assertTrue(shows(activity, "bleUnlockFragment", "Front Door", 3_000))
    }

    @Test
    fun withLocationOnInGpsOnlyModeALockStillUnlocks() {
        val activity = dashboard(front)
        // The network location provider is off and only GPS is on, so location is still enabled
        // and the unlock must go ahead.
        shadowOf(activity.getSystemService(LocationManager::class.java)).run {
            setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
            setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        }

        assertTrue(NfcTagStandIn.tap(NfcTagStandIn.knobTag(FRONT)))

        assertTrue(shows(activity, "unlockFragment", "Unlocked for 4 seconds"))
        assertEquals(LiveLockStatus.UnLockedAndLatched, front.status)
    }

    @Test
    fun aLockThatGoesOutOfRangeAndComesBackKeepsOneHandlerForTheScreensStates() {
        val activity = dashboard(front)
        activity.processLockSerial(FRONT)
        assertTrue(AppHost.waitFor(20_000) { AppHost.screen(activity) == "bleUnlockFragment" })
        val host = activity.supportFragmentManager.findFragmentById(R.id.smarlock_nav_host_fragment)!!
        val screen = host.childFragmentManager.primaryNavigationFragment as LockStatusFragment
        // screenState must have exactly one observer before the lock drops out of range.
        assertEquals(1, UserSteps.observers(screen.screenState))

        // The lock does not advertise again here, so the discovery manager loses it within 30 s.
        // advertise() then brings it back.
        assertTrue(AppHost.waitFor(30_000) { LiveLockDiscoveryManager.getInstance().getLiveLock(FRONT) == null })
        front.advertise(-50)
        assertTrue(AppHost.waitFor { LiveLockDiscoveryManager.getInstance().getLiveLock(FRONT) != null })
        // The 500 ms pause lets any handler that re-discovery would add get registered before the
        // count is read again.
        AppHost.waitFor(500) { false }

        // Still one observer, so a lock that comes back does not attach a second handler to the
        // screen's state.
        assertEquals(1, UserSteps.observers(screen.screenState))
    }

    @Test
    fun theManualUnlockTimerLetsTheCentreUnlockUntilItRunsOut() {
        val activity = dashboard(front)
        assertTrue(NfcTagStandIn.tap(NfcTagStandIn.knobTag(FRONT)))
        assertTrue(AppHost.waitFor(20_000) { AppHost.screen(activity) == "bleUnlockFragment" })
        // Without a press on the centre, the BLE unlock screen shows "Timed out".
        assertTrue(shows(activity, "bleUnlockFragment", "Timed out", 8_000))

        front.advertise(-50)
        assertTrue(NfcTagStandIn.tap(NfcTagStandIn.knobTag(FRONT)))
        // After a new advertisement and tap, the screen is back without "Timed out", so the centre
        // is enabled again for the click below.
        assertTrue(AppHost.waitFor(20_000) { AppHost.screen(activity) == "bleUnlockFragment" && AppHost.visibleTexts(activity.window.decorView).none { it == "Timed out" } })
        activity.findViewById<View>(R.id.centerView).performClick()

        assertTrue(shows(activity, "unlockFragment", "Unlocked for 4 seconds"))
        assertTrue(AppHost.waitFor { unlocksOf(FRONT).size == 3 })
        // The newest Unlocked record comes from the centre click, so its mode is MANUAL.
        assertEquals("MANUAL", unlocksOf(FRONT).last().eventMode)
    }

    @Test
    fun aLockWithAWrongKeyRefusesTheUnlockWhichIsNotRecordedAsUnlocked() {
        // Same MAC and serial as FRONT, but the fake lock holds a key the backend never issued.
        val wrongKey = fake("C0:00:00:00:00:01", FRONT, BackendStandIn.newInstallKey())
        val activity = dashboard(wrongKey)

        assertTrue(NfcTagStandIn.tap(NfcTagStandIn.knobTag(FRONT)))

        assertTrue(shows(activity, "unlockFragment", "Timed out"))
        assertEquals(LiveLockStatus.LockedAndLatched, wrongKey.status)
        assertTrue(AppHost.waitFor { backend.transactions().any { it.entityId == FRONT } })
        // The lock stays latched, and the only transaction sent for it reports Locked, so nothing
        // is counted as Unlocked.
        assertEquals(listOf("Locked"), backend.transactions().map { it.result })
    }

    @Test
    fun aLockOutsideTheUsersZonesIsUnauthorisedOneUnknownToTheBackendNotFoundAndASilentOneLowOnBattery() {
        backend.addZone(AppHost.CUSTOMER_ID, AppHost.STORE_ID, "z-3", "Cash Office")
        backend.addLock(AppHost.CUSTOMER_ID, "z-3", CASH, "Safe Room")
        backend.addLock(AppHost.CUSTOMER_ID, AppHost.ZONE_ID, SILENT, "Back Door")
        // Only ZONE_ID is left in the user's zones, so CASH in z-3 is outside them. SILENT is
        // known to the backend but has no fake lock in range. STRANGER is in range but unknown to
        // the backend.
        backend.changeUser(AppHost.CUSTOMER_ID, AppHost.USER_ID) { it.zones = mutableSetOf(AppHost.ZONE_ID) }
        val cash = fake("C0:00:00:00:00:05", CASH, backend.installKey(AppHost.CUSTOMER_ID, CASH)!!)
        val stranger = fake("C0:00:00:00:00:06", STRANGER, BackendStandIn.newInstallKey())
        val activity = dashboard(front, cash, stranger)

        assertTrue(NfcTagStandIn.tap(NfcTagStandIn.knobTag(CASH)))
        assertTrue(shows(activity, "unlockFragment", "Not authorized"))
        assertTrue("Touch the circle to ask for a remote unlock." in AppHost.visibleTexts(activity.window.decorView))
        assertTrue(AppHost.waitFor { backend.transactions().any { it.entityId == CASH } })
        val record = backend.transactions().single { it.entityId == CASH }
        // The unauthorised attempt is still sent to the backend, with result "Unknown" and error
        // "Unauthorized".
        assertEquals(listOf("Unknown", "Unauthorized"), listOf(record.result, record.errorCode))
        assertEquals(LiveLockStatus.LockedAndLatched, cash.status)

        // Each case returns to the dashboard first, so the next tap starts a new flow.
        activity.onBackPressed()
        assertTrue(AppHost.waitFor { AppHost.screen(activity) == "dashBoardScreen" })
        assertTrue(NfcTagStandIn.tap(NfcTagStandIn.knobTag(STRANGER)))
        assertTrue(shows(activity, "unlockFragment", "Device not found"))

        activity.onBackPressed()
        assertTrue(AppHost.waitFor { AppHost.screen(activity) == "dashBoardScreen" })
        assertTrue(NfcTagStandIn.tap(NfcTagStandIn.knobTag(SILENT)))
        // The backend knows SILENT but the lock is not in range, and the app shows the battery
        // message for it.
        assertTrue(shows(activity, "unlockFragment", "Replace the battery before unlocking."))
    }

    @Test
    fun whileTheBackendIsDownTheUnlockIsQueuedAndReachesItOnceItIsBack() {
        val activity = dashboard(front)
        // With the backend stopped, the unlock still happens, and its transaction waits in the
        // local repository queue.
        backend.stop()

        assertTrue(NfcTagStandIn.tap(NfcTagStandIn.knobTag(FRONT)))
        assertTrue(shows(activity, "unlockFragment", "Unlocked for 4 seconds"))
        assertTrue(AppHost.waitFor { activity.model.getDataRepository().getTransactionDataList().isNotEmpty() })

        backend.start()
        assertTrue(AppHost.waitFor(30_000) { unlocksOf(FRONT).isNotEmpty() })
        // Once the backend is back, the queued transaction arrives within 30 s and the local queue
        // is emptied.
        assertTrue(AppHost.waitFor { activity.model.getDataRepository().getTransactionDataList().isEmpty() })
    }

    @Test
    fun theScanSyncPostsTheLocksInRange() {
        val activity = dashboard(front)
        // A positive BLE restart time is required before waiting for the scan sync.
        assertTrue(activity.model.readBleRestartTime() > 0)

        var next = 0L
        assertTrue(AppHost.waitFor(70_000) {
            // next starts at 0, so the first poll advertises at once. After that the lock
            // advertises again at most every 5 s, so it stays in range for up to 70 s until a
            // report arrives.
            if (System.currentTimeMillis() > next) front.advertise(-50).also { next = System.currentTimeMillis() + 5_000 }
            backend.bleSyncReports().isNotEmpty()
        })
        val report = backend.bleSyncReports().single()
        // The single report carries the values the fake lock was built with in fake(): status
        // Locked and latched, 90, and firmware 1.0.8.
        assertEquals(listOf(FRONT, "Locked", 90, "latched", "1.0.8"),
            listOf(report.serialNumber, report.status, report.battery, report.latchStatus, report.fwVersion))
    }

    companion object {
        /**
         * FRONT is registered in setUp. CASH and SILENT are added only by the authorisation test.
         * STRANGER is never registered with the backend.
         */
        const val FRONT = "0E00022200345543"
        const val CASH = "0E00022200345550"
        const val STRANGER = "0E000222003455FF"
        const val SILENT = "0E00022200345544"
    }
}
