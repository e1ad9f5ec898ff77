/*
 * Connects to a lock by serial number and install key and unlocks it for the remote-bridge flow.
 * If the lock is not discovered yet, it retries on a timer. connectDevice either connects right
 * away or starts a timer whose ticks call checkReUnlock. checkReUnlock connects once per attempt,
 * using connectiontryied as a guard. After connecting, the lock is unlocked. onUnlockComplete
 * stops the timer, disconnects and records the result on the activity's model.
 */
package com.dalvario.smartlock.remote.bridge

import com.dalvario.livelockapi.ble.LiveLockDiscoveryManager
import com.dalvario.livelockapi.iot.LiveLock
import com.dalvario.livelockapi.iot.LiveLockObserver
import com.dalvario.livelockapi.iot.LiveLockType
import com.dalvario.smartlock.smartlock.SmartLockHelperActivity
import com.dalvario.smartlock.smartlock.model.LiveAccessState
import com.dalvario.smartlock.utils.Constants
import com.dalvario.smartlock.utils.EventError
import com.dalvario.smartlock.utils.EventMode
import com.dalvario.smartlock.utils.EventResult
import com.dalvario.smartlock.utils.TimerScheduler
import java.util.TimerTask

class RemoteBridgeHelper : LiveLockObserver {

    /**
     * Set only by newInstance; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var mActivity: SmartLockHelperActivity

    var serialNo:String? = null
    var installKey:String? = null
    /**
     * Counts timer ticks, and 0 means the retry timer has not started. With STOP_TIMER at 100,
     * checkReUnlock runs 100 times and the 101st tick stops the timer.
     */
    var timerCount = 0
    /**
     * Set before a connect call from checkReUnlock so later ticks do not connect again; the
     * failure and disconnect callbacks clear it.
     */
    var connectiontryied = false

    var unlockTimer = TimerScheduler(Constants.TIMER_DELAY, Constants.REMOTE_BRIDGE_UNLOCK_PERIOD)


    companion object {
        private const val STOP_TIMER = 100
        fun newInstance(activity: SmartLockHelperActivity): RemoteBridgeHelper {
            val res = RemoteBridgeHelper()
            res.mActivity = activity
            return res
        }
    }

    /**
     * Each call builds a fresh task, because resetTimer gets a new TimerTask every time it is
     * used.
     */
    private fun getUnLockRBTimerTask(): TimerTask {
        return object : TimerTask() {
            override fun run() {
                if (timerCount == STOP_TIMER) {
                    unlockTimer.stopTimer()
                } else {
                    timerCount += 1
                    checkReUnlock()
                }
            }
        }
    }



    /**
     * Resets the tick count and the attempt flag on every call, so a new device starts a full
     * retry cycle.
     */
    fun connectDevice(serialNo: String, installKey: String) {
        val liveLock = LiveLockDiscoveryManager.getInstance().getLiveLock(serialNo)
        this.serialNo = serialNo
        this.installKey = installKey
        timerCount = 0
        connectiontryied = false
        if (liveLock != null && installKey.isNotEmpty() && !connectiontryied) {
            liveLock.connect(mActivity, this, installKey)
        } else {
            // Lock not available yet: retry the connection periodically until it is found
            unlockTimer.resetTimer(getUnLockRBTimerTask())
        }
    }

    /**
     * Connects only while the model is still in REMOTE_BRIDGE state, so the retries stop acting
     * once the user leaves that mode.
     */
    fun checkReUnlock() {
        val liveLock = LiveLockDiscoveryManager.getInstance().getLiveLock(serialNo)
        if (liveLock != null && mActivity.model.liveAccessState == LiveAccessState.REMOTE_BRIDGE) {
            if (installKey != null && serialNo != null && !connectiontryied) {
                connectiontryied = true
                liveLock.connect(mActivity, this, installKey!!)
            }
        }
    }

    override fun onConnected(liveLock: LiveLock?) {
        mActivity.runOnUiThread {
            liveLock?.unlock(Constants.LOCK_TIME_OUT)
        }
    }

    /**
     * Clearing the flag lets the next tick try again; the timer is started here only if it has not
     * ticked yet, as after a direct connect from connectDevice.
     */
    override fun onConnectionFailure(LiveLock: LiveLock) {
        connectiontryied = false
        if (timerCount == 0)
            unlockTimer.resetTimer(getUnLockRBTimerTask())
    }

    /**
     * Clearing serialNo and installKey means later timer ticks find no key and skip connecting.
     */
    override fun onDisconnected(liveLock: LiveLock) {
        connectiontryied = false
        serialNo = null
        installKey = null
    }

    override fun onSetAdvertisementRateComplete(LiveLock: LiveLock, result: Boolean) {

    }

    override fun onSetUnlockTimeoutComplete(LiveLock: LiveLock, result: Boolean) {

    }

    override fun onSetEnrolmentFlagComplete(LiveLock: LiveLock, result: Boolean) {

    }

    /**
     * Stops retries and drops the connection before reporting. A false result is recorded as
     * Locked, always with NoError.
     */
    override fun onUnlockComplete(liveLock: LiveLock?, result: Boolean) {
        unlockTimer.stopTimer()
        liveLock?.disconnect()
        mActivity.runOnUiThread {
            if (liveLock != null) {
                mActivity.model.updateUnlockTransaction(
                    lock = liveLock,
                    eventMode = EventMode.REMOTE_BRIDGE,
                    result = if (result) EventResult.Unlocked else EventResult.Locked,
                    error = EventError.NoError,
                    latchStatus = ""
                )
            }
        }
    }

    override fun onOTAProgress(liveLock: LiveLock, packetsSent: Int, totalPackets: Int) {

    }

    override fun onOTAComplete(liveLock: LiveLock, result: Boolean) {

    }

    override fun onOTAStarted(liveLock: LiveLock, maxPacketSize: Int, totalPackets: Int, totalFWSize: Int) {

    }

    override fun onEnrollmentDataReadComplete(liveLock: LiveLock?, success: Boolean, enrollmentData: String?) {

    }

    override fun onPropertyReadComplete(
        liveLock: LiveLock,
        success: Boolean,
        type: LiveLockType,
        advertisementRate: Int,
        lockTimeout: Int
    ) {

    }
}
