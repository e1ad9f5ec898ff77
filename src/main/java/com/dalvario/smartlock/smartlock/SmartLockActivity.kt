/*
 * Hosts the app's navigation host and toolbar, and routes lock events, session changes and menu
 * choices to screens and dialogs. onCreate inflates the layout and registers with the shared
 * ObservableObject. initView then wires the nav host, the action bar with its popup menu, and
 * LiveData observers on dataModel, loginViewModel and remoteOperationViewModel. presentScreen
 * records dataModel.currentScreen before navigating, so the toolbar and back handling can branch
 * on it. Login state flows through dataModel.loginSession: posting true shows the dashboard, and
 * posting false runs logOut, which only sets a deferral flag unless liveAccessState is DASHBOARD.
 */
package com.dalvario.smartlock.smartlock

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupActionBarWithNavController
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.material.snackbar.Snackbar
import com.dalvario.live.network.Resource
import com.dalvario.livelockapi.ble.LiveLockDiscoveryManager
import com.dalvario.livelockapi.iot.LiveLock
import com.dalvario.smartlock.R
import com.dalvario.smartlock.common.model.AuditData
import com.dalvario.smartlock.database.entity.SitesData
import com.dalvario.smartlock.database.entity.User
import com.dalvario.smartlock.databinding.AboutDialogLayoutBinding
import com.dalvario.smartlock.databinding.ActivitySmartlockBinding
import com.dalvario.smartlock.firmware.EnrolScreen
import com.dalvario.smartlock.login.model.LoginUserResponse
import com.dalvario.smartlock.network.interceptor.AddCookiesInterceptor
import com.dalvario.smartlock.observables.ACTION
import com.dalvario.smartlock.observables.ObservableObject
import com.dalvario.smartlock.smartlock.model.LiveAccessState
import com.dalvario.smartlock.utils.LogType
import com.dalvario.smartlock.utils.LoginEvent
import com.dalvario.smartlock.utils.PermissionUtils
import com.dalvario.smartlock.utils.Utils
import com.dalvario.smartlock.utils.gone
import com.dalvario.smartlock.utils.inVisible
import com.dalvario.smartlock.utils.visible
import dagger.hilt.android.AndroidEntryPoint
import java.util.HashSet
import java.util.Locale
import java.util.Observable
import java.util.Observer

/**
 * Implements ScreenListener for calls from hosted screens and java.util.Observer for ACTION
 * broadcasts. The confirmation, about and force-logout dialogs are built on first use and then
 * reused, so each field stays null until that dialog is first shown.
 */
@AndroidEntryPoint(SmartLockViewModelHelper::class)
class SmartLockActivity : Hilt_SmartLockActivity(), ScreenListener, Observer {
    /**
     * Assigned in onCreate before anything reads views; showMessage also uses its toolbar as the
     * Snackbar anchor.
     */
    private lateinit var mBinding: ActivitySmartlockBinding
    private var aboutAlertDialog: AlertDialog? = null
    private var toolbar: Toolbar? = null
    private var navHostFragment: NavHostFragment? = null
    private var logoutConfirmation: AlertDialog? = null
    private var popupWindow: PopupWindow? = null
    /**
     * Holds the inflated menu_popup layout that observers search for the name, site and group
     * views; initActionBar builds it before setUpObservers runs, so those lookups find the views.
     */
    private var popupView: View? = null
    private var brandImage: ImageView? = null
    private var forceLogoutAlertDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivitySmartlockBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        // Registers this activity so update() receives ACTION.LOGOUT broadcasts from the shared
        // observable.
        ObservableObject.getInstance().addObserver(this)

