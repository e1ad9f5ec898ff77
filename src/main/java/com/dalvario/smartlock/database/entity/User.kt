/*
 * Describes one user record that serves both as a Room table row and as a Gson-mapped JSON object,
 * so the same instance can be read from the server and saved locally. Each property carries its
 * JSON key through @SerializedName and is marked @Expose, while Room derives the table columns
 * from the constructor properties.
 */
package com.dalvario.smartlock.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.dalvario.smartlock.common.model.UserType

/**
 * Rows live in "usertable" and are keyed by id, stored in the column "identifier". digest and
 * enabled are stored under "authDigest" and "isAuthEnabled", and the other columns keep their
 * property names. JSON keys mix styles, such as "division_id" and "UserType", so they must match
 * the payload exactly.
 */
@Entity(tableName = "usertable")
data class User(
    @SerializedName("id")
    @Expose
    @PrimaryKey @ColumnInfo(name = "identifier")
    var id: String,

    @SerializedName("fullName")
    @Expose
    var fullName: String? = "",

    @SerializedName("username")
    @Expose
    var username: String? = "",

    @SerializedName("dalvarioId")
    @Expose
    var dalvarioId: Int,

    @SerializedName("employeeId")
    @Expose
    var employeeId: String,

    @SerializedName("firstName")
    @Expose
    var firstName: String? = "",

    @SerializedName("lastName")
    @Expose
    var lastName: String? = "",

    @SerializedName("middleName")
    @Expose
    var middleName: String? = null,

    @SerializedName("division_id")
    @Expose
    var divisionId: Int? = null,

    @SerializedName("region_id")
    @Expose
    var regionId: Int? = null,

    @SerializedName("store_id")
    @Expose
    var storeId: Int? = null,

    @SerializedName("notificationsEnabled")
    @Expose
    var notificationsEnabled: Boolean,

    @SerializedName("UserType")
    @Expose
    var userType: UserType,

    @SerializedName("shiftLength")
    @Expose
    var shiftLength: Long? = null,

    @SerializedName("sounder")
    @Expose
    var sounder: Boolean,

    @SerializedName("apiKey")
    @Expose
    var apiKey: String? = "",

    @SerializedName("digest")
    @Expose
    @ColumnInfo(name = "authDigest")
    var digest: String? = "",

    @SerializedName("sessionJobId")
    @Expose
    var sessionJobId: Long? = null,

    @SerializedName("enabled")
    @Expose
    @ColumnInfo(name = "isAuthEnabled")
    var enabled: Boolean,

    @SerializedName("manageDevices")
    @Expose
    var manageDevices: Boolean,

    @SerializedName("remoteOperation")
    @Expose
    var remoteOperation: Boolean,

    @SerializedName("can_enroll_kas")
    @Expose
    var canEnrollKas: Boolean
)
