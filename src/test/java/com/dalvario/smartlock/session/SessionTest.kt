/*
 * Covers how a session ends or carries over: the permission poll, signing out from the menu, the
 * scheduled session job, a relaunch while signed in, the about dialog and the toolbar logo.
 * signedIn waits for both the dashboard and the login audit before a test goes on.
 * assertSignedOutWithTheLogoutAudit checks the return to login and that exactly one logout audit
 * names the signed-in user and store.
 */
package com.dalvario.smartlock.session

import android.app.AlertDialog
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.os.Bundle
import android.os.PersistableBundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalvario.smartlock.R
import com.dalvario.smartlock.service.SessionJobService
import com.dalvario.smartlock.smartlock.SmartLockActivity
import com.dalvario.standin.AppHost
import com.dalvario.standin.BackendStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

/** Jobs 19 to 21: the permission poll, signing out (menu, session job), the about dialog and the customer logo. */
@RunWith(RobolectricTestRunner::class)
class SessionTest {
    private lateinit var backend: BackendStandIn

    @Before
    fun startBackend() {
        backend = AppHost.backend()
    }

    @After
    fun stopBackend() = backend.close()

    private fun signedIn(): SmartLockActivity = AppHost.launch().also { activity ->
        AppHost.signIn(activity)
        assertTrue(AppHost.waitFor { AppHost.screen(activity) == "dashBoardScreen" })
        // Waiting here means the login audit is already recorded before any test starts checking
        // audits.
        assertTrue(AppHost.waitFor { backend.audits().any { it.eventType == "login" } })
    }

    private fun signOutFromTheMenu(activity: SmartLockActivity) {
        AppHost.openMenu(activity).findViewById<View>(R.id.tvSignOut).performClick()
        // Confirms the sign-out dialog with its positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    private fun assertSignedOutWithTheLogoutAudit(activity: SmartLockActivity) {
        // Allows 30 seconds, since a poll or the job must run before the screen changes.
        assertTrue(AppHost.waitFor(30_000) { AppHost.screen(activity) == "loginScreen" })
        assertTrue(AppHost.waitFor { backend.audits().any { it.eventType == "logout" } })
        val logout = backend.audits().single { it.eventType == "logout" }
        assertEquals(AppHost.USER_ID, logout.userId)
        assertEquals(AppHost.STORE_ID.toInt(), logout.storeId)
    }

    @Test
    fun removingTheCurrentSiteSignsTheUserOutAtTheNextPoll() {
        val activity = signedIn()

        // Replaces the user's stores so the current one is gone. Nothing else tells the app, so
        // the sign-out has to come from its own poll.
        backend.changeUser(AppHost.CUSTOMER_ID, AppHost.USER_ID) { it.stores.clear(); it.stores += AppHost.OTHER_STORE_ID }

        assertSignedOutWithTheLogoutAudit(activity)
    }

    @Test
    fun aSignedInUserWhoOpensTheAppAgainIsTakenToTheDashboard() {
        signedIn()

        // A second activity built while signed in must skip the login screen.
        val again = Robolectric.buildActivity(SmartLockActivity::class.java).setup().get()

        assertTrue(AppHost.waitFor { AppHost.screen(again) == "dashBoardScreen" })
    }

    @Test
    fun signOutFromTheMenuAfterConfirmingReturnsToLogin() {
        val activity = signedIn()

        signOutFromTheMenu(activity)

        assertSignedOutWithTheLogoutAudit(activity)
    }

    @Test
    fun afterASignOutTheNextUserWorksInTheirOwnSite() {
        // A second user, only in OTHER_STORE_ID, with their own PIN.
        backend.addUser(AppHost.CUSTOMER_ID, BackendStandIn.User("u-2", "5678", "Sam Roe", 502, stores = mutableListOf(AppHost.OTHER_STORE_ID)))
        val activity = signedIn()
        signOutFromTheMenu(activity)
        assertSignedOutWithTheLogoutAudit(activity)

        AppHost.signIn(activity, pin = "5678")

        assertTrue(AppHost.waitFor { AppHost.screen(activity) == "dashBoardScreen" })
        assertTrue(AppHost.waitFor { backend.audits().any { it.eventType == "login" && it.userId == "u-2" } })
        // The latest audit is the second user's login and must carry their own store, not the
        // first user's.
        assertEquals(AppHost.OTHER_STORE_ID.toInt(), backend.audits().last().storeId)
        assertEquals("Site: HARBOUR ROAD", AppHost.openMenu(activity).findViewById<TextView>(R.id.tvSite).text.toString())
    }

    @Test
    fun theMenuShowsTheAboutDialogAndTheToolbarTheCustomerLogo() {
        val activity = signedIn()
        val logo = activity.findViewById<ImageView>(R.id.brand_image)
        // The logo is loaded after sign-in, so its drawable is waited for.
        assertTrue(AppHost.waitFor { logo.drawable != null })

        AppHost.openMenu(activity).findViewById<View>(R.id.tvAbout).performClick()

        val about = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(about.isShowing)
        assertEquals("LiveAccess version 2.1.5", about.findViewById<TextView>(R.id.tvMessage).text.toString())
    }

    @Test
    fun theSessionJobEndsTheSessionWhenTheShiftIsOver() {
        backend.changeUser(AppHost.CUSTOMER_ID, AppHost.USER_ID) { it.shiftLength = 8 }
        val activity = signedIn()
        val scheduler = activity.getSystemService(JobScheduler::class.java)
        assertTrue(AppHost.waitFor { scheduler.allPendingJobs.isNotEmpty() })
        val job = scheduler.allPendingJobs.single()
        assertEquals(SessionJobService::class.java.name, job.service.className)
        // The job is delayed by the shift length: 8 hours is 8 × 3,600,000 ms = 28,800,000 ms.
        assertEquals(8 * 3_600_000L, job.minLatencyMillis)

        // The job's work is done when onStartJob returns, so the system need not hold it.
        assertFalse(Robolectric.buildService(SessionJobService::class.java).create().get().onStartJob(JobParameters(null, null,
            job.id, PersistableBundle(), Bundle(), null, 0, false, false, false, null, null, null)))

        // Calling onStartJob directly, without waiting for the delay, must end the session.
        assertSignedOutWithTheLogoutAudit(activity)
    }
}
