package com.dalvario.smartlock.firmware.enrollment

import com.dalvario.smartlock.firmware.EnrolFirmwareUIListener

/**
 * Enrollment screen callbacks; finish and interrupt both report the same four counts.
 */
interface EnrollmentUIListener: EnrolFirmwareUIListener {
    fun updateUI(srNo: String, isNewEnroll: Boolean)
    fun enrollmentFinish(enrollmentFailed: Int, enrollWithAnotherAccount: Int, alreadyEnrolled: Int, currentEnrollCount: Int)
    fun enrollmentInterrupt(enrollmentFailed: Int, enrollWithAnotherAccount: Int, alreadyEnrolled: Int, currentEnrollCount: Int)
    fun enrollExisting(srNo: String, dashBoardUrl: String)
    fun alreadyEnroll()
    fun errorMessage(errorMessage:Int)
}
