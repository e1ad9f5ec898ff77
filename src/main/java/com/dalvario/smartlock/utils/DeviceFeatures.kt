/*
 * Enumerates three device feature cases that differ in their NFC and scanner combination.
 */
package com.dalvario.smartlock.utils

enum class DeviceFeatures {
    NFC_SCANNER,
    ONLY_NFC,
    NO_NFC_SCANNER
}
