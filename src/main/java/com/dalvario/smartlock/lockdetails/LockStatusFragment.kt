/*
 * Shows the status of one selected smart lock and switches its centre panel between state views
 * such as loading, locked, unlatched, timeout, unauthorised, remote operation and device not
 * found. Every state change goes through the screenState LiveData: an observer inflates the
 * matching view into viewStateParent, and timers, user clicks and lock status updates post new
 * values into it. The selected live lock's lockStatus and batteryStatus LiveData drive the header
 * labels. A pair of one-time observers take turns to record an "unlatched" and then a "latched"
 * transaction for each unlatch cycle. The fragment listens to BLE discovery only between onResume
 * and onPause, and re-attaches its lock observers when the selected lock comes back into range
 * after expiring.
 */
package com.dalvario.smartlock.lockdetails

import android.app.AlertDialog
import android.bluetooth.le.ScanResult
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.google.android.material.snackbar.Snackbar
import com.dalvario.live.network.Resource
import com.dalvario.livelockapi.ble.LiveLockDiscoveryManager
import com.dalvario.livelockapi.ble.LiveLockDiscoveryManagerObserver
import com.dalvario.livelockapi.iot.LiveLock
import com.dalvario.livelockapi.iot.LiveLockStatus
import com.dalvario.smartlock.R
import com.dalvario.smartlock.common.model.Locks
import com.dalvario.smartlock.databinding.FragmentLockStatusBinding
import com.dalvario.smartlock.databinding.LockStateBleUnlockBinding
import com.dalvario.smartlock.databinding.LockStateConnectedBinding
import com.dalvario.smartlock.databinding.LockStateDeviceNotFoundBinding
import com.dalvario.smartlock.databinding.LockStateEnrollmentErrorBinding
import com.dalvario.smartlock.databinding.LockStateLoadingBinding
import com.dalvario.smartlock.databinding.LockStateLockedBinding
import com.dalvario.smartlock.databinding.LockStateLowBatteryBinding
import com.dalvario.smartlock.databinding.LockStateRemoteBridgeBinding
import com.dalvario.smartlock.databinding.LockStateTimeoutBinding
import com.dalvario.smartlock.databinding.LockStateUnauthorizedBinding
import com.dalvario.smartlock.databinding.LockStateUnlatchedBinding
import com.dalvario.smartlock.databinding.LockStateUnlockedBinding
import com.dalvario.smartlock.firmware.EnrolScreen
import com.dalvario.smartlock.firmware.model.EnrolFirmwareViewModel
import com.dalvario.smartlock.firmware.model.data.ExistingLiveLock
import com.dalvario.smartlock.lockdetails.model.ZonesViewModel
import com.dalvario.smartlock.lockdetails.model.data.ZonesData
import com.dalvario.smartlock.login.UserType
import com.dalvario.smartlock.remote.EventListener
import com.dalvario.smartlock.remote.model.RemoteOperationViewModel
import com.dalvario.smartlock.smartlock.ScreenSettings
import com.dalvario.smartlock.smartlock.Screens
import com.dalvario.smartlock.smartlock.SmartLockActivity
import com.dalvario.smartlock.smartlock.model.LiveAccessState
import com.dalvario.smartlock.smartlock.model.SharedViewModel
import com.dalvario.smartlock.utils.Constants
import com.dalvario.smartlock.utils.EventError
import com.dalvario.smartlock.utils.EventMode
import com.dalvario.smartlock.utils.EventResult
import com.dalvario.smartlock.utils.LogType
import com.dalvario.smartlock.utils.TimerScheduler
import com.dalvario.smartlock.utils.Utils
import com.dalvario.smartlock.utils.gone
import com.dalvario.smartlock.utils.visible

import java.util.Timer
import java.util.TimerTask

import kotlin.random.Random

abstract class LockStatusFragment : Fragment(), LiveLockDiscoveryManagerObserver {

    /**
     * Set when discovery reports the selected lock as expired; onLiveLockFound acts on the same
     * serial only while this is true.
     */
    private var liveLockOutOfRange: Boolean = false


    /**
     * Shared discovery manager; this fragment is registered as an observer only while resumed.
     */
    private var discoveryManager: LiveLockDiscoveryManager = LiveLockDiscoveryManager.getInstance()
    protected lateinit var mBinding: FragmentLockStatusBinding
    /**
     * Kept in fields so each observer can remove itself by reference; every setUnlatchObserver or
     * setLatchObserver call replaces the stored instance.
     */
    private lateinit var unlatchOneTimeObserver: Observer<LiveLockStatus>
    private lateinit var latchOneTimeObserver: Observer<LiveLockStatus>
    /**
     * Each value selects the state view shown by the observer in observeLockStatus. Values are set
     * with postValue, so timer threads can post them too; if several are posted before the main
     * thread runs, only the last is delivered.
     */
    var screenState: MutableLiveData<LockState> = MutableLiveData<LockState>()

    companion object {
        // Companion fields are shared by every instance of every subclass. This one makes sure the
        // "unlatched" transaction is recorded once per unlatch cycle; it is reset when the lock
        // reports latched again.
        var isFirstUnlatchEventDone: Boolean = false
        // While true, eventMode reports MANUAL. bleUnlockView sets it, and the manual unlock timer
        // clears it when it fires.
        var isManualUnlockEnabled: Boolean = false
    }

