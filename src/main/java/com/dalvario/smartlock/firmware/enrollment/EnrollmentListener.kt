/*
 * Enrollment hooks that the BLE base class calls from its observer; each one does nothing by
 * default, so implementers override only the ones they use.
 */
package com.dalvario.smartlock.firmware.enrollment

import com.dalvario.livelockapi.iot.LiveLock

interface EnrollmentListener {
    // device enrollment
    fun readEnrollmentData(lock: LiveLock) {}
    suspend fun emitEnrollmentData() {}
    fun onEnrollmentDataReadComplete(enrollmentData: String) {}
    fun onEnrollmentFlagWriteComplete(lock: LiveLock?, result: Boolean) {}
}
