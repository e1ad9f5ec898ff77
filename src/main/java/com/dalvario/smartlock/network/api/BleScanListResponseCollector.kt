/*
 * Converts each ApiResponse from the scan-list request into a Resource and passes it to the
 * wrapped collector. A success body becomes success, an error becomes error carrying only its
 * message, and an empty response becomes successNoData.
 */
package com.dalvario.smartlock.network.api

import com.dalvario.live.network.Resource
import com.dalvario.smartlock.network.ApiEmptyResponse
import com.dalvario.smartlock.network.ApiErrorResponse
import com.dalvario.smartlock.network.ApiResponse
import com.dalvario.smartlock.network.ApiSuccessResponse
import kotlinx.coroutines.flow.FlowCollector

class BleScanListResponseCollector(
	private val collector: FlowCollector<Resource<Any>>
) : FlowCollector<ApiResponse<Any>> {
	override suspend fun emit(response: ApiResponse<Any>) {
		when (response) {
			is ApiSuccessResponse -> {
				val body = response.body
				// A success whose body is null emits nothing, so that response never reaches the
				// downstream collector.
				if (body != null) {
					val success = Resource.success(data = body)
					collector.emit(value = success)
				}
			}
			is ApiErrorResponse -> {
				val errorMessage = response.errorMessage
				val status = response.statusCode
				val error = Resource.error<Any>(message = errorMessage)
				collector.emit(value = error)
			}
			is ApiEmptyResponse -> {
				val successNoData = Resource.successNoData<Any>()
				collector.emit(value = successNoData)
			}
		}
	}
}
