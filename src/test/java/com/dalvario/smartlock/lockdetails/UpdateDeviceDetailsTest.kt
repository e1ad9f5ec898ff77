/*
 * Drives the lock details form end to end under Robolectric. Each test signs in through AppHost
 * and lets a FakeLiveLock advertise until LiveLockDiscoveryManager knows it. It then opens the
 * lock by serial to reach the BLE unlock screen and taps the info icon to reach the form. The
 * backend records every device update it receives, so tests check both what the form shows and
 * what was posted, including that nothing was posted after a validation error. openDetails takes a
 * hook that runs once the unlock screen shows and before the tap, which is where tests cut Wi-Fi
 * or move zones.
 */
package com.dalvario.smartlock.lockdetails

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.dalvario.livelockapi.ble.LiveLockDiscoveryManager
import com.dalvario.livelockapi.iot.FakeLiveLock
import com.dalvario.livelockapi.iot.LiveLockStatus
import com.dalvario.smartlock.R
import com.dalvario.smartlock.lockdetails.model.data.ZonesData
import com.dalvario.smartlock.smartlock.SmartLockActivity
import com.dalvario.standin.AppHost
import com.dalvario.standin.BackendStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 13: a manager edits a lock's name, description and zone from the lock screen's info icon. */
@RunWith(RobolectricTestRunner::class)
class UpdateDeviceDetailsTest {
    /**
     * The backend lock record, the FakeLiveLock and processLockSerial all use this value, so
     * discovery and lookup find the same lock.
     */
    private val serial = "0E00022200345543"
    private lateinit var backend: BackendStandIn
    private lateinit var lock: FakeLiveLock

    @Before
    fun startBackend() {
        backend = AppHost.backend()
        // A second zone in the same store gives the zone spinner a target other than the lock's
        // own zone, and the first test picks it by the id z-3.
        backend.addZone(AppHost.CUSTOMER_ID, AppHost.STORE_ID, "z-3", "Back Office")
        backend.addLock(AppHost.CUSTOMER_ID, AppHost.ZONE_ID, serial, "Till Cabinet")
        // Grants the user manageDevices in the backend before any test launches the app.
        backend.changeUser(AppHost.CUSTOMER_ID, AppHost.USER_ID) { it.manageDevices = true }
        // The lock holds the backend's install key for this serial, so it accepts frames signed
        // with that key. It starts locked and latched, with battery 87, firmware 1.0.8 and the
        // enrolled flag set.
        lock = FakeLiveLock("C0:FF:EE:00:22:45", serial, backend.installKey(AppHost.CUSTOMER_ID, serial),
            LiveLockStatus.LockedAndLatched, 87, "1.0.8", true)
    }

    @After
    fun stopBackend() = backend.close()

    /**
     * Signs in, finds the lock as a scanner does, unlocks it and opens its details from the info icon;
     * [meanwhile] happens just before the tap.
     */
    private fun openDetails(meanwhile: (SmartLockActivity) -> Unit = {}): SmartLockActivity {
        val activity = AppHost.launch()
        AppHost.signIn(activity)
        assertTrue(AppHost.waitFor { AppHost.screen(activity) == "dashBoardScreen" })
        // advertise only reaches scans already registered, so it is repeated inside the wait until
        // the discovery manager holds the serial.
        assertTrue(AppHost.waitFor { lock.advertise(-58); LiveLockDiscoveryManager.getInstance().getLiveLock(serial) != null })
        activity.processLockSerial(serial)
        // Allows 20 seconds, longer than the other waits, for opening the lock by serial.
        assertTrue(AppHost.waitFor(20_000) { AppHost.screen(activity) == "bleUnlockFragment" })
        meanwhile(activity)
        activity.findViewById<TextView>(R.id.tvInfoIconLabel).performClick()
        assertTrue(AppHost.waitFor { AppHost.screen(activity) == "updateDeviceDetailsFragment" })
        // Confirms the form was filled from the backend's lock record before anything is edited.
        assertEquals("Till Cabinet", activity.findViewById<EditText>(R.id.etDeviceName).text.toString())
        return activity
    }

