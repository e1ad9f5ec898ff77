/*
 * Walks a list of nearby locks one at a time to enrol each against the current site, driving the
 * UI through listener and the server side through the view model. readEnrollmentCode starts a
 * coroutine that collects lock indexes from a shared flow, and each index runs checkEnrollment,
 * which sorts the lock as new, already known, or enrolled elsewhere. The outcome is recorded in
 * enrolledItems, skippedItems or failItems, and enrol() then raises lockCount and emits it, which
 * moves the loop to the next lock. Several steps stop after posting to the view model and continue
 * only when a public method here (enrolmentKey, updateLockStatus, updateLockSiteSuccess,
 * skipEnroll, enrollHere) is called. reset() must run between sessions, because it cancels the
 * collector and both timers.
 */
package com.dalvario.smartlock.firmware.enrollment

import com.dalvario.livelockapi.iot.LiveLock
import com.dalvario.smartlock.R
import com.dalvario.smartlock.common.model.Locks
import com.dalvario.smartlock.database.entity.User
import com.dalvario.smartlock.firmware.model.EnrolFirmwareViewModel
import com.dalvario.smartlock.firmware.model.data.EnrollmentResult
import com.dalvario.smartlock.firmware.model.data.ExistingLiveLock
import com.dalvario.smartlock.firmware.model.data.LockEnrollmentData
import com.dalvario.smartlock.firmware.model.data.LockEnrollmentUser
import com.dalvario.smartlock.lockdetails.model.data.Store
import com.dalvario.smartlock.lockdetails.model.data.UpdateLockSiteData
import com.dalvario.smartlock.login.UserType
import com.dalvario.smartlock.smartlock.model.LiveAccessState
import com.dalvario.smartlock.utils.Constants
import com.dalvario.smartlock.utils.TimerScheduler
import com.dalvario.smartlock.utils.Utils
import java.util.TimerTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONObject

class Enrollment(val viewModel: EnrolFirmwareViewModel) : DalvaRioLiveLock() {
    /**
     * The user's last choice for a lock enrolled at another site; with applyAll set,
     * enrollInAnother and enrolAtNewSite reuse it for later locks instead of asking again.
     */
    private var skipEnroll = false
    private var enrollHere = false
    private var applyAll = false
    private var enrolInAnother = false
    private var enrollmentRead = false
    private var enrollmentJob: Job? = null
    /**
     * Locks read from hardware that are waiting to be sent to the server. The whole list is
     * re-sent on every addition, and it is cleared only after a good server response or on reset.
     */
    private val unEnrolledLocks by lazy { mutableListOf<LockEnrollmentData>() }

    private val NEW_DEVICE = "New Device, SN "

    /**
     * Carries lockCount values from enrol() to the collector in readEnrollmentCode. The one-slot
     * buffer lets emit return without waiting while the collector is still busy with the previous
     * index.
     */
    private val enrollmentSharedFlow = MutableSharedFlow<Int>(extraBufferCapacity = 1)

    var connectTimer = TimerScheduler(Constants.ENROLLMENT_CONNECT_PERIOD)
    var enrolTimer = TimerScheduler(Constants.ENROLLMENT_ENROLL_FLAG_PERIOD)

    private val connectTimerTask: TimerTask
        get() {
            // A java.util.TimerTask can be scheduled only once, so this getter builds a new task
            // on every read.
            return object : TimerTask() {
                override fun run() {
                    // Reads currentLiveLock when the timer fires, not when the task is built, so
                    // it connects to whichever lock is current at that moment.
                    connect(currentLiveLock!!, "SMART_LOCK_ACTION_GET_ENROLLMENT")
                }
            }
        }

    /**
     * Also a fresh task on every read, so reset() stops enrolTimer, which cancels the one it holds.
     */
    private val enrolTimerTask: TimerTask
        get() {
            return object : TimerTask() {
                override fun run() {
                    connectToSetEnrolmentFlag(currentLockKey!!)
                }
            }
        }

