/*
 * Gson-mapped lock record in which only the serial number and name are required, and Kotlin
 * construction gives the other fields empty strings or null.
 */
package com.dalvario.smartlock.common.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * storeId and storeName carry no SerializedName or Expose, so Gson maps them by field name, and a
 * Gson instance set to require Expose skips them.
 */
data class Locks(

    @SerializedName("serialNumber")
    @Expose
    var serialNumber: String,

    @SerializedName("name")
    @Expose
    var name: String,

    @SerializedName("encryptionKey")
    @Expose
    var encryptionKey: String? = null,

    @SerializedName("zoneName")
    @Expose
    var zoneName: String = "",

    @SerializedName("description")
    @Expose
    var description: String = "",

    @SerializedName("deviceType")
    @Expose
    var deviceType: String = "",

    @SerializedName("fwVersion")
    @Expose
    var fwVersion: String? = null,

    var storeId: String? = null,

    var storeName: String? = null,

)
