/*
 * Describes one lock entry in an enrollment payload: its serial number, type, enrolment code and
 * event time.
 */
package com.dalvario.smartlock.firmware.model.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * eventTime is a primitive Long, so a missing key leaves it at 0.
 */
data class LockEnrollmentData(
        @SerializedName("serialNumber") @Expose
        var serialNumber: String,
        @SerializedName("type") @Expose
        var type: String,
        @SerializedName("enrolmentCode") @Expose
        var enrolmentCode: String,
        @SerializedName("eventTime") @Expose
        var eventTime: Long
)
