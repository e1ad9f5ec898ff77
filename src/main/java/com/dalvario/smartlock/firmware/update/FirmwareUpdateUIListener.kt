/*
 * Adds abstract UI callbacks to EnrolFirmwareUIListener for a progress bar (maximum, current
 * value, hiding), version display, per-lock updates, failure display and a final tally of failed,
 * new, skipped and total counts; implementers must define each one.
 */
package com.dalvario.smartlock.firmware.update

import com.dalvario.smartlock.common.model.Locks
import com.dalvario.smartlock.firmware.EnrolFirmwareUIListener

interface FirmwareUpdateUIListener : EnrolFirmwareUIListener {
    fun progressMax(value: Int)
    fun currentProgress(value: Int)
    fun hideProgressBar()
    fun showFwVersion()
    fun updateUI(currentLock: Locks?, cancelOperation: Boolean)
    fun firmwareUpdateFinish(
        failCount: Int,
        newDeviceCount: Int,
        skippedCount: Int,
        total: Int
    )

    fun firmwareUpdateFailUI(name: String?, cancelOperation: Boolean)
}
