/*
 * Gives the store sent with remote lock messages as a JSON pair of name and id strings.
 */
package com.dalvario.smartlock.remote.model.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RemoteLockStore(
        @SerializedName("name")
        @Expose
        var name: String,

        @SerializedName("id")
        @Expose
        var id: String
)
