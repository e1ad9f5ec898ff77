/*
 * Runs the dashboard. It is a pager of unlock pages (NFC, hardware scanner, camera), picked from
 * the device's features, plus a banner that counts authorized locks in range against all
 * authorized locks. initView builds the page list, starts or resets the BLE scan and wires the
 * arrows and the banner. onResume checks the login session and the logout timer, then subscribes
 * to discovery callbacks, which refresh the count. A broadcast receiver for Bluetooth, location
 * and NFC state and a network callback for remote bridge reconnection are set up with the view and
 * released in onDestroy and onDestroyView.
 */
package com.dalvario.smartlock.dashboard

import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanResult
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.nfc.NfcAdapter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.dalvario.livelockapi.ble.LiveLockDiscoveryManager
import com.dalvario.livelockapi.ble.LiveLockDiscoveryManagerObserver
import com.dalvario.livelockapi.iot.LiveLock
import com.dalvario.smartlock.R
import com.dalvario.smartlock.dashboard.pager.DashBoardPageAdapter
import com.dalvario.smartlock.databinding.FragmentDashboardBinding
import com.dalvario.smartlock.lockdetails.LockStatusFragment
import com.dalvario.smartlock.login.model.LoginViewModel
import com.dalvario.smartlock.smartlock.Permission
import com.dalvario.smartlock.smartlock.ScreenSettings
import com.dalvario.smartlock.smartlock.Screens
import com.dalvario.smartlock.smartlock.SmartLockActivity
import com.dalvario.smartlock.smartlock.model.LiveAccessState
import com.dalvario.smartlock.smartlock.model.SharedViewModel
import com.dalvario.smartlock.utils.Constants
import com.dalvario.smartlock.utils.DeviceFeatures
import com.dalvario.smartlock.utils.LogType
import com.dalvario.smartlock.utils.OnSwipeTouchListener
import com.dalvario.smartlock.utils.PermissionUtils
import com.dalvario.smartlock.utils.Utils
import com.dalvario.smartlock.utils.enabled
import com.dalvario.smartlock.utils.gone
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class DashBoardFragment : LiveLockDiscoveryManagerObserver,
    OnSwipeTouchListener.SwipeEventListener, Hilt_DashBoardFragment() {


    /**
     * Debounce flag for mBroadcastReceiver. While it is true, location and NFC broadcasts are
     * skipped. Bluetooth state is still handled, because that branch runs before the flag is
     * checked.
     */
    private var broadCastReceived = false

    /**
     * Lazy cast of the host activity, cached on first use. It throws if the fragment is hosted by
     * any other activity type.
     */
    private val mActivity: SmartLockActivity by lazy {
        activity as SmartLockActivity
    }


    private val dataModel: SharedViewModel by activityViewModels()
    private val loginViewModel: LoginViewModel by activityViewModels()
    private lateinit var mBinding: FragmentDashboardBinding

    /**
     * The position of the current page in appfeatures, which is also its pager position.
     */
    private var step = Steps.NFC.ordinal
    /**
     * Page list in pager order: NFC, then SCANNER, then CAMERA. Only populateAppFeatures fills it,
     * and the pager adapter receives this same list.
     */
    private var appfeatures: MutableList<Steps> = mutableListOf()
    /**
     * Shared singleton. This fragment adds itself as an observer in onResume and removes itself in
     * onPause.
     */
    private var discoveryManager: LiveLockDiscoveryManager = LiveLockDiscoveryManager.getInstance()
    /**
     * Kept so that onDestroyView unregisters the same callback instance that connectBridge
     * registered.
     */
    private var networkCallback: ConnectivityManager.NetworkCallback? = null


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentDashboardBinding.inflate(inflater)
        initView()
        return mBinding.root
    }


    override fun onResume() {
        super.onResume()
        // A null session is treated as logged out. postValue delivers asynchronously, so observers
        // see false after this method returns.
        if (dataModel.loginSession.value == null) {
            dataModel.loginSession.postValue(false)
        } else if (dataModel.loginSession.value!!) {
            if (!isLogOutTimerExpired()) {
                dataModel.currentScreen = Screens.DASHBOARD
                // Back on the dashboard, a manual unlock window left open is over.
                LockStatusFragment.isManualUnlockEnabled = false
                mActivity.actionBarState(true, false)
                discoveryManager.addObserver(this)
                checkLocationPermission()
                // True when more than BLE_PAUSE_TIMER ms have passed since the stored restart
                // time. The new time is written before resetScan, so a resume shortly after sees a
                // recent time and skips another reset.
                if (pauseScan()) {
                    Thread {
                        dataModel.writeBleRestartTime(System.currentTimeMillis())
                        mActivity.resetScan()
                    }.start()
                }
                updateCount()
            } else {
                dataModel.loginSession.postValue(false)
            }
        }
    }

    /**
     * Uses the eventTime of the first entry only. Example with a period of 5000 ms: an event 10000
     * ms ago gives 10000 >= 5000, so expired. No entries means not expired, and a null eventTime
     * throws.
     */
    private fun isLogOutTimerExpired(): Boolean {
        val logOutInfo = loginViewModel.getLogOutInfo()
        return if (!logOutInfo.isNullOrEmpty()) {
            val time = logOutInfo[0].eventTime
            (System.currentTimeMillis() - time!!) >= Constants.LOGOUT_TIMER_PERIOD
        } else {
            false
        }
    }

    /**
     * Checked on every start. With BLE scan permission the activity checks screen settings;
     * without it, the permission request runs instead.
     */
    override fun onStart() {
        super.onStart()
        if (PermissionUtils.hasBleScanPermission(mActivity)) {
            mActivity.checkScreenSettings()
        } else {
            mActivity.checkPermission(Permission.BLUETOOTH_SCAN_AND_CONNECT)
        }
    }

    private fun initView() {
        updateCount()
        registerBroadCastReceiver()
        connectBridge()
        // Both arrows need camera permission before they change pages. Without it, the camera
        // settings flow opens and step stays the same.
        mBinding.ivLeftArrow.setOnClickListener {
            if (!PermissionUtils.hasCameraPermission(mActivity)) {
                mActivity.checkCameraSettings()
            } else {
                leftArrowState()
            }
        }
        mBinding.ivRightArrow.setOnClickListener {
            if (!PermissionUtils.hasCameraPermission(mActivity)) {
                mActivity.checkCameraSettings()
            } else {
                rightArrowState()
            }
        }
        mBinding.tvNearByLocks.setOnClickListener {
            presentList()
        }
        // A swipe up on the banner also opens the list, through onSwipeTop.
        mBinding.tvNearByLocks.setOnTouchListener(
            OnSwipeTouchListener(activity, this)
        )
        enableADListBanner(dataModel.hasSpecialPermission())
        // Compares the time since the stored restart time against BLE_SCANNER_RESTART_PERIOD. If
        // it is longer, the scan is reset; otherwise it is started. Unlike onResume, this path
        // does not write a new restart time.
        if (resetTimer()) {
            mActivity.resetScan()
        } else {
            mActivity.startScan()
        }
        populateAppFeatures()
        mBinding.dashboardPager.adapter = DashBoardPageAdapter(mActivity, appfeatures)
        mBinding.dashboardPager.setUserInputEnabled(false)
        mBinding.dashboardPager.setCurrentItem(step, false)
        // Only a true emission refreshes the banner.
        dataModel.lockPermissionObserver.observe(viewLifecycleOwner) {
            if(it)
                updateCount()
        }
    }

    /**
     * Enables or disables the banner and shows an up arrow at its end only when enabled. Resource
     * id 0 removes the drawable.
     */
    private fun enableADListBanner(enableStatus: Boolean) {
        mBinding.tvNearByLocks.enabled(enableStatus)
        mBinding.tvNearByLocks.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            if (enableStatus) R.drawable.ic_arrow_up else 0,
            0
        )
    }

    private fun resetTimer(): Boolean {
        val lastScanTime: Long = dataModel.readBleRestartTime()
        return (System.currentTimeMillis() - lastScanTime) > Constants.BLE_SCANNER_RESTART_PERIOD
    }

    private fun pauseScan(): Boolean {
        val lastScanTime: Long = dataModel.readBleRestartTime()
        return (System.currentTimeMillis() - lastScanTime) > Constants.BLE_PAUSE_TIMER
    }

    /**
     * Examples: NFC_SCANNER on a Zebra device with scanner gives [NFC, SCANNER]; ONLY_NFC
     * elsewhere gives [NFC, CAMERA]; any other feature elsewhere gives [CAMERA].
     */
    private fun populateAppFeatures() {
        when (PermissionUtils.getDeviceFeature(mActivity)) {
            DeviceFeatures.ONLY_NFC -> {
                appfeatures.add(Steps.NFC)
            }
            DeviceFeatures.NFC_SCANNER -> {
                appfeatures.add(Steps.NFC)
                appfeatures.add(Steps.SCANNER)
            }
            else -> {}
        }
        if (!PermissionUtils.isZebraDeviceWithScanner(mActivity)) {
            appfeatures.add(Steps.CAMERA)
        }
        // With a single page, the arrows are hidden and the screen setting is fixed to that page.
        // CAMERA uses step 0 because it is the only entry.
        if (appfeatures.size == 1) {
            when (appfeatures[0]) {
                Steps.NFC -> { dataModel.currentScreenSettings = ScreenSettings.NFC;step = Steps.NFC.ordinal }
                Steps.CAMERA -> { dataModel.currentScreenSettings = ScreenSettings.CAMERA; step = 0 }
                else -> {}
            }
            mBinding.ivLeftArrow.gone()
            mBinding.ivRightArrow.gone()
            stepState()
        } else {
            // With several pages, the previously selected screen setting decides the starting
            // page.
            toggleView()
        }
        if (PermissionUtils.isZebraDeviceWithScanner(mActivity)) {
            mActivity.startZebraScanner()
        }

    }

    /**
     * For NFC, the current step is kept and only the label and pager are refreshed. For CAMERA,
     * step becomes the camera's index in appfeatures.
     */
    private fun toggleView() {
        if (PermissionUtils.isNFCSupported(mActivity) && dataModel.currentScreenSettings == ScreenSettings.NFC) {
            toggleNfcView()
        } else if (dataModel.currentScreenSettings == ScreenSettings.CAMERA) {
            step = appfeatures.indexOf(Steps.CAMERA)
            stepState()
        }

    }

    /**
     * Registered on the activity, not the view, so it stays active until onDestroy unregisters it.
     */
    fun registerBroadCastReceiver() {
        //register receiver with required action to trigger receiver
        val filter = IntentFilter()
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
        filter.addAction(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED)
        mActivity.registerReceiver(mBroadcastReceiver, filter)
    }

    private val mBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            // Bluetooth off checks the firmware enrollment dialog and prompts for BLE settings. On
            // resets the scan. Other states are ignored.
            if (action == BluetoothAdapter.ACTION_STATE_CHANGED) {
                when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                    BluetoothAdapter.STATE_OFF ->  {
                        mActivity.checkEnrollFirmwareDialog()
                        mActivity.checkBleSettings()
                    }
                    BluetoothAdapter.STATE_ON -> mActivity.resetScan()
                }
            }
            // Location and NFC broadcasts are handled only when no broadcast was handled in the
            // last second. Any broadcast that reaches here, Bluetooth included, starts that
            // one-second window.
            if (!broadCastReceived) {
                if (action == LocationManager.PROVIDERS_CHANGED_ACTION && PermissionUtils.isLocationEnabled(
                        mActivity
                    )
                ) {
                    mActivity.resetScan()
                    mActivity.checkBleSettings()

                } else if (action == LocationManager.PROVIDERS_CHANGED_ACTION && !PermissionUtils.isLocationEnabled(
                        mActivity
                    )
                ) {
                    mActivity.checkLocationAndBleSettings()
                } else if (action == NfcAdapter.ACTION_ADAPTER_STATE_CHANGED) {
                    mActivity.dismissAlert()
                    stepState()
                    if (!PermissionUtils.isNFCEnabled(mActivity)) {
                        mActivity.checkNfcSettings()
                    }
                }
                // ignore further broadcasts for one second
                broadCastReceived = true
                Handler(Looper.getMainLooper()).postDelayed({
                    broadCastReceived = false
                }, 1000L)
            }
        }
    }


    /**
     * Removing the observer stops discovery callbacks from updating the banner while the fragment
     * is not resumed.
     */
    override fun onPause() {
        super.onPause()
        updateCount()
        discoveryManager.removeObserver(this)
    }

    /**
     * Unregistering a receiver that is not registered throws. The error is logged instead of
     * crashing teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            mActivity.unregisterReceiver(mBroadcastReceiver)
        } catch (e: Exception) {
            Utils.logMessage(LogType.error, e.stackTraceToString());
        }
    }

    /**
     * devices_in_range takes the in-range count, then the total. Example: 5 authorized locks with
     * 2 in range are formatted with 2 and 5. A null or empty list gives 0 and 0.
     */
    private fun updateCount() {
        val listOfLocks = dataModel.getAuthorizedLocks()
        if (listOfLocks.isNullOrEmpty()) {
            mBinding.tvNearByLocks.setText(getString(R.string.devices_in_range, 0, 0))
        } else {
            mBinding.tvNearByLocks.setText(
                getString(
                    R.string.devices_in_range,
                    dataModel.getAuthorizedInRangeLocksCount(listOfLocks),
                    listOfLocks.size
                )
            )
        }
        // The list opens only when locks exist, the user has special permission and the camera
        // page is not showing.
        listOfLocks.let {
            enableADListBanner(
                !it.isNullOrEmpty() && dataModel.hasSpecialPermission()
                        && dataModel.currentScreenSettings != ScreenSettings.CAMERA
            )
        }
    }

    /**
     * Running pending transactions first makes isAdded reflect any show still queued, so the sheet
     * is not added twice.
     */
    private fun presentList() {
        mActivity.supportFragmentManager.executePendingTransactions()
        if (!dataModel.listSheet.isAdded) {
            dataModel.listSheet.show(
                mActivity.supportFragmentManager,
                dataModel.listSheet.tag
            )
        }
    }

    /**
     * Wraps around. With 3 pages, left from step 0 goes to 2 and right from step 2 goes to 0.
     */
    private fun leftArrowState() {
        step--
        if (step == -1) {
            step = appfeatures.size - 1
        }
        stepState()

    }

    private fun rightArrowState() {
        step++
        if (step == appfeatures.size) {
            step = 0
        }
        stepState()
    }

    /**
     * Sets the screen setting, the label and the pager item for the page at step. NFC pages go
     * through toggleNfcView. updateCount runs afterwards because the banner depends on whether the
     * camera page is showing. A failed lookup, such as step outside appfeatures, is logged and not
     * rethrown.
     */
    fun stepState() {
        try {
            when (appfeatures[step]) {
                Steps.CAMERA -> {
                    dataModel.currentScreenSettings = ScreenSettings.CAMERA
                    mBinding.tvLabel.setText(
                         if (PermissionUtils.hasCameraPermission(mActivity))  getString(R.string.label_aim_camera) else getString(
                             R.string.camera_permission_disabled
                         )
                    )
                    mBinding.dashboardPager.setCurrentItem(step, false)
                }
                Steps.NFC -> {
                    dataModel.currentScreenSettings = ScreenSettings.NFC
                    toggleNfcView()
                }
                Steps.SCANNER -> {
                    dataModel.currentScreenSettings = ScreenSettings.SCANNER
                    mBinding.tvLabel.text = getString(R.string.unlock_with_scanner)
                    mBinding.dashboardPager.setCurrentItem(step, false)
                }
                else -> {}
            }
            updateCount()
        }
        catch (e:Exception)
        {
            Log.e("DashBoard",e.localizedMessage)
        }
    }

    private fun toggleNfcView() {
        loadNfcView()
        mBinding.dashboardPager.setCurrentItem(step, false)

    }

    /**
     * The label shows whether NFC is currently enabled on the device.
     */
    private fun loadNfcView() {
        mBinding.tvLabel.text = if (PermissionUtils.isNFCEnabled(mActivity)) {
            getString(R.string.label_tap_knob)
        } else {
            getString(R.string.label_tap_knob_disabled)
        }
        mBinding.dashboardPager.setCurrentItem(step, false)
    }


    /**
     * Registered when the view is created and unregistered in onDestroyView.
     */
    private fun connectBridge() {
        val connectivityManager =
            mActivity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The callback is unregistered with the view. Each time a network becomes available while the
        // remote bridge dialog is open, a reconnect is attempted.
        connectivityManager.registerNetworkCallback(
            NetworkRequest.Builder().build(),
            object : ConnectivityManager.NetworkCallback() {
                // Runs on a ConnectivityManager thread, not the main thread. A reconnect is
                // attempted only in the REMOTE_BRIDGE access state.
                override fun onAvailable(network: Network) {
                    if (dataModel.liveAccessState == LiveAccessState.REMOTE_BRIDGE) {
                        if (mActivity.remoteBridgeDialog != null) {
                            mActivity.connectRemoteBridge()
                        }
                    }
                }
            }.also { networkCallback = it }
        )
    }

    /**
     * Clearing the reference afterwards keeps the same callback from being unregistered twice.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        networkCallback?.let {
            (mActivity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).unregisterNetworkCallback(it)
        }
        networkCallback = null
    }

    //discovery manager call backs
    override fun onDiscoveryStarted() {

    }

    override fun onDiscoveryStopped() {

    }

    override fun onDiscoveryFailed() {

    }

    /**
     * Discovery callbacks may arrive off the main thread. updateCount touches views, so both found
     * and expired events post it to the UI thread.
     */
    override fun onLiveLockFound(device: LiveLock?, result: ScanResult?) {
        mActivity.runOnUiThread { updateCount() }
    }

    override fun onLiveLockExpired(device: LiveLock?, retentionPeriod: Long) {
        mActivity.runOnUiThread { updateCount() }
    }

    /**
     * Same action as tapping the banner.
     */
    override fun onSwipeTop() {
        presentList()
    }

    private fun checkLocationPermission() {
        dataModel.readPermission()
    }

}
