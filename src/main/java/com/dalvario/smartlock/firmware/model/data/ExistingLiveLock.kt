/*
 * Describes a lock that is already live, with its name, description, optional key and firmware
 * version, and the store and zone it belongs to.
 */
package com.dalvario.smartlock.firmware.model.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * deviceType defaults to an empty string only when Kotlin code omits it. Gson fills fields without
 * running this constructor unless given an instance creator, so a missing key leaves it null
 * despite the non-null type.
 */
data class ExistingLiveLock(@SerializedName("serialNumber") @Expose
                            var serialNumber: String,
                            @SerializedName("lockName") @Expose
                            var lockName: String,
                            @SerializedName("description") @Expose
                            var description: String,
                            @SerializedName("encryptionKey") @Expose
                            var encryptionKey: String?,
                            @SerializedName("deviceType") @Expose
                            var deviceType: String = "",
                            @SerializedName("fwVersion") @Expose
                            var fwVersion: String?,
                            @SerializedName("storeInfo") @Expose
                            var storeInfo: LockEnrollmentStore,
                            @SerializedName("zoneInfo") @Expose
                            var zoneInfo: LockEnrollmentZone)
