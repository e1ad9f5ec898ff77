/*
 * Records one lock event as a row of the Room table transactionData and as a Gson payload;
 * Gson-visible fields are marked Expose, while the offline flag, row id and jobId are not.
 */
package com.dalvario.smartlock.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.dalvario.smartlock.common.model.AdditionalEntityInfo
import com.dalvario.smartlock.common.model.Operator
import com.dalvario.smartlock.remote.model.data.RemoteEventData

/**
 * Only entityId and eventTime are required; the other event fields default to an empty string or
 * null, and isOfflineTransaction to false.
 */
@Entity(tableName = "transactionData")
class TransactionData(
    @SerializedName("entityId") @Expose var entityId:String,
    @SerializedName("eventTime") @Expose var eventTime: Long,
    @SerializedName("domain") @Expose var domain: String? = "",
    @SerializedName("event") @Expose var event:String? = "",
    @SerializedName("eventMode") @Expose var eventMode:String? = "",
    @SerializedName("result") @Expose var result: String? = "",
    @SerializedName("errorCode") @Expose var errorCode: String? = "",
    @SerializedName("store_id") @Expose var store_id: String? = "",
    @SerializedName("operator") @Expose var operator: Operator?=null,
    @SerializedName("remoteEventData") @Expose var remoteEventData: RemoteEventData ?= null,
    @SerializedName("additionalEntityInfo") @Expose var additionalEntityInfo: AdditionalEntityInfo ?= null,
    var isOfflineTransaction: Boolean = false
    ) {
  /**
   * Starts at 0 so Room treats the row as new on insert and assigns the next id itself.
   */
  @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id")
  var transactionId = 0
  /**
   * Not a constructor parameter, so it stays null until set after the object is built.
   */
  var jobId: Int? = null
}
