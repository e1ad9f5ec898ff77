/*
 * Callback contract between the device list and the sheet hosting it.
 */
package com.dalvario.smartlock.devicelist

interface DeviceSelectionListener {
    fun onDeviceSelected(device: Any)
    fun dismissDialog()
}
