/*
 * Wraps a DeviceDetails object under the "payload" key, so Gson serializes it as one nested
 * object.
 */
package com.dalvario.smartlock.lockdetails.updatelockdetails.model.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.dalvario.smartlock.common.model.DeviceDetails

data class UpdateDeviceDetailsData(
        @Expose
        @SerializedName("payload")
        var payload: DeviceDetails
)
