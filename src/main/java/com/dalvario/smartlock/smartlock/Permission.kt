/*
 * Enumerates the permission kinds the smart lock screens can request.
 */
package com.dalvario.smartlock.smartlock

enum class Permission {
    CAMERA,
    FINE_LOCATION,
    DEVICE_LOCATION,
    BLUETOOTH,
    NFC,
    // blue tooth
    BLUETOOTH_SCAN_AND_CONNECT
}
