/*
 * Robolectric tests of the dashboard's ways to find a lock, run against the backend, fake locks,
 * and tag and scanner helpers. setUp registers four locks with the backend: three in the signed-in
 * zone and the harbour gate in another zone. Each fake gets the install key the backend holds for
 * its serial, and each test chooses which locks advertise. Every test signs in through AppHost,
 * then polls screen names, visible text or backend transactions with AppHost.waitFor, since UI
 * updates arrive through the looper. tearDown closes the backend and resets the shared discovery
 * manager.
 */
package com.dalvario.smartlock.dashboard

import android.app.Dialog
import android.net.ConnectivityManager
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dalvario.livelockapi.ble.LiveLockDiscoveryManager
import com.dalvario.livelockapi.iot.FakeLiveLock
import com.dalvario.livelockapi.iot.LiveLockStatus
import com.dalvario.smartlock.R
import com.dalvario.smartlock.UserSteps
import com.dalvario.smartlock.smartlock.SmartLockActivity
import com.dalvario.standin.AppHost
import com.dalvario.standin.BackendStandIn
import com.dalvario.standin.DataWedgeStandIn
import com.dalvario.standin.NfcTagStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Finding a lock from the dashboard: locks in range, the device list, an NFC tag, a DataWedge scan. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [NfcTagStandIn::class])
class FindLockTest {
    private lateinit var backend: BackendStandIn
    private lateinit var front: FakeLiveLock
    private lateinit var back: FakeLiveLock
    private lateinit var office: FakeLiveLock
    private lateinit var harbour: FakeLiveLock

    @Before
    fun setUp() {
        backend = AppHost.backend()
        front = lock("C0:00:00:00:00:01", FRONT, "Front Door")
        back = lock("C0:00:00:00:00:02", BACK, "Back Door", status = LiveLockStatus.UnLockedAndUnlatched)
        // The office is in the site's zone but not in the default advertising set, so it appears
        // in the device list before it is in range.
        office = lock("C0:00:00:00:00:03", "0E00022200345545", "Office")
        harbour = lock("C0:00:00:00:00:04", HARBOUR, "Harbour Gate", AppHost.OTHER_ZONE_ID)
    }

    @After
    fun tearDown() {
        backend.close()
        FakeLiveLock.resetDiscoveryManager()
    }

    private fun lock(mac: String, serial: String, name: String, zone: String = AppHost.ZONE_ID,
                     status: LiveLockStatus = LiveLockStatus.LockedAndLatched): FakeLiveLock {
        backend.addLock(AppHost.CUSTOMER_ID, zone, serial, name)
        // Each fake starts at 90 battery, firmware 1.0.8 and enrolled, with the install key the
        // backend issued for its serial.
        return FakeLiveLock(mac, serial, backend.installKey(AppHost.CUSTOMER_ID, serial), status, 90, "1.0.8", true)
    }

    /** Signed in with [locks] advertising: by default the site's two doors and the other site's gate. */
    private fun dashboard(vararg locks: FakeLiveLock = arrayOf(front, back, harbour)): SmartLockActivity {
        val activity = AppHost.launch()
        AppHost.signIn(activity)
        assertTrue(AppHost.waitFor { AppHost.screen(activity) == "dashBoardScreen" })
        AppHost.inRange(*locks)
        return activity
    }

    private fun texts(activity: SmartLockActivity) = AppHost.visibleTexts(activity.window.decorView)

