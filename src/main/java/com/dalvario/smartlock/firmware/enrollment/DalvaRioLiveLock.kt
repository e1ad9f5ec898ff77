/*
 * Base class for BLE operations on nearby locks. A subclass supplies the devices and calls a
 * connect overload with an action string. When a lock connects, the single observer built in init
 * uses that action to start a firmware push, an enrollment read or an enrollment-flag write. The
 * completion callbacks disconnect the lock and then pass the result to overridable listener
 * methods. The counters and item sets hold progress for one session, and reset clears them.
 * Because intentAction is one shared field, each connect replaces the action that any later
 * onConnected callback will act on.
 */
package com.dalvario.smartlock.firmware.enrollment

import com.dalvario.livelockapi.ble.LiveLockDiscoveryManager
import com.dalvario.livelockapi.iot.LiveLock
import com.dalvario.livelockapi.iot.LiveLockObserver
import com.dalvario.livelockapi.iot.LiveLockType
import com.dalvario.smartlock.common.model.Locks
import com.dalvario.smartlock.firmware.update.FirmwareUpdateListener
import com.dalvario.smartlock.smartlock.SmartLockHelperActivity
import com.dalvario.smartlock.smartlock.model.LiveAccessState
import com.dalvario.smartlock.smartlock.model.SharedViewModel
import com.dalvario.smartlock.utils.Utils

// BLE Operation
abstract class DalvaRioLiveLock: FirmwareUpdateListener, EnrollmentListener {

    /**
     * Only when this is true and the state is enrollment or firmware update can exit cancel the
     * running operation.
     */
    var started = false
    var lockCount = 0
    var noDevices = 0
    protected var failItems = mutableSetOf<String>()
    protected var enrolledItems = mutableSetOf<String>()
    protected var skippedItems = mutableSetOf<String>()
    var oneMoreTryUpdateCount = 0
    var dataModel: SharedViewModel? = null
    var currentLock: Locks? = null
    var currentLockKey: String? = null
    /**
     * Assigned once in init; the same observer instance is handed to every connect call.
     */
    private var smartLockObserver: LiveLockObserver
    private var discoveryManager: LiveLockDiscoveryManager = LiveLockDiscoveryManager.getInstance()
    var currentLiveLock: LiveLock? = null
    var enrolFirmwareDevices: List<LiveLock>? = null
    protected var intentAction: String? = null
    /**
     * Sent to the lock when it connects under the firmware action, so it must be set before that
     * connect; reset nulls it.
     */
    protected var fwData: ByteArray? = null
    internal var handleExit: ((Boolean) -> Unit)? = null
    /**
     * Set by exit when a running operation is cancelled, and cleared again by reset.
     */
    var cancelOperation = false
    var mActivity: SmartLockHelperActivity? = null

