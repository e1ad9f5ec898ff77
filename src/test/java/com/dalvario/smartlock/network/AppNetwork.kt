package com.dalvario.smartlock.network

import com.dalvario.smartlock.network.api.ApiHelper
import com.dalvario.smartlock.network.api.ApiService
import com.dalvario.smartlock.network.api.NullOnEmptyConverterFactory
import com.dalvario.smartlock.network.calladpater.FlowCallAdapterFactory
import com.dalvario.smartlock.network.interceptor.APIResponseInterceptor
import com.dalvario.smartlock.network.interceptor.AddCookiesInterceptor
import com.dalvario.smartlock.network.interceptor.HostSelectionInterceptor
import com.dalvario.smartlock.network.interceptor.ReceivedCookiesInterceptor
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The network stack as application/ApplicationModule provides it (Gson, OkHttp with its four
 * interceptors, Retrofit on https://api.backend.example/). ApplicationModule itself joins the
 * build only with SmartLockApplication; then these tests should call it instead.
 */
class AppNetwork {
    val hostSelectionInterceptor = HostSelectionInterceptor()
    val apiHelper: ApiHelper

    init {
        val gson = GsonBuilder().setLenient().excludeFieldsWithoutExposeAnnotation().create()
        val client = OkHttpClient.Builder()
            .connectTimeout(120, TimeUnit.SECONDS)
            .addInterceptor(hostSelectionInterceptor)
            .addInterceptor(ReceivedCookiesInterceptor())
            .addInterceptor(AddCookiesInterceptor())
            .addInterceptor(APIResponseInterceptor())
            .build()
        val retrofit = Retrofit.Builder()
            .baseUrl("https://api.backend.example/")
            .addCallAdapterFactory(FlowCallAdapterFactory.create())
            .addConverterFactory(NullOnEmptyConverterFactory())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(client)
            .build()
        apiHelper = ApiHelper(retrofit.create(ApiService::class.java), Dispatchers.IO)
    }
}
