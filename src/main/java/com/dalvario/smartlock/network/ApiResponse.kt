/*
 * Converts a Retrofit Response or a thrown error into one of three ApiResponse subtypes, which
 * networkBoundResource then maps to Resource states.
 */
package com.dalvario.smartlock.network

import okhttp3.Headers
import retrofit2.Response

/**
 * sealed class which wraps a http response body and shared headers.
 */
sealed class ApiResponse<T> {

    companion object {
        fun <T> create(error: Throwable): ApiErrorResponse<T> {
            // A thrown error has no HTTP status, so it gets status code 0, and a null message
            // becomes Unknown error.
            return ApiErrorResponse(error.message ?: "Unknown error", 0)
        }

        fun <T> create(response: Response<T>): ApiResponse<T> {
            return if (response.isSuccessful) {
                val body = response.body()
                val headers = response.headers()
                // A successful response with a null body, or any 204, becomes ApiEmptyResponse; a
                // 200 with a body becomes ApiSuccessResponse.
                if (body == null || response.code() == 204) {
                    ApiEmptyResponse()
                } else {
                    ApiSuccessResponse(body = body, headers = headers)
                }
            } else {
                val msg = response.errorBody()?.string()
                // The error text prefers the raw error body and falls back to the HTTP status
                // message when that body is null or empty.
                val errorMsg = if (msg.isNullOrEmpty()) {
                    response.message()
                } else {
                    msg
                }
                ApiErrorResponse(errorMessage = errorMsg ?: "Unknown error", response.code())
            }
        }
    }
}
