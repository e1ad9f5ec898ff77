/*
 * Declares callbacks for a lock's disconnection, connection failure and OTA start, progress and
 * completion, each with an empty default body, so implementers override only what they need;
 * emitNextFwUpdateLock suspends and must be called from a coroutine.
 */
package com.dalvario.smartlock.firmware.update

import com.dalvario.livelockapi.iot.LiveLock

interface FirmwareUpdateListener {
    fun onLockDisconnected(lock: LiveLock) {
    }

    fun otaStarted(
        lock: LiveLock?,
        maxPacketSize: Int,
        totalPackets: Int,
        totalFWSize: Int,
    ) {
    }

    fun otaProgress(lock: LiveLock?, packetsSent: Int, totalPackets: Int) {
    }

    fun otaCompleted(lock: LiveLock?, result: Boolean) {
    }

    fun onConnectionFail(lock: LiveLock) {
    }
    suspend fun emitNextFwUpdateLock() {
    }
}
