package com.dalvario.smartlock.lockdetails

import com.dalvario.smartlock.utils.Constants

/**
 * Timer periods of the lock screens, in milliseconds.
 */
enum class TimeConstants(val value: Long) {
    /**
     * The period is set in Constants, so changing it there changes this value.
     */
    MANUAL_UNLOCK_TIMEOUT(Constants.MANUAL_UNLOCK_TIMER_PERIOD)
}
