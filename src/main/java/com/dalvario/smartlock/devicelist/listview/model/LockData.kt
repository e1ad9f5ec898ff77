/*
 * Holds one lock's name, address, battery, bond state and lock status, mapped by Gson annotations
 * to the identically named JSON keys.
 */
package com.dalvario.smartlock.devicelist.listview.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LockData(
    @Expose
    @SerializedName("deviceName")
    var deviceName: String,
    @Expose
    @SerializedName("address")
    var address: String,
    @Expose
    @SerializedName("batteryInfo")
    var batteryInfo: Int,
    @Expose
    @SerializedName("bondState")
    var bondState: Int,
    @Expose
    @SerializedName("lockStatus")
    var lockStatus: Boolean,
)
