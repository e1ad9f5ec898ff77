/*
 * Chooses the dialog's page, stored in the fragment arguments as a Serializable enum.
 */
package com.dalvario.smartlock.firmware

enum class EnrolScreen {
    ENROL, FIRMWARE
}
