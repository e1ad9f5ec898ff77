/*
 * Room row for a lock awaiting enrollment, keyed by serialNo. The DAO's updateEnrolledLock flips
 * isEnrolled by that serial.
 */
package com.dalvario.smartlock.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * No field is nullable or has a default, so every value must be supplied when building a row.
 */
@Entity(tableName = "enrolledLocks")
data class EnrolledLockData(@PrimaryKey @Expose @SerializedName(value = "serialNo") var serialNo: String,
                            @Expose @SerializedName(value = "lockType") var lockType: String,
                            @Expose @SerializedName(value = "enrollmentCode") var enrollmentCode: String,
                            @Expose @SerializedName(value = "isEnrolled") var isEnrolled: Boolean
)
