package com.dalvario.smartlock.firmware

import android.view.View
import android.widget.ProgressBar
import com.dalvario.livelockapi.iot.FakeLiveLock
import com.dalvario.livelockapi.iot.LiveLockStatus
import com.dalvario.smartlock.R
import com.dalvario.smartlock.UserSteps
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
class FirmwareUpdateTest {
    private lateinit var backend: BackendStandIn

    @Before
    fun startBackend() {
        backend = AppHost.backend()
        backend.changeUser(CUSTOMER_ID, AppHost.USER_ID) { it.canEnrollKas = true }
    }

    @After
    fun stopBackend() = backend.close()

    /**
     * Lock n is registered in ZONE_ID first, so the fake lock can use the install key the backend
     * created. For example, n = 1 gives serial "0E00022200000011" and MAC "C0:FF:EE:00:00:11".
     */
    private fun locks(count: Int) = (1..count).map { n ->
        val key = backend.addLock(CUSTOMER_ID, AppHost.ZONE_ID, "0E0002220000001$n", "Door $n").installKey
        FakeLiveLock("C0:FF:EE:00:00:1$n", "0E0002220000001$n", key, LiveLockStatus.LockedAndLatched, 80, "1.0.8", true)
    }

    private fun startUpdate(locks: List<FakeLiveLock>) =
        UserSteps.startEnrolFirmwareDialog(UserSteps.signInWith(locks), R.id.tvfirmwareUpdate)

    @Test
    fun aFirmwareUpdateBringsTwoLocksToTheServedVersionWithProgressShown() {
        // The backend serves 1.0.9, which is newer than the 1.0.8 on the fake locks, so both locks
        // need the update.
        backend.setFirmware("1.0.9", BackendStandIn.firmwareImageOf("1.0.9", 60_000))
        val locks = locks(2)

        val dialog = startUpdate(locks)

        val progress = mutableSetOf<Int>()
        assertTrue(UserSteps.waitWhileInRange(locks, 60_000) {
            val bar = dialog().findViewById<ProgressBar>(R.id.firmware_progress)
            // Progress is stored as a percentage of the bar's max, and only while the bar is
            // shown. For example, progress 30 of a max of 60 is recorded as 50.
            if (bar.isShown) progress += bar.progress * 100 / bar.max
            "Updated: 2, skipped: 0, failed: 0" in AppHost.visibleTexts(dialog())
        })
        // At least one value strictly between 0 and 100 must be seen, along with 100. This shows
        // the bar moved during the transfer instead of only showing the end.
        assertTrue(progress.any { it in 1..99 } && 100 in progress)
        for (lock in locks) {
            assertEquals("1.0.9", lock.fwVersion)
        }
        assertTrue("Latest firmware: 1.0.9" in AppHost.visibleTexts(dialog()))
    }

    @Test
    fun aLockThatRefusesTheImageIsTriedAgainAndCountedAsFailed() {
        // The served image is a two-byte array, which the fake lock refuses.
        backend.setFirmware("1.0.9", byteArrayOf(1, 0))
        val locks = locks(1)

        val dialog = startUpdate(locks)

        assertTrue(UserSteps.waitWhileInRange(locks) { "Updated: 0, skipped: 0, failed: 1" in AppHost.visibleTexts(dialog()) })
        // After the failed attempts, the lock must still report its old version.
        assertEquals("1.0.8", locks[0].fwVersion)
    }

    @Test
    fun turningThePhoneWithTheFirmwareDialogOpenKeepsThatDialog() {
        val activity = UserSteps.signInWith(locks(1))
        UserSteps.tapMenu(activity, R.id.tvfirmwareUpdate)
        // The Start button being shown means the dialog is open and ready before the rotation.
        assertTrue(AppHost.waitFor { UserSteps.dialog(activity, UserSteps.ENROL_FIRMWARE_DIALOG)?.findViewById<View>(R.id.btnStart)?.isShown == true })

        // rotate() returns the recreated activity, so the dialog is looked up in that new
        // activity.
        val turned = AppHost.rotate()

        // The "Firmware update" title shows that the recreated dialog kept its firmware mode.
        assertTrue(AppHost.waitFor { UserSteps.dialog(turned, UserSteps.ENROL_FIRMWARE_DIALOG)?.let { "Firmware update" in AppHost.visibleTexts(it) } == true })
    }
}