    private lateinit var mRemoteOperationBinding: LockStateRemoteBridgeBinding
    protected val dataModel: SharedViewModel by activityViewModels()
    protected val enrolFwViewModel: EnrolFirmwareViewModel by viewModels()
    private val zonesViewModel: ZonesViewModel by viewModels()
    /**
     * Target value for the unlock circular progress animation.
     */
    private val progress = 100F

    /**
     * Used as milliseconds: stateUnlock shows timeOut / 1000 as seconds and animates over timeOut
     * ms, and startTimer fires at timeOut + 250 ms. For example, 5000 gives "5" seconds and a
     * timer at 5250 ms.
     */
    protected val timeOut: Int = Constants.LOCK_TIME_OUT
    /**
     * Milliseconds the locked view stays on screen before stateLocked presents the UNLOCK_BLE
     * screen.
     */
    private val lockStatusPresentDuration = 1000

    private lateinit var zonesDataObserver: Observer<Resource<List<ZonesData>>>

    /**
     * setLatchObserver posts LOCKED itself only while both of these are null. startTimer's task
     * sets both back to null when it runs; stateLocked leaves them set.
     */
    private var lockTimer: Timer? = null
    private var lockTimerTask: TimerTask? = null
    /**
     * Countdown for a pending remote operation; it is cancelled in onStop and through cancelTimer.
     */
    private var cTimer: CountDownTimer? = null
    protected val remoteOperationModel: RemoteOperationViewModel by activityViewModels()
    /**
     * Built on first use and reused for every later request.
     */
    private var remoteOperationDialog: AlertDialog? = null

    /**
     * Created lazily with the manual unlock timeout and stopped in onStop.
     */
    private val manualUnlockTimer: TimerScheduler by lazy {
        TimerScheduler(TimeConstants.MANUAL_UNLOCK_TIMEOUT.value)
    }
    /**
     * Cached on first read. Reading it throws if the fragment is not attached to a
     * SmartLockActivity at that moment.
     */
    val mActivity: SmartLockActivity by lazy { activity as SmartLockActivity }

    /**
     * Returns a new task for each start, because a java.util.TimerTask can be scheduled only once.
     * The task runs on the timer thread, moves to the UI thread, and does nothing if the fragment
     * has lost its context. Otherwise it ends manual mode and shows TIMEOUT.
     */
    private fun manualUnlockTimerTask() : TimerTask {
        return object : TimerTask() {
            override fun run() {
                mActivity.runOnUiThread {
                    if(context != null){
                        isManualUnlockEnabled = false
                        screenState.postValue(LockState.TIMEOUT)
                    }
                }
            }
        }
    }

    /**
     * Requires mRemoteOperationBinding to be inflated already; stateRemoteOperation does this
     * before calling here. Each tick shows the whole seconds left, so 29 500 ms shows "29". When
     * the countdown ends without being cancelled, the remote connection is dropped and the screen
     * falls back to UNAUTHORISED.
     */
    open fun startCountTimer() {
        cTimer = object : CountDownTimer(Constants.COUNT_DOWN_TIMER, Constants.COUNT_DOWN_TIMER_DELAY) {
            override fun onTick(millisUntilFinished: Long) {
                mActivity.runOnUiThread {
                    mRemoteOperationBinding.tvTimer.visible()
                    mRemoteOperationBinding.tvTimer.text = (millisUntilFinished / 1000).toString()
                }
            }

            override fun onFinish() {
                remoteOperationModel.disconnect()
                screenState.postValue(LockState.UNAUTHORISED)
            }
        }.start()
    }

    /**
     * CountDownTimer.cancel does not call onFinish, so a cancelled countdown neither disconnects
     * nor posts UNAUTHORISED.
     */
    open fun cancelTimer() {
        cTimer?.cancel()
    }

    override fun onResume() {
        super.onResume()
        discoveryManager.addObserver(this)
        mActivity.actionBarState(true, true)
    }

    override fun onPause() {
        super.onPause()
        discoveryManager.removeObserver(this)
    }

    /**
     * Stops every pending timer, so a locked view will not advance to UNLOCK_BLE and manual mode
     * will not time out while the fragment is stopped.
     */
    override fun onStop() {
        super.onStop()
        lockTimer?.cancel()
        lockTimerTask?.cancel()
        cTimer?.cancel()
        manualUnlockTimer.stopTimer()
    }

    /**
     * The observers are attached here, before onViewCreated calls initView, so the states that
     * initView posts reach the screenState observer.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentLockStatusBinding.inflate(inflater)
        observeLockStatus()
        return mBinding.root
    }

    /**
     * Fills the header. The info icon, which opens device settings, is shown only to users with
     * manageDevices on an authorised device.
     */
    open fun initView() {
        updateLockStatus()
        if (dataModel.userData.value != null && dataModel?.userData?.value!!.manageDevices && !dataModel!!.unAuthorizedDevice) {
            mBinding.tvInfoIconLabel.visible()
            mBinding.tvInfoIconLabel.setOnClickListener {
                updateDeviceDetailsClicked()
            }
        } else {
            mBinding.tvInfoIconLabel.gone()
        }
    }