    @Test
    fun aManagerRenamesALockAndMovesItToAnotherZoneWhileWifiIsLostAndMobileDataUp() {
        val activity = openDetails { activity ->
            val connectivity = activity.getSystemService(ConnectivityManager::class.java)
            // single fails unless exactly one network reports Wi-Fi transport. onLost is then sent
            // to every registered callback, so the app sees Wi-Fi gone while the other networks
            // remain.
            val wifi = connectivity.allNetworks.single { connectivity.getNetworkCapabilities(it)!!.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) }
            shadowOf(connectivity).networkCallbacks.forEach { it.onLost(wifi) }
        }

        activity.findViewById<EditText>(R.id.etDeviceName).setText("Jewellery Case")
        val zones = activity.findViewById<Spinner>(R.id.spZones)
        assertEquals("Front Doors", (zones.selectedItem as ZonesData).zoneName)
        // Finds the spinner position by zone id rather than by a fixed index.
        zones.setSelection((0 until zones.count).single { (zones.getItemAtPosition(it) as ZonesData).zoneId == "z-3" })
        activity.findViewById<TextView>(R.id.btnSave).performClick()

        // The expected record has an empty description, since the test never types one and the
        // lock was added with only a name.
        assertTrue(AppHost.waitFor { backend.deviceUpdates().isNotEmpty() })
        assertEquals(BackendStandIn.DeviceUpdateRecord(AppHost.CUSTOMER_ID, serial, "Jewellery Case", "", "z-3"),
            backend.deviceUpdates().single())
        // Waits until the Save button is shown again before leaving the form.
        assertTrue(AppHost.waitFor { activity.findViewById<TextView>(R.id.btnSave).isShown })
        activity.onBackPressed()
        // Back on the unlock screen, the lock's name and location must reflect the saved name and
        // the chosen zone's name.
        assertTrue(AppHost.waitFor { AppHost.screen(activity) == "bleUnlockFragment" && activity.findViewById<View>(R.id.tvLockName)?.isShown == true })
        assertEquals("Jewellery Case", activity.findViewById<TextView>(R.id.tvLockName).text.toString())
        assertEquals("Back Office", activity.findViewById<TextView>(R.id.tvLockLocation).text.toString())
    }

    @Test
    fun anEmptyNameShowsTheRequiredFieldsErrorAndPostsNothing() {
        val activity = openDetails()

        // Clearing only the name is enough to block the save, and the backend must receive no
        // update.
        activity.findViewById<EditText>(R.id.etDeviceName).setText("")
        activity.findViewById<TextView>(R.id.btnSave).performClick()

        val error = activity.findViewById<TextView>(R.id.tvErrorRequiredFields)
        assertTrue(AppHost.waitFor { error.isShown })
        assertEquals(activity.getString(R.string.error_update_device_settings), error.text.toString())
        assertTrue(backend.deviceUpdates().isEmpty())
    }

    @Test
    fun withTheSitesZonesMovedAwaySavingAsksForAZoneAndPostsNothing() {
        // Re-adding both zone ids under OTHER_STORE_ID moves the current store's zones away just
        // before the form opens.
        val activity = openDetails {
            backend.addZone(AppHost.CUSTOMER_ID, AppHost.OTHER_STORE_ID, AppHost.ZONE_ID, "Front Doors")
            backend.addZone(AppHost.CUSTOMER_ID, AppHost.OTHER_STORE_ID, "z-3", "Back Office")
        }

        activity.findViewById<TextView>(R.id.btnSave).performClick()

        val error = activity.findViewById<TextView>(R.id.tvErrorRequiredFields)
        assertTrue(AppHost.waitFor { error.isShown })
        // With no zone left in the current store, the error names the missing zone instead of
        // showing the general required-fields text.
        assertEquals("Choose the zone of the device.", error.text.toString())
        assertTrue(backend.deviceUpdates().isEmpty())
    }
}