    lateinit var listener: EnrollmentUIListener

    private fun addUnEnrolledLock(enrollmentData: String) {
        // Malformed input yields null and nothing is added, but the list is still sent.
        val enrolledLock = parseEnrollmentData(enrollmentData)
        enrolledLock?.let { unEnrolledLocks.add(it) }
        sendEnrollData()
    }

    private fun parseEnrollmentData(enrollmentData: String): LockEnrollmentData? {
        // Invalid JSON returns null. A missing Serial, Type or Install key still throws
        // JSONException from getString.
        val jsonObject = try {
            JSONObject(enrollmentData)
        } catch (ex: Exception) {
            null
        } ?: return null

        val serialNo = jsonObject.getString("Serial")
        val lockType = jsonObject.getString("Type")
        val installMode = jsonObject.getString("Install")
        val createdOn = System.currentTimeMillis()

        // The Install value is stored as enrolmentCode, and eventTime is the parse time, not a
        // time reported by the lock.
        return LockEnrollmentData(
            serialNumber = serialNo,
            type = lockType,
            enrolmentCode = installMode,
            eventTime = createdOn
        )
    }

    override fun onConnectionFail(lock: LiveLock) {
        // Records the failure before anything else, so the lock counts as failed even if the
        // enrolment state check below does not advance the loop.
        failItems.add(lock.serialNumber)
        showProgress(false)
        // A lock that was not enrolled and runs firmware 1.0.8 or later is asked to be deleted
        // from the server record.
        if (!currentLiveLock!!.enrolled && fwVersionOneZeroEight()) {
            viewModel.deleteLockSerialNo.postValue(currentLiveLock!!.serialNumber)
        }
        // Only in the ENROLMENT state does a failed connection move on to the next lock.
        if (dataModel!!.liveAccessState == LiveAccessState.ENROLMENT) {
            updateEnrolInfo()
        }
    }

    override fun readEnrollmentData(lock: LiveLock) {
        enrollmentRead = lock.readEnrollmentCode()
    }

    override suspend fun emitEnrollmentData() {
        enrollmentSharedFlow.emit(lockCount)
    }

    // Enrollment process
    fun readEnrollmentCode() {
        // Resets the index so that a second run starts from the first device again.
        lockCount = 0
        noDevices = enrolFirmwareDevices?.size ?: 0

        // With no devices there is nothing to collect, so the counts are reported at once and no
        // coroutine is started.
        if (enrolFirmwareDevices.isNullOrEmpty()) {
            finishUpdate()
            return
        } else {
            listener.updateDeviceNo(value)
        }

        // launch returns immediately, so runBlocking only wraps the start. The collector runs in
        // its own CoroutineScope, which is why reset() has to cancel enrollmentJob to stop it.
        runBlocking {
            enrollmentJob = CoroutineScope(Job()).launch {
                enrollmentSharedFlow
                    .onStart {
                        if (!enrolFirmwareDevices.isNullOrEmpty()) {
                            checkEnrollment(lockCount)
                        }
                    }
                    .collect {
                        // An index equal to noDevices means every lock has been handled. For
                        // example, with 3 devices, emitting 3 sends the pending list and ends the
                        // loop.
                        if (it < noDevices) {
                            checkEnrollment(it)
                        } else {
                            sendEnrollData()
                            updateEnrolInfo()
                        }
                    }
            }
        }
    }

