/*
 * Drives login PIN verification: it sends the given map to the service and turns each response
 * into a Resource of LoginUserResponse for the caller's collector, after a loading state.
 */
package com.dalvario.smartlock.network.api

import com.dalvario.live.network.Resource
import com.dalvario.smartlock.login.model.LoginUserResponse
import com.dalvario.smartlock.network.ApiEmptyResponse
import com.dalvario.smartlock.network.ApiErrorResponse
import com.dalvario.smartlock.network.ApiSuccessResponse
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect
import java.util.HashMap

internal suspend fun FlowCollector<Resource<LoginUserResponse>>.verifyLoginPinFlow(
    helper: ApiHelper,
    pinHashMap: HashMap<String, String>
) {
    emit(Resource.loading(null))
    helper.apiService.verifyLoginPin(pinHashMap)
        .collect { apiResponse ->
            when (apiResponse) {
                is ApiSuccessResponse -> {
                    val responseBody = apiResponse.body
                    responseBody?.let {
                        emit(Resource.success(it))
                    }
                }
                is ApiErrorResponse -> {
                    // Only the error message is passed on from the error response.
                    emit(Resource.error(apiResponse.errorMessage))
                }
                is ApiEmptyResponse -> {
                    // A success state can arrive with no LoginUserResponse attached, so collectors
                    // must not assume data is present on success.
                    emit(Resource.successNoData())
                }
            }

        }
}
