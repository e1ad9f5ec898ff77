/*
 * Models the login reply for Gson: the user, two lists of SitesData, an apiKey and a digest
 * string, two Boolean flags and an error string. Every field but the two flags is nullable and
 * defaults to null.
 */
package com.dalvario.smartlock.login.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.dalvario.smartlock.database.entity.SitesData
import com.dalvario.smartlock.database.entity.User

/**
 * userEnabled and remoteBridge have no default values, so code that builds this class directly
 * must pass both. Every other field can be left out.
 */
data class LoginUserResponse(
        @Expose
        @SerializedName("user")
        var user: User? = null,
        @Expose
        @SerializedName("userStores")
        var userStores: List<SitesData>? = null,
        @Expose
        @SerializedName("permissions")
        var permissions: List<SitesData>? = null,
        @Expose
        @SerializedName("apiKey")
        var apiKey: String? = null,
        @Expose
        @SerializedName("digest")
        var digest: String? = null,
        @Expose
        @SerializedName("userEnabled")
        var userEnabled: Boolean,
        @Expose
        @SerializedName("remoteBridge")
        var remoteBridge: Boolean,
        @Expose
        @SerializedName("error")
        var error: String? = null
)
