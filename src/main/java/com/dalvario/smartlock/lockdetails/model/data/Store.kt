/*
 * Gson model wrapping a nullable store identifier under the "storeId" key.
 */
package com.dalvario.smartlock.lockdetails.model.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Store(
    @SerializedName("storeId")
    @Expose
    var storeId: Int?) {
}
