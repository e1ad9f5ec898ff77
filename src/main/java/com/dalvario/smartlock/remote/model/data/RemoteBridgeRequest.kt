/*
 * Gson maps this JSON message, which carries a list of locks, the acting user, the store and a
 * rebroadcast flag.
 */
package com.dalvario.smartlock.remote.model.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Each property's JSON key equals its Kotlin name, and only the locks property takes many values.
 */
data class RemoteBridgeRequest(

        @SerializedName("type")
        @Expose
        var type: String,

        @SerializedName("locks")
        @Expose
        var locks: List<RemoteLock>,

        @SerializedName("user")
        @Expose
        var user: RemoteOperationUser,

        @SerializedName("store")
        @Expose
        var store: RemoteLockStore,

        @SerializedName("rebroadcast")
        @Expose
        var rebroadcast: Boolean
)
