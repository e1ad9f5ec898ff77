/*
 * Retrofit calls get for each service method. It returns null, so later factories can try, unless
 * the return type is Flow<ApiResponse<T>>, in which case it builds a FlowCallAdapter for T. For
 * example, Flow<ApiResponse<User>> yields an adapter for User, while Flow<String> yields null.
 */
package com.dalvario.smartlock.network.calladpater

import com.dalvario.smartlock.network.ApiResponse
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import kotlinx.coroutines.flow.Flow
import retrofit2.CallAdapter
import retrofit2.Retrofit

/**
 * Adapts service methods returning Flow<ApiResponse<T>> with FlowCallAdapter; other return types
 * are left to the next factory.
 */
class FlowCallAdapterFactory : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != Flow::class.java) return null
        val responseType = getParameterUpperBound(0, returnType as ParameterizedType)
        if (getRawType(responseType) != ApiResponse::class.java) return null
        return FlowCallAdapter<Any>(getParameterUpperBound(0, responseType as ParameterizedType))
    }

    companion object {
        @JvmStatic
        fun create() = FlowCallAdapterFactory()
    }
}