        // Called after setContentView because initView looks up the nav host fragment, which
        // exists only once the layout is inflated.
        initView()
    }

    /**
     * Chooses the lock to unlock and whether it counts as authorized. After an executed remote
     * operation on the same serial, it goes straight on as authorized. Otherwise it takes the
     * first LiveLock in getAuthorizedLocks() whose serial matches the scanned one. A match passes
     * that stored instance with unAuthorize false. No match, or a null list, passes the scanned
     * lock with unAuthorize true.
     */
    private fun authorizedDevice(liveLock: LiveLock) {
        var authorizedLock: LiveLock? = null
        if (dataModel.liveAccessState == LiveAccessState.REMOTE_OPERATION_EXECUTED
            && dataModel.selectedLiveLock?.serialNumber == liveLock.serialNumber
        ) {
            navigateScreen(false, liveLock)
            return
        }
        // take the first authorized lock matching the serial number
        dataModel.getAuthorizedLocks()?.forEach {
            if (authorizedLock == null && it is LiveLock) {
                // Uppercasing both sides with Locale.ROOT makes the match case-insensitive without
                // depending on the device locale, e.g. "ab12" matches "AB12".
                if (it.serialNumber.uppercase(Locale.ROOT) ==
                    liveLock.serialNumber.uppercase(Locale.ROOT)
                ) {
                    authorizedLock = it
                }
            }
        }
        navigateScreen(authorizedLock == null, authorizedLock ?: liveLock)
    }

    /**
     * Handles a serial read by a scanner screen. It acts only on the dashboard or right after a
     * remote operation. It also needs a logged-in session and isAnotherUnlockRestricted()
     * returning false. In every other case the serial is ignored and scanning continues.
     */
    override fun processLockSerial(serialNo: String) {
        if (dataModel.liveAccessState == LiveAccessState.DASHBOARD
            || dataModel.liveAccessState == LiveAccessState.REMOTE_OPERATION_EXECUTED
        ) {
            onUserInteraction()
            currentScannerScreen?.stopScanning()
            // Returns null when discovery holds no lock with this serial; that case still opens
            // the unlock screen, with no live lock and unAuthorize false.
            val liveLock = LiveLockDiscoveryManager.getInstance()
                .getLiveLock(serialNo)
            // loginSession must already hold a value here; the !! throws if it was never set.
            val isLoggedIn = dataModel.loginSession.value!!
            if (isLoggedIn) {
                if (dataModel.isAnotherUnlockRestricted()) {
                    return
                } else {
                    // The two blocks are posted to the main thread in order, so popups and dialogs
                    // are closed before the unlock screen is shown.
                    runOnUiThread {
                        dismissScreen()
                    }
                    runOnUiThread {
                        if (liveLock == null) {
                            navigateScreen(false, liveLock)
                        } else {
                            authorizedDevice(liveLock)
                        }
                    }
                }
            }
        }
    }

    // Remote Operation work, unlock lock when Remote lock notification is received
    override fun processRemoteOperationLock(serialNo: String) {
        // Unlike processLockSerial, no state or restriction check applies: any logged-in session
        // goes to the unlock screen as authorized, even when the lookup returns null.
        val liveLock = LiveLockDiscoveryManager.getInstance().getLiveLock(serialNo)
        val isLoggedIn = dataModel.loginSession.value!!
        if (isLoggedIn) {
            dismissScreen()
            runOnUiThread {
                navigateScreen(false, liveLock)
            }
        }
    }

    // Remote Bridge work, unlock lock when Remote lock notification is received
    override fun processRemoteBridgeLock(serialNo: String, installKey: String) {
        // Acts only while the remote bridge state is active and its dialog is showing. The serial
        // and install key go to the bridge fragment's unLock rather than to the unlock screen.
        if (dataModel.liveAccessState == LiveAccessState.REMOTE_BRIDGE) {
            dismissScreen()
            runOnUiThread {
                if (isRemoteBrideOpened()) {
                    remoteBridgeDialog!!.remoteFragment.unLock(serialNo, installKey)
                }
            }
        }
    }

    /**
     * Prepares dataModel for the unlock screen and shows it. selectedLock survives only after an
     * executed remote operation whose lock has the same serial as the new live lock. Every other
     * case clears it, so the unlock screen works from selectedLiveLock.
     */
    fun navigateScreen(unAuthorize: Boolean, liveLock: LiveLock?) {
        dataModel.resetUnlockErrorStates(unAuthorize)
        dataModel.selectedLiveLock = liveLock
        if (dataModel.liveAccessState == LiveAccessState.REMOTE_OPERATION_EXECUTED) {
            // Example: after a remote operation on lock A, scanning A keeps selectedLock, while
            // scanning B clears it.
            if (dataModel.selectedLiveLock?.serialNumber != dataModel.selectedLock?.serialNumber) {
                dataModel.selectedLock = null
            }
        } else {
            dataModel.selectedLock = null
        }
        presentScreen(Screens.UNLOCK_CM_NFC)
    }

    private fun initView() {
        navHostFragment = supportFragmentManager
            .findFragmentById(R.id.smarlock_nav_host_fragment) as NavHostFragment
        // The action bar setup builds the popup before setUpObservers, whose observers write user
        // and site names into it; the refresh calls come last, after the observers are registered.
        initActionBar()
        setUpObservers()
        dataModel.updateUserDataObserver()
        dataModel.updateSiteDataObservers()
    }

    private fun handleUserUpdate(loginUserResponse: LoginUserResponse) {
        dataModel.updateUserInDB(loginUserResponse)
    }

    /**
     * Keeps the session only if the response lists stores and the current site is among them. In
     * that case it saves the permissions and refreshes the site and lock observers. A null or
     * empty store list, or a site no longer listed, ends the session by posting false.
     */
    private fun handleLockPermissionsUpdate(loginUserResponse: LoginUserResponse) {
        if (!loginUserResponse.userStores.isNullOrEmpty()
            && dataModel.isCurrentSitePresent(loginUserResponse.userStores!!)) {
            // update db
            dataModel.updatePermissionsInDB(loginUserResponse)
            dataModel.updateSiteDataObservers()
            dataModel.updateLockDataObserver()
        } else {
            // logout user
            dataModel.loginSession.postValue(false)
        }
    }

    /**
     * Applies a permission refresh. A null or disabled user is logged out. For an enabled user the
     * user record is always saved, but store and lock permissions are checked only when digest is
     * non-empty. A null or empty digest stops after the user update.
     */
    fun handleUserAndLockPermissionsUpdates(data: LoginUserResponse) {
        // check for user status. If user is disabled then auto-logout.
        if (null != data.user && data.user!!.enabled) {
            handleUserUpdate(data)
            // check if list of user's permitted stores are present. Then udpate in DB.
            if (data.digest.isNullOrEmpty()) return
            handleLockPermissionsUpdate(data)
        } else {
            // logout user
            dataModel.loginSession.postValue(false)
        }
    }

    /**
     * Every observer here is bound to this activity's lifecycle, so callbacks arrive on the main
     * thread and only while the activity is started.
     */
    private fun setUpObservers() {
        initRemoteBridgeObserver()
        // Each user value refreshes the menu name and republishes the user's remote operation and
        // remote bridge flags; the bridge flag drives the remote bridge menu row below.
        dataModel.userData.observe(this) {
            setUserNameInPopupMenu(it)
            it?.let { user ->
                // send latest status of remote operation
                remoteOperationViewModel.remoteOperationEnable.postValue(user.remoteOperation)
                // send latest status of remote bridge
                dataModel.remoteBridgeObserver.postValue(dataModel.remoteBridgeEnable(user))
            }
        }
        dataModel.siteData.observe(this) {
            setSiteNameInPopupMenu(it)
            dataModel.checkLoginSession()
        }
        // Paths that fail URLUtil.isValidUrl, including null or empty ones, are ignored and the
        // current image stays.
        dataModel.customerLogoUrl.observe(this) { logoPath ->
            if (URLUtil.isValidUrl(logoPath)) {
                showCustomerLogo(logoPath)
            }
        }
        // start timer on notification receive
        dataModel.startAllTimer.observe(this) { timerStart ->
            if (timerStart) startTimer()
        }
        // update permission on timer out or notification receive
        dataModel.updatedLockPermissions.observe(this) { response ->
            when (response.status) {
                Resource.Status.SUCCESS -> {
                    val data = response.data
                    if (null != data) {
                        handleUserAndLockPermissionsUpdates(data)
                        // Force Dismiss enroll
                        handleEnrollFirmwareDialog(data.user)
                        // Force Dismiss remote
                        handleRemoteBridgeDialog(data.user)
                    } else {
                        Utils.logMessage(LogType.error, "${response.status}")
                    }
                }
                else -> {
                    Utils.logMessage(LogType.error, "${response.status}")
                }
            }
        }
        // to show username and site name on docker and home screen
        dataModel.userLockPermissionsUpdated.observe(this) {
            // Only values above -1 cause the user data to be re-read, which refreshes the names
            // shown in the menu.
            if (it > -1) {
                dataModel.updateUserDataObserver()
            }
        }
        dataModel.sitesListObserver.observe(this) { hasSites ->
            showMenuOption(R.id.switchSiteGroup, false)
        }
        // One flag controls both the firmware update row and the enrol row.
        dataModel.firmwareUpdateObserver.observe(this) { toChange ->
            showMenuOption(R.id.firmwareUpdateGroup, toChange)
            showMenuOption(R.id.enrollGroup, toChange)
        }
        // Besides toggling the menu row, switching the bridge off while its dialog is showing
        // makes the bridge fragment exit.
        dataModel.remoteBridgeObserver.observe(this) { toChange ->
            showMenuOption(R.id.remoteBridgeGroup, toChange)
            if (!toChange && remoteBridgeDialog != null) {
                remoteBridgeDialog?.let {
                    if (it.dialog?.isShowing == true) {
                        it.remoteFragment.exit()
                    }
                }
            }
        }
        // Success, including success with no data, and error each report the sync outcome to
        // dataModel; loading and other statuses do nothing.
        dataModel.unLockEvent.observe(this) { response ->
            when (response.status) {
                Resource.Status.SUCCESS, Resource.Status.SUCCESS_NO_DATA -> {
                    dataModel.unlockEventSyncSuccess()
                }
                Resource.Status.ERROR -> {
                    dataModel.unlockEventSyncError()
                    Utils.logMessage(LogType.error, "UnLockEvent ${response.status}")
                }
                else -> {
                }
            }
        }
        dataModel.bleScanEvent.observe(this) { response ->
            when (response.status) {
                Resource.Status.SUCCESS, Resource.Status.SUCCESS_NO_DATA -> {
                    Utils.logMessage(LogType.info, "BleScanEvent ${response.status}")
                }
                Resource.Status.ERROR -> {
                    Utils.logMessage(LogType.error, "BleScanEvent ${response.status}")
                }
                else -> {
                }
            }
        }
        // true keeps the screen on and shows the dashboard. While the remote bridge dialog is
        // showing, the bridge fragment reconnects instead, so the bridge stays open. false runs
        // logOut.
        dataModel.loginSession.observe(this) { isLoggedIn ->
            if (isLoggedIn) {
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                if (isRemoteBrideOpened()) {
                    remoteBridgeDialog!!.remoteFragment.updateReConnect()
                } else {
                    presentScreen(Screens.DASHBOARD)
                }
            } else {
                logOut()
            }
        }
        // A logout audit the server accepted, with or without data, removes the stored logout
        // data.
        loginViewModel.auditLogout.observe(this) { response ->
            when (response.status) {
                Resource.Status.SUCCESS, Resource.Status.SUCCESS_NO_DATA -> {
                    loginViewModel.deleteLogOutData()
                }
                Resource.Status.ERROR -> {
                    Utils.logMessage(LogType.error, "LogOutEvent ${response.status}")
                }
                else -> {
                }
            }
        }
        // Completes the path that auditRecord starts when a pending logout record exists. Once
        // that record uploads, it is deleted, the session starts and a login audit is sent.
        loginViewModel.storedAuditLogout.observe(this) { response ->
            when (response.status) {
                Resource.Status.SUCCESS, Resource.Status.SUCCESS_NO_DATA -> {
                    loginViewModel.deleteLogOutData()
                    dataModel.loginSession.postValue(true)
                    sendAuditInfo(LoginEvent.Login.value())
                }
                Resource.Status.ERROR -> {
                    Utils.logMessage(LogType.error, "StoredLogOutEvent ${response.status}")
                }
                else -> {
                }
            }
        }
        // The data timer starts only after the login audit has reached the server.
        loginViewModel.auditLogin.observe(this) { response ->
            when (response.status) {
                Resource.Status.SUCCESS, Resource.Status.SUCCESS_NO_DATA -> {
                    dataModel.startTimer()
                }
                Resource.Status.ERROR -> {
                }
                else -> {
                }
            }
        }

        // Once connected, the message sent depends on the active flow; in any state other than the
        // two listed, the connection sends nothing.
        remoteOperationViewModel.remoteOperationConnected.observe(this) { connected ->
            if (connected) {
                when (dataModel.liveAccessState) {
                    LiveAccessState.REMOTE_OPERATION_STARTED -> {
                        sendRemoteOperationMessage()
                    }
                    LiveAccessState.REMOTE_BRIDGE -> {
                        sendRemoteBridgeMessage()
                    }
                    else -> {
                    }
                }
            }
        }
        // Acts only while logged in, so an unauthorized response after logout is ignored.
        dataModel.getResponseInterceptor().unauthorizedUser.observe(this) { logoutUser ->
            if (logoutUser && dataModel.loginSession.value == true) {
                checkRemoteBridgeRunning()
            }
        }
        permissionObserver()
    }

    /**
     * Both branches first reset the unauthorized flag, so the observer sees false and does not
     * repeat the handling. With the bridge open, storeLogOutStartTimer runs and the cookies are
     * emptied. auditRecord then runs without false ever being posted to loginSession. Otherwise a
     * blocking dialog tells the user the session ended.
     */
    private fun checkRemoteBridgeRunning() {
        // force logout the user if remote bridge is already open otherwise show a popup to notify user
        if (isRemoteBrideOpened()) {
            dataModel.getResponseInterceptor().unauthorizedUser.postValue(false)
            storeLogOutStartTimer()
            // Replaces the interceptor's cookie set with an empty one, so the next requests carry
            // none of the current cookies.
            AddCookiesInterceptor.setCookies(HashSet<String>())
            auditRecord()
        } else {
            dataModel.getResponseInterceptor().unauthorizedUser.postValue(false)
            showForceLogoutDialog()
        }
    }

    /**
     * true only when the bridge dialog and its inner dialog both exist and it is showing; null at
     * any step gives false.
     */
    private fun isRemoteBrideOpened(): Boolean = if (remoteBridgeDialog?.dialog?.isShowing == true) {
        true
    } else {
        false
    }

    /**
     * Only acts on an open enrol/firmware dialog. In ENROLMENT it stays open while the user is
     * enabled and can enrol, and auto-closes otherwise. In FIRMWARE_UPDATE it closes when the user
     * is disabled, cannot enrol, or has no authorized locks. A null user or closed dialog changes
     * nothing.
     */
    private fun handleEnrollFirmwareDialog(user: User?) {
        user?.also { loginUser ->
            enrolFirmwareDialog?.let {
                if (it.dialog != null && it.dialog?.isShowing == true) {
                    if (dataModel.liveAccessState == LiveAccessState.ENROLMENT) {
                        if (loginUser.enabled && loginUser.canEnrollKas) {
                            // Leaves only the let block, keeping the enrolment dialog open.
                            return@let
                        } else {
                            enrollment.autoClose()
                        }
                    } else if (dataModel.liveAccessState == LiveAccessState.FIRMWARE_UPDATE) {
                        val lockList = dataModel.getAuthorizedLocks()
                        if (!loginUser.enabled || !loginUser.canEnrollKas || lockList.isNullOrEmpty()) {
                            firmware.autoClose()
                        }
                    }
                }
            }
        }
    }

    /**
     * Only a disabled user closes the bridge, and only when its dialog is showing; an enabled user
     * never closes it here.
     */
    private fun handleRemoteBridgeDialog(user: User?) {
        user?.also { loginUser ->
            if (!loginUser.enabled) {
                remoteBridgeDialog?.let {
                    if (it.dialog?.isShowing == true) {
                        it.remoteFragment.exit()
                    }
                }
            }
        }
    }

    private fun permissionObserver() {
        dataModel.allPermissionEnabled.observe(this) { enableDisablePermission ->
            runOnUiThread {
                permissionCheck(enableDisablePermission)
            }
        }
    }

    /**
     * Stores whether fine location is granted. Scanning is reset only when the incoming flag is
     * false while location is still granted.
     */
    private fun permissionCheck(enableDisablePermission: Boolean) {
        val locationPermissionEnable = PermissionUtils.hasPermission(
            this,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        dataModel.writePermission(locationPermissionEnable)
        if (!enableDisablePermission && locationPermissionEnable) {
            // reset scan
            resetScan()
        }
    }

    /**
     * The id names a ConstraintLayout Group, so the visibility applies to every view the group
     * references; a missing popup or id changes nothing.
     */
    private fun showMenuOption(@IdRes option: Int, visibility: Boolean) {
        val menuOption = popupView?.findViewById<Group>(option)
        if (visibility) {
            menuOption?.visible()
        } else {
            menuOption?.gone()
        }
    }

    /**
     * Loads the logo into the toolbar's brand image with a cross-fade; nothing happens if the
     * toolbar has no brand image view.
     */
    private fun showCustomerLogo(logoPath: String?) {
        brandImage?.let {
            Glide.with(this)
                .load(logoPath)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(it)
        }
    }

    /**
     * Without a middle name the label is fullName uppercased. With one it reads FIRST (MIDDLE)
     * LAST, e.g. first A, middle B, last C gives "A (B) C". A null user leaves the label as it is.
     */
    private fun setUserNameInPopupMenu(user: User?) {
        user?.let {
            popupView?.findViewById<TextView>(R.id.tvAssociate)?.text =
                it?.fullName?.uppercase(Locale.ROOT)
            popupView?.findViewById<TextView>(R.id.tvAssociate)?.text =
                if (it.middleName.isNullOrEmpty()) {
                    it.fullName?.uppercase(Locale.ROOT)
                } else {
                    "${it.firstName.plus(" (".plus(it.middleName.plus(") ").plus(it.lastName))).uppercase(
                        Locale.ROOT
                    )}"
                }
        }
    }

    /**
     * Shows "Site: " followed by the store name uppercased with Locale.ROOT; a null site leaves
     * the label unchanged.
     */
    private fun setSiteNameInPopupMenu(site: SitesData?) {
        site?.let {
            popupView?.findViewById<TextView>(R.id.tvSite)?.text =
                "Site: ${it.storeName?.uppercase(Locale.ROOT)}"
        }
    }

    /**
     * The navigation button works as both menu and back. On the dashboard it opens the popup under
     * the toolbar. On other screens it runs the same back handling as the system back key.
     */
    private fun initActionBar() {
        val navController =
            (
                supportFragmentManager
                    .findFragmentById(R.id.smarlock_nav_host_fragment) as NavHostFragment
                ).navController
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowCustomEnabled(true)
        setCustomActionBarView()
        brandImage = toolbar?.findViewById(R.id.brand_image)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back)
        setupActionBarWithNavController(navController)
        toolbar?.setNavigationOnClickListener {
            if (dataModel.currentScreen == Screens.DASHBOARD) {
                popupWindow?.showAsDropDown(mBinding.toolbar, -153, 0)
            } else {
                navigateOnBackPress()
            }
        }
        // The title is cleared after the nav controller setup; the custom view and brand image
        // fill the bar.
        supportActionBar?.title = ""
        setPopUpWindow()
    }

    /**
     * The custom view is sized to match the parent in both directions, so it spans the action bar.
     */
    private fun setCustomActionBarView() {
        val customActionBarLayout = layoutInflater.inflate(R.layout.layout_custom_actionbar, null)
        val params = ActionBar.LayoutParams(
            ActionBar.LayoutParams.MATCH_PARENT,
            ActionBar.LayoutParams.MATCH_PARENT
        )
        supportActionBar?.setCustomView(customActionBarLayout, params)
    }

    /**
     * Builds the popup and its row listeners once; later calls do nothing while popupWindow is
     * set.
     */
    private fun setPopUpWindow() {
        if (popupWindow == null) {
            // Inflates with the application context's inflater and a null parent; the PopupWindow
            // below sizes the view to wrap its content.
            val inflater: LayoutInflater = applicationContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE
            ) as LayoutInflater
            popupView = inflater.inflate(R.layout.menu_popup, null)
            popupView?.findViewById<TextView>(R.id.tvSignOut)
                ?.let { setClickListener(it, R.id.tvSignOut) }
            popupView?.findViewById<TextView>(R.id.tvSwitchSite)
                ?.let { setClickListener(it, R.id.tvSwitchSite) }
            popupView?.findViewById<TextView>(R.id.tvAbout)
                ?.let { setClickListener(it, R.id.tvAbout) }
            popupView?.findViewById<TextView>(R.id.tvEnroll)
                ?.let { setClickListener(it, R.id.tvEnroll) }
            popupView?.findViewById<TextView>(R.id.tvfirmwareUpdate)
                ?.let { setClickListener(it, R.id.tvfirmwareUpdate) }
            popupView?.findViewById<TextView>(R.id.tvRemoteBridge)
                ?.let { setClickListener(it, R.id.tvRemoteBridge) }
            popupWindow = PopupWindow(
                popupView,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                true
            )
            popupWindow?.elevation = 20F
        }
    }

    /**
     * Whatever row was tapped, the popup is dismissed after its action starts.
     */
    private fun setClickListener(view: View, id: Int) {
        view.setOnClickListener { v ->
            when (id) {
                R.id.tvSignOut -> showLogoutConfirmationDialog()
                R.id.tvSwitchSite -> presentScreen(Screens.STORE_LIST)
                R.id.tvAbout -> showAboutAppDialog()
                R.id.tvEnroll -> enrolFirmwareDialog(EnrolScreen.ENROL)
                R.id.tvfirmwareUpdate -> enrolFirmwareDialog(
                    EnrolScreen.FIRMWARE
                )
                R.id.tvRemoteBridge -> remoteBridgeDialog()
            }
            // hide popup window
            popupWindow?.dismiss()
        }
    }

    /**
     * Offline, only the network error snackbar appears and no bridge dialog opens.
     */
    private fun remoteBridgeDialog() {
        if (Utils.networkStatus(this)) {
            showRemoteBridgeDialog()
        } else {
            showMessage(R.string.network_error_message)
        }
    }

    /**
     * Sets liveAccessState before showing the dialog: ENROL gives ENROLMENT, and any other screen
     * gives FIRMWARE_UPDATE. handleEnrollFirmwareDialog branches on that state. A null callback
     * becomes a no-op. Offline, only a snackbar appears and the state is left unchanged.
     */
    internal fun enrolFirmwareDialog(screen: EnrolScreen, value: ((Boolean) -> Unit)? = null) {
        if (Utils.networkStatus(this)) {
            dataModel.liveAccessState =
                if (screen == EnrolScreen.ENROL) LiveAccessState.ENROLMENT else LiveAccessState.FIRMWARE_UPDATE
            showEnrolFirmwareDialog(screen, value ?: {})
        } else {
            showMessage(R.string.network_error_message)
        }
    }

    /**
     * Confirming posts false to loginSession, so logout goes through the same observer path as a
     * forced logout.
     */
    private fun showLogoutConfirmationDialog() {
        if (logoutConfirmation == null) {
            val builder: AlertDialog.Builder = AlertDialog.Builder(this, R.style.AlertDialogTheme)
            builder.setTitle(R.string.label_sign_out)
            builder.setMessage(R.string.sign_out_confirmation)
            builder.setPositiveButton(R.string.confirm) { dialog, which ->
                dialog.dismiss()
                dataModel.loginSession.postValue(false)
            }
            builder.setNegativeButton(R.string.cancel) { dialog, which ->
                dialog.dismiss()
            }
            logoutConfirmation = builder.create()
        }
        logoutConfirmation?.show()
    }

    /**
     * Both close controls dismiss the same cached dialog; its message is formatted only when the
     * dialog is first built.
     */
    private fun showAboutAppDialog() {
        if (aboutAlertDialog == null) {
            val builder = AlertDialog.Builder(this, R.style.AlertDialogTheme)
            val aboutDialogBinding = AboutDialogLayoutBinding.inflate(layoutInflater)
            builder.setView(aboutDialogBinding.root)
            builder.setCancelable(true)
            aboutAlertDialog = builder.create()
            aboutAlertDialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
            aboutDialogBinding.ivClose.setOnClickListener {
                aboutAlertDialog?.dismiss()
            }
            aboutDialogBinding.btnClose.setOnClickListener {
                aboutAlertDialog?.dismiss()
            }
            aboutDialogBinding.tvMessage.text = "${getString(R.string.message_about, "2.1.5")}"
        }
        aboutAlertDialog?.show()
    }

    /**
     * Not cancelable, so only OK closes it, and OK always ends the session.
     */
    private fun showForceLogoutDialog() {
        if (forceLogoutAlertDialog == null) {
            val builder: AlertDialog.Builder = AlertDialog.Builder(this, R.style.AlertDialogTheme)
            builder.setTitle(R.string.label_unauthorized)
            builder.setMessage(R.string.msg_session_expired)
            builder.setCancelable(false)
            builder.setPositiveButton(R.string.ok) { dialog, which ->
                dialog.dismiss()
                dataModel.loginSession.postValue(false)
            }
            forceLogoutAlertDialog = builder.create()
        }
        forceLogoutAlertDialog?.show()
    }

    /**
     * The screen stored by presentScreen picks the toolbar look. The dashboard gets the drawer
     * icon, a visible logo and a fresh logo request. Store list and login get no navigation icon
     * and a hidden logo. Every other screen shows a back arrow.
     */
    override fun actionBarState(state: Boolean, backButtonState: Boolean) {
        actionBarStatus(state)
        actionBarBackButtonStatus(backButtonState)
        when (dataModel.currentScreen) {
            Screens.DASHBOARD -> {
                setHomeIcon()
                brandImage?.visible()
                dataModel.getCustomerLogo()
            }
            Screens.STORE_LIST, Screens.LOGIN -> {
                hideHomeIcon()
                brandImage?.inVisible()
            }
            else -> {
                setBackIcon()
                brandImage?.visible()
            }
        }
    }

    /**
     * true shows the action bar and false hides it.
     */
    private fun actionBarStatus(hide: Boolean) {
        if (hide) {
            supportActionBar?.show()
        } else {
            supportActionBar?.hide()
        }
    }

    private fun actionBarBackButtonStatus(visibility: Boolean) {
        supportActionBar?.setDisplayHomeAsUpEnabled(visibility)
        supportActionBar?.setDisplayShowHomeEnabled(visibility)
    }

    private fun setHomeIcon() {
        toolbar?.navigationIcon = ContextCompat.getDrawable(this, R.drawable.ic_drawer_icon)
    }

    private fun setBackIcon() {
        toolbar?.navigationIcon = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back)
    }

    private fun hideHomeIcon() {
        toolbar?.navigationIcon = null
    }

    /**
     * Only the first grant result of ALL_PERMISSIONS_REQUEST is read, and empty results do
     * nothing. If it was denied but BLE scan permission is held, location and Bluetooth settings
     * are still checked; otherwise the denial handler runs. If it was granted, the check for the
     * current screen's mode follows.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            PermissionUtils.ALL_PERMISSIONS_REQUEST -> {
                if (grantResults.isNotEmpty()) {
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        if (PermissionUtils.hasBleScanPermission(this)) {
                            checkLocationAndBleSettings()
                        } else {
                            handleBleScanPermissionDenied()
                        }
                    } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        currentScreenSettings()
                    }
                }
            }
        }
    }

    /**
     * presentScreen sets NFC whenever the dashboard is shown; other modes are set elsewhere, and
     * an unset or unlisted mode does nothing.
     */
    private fun currentScreenSettings() {
        when (dataModel.currentScreenSettings) {
            ScreenSettings.NFC -> checkNfcSettings()
            ScreenSettings.CAMERA -> checkCameraSettings()
            ScreenSettings.BLUETOOTH -> checkLocationAndBleSettings()
            else -> {
            }
        }
    }

    /**
     * currentScreen is updated before navigating, so close() and the toolbar see the new screen.
     * Screens with no mapping still update currentScreen but trigger no navigation.
     */
    override fun presentScreen(screen: Screens) {
        dataModel.currentScreen = screen
        when (screen) {
            Screens.DASHBOARD -> {
                dataModel.currentScreenSettings = ScreenSettings.NFC
                navigateScreen(R.id.dashBoardScreen)
            }
            Screens.LOGIN -> navigateScreen(R.id.loginScreen)
            Screens.STORE_LIST -> navigateScreen(R.id.storesListScreen)
            Screens.NFC -> navigateScreen(R.id.nfcScreen)
            Screens.SCANNER -> navigateScreen(R.id.scannerScreen)
            Screens.CAMERA -> navigateScreen(R.id.cameraScreen)
            Screens.UNLOCK_BLE -> navigateScreen(R.id.bleUnlockFragment)
            Screens.UNLOCK_CM_NFC -> navigateScreen(R.id.unlockFragment)
            Screens.UPDATE_DEVICE_SETTINGS -> navigateScreen(R.id.updateDeviceDetailsFragment)
            else -> {
            }
        }
    }

    /**
     * Navigates by the given destination or action id; nothing happens if the nav host was not
     * found.
     */
    private fun navigateScreen(screen: Int) {
        navHostFragment?.navController?.navigate(screen)
    }

    /**
     * Picks the back target from the current screen. Login finishes the activity, and both unlock
     * screens clear the selection. Anything not listed goes to the dashboard without clearing
     * selections.
     */
    private fun close() {
        when (dataModel.currentScreen) {
            Screens.LOGIN -> finish()
            Screens.STORE_LIST -> navigateBackOnStoreList()
            Screens.UNLOCK_BLE -> cleanupAndGotoDashboard()
            Screens.UPDATE_DEVICE_SETTINGS -> handleBackFromUpdateDeviceSettings()
            Screens.UNLOCK_CM_NFC -> cleanupAndGotoDashboard()
            else -> {
                navigateToDashboard()
            }
        }
    }

    /**
     * Takes selectedLock's serial, else selectedLiveLock's, else "". Only a non-empty serial that
     * is among the authorized locks returns to BLE unlock; otherwise the selection is cleared and
     * the dashboard opens.
     */
    private fun handleBackFromUpdateDeviceSettings() {
        val serialNumber = dataModel.selectedLock?.serialNumber
            ?: dataModel.selectedLiveLock?.serialNumber ?: ""
        if (serialNumber.isNotEmpty() && dataModel.isLockInAuthorizedLocks(serialNumber)) {
            // navigate back to bluetooth unlock
            navigateBackOnLockDetailsScreen()
        } else {
            cleanupAndGotoDashboard()
        }
    }

    /**
     * Both selections are cleared before navigating, so the dashboard starts with no lock
     * selected.
     */
    private fun cleanupAndGotoDashboard() {
        // Clean up lock and navigate to home screen
        if (dataModel.selectedLock != null) {
            dataModel.selectedLock = null
        }
        // If we are here by scanning the Live Lock, Reset selected lock
        if (dataModel.selectedLiveLock != null) {
            dataModel.selectedLiveLock = null
        }
        navigateToDashboard()
    }

    /**
     * Sets both currentScreen and liveAccessState to DASHBOARD, the states that logOut and
     * processLockSerial check for, and then uses the global action.
     */
    private fun navigateToDashboard() {
        dataModel.currentScreen = Screens.DASHBOARD
        dataModel.liveAccessState = LiveAccessState.DASHBOARD
        navHostFragment?.navController?.navigate(R.id.action_global_dashBoardScreen)
    }

    /**
     * When the entry below the store list is the login screen, back ends the session instead of
     * opening the dashboard.
     */
    private fun navigateBackOnStoreList() {
        if (navHostFragment?.navController?.previousBackStackEntry?.destination?.id == R.id.loginScreen) {
            dataModel.loginSession.postValue(false)
        } else {
            navigateToDashboard()
        }
    }

    private fun navigateBackOnLockDetailsScreen() {
        dataModel.currentScreen = Screens.UNLOCK_BLE
        navHostFragment?.navController?.navigate(R.id.action_update_device_details_to_ble_unlock)
    }

    /**
     * Logs out only in the dashboard state. In any other state it just sets
     * logOutAfterFirmwareOrRemoteEnabled and leaves the current screen as it is. Otherwise it
     * clears keep-screen-on, sends the logout audit, closes popups and dialogs, and clears data
     * before opening login.
     */
    override fun logOut() {
        if (dataModel.liveAccessState == LiveAccessState.DASHBOARD) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            sendAuditInfo(LoginEvent.Logout.value())
            dismissScreen()
            clearData()
            dataModel.currentScreen = Screens.LOGIN
            navHostFragment?.navController?.navigate(R.id.action_global_loginScreen)
        } else {
            dataModel.logOutAfterFirmwareOrRemoteEnabled = true
        }
    }

    /**
     * Closes the popup, the about and logout-confirmation dialogs, the list sheet and a shown
     * setting alert; the force-logout dialog is not closed here.
     */
    private fun dismissScreen() {
        if (popupWindow != null && popupWindow?.isShowing == true) {
            popupWindow?.dismiss()
        }
        if (aboutAlertDialog != null && aboutAlertDialog?.isShowing == true) {
            aboutAlertDialog?.dismiss()
        }
        if (logoutConfirmation != null && logoutConfirmation?.isShowing == true) {
            logoutConfirmation?.dismiss()
        }
        if (dataModel.listSheet.isAdded) {
            dataModel.listSheet.dismissDialog()
        }
        if (settingAlert != null) {
            if (isShown) {
                dismissAlert()
                settingAlert = null
            }
        }
    }

    /**
     * Sends only when both user id and store id are known and the network is up; otherwise this
     * call drops the event. The timestamp is milliseconds since the epoch.
     */
    private fun sendAuditInfo(event: String) {
        val userId = loginViewModel.userdata?.id
        val storeId = loginViewModel.siteData?.storeId
        val eventLogTime = System.currentTimeMillis()
        if (userId != null && storeId != null) {
            if (Utils.networkStatus(this)) {
                val auditData = AuditData(
                    userId,
                    eventLogTime,
                    storeId.toInt(),
                    event
                )
                loginViewModel.sendAuditInfo(auditData)
            }
        }
    }

    /**
     * From the dashboard, back finishes the activity; elsewhere it follows the toolbar's back
     * path.
     */
    override fun onBackPressed() {
        if (dataModel.currentScreen == Screens.DASHBOARD) {
            finish()
        } else {
            navigateOnBackPress()
        }
    }

    /**
     * Cancels any remote operation and sets the cancel message first. If the user's sounder flag
     * is set and another unlock is restricted, it shows a message and stays. Otherwise it
     * disconnects the selected live lock and lets close() pick the destination.
     */
    private fun navigateOnBackPress() {
        remoteOperationViewModel.disconnect()
        remoteOperationMessage = R.string.remote_operation_canceled
        if (dataModel.userData.value?.sounder == true) {
            if (dataModel.isAnotherUnlockRestricted()) {
                showMessage(R.string.message_restricted_mode)
                return
            }
        }
        (dataModel.selectedLiveLock)?.disconnect()
        close()
    }

    /**
     * Refreshes user and site data, then runs the audit step that starts the session.
     */
    fun loginSuccess() {
        dataModel.updateUserDataObserver()
        dataModel.updateSiteDataObservers()
        auditRecord()
    }

    /**
     * Does nothing offline, leaving loginSession unchanged. If the first stored logout record has
     * isLogOut == false, that record is uploaded first and storedAuditLogout starts the session
     * later. Otherwise the session starts now and a login audit is sent.
     */
    private fun auditRecord() {
        if (Utils.networkStatus(this)) {
            val logOutRecord = loginViewModel.getLogOutInfo().orEmpty()
            if (logOutRecord.isNotEmpty() && logOutRecord[0].isLogOut == false) {
                loginViewModel.sendStoredAuditInfo(logOutRecord[0])
            } else {
                dataModel.loginSession.postValue(true)
                sendAuditInfo(LoginEvent.Login.value())
            }
        }
    }

    /**
     * Only ACTION.LOGOUT is handled; posting false runs logOut on the main thread through the
     * loginSession observer, whichever thread calls update.
     */
    override fun update(o: Observable?, arg: Any?) {
        if (arg == ACTION.LOGOUT) {
            dataModel.loginSession.postValue(false)
        }
    }

    /**
     * runOnUiThread lets callers on any thread show the message; it is anchored to the toolbar for
     * a short duration.
     */
    override fun showMessage(message: Int) {
        runOnUiThread { Snackbar.make(mBinding.toolbar, this.resources.getString(message), Snackbar.LENGTH_SHORT).show() }
    }
}