    // Check enrolment of the lock at the given index
    private fun checkEnrollment(count: Int) {
        // Runs on the UI thread because it updates the listener and reads the shared lock state.
        mActivity?.runOnUiThread {
            if (!cancelOperation) {
                // Throws if count is outside the list; the flow only passes values below
                // noDevices.
                currentLiveLock = enrolFirmwareDevices!![count]
                val enrolled = isAlreadyEnrolled(currentLiveLock!!)
                val status = checkEnrolStatus(enrolled, currentLiveLock!!)
                listener.updateUI(getLockName(enrolled, currentLiveLock!!), cancelOperation)

                when (status) {
                    // Only posts the serial. Nothing here advances lockCount, so the loop stays on
                    // this lock until a later call reaches enrol() or moveNextOnFailEnrol().
                    LockEnrolStatus.NEW_ENROLL -> checkLockForNewEnrolment()
                    LockEnrolStatus.ALREADY_ENROLL -> alreadyEnroll()
                    LockEnrolStatus.ENROLL_IN_ANOTHER -> enrollInAnother()
                    else -> {}
                }

            } else {
                dismissDialog()
            }
        }
    }

    private fun newEnroll() {
        showProgress(true)
        // Re-checks that the lock is still in range. A null result counts as a failure for this
        // lock and moves on.
        currentLiveLock = lockIsPresent()
        if (currentLiveLock != null) {
            // The connection is made later by connectTimerTask, not here.
            connectTimer.resetTimer(connectTimerTask)
        } else {
            moveNextOnFailEnrol()
        }
    }

    private fun checkLockForNewEnrolment() {
        viewModel.lockSerialNo.postValue(currentLiveLock!!.serialNumber)
    }

    private fun enrolHere() {
        showProgress(true)
        currentLock = locksMap[currentLiveLock?.serialNumber]
        val encryptionKey = currentLock?.encryptionKey
        val fw108 = fwVersionOneZeroEight()

        // Firmware 1.0.8 or later needs the flag written with the stored key. Older firmware is
        // counted as skipped, and a missing key counts as a failure.
        if (encryptionKey != null && fw108) {
            connectToSetEnrolmentFlag(encryptionKey)
        } else if (encryptionKey != null && !fw108) {
            skippedItems.add(currentLiveLock!!.serialNumber)
            enrol()
        } else {
            moveNextOnFailEnrol()
        }
    }

    fun updateLockSiteSuccess() {
        // Called after the site change succeeds; records the lock as enrolled and advances.
        currentLiveLock?.let { enrolledItems.add(it.serialNumber) }
        enrol()
    }

    private fun enrol() {
        mActivity?.runOnUiThread {
            showProgress(false)
            if (!cancelOperation) {
                // listEnd is checked before lockCount is raised, so the final lock ends in
                // finishUpdate instead of emitting another index.
                if (!listEnd) {
                    lockCount += 1
                    listener.updateDeviceNo(value)
                    runBlocking {
                        emitEnrollmentData()
                    }
                } else {
                    finishUpdate()
                }
            } else {
                dismissDialog()
            }
        }
    }

    private fun enrolExistingLock() {
        currentLock = locksMap[currentLiveLock?.serialNumber]
        val encryptionKey = currentLock?.encryptionKey
        // With no local key, the serial is posted so the view model can look the lock up, as for a
        // new lock.
        if (encryptionKey != null) {
            connectToSetEnrolmentFlag(encryptionKey)
        } else {
            viewModel.lockSerialNo.postValue(currentLiveLock!!.serialNumber)
        }
    }

    fun getStoreInfo(name: String): String {
        return mActivity!!.getString(R.string.site, name)
    }

    /**
     * A null lock is enrolled as new; a lock with a non-empty key goes through the site
     * comparison; a lock with an empty key is enrolled fresh.
     */
    fun enrolmentKey(lock: ExistingLiveLock?) {
        lock?.apply {
            if (!encryptionKey.isNullOrEmpty()) {
                enrolAlreadyEnrolledLock(this)
            } else {
                newEnroll()
            }
        } ?: run {
            enrolLockAsNew()
        }
    }

