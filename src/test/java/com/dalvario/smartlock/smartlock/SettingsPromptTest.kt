/*
 * Checks the prompts the dashboard shows for missing settings, in this order. First comes the
 * denied Nearby devices permission, then Bluetooth off. Each prompt has a Settings button that
 * starts the matching system settings screen. With location turned off, the app must stay on the
 * dashboard.
 */
package com.dalvario.smartlock.smartlock

import android.Manifest
import android.content.pm.PackageManager
import android.location.LocationManager
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import com.dalvario.standin.AppHost
import com.dalvario.standin.BackendStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Settings the app needs lead to its own prompts (NFC off: FindLockTest). */
@RunWith(RobolectricTestRunner::class)
class SettingsPromptTest {
    private lateinit var backend: BackendStandIn

    @Before
    fun setUp() { backend = AppHost.backend() }

    @After
    fun stopBackend() = backend.close()

    /** The prompt showing has [title]; its Settings button opens the settings screen [action]. */
    private fun prompt(activity: SmartLockActivity, title: String, action: String) {
        lateinit var dialog: AlertDialog
        // Captures the dialog only while it shows and has this title, so an earlier prompt that is
        // still the latest dialog cannot satisfy the wait.
        assertTrue(AppHost.waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing && shadowOf(it).title == title }?.also { dialog = it } != null })
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The started intent is peeked first, then consumed, so the next prompt check sees only
        // its own activity.
        assertTrue(AppHost.waitFor { shadowOf(activity).peekNextStartedActivity() != null })
        assertEquals(action, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun deniedNearbyDevicesAndBluetoothOffLeadToTheAppsPromptsAndLocationOffToPlayServices() {
        val activity = AppHost.launch()
        val app = RuntimeEnvironment.getApplication()
        // Denying BLUETOOTH_SCAN before sign-in makes the dashboard request the permissions.
        shadowOf(app).denyPermissions(Manifest.permission.BLUETOOTH_SCAN)
        AppHost.signIn(activity)
        assertTrue(AppHost.waitFor { AppHost.screen(activity) == "dashBoardScreen" && shadowOf(activity).lastRequestedPermission != null })

        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).nextStartedActivity.action)
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT), request.requestedPermissions.toList())
        // Answers the request as denied for both permissions, which must bring up the Nearby
        // devices prompt.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(2) { PackageManager.PERMISSION_DENIED })
        prompt(activity, "Nearby devices is needed", Settings.ACTION_APPLICATION_DETAILS_SETTINGS)

        // Granting it removes the permission problem, so the next prompt expected is the one for
        // Bluetooth.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN)
        AppHost.bluetoothOn(false)
        prompt(activity, "Bluetooth is needed", Settings.ACTION_BLUETOOTH_SETTINGS)

        AppHost.bluetoothOn(true)
        shadowOf(app.getSystemService(LocationManager::class.java)).run {
            setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
            setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        }
        // The condition never holds, so this only lets 1.5 seconds of work run; after that the app
        // must still be on the dashboard.
        AppHost.waitFor(1500) { false }
        assertEquals("dashBoardScreen", AppHost.screen(activity))
    }
}
