/*
 * Checks the site picker for a user with two stores. After sign-in the app shows the store list
 * instead of the dashboard, with MAIN STREET as the second row. Choosing it and pressing next
 * leads to the dashboard. The login is then audited against that store, and the menu names it.
 */
package com.dalvario.smartlock.sites

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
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
class SitesTest {
    private lateinit var backend: BackendStandIn

    @Before
    fun startBackend() {
        backend = AppHost.backend()
        // Adding OTHER_STORE_ID gives the user two stores, and that is what routes sign-in to the
        // store list.
        backend.changeUser(AppHost.CUSTOMER_ID, AppHost.USER_ID) { it.stores += AppHost.OTHER_STORE_ID }
    }

    @After
    fun stopBackend() = backend.close()

    @Test
    fun aUserWithTwoSitesPicksTheSecondAndWorksThere() {
        val activity = AppHost.launch()
        AppHost.signIn(activity)
        assertTrue(AppHost.waitFor { AppHost.screen(activity) == "storesListScreen" })

        val sites = activity.findViewById<RecyclerView>(R.id.rvSites)
        // Looks up row 1 on each call, since its holder may not exist or be filled yet. An empty
        // text counts as not loaded.
        val row = { (sites.findViewHolderForAdapterPosition(1)?.itemView as? TextView)?.takeIf { it.text.isNotEmpty() } }
        assertTrue(AppHost.waitFor { row() != null })
        val second = row()!!
        assertEquals(AppHost.STORE_NAME, second.text.toString())
        second.performClick()
        activity.findViewById<TextView>(R.id.nextButton).performClick()

        assertTrue(AppHost.waitFor { AppHost.screen(activity) == "dashBoardScreen" })
        assertTrue(AppHost.waitFor { backend.audits().any { it.eventType == "login" } })
        // single also checks that exactly one audit was written, for the chosen store.
        assertEquals(AppHost.STORE_ID.toInt(), backend.audits().single().storeId)
        val menu = AppHost.openMenu(activity)
        assertEquals("Site: MAIN STREET", menu.findViewById<TextView>(R.id.tvSite).text.toString())
    }
}