    /**
     * Needs both a network connection and a known lock. The zones observer handles LOADING by
     * showing the loader. On SUCCESS it detaches itself, stores the zone list (an empty list when
     * data is null) and opens the settings screen. On any other status it detaches itself and
     * shows a toast.
     */
    private fun updateDeviceDetailsClicked() {
        if (!Utils.networkStatus(requireContext())) {
            mActivity.showMessage(R.string.network_error_message)
            return
        }

        if (lockObject == null) {
            mActivity.showMessage(R.string.lock_not_found_error_message)
            return
        }
        zonesDataObserver = Observer<Resource<List<ZonesData>>> {
            when (it.status) {
                Resource.Status.LOADING -> {
                    mBinding.loader!!.visible()
                }
                Resource.Status.SUCCESS -> {
                    zonesViewModel.allZones.removeObserver(zonesDataObserver)
                    mBinding.loader!!.gone()
                    dataModel.allZonesList = it.data ?: mutableListOf()
                    mActivity.presentScreen(Screens.UPDATE_DEVICE_SETTINGS)
                }
                else -> {
                    zonesViewModel.allZones.removeObserver(zonesDataObserver)
                    mBinding.loader!!.gone()
                    Toast.makeText(mActivity, getString(R.string.error_fetching_zones), Toast.LENGTH_LONG).show()
                }
            }
        }
        // The observer is attached before the fetch starts, so it receives the LOADING and result
        // emissions for this request.
        zonesViewModel.allZones.observe(viewLifecycleOwner, zonesDataObserver)
        zonesViewModel.fetchAllZones()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
    }

    /**
     * Called from onCreateView and again from onLiveLockFound with a new live lock object, so the
     * lockStatus and battery observers are bound to the current object's LiveData.
     */
    private fun observeLockStatus() {
        mActivity.runOnUiThread {
            setUnlatchObserver()
            // For an authorised device, every status that is not latched posts UNLATCHED, and
            // every latched status clears isFirstUnlatchEventDone so the next unlatch is recorded
            // again.
            dataModel.selectedLiveLock?.lockStatus?.observe(viewLifecycleOwner) {
                updateLockState()
                if (!dataModel.unAuthorizedDevice) {
                    if (!Utils.isLatched(dataModel.selectedLiveLock)) {
                        screenState.postValue(LockState.UNLATCHED)
                    } else {
                        isFirstUnlatchEventDone = false
                    }
                }
            }

            // LiveData delivers its current value to a new observer, so the battery label
            // refreshes as soon as this is attached.
            dataModel.selectedLiveLock?.batteryStatus?.observe(viewLifecycleOwner) {
                updateBatteryStatus()
            }
            // The screen's own observers are attached once; a lock found again gets only the above.
            if (!screenState.hasObservers()) {
                screenState.observe(viewLifecycleOwner) {
                    when (it) {
                        LockState.LOADING -> {
                            stateLoading()
                        }
                        LockState.CONNECTED -> {
                            stateConnected()
                        }
                        LockState.LOCKED -> {
                            stateLocked()
                        }
                        LockState.UNLOCK -> {
                            stateUnlock()
                        }
                        LockState.LOW_BATTERY -> {
                            stateLowBattery()
                        }
                        LockState.UNAUTHORISED -> {
                            stateUnAuthorized()
                        }
                        LockState.UNLATCHED -> {
                            stateUnlatched()
                        }
                        LockState.TIMEOUT -> {
                            stateTimeOut()
                        }
                        LockState.REMOTE_OPERATION -> {
                            stateRemoteOperation()
                        }
                        LockState.ENROLLMENT_ERROR -> {
                            stateEnrollmentError()
                        }
                        LockState.DEVICE_NOT_FOUND -> {
                            stateDeviceNotFound()
                        }
                    }
                    // Runs after every state, because the firmware link in the details line
                    // depends on screenState.value, which already holds the new state at this
                    // point.
                    setLockDetailsUI()
                }
                // logout observer
                dataModel.loginSession.observe(viewLifecycleOwner) {
                    // When the session turns false, an open remote operation dialog is closed.
                    if (!it) {
                        // dialog dismiss logic
                        remoteOperationDialog?.apply {
                            if (isShowing)
                                dismiss()
                        }
                    }
                }
            }
        }
    }

    /**
     * Waits for the first status that is not latched, then detaches itself and records the
     * "unlatched" transaction once per cycle. It then hands over to setLatchObserver. A cycle
     * goes: unlatch seen, then latch seen, then the unlatch observer again if the lock is still
     * not locked.
     */
    private fun setUnlatchObserver() {
        unlatchOneTimeObserver = Observer<LiveLockStatus> {
            if (!Utils.isLatched(dataModel.selectedLiveLock)) {

                dataModel.selectedLiveLock?.lockStatus?.removeObserver(unlatchOneTimeObserver)
                if (!isFirstUnlatchEventDone) {
                    isFirstUnlatchEventDone = true

                    dataModel.selectedLiveLock?.let { device->
                        dataModel.updateUnlockTransaction(
                            device,
                            eventMode,
                            if (Utils.isLocked(device)) {
                                EventResult.Locked
                            } else {
                                EventResult.Unlocked
                            },
                            EventError.NoError,
                            "unlatched"
                        )
                    }
                }

                setLatchObserver()//redirect for capture latched state
            }
        }

        // If the lock is already unlatched, LiveData delivers that value at once and the observer
        // fires straight away.
        dataModel.selectedLiveLock?.lockStatus?.observe(viewLifecycleOwner, unlatchOneTimeObserver)
    }

