/*
 * Runs a firmware update over a list of live locks one at a time, then may write an enrollment
 * flag on each. update() asks for a version if none is set, downloads the firmware bytes when none
 * are held, or emits the current lockCount into a shared flow. downloadComplete stores the bytes
 * and starts a coroutine that collects that flow and calls fwUpdate for each index below
 * noDevices. OTA, connection and flag callbacks lead to setEnrolFlag or nextLock, which increments
 * lockCount and calls update() again, so the flow moves the loop forward. reset clears the
 * version, bytes, timer and collector job.
 */
package com.dalvario.smartlock.firmware.update

import com.dalvario.livelockapi.iot.LiveLock
import com.dalvario.smartlock.R
import com.dalvario.smartlock.common.model.Locks
import com.dalvario.smartlock.firmware.enrollment.DalvaRioLiveLock
import com.dalvario.smartlock.firmware.model.EnrolFirmwareViewModel
import com.dalvario.smartlock.login.model.FirmwareData
import com.dalvario.smartlock.smartlock.model.LiveAccessState
import com.dalvario.smartlock.utils.Constants
import com.dalvario.smartlock.utils.TimerScheduler
import java.util.TimerTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class FirmwareUpdate(val viewModel: EnrolFirmwareViewModel): DalvaRioLiveLock() {
    lateinit var listener: FirmwareUpdateUIListener
    var fwVersion: FirmwareData? = null
    /**
     * The one buffered slot lets emit return at once while the collector is still busy; a second
     * pending index would make emit suspend.
     */
    private val firmwareUpdateSharedFlow = MutableSharedFlow<Int>(extraBufferCapacity = 1)
    private var firmwareUpdateJob: Job? = null
    private var previousDeviceName = ""
    val firmwareTimer: TimerScheduler = TimerScheduler(Constants.FIRMWARE_ENROLL_FLAG_PERIOD)
    private var currentLockMap: HashMap<String, Locks>? = null

    private val locksRequiredFwUpdate get() = dataModel?.getAuthorizedLiveLocks()

    /**
     * When it fires, it hides the progress view and tries to connect again to set the enrollment
     * flag on the current lock.
     */
    private val fwTimerTask: TimerTask get() = object : TimerTask() {
        override fun run() {
            listener.showProgress(false)
            connectToSetEnrolmentFlag()
        }
    }


    private fun startFwUpdate() {
        noDevices = enrolFirmwareDevices?.size ?: 0
        lockCount = 0
        currentLockMap = locksMap
        // The map is read with !!, so a null locksMap throws when devices exist. With 0 devices,
        // finishUpdate reports the counts at once.
        if (noDevices != 0 && currentLockMap!!.isNotEmpty()) {
            // runBlocking only wraps launch on a new scope with no dispatcher, so it returns right
            // after launching; the collector runs on the default dispatcher.
            runBlocking {
                firmwareUpdateJob = CoroutineScope(Job()).launch {
                    firmwareUpdateSharedFlow
                        .onStart {
                            // onStart handles the first lock at lockCount 0 before any emit
                            // arrives; later indexes come from emitNextFwUpdateLock.
                            if (enrolFirmwareDevices != null && enrolFirmwareDevices?.isNotEmpty() == true) {
                                fwUpdate(lockCount)
                            }
                        }.collect {
                            // With noDevices 3, an emitted 3 is ignored, so indexing never passes
                            // the list end.
                            if (it < noDevices) {
                                fwUpdate(it)
                            }
                        }
                }
            }
        } else {
            finishUpdate()
        }
    }

    private fun fwUpdate(count: Int) {
        if(!cancelOperation) {
            // fwUpdate needs both a lock from lockIsPresent and a key from the lock map; if either
            // is missing it goes to the retry path.
            currentLiveLock = enrolFirmwareDevices!![count]
            val lock = lockIsPresent()
            val key = getKey(lock)
            if(lock != null && key != null) {
                // A lock already on fwVersion is recorded as skipped, and no OTA starts for it.
                if(fwVersion != null && !lock.fwVersion.value.equals(fwVersion!!.version)) {
                    mActivity?.runOnUiThread {
                        listener.updateUI(currentLock, cancelOperation)
                    }
                    currentLiveLock = lock
                    connect(lock, "SMART_LOCK_ACTION_FW", 250, key)
                } else {
                    skippedItems.add(lock.serialNumber)
                    nextLock()
                }
            } else {
                tryFwUpdateOneMoreTime(currentLiveLock!!)
            }
        } else {
            dismissDialog()
        }
    }

    private fun connectToSetEnrolmentFlag() {
        val lock = lockIsPresent()
        val key = getKey(lock)
        if(lock != null && key != null) {
            currentLiveLock = lock
            // The flag is only written when the lock is not yet enrolled and
            // fwVersionOneZeroEight() holds; otherwise the loop simply advances.
            if(lock.enrolled || !fwVersionOneZeroEight()) {
                nextLock()
                return
            }
            connect(lock, "SMART_LOCK_ACTION_SET_ENROLLMENT_FLAG", key)
        } else {
            nextLock()
        }
    }

    /**
     * Also sets currentLock as a side effect; onConnectionFail later compares against it. With a
     * null lock, the key of the lock matched before is returned.
     */
    private fun getKey(lock: LiveLock?): String? {
        if (lock != null)
            currentLock = currentLockMap!!.get(lock.serialNumber)
        return currentLock?.encryptionKey
    }

    override fun otaProgress(lock: LiveLock?, packetsSent: Int, totalPackets: Int) {
        listener.currentProgress(packetsSent)
    }

    override fun otaStarted(lock: LiveLock?, maxPacketSize: Int, totalPackets: Int, totalFWSize: Int) {
        started = true
        listener.progressMax(totalPackets)
    }

    override fun otaCompleted(lock: LiveLock?, result: Boolean) {
        // A failed OTA retries; a success records the serial before moving to the enrollment-flag
        // step.
        if (!result) return tryFwUpdateOneMoreTime(lock!!)
        enrolledItems.add(currentLiveLock!!.serialNumber)
        setEnrolFlag(lock!!)
    }

    override fun onConnectionFail(lock: LiveLock)
    {
        // Only failures of the current lock during the FIRMWARE_UPDATE state are handled. If its
        // version already matches the target, the update is treated as applied and the flag step
        // follows.
        if (lock.serialNumber == currentLock?.serialNumber && dataModel!!.liveAccessState == LiveAccessState.FIRMWARE_UPDATE) {
            if (!lock.fwVersion.value.equals(fwVersion?.version)) {
                tryFwUpdateOneMoreTime(lock)
                return
            }
            setEnrolFlag(lock)
        }
    }

    override fun onEnrollmentFlagWriteComplete(lock: LiveLock?, result: Boolean) {
        nextLock()
    }

    override suspend fun emitNextFwUpdateLock() {
        firmwareUpdateSharedFlow.emit(lockCount)
    }

    override val value: String get() {
        // With lockCount 0 and noDevices 3, the string gets the arguments 1 and 3.
        return mActivity!!.getString(R.string.fw_updating_device, lockCount + 1, noDevices)
    }

    fun downloadComplete(fileBytes: ByteArray?) {
        listener.hideProgressBar()
        if (fileBytes == null || fileBytes.isEmpty()) {
            dismissDialog()
            mActivity!!.showMessage(R.string.fw_error)
        } else {
            fwData = fileBytes
            startFwUpdate()
        }
    }

    /**
     * Order matters: the version must be known before downloading, and the bytes must be present
     * before an index is emitted to the collector.
     */
    fun update() {
        if (fwVersion == null) {
            viewModel.firmwareVersion.postValue(true)
            return
        }
        if (fwData == null) {
            listener.showFwVersion()
            downLoadFirmware(url + "embeddedv1/live-lock-firmware")
            return
        }
        listener.showFwVersion()
        runBlocking {
            emitNextFwUpdateLock()
        }
    }

    private fun setEnrolFlag(lock: LiveLock) {
        if(lock.enrolled || !fwVersionOneZeroEight()) {
            nextLock()
        } else {
            // The timer is restarted with a new task each time, since the getter builds a fresh
            // one.
            mActivity?.runOnUiThread {
                listener.showProgress(true)
                firmwareTimer.resetTimer(fwTimerTask)
            }
        }
    }

    private fun downLoadFirmware(link: String) {
        Thread { viewModel.downloadFirmware(link) }.start()
    }

    /**
     * Runs on the UI thread. Resetting oneMoreTryUpdateCount gives each lock its own retry budget
     * before update() emits the next index.
     */
    private fun nextLock() {
        mActivity?.runOnUiThread {
            started = false
            if(!cancelOperation) {
                if (!listEnd) {
                    listener.resetView()
                    lockCount++
                    oneMoreTryUpdateCount = 0
                    update()
                } else {
                    listener.firmwareUpdateFinish(failItems.size, enrolledItems.size, skippedItems.size, noDevices)
                }
            } else {
                dismissDialog()
            }
        }
    }

    override fun getDevices(): List<LiveLock>? {
        // A selected lock is updated alone; otherwise the authorized live locks are used.
        return dataModel?.selectedLiveLock?.let {
            mutableListOf(it)
        } ?: locksRequiredFwUpdate
    }

    fun resetData() {
        reset()
    }

    override fun reset() {
        fwVersion = null
        fwData = null
        // The getter makes a new task on every read, so the timer is stopped with the one it holds.
        firmwareTimer.stopTimer()
        // Cancelling stops the collector, so the next startFwUpdate launches a new one.
        firmwareUpdateJob?.cancel()
        firmwareUpdateJob = null
        previousDeviceName = ""
        super.reset()
    }

    override fun dismissDialog() {
        reset()
        mActivity?.runOnUiThread {
            listener.resetView()
            listener.dismissDialog()
        }
        handleExit?.invoke(false)
    }

    fun updateDeviceCount() = listener.updateDeviceNo(value)

    override fun autoClose() {
        listener.autoClose()
    }
    private fun filterFWUpdate(fwVersion: String) : List<LiveLock> = filterEnrolledDevices().filter {
        !it.fwVersion.value.equals(fwVersion)
    }

    private fun tryFwUpdateOneMoreTime(lock: LiveLock) {
        // Counts 0, 1 and 2 each give another attempt, three retries after the first try; at 3 the
        // lock is marked failed. Higher values match no branch.
        when {
            oneMoreTryUpdateCount < 3 -> {
                oneMoreTryUpdateCount++
                fwUpdate(lockCount)
            }
            oneMoreTryUpdateCount == 3 -> {
                allTryFailed(lock)
            }
        }
    }

    private fun allTryFailed(lock: LiveLock) {
        previousDeviceName = currentLock?.name ?: ""
        failItems.add(lock.serialNumber)
        // Removing the serial undoes any success recorded for it earlier, so it is counted only as
        // failed.
        enrolledItems.remove(lock.serialNumber)
        // When only one device is in the run, a failure ends the whole update instead of moving to
        // a next lock.
        if (noDevices == 1) {
            started = false
            finishUpdate()
        } else {
            listener.firmwareUpdateFailUI(previousDeviceName, cancelOperation)
            nextLock()
        }
    }

    override fun finishUpdate() {
        started = false
        listener.firmwareUpdateFinish(failItems.size, enrolledItems.size, skippedItems.size, noDevices)
    }
}