    private fun enrolAlreadyEnrolledLock(registeredLock: ExistingLiveLock) {
        val enrollStatus = currentLiveLock?.enrolled ?: false
        val userType =
            dataModel!!.userData.value!!.userType.type

        // Store ids are compared without case. A super admin with a lock not flagged enrolled at
        // another store is skipped, any other user at another store goes to the site-move path,
        // and a lock at the same store is skipped.
        if (!enrollStatus &&
            userType.uppercase() == UserType.SUPER_ADMIN.value() &&
            dataModel?.siteData?.value?.storeId!!.uppercase() !=
            registeredLock.storeInfo.storeId.toString()
                .uppercase()
        ) {
            skipEnroll(false)
        } else if (dataModel?.siteData?.value?.storeId!!.uppercase() !=
            registeredLock.storeInfo.storeId.toString()
                .uppercase()
        ) {
            enrolAtNewSite(registeredLock)
        } else {
            skipEnroll(false)
        }
    }

    private fun enrolLockAsNew() {
        val enrollStatus = currentLiveLock?.enrolled ?: false
        val userType =
            dataModel!!.userData.value!!.userType.type

        // Older firmware and unflagged locks always enrol. A flagged lock enrols only for a super
        // admin with network access; all other cases are skipped.
        if (!fwVersionOneZeroEight()) {
            newEnroll()
        } else if (!enrollStatus && fwVersionOneZeroEight()) {
            newEnroll()
        } else if (enrollStatus && userType.uppercase() == UserType.SUPER_ADMIN.value()) {
            if (Utils.networkStatus(mActivity!!))
                newEnroll()
            else
                skipEnroll(false)
        } else {
            skipEnroll(false)
        }
    }

    private fun enrolAtNewSite(registeredLock: ExistingLiveLock) {
        // On older firmware, a remembered choice with applyAll is reused. Otherwise the user is
        // asked, through enrollExisting, with the lock name and its current site.
        if (!fwVersionOneZeroEight() && (enrollHere || skipEnroll) && applyAll) {
            enrollInAnother()
        } else {
            listener.enrollExisting(
                registeredLock.lockName,
                getStoreInfo(registeredLock.storeInfo.storeName)
            )
        }
    }

    // Write the enrolment flag to the lock if it is still present
    private fun connectToSetEnrolmentFlag(encryptionKey: String) {
        // A null result leaves currentLiveLock unchanged, so the failure branch below still refers
        // to the lock being processed.
        val lock = lockIsPresent()

        if (lock != null) {
            currentLiveLock = lock
            val fw108 = fwVersionOneZeroEight()
            // The flag is written only on firmware 1.0.8 or later to a lock not yet flagged; a
            // flagged lock on that firmware is counted as skipped.
            if (!currentLiveLock!!.enrolled && fw108) {
                connect(
                    currentLiveLock!!,
                    "SMART_LOCK_ACTION_SET_ENROLLMENT_FLAG",
                    encryptionKey
                )
            } else if (!fw108) {
                // Well, if not enrolled and firmware < 1.0.8 then enrollment has already occurred
                // during 1st connection
                enrolledItems.add(currentLiveLock!!.serialNumber)
                enrol()
            } else {
                skippedItems.add(currentLiveLock!!.serialNumber)
                enrol()
            }
        } else {
            if (!currentLiveLock!!.enrolled && fwVersionOneZeroEight()) {
                viewModel.deleteLockSerialNo.postValue(currentLiveLock!!.serialNumber)
            }
            moveNextOnFailEnrol()
        }
    }

    // Show progress on UI
    private fun showProgress(progress: Boolean) {
        // started is kept in step with the spinner so the base class can tell whether an operation
        // is running.
        started = progress
        listener.showProgress(progress)
    }

    private fun alreadyEnroll() {
        listener.alreadyEnroll()
        enrolHere()
    }

    private fun enrollInAnother() {
        // skip+applyAll skips silently and enrollHere+applyAll moves the site without asking;
        // otherwise the lock is enrolled with its stored key.
        if (skipEnroll && applyAll) {
            skippedItems.add(currentLiveLock!!.serialNumber)
            updateEnrolInfo()
        } else if (enrollHere && applyAll) {
            updateLockSite()
        } else {
            enrolExistingLock()
        }
    }

