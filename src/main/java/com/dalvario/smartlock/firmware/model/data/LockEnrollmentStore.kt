/*
 * Identifies a store by numeric id and name for both enrollment and live-lock records.
 */
package com.dalvario.smartlock.firmware.model.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * storeId defaults to 0 only for Kotlin callers that omit it.
 */
data class LockEnrollmentStore(
        @SerializedName("storeId") @Expose
        var storeId: Int = 0,
        @SerializedName("storeName") @Expose
        var storeName: String
) {
}
