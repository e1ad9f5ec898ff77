/*
 * Identifies the user behind an enrollment by dalvarioId and employeeId, with fullName and
 * username optional.
 */
package com.dalvario.smartlock.firmware.model.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The empty-string defaults cover Kotlin callers only, and null stays a valid value for both
 * fields.
 */
data class LockEnrollmentUser(
        @SerializedName("dalvarioId") @Expose
        var dalvarioId: Int,
        @SerializedName("fullName") @Expose
        var fullName: String? = "",
        @SerializedName("username") @Expose
        var username: String? = "",
        @SerializedName("employeeId") @Expose
        var employeeId: String
)