    init {
        smartLockObserver = object : LiveLockObserver {
            override fun onConnected(lock: LiveLock) {
                // There is no else branch, so a null or unknown action leaves the connected lock
                // idle.
                when (intentAction) {
                    SMART_LOCK_ACTION_FW -> {
                        lock.startFirmwareUpdate(fwData)
                    }

                    SMART_LOCK_ACTION_GET_ENROLLMENT -> {
                        readEnrollmentData(lock)
                    }

                    SMART_LOCK_ACTION_SET_ENROLLMENT_FLAG -> {
                        lock.setEnrolmentFlag(true)
                    }
                }
            }

            override fun onConnectionFailure(lock: LiveLock) {
                onConnectionFail(lock)
            }

            override fun onDisconnected(lock: LiveLock) {
                onLockDisconnected(lock)
            }

            override fun onSetEnrolmentFlagComplete(smartLock: LiveLock?, success: Boolean) {
                // The disconnect happens before the result is forwarded; a null lock skips the
                // disconnect, but the result is still forwarded.
                smartLock?.disconnect()
                onEnrollmentFlagWriteComplete(smartLock, success)
            }

            override fun onEnrollmentDataReadComplete(
                lock: LiveLock, success: Boolean,
                enrollmentData: String
            ) {
                // The success flag is not passed on; the handler receives only the data string.
                lock.disconnect()
                // The qualifier targets the outer class's handler; without it the call would
                // resolve to this same observer method and recurse.
                this@DalvaRioLiveLock.onEnrollmentDataReadComplete(enrollmentData)
            }

            override fun onOTAStarted(smartLock: LiveLock?, maxPacketSize: Int, numPackets: Int, fwSize: Int) {
                otaStarted(smartLock, maxPacketSize, numPackets, fwSize)
            }

            override fun onOTAProgress(smartLock: LiveLock?, packetsSent: Int, totalPackets: Int) {
                otaProgress(smartLock, packetsSent, totalPackets)
            }

            override fun onOTAComplete(smartLock: LiveLock?, success: Boolean) {
                smartLock?.disconnect()
                otaCompleted(smartLock, success)
            }

            // Property, advertisement-rate, unlock-timeout and unlock results are received but
            // ignored.
            override fun onPropertyReadComplete(
                smartLock: LiveLock?, success: Boolean, type: LiveLockType?, advertisementRate: Int, unlockTimeout: Int
            ) {

            }

            override fun onSetAdvertisementRateComplete(smartLock: LiveLock?, success: Boolean) {

            }

            override fun onSetUnlockTimeoutComplete(smartLock: LiveLock?, success: Boolean) {
            }

            override fun onUnlockComplete(smartLock: LiveLock?, success: Boolean) {
            }
        }
    }

    companion object{
        const val UPDATE_TRY_COUNT = 3
        const val DEVICE_DISTANCE = -90
        const val SRN_INDEX = 6
        const val SMART_LOCK_ACTION_GET_ENROLLMENT = "SMART_LOCK_ACTION_GET_ENROLLMENT"
        const val SMART_LOCK_ACTION_SET_ENROLLMENT_FLAG = "SMART_LOCK_ACTION_SET_ENROLLMENT_FLAG"
        const val SMART_LOCK_ACTION_FW = "SMART_LOCK_ACTION_FW"
    }

    /**
     * lockCount is a zero-based index into the device list, e.g. with noDevices 3 the list ends at
     * lockCount 2.
     */
    val listEnd: Boolean
        get() = lockCount == noDevices - 1

    /**
     * dataModel must be assigned before this getter is used; the !! throws on null.
     */
    protected val locksMap: HashMap<String, Locks>
        get() = dataModel!!.locksMap

    /**
     * Null when the repository has no customer data.
     */
    protected val url: String?
        get() = dataModel!!.getDataRepository().getCustomerData()?.tenantDomain

    /**
     * Returns null by default, so getDeviceCount reports 0 unless a subclass overrides this.
     */
    protected open fun getDevices(): List<LiveLock>? {
        return null
    }

    protected fun connect(lock: LiveLock, action: String){
        // The cast selects the btMtu overload; a null MTU there means connecting without one.
        connect(lock, action, null as Int?)
    }
    protected fun connect(lock: LiveLock, action: String,btMtu: Int?){
        // Stored before connecting because onConnected reads it when the lock connects.
        intentAction = action
        when{
            btMtu == null -> lock.connect(mActivity,smartLockObserver)
            else -> lock.connect(mActivity,smartLockObserver,btMtu)
        }
    }
    /**
     * This overload and the next pass an install key to the library connect, with or without an
     * MTU.
     */
    protected fun connect(lock: LiveLock, action: String,btMtu: Int,installKey: String){
        intentAction = action
        lock.connect(mActivity,smartLockObserver,btMtu,installKey)
    }

    protected fun connect(lock: LiveLock, action: String,installKey: String){
        intentAction = action
        lock.connect(mActivity,smartLockObserver, installKey)
    }

