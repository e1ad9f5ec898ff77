package com.dalvario.smartlock.network

import okhttp3.Headers

/**
 * For successful requests
 */
data class ApiSuccessResponse<T>(val body: T, val headers: Headers) : ApiResponse<T>()
