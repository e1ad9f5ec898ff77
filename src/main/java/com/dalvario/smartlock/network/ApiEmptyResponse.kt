package com.dalvario.smartlock.network

/**
 * Successful response without a body (HTTP 204 or a null body).
 */
class ApiEmptyResponse<T> : ApiResponse<T>()
