/*
 * Two log severity levels.
 */
package com.dalvario.smartlock.utils

enum class LogType {
    info,
    error
}
