/*
 * Three enrollment states that can be reported for a lock.
 */
package com.dalvario.smartlock.firmware.enrollment

enum class LockEnrolStatus {
    NEW_ENROLL,
    ALREADY_ENROLL,
    ENROLL_IN_ANOTHER
}
