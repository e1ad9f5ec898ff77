package com.dalvario.smartlock.network

/**
 * Failed request, with its error message and HTTP status code.
 */
data class ApiErrorResponse<T>(val errorMessage: String, val statusCode: Int) : ApiResponse<T>()
