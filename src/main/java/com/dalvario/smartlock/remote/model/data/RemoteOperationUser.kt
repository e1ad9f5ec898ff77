/*
 * Describes the user behind a remote operation as Gson maps it to or from JSON.
 */
package com.dalvario.smartlock.remote.model.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Only id and employeeId are non-null, and the four name fields are nullable, so callers must
 * handle any of them being absent.
 */
data class RemoteOperationUser(
        @SerializedName("id")
        @Expose
        var id: String,

        @SerializedName("username")
        @Expose
        var username: String?,

        @SerializedName("fullName")
        @Expose
        var fullName: String?,

        @SerializedName("firstName")
        @Expose
        var firstName: String?,

        @SerializedName("lastName")
        @Expose
        var lastName: String?,

        @SerializedName("employeeId")
        @Expose
        var employeeId: String
)
