/*
 * Because this is a getter, each read builds a new TimerScheduler(5000L), and callers never share
 * one instance.
 */
package com.dalvario.smartlock.lockdetails

import com.dalvario.smartlock.utils.TimerScheduler

val manualUnlockTimer
    get() = TimerScheduler(5000L)
