package com.dalvario.smartlock.firmware

/**
 * An interface used for handling UI operations.
 */
interface EnrolFirmwareUIListener {
    /**
     * Resets the firmware update or enrollment UI
     */
    fun resetView()

    /**
     * Displays message
     */
    fun updateMessage(message: String)

    /**
     * Displays the number of added devices
     */
    fun updateDeviceNo(value: String)

    /**
     * Prepare for exit
     */
    fun prepareExit()

    /**
     * Adjust the UI when cancelling operation
     */
    fun dismissDialog()

    /**
     * Show progress view
     */
    fun showProgress(show: Boolean)

    /**
     * Automatically close enrolment dialog
     */
    fun autoClose()
}