    /**
     * Waits for a latched status, then resets the once-per-cycle flag, detaches itself and records
     * the "latched" transaction.
     */
    private fun setLatchObserver() {
        latchOneTimeObserver = Observer<LiveLockStatus> {
            if (Utils.isLatched(dataModel.selectedLiveLock)) {
                isFirstUnlatchEventDone = false
                dataModel.selectedLiveLock?.lockStatus?.removeObserver(latchOneTimeObserver)
                dataModel.selectedLiveLock?.let { device->
                    dataModel.updateUnlockTransaction(
                        device,
                        eventMode,
                        if (Utils.isLocked(device)) {
                            EventResult.Locked
                        } else {
                            EventResult.Unlocked
                        },
                        EventError.NoError,
                        "latched"
                    )
                }

                // Posts LOCKED here only when no lock timer is pending; otherwise that timer
                // decides what follows.
                if (lockTimer == null && lockTimerTask == null) {
                    updateTimerStatus()
                }

                // A lock that is latched but not locked can be unlatched again, so the unlatch
                // watch is re-armed.
                if (!Utils.isLocked(dataModel.selectedLiveLock)) {
                    setUnlatchObserver()
                }
            }
        }

        dataModel.selectedLiveLock?.lockStatus?.observe(viewLifecycleOwner, latchOneTimeObserver)
    }

    /**
     * Resolves the name in this order: the selected lock's name; the live lock's serial when that
     * name is empty; the locksMap name or serial when there is no selected lock. For example, a
     * selected lock with name "" and a live lock with serial "A1" gives "A1". The result falls
     * back to "" in every other case.
     */
    private val lockName: String
        get() {
            // first priority is lock name entry exists in db
            var lockName = dataModel.selectedLock?.name
            if (lockName != null && lockName.isEmpty()) {
                // if the db entry has no name, try getting from live lock
                lockName = dataModel.selectedLiveLock?.serialNumber ?: ""
            }

            // if no lock is selected and live lock exists, look it up in the locks map by its serial number
            if (lockName == null && dataModel.selectedLiveLock != null) {
                lockName = dataModel.locksMap[dataModel.selectedLiveLock?.serialNumber]?.name
                    ?: dataModel.selectedLiveLock?.serialNumber
            }

            return lockName ?: ""
        }

    /**
     * Uses the selected lock's zone first, then the locksMap entry for the live lock's serial, and
     * otherwise "". For that reason the !! on return always sees a non-null value.
     */
    private val zoneName: String
        get() {
            // first priority is zone name entry exists in db
            var zoneName = dataModel.selectedLock?.zoneName

            // if case db does not having data, try getting from db using live lock serial number
            if (zoneName == null) {
                dataModel.locksMap[dataModel.selectedLiveLock?.serialNumber]?.let {
                    zoneName = it.zoneName
                }
            }

            // fall back to an empty zone name
            if (zoneName == null) {
                zoneName = ""
            }

            return zoneName!!
        }

    /**
     * Requires remoteOperationConnected to hold a value. While a remote connection is up, the mode
     * is REMOTE_BRIDGE or REMOTE_REQUEST depending on the access state; otherwise it falls back to
     * eventMode.
     */
    val currentEventMode : EventMode
        get() {
            return if (remoteOperationModel.remoteOperationConnected.value!!) {
                if (dataModel.liveAccessState == LiveAccessState.REMOTE_BRIDGE)
                    EventMode.REMOTE_BRIDGE
                else
                    EventMode.REMOTE_REQUEST
            } else
                eventMode
        }

    /**
     * With neither a selected lock nor a live lock, only LOW_BATTERY is posted. Otherwise the
     * header and status view are filled. The details panel is hidden when there is no live lock
     * and the selected lock is missing or not in locksMap.
     */
    private fun updateLockStatus() {
        if (dataModel.selectedLiveLock == null && dataModel.selectedLock == null) {
            screenState.postValue(LockState.LOW_BATTERY)
        } else {
            mBinding.tvLockName.text = lockName
            mBinding.tvLockLocation.text = zoneName
            setLockDetailsUI()
            mBinding.deviceStatusView.visible()
            mBinding.lowBatteryView.gone()
            if (dataModel.selectedLock == null || !dataModel.locksMap.containsKey(dataModel.selectedLock!!.serialNumber)) {
                if (dataModel.selectedLiveLock == null) {
                    mBinding.clLockStatusDetails.gone()
                    return
                }
            }
            mBinding.clLockStatusDetails.visible()
            updateLockState()
            updateBatteryStatus()
        }
    }

    /**
     * Prefers the selected lock, then the locksMap entry for the live lock's serial; null when
     * neither exists.
     */
    protected val lockObject: Locks?
        get() {
            return dataModel.selectedLock ?: dataModel.locksMap[dataModel.selectedLiveLock?.serialNumber]
        }

