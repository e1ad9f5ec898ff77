/*
 * Base activity for the lock screens that runs background timers, BLE scanning, a barcode scanner
 * and the permission and device-setting dialogs. startTimer starts the periodic timers and the
 * logout countdown and schedules the session job, and clearData stops and cancels them all. Each
 * timer gets a fresh TimerTask from a factory method, and the tasks move work that touches shared
 * state onto the UI thread. Permission checks run in a fixed order: NFC, then camera, then
 * location permission, device location and Bluetooth. Each missing setting is reported through one
 * reusable dialog guarded by isShown.
 */
package com.dalvario.smartlock.smartlock

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.bluetooth.le.ScanSettings
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.nfc.NfcAdapter
import android.nfc.NfcManager
import android.provider.Settings
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import com.dalvario.livelockapi.ble.LiveLockDiscoveryManager
import com.dalvario.livelockapi.ble.LiveLockPermissionsManager
import com.dalvario.smartlock.R
import com.dalvario.smartlock.camera.ScannerStateListener
import com.dalvario.smartlock.database.entity.LogOutData
import com.dalvario.smartlock.login.model.LoginViewModel
import com.dalvario.smartlock.scanner.ZebraDataWedge
import com.dalvario.smartlock.scanner.ZebraDataWedgeObserver
import com.dalvario.smartlock.service.SessionJobService
import com.dalvario.smartlock.smartlock.model.SharedViewModel
import com.dalvario.smartlock.utils.Constants
import com.dalvario.smartlock.utils.PermissionUtils
import com.dalvario.smartlock.utils.PermissionUtils.Companion.hasBleScanPermission
import com.dalvario.smartlock.utils.PermissionUtils.Companion.hasCameraPermission
import com.dalvario.smartlock.utils.PermissionUtils.Companion.hasLocationPermission
import com.dalvario.smartlock.utils.PermissionUtils.Companion.isBluetoothEnabled
import com.dalvario.smartlock.utils.PermissionUtils.Companion.isLocationEnabled
import com.dalvario.smartlock.utils.PermissionUtils.Companion.isNFCEnabled
import com.dalvario.smartlock.utils.PermissionUtils.Companion.isNFCSupported
import com.dalvario.smartlock.utils.PermissionUtils.Companion.requestedPermissions
import com.dalvario.smartlock.utils.TimerScheduler
import com.dalvario.smartlock.utils.Utils.Companion.networkStatus
import com.dalvario.smartlock.utils.gone
import com.dalvario.smartlock.utils.hoursToMilliseconds
import com.dalvario.smartlock.utils.visible
import java.util.TimerTask

/**
 * Subclasses supply logOut and processLockSerial. Barcode results arrive through onBarcodeScanned,
 * and the permission callbacks are checkScreenSettings and checkPermission.
 */
abstract class SmartLockHelperActivity : SmartLockRemoteBrideHelper(), PermissionListener, ZebraDataWedgeObserver {
    /**
     * Non-null only while a monitor is running, so startZebraScanner and stopScanner can be called
     * repeatedly.
     */
    private var barcodeDataWedge: ZebraDataWedge? = null
    var currentScannerScreen: ScannerStateListener? = null
    /**
     * True while settingAlert is on screen. While it is true, showAlert ignores further requests,
     * so only one setting is reported at a time.
     */
    protected var isShown = false
    protected var settingAlert: AlertDialog? = null
    protected val loginViewModel by viewModels<LoginViewModel>()
    protected var discoveryManager = LiveLockDiscoveryManager.getInstance()
    /**
     * A TimerScheduler is built with one or two Constants values. Each one is driven by the
     * matching get...TimerTask factory below.
     */
    private var logOutTimer = TimerScheduler(Constants.LOGOUT_TIMER_PERIOD)
    private var scannerTimer = TimerScheduler(Constants.TIMER_DELAY, Constants.SCANNER_TIMER_PERIOD)
    private var permissionAndTransactionTimer = TimerScheduler(Constants.TIMER_DELAY, Constants.PERMISSION_TRANSACTION_PERIOD)
    var bleScannerRestartTimer = TimerScheduler(Constants.BLE_RESTART_TIMER_DELAY, Constants.BLE_SCANNER_RESTART_PERIOD)

