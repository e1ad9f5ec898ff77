/*
 * Callbacks for an enrollment screen. The failed, new, skipped and total counts are reported both
 * when enrollment finishes and when it is interrupted.
 */
package com.dalvario.smartlock.firmware.enrollment

import com.dalvario.smartlock.firmware.EnrolFirmwareUIListener

interface EnrollmentUIListener: EnrolFirmwareUIListener {
    fun updateUI(name: String, cancelOperation: Boolean)
    fun enrollmentFinish(failCount: Int, newDeviceCount: Int, skippedCount: Int, total: Int)
    fun enrollmentInterrupt(failCount: Int, newDeviceCount: Int, skippedCount: Int, total: Int)
    fun enrollExisting(lockName: String, message: String)
    fun alreadyEnroll()
    fun errorMessage(errorMessage:Int)
}
