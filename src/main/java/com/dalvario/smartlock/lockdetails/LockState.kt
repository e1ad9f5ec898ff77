/*
 * Lists the states the lock screen can be in; the connection and unlock code posts them through
 * screenState.
 */
package com.dalvario.smartlock.lockdetails

enum class LockState {
    LOADING,
    CONNECTED,
    UNLOCK,
    LOCKED,
    LOW_BATTERY,
    UNAUTHORISED,
    TIMEOUT,
    UNLATCHED,
    REMOTE_OPERATION,
    ENROLLMENT_ERROR,
    DEVICE_NOT_FOUND
}
