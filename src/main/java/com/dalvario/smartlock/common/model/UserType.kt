package com.dalvario.smartlock.common.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * **Description:**
 * - A data class representing the user type information.
 *
 * @property id              | The unique identifier of the user type.
 * @property type            | The type of the user.
 * @property accessLevel     | The access level of the user type.
 *
 */
data class UserType(
    @SerializedName("id")
    @Expose
    var id: String,
    @SerializedName("type")
    @Expose
    var type: String,
    @SerializedName("accessLevel")
    @Expose
    var accessLevel: Int
)