    /**
     * A new TimerTask is built on every call because a java.util.TimerTask cannot be scheduled
     * again once it has been scheduled or cancelled. This is why startTimer and resetLogOutTimer
     * never reuse a task.
     */
    private fun getLogOutTimerTask() = object : TimerTask() {
        override fun run() {
            // When the countdown expires, the session is marked ended. postValue is used inside
            // runOnUiThread.
            runOnUiThread { dataModel.loginSession.postValue(false) }
        }
    }

    private fun getScannerTimerTask() = object : TimerTask() {
        override fun run() {
            // Skipped while there is no network, so nothing is sent offline.
            if (networkStatus(this@SmartLockHelperActivity))
                runOnUiThread { dataModel.sendBleScanInformation() }
        }
    }

    private fun getPermissionAndTransactionTimerTask() = object : TimerTask() {
        override fun run() {
            if (networkStatus(this@SmartLockHelperActivity)) {
                // Only the offline transaction sync is posted to the UI thread. The permission
                // refresh runs on whichever thread runs the task.
                dataModel.getUpdatedLockPermissions()
                runOnUiThread { dataModel.syncOfflineTransactions() }
            }
        }
    }

    private fun getBleRestartTimerTask() = object : TimerTask() {
        override fun run() {
            // The time is stored before the scan is restarted.
            dataModel.writeBleRestartTime(System.currentTimeMillis())
            resetScan()
        }
    }

    override fun onPause() {
        super.onPause()
        // nfcAdapter is null on devices without NFC, so this does nothing there.
        nfcAdapter?.disableReaderMode(this)
    }

    override fun onStop() {
        // The app stop time is stored only when a user id exists and loginSession is true. The BLE
        // restart time below is written in every case.
        model.getUserId()?.let { userId ->
            model.loginSession.value?.let { if (it) { loginViewModel.updateAppStopTimerData(userId, System.currentTimeMillis()) } }
        }
        dataModel.writeBleRestartTime(System.currentTimeMillis())
        super.onStop()
    }

    /**
     * Order: three periodic timers, then the logout countdown (which also stores its start row),
     * then the shift job.
     */
    fun startTimer() {
        permissionAndTransactionTimer.startTimer(getPermissionAndTransactionTimerTask())
        scannerTimer.startTimer(getScannerTimerTask())
        bleScannerRestartTimer.startTimer(getBleRestartTimerTask())
        storeLogOutStartTimer()
        scheduleSessionJob()
    }

    /**
     * The session job ends the session once the user's shift (in hours) is over.
     */
    private fun scheduleSessionJob() {
        // Returns without scheduling when there is no user or no shift length.
        val user = dataModel.userData.value ?: return
        val shiftLength = user.shiftLength ?: return
        // The user's dalvarioId is the job id. Scheduling again with the same id replaces the
        // pending job instead of adding a second one.
        getSystemService(JobScheduler::class.java).schedule(
            JobInfo.Builder(user.dalvarioId, ComponentName(this, SessionJobService::class.java))
                .setMinimumLatency(shiftLength.hoursToMilliseconds()).build()
        )
        dataModel.getDataRepository().saveSessionJobId(user.dalvarioId, user.id)
    }

    protected fun storeLogOutStartTimer() {
        // A row is written only when a user id exists. storeId is read with !!, so siteData must
        // already hold a value at that point. The countdown itself starts either way.
        model.getUserId()?.let { loginViewModel.insertLogOutData(LogOutData(it, System.currentTimeMillis(), 0L, model.siteData.value!!.storeId, false))}
        logOutTimer.startTimer(getLogOutTimerTask())
    }

    /**
     * Clears the data model, stops all four timers and disconnects remote operations. cancelAll
     * removes every job this app has scheduled, not only the session job.
     */
    fun clearData() {
        dataModel.clearData()
        permissionAndTransactionTimer.stopTimer()
        logOutTimer.stopTimer()
        scannerTimer.stopTimer()
        bleScannerRestartTimer.stopTimer()
        remoteOperationViewModel.disconnect()
        getSystemService(JobScheduler::class.java).cancelAll()
    }

