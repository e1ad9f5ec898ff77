/*
 * Room row for one lock found in a BLE scan, keyed by serial number, so re-inserting the same
 * serial replaces the earlier row. The Gson annotations map each field to a JSON key of the same
 * name.
 */
package com.dalvario.smartlock.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.dalvario.smartlock.common.model.BatteryHealth

/**
 * batteryHealth is stored as JSON text through DataConverter. status is a string, so "order by
 * status desc" in the DAO sorts it as text.
 */
@Entity(tableName = "bleList")
data class BleScanData(@PrimaryKey @Expose @SerializedName(value = "serialNumber") var serialNumber: String,
                       @Expose @SerializedName(value = "checkedAt") var checkedAt: Long,
                       @Expose @SerializedName(value = "status") var status: String? = "",
                       @Expose @SerializedName(value = "batteryHealth") var batteryHealth: BatteryHealth? = null,
                       @Expose @SerializedName(value = "latchStatus") var latchStatus: String? = null,
                       @Expose @SerializedName(value = "fwVersion") var fwVersion: String? = null)