    /**
     * Builds "type, serial text, firmware text" and records where the firmware part starts. For
     * example, type "D1" gives length 2, then ", " gives 4, and an 8-character serial text gives
     * 12. The next ", " makes the index 14.
     */
    private fun setLockDetailsUI() {
        lockObject?.let {
            var strLockDetails = "${it.deviceType}"
            lockObject?.serialNumber?.takeIf { serial -> serial.isNotEmpty() }?.let {
                if (strLockDetails.isNotEmpty())
                strLockDetails += ", "
                strLockDetails += Utils.getSerialNumberUIText(it,mActivity)
            }
            var indexFwVersion: Int? = null
            // Priority wise fw version bind
            val fwVersion = dataModel.selectedLiveLock?.fwVersion?.value ?: lockObject?.fwVersion

            fwVersion?.takeIf { version -> version.isNotEmpty() }?.let {
                if (strLockDetails.isNotEmpty())
                    strLockDetails += ", "
                indexFwVersion = strLockDetails.length
                strLockDetails += "${getString(R.string.firmware_version, it)}"
            }
            // The firmware part becomes a link only when the user can enrol, a firmware version is
            // present, and the state is TIMEOUT or the current screen is UNLOCK_BLE.
            if (dataModel.userData.value?.canEnrollKas == true && indexFwVersion != null && (screenState.value == LockState.TIMEOUT || dataModel.currentScreen == Screens.UNLOCK_BLE))
                enableFwUpdate(strLockDetails, indexFwVersion!!)
            else
                mBinding.tvLockDetails.text = strLockDetails
        }
    }

    /**
     * Only the text from spanStartIndex to the end is clickable, so the type and serial stay
     * plain. LinkMovementMethod is needed for the span to receive clicks, and a transparent
     * highlight hides the press background.
     */
    private fun enableFwUpdate(strLockDetails: String, spanStartIndex: Int) {
        val spannableString = SpannableString(strLockDetails)
        val clickableSpan = object : ClickableSpan() {

            override fun onClick(view: View) {
                updateDeviceFirmware()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = true
            }
        }
        spannableString.setSpan(
            clickableSpan,
            spanStartIndex,
            strLockDetails.length,
            0
        )
        mBinding.tvLockDetails.apply {
            text = spannableString
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
        }
    }

    /**
     * Replaces the header status row with the low battery row; updateLockStatus switches them
     * back.
     */
    private fun stateLowBattery() {
        val lowBatteryView: View =
            LayoutInflater.from(mActivity).let {
                LockStateLowBatteryBinding.inflate(it)
            }.root
        showStateView(lowBatteryView)
        mBinding.deviceStatusView.gone()
        mBinding.lowBatteryView.visible()
    }

    /**
     * Without a selected live lock with a battery status the battery view is left as it is.
     */
    private fun updateBatteryStatus() {
        if (dataModel.selectedLiveLock?.batteryStatus?.value == null) return
        mBinding.ivBatteryIcon.setImageResource(
            Utils.getBatteryStatusImage(
                dataModel.selectedLiveLock?.batteryStatus?.value!!
            )
        )

        mBinding.tvBatteryIconLabel.text =
            getString(Utils.getBatteryMessage(dataModel.selectedLiveLock?.batteryStatus?.value!!))
    }

    /**
     * Shows latched in green only when the lock is both locked and latched; every other
     * combination shows unlatched in bold red.
     */
    private fun updateLockState() {
        if (Utils.isLocked(dataModel.selectedLiveLock) && Utils.isLatched(dataModel.selectedLiveLock)) {
            mBinding.tvLockIconLabel.setText(R.string.latched)
            mBinding.tvLockIconLabel.setTextColor(
                mBinding.tvLockIconLabel.resources.getColor(
                    R.color.unlock_Green,
                    null
                )
            )
            mBinding.tvLockIconLabel.setTypeface(mBinding.tvLockIconLabel.typeface, Typeface.NORMAL)

        } else {
            mBinding.tvLockIconLabel.setText(R.string.unlatched)
            mBinding.tvLockIconLabel.setTextColor(
                mBinding.tvLockIconLabel.resources.getColor(
                    R.color.dalvario_red,
                    null
                )
            )
            mBinding.tvLockIconLabel.setTypeface(mBinding.tvLockIconLabel.typeface, Typeface.BOLD)
        }
    }

    /**
     * Disables the centre circle when a selected lock exists and is either unknown to locksMap or
     * the user lacks remote operation, unless a remote operation has just been executed. The knob
     * message appears only for an unknown lock that has a live lock.
     */
    open fun bleUnlockView() {
        val bleUnlockBinding =
            LayoutInflater.from(mActivity).let { LockStateBleUnlockBinding.inflate(it) }
        showStateView(bleUnlockBinding.root)
        // disable status screen
        if ((dataModel.selectedLock != null &&
                    (!dataModel.locksMap.containsKey(dataModel.selectedLock!!.serialNumber) || dataModel.userData.value?.remoteOperation != true)) && dataModel.liveAccessState != LiveAccessState.REMOTE_OPERATION_EXECUTED) {
            bleUnlockBinding.apply {
                centerView.isClickable = false
                ivCenterIcon.alpha = 0.5F
                if (dataModel.selectedLock == null) {
                    tvUnAuthorized.gone()
                } else if (dataModel.locksMap.containsKey(dataModel.selectedLock!!.serialNumber) || dataModel.selectedLiveLock == null) {
                    tvUnAuthorized.gone()
                } else {
                    tvUnAuthorized.text = getString(R.string.unlock_with_knob)
                }
            }
        } else {
            // enable status screen
            bleUnlockBinding.apply {
                centerView.isClickable = true
                // Tapping ends any manual unlock countdown before the live lock's serial is
                // processed.
                centerView.setOnClickListener {
                    stopTimerForManualUnlock()
                    dataModel.selectedLiveLock?.let { it1 ->
                        mActivity.processLockSerial(it1.serialNumber)
                    }
                }
                ivCenterIcon.alpha = 1.0F // reverting the values
                // Manual mode with its timeout starts only for a user loaded without remote
                // operation, when there is no selected lock or a remote operation has been
                // executed.
                if (dataModel.selectedLock == null || dataModel.liveAccessState == LiveAccessState.REMOTE_OPERATION_EXECUTED) {
                    if (dataModel.userData.value != null && !dataModel.userData.value!!.remoteOperation) {
                        isManualUnlockEnabled = true
                        startTimerForManualUnlock()
                    }
                }
            }
        }
    }

