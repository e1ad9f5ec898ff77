/*
 * Builds the app-wide object graph for Hilt. Because the module is installed in
 * SingletonComponent, bindings marked @Singleton are created once per application and then shared.
 * Requests pass through the four interceptors in one OkHttpClient, which backs a Retrofit
 * instance; its ApiService is wrapped in ApiHelper together with the IO dispatcher. The login,
 * shared and firmware repositories all take that ApiHelper. The database repository, data store
 * manager and remote service are built from the application context and the WebSocket request
 * instead. Unscoped providers return a fresh object on every injection.
 */
package com.dalvario.smartlock.application

import android.content.Context

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.dalvario.smartlock.database.DatabaseRepository
import com.dalvario.smartlock.database.LiveLocksDataStoreManager
import com.dalvario.smartlock.firmware.repository.LockFirmwareRepository
import com.dalvario.smartlock.login.repository.LoginRepository
import com.dalvario.smartlock.network.api.ApiHelper
import com.dalvario.smartlock.network.api.ApiService
import com.dalvario.smartlock.network.api.NullOnEmptyConverterFactory
import com.dalvario.smartlock.network.calladpater.FlowCallAdapterFactory
import com.dalvario.smartlock.network.interceptor.APIResponseInterceptor
import com.dalvario.smartlock.network.interceptor.AddCookiesInterceptor
import com.dalvario.smartlock.network.interceptor.HostSelectionInterceptor
import com.dalvario.smartlock.network.interceptor.ReceivedCookiesInterceptor
import com.dalvario.smartlock.remote.DalvaRioRemoteService
import com.dalvario.smartlock.remote.websocket.WebSocketRequest
import com.dalvario.smartlock.smartlock.respository.SharedRepository

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import java.util.concurrent.TimeUnit

import javax.inject.Singleton

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
@InstallIn(SingletonComponent::class)
class ApplicationModule {

    /**
     * Not scoped, so every injection point receives a newly constructed SmartLockApplication
     * rather than one shared object.
     */
    @Provides
    fun provideLiveApplication(): SmartLockApplication {
        return SmartLockApplication()
    }

    @Provides
    fun providesIoDispatcher(): CoroutineDispatcher {
        return Dispatchers.IO
    }

    @Provides
    @Singleton
    fun provideGson(): Gson {
        // Only fields annotated with @Expose are read or written, and every other field is skipped
        // in both directions.
        return GsonBuilder()
            .setLenient() // to handle unquoted values
            .excludeFieldsWithoutExposeAnnotation()
            .create()
    }

    /**
     * Interceptors run in the order they are added: host selection sees each request first, and
     * APIResponseInterceptor sees it last but gets the response first. Only the connect timeout is
     * raised to 120 seconds, so read and write timeouts keep OkHttp's defaults.
     */
    @Provides
    @Singleton
    fun provideOkHttpClient(
        hostSelectionInterceptor: HostSelectionInterceptor,
        receivedCookiesInterceptor: ReceivedCookiesInterceptor,
        addCookiesInterceptor: AddCookiesInterceptor,
        apiResponseInterceptor: APIResponseInterceptor
    ) = OkHttpClient.Builder()
        .connectTimeout(120, TimeUnit.SECONDS)
        .addInterceptor(hostSelectionInterceptor)
        .addInterceptor(receivedCookiesInterceptor)
        .addInterceptor(addCookiesInterceptor)
        .addInterceptor(apiResponseInterceptor)
        .build()

    /**
     * Converter factories are tried in registration order, so NullOnEmptyConverterFactory is
     * offered each body before Gson. Call adaptation goes through FlowCallAdapterFactory.
     */
    @Provides
    @Singleton
    fun provideRetrofit(
        okHttpClient: OkHttpClient,
        gson: Gson
    ): Retrofit = Retrofit.Builder()
        .baseUrl("https://api.backend.example/")
        .addCallAdapterFactory(FlowCallAdapterFactory.create())
        .addConverterFactory(NullOnEmptyConverterFactory())
        .addConverterFactory(GsonConverterFactory.create(gson))
        .client(okHttpClient)
        .build()

    @Provides
    @Singleton
    fun provideApiService(retrofit: Retrofit): ApiService =
        retrofit.create(ApiService::class.java)

    /**
     * ApiHelper receives the same Dispatchers.IO object that providesIoDispatcher returns.
     */
    @Provides
    @Singleton
    fun provideApiHelper(apiService: ApiService, ioDispatcher: CoroutineDispatcher): ApiHelper {
        return ApiHelper(apiService, ioDispatcher)
    }

    @Provides
    @Singleton
    fun provideHostSelectionInterceptor(): HostSelectionInterceptor {
        return HostSelectionInterceptor()
    }

    @Provides
    @Singleton
    fun provideAddCookiesInterceptor(): AddCookiesInterceptor {
        return AddCookiesInterceptor()
    }

    @Provides
    @Singleton
    fun provideReceivedCookiesInterceptor(): ReceivedCookiesInterceptor {
        return ReceivedCookiesInterceptor()
    }

    @Provides
    @Singleton
    fun provideAPIResponseInterceptor(): APIResponseInterceptor {
        return APIResponseInterceptor()
    }

    /**
     * Unscoped, so each injection builds a new LoginRepository, but all of them share the
     * singleton ApiHelper.
     */
    @Provides
    fun provideLoginRepository(apiHelper: ApiHelper): LoginRepository {
        return LoginRepository(apiHelper)
    }

    @Provides
    @Singleton
    fun provideDatabaseRepository(
        @ApplicationContext context: Context
    ): DatabaseRepository {
        // The !! turns a null result from getInstance into a NullPointerException at injection
        // time. The @Singleton scope then keeps the returned instance for the application's
        // lifetime.
        return DatabaseRepository.getInstance(context)!!
    }

    @Provides
    fun provideSharedRepository(apiHelper: ApiHelper): SharedRepository {
        return SharedRepository(apiHelper)
    }

    @Provides
    @Singleton
    fun provideDataStoreManager(
        @ApplicationContext context: Context
    ): LiveLocksDataStoreManager {
        return LiveLocksDataStoreManager(context)
    }

    /**
     * Receives the singleton WebSocketRequest and DatabaseRepository, so it shares them with every
     * other consumer of those bindings.
     */
    @Provides @Singleton fun provideDalvaRioRemoteService(
        webSocketRequest: WebSocketRequest,
        databaseRepository: DatabaseRepository
    ): DalvaRioRemoteService {
        return DalvaRioRemoteService(webSocketRequest, databaseRepository)
    }

    @Provides @Singleton fun provideWebSocket(): WebSocketRequest {
        return WebSocketRequest()
    }

    /**
     * Like the login and shared repositories, this is unscoped and gets a new instance on each
     * injection.
     */
    @Provides
    fun provideLockFirmwareRepository(apiHelper: ApiHelper): LockFirmwareRepository {
        return LockFirmwareRepository(apiHelper)
    }
}
