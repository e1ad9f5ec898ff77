/*
 * Three NFC hardware states: on, off, or absent.
 */
package com.dalvario.smartlock.utils

enum class NFCStatus {
        ENABLED,
        DISABLED,
        NOT_SUPPORTED
    }
