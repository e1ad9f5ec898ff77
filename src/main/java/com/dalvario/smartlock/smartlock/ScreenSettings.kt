/*
 * Enumerates the settings screens for camera, NFC, scanner and Bluetooth.
 */
package com.dalvario.smartlock.smartlock

enum class ScreenSettings {
    CAMERA,
    NFC,
    SCANNER,
    BLUETOOTH
}