    override fun onUserInteraction() {
        // Only interaction on the dashboard pushes the logout back. Touches on other screens leave
        // the countdown running.
        if (dataModel.currentScreen == Screens.DASHBOARD) {
            resetLogOutTimer()
        }
    }

    private fun resetLogOutTimer() {
        // The stored logout time is refreshed first, then the countdown restarts with a new task.
        model.getUserId()?.let { userId -> loginViewModel.updateLogOutTimerData(userId, System.currentTimeMillis()) }
        logOutTimer.resetTimer(getLogOutTimerTask())
    }

    fun startScan() {
        if (hasBleScanPermission(this)) {
            // 20 * 1000 evaluates to 20000 and is passed as a Long together with the low-latency
            // scan mode. Without BLE scan permission nothing happens.
            discoveryManager.startScan((20 * 1000).toLong(), SCAN_MODE)
        }
    }

    fun stopScan() {
        if (hasBleScanPermission(this)) {
            discoveryManager.stopScan()
        }
    }

    fun resetScan() {
        if (hasBleScanPermission(this)) {
            // Stop then start, so an active scan begins again with the same arguments as
            // startScan.
            discoveryManager.stopScan()
            discoveryManager.startScan((20 * 1000).toLong(), SCAN_MODE)
        }
    }

    open fun startZebraScanner() {
        // Calls made while a monitor already exists do nothing.
        if (barcodeDataWedge == null) {
            barcodeDataWedge = ZebraDataWedge(this, this)
            barcodeDataWedge!!.startMonitoring()
        }
    }

    fun stopScanner() {
        // Stops and drops the monitor. A later startZebraScanner call will create and start a
        // new monitor.
        barcodeDataWedge?.stopMonitoring()
        barcodeDataWedge = null
    }

    open fun logOut() {
        // implemented in child classes
    }

    open fun processLockSerial(serialNo: String) {
        // implemented in child classes
    }
    
    override fun checkScreenSettings(): Boolean {
        var hasAllSettings = true
        // SCANNER needs no check and leaves the result true. For example, on the CAMERA screen the
        // result is whatever checkPermission(CAMERA) returns.
        when (dataModel.currentScreenSettings) {
            ScreenSettings.NFC -> hasAllSettings = checkPermission(Permission.NFC)
            ScreenSettings.CAMERA -> hasAllSettings = checkPermission(Permission.CAMERA)
            ScreenSettings.BLUETOOTH -> hasAllSettings = checkPermission(Permission.BLUETOOTH)
            ScreenSettings.SCANNER -> { }
        }
        return hasAllSettings
    }

    /**
     * Outcomes: app permissions missing means they are requested and false is returned.
     * Permissions granted but a device setting off means the matching check chain shows a dialog
     * and false is returned. Everything in place means true is returned.
     */
    override fun checkPermission(permission: Permission): Boolean {
        var hasSettings = false
        val hasPermission = PermissionUtils.hasPermissions(applicationContext)
        // true when some device setting still has to be enabled
        val isDevicePermissionEnabled = devicePermission(permission)
        when {
            hasPermission && isDevicePermissionEnabled -> when (permission) {
                Permission.NFC -> checkNfcSettings()
                Permission.CAMERA -> checkCameraSettings()
                Permission.BLUETOOTH -> checkLocationAndBleSettings()
                else -> { }
            }
            !hasPermission -> {
                requestedPermissions(this, permission)
            }
            hasPermission && !isDevicePermissionEnabled -> {
                hasSettings = true
            }
        }
        return hasSettings
    }

    /**
     * NFC also needs the NFC toggle. Camera and Bluetooth screens only need location and Bluetooth
     * on.
     */
    private fun devicePermission(permissions: Permission) = when (permissions) {
        Permission.NFC -> allPermission()
        Permission.CAMERA, Permission.BLUETOOTH -> bleAndLocationPermission()
        else -> false
    }

