package com.dalvario.smartlock.common.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * **Description:**
 * - A data class representing the operator information.
 *
 * @property id              | The unique identifier of the operator.
 * @property username        | The username of the operator.
 * @property fullname        | The full name of the operator.
 * @property firstName       | The first name of the operator.
 * @property lastName        | The last name of the operator.
 * @property employeeId      | The employee ID of the operator.
 *
 */
data class Operator(
    @SerializedName("id")
    @Expose
    var id: String,
    @SerializedName("username")
    @Expose
    var username: String?,
    @SerializedName("fullname")
    @Expose
    var fullname: String,
    @SerializedName("firstName")
    @Expose
    var firstName: String,
    @SerializedName("lastName")
    @Expose
    var lastName: String,
    @SerializedName("employeeId")
    @Expose
    var employeeId: String
)
