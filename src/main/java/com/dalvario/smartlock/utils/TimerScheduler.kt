/*
 * Runs one java.util.TimerTask through a Timer, either once after timerDelay or repeatedly every
 * timerPeriod ms when the period is positive. timerTaskScheduled blocks a second start. stopTimer
 * cancels and clears everything, so the next start builds a fresh Timer. resetTimer is stop
 * followed by start.
 */
package com.dalvario.smartlock.utils

import java.util.Timer
import java.util.TimerTask

class TimerScheduler(
    private var timerDelay: Long,
    private var timerPeriod: Long = 0
) {

    private var timer: Timer? = null
    private var timerTask: TimerTask? = null

    private var timerTaskScheduled: Boolean = false

    fun startTimer(task: TimerTask) {

        // While a task is scheduled, further startTimer calls are ignored, even with a different
        // task.
        if (!timerTaskScheduled) {
            timer = Timer()
            timerTask = task
            if (timerPeriod > 0) {
                timer?.schedule(task, timerDelay, timerPeriod)
            } else {
                timer?.schedule(task, timerDelay)
            }

            timerTaskScheduled = true
        }
    }

    fun stopTimer() {
        timerTask?.cancel()
        timerTask = null
        timer?.cancel()
        timer = null
        timerTaskScheduled = false
    }

    /**
     * Needs a new TimerTask instance, since Timer rejects a task that was already scheduled or
     * cancelled.
     */
    fun resetTimer(task: TimerTask) {
        stopTimer()
        startTimer(task)
    }
}