    /**
     * NFC counts only when the hardware exists. Example: no NFC, location on, Bluetooth on gives
     * false, meaning nothing to fix.
     */
    private fun allPermission() =
        !isLocationEnabled(this) ||
            !isBluetoothEnabled(this) ||
            isNFCSupported(this) && !isNFCEnabled(this)

    private fun bleAndLocationPermission() =
        !isLocationEnabled(this) || !isBluetoothEnabled(this)

    /**
     * Only the first missing item, in the order NFC, camera, then location and BLE, is reported
     * per call.
     */
    protected fun checkAllSettings() {
        when {
            isNFCSupported(this) && !isNFCEnabled(this) -> {
                showSettingsAlert(Permission.NFC)
            }

            !hasCameraPermission(this) -> {
                showSettingsAlert(Permission.CAMERA)
            }

            else -> checkLocationAndBleSettings()
        }
    }

    fun checkNfcSettings() {
        if (isNFCSupported(this) && !isNFCEnabled(this)) {
            showSettingsAlert(Permission.NFC)
        } else {
            checkLocationAndBleSettings()
        }
    }

    fun checkCameraSettings() {
        if (!hasCameraPermission(this)) {
            showSettingsAlert(Permission.CAMERA)
        } else {
            checkLocationAndBleSettings()
        }
    }

    /**
     * Order: app location permission, device location, Bluetooth. Device location skips the dialog
     * and goes straight to handleSettings. A leftover dialog is dismissed once all three are
     * satisfied.
     */
    fun checkLocationAndBleSettings() {
        when {
            !hasLocationPermission(this) -> showSettingsAlert(Permission.FINE_LOCATION)
            !isLocationEnabled(this) -> handleSettings(Permission.DEVICE_LOCATION)
            !isBluetoothEnabled(this) -> showSettingsAlert(Permission.BLUETOOTH)
            settingAlert != null -> dismissAlert()
        }
    }

    fun handleBleScanPermissionDenied() {
        showSettingsAlert(Permission.BLUETOOTH_SCAN_AND_CONNECT)
    }

    fun checkBleSettings() {
        if (!isBluetoothEnabled(this)) {
            // Only showing the alert is posted to the UI thread. The dismiss path runs on the
            // calling thread.
            runOnUiThread {
                showSettingsAlert(Permission.BLUETOOTH)
            }
        } else if (settingAlert != null) {
            dismissAlert()
        }
    }

    private fun showSettingsAlert(permission: Permission) {
        // The dialog is built once and reused. It cannot be cancelled by touch or back, so the
        // user must press a button.
        if (settingAlert == null) {
            settingAlert = AlertDialog.Builder(this, R.style.AlertDialogTheme).create()
            settingAlert?.setCanceledOnTouchOutside(false)
            settingAlert?.setCancelable(false)
        }
        showAlert(permission)
    }

    private fun showAlert(permission: Permission) {
        if (!isShown) {
            settingAlert?.apply {
                setTitle(getDialogTitle(permission))
                setMessage(getDialogMessage(permission))
                // The positive button closes the dialog, then opens the settings page matching the
                // permission.
                setButton(
                    AlertDialog.BUTTON_POSITIVE,
                    getString(R.string.settings),
                ) { _, _ ->
                    dismissAlert()
                    handleSettings(permission)
                }
                setButton(
                    AlertDialog.BUTTON_NEGATIVE,
                    getString(R.string.cancel)
                ) { _, _ ->
                    dismissAlert()
                    // The instance is dropped so the next alert builds a fresh dialog. The
                    // location and BLE check then runs, so a remaining problem is still reported.
                    settingAlert = null
                    checkLocationAndBleSettings()
                }
                // Runs each time the dialog is shown. Cancel is visible only for NFC, so every
                // other setting can only be left through the settings button.
                setOnShowListener {
                    if (permission == Permission.NFC) {
                        getButton(AlertDialog.BUTTON_NEGATIVE)?.visible()
                    } else {
                        getButton(AlertDialog.BUTTON_NEGATIVE)?.gone()
                    }
                }
            }
            runOnUiThread {
                settingAlert?.show()
            }
            // Set right after posting the show, so a second call before the dialog appears is
            // still ignored.
            isShown = true
        }
    }

