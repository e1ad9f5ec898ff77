/*
 * Room type converters that store model objects as JSON text columns and read them back, all
 * through one shared Gson instance. Room calls each from* method when writing an entity field of
 * that type and the matching to* method when reading it. Each pair keeps the same rule: a null
 * value (and, for zone lists, an empty one) is written as an empty string. An empty or null string
 * reads back as null rather than as a default object.
 */
package com.dalvario.smartlock.database.converters

import android.text.TextUtils
import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dalvario.smartlock.common.model.AdditionalEntityInfo
import com.dalvario.smartlock.common.model.BatteryHealth
import com.dalvario.smartlock.common.model.Operator
import com.dalvario.smartlock.common.model.UserType
import com.dalvario.smartlock.common.model.Zones
import com.dalvario.smartlock.remote.model.data.RemoteEventData
import java.io.Serializable
import java.lang.reflect.Type

class DataConverter : Serializable {

    val gson = Gson()
    /**
     * Generic types are erased at runtime, so this token carries the full List<Zones?> type to
     * Gson. Without it, Gson would parse the list elements as generic maps instead of Zones
     * objects.
     */
    val type: Type = object : TypeToken<List<Zones?>?>() {}.type

    @TypeConverter
    fun fromZonesList(zones: List<Zones?>?): String {
        // Null and empty lists both become "", and toZonesList turns "" into null. An empty list
        // written here therefore reads back as null, not as an empty list.
        if (zones == null || zones.isEmpty()) {
            return ""
        }
        return gson.toJson(zones, this.type)
    }

    @TypeConverter
    fun toZonesList(json: String): List<Zones>? {
        // TextUtils.isEmpty is true for null or zero-length text, so the "" written for a missing
        // value comes back as null.
        if (TextUtils.isEmpty(json)) {
            return null
        }
        return gson.fromJson<List<Zones>?>(json, this.type)
    }

    @TypeConverter
    fun fromOperator(operator: Operator?): String {
        if (operator == null) {
            return ""
        }
        return gson.toJson(operator)
    }

    @TypeConverter
    fun toOperator(json: String): Operator? {
        if (TextUtils.isEmpty(json)) {
            return null
        }
        return gson.fromJson(json, Operator::class.java)
    }

    @TypeConverter
    fun fromAddtionalEntityInfo(additionalEntityInfo: AdditionalEntityInfo?): String {
        if (additionalEntityInfo == null) {
            return ""
        }
        return gson.toJson(additionalEntityInfo)
    }

    @TypeConverter
    fun toAddtionalEntityInfo(json: String): AdditionalEntityInfo? {
        if (TextUtils.isEmpty(json)) {
            return null
        }
        return gson.fromJson(json, AdditionalEntityInfo::class.java)
    }


    @TypeConverter
    fun fromUserType(userType: UserType?): String {
        if (userType == null) {
            return ""
        }
        return gson.toJson(userType)
    }

    @TypeConverter
    fun toUserType(json: String): UserType? {
        if (TextUtils.isEmpty(json)) {
            return null
        }
        return gson.fromJson(json, UserType::class.java)
    }

    @TypeConverter
    fun fromBatteryHealth(batteryHealth: BatteryHealth?): String {
        if (batteryHealth == null) {
            return ""
        }
        return gson.toJson(batteryHealth)
    }

    @TypeConverter
    fun toBatteryHealth(json: String): BatteryHealth? {
        if (TextUtils.isEmpty(json)) {
            return null
        }
        return gson.fromJson(json, BatteryHealth::class.java)
    }

    @TypeConverter
    fun fromRemoteEventData(remoteEventData: RemoteEventData?): String {
        if (remoteEventData == null) {
            return ""
        }
        return gson.toJson(remoteEventData)
    }

    @TypeConverter
    fun toRemoteEventData(json: String): RemoteEventData? {
        if (TextUtils.isEmpty(json)) {
            return null
        }
        return gson.fromJson(json, RemoteEventData::class.java)
    }
}
