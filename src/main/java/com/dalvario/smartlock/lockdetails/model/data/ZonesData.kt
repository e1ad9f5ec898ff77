/*
 * Gson model for one zone: JSON "id" and "name" map to zoneId and zoneName, while description and
 * store_id default to empty strings when Kotlin callers omit them.
 */
package com.dalvario.smartlock.lockdetails.model.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ZonesData(

    @SerializedName("id")
    @Expose
    var zoneId: String,

    @SerializedName("name")
    @Expose
    var zoneName: String,

    @SerializedName("description")
    @Expose
    var description: String? = "",

    @SerializedName("store_id")
    @Expose
    var storeId: String? = ""
)
