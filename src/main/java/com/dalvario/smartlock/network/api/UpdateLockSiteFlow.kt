/*
 * Turns the lock-site update request into Resource states for the caller's collector. It emits
 * loading first, then maps each service response to success, error or success-without-data.
 */
package com.dalvario.smartlock.network.api

import com.dalvario.live.network.Resource
import com.dalvario.smartlock.lockdetails.model.data.UpdateLockSiteData
import com.dalvario.smartlock.network.ApiEmptyResponse
import com.dalvario.smartlock.network.ApiErrorResponse
import com.dalvario.smartlock.network.ApiSuccessResponse
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect

internal suspend fun FlowCollector<Resource<Any>>.updateLockSiteFlow(
    helper: ApiHelper,
    updateLockSiteData: UpdateLockSiteData,
) {
    emit(Resource.loading(null))
    helper.apiService.updateLockSite(updateLockSiteData)
        .collect { apiResponse ->
            when (apiResponse) {
                is ApiSuccessResponse -> {
                    val responseBody = apiResponse.body
                    // Only a non-null body becomes a success; a null body is dropped silently, so
                    // the collector may never see a state after loading.
                    responseBody?.let {
                        emit(Resource.success(it))
                    }
                }
                is ApiErrorResponse -> {
                    emit(Resource.error(apiResponse.errorMessage))
                }
                is ApiEmptyResponse -> {
                    // An empty reply maps to successNoData rather than error, so it counts as
                    // finished work, not a failure.
                    emit(Resource.successNoData())
                }
            }

        }
}
