/*
 * Identifies a single lock in remote JSON messages by its serial number alone.
 */
package com.dalvario.smartlock.remote.model.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RemoteLock(
        @SerializedName("serialNumber")
        @Expose
        var serialNumber: String
)
