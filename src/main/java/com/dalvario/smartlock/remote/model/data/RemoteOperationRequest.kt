/*
 * Gson maps this JSON request for one lock, carrying the acting user and the store.
 */
package com.dalvario.smartlock.remote.model.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Unlike RemoteBridgeRequest, it holds a single lock plus a request string next to type.
 */
data class RemoteOperationRequest(

        @SerializedName("type")
        @Expose
        var type: String,

        @SerializedName("request")
        @Expose
        var request: String,

        @SerializedName("lock")
        @Expose
        var lock: RemoteLock,

        @SerializedName("user")
        @Expose
        var user: RemoteOperationUser,

        @SerializedName("store")
        @Expose
        var store: RemoteLockStore
)
