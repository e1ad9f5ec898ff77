/*
 * Posts the caller's map as a transactions request and reports progress as a flow of Resource
 * states: loading first, then one value per service response.
 */
package com.dalvario.smartlock.network.api

import com.dalvario.live.network.Resource
import com.dalvario.smartlock.network.ApiEmptyResponse
import com.dalvario.smartlock.network.ApiErrorResponse
import com.dalvario.smartlock.network.ApiSuccessResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun ApiHelper.postTransactions(hashMap: HashMap<String, Any>): Flow<Resource<Any>> {
    return flow {
        emit(Resource.loading(null))
        // Results are untyped (Any); an error yields Resource.error with the response message, and
        // a success with a null body emits nothing.
        apiService.postTransactions(hashMap).collect { response ->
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