    /**
     * Does nothing without a selected live lock. The observer is attached before the request, so
     * this lookup's LOADING is seen and the callback runs on success.
     */
    protected fun getLockInfo(value: () -> Unit) {
        dataModel.selectedLiveLock?.let {
            setEnrollmentKeyObserver(value)
            enrolFwViewModel.getLockEnrollmentKey(it.serialNumber)
        }
    }

    /**
     * A SUCCESS with data is turned into the selected Locks entry and the callback runs. ERROR or
     * SUCCESS_NO_DATA posts DEVICE_NOT_FOUND. LOADING is only logged, and any other status runs
     * the callback.
     */
    private fun setEnrollmentKeyObserver(value: () -> Unit) {
        // The LiveData hands a new observer the result of an earlier lookup first: it is skipped
        // until this lookup's LOADING arrives.
        var requested = false
        enrolFwViewModel.enrolmentKeyScannedLock.observe(viewLifecycleOwner) {
            if (it.status == Resource.Status.LOADING) requested = true
            if (!requested) return@observe
            if (it.status != Resource.Status.LOADING) {
                // removeObservers drops every observer this view owner has on that LiveData, so
                // each lookup ends with no listener left behind.
                enrolFwViewModel.enrolmentKeyScannedLock.removeObservers(viewLifecycleOwner)
            }
            mActivity.runOnUiThread {
                if (it.status == Resource.Status.SUCCESS && it.data != null) {
                    val item = it.data as ExistingLiveLock
                    dataModel.selectedLock = Locks(
                        item.serialNumber,
                        item.lockName,
                        item.encryptionKey,
                        item.zoneInfo.name,
                        item.description,
                        item.deviceType,
                        item.fwVersion,
                        item.storeInfo.storeId.toString(),
                        item.storeInfo.storeName
                    )
                    value()
                } else if (it.status == Resource.Status.ERROR || it.status == Resource.Status.SUCCESS_NO_DATA) {
                    screenState.postValue(LockState.DEVICE_NOT_FOUND)
                } else if (it.status == Resource.Status.LOADING) {
                    Utils.logMessage(LogType.error, it.status.toString())
                } else {
                    value()
                }
            }
        }
    }

    /**
     * Enrolment is offered when the user can enrol and the lock is either not enrolled or the user
     * is a super admin. An enrolled lock shown to any other user reports a different environment.
     * A user who cannot enrol sees the not-enrolled message.
     */
    private fun stateDeviceNotFound() {
        val deviceNotFoundBinding = LayoutInflater.from(mActivity).let {
            LockStateDeviceNotFoundBinding.inflate(it)
        }
        showStateView(deviceNotFoundBinding.root)
        if (dataModel.userData.value?.canEnrollKas == true) {
            if (dataModel.selectedLiveLock?.enrolled == true) {
                if (dataModel.userData.value!!.userType.type.uppercase() == UserType.SUPER_ADMIN.value())
                    enableEnroll(deviceNotFoundBinding)
                else {
                    deviceNotFoundBinding.tvUnAuthorized.text = getString(R.string.device_enrolled_in_another_environment)
                }
            } else {
                enableEnroll(deviceNotFoundBinding)
            }
        } else {
            deviceNotFoundBinding.tvUnAuthorized.text = getString(R.string.device_not_enrolled)
        }
    }

    private fun enableEnroll(deviceNotFoundBinding: LockStateDeviceNotFoundBinding) {
        deviceNotFoundBinding.tvUnAuthorized.text = getString(R.string.touch_circle_to_enroll)
        deviceNotFoundBinding.centerView.setOnClickListener {
            enrollDevice()
        }
    }

    /**
     * A failed or cancelled enrolment leaves the current screen as it is. A successful one reloads
     * the lock info, then clears the unlock errors and opens UNLOCK_BLE.
     */
    private fun handleExitEnrollment(enrollSuccess: Boolean) {
        if (enrollSuccess) {
            getLockInfo {
                handleLockInfoReceivedAfterEnroll()
            }
        }
    }

    private fun handleLockInfoReceivedAfterEnroll() {
        dataModel.resetUnlockErrorStates()
        mActivity.presentScreen(Screens.UNLOCK_BLE)
    }

    private fun enrollDevice() {
        mActivity.enrolFirmwareDialog(EnrolScreen.ENROL) {
            handleExitEnrollment(it)
        }
    }

    /**
     * The info icon is hidden because device settings are not offered in this state.
     */
    private fun stateEnrollmentError() {
        val root: View =
            LayoutInflater.from(mActivity).let { LockStateEnrollmentErrorBinding.inflate(it) }.root
        showStateView(root)
        mBinding.tvInfoIconLabel?.gone()
    }