    /**
     * Device toggles open their system settings screens. App permissions open this app's details
     * page.
     */
    private fun handleSettings(permission: Permission) {
        when (permission) {
            Permission.NFC -> {
                startActivity(Intent(Settings.ACTION_NFC_SETTINGS))
            }

            Permission.CAMERA -> {
                startActivityWithAction()
            }

            Permission.BLUETOOTH -> {
                startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
            }

            Permission.FINE_LOCATION, Permission.DEVICE_LOCATION -> {
                handleLocationSettings()
            }

            Permission.BLUETOOTH_SCAN_AND_CONNECT -> {
                startActivityWithAction()
            }
        }
    }

    private fun handleLocationSettings() {
        when {
            // A missing app permission is handled before the device location toggle. When both are
            // fine, nothing happens.
            !hasLocationPermission(this) -> {
                startActivityWithAction()
            }

            !isLocationEnabled(this) -> {
                LiveLockPermissionsManager.displayLocationServicesPermissionRequest(this)
            }
        }
    }

    private fun getDialogTitle(permission: Permission) = getString(R.string.setting_not_found_title, getPermissionTitle(permission))

    private fun getPermissionTitle(permission: Permission) = when (permission) {
        Permission.NFC -> getString((R.string.nfc))
        Permission.CAMERA -> getString(R.string.camera)
        Permission.BLUETOOTH -> getString(R.string.bluetooth)
        Permission.FINE_LOCATION, Permission.DEVICE_LOCATION -> getString(R.string.location)
        Permission.BLUETOOTH_SCAN_AND_CONNECT -> getString(R.string.ble_scan)
        else -> ""
    }

    /**
     * Each message format gets the same title once per placeholder it uses: one, two or three
     * times.
     */
    private fun getDialogMessage(permission: Permission) = when (permission) {
        Permission.NFC, Permission.BLUETOOTH -> getString(R.string.device_setting_not_found_message, getPermissionTitle(permission))
        Permission.CAMERA -> getString(R.string.app_setting_not_found_message, getPermissionTitle(permission), getPermissionTitle(permission))
        Permission.FINE_LOCATION, Permission.DEVICE_LOCATION -> getString(
            R.string.app_and_device_setting_not_found_message,
            getPermissionTitle(permission),
            getPermissionTitle(permission),
            getPermissionTitle(permission)
        )

        Permission.BLUETOOTH_SCAN_AND_CONNECT -> getString(R.string.app_setting_not_found_message, getPermissionTitle(permission), getPermissionTitle(permission))
        else -> ""
    }

    /**
     * Opens this package's details page in a new task. The page is kept out of history and
     * recents, so returning leaves no extra entry behind.
     */
    private fun startActivityWithAction() {
        Intent().run {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            addCategory(Intent.CATEGORY_DEFAULT)
            data = Uri.parse("package:" + getPackageName())
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            startActivity(this)
        }
    }

    fun dismissAlert() {
        // The flag is cleared before dismissing. The dialog instance is kept, so showSettingsAlert
        // reuses it.
        isShown = false
        settingAlert?.dismiss()
    }

    override fun onBarcodeScanned(data: String?, symbology: String?) {
        // Scans with null data are ignored. The scanner screen reference is cleared before the
        // serial is handed to processLockSerial.
        data?.let {
            currentScannerScreen = null
            processLockSerial(it)
        }
    }

    /**
     * Resolved once on first access, such as from onPause. Devices without NFC get null for the
     * life of the activity.
     */
    val nfcAdapter: NfcAdapter? by lazy {
        if (isNFCSupported(this)) {
            (getSystemService(Context.NFC_SERVICE) as NfcManager).defaultAdapter
        } else {
            null
        }
    }

    /**
     * Exposes the dataModel instance under another name. No copy is made.
     */
    val model: SharedViewModel
        get() {
            return dataModel
        }

    companion object {
        /**
         * Used by both startScan and resetScan.
         */
        private const val SCAN_MODE = ScanSettings.SCAN_MODE_LOW_LATENCY
        private const val LOCK_RETENTION_PERIOD: Long = 20000
    }
}
