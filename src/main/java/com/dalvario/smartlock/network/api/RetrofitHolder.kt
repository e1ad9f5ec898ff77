/*
 * Builds the Retrofit client for a base URL chosen at runtime, using the injected OkHttp client
 * and Gson.
 */
package com.dalvario.smartlock.network.api

import com.google.gson.Gson
import com.dalvario.smartlock.network.calladpater.FlowCallAdapterFactory
import javax.inject.Inject
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitHolder @Inject constructor(
    private val okHttpClient: OkHttpClient,
    private val gson: Gson
) {
    /**
     * Null until createRetrofit runs, and each call replaces it.
     */
    var retrofitClient: Retrofit? = null

    fun createRetrofit(baseUrl: String) {

        retrofitClient = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addCallAdapterFactory(FlowCallAdapterFactory.create())
            .addConverterFactory(NullOnEmptyConverterFactory())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(okHttpClient).build()
    }
}
