/*
 * Holds one enrollment zone's id, name and description, each mapped by Gson to its same-named JSON
 * property.
 */
package com.dalvario.smartlock.firmware.model.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class LockEnrollmentZone(
    @SerializedName("id") @Expose var id: String,
    @SerializedName("name") @Expose var name: String,
    @SerializedName("description") @Expose var description: String
)
