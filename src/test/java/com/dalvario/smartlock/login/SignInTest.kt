/*
 * Checks sign-in by PIN through AppHost against the backend. A correct PIN for a user with one
 * store goes straight to the dashboard, and the backend records a login audit naming that user and
 * store. A wrong PIN keeps the login screen, shows tvError and records no audit at all.
 */
package com.dalvario.smartlock.login

import android.widget.TextView
import com.dalvario.smartlock.R
import com.dalvario.standin.AppHost
import com.dalvario.standin.BackendStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private lateinit var backend: BackendStandIn

    @Before
    fun startBackend() {
        backend = AppHost.backend()
    }

    @After
    fun stopBackend() = backend.close()

    @Test
    fun aUserWithOneSiteSignsInToTheDashboardAndTheLoginIsAudited() {
        val activity = AppHost.launch()
        assertEquals("loginScreen", AppHost.screen(activity))

        AppHost.signIn(activity)

        assertTrue(AppHost.waitFor { AppHost.screen(activity) == "dashBoardScreen" })
        // The audit can arrive after the dashboard shows, so it is waited for separately. single
        // then also fails if a second login audit was written.
        assertTrue(AppHost.waitFor { backend.audits().any { it.eventType == "login" } })
        val audit = backend.audits().single { it.eventType == "login" }
        assertEquals(AppHost.USER_ID, audit.userId)
        // The audit stores the store id as a number, so the string id is converted before
        // comparing.
        assertEquals(AppHost.STORE_ID.toInt(), audit.storeId)
    }

    @Test
    fun aWrongPinKeepsTheLoginScreenWithTheError() {
        val activity = AppHost.launch()

        AppHost.signIn(activity, pin = "9999")

        val error = activity.findViewById<TextView>(R.id.tvError)
        assertTrue(AppHost.waitFor { error.isShown })
        assertEquals("loginScreen", AppHost.screen(activity))
        assertTrue(backend.audits().isEmpty())
    }
}
