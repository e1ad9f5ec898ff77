/*
 * Converts each ApiResponse from the enrollment request into a Resource holding a list of
 * enrollment results, then emits it to the wrapped collector. A success body becomes success, an
 * error becomes error carrying only its message, and an empty response becomes successNoData.
 */
package com.dalvario.smartlock.network.api

import com.dalvario.live.network.Resource
import com.dalvario.smartlock.firmware.model.data.EnrollmentResult
import com.dalvario.smartlock.network.ApiEmptyResponse
import com.dalvario.smartlock.network.ApiErrorResponse
import com.dalvario.smartlock.network.ApiResponse
import com.dalvario.smartlock.network.ApiSuccessResponse
import kotlinx.coroutines.flow.FlowCollector

class EnrollmentResponseCollector(
	private val collector: FlowCollector<Resource<List<EnrollmentResult>>>
) : FlowCollector<ApiResponse<List<EnrollmentResult>>> {
	override suspend fun emit(response: ApiResponse<List<EnrollmentResult>>) {
		when (response) {
			is ApiSuccessResponse -> {
				val body = response.body
				// A null success body is dropped without emitting, so the downstream sees no
				// result for that response.
				if (body != null) {
					val success = Resource.success(data = body)
					collector.emit(value = success)
				}
			}
			is ApiErrorResponse -> {
				val errorMessage = response.errorMessage
				val status = response.statusCode
				// Resource<Nothing> is accepted where a Resource of a result list is expected, so
				// Resource's type parameter must be covariant.
				val error = Resource.error<Nothing>(message = errorMessage)
				collector.emit(value = error)
			}
			is ApiEmptyResponse -> {
				val successNoData = Resource.successNoData<List<EnrollmentResult>>()
				collector.emit(value = successNoData)
			}
		}
	}
}
