/*
 * Sends a logout request built from the caller's key-value map and exposes the outcome as a cold
 * flow of Resource states, starting with loading before the service is called.
 */
package com.dalvario.smartlock.network.api

import com.dalvario.live.network.Resource
import com.dalvario.smartlock.network.ApiEmptyResponse
import com.dalvario.smartlock.network.ApiErrorResponse
import com.dalvario.smartlock.network.ApiSuccessResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun ApiHelper.postLogOut(hashMap: HashMap<String, Any>): Flow<Resource<Any>> {
    return flow {
        emit(Resource.loading(null))
        // The map goes to the service as given; a success with a null body produces no emission,
        // while an empty response yields successNoData.
        apiService.postLogOut(hashMap).collect { response ->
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
