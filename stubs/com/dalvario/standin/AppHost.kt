/*
 * The app's host for the tests and the start command (what it replaces: the phone that runs the
 * app). Robolectric starts SmartLockApplication and SmartLockActivity from the manifest; this sets
 * the phone up as a store phone is set up (Bluetooth, location and NFC on, the network up, the app's
 * permissions granted), gives the backend stand-in a store to serve, and reads the screen back.
 * It clears the app's singletons between runs, since Robolectric keeps statics from one test to
 * the next.
 */
package com.dalvario.standin

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.res.Configuration
import android.location.LocationManager
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.NavHostFragment
import com.dalvario.livelockapi.iot.FakeLiveLock
import com.dalvario.smartlock.R
import com.dalvario.smartlock.database.DatabaseRepository
import com.dalvario.smartlock.database.LiveLocksDatabase
import com.dalvario.smartlock.lockdetails.LockStatusFragment
import com.dalvario.smartlock.network.interceptor.AddCookiesInterceptor
import com.dalvario.smartlock.observables.ObservableObject
import com.dalvario.smartlock.smartlock.SmartLockActivity
import com.dalvario.smartlock.smartlock.SmartLockHelperActivity
import com.dalvario.smartlock.utils.TimerScheduler
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

object AppHost {
    const val CUSTOMER_ID = "c-100"
    const val TENANT = "tenant.example"
    const val STORE_ID = "101"
    const val STORE_NAME = "Main Street"
    const val OTHER_STORE_ID = "102"
    const val OTHER_STORE_NAME = "Harbour Road"
    const val ZONE_ID = "z-1"
    const val OTHER_ZONE_ID = "z-2"
    const val USER_ID = "u-1"
    const val PIN = "1234"

    /** A backend with one customer, two sites with a zone each, and a user of the first site. */
    fun backend(): BackendStandIn = BackendStandIn().start().apply {
        addCustomer(CUSTOMER_ID, TENANT)
        addSite(CUSTOMER_ID, STORE_ID, STORE_NAME)
        addSite(CUSTOMER_ID, OTHER_STORE_ID, OTHER_STORE_NAME)
        addZone(CUSTOMER_ID, STORE_ID, ZONE_ID, "Front Doors")
        addZone(CUSTOMER_ID, OTHER_STORE_ID, OTHER_ZONE_ID, "Stock Room")
        addUser(CUSTOMER_ID, BackendStandIn.User(USER_ID, PIN, "Alex Doe", 501, stores = mutableListOf(STORE_ID)))
    }

    /** Starts the app as the launcher does and waits for its first screen after the splash. */
    fun launch(): SmartLockActivity {
        reset()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        NfcTagStandIn.setRadio(true, false)
        ShadowChoreographer.setPaused(true)
        networkUp(true)
        // A phone's Spinner reports a selection once, from layout; Robolectric's default calls the
        // listener inside setSelection, which recurses in a listener that sets the selection again.
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
        controller = Robolectric.buildActivity(SmartLockActivity::class.java).setup()
        val activity = controller!!.get()
        launched = activity
        waitFor { screen(activity) == "loginScreen" && activity.findViewById<View>(R.id.btnLogin)?.isShown == true }
        return activity
    }

    /** The phone is turned over: the activity is made again for the new orientation, as Android does. */
    fun rotate(): SmartLockActivity {
        val config = Configuration(RuntimeEnvironment.getApplication().resources.configuration)
        config.orientation = if (config.orientation == Configuration.ORIENTATION_LANDSCAPE)
            Configuration.ORIENTATION_PORTRAIT else Configuration.ORIENTATION_LANDSCAPE
        return controller!!.configurationChange(config).get().also { launched = it }
    }

    /** The phone's network comes up or goes down: the app's network callbacks hear of it. */
    fun networkUp(up: Boolean) {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val network = connectivity.activeNetwork
        for (callback in shadowOf(connectivity).networkCallbacks) {
            // Only the callbacks hear of a loss: activeNetwork keeps returning the same network
            // afterwards, while on a phone a lost default network is no longer returned.
            if (up) callback.onAvailable(network!!) else callback.onLost(network!!)
        }
    }

