/*
 * Connects to the selected lock over BLE either to read its enrollment code or to unlock it, and
 * reports each step through screenState. The connect helpers store the requested action in
 * intentAction before connecting, and the shared observer's callbacks branch on that value, so it
 * must be set first. authorizeLock picks the path: unauthorised devices log an Unauthorized
 * attempt and refresh lock info, while other devices need location and BLE permissions before
 * connectDevice runs. A lock with no encryption key goes to enrolment and one with a key goes to
 * unlock; unlock outcomes are written to dataModel, and a successful unlock starts the timer.
 */
package com.dalvario.smartlock.lockdetails

import com.dalvario.livelockapi.iot.LiveLock
import com.dalvario.livelockapi.iot.LiveLockObserver
import com.dalvario.livelockapi.iot.LiveLockType
import com.dalvario.smartlock.utils.EventError
import com.dalvario.smartlock.utils.EventResult
import com.dalvario.smartlock.utils.PermissionUtils

abstract class BleConnectionHelper : SingleEnrolmentHelper() {

    /**
     * One observer serves both the enrollment and the unlock connections; onConnected and
     * onConnectionFailure act only on the two known intentAction values and ignore any other.
     */
    private var smartLockObserver: LiveLockObserver = object : LiveLockObserver {
        override fun onConnected(lock: LiveLock) {
            // Enrollment reads the code right on the callback thread, while unlock switches to the
            // UI thread first; for example, with intentAction "SMART_LOCK_ACTION_UNLOCK",
            // CONNECTED is posted and then unlock(timeOut) is sent.
            when (intentAction) {
                "SMART_LOCK_ACTION_GET_ENROLLMENT" -> lock.readEnrollmentCode()
                "SMART_LOCK_ACTION_UNLOCK" -> mActivity.runOnUiThread {
                    screenState.postValue(LockState.CONNECTED)
                    lock.unlock(timeOut)
                }
            }
        }

        // A failed connection sets a matching flag on dataModel before posting its state, so an
        // enrollment error can be told apart from an unlock timeout.
        override fun onConnectionFailure(lock: LiveLock?) {
            when (intentAction) {
                "SMART_LOCK_ACTION_GET_ENROLLMENT" -> {
                    mActivity.runOnUiThread {
                        dataModel.selectedLockEnrollmentError = true
                        screenState.postValue(LockState.ENROLLMENT_ERROR)
                    }
                }

                "SMART_LOCK_ACTION_UNLOCK" -> {
                    mActivity.runOnUiThread {
                        dataModel.isLiveLockConnectionTimeout = true
                        screenState.postValue(LockState.TIMEOUT)
                    }
                }
            }
        }

        // Left empty: disconnection and the property, unlock-timeout, enrolment-flag and
        // advertisement-rate results change no state here.
        override fun onDisconnected(lock: LiveLock?) {

        }

        override fun onPropertyReadComplete(
            lock: LiveLock?,
            result: Boolean,
            type: LiveLockType?,
            advertisementRate: Int,
            lockTimeout: Int
        ) {
        }

        override fun onSetUnlockTimeoutComplete(lock: LiveLock?, result: Boolean) {

        }

        override fun onSetEnrolmentFlagComplete(lock: LiveLock?, result: Boolean) {

        }

        override fun onSetAdvertisementRateComplete(lock: LiveLock?, result: Boolean) {

        }


        /**
         * Triggered when user's unlock response is received
         */
        override fun onUnlockComplete(lock: LiveLock?, result: Boolean) {
            // The lock is disconnected before the UI is updated; this and the transaction record
            // are skipped when lock is null. A lock that refused the unlock stays locked: TIMEOUT.
            lock?.disconnect()
            mActivity.runOnUiThread {
                lock?.let {
                    dataModel.updateUnlockTransaction(
                        it,
                        currentEventMode,
                        if (result) EventResult.Unlocked else EventResult.Locked,
                        EventError.NoError,
                        ""
                    )
                }
                // The timeout flag is set only on failure; a success does not reset a true value
                // left from earlier.
                if (!result) dataModel.isLiveLockConnectionTimeout = true
                screenState.postValue(if (result) LockState.UNLOCK else LockState.TIMEOUT)
                // The timer starts only after UNLOCK has been posted for a successful result.
                if (result) startTimer()
            }
        }

        override fun onEnrollmentDataReadComplete(
            lock: LiveLock?,
            result: Boolean,
            enrollmentData: String
        ) {
            // The lock is disconnected first, and the data goes to addUnEnrolledLock whether or
            // not result is true or lock is null.
            lock?.disconnect()
            addUnEnrolledLock(enrollmentData)
        }

        // The OTA callbacks are empty, so this observer does not react to firmware transfers.
        override fun onOTAStarted(
            lock: LiveLock?,
            maxPacketSize: Int,
            totalPackets: Int,
            totalFWSize: Int
        ) {
    }

    override fun onOTAProgress(lock: LiveLock?, packetsSent: Int, totalPackets: Int) {
    }

        override fun onOTAComplete(lock: LiveLock?, result: Boolean) {
    }
}