    fun skipEnroll(value: Boolean) {
        // value only sets applyAll; choosing skip always clears enrollHere, so just one remembered
        // choice is active.
        skipEnroll = true
        enrollHere = false
        applyAll = value
        skippedItems.add(currentLiveLock!!.serialNumber)
        updateEnrolInfo()
    }

    fun enrollHere(value: Boolean) {
        enrollHere = true
        skipEnroll = false
        applyAll = value
        // Unlike skipEnroll, this does not advance at once; the loop continues when
        // updateLockSiteSuccess or moveNextOnFailEnrol is called.
        updateLockSite()
    }

    private fun deleteExistingLock() {
        showProgress(true)
        currentLiveLock = lockIsPresent()
        if (currentLiveLock != null) {
            viewModel.deleteLockSerialNo.postValue(currentLiveLock!!.serialNumber)
        } else {
            moveNextOnFailEnrol()
        }
    }

    // Enrol at new site
    private fun updateLockSite() {
        showProgress(true)
        currentLiveLock = lockIsPresent()
        if (currentLiveLock != null) {
            dataModel?.userData?.value?.let { userData: User ->
                viewModel.updateLockSiteData.postValue(
                    UpdateLockSiteData(
                        serialNumber = currentLiveLock!!.serialNumber,
                        eventTime = System.currentTimeMillis(),
                        user = LockEnrollmentUser(
                            dalvarioId = userData.dalvarioId,
                            fullName = userData.fullName,
                            username = userData.username,
                            employeeId = userData.employeeId
                        ),
                        store = Store(storeId = dataModel?.siteData?.value?.storeId!!.toInt())
                    )
                )
            }
        } else {
            moveNextOnFailEnrol()
        }
    }

    fun deleteUpdate(delete: Boolean) {
        // Acts only when enrollHere is set, and then starts a new enrolment whatever delete is;
        // otherwise it does nothing.
        if (enrollHere && delete) {
            newEnroll()
        } else if (enrollHere && !delete) {
            newEnroll()
        }
    }

    private fun updateEnrolInfo() {
        // Shared exit for a lock: advance normally, or close the dialog if the user cancelled.
        if (!cancelOperation) {
            enrol()
        } else {
            dismissDialog()
        }
    }

    private fun getLockName(enrolled: Boolean, liveLock: LiveLock): String {
        val storedLockItem: Locks
        return if (enrolled) {
            // The !! relies on isAlreadyEnrolled having found this serial in locksMap.
            storedLockItem = locksMap[liveLock.serialNumber]!!
            storedLockItem.name
        } else {
            // New lock?
            val sn = liveLock.serialNumber
            // Shows only the last MAX_CHARS_DISPLAY_SN characters. If that were 4, serial
            // ABC123456 would show as "New Device, SN 3456". A shorter serial makes substring
            // throw.
            NEW_DEVICE + sn.substring(sn.length - Constants.MAX_CHARS_DISPLAY_SN, sn.length)
        }
    }

    override fun onEnrollmentDataReadComplete(enrollmentData: String) {
        addUnEnrolledLock(enrollmentData)
    }

    override fun onEnrollmentFlagWriteComplete(lock: LiveLock?, success: Boolean) {
        if (success) {
            enrolledItems.add(currentLiveLock!!.serialNumber)
            enrol()
        } else {
            moveNextOnFailEnrol()
            if (lock != null) {
                viewModel.deleteLockSerialNo.postValue(lock.serialNumber)
            }
        }
    }

    private fun sendEnrollData() {
        if (unEnrolledLocks.isNotEmpty()) {
            val user = dataModel?.userData?.value
            val siteData = dataModel?.siteData?.value
            viewModel.sendEnrollmentList(unEnrolledLocks, user, siteData)
        }
    }

    override val value: String
        get() {
            // Shows a 1-based position: with lockCount 0 and 3 devices, the resource is filled
            // with 1 and 3.
            return mActivity!!.getString(
                R.string.enroll_process_device,
                lockCount + 1,
                noDevices
            )
        }