    private fun updateDeviceFirmware() {
        mActivity.enrolFirmwareDialog(EnrolScreen.FIRMWARE) {
            handleExitFirmwareUpdate()
        }
    }

    /**
     * Runs on the UI thread and goes back only while the fragment still has a context.
     */
    private fun handleExitFirmwareUpdate() {
        mActivity.runOnUiThread {
            if (context != null)
                mActivity.onBackPressed()
        }
    }

    /**
     * The info icon stays disabled until a later state enables it again.
     */
    private fun stateLoading() {
        setScreenEnabled(false)
        val loadingView: View =
            LayoutInflater.from(mActivity).let { LockStateLoadingBinding.inflate(it) }.root
        showStateView(loadingView)
    }

    /**
     * The manual flag wins over the screen settings; any setting other than SCANNER, CAMERA or NFC
     * also maps to MANUAL.
     */
    protected val eventMode: EventMode
        get() {
            return if (isManualUnlockEnabled) {
                EventMode.MANUAL
            } else {
                when (dataModel.currentScreenSettings) {
                    ScreenSettings.SCANNER -> EventMode.SCANNER
                    ScreenSettings.CAMERA -> EventMode.CAMERA
                    ScreenSettings.NFC -> EventMode.NFC
                    else -> {
                        EventMode.MANUAL
                    }
                }
            }
        }

    private fun stateConnected() {
        val connectedView: View =
            LayoutInflater.from(mActivity).let { LockStateConnectedBinding.inflate(it) }.root
        showStateView(connectedView)
    }

    private lateinit var mUnauthorizedBinding: LockStateUnauthorizedBinding

    /**
     * A remote unlock is offered when there is no selected lock, the lock has no store, or its
     * store matches the current site. A lock from another store shows that store's name and a
     * circle that cannot be clicked.
     */
    private fun stateUnAuthorized() {
        mUnauthorizedBinding = LayoutInflater.from(mActivity).let {
            LockStateUnauthorizedBinding.inflate(it)
        }
        showStateView(mUnauthorizedBinding.root)
        updateLockStatus()
        if (dataModel.selectedLock == null || dataModel.selectedLock?.storeId==null || dataModel.selectedLock?.storeId == dataModel.siteData.value?.storeId) {
            // remote bridge operation allowed if no selected lock data or selected lock store id and user console same
            mUnauthorizedBinding.tvCenterIconLabel.text = getString(R.string.not_authorized)
            mUnauthorizedBinding.tvUnAuthorized.setText(R.string.not_authorized_remote_unlock_message)
            mUnauthorizedBinding.centerView.isClickable = true
            mUnauthorizedBinding.centerView.setOnClickListener {
                showRemoteOperationDialog()
            }
        } else {
            mUnauthorizedBinding.tvCenterIconLabel.text = getString(R.string.not_accessible)
            mUnauthorizedBinding.tvUnAuthorized.text =
                getString(R.string.device_is_in_another_site, dataModel.selectedLock?.storeName)
            mUnauthorizedBinding.centerView.isClickable = false
        }
    }

    /**
     * Re-enables the info icon. Because screenState is TIMEOUT, the setLockDetailsUI call that
     * follows can turn the firmware version into a link.
     */
    private fun stateTimeOut() {
        setScreenEnabled(true)
        val view: View =
            LayoutInflater.from(mActivity).let { LockStateTimeoutBinding.inflate(it) }.root
        showStateView(view)
        updateLockStatus()
    }

    /**
     * Requires remoteOperationConnected to hold a value. A remote connection is dropped once the
     * unlock is shown.
     */
    private fun stateUnlock() {
        val unlockedBinding =
            LayoutInflater.from(mActivity).let { LockStateUnlockedBinding.inflate(it) }
        showStateView(unlockedBinding.root)
        unlockedBinding.apply {
            tvUnlockMessage.text =
                getString(R.string.unlocked_message, (timeOut / 1000).toString())
            cpbUnlock.setProgressWithAnimation(progress, timeOut.toLong())
        }
        if (remoteOperationModel.remoteOperationConnected.value!!) {
            remoteOperationModel.disconnect()
        }
    }

    /**
     * Fires once, 250 ms after the unlock animation of timeOut ms would end. The task stops the
     * unlatch watch, posts LOCKED if the lock is latched, and nulls both fields so
     * setLatchObserver may post LOCKED later.
     */
    fun startTimer() {
        lockTimer = Timer()
        lockTimerTask = object : TimerTask() {
            override fun run() {
                mActivity.runOnUiThread {
                    dataModel.selectedLiveLock?.lockStatus?.removeObserver(unlatchOneTimeObserver)
                    if (Utils.isLatched(dataModel.selectedLiveLock)) {
                        updateTimerStatus()
                    }
                    lockTimer?.cancel()
                    lockTimer = null
                    lockTimerTask = null
                }
            }
        }.also {
            lockTimer?.schedule(it, (timeOut + 250).toLong())
        }
    }

    private fun setLockedView() {
        val lockedView: View =
            LayoutInflater.from(mActivity).let { LockStateLockedBinding.inflate(it) }.root
        showStateView(lockedView)
        updateLockStatus()
    }

