/*
 * Wraps the zone-list request in a cold flow of Resource states: on collection it emits loading,
 * then one mapped value per response the service flow yields.
 */
package com.dalvario.smartlock.network.api

import com.dalvario.live.network.Resource
import com.dalvario.smartlock.lockdetails.model.data.ZonesData
import com.dalvario.smartlock.network.ApiEmptyResponse
import com.dalvario.smartlock.network.ApiErrorResponse
import com.dalvario.smartlock.network.ApiSuccessResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun ApiHelper.postFetchAllZones(): Flow<Resource<List<ZonesData>>> {
    return flow {
        emit(Resource.loading(null))
        // Success passes the zone list on, error passes only its message, and empty becomes
        // successNoData; a success with a null body emits nothing.
        apiService.postFetchAllZones().collect { response ->
            when (response) {
                is ApiSuccessResponse -> response.body?.let { emit(Resource.success(it)) }
                is ApiErrorResponse -> {
                    val errorBody = response.errorMessage
                    val statusCode = response.statusCode
                    emit(Resource.error(response.errorMessage))
                }

                is ApiEmptyResponse -> emit(Resource.successNoData())
            }
        }
    }
}
