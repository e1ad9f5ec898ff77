/*
 * Abstract fragment base that parses lock enrollment JSON, sends the pending entries through
 * enrolFwViewModel, and reacts to the result. initEnrolmentObserver should run before the send so
 * the LOADING status arms the observer. A successful result with data removes the observer. Then
 * it either posts the unauthorised screen state or, after getLockInfo returns, calls
 * connectDevice.
 */
package com.dalvario.smartlock.lockdetails

import androidx.lifecycle.LifecycleOwner
import com.dalvario.live.network.Resource
import com.dalvario.smartlock.firmware.model.data.LockEnrollmentData
import com.dalvario.smartlock.utils.LogType
import com.dalvario.smartlock.utils.Utils
import org.json.JSONObject

abstract class SingleEnrolmentHelper : LockStatusFragment() {

    companion object {
        const val SMART_LOCK_ACTION_UNLOCK: String = "SMART_LOCK_ACTION_UNLOCK"
        const val SMART_LOCK_ACTION_GET_ENROLLMENT: String =
            "SMART_LOCK_ACTION_GET_ENROLLMENT"
    }

    /**
     * Entries are only appended and never removed here, so each send passes every entry parsed so
     * far, earlier ones included.
     */
    private val unEnrolledLocks by lazy { mutableListOf<LockEnrollmentData>() }
    protected var intentAction: String? = null
    var testEncryption = true


    fun initEnrolmentObserver() {
        // Observation is set up on the UI thread, since LiveData observe must be called from the
        // main thread.
        // A result of an earlier enrolment is skipped until this one's LOADING arrives.
        var requested = false
        mActivity.runOnUiThread {
            enrolFwViewModel.singleDeviceEnrollmentEvent.observe(viewLifecycleOwner) { resource ->
                if (resource.status == Resource.Status.LOADING) requested = true
                // A LOADING emission sets requested and then falls into the empty else branch;
                // SUCCESS with null data is ignored and leaves the observer attached.
                if (requested) when (resource.status) {
                    Resource.Status.SUCCESS, Resource.Status.SUCCESS_NO_DATA -> {
                        val data = resource.data
                        if (data != null) {
                            showCurrentState()
                        }
                    }

                    Resource.Status.ERROR ->
                        Utils.logMessage(LogType.error, "EnrollmentEvent ${resource.status}")

                    else -> {
                    }
                }
            }
        }
    }

    private fun showCurrentState() {
        // Detaching here stops later emissions from repeating the state handling;
        // initEnrolmentObserver must be called again to react to another enrollment.
        enrolFwViewModel.singleDeviceEnrollmentEvent.removeObservers(viewLifecycleOwner)
        if (dataModel.unAuthorizedDevice) {
            handleLockInfoReceivedForUnauthorizedLock()
        } else {
            getLockInfo {
                handleLockInfoReceivedForAuthorizedLock()
            }
        }
    }

    protected open fun connectDevice() {
        // Subclasses override this to connect to the lock.
    }

    private fun handleLockInfoReceivedForAuthorizedLock() {
        connectDevice()
    }

    private fun handleLockInfoReceivedForUnauthorizedLock() {
        screenState.postValue(LockState.UNAUTHORISED)
    }

    protected fun addUnEnrolledLock(enrollmentData: String) {
        val parsedData = parseEnrollmentData(enrollmentData)
        parsedData?.let {
            unEnrolledLocks.add(it)
        }
        // The send runs even when parsing returned null, so a bad string still resends any earlier
        // entries.
        sendEnrollData()
    }

    private fun parseEnrollmentData(data: String): LockEnrollmentData? {
        var json: JSONObject? = null
        try {
            json = JSONObject(data)
        } catch (e: Exception) {
            // Data that is not valid JSON yields no enrollment entry.
        }
        if (json == null)
            return null
        // getString throws if Serial, Type or Install is missing, and this is outside the try, so
        // the exception reaches the caller of addUnEnrolledLock.
        val serial = json.getString("Serial")
        val type = json.getString("Type")
        val install = json.getString("Install")
        // The timestamp is the parse time in milliseconds since the epoch, not when the lock
        // reported its data.
        val unixTimestamp = System.currentTimeMillis()
        return LockEnrollmentData(serial, type, install, unixTimestamp)
    }

    private fun sendEnrollData() {
        // An empty list skips the call, for example when the very first string fails to parse.
        if (unEnrolledLocks.isNotEmpty()) {
            enrolFwViewModel.sendSingleDeviceEnrollment(
                unEnrolledLocks,
                dataModel.userData.value,
                dataModel.siteData.value
            )
        }
    }

}
