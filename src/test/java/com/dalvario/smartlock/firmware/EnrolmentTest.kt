package com.dalvario.smartlock.firmware

import android.view.View
import com.dalvario.livelockapi.iot.FakeLiveLock
import com.dalvario.livelockapi.iot.LiveLockStatus
import com.dalvario.smartlock.R
import com.dalvario.smartlock.UserSteps
import com.dalvario.smartlock.observables.ACTION
import com.dalvario.smartlock.observables.ObservableObject
import com.dalvario.standin.AppHost
import com.dalvario.standin.AppHost.CUSTOMER_ID
import com.dalvario.standin.BackendStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EnrolmentTest {
    private lateinit var backend: BackendStandIn

    @Before
    fun startBackend() {
        backend = AppHost.backend()
        // canEnrollKas is set before every test, so the enrol entry in the menu is available to
        // the signed-in user.
        backend.changeUser(CUSTOMER_ID, AppHost.USER_ID) { it.canEnrollKas = true }
    }

    @After
    fun stopBackend() = backend.close()

    /**
     * n must be a single digit to keep the usual lengths. For example, n = 1 gives MAC
     * "C0:FF:EE:00:00:01" and serial "0E00022200000001". By default the lock is not enrolled and
     * runs firmware 1.0.8.
     */
    private fun lock(n: Int, key: String, enrolled: Boolean = false, fwVersion: String = "1.0.8") =
        FakeLiveLock("C0:FF:EE:00:00:0$n", "0E0002220000000$n", key, LiveLockStatus.LockedAndLatched, 90, fwVersion, enrolled)

    @Test
    fun aUserWhoMayEnrolEnrolsTwoNewLocksFromTheMenuAndBothSidesHoldTheLocksKeys() {
        // Both keys are new and held only by the fake locks, so the backend can learn them only
        // through enrolment.
        val keys = listOf(BackendStandIn.newInstallKey(), BackendStandIn.newInstallKey())
        // Firmware after 1.0.8, such as 1.1.0, takes the enrolment flag as 1.0.8 does.
        val locks = listOf(lock(1, keys[0]), lock(2, keys[1], fwVersion = "1.1.0"))
        val activity = UserSteps.signInWith(locks)

        val dialog = UserSteps.startEnrolFirmwareDialog(activity, R.id.tvEnroll)

        // waitWhileInRange keeps the locks in range while it polls, until the dialog's summary
        // shows both locks as enrolled.
        assertTrue(UserSteps.waitWhileInRange(locks) { "Enrolled: 2, skipped: 0, failed: 0" in AppHost.visibleTexts(dialog()) })
        dialog().findViewById<View>(R.id.btnExit).performClick()
        // Pressing Exit must remove the dialog, so the test waits until the lookup by tag returns
        // null.
        assertTrue(AppHost.waitFor { UserSteps.dialog(activity, UserSteps.ENROL_FIRMWARE_DIALOG) == null })
        for ((lock, key) in locks.zip(keys)) {
            assertTrue(lock.isEnrolled)
            // The backend must now hold the lock's own key and place the lock in the signed-in
            // user's store.
            assertEquals(key, backend.installKey(CUSTOMER_ID, lock.serial))
            assertEquals(AppHost.STORE_ID, backend.storeOfLock(CUSTOMER_ID, lock.serial))
        }
    }

    @Test
    fun aLockEnrolledAtAnotherSiteIsSwitchedHereAfterEnrollHere() {
        // The lock is registered under OTHER_ZONE_ID, so the backend places it at another store,
        // and its key is reused for a fake lock that is already enrolled.
        val key = backend.addLock(CUSTOMER_ID, AppHost.OTHER_ZONE_ID, "0E00022200000003", "Stock Door").installKey
        val locks = listOf(lock(3, key, enrolled = true))
        val activity = UserSteps.signInWith(locks)

        val dialog = UserSteps.startEnrolFirmwareDialog(activity, R.id.tvEnroll)

        // For a lock that belongs to another site, the dialog offers "enroll here" and names the
        // other site. Clicking it should move the lock to this store.
        assertTrue(UserSteps.waitWhileInRange(locks) { dialog().findViewById<View>(R.id.btnEnroll_here).isShown })
        assertTrue("Site: ${AppHost.OTHER_STORE_NAME}" in AppHost.visibleTexts(dialog()).joinToString())
        dialog().findViewById<View>(R.id.btnEnroll_here).performClick()
        assertTrue(UserSteps.waitWhileInRange(locks) { "Enrolled: 1, skipped: 0, failed: 0" in AppHost.visibleTexts(dialog()) })
        assertEquals(AppHost.STORE_ID, backend.storeOfLock(CUSTOMER_ID, locks[0].serial))
    }

    @Test
    fun anUnenrolledLockMetWhileUnlockingIsEnrolledAndThenUnlocks() {
        val key = BackendStandIn.newInstallKey()
        val lock = lock(4, key)
        // The backend knows the lock, but with an empty install key. Only the fake lock holds the
        // real key.
        backend.addLock(CUSTOMER_ID, AppHost.ZONE_ID, lock.serial, "Back Door", installKey = "")
        val activity = UserSteps.signInWith(listOf(lock))

        // Starts the unlock flow as if the lock's serial had just been read, without opening the
        // dialog.
        activity.processLockSerial(lock.serial)

        // The app records Unlocked only when the lock answers the unlock with its (enrolled) key.
        assertTrue(UserSteps.waitWhileInRange(listOf(lock)) {
            backend.transactions().any { it.entityId == lock.serial && it.result == "Unlocked" }
        })
        // The enrolment done during the unlock has given the backend the lock's key.
        assertEquals(key, backend.installKey(CUSTOMER_ID, lock.serial))
    }

    @Test
    fun theDialogClosesWhenTheUserMayNoLongerEnrolAndASignOutAskedMeanwhileHappensThen() {
        val activity = UserSteps.signInWith(emptyList())
        UserSteps.tapMenu(activity, R.id.tvEnroll)
        val dialog = { UserSteps.dialog(activity, UserSteps.ENROL_FIRMWARE_DIALOG) }
        // The visible Exit button shows that the dialog has finished loading, so the logout below
        // arrives while it is open.
        assertTrue(AppHost.waitFor { dialog()?.findViewById<View>(R.id.btnExit)?.isShown == true })

        ObservableObject.getInstance().updateValue(ACTION.LOGOUT)
        // The 1 s wait with an always-false condition is only a pause. The screen must still be
        // the dashboard afterwards, so the logout has not yet happened while the dialog stays
        // open.
        AppHost.waitFor(1_000) { false }
        assertEquals("dashBoardScreen", AppHost.screen(activity))
        // Withdrawing the right should close the dialog at the next poll, and then carry out the
        // logout that was held back.
        backend.changeUser(CUSTOMER_ID, AppHost.USER_ID) { it.canEnrollKas = false }

        // The permissions are polled every 20 s.
        assertTrue(AppHost.waitFor(30_000) { dialog() == null && AppHost.screen(activity) == "loginScreen" })
    }
}
