/*
 * Gson model that pairs a lock serial number and an event time with a LockEnrollmentUser and a
 * Store, all declared non-null and serialized under matching JSON keys.
 */
package com.dalvario.smartlock.lockdetails.model.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.dalvario.smartlock.firmware.model.data.LockEnrollmentUser

data class UpdateLockSiteData(

    @SerializedName("serialNumber")
    @Expose
    var serialNumber: String,

    @SerializedName("eventTime")
    @Expose
    var eventTime: Long,

    @SerializedName("user")
    @Expose
    var user: LockEnrollmentUser,

    @SerializedName("store")
    @Expose
    var store: Store
)
