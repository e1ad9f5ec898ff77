/*
 * Maps one store both to a row of the Room table "sites", keyed by storeId, and to a Gson object
 * parsed from the backend, whose fields take their JSON keys from SerializedName.
 */
package com.dalvario.smartlock.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.dalvario.smartlock.common.model.Zones

/**
 * isSelected has no Expose or SerializedName mark, so a Gson instance set to exposed fields only
 * never reads or writes it; it lives only in the local column "selected".
 */
@Entity(tableName = "sites")
data class SitesData (
    @PrimaryKey
    @SerializedName("storeId") @Expose var storeId: String,
    @SerializedName("storeName") @Expose var storeName: String ?= "",
    @SerializedName("zones") @Expose var zones : List<Zones> ?= null,
    @ColumnInfo(name = "selected")
    var isSelected: Boolean,
    // Gson builds this class without calling its constructor, so a key the backend leaves out stays null.
    @SerializedName("storeActive") @Expose var storeActive: Boolean? = null,
    @SerializedName("orgActive") @Expose var orgActive: Boolean? = null,
    @SerializedName("indoorLocation") @Expose var indoorLocation: String? = null
 )