    /**
     * If the device is unauthorised, records the unlock attempt and refreshes the lock info
     * before re-checking the enrolment key; without a selected lock the "UNAUTHORISED" state is shown.
     * Otherwise connects the device to unlock once location and BLE permissions are granted
     */
    protected fun authorizeLock() {
        if (dataModel.unAuthorizedDevice) {
            dataModel.selectedLiveLock?.let {
                dataModel.updateUnlockTransaction(
                    it,
                    eventMode,
                    EventResult.Unknown,
                    EventError.Unauthorized,
                    "unknown"
                )
                screenState.postValue(LockState.LOADING)
                // refreshing locks info even though user is unauthorised
                getLockInfo {
                    checkEnrolmentKey()
                }
            } ?: screenState.postValue(LockState.UNAUTHORISED)
        } else {
            if (PermissionUtils.hasLocationAndBlePermissions(mActivity)) {
                connectDevice()
            } else {
                // Without the permissions no connection is made on this path; connectDevice is not
                // called from here.
                mActivity.checkLocationAndBleSettings()
            }
        }
    }

    private fun handleLockInfoReceivedForUnauthorizedLock() {
        screenState.postValue(LockState.UNAUTHORISED)
    }

    /**
     * Chooses the path from the install key: a null or empty key starts enrolment, otherwise
     * unlock uses that key; LOADING is posted right after either connect call, and nothing happens
     * when no lock is selected.
     */
    override fun connectDevice() {
        dataModel.selectedLiveLock?.let { selectedLiveLock ->
            val installKey = lockObject?.encryptionKey
            if (installKey.isNullOrEmpty()) {
                connectForEnrolment(selectedLiveLock)
                screenState.postValue(LockState.LOADING)
            } else {
                connectToUnLock(selectedLiveLock, installKey)
                screenState.postValue(LockState.LOADING)
            }
        }
    }

    /**
     * If the selected lock has no encryption key, it will connect to the device for enrolment.
     * Otherwise it will respond with "UNAUTHORISED" state
     */
    private fun checkEnrolmentKey() {
        // Uses the same key test as connectDevice, but a present key posts UNAUTHORISED instead of
        // unlocking, since its only caller is authorizeLock's unauthorised branch.
        dataModel.selectedLiveLock?.let { selectedLiveLock ->
            val installKey = lockObject?.encryptionKey
            if (installKey.isNullOrEmpty()) {
                connectForEnrolment(selectedLiveLock)
                screenState.postValue(LockState.LOADING)
            } else {
                screenState.postValue(LockState.UNAUTHORISED)
            }
        }
    }

    /**
     * intentAction is set before connecting so onConnected sends the unlock; this is the only path
     * here that passes the install key to connect.
     */
    private fun connectToUnLock(selectedLiveLock: LiveLock, installKey: String) {
        intentAction = "SMART_LOCK_ACTION_UNLOCK"
        selectedLiveLock.connect(mActivity, smartLockObserver, installKey)
    }

    private fun connectForEnrolment(selectedLiveLock: LiveLock) {
        // The enrolment observer is set up before connecting, and connect then sets intentAction
        // so onConnected reads the enrollment code.
        initEnrolmentObserver()
        connect(selectedLiveLock, "SMART_LOCK_ACTION_GET_ENROLLMENT")
    }

    protected fun connect(lock: LiveLock, action: String) {
        connect(lock, action, null)
    }

    /**
     * A non-null btMtu selects the connect overload that takes an MTU, while null, as passed by
     * the two-argument connect, uses the plain overload; both use smartLockObserver, after
     * intentAction is set.
     */
    protected fun connect(lock: LiveLock, action: String, btMtu: Int?) {
        intentAction = action
        btMtu?.let {
            lock.connect(
                mActivity, smartLockObserver, btMtu
            )
        } ?: kotlin.run {
            lock.connect(mActivity, smartLockObserver)
        }
    }
}
