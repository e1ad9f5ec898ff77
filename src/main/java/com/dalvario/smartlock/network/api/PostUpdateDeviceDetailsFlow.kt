/*
 * Wraps the device-details update call as a series of Resource states pushed into the caller's
 * FlowCollector. It emits a loading state first, then one state for each response the service flow
 * yields. Emissions run in the caller's flow, in the order the responses arrive.
 */
package com.dalvario.smartlock.network.api

import com.dalvario.live.network.Resource
import com.dalvario.smartlock.lockdetails.updatelockdetails.model.data.UpdateDeviceDetailsData
import com.dalvario.smartlock.network.ApiEmptyResponse
import com.dalvario.smartlock.network.ApiErrorResponse
import com.dalvario.smartlock.network.ApiSuccessResponse
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect

internal suspend fun FlowCollector<Resource<Any>>.postUpdateDeviceDetailsFlow(
    helper: ApiHelper,
    updateDeviceDetailsData: UpdateDeviceDetailsData,
) {
    // Loading carries no data, so collectors get a state before any network result arrives.
    emit(Resource.loading(null))
    helper.apiService.postUpdateDeviceDetails(updateDeviceDetailsData)
        .collect { apiResponse ->
            when (apiResponse) {
                is ApiSuccessResponse -> {
                    val responseBody = apiResponse.body
                    // A success with a null body emits nothing; if that is the only response, the
                    // collector's last state stays loading.
                    responseBody?.let {
                        emit(Resource.success(it))
                    }
                }
                is ApiErrorResponse -> {
                    emit(Resource.error(apiResponse.errorMessage))
                }
                is ApiEmptyResponse -> {
                    emit(Resource.successNoData())
                }
            }

        }
}