    private fun isAlreadyEnrolled(liveLock: LiveLock): Boolean {
        // locksMap is cleared and getAuthorizedLocks is called, so a lock counts as enrolled here
        // only if it has a stored encryption key after that call.
        locksMap.clear()
        dataModel?.getAuthorizedLocks()
        val item = locksMap[liveLock.serialNumber]
        return item?.encryptionKey != null
    }

    private fun checkEnrolStatus(
        enrolled: Boolean,
        liveLock: LiveLock
    ): LockEnrolStatus {
        // A local key wins over the lock's own flag. A lock flagged enrolled without a local key
        // is taken as enrolled at another site.
        return if (enrolled) {
            LockEnrolStatus.ALREADY_ENROLL
        } else if (liveLock.enrolled) {
            LockEnrolStatus.ENROLL_IN_ANOTHER
        } else {
            LockEnrolStatus.NEW_ENROLL
        }
    }

    // Updated the list with server enrolment response
    fun updateLockStatus(lockList: List<EnrollmentResult>) {
        if (lockList.isEmpty()) {
            moveNextOnFailEnrol()
            return
        }

        // Matches the response by the current serial; the key it finds is kept in currentLockKey
        // for enrolTimerTask to write later.
        val lock = lockList.find { it.serialNumber == currentLiveLock!!.serialNumber }
        currentLockKey = lock?.encryptionKey
        if (lock == null || currentLockKey.isNullOrEmpty()) {
            moveNextOnFailEnrol()
            return
        }

        // All good with server response move to next phase
        unEnrolledLocks.clear()

        mActivity?.runOnUiThread {
            // Runs on the UI thread because it schedules the flag write or advances the loop.
            if (!currentLiveLock!!.enrolled && fwVersionOneZeroEight()) {
                // Write encryption key to lock
                enrolTimer.resetTimer(enrolTimerTask)
            } else {
                /**
                 * Well, if not enrolled and firmware < 1.0.8 then enrollment has already occurred
                 * during 1st connection
                 */
                enrolledItems.add(currentLiveLock!!.serialNumber)
                enrol()
            }
        }
    }

    fun moveNextOnFailEnrol() {
        // Clears the key so a later lock cannot be written with this lock's key.
        currentLockKey = null
        currentLiveLock?.let { failItems.add(it.serialNumber) }
        enrol()
    }

    override fun getDevices(): List<LiveLock> {
        // A lock the user selected limits the run to that one lock; otherwise every nearby lock is
        // processed.
        return dataModel?.selectedLiveLock?.let { mutableListOf(it) } ?: filterNearByLiveLock()
    }

    fun resetData() {
        reset()
    }

    override fun reset() {
        skipEnroll = false
        enrollHere = false
        applyAll = false
        enrolInAnother = false
        unEnrolledLocks.clear()
        // Cancelling the job ends the collector, so a later readEnrollmentCode starts with a fresh
        // collector.
        enrollmentJob?.cancel()
        enrollmentJob = null
        enrolTimer.stopTimer()
        connectTimer.stopTimer()
        super.reset()
    }

    override fun autoClose() {
        listener.autoClose()
    }

    override fun dismissDialog() {
        // True only with no failures and exactly one of the enrolled or skipped lists non-empty.
        // For example, 2 enrolled and 0 skipped gives true, but 1 enrolled and 1 skipped gives
        // false.
        val success = failItems.isNullOrEmpty() && ((skippedItems.isNullOrEmpty() && !enrolledItems.isNullOrEmpty())
                    || (!skippedItems.isNullOrEmpty() && enrolledItems.isNullOrEmpty()))
        reset()
        listener.dismissDialog()
        handleExit?.invoke(success)
    }

    override fun finishUpdate() {
        started = false
        // Reports the three result counts against the total devices without resetting state or
        // closing the dialog.
        listener.enrollmentInterrupt(failItems.size, enrolledItems.size, skippedItems.size, noDevices)
    }
}
