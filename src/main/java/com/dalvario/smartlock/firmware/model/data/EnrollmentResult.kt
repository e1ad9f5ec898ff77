/*
 * Holds the outcome for one lock read from JSON: its serial number, a status string and an
 * encryptionKey that may be null.
 */
package com.dalvario.smartlock.firmware.model.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class EnrollmentResult(
        @SerializedName("serialNumber") @Expose
        var serialNumber: String,
        @SerializedName("encryptionKey") @Expose
        var encryptionKey: String?,
        @SerializedName("status") @Expose
        var status: String
) {
}
