/*
 * Gson maps this reply to a single-lock operation, holding type, command, the acting user and the
 * lock.
 */
package com.dalvario.smartlock.remote.model.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.dalvario.smartlock.common.model.Locks

/**
 * The lock here is the shared Locks model rather than RemoteLock.
 */
data class RemoteOperationResponse(
        @SerializedName("type")
        @Expose
        var type: String,

        @SerializedName("command")
        @Expose
        var command: String,

        @SerializedName("lock")
        @Expose
        var lock: Locks,

        @SerializedName("user")
        @Expose
        var user: RemoteOperationUser
)
