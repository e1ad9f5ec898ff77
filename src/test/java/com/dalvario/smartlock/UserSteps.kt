package com.dalvario.smartlock

import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import androidx.arch.core.internal.SafeIterableMap
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LiveData
import com.dalvario.livelockapi.ble.LiveLockDiscoveryManager
import com.dalvario.livelockapi.iot.FakeLiveLock
import com.dalvario.smartlock.R
import com.dalvario.smartlock.smartlock.SmartLockActivity
import com.dalvario.standin.AppHost
import java.time.Duration
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock

/** What a user does on the screen, for the enrolment, firmware and remote tests. */
object UserSteps {
    /**
     * This must match the tag the app shows the enrolment and firmware dialog with.
     */
    const val ENROL_FIRMWARE_DIALOG = "EnrolFirmwareUpgradeDialog"

    /** Launches the app and signs in; the dashboard is up and [locks] are found in range. */
    fun signInWith(locks: List<FakeLiveLock>): SmartLockActivity {
        val activity = AppHost.launch()
        AppHost.signIn(activity)
        assertTrue(AppHost.waitFor { AppHost.screen(activity) == "dashBoardScreen" })
        // Discovery needs advertisements, so the locks keep advertising until every serial is
        // found.
        assertTrue(waitWhileInRange(locks) { locks.all { LiveLockDiscoveryManager.getInstance().getLiveLock(it.serial) != null } })
        return activity
    }

    /** Opens the enrolment or firmware dialog with the menu item [id] and taps Start; gives the dialog's window. */
    fun startEnrolFirmwareDialog(activity: SmartLockActivity, id: Int): () -> View {
        tapMenu(activity, id)
        assertTrue(AppHost.waitFor { dialog(activity, ENROL_FIRMWARE_DIALOG)?.findViewById<View>(R.id.btnStart)?.isShown == true })
        dialog(activity, ENROL_FIRMWARE_DIALOG)!!.findViewById<View>(R.id.btnStart).performClick()
        // The returned function looks the dialog up on each call, and its !! throws once the
        // dialog is gone.
        return { dialog(activity, ENROL_FIRMWARE_DIALOG)!! }
    }

    /** Opens the dashboard menu and taps the item [id], which must be shown. */
    fun tapMenu(activity: SmartLockActivity, id: Int) {
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        // The item is searched for in the most recently shown popup window.
        val item = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(id)
        assertTrue(AppHost.waitFor { item.isShown })
        item.performClick()
    }

    /** How many observers [data] has, so that a screen's observers can be seen not to pile up. */
    fun observers(data: LiveData<*>): Int =
        (LiveData::class.java.getDeclaredField("mObservers").apply { isAccessible = true }.get(data) as SafeIterableMap<*, *>).size()

    /** The window of the dialog fragment shown with [tag]. */
    fun dialog(activity: SmartLockActivity, tag: String): View? =
        (activity.supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dialog?.window?.decorView

    /**
     * Waits for [condition] while the locks advertise, as locks in range do every few seconds. The
     * main looper's clock keeps up with real time, as in [AppHost.waitFor], but runs one due task at a
     * time, so a state that lasts a few tasks is seen too.
     */
    fun waitWhileInRange(locks: List<FakeLiveLock>, timeoutMs: Long = 30_000, condition: () -> Boolean): Boolean {
        val looper = shadowOf(Looper.getMainLooper())
        // The timeout is measured in real time: 30 seconds by default.
        val end = System.currentTimeMillis() + timeoutMs
        var advertised = 0L
        var last = System.nanoTime()
        while (System.currentTimeMillis() < end) {
            // Advertises every 5 seconds of real time. advertised starts at 0, so the first pass
            // always advertises.
            if (System.currentTimeMillis() - advertised > 5_000) {
                locks.forEach { it.advertise(-60) }
                advertised = System.currentTimeMillis()
            }
            val now = System.nanoTime()
            // The shadow clock advances by the real time since the last pass, so uptimeMillis
            // follows the wall clock.
            ShadowSystemClock.advanceBy(Duration.ofNanos(now - last))
            last = now
            val next = looper.nextScheduledTaskTime
            // A next time of Duration.ZERO means no task is queued. Otherwise one due task runs
            // per pass, so the condition is checked between tasks; when nothing is due, the loop
            // sleeps 5 ms.
            if (next != Duration.ZERO && next.toMillis() <= SystemClock.uptimeMillis()) looper.runOneTask() else Thread.sleep(5)
            if (condition()) return true
        }
        return false
    }
}
