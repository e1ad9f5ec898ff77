/*
 * Gson-mapped device record of four required strings, where the zone id is read from and written
 * to the JSON key "ZoneId" with a capital Z.
 */
package com.dalvario.smartlock.common.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class DeviceDetails(

    @SerializedName("serialNumber")
    @Expose
    var serialNumber:String,

    @SerializedName("description")
    @Expose
    var description:String,

    @SerializedName("name")
    @Expose
    var name:String,

    @SerializedName("ZoneId")
    @Expose
    var zoneId:String,
)
