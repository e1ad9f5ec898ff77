/*
 * Gson-mapped battery reading made of an integer value and the Long time it was checked.
 */
package com.dalvario.smartlock.common.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class BatteryHealth(

    @SerializedName("value")
    @Expose
    var value: Int,

    @SerializedName("checkedAt")
    @Expose
    var checkedAt:Long
)