    @Test
    fun theDashboardCountsTheLocksOfTheSiteInRangeAndItsArrowsTurnThePages() {
        val activity = dashboard(front, harbour)
        // The harbour gate also advertises but belongs to another zone, so only the front door is
        // counted.
        assertTrue(AppHost.waitFor { "1 of 1 devices in range" in texts(activity) })

        back.advertise(-60)
        assertTrue(AppHost.waitFor { "2 of 2 devices in range" in texts(activity) })

        // A phone with NFC and a camera: the arrows go round its two pages.
        val pager = activity.findViewById<ViewPager2>(R.id.dashboard_pager)
        activity.findViewById<View>(R.id.ivRightArrow).performClick()
        assertTrue(AppHost.waitFor { pager.currentItem == 1 && "Aim the camera at the lock's barcode" in texts(activity) })
        activity.findViewById<View>(R.id.ivRightArrow).performClick()
        assertTrue(AppHost.waitFor { pager.currentItem == 0 && "Tap your phone on the lock's knob" in texts(activity) })
        activity.findViewById<View>(R.id.ivLeftArrow).performClick()
        assertTrue(AppHost.waitFor { pager.currentItem == 1 && "Aim the camera at the lock's barcode" in texts(activity) })
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    fun theDeviceListSearchesSortsFiltersAndOpensALock() {
        // With manageDevices set, the total counts every lock of the site, in range or not. That
        // gives 2 of 3 while the office is out of range.
        backend.changeUser(AppHost.CUSTOMER_ID, AppHost.USER_ID) { it.manageDevices = true }
        val activity = dashboard()
        assertTrue(AppHost.waitFor { "2 of 3 devices in range" in texts(activity) })

        activity.findViewById<View>(R.id.tvNearByLocks).performClick()
        lateinit var sheet: Dialog
        val list = { sheet.findViewById<RecyclerView>(R.id.rvSmartLockList) }
        val names = { (0 until list().childCount).map { list().getChildAt(it).findViewById<TextView>(R.id.tvName).text.toString() } }
        // The latest dialog becomes the sheet once its list shows three rows. sheet stays
        // uninitialised until then, so list and names may only be called after this wait.
        assertTrue(AppHost.waitFor { ShadowDialog.getLatestDialog()?.also { sheet = it }?.findViewById<RecyclerView>(R.id.rvSmartLockList)?.childCount == 3 })
        assertEquals(listOf("Front Door", "Back Door", "Office"), names())
        office.advertise(-80)
        assertTrue(AppHost.waitFor { AppHost.visibleTexts(sheet.window!!.decorView).containsAll(listOf("3 of 3 devices in range", "Office")) })

        // 345544 appears only in the back door's serial among the three locks, and no name
        // contains digits.
        sheet.findViewById<EditText>(R.id.etSearch).setText("345544")
        assertTrue(AppHost.waitFor { names() == listOf("Back Door") })
        sheet.findViewById<EditText>(R.id.etSearch).setText("")
        assertTrue(AppHost.waitFor { names().size == 3 })

        choose(sheet.findViewById(R.id.ivSort), "Name Z to A")
        assertTrue(AppHost.waitFor { names() == listOf("Office", "Front Door", "Back Door") })
        // Each rebind of a row replaces its lock's observers rather than adding to them.
        assertEquals(1, UserSteps.observers(LiveLockDiscoveryManager.getInstance().getLiveLock(FRONT).lockStatus))

        // Of the three locks, only the back door was created UnLockedAndUnlatched, so it alone
        // passes the Unlocked filter.
        choose(sheet.findViewById(R.id.ivFilter), "Unlocked")
        assertTrue(AppHost.waitFor { names() == listOf("Back Door") })

        // The filtered list has one row, so child 0 is the back door.
        list().getChildAt(0).findViewById<View>(R.id.cvListItem).performClick()
        assertTrue(AppHost.waitFor { AppHost.screen(activity) == "bleUnlockFragment" && "Back Door" in texts(activity) })
        assertFalse(sheet.isShowing)
    }

    /** Picks [option] in the single-choice dialog that [button] opens. */
    private fun choose(button: View, option: String) {
        button.performClick()
        lateinit var dialog: AlertDialog
        // Waits for an AlertDialog that is showing and has a list, so an older dialog that
        // getLatestDialog still returns is not used.
        assertTrue(AppHost.waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing && it.listView != null }?.also { dialog = it } != null })
        // Finds the option's position by comparing each adapter item with the text; first throws
        // if no item matches.
        val index = (0 until dialog.listView.adapter.count).first { dialog.listView.adapter.getItem(it) == option }
        shadowOf(dialog.listView).performItemClick(index)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // A condition that is never true just lets the looper run for the 300 timeout, so the
        // choice can be applied.
        AppHost.waitFor(300) { false }
    }

    @Test
    fun anNfcTagOpensItsLocksUnlockScreenAndOneOfAnotherSiteOpensItAsNotAccessible() {
        val activity = dashboard()
        assertTrue(AppHost.waitFor { "2 of 2 devices in range" in texts(activity) })
        // Counts the network callbacks registered with ConnectivityManager. The count is compared
        // after the unlock screen closes, so opening it must leave no extra callback behind.
        val networkCallbacks = { shadowOf(activity.getSystemService(ConnectivityManager::class.java)).networkCallbacks.size }
        val callbacks = networkCallbacks()

        // A tag of four pages refuses the READ of page 4: nothing is read, and the app goes on.
        assertTrue(NfcTagStandIn.tap(NfcTagStandIn.tag(ByteArray(16))))
        assertEquals("dashBoardScreen", AppHost.screen(activity))
        assertTrue(NfcTagStandIn.tap(NfcTagStandIn.knobTag(FRONT)))
        assertTrue(AppHost.waitFor { AppHost.screen(activity) == "unlockFragment" && "Front Door" in texts(activity) })

        activity.onBackPressed()
        // The return to the dashboard gets a longer wait of 20_000.
        assertTrue(AppHost.waitFor(20_000) { AppHost.screen(activity) == "dashBoardScreen" })
        assertTrue(AppHost.waitFor { "2 of 2 devices in range" in texts(activity) })
        assertEquals(callbacks, networkCallbacks())
        assertTrue(NfcTagStandIn.tap(NfcTagStandIn.knobTag(HARBOUR)))
        // The harbour gate is known to the backend but belongs to another zone. Its unlock screen
        // still opens, marked Not accessible, and names the other store.
        assertTrue(AppHost.waitFor { AppHost.screen(activity) == "unlockFragment" && "Not accessible" in texts(activity) })
        assertTrue("This lock belongs to ${AppHost.OTHER_STORE_NAME}." in texts(activity))
    }

    @Test
    fun aDataWedgeScanOpensTheUnlockScreenAsATagDoes() {
        val dataWedge = DataWedgeStandIn().install()
        val activity = dashboard()
        assertTrue(AppHost.waitFor { "2 of 2 devices in range" in texts(activity) })
        val pager = activity.findViewById<ViewPager2>(R.id.dashboard_pager)
        // With the scanner installed, the second page asks for a barcode scan, where the earlier
        // test's second page asks for the camera.
        assertEquals(2, pager.adapter!!.itemCount)
        activity.findViewById<View>(R.id.ivRightArrow).performClick()
        assertTrue(AppHost.waitFor { "Scan the lock's barcode to unlock" in texts(activity) && pager.currentItem == 1 })

        // The serial is sent in lower case and still finds the front door, so scanned text matches
        // regardless of case.
        assertTrue(dataWedge.scan(FRONT.lowercase()))
        assertTrue(AppHost.waitFor { AppHost.screen(activity) == "unlockFragment" && "Front Door" in texts(activity) })
        // The scan leaves a backend transaction for FRONT with event mode SCANNER.
        assertTrue(AppHost.waitFor { backend.transactions().any { it.entityId == FRONT && it.eventMode == "SCANNER" } })

        activity.onBackPressed()
        assertTrue(AppHost.waitFor(20_000) { AppHost.screen(activity) == "dashBoardScreen" })
        assertTrue(dataWedge.scan(HARBOUR))
        assertTrue(AppHost.waitFor { AppHost.screen(activity) == "unlockFragment" && "Not accessible" in texts(activity) })
    }

    @Test
    fun withNfcOffTheDashboardShowsTheDisabledNfcPageAndPromptsUntilItIsOn() {
        val activity = AppHost.launch()
        // The NFC radio is turned off before sign-in, so the dashboard starts with NFC disabled.
        NfcTagStandIn.setRadio(false, true)
        AppHost.signIn(activity)

        assertTrue(AppHost.waitFor { "Turn on NFC to tap the lock's knob" in texts(activity) })
        assertTrue(AppHost.waitFor { activity.findViewById<ImageView>(R.id.ivIcon)?.drawable?.let { shadowOf(it).createdFromResId } == R.drawable.ic_nfc_disabled })
        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(prompt.isShowing)
        assertEquals("NFC is needed", shadowOf(prompt).title)
        // While NFC is off, a tap is not delivered and tap returns false.
        assertFalse(NfcTagStandIn.tap(NfcTagStandIn.knobTag(FRONT)))

        NfcTagStandIn.setRadio(true, true)
        // Turning NFC on brings back the tap page and dismisses the prompt with no user action.
        assertTrue(AppHost.waitFor { "Tap your phone on the lock's knob" in texts(activity) && !prompt.isShowing })
        assertTrue(NfcTagStandIn.tap(NfcTagStandIn.knobTag(FRONT)))
    }

    companion object {
        /**
         * Serials of the front, back and harbour locks, which the tests pass to tags, scans and
         * the discovery manager.
         */
        const val FRONT = "0E00022200345543"
        const val BACK = "0E00022200345544"
        const val HARBOUR = "0E000222003455AA"
    }
}
