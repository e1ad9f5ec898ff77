/*
 * Adapts Retrofit calls into cold flows that emit a single ApiResponse, built from either the
 * response or the thrown error.
 */
package com.dalvario.smartlock.network.calladpater

import com.dalvario.smartlock.network.ApiResponse
import java.lang.reflect.Type
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.awaitResponse

class FlowCallAdapter<T>(
    private val responseType: Type,

    ) : CallAdapter<T, Flow<ApiResponse<T>>> {

    override fun responseType() = responseType

    override fun adapt(call: Call<T>): Flow<ApiResponse<T>> {
        return flow {
            // Each collection awaits the same Call, and Retrofit runs a Call only once, so a
            // second collection fails and becomes an error ApiResponse.
            val response = call.awaitResponse()
            emit(ApiResponse.create(response))
        }.catch { e ->
            emit(ApiResponse.create(e))
        }
    }
}
