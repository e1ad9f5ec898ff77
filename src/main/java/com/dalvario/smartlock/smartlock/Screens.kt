/*
 * Enumerates every screen the smart lock flow can present, including NONE.
 */
package com.dalvario.smartlock.smartlock

enum class Screens {
    NONE,
    SPLASH,
    LOGIN,
    DASHBOARD,
    STORE_LIST,
    NFC,
    CAMERA,
    SCANNER,
    UNLOCK_CM_NFC,
    UNLOCK_BLE,
    UPDATE_DEVICE_SETTINGS
}
