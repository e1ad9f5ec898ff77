/*
 * Gson-mapped audit record holding a user id, a Long event time, an integer store id and an event
 * type string, all required.
 */
package com.dalvario.smartlock.common.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AuditData(
    @SerializedName("userId")
    @Expose
    var userId: String,
    @SerializedName("eventTime")
    @Expose
    var eventTime: Long,
    @SerializedName("storeId")
    @Expose
    var storeId: Int,
    @SerializedName("eventType")
    @Expose
    var eventType: String
)
