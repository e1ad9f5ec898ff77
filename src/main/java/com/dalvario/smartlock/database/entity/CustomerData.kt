/*
 * Room row holding customer details, keyed by tenantDomain. The logo, customerId and error fields
 * default to "" rather than null.
 */
package com.dalvario.smartlock.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The DAO reads and updates this table without a WHERE clause, so it is written to hold one row.
 */
@Entity(tableName = "customerData")
data class CustomerData(@PrimaryKey @Expose @SerializedName(value = "tenantDomain") var tenantDomain: String,
                        @Expose @SerializedName(value = "logo") var logo: String? = "",
                        @Expose @SerializedName(value = "customerId") var customerId: String? = "",
                        @Expose @SerializedName(value = "error") var error: String? = ""
)