    protected open val value: String get() {
        return ""
    }
    /**
     * The map is cleared, then filled again by getAuthorizedLocks, so the scanned locks found in
     * it with a key are kept.
     */
    protected fun filterEnrolledDevices(): List<LiveLock> {
        // The nearby list is taken before the map is reloaded.
        val scanList = filterNearByLiveLock()
        locksMap.clear()
        dataModel?.getAuthorizedLocks()
        val liveLocks = mutableListOf<LiveLock>()
        scanList.forEach { scan ->
            val encKey = locksMap[scan.serialNumber]?.encryptionKey
            // A scanned lock is dropped if it has no map entry or if its key is null or empty.
            if (!encKey.isNullOrEmpty()) {
                liveLocks.add(scan)
            }
        }
        return liveLocks
    }
    fun filterNearByLiveLock(): List<LiveLock> {
        val nearByDevices = discoveryManager.liveLockList
        val liveLocks = mutableListOf<LiveLock>()
        nearByDevices.forEach { deviceItem ->
            if (deviceItem.rssi.value!! > DEVICE_DISTANCE) {
                liveLocks.add(deviceItem)
            }
        }
        return liveLocks
    }
    open fun logoutAfterFirmwareUpdate() {
        dataModel!!.apply {
            // The flag is cleared after posting, so one request posts the logout only once.
            if (logOutAfterFirmwareOrRemoteEnabled) {
                loginSession.postValue(false)
                logOutAfterFirmwareOrRemoteEnabled = false
            }
        }
    }

    /**
     * Returns the freshly scanned entry for currentLiveLock if it is still in range, and null if
     * there is no current lock or it is out of range.
     */
    protected fun lockIsPresent(): LiveLock? {
        var dir: LiveLock? = null
        currentLiveLock?.let { liveLock ->
            dir = filterNearByLiveLock().firstOrNull {
                it.serialNumber == liveLock.serialNumber
            }
        }
        return dir
    }
    /**
     * Compares the version part by part, e.g. "1.0.8" and "1.1.0" return true, "1.0.7" false. A
     * version that is not text or whose parts are not numbers throws.
     */
    protected fun fwVersionOneZeroEight(): Boolean{
        // Returns false when there is no current lock. A version with only one part throws at the
        // destructuring, and for a two-part version such as "1.0" the last part doubles as the
        // patch number.
        return currentLiveLock?.let { liveLock ->
            val (major, minor) = (liveLock.fwVersion.value as String).split(".").map { it.toInt() }
            val midVersion = (liveLock.fwVersion.value as String).substringAfterLast(".")
            val midVersionNumber = midVersion.toInt()
            // && binds tighter than ||, so "2.0.0" passes on major alone and "1.2.0" passes on
            // minor.
            major > 1 || major == 1 && (minor > 0 || midVersionNumber >= 8)
        }?: false
    }
    // Clears the session state and returns to the dashboard
    protected open fun reset() {
        failItems.clear()
        enrolledItems.clear()
        skippedItems.clear()
        started = false
        lockCount = 0
        noDevices = 0
        oneMoreTryUpdateCount = 0
        currentLock = null
        currentLiveLock = null
        currentLockKey = null
        cancelOperation = false
        enrolFirmwareDevices = null
        fwData = null
        // The state returns to the dashboard before any pending logout is posted.
        dataModel!!.liveAccessState = LiveAccessState.DASHBOARD
        logoutAfterFirmwareUpdate()
    }
    open fun finishUpdate() {
    }
    open fun autoClose() {
    }
    open fun exit(value: () -> Unit) {
        // The callback runs only while an operation is active and Utils.networkStatus returns
        // true; otherwise the dialog is dismissed and the callback is never called. mActivity must
        // be set.
        if (isEnabled() && Utils.networkStatus(mActivity!!)) {
            cancelOperation = true
            value()
        } else {
            dismissDialog()
        }
    }
    open fun dismissDialog() {
    }
    private fun isEnabled(): Boolean {
        return (dataModel!!.liveAccessState == LiveAccessState.ENROLMENT
                || (dataModel!!.liveAccessState == LiveAccessState.FIRMWARE_UPDATE))
                && started
    }
    fun getDeviceCount(): Int {
        // This also caches the list in enrolFirmwareDevices, so each call refreshes it.
        enrolFirmwareDevices = getDevices()
        return enrolFirmwareDevices?.size ?: 0
    }
}
