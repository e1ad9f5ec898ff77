/*
 * Passes requests through unchanged and signals HTTP 403 replies through unauthorizedUser.
 */
package com.dalvario.smartlock.network.interceptor

import androidx.lifecycle.MutableLiveData
import okhttp3.Interceptor
import okhttp3.Response

class APIResponseInterceptor : Interceptor {

    val unauthorizedUser by lazy {
        MutableLiveData<Boolean>()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (response.code() == 403) {
            // postValue is used because interceptors run on OkHttp threads, and only true is ever
            // posted here.
            unauthorizedUser.postValue(true)
        }
        return response
    }
}
