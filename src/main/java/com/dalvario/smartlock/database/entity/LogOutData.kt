/*
 * Room row holding one user's logout state, keyed by userId. It stores the logout event time, the
 * time the app stopped, the store and a logout flag.
 */
package com.dalvario.smartlock.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The DAO's updates match on userId, so they change nothing until insertLogOutData has stored a
 * row for that user.
 */
@Entity(tableName = "logout")
data class LogOutData(@PrimaryKey @Expose @SerializedName(value = "userId") var userId: String,
                      @Expose @SerializedName(value = "eventTime") var eventTime: Long,
                      @Expose @SerializedName(value = "appStopTime") var appStopTime: Long,
                      @Expose @SerializedName(value = "storeId") var storeId: String,
                      @Expose @SerializedName(value = "isLogOut") var isLogOut: Boolean)