    /**
     * The info icon stays disabled until updateTimerStatus enables it with the LOCKED state.
     */
    private fun stateUnlatched() {
        val unlatchedView: View =
            LayoutInflater.from(mActivity).let { LockStateUnlatchedBinding.inflate(it) }.root
        showStateView(unlatchedView)
        updateLockStatus()
        setScreenEnabled(false)
    }

    /**
     * Without a live lock, nothing changes.
     */
    fun updateTimerStatus() {
        if (dataModel.selectedLiveLock != null) {
            setScreenEnabled(true)
            screenState.postValue(LockState.LOCKED)
        }
    }

    /**
     * Any earlier lock timer is cancelled first, so only this 1000 ms task can present UNLOCK_BLE.
     * The context check skips that step once the fragment has been detached.
     */
    private fun stateLocked() {
        setLockedView()
        lockTimer?.cancel()
        lockTimer = Timer()
        lockTimerTask = object : TimerTask() {
            override fun run() {
                mActivity.runOnUiThread {
                    if (context != null) {
                        mActivity.presentScreen(Screens.UNLOCK_BLE)
                    }
                }
            }
        }.also {
            lockTimer?.schedule(it, lockStatusPresentDuration.toLong())
        }
    }

    private fun startTimerForManualUnlock() {
        manualUnlockTimer.startTimer(manualUnlockTimerTask())
    }

    private fun stopTimerForManualUnlock() {
        manualUnlockTimer.stopTimer()
    }

    /**
     * Only the info icon's enabled state is affected.
     */
    private fun setScreenEnabled(enableScreen: Boolean) {
        mBinding.tvInfoIconLabel.isEnabled = enableScreen
    }

    override fun onDiscoveryStarted() {
    }

    override fun onDiscoveryStopped() {
    }

    override fun onDiscoveryFailed() { // not used
    }

    /**
     * Marks the lock as out of range only when the expired device has the selected lock's serial.
     */
    override fun onLiveLockExpired(device: LiveLock?, retentionPeriod: Long) {

        if (device?.serialNumber == dataModel.selectedLiveLock?.serialNumber){
            liveLockOutOfRange = true
        }
    }

    /**
     * Acts only on the first sighting after an expiry. The new device object replaces the selected
     * live lock and its LiveData is observed again; the screenState observer is not added twice.
     */
    override fun onLiveLockFound(device: LiveLock?, result: ScanResult?) {
        if (liveLockOutOfRange && (device?.serialNumber == dataModel.selectedLiveLock?.serialNumber)){
            liveLockOutOfRange = false
            dataModel.selectedLiveLock = device
            observeLockStatus()
        }
    }

    private fun showRemoteOperationDialog() {
        if (remoteOperationDialog == null) {
            val builder: AlertDialog.Builder = AlertDialog.Builder(mActivity, R.style.AlertDialogTheme)
            builder.setTitle(R.string.remote_operation_title)
            builder.setMessage(R.string.remote_operation_message)
            builder.setPositiveButton(
                R.string.confirm
            ) { _, _ ->
                startRemoteOperation()
            }
            builder.setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }
            remoteOperationDialog = builder.create()
        }
        remoteOperationDialog?.show()
    }

    /**
     * Does nothing once a connection has been initiated, so a repeated REMOTE_OPERATION leaves the
     * current view and countdown in place. The host activity is passed on as EventListener.
     */
    private fun stateRemoteOperation() {
        if (!remoteOperationModel.remoteOperationConnectionInitiated) {
            mRemoteOperationBinding = LayoutInflater.from(mActivity).let {
                LockStateRemoteBridgeBinding.inflate(it)
            }
            showStateView(mRemoteOperationBinding.root)
            dataModel.liveAccessState = LiveAccessState.REMOTE_OPERATION_STARTED
            remoteOperationModel.connect(mActivity as EventListener)
            startCountTimer()
        }
    }

    /**
     * Without a network connection the state is left unchanged and only a snackbar is shown.
     */
    private fun startRemoteOperation() {
        remoteOperationDialog?.dismiss()
        if (Utils.networkStatus(requireContext())) {
            screenState.postValue(LockState.REMOTE_OPERATION)
        } else {
            Snackbar.make(mBinding.root, resources.getString(R.string.network_error_message), Snackbar.LENGTH_LONG).show()
        }

    }

    /**
     * Exactly one state view is kept in the parent. The view gets a new id because ConstraintSet
     * refers to views by id.
     */
    private fun showStateView(view: View) {
        mBinding.viewStateParent.apply {
            removeAllViews()
            view.apply {
                id = Random.nextInt()
            }
            addView(view)
        }
        setConstraintsInStateView(view)
    }

    /**
     * The parent's current constraints are cloned first so they are kept. The view is pinned at
     * start, end and top; its bottom is left unconstrained.
     */
    private fun setConstraintsInStateView(view: View) {
        val parentLayout = ConstraintSet()
        parentLayout.clone(mBinding.viewStateParent)
        parentLayout.connect(
            view.id,
            ConstraintSet.START,
            mBinding.viewStateParent.id,
            ConstraintSet.START
        )
        parentLayout.connect(
            view.id,
            ConstraintSet.END,
            mBinding.viewStateParent.id,
            ConstraintSet.END
        )
        parentLayout.connect(
            view.id,
            ConstraintSet.TOP,
            mBinding.viewStateParent.id,
            ConstraintSet.TOP
        )
        parentLayout.applyTo(mBinding.viewStateParent)
    }
}
