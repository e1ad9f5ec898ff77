/*
 * Builds a flow that first emits loading, then maps each ApiResponse from the remote flow to a
 * Resource: success with the body, error with the message, or success without data.
 */
package com.dalvario.smartlock.network

import com.dalvario.live.network.Resource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun <REMOTE> networkBoundResource(
    fetchFromRemote: () -> Flow<ApiResponse<REMOTE>>,
    processRemoteResponse: (response: ApiSuccessResponse<REMOTE>) -> Unit = { },
    onFetchFailed: (errorMsg: String, statusCode: Int) -> Unit = { _: String, _: Int -> }
) = flow {
    emit(Resource.loading(null))
    fetchFromRemote().collect { response ->
        when (response) {
            is ApiSuccessResponse -> {
                // Runs before the success emission, so any work it does completes before
                // collectors receive the body.
                processRemoteResponse(response)
                if (null != response.body) {
                    emit(Resource.success(response.body))
                }
            }

            is ApiErrorResponse -> {
                // Only this callback sees the status code; the emitted Resource.error carries just
                // the message.
                onFetchFailed(response.errorMessage, response.statusCode)
                emit(Resource.error(response.errorMessage))
            }

            is ApiEmptyResponse -> {
                // response has no body (HTTP 204 or a null body)
                emit(Resource.successNoData())
            }
        }
    }
}
