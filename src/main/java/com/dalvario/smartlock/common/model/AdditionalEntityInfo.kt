/*
 * Gson-mapped holder for an optional battery health record and a latch status string that defaults
 * to empty.
 */
package com.dalvario.smartlock.common.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AdditionalEntityInfo(
    @SerializedName("batteryHealth")
    @Expose
    var batteryHealth: BatteryHealth? = null,

    @SerializedName("latchStatus")
    @Expose
    var latchStatus:String? = "",
)