    /** Bluetooth is switched on or off, and the system tells the apps. */
    fun bluetoothOn(on: Boolean) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on)
        // Only EXTRA_STATE is sent, and the state jumps straight to on or off. A phone's broadcast
        // also carries EXTRA_PREVIOUS_STATE and passes through the turning-on or turning-off state
        // first.
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
            .putExtra(BluetoothAdapter.EXTRA_STATE, if (on) BluetoothAdapter.STATE_ON else BluetoothAdapter.STATE_OFF))
    }

    /** Signs in on the login screen, once it shows, as a user types it. */
    fun signIn(activity: SmartLockActivity, customerId: String = CUSTOMER_ID, pin: String = PIN) {
        val root = activity.window.decorView
        waitFor { root.findViewById<View>(R.id.btnLogin)?.isShown == true }
        root.findViewById<EditText>(R.id.etCustomerId).setText(customerId)
        root.findViewById<EditText>(R.id.etPin).setText(pin)
        root.findViewById<View>(R.id.btnLogin).performClick()
    }

    /**
     * Runs the main looper while background work (database, network, timers) goes on, until [condition].
     * Its clock keeps up with real time (launch pauses Robolectric's Choreographer, so frames follow that
     * clock): handler delays and animations last as long as the app's java.util.Timer periods do.
     */
    fun waitFor(timeoutMs: Long = 15_000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        var last = System.nanoTime()
        while (true) {
            val now = System.nanoTime()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - last))
            last = now
            if (condition()) return true
            if (System.currentTimeMillis() > end) return false
            Thread.sleep(20)
        }
    }

    /** The navigation destination shown, by its id's name (loginScreen, dashBoardScreen...). */
    fun screen(activity: SmartLockActivity): String? {
        val host = activity.supportFragmentManager.findFragmentById(R.id.smarlock_nav_host_fragment) as NavHostFragment
        return host.navController.currentDestination?.id?.let { activity.resources.getResourceEntryName(it) }
    }

    /** Taps the dashboard's drawer icon and returns the menu popup's content. */
    fun openMenu(activity: SmartLockActivity): View {
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map(toolbar::getChildAt)
            .single { it is ImageButton && it.drawable === toolbar.navigationIcon }.performClick()
        return shadowOf(activity.application).latestPopupWindow.contentView
    }

    /** The texts a user sees in the window. */
    fun visibleTexts(view: View): List<String> {
        if (!view.isShown) return emptyList()
        val own = (view as? TextView)?.let { listOfNotNull(it.text?.toString()?.takeIf(String::isNotBlank) ?: it.hint?.toString()) }
        val children = (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { visibleTexts(group.getChildAt(it)) } }
        return own.orEmpty() + children.orEmpty()
    }

    /** Once the app scans for locks, each of [locks] advertises with [rssi] (the first strongest, 5 dBm apart). */
    fun inRange(vararg locks: FakeLiveLock, rssi: Int = -50) {
        waitFor { shadowOf(BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner).scanCallbacks.isNotEmpty() }
        locks.forEachIndexed { i, lock -> lock.advertise(rssi - 5 * i) }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private var launched: SmartLockActivity? = null
    private var controller: ActivityController<SmartLockActivity>? = null

    /**
     * Forgets the app's singletons and stored data, as a fresh install would have none, and stops the
     * app timers (java.util.Timer threads) of the last run, which a real process would take with it.
     */
    fun reset() {
        launched?.let { last ->
            for (field in SmartLockHelperActivity::class.java.declaredFields.filter { it.type == TimerScheduler::class.java }) {
                (field.apply { isAccessible = true }.get(last) as TimerScheduler).stopTimer()
            }
        }
        for ((owner, field) in listOf(LiveLocksDatabase::class.java to "sInstance", DatabaseRepository::class.java to "sInstance",
            ObservableObject::class.java to "instance")) {
            owner.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        FakeLiveLock.resetDiscoveryManager()
        LockStatusFragment.isManualUnlockEnabled = false
        LockStatusFragment.isFirstUnlatchEventDone = false
        AddCookiesInterceptor.setCookies(HashSet())
    }
}
