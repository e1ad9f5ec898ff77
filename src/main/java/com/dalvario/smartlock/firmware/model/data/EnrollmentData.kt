/*
 * Bundles the lock entries of one enrollment with the user and store they are enrolled under, each
 * field mapped by Gson to the JSON key given.
 */
package com.dalvario.smartlock.firmware.model.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * An empty payload list still serializes as an empty JSON array rather than being omitted.
 */
data class EnrollmentData(@SerializedName("payload") @Expose
                          var payload: List<LockEnrollmentData>,
                          @SerializedName("user") @Expose
                          var user: LockEnrollmentUser,
                          @SerializedName("store") @Expose
                          var store: LockEnrollmentStore)
