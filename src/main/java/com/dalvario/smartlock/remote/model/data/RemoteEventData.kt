/*
 * Holds the user behind a remote event, if one is present.
 */
package com.dalvario.smartlock.remote.model.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The Kotlin name differs from its JSON key, user, and the null default also gives the class a
 * no-argument constructor.
 */
data class RemoteEventData(
        @SerializedName("user")
        @Expose
        var remoteOperationRequestUser: RemoteOperationUser? = null
)
