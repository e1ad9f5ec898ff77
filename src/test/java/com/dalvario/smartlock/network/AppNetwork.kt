package com.dalvario.smartlock.network

import com.dalvario.smartlock.application.ApplicationModule
import com.dalvario.smartlock.network.api.ApiHelper

/**
 * The network stack as ApplicationModule provides it (Gson, OkHttp with its four interceptors,
 * Retrofit with the flow call adapter and the empty-body converter).
 */
class AppNetwork {
    private val module = ApplicationModule()
    /**
     * Exposed so a test can point requests at a host after the client is built.
     */
    val hostSelectionInterceptor = module.provideHostSelectionInterceptor()
    val apiHelper: ApiHelper

    init {
        // The interceptors are passed in the order provideOkHttpClient takes them.
        val client = module.provideOkHttpClient(hostSelectionInterceptor, module.provideReceivedCookiesInterceptor(),
            module.provideAddCookiesInterceptor(), module.provideAPIResponseInterceptor())
        val retrofit = module.provideRetrofit(client, module.provideGson())
        apiHelper = module.provideApiHelper(module.provideApiService(retrofit), module.providesIoDispatcher())
    }
}
