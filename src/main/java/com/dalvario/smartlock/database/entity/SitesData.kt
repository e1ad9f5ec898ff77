package com.dalvario.smartlock.database.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.dalvario.smartlock.common.model.Zones

/**
 * Sites are parsed by Gson, so storeId can be null despite its non-null type; isSelected has no
 * Gson annotation.
 */
data class SitesData (
    @SerializedName("storeId") @Expose var storeId: String,
    @SerializedName("storeName") @Expose var storeName: String ?= "",
    @SerializedName("zones") @Expose var zones : List<Zones> ?= null,
    var isSelected: Boolean
 )
