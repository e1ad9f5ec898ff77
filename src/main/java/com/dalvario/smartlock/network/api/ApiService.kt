/*
 * Declares the backend endpoints as a Retrofit interface whose paths are resolved against the base
 * URL given to RetrofitHolder.createRetrofit. Every method returns Flow<ApiResponse<T>>, which is
 * produced by the FlowCallAdapter registered there, so the request is sent when the flow is
 * collected rather than when the method is called. HashMap and data-class bodies are serialized by
 * the Gson converter, and endpoints typed Any are parsed by Gson without a model class.
 */
package com.dalvario.smartlock.network.api

import com.dalvario.smartlock.database.entity.CustomerData
import com.dalvario.smartlock.firmware.model.data.EnrollmentData
import com.dalvario.smartlock.firmware.model.data.EnrollmentResult
import com.dalvario.smartlock.firmware.model.data.ExistingLiveLock
import com.dalvario.smartlock.lockdetails.model.data.UpdateLockSiteData
import com.dalvario.smartlock.lockdetails.model.data.ZonesData
import com.dalvario.smartlock.lockdetails.updatelockdetails.model.data.UpdateDeviceDetailsData
import com.dalvario.smartlock.login.model.FirmwareData
import com.dalvario.smartlock.login.model.LoginUserResponse
import com.dalvario.smartlock.network.ApiResponse
import kotlinx.coroutines.flow.Flow
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiService {

    @POST("authv1/login")
    fun verifyLoginPin(@Body pinHashMap: HashMap<String, String>): Flow<ApiResponse<LoginUserResponse>>

    /**
     * userid fills the {userid} path segment and digest is sent as a query parameter.
     */
    @GET("appv1/users/{userid}/lockPermissions")
    fun getLockPermissions(@Path("userid") userid: String, @Query("digest") digest: String): Flow<ApiResponse<LoginUserResponse>>

    @GET("appv1/locks/info/{serialNo}")
    fun getLockKey(@Path("serialNo") serialNo: String): Flow<ApiResponse<ExistingLiveLock>>

    @POST("appv1/locks/enrol-live-lock")
    fun postEnrollment(@Body enrolledLockData: EnrollmentData): Flow<ApiResponse<List<EnrollmentResult>>>

    @POST("appv1/locks/updateDeviceDetails")
    fun postUpdateDeviceDetails(@Body updateDeviceDetailsData: UpdateDeviceDetailsData): Flow<ApiResponse<Any>>

    /**
     * A POST with no request body.
     */
    @POST("appv1/zones/fetchAllZones")
    fun postFetchAllZones(): Flow<ApiResponse<List<ZonesData>>>

    @POST("appv1/locks/blesync")
    fun postBleScanList(@Body hashMap: HashMap<String, Any>): Flow<ApiResponse<Any>>

    @POST("authv1/logout")
    fun postLogOut(@Body hashMap: HashMap<String, Any>): Flow<ApiResponse<Any>>

    @POST("authv1/audit")
    fun postAudit(@Body hashMap: HashMap<String, Any>): Flow<ApiResponse<Any>>

    @POST("appv1/audit/smartkey")
    fun postTransactions(@Body hashMap: HashMap<String, Any>): Flow<ApiResponse<Any>>

    @POST("appv1/locks/switch-site")
    fun updateLockSite(@Body updateLockSiteData: UpdateLockSiteData): Flow<ApiResponse<Any>>

    @GET("embeddedv1/latest-live-lock-fw-version")
    fun getFirmwareVersion(): Flow<ApiResponse<FirmwareData>>

    /**
     * Unlike the others this path has no version prefix, so it resolves directly under the base
     * URL.
     */
    @GET("tenantDomainById")
    fun getCustomerUrl(@Query("customerId") customerId: String): Flow<ApiResponse<CustomerData>>

    /**
     * serialNo fills the path segment, as in getLockKey.
     */
    @DELETE("appv1/locks/lock/{serialNo}")
    fun deleteLock(@Path("serialNo") serialNo: String): Flow<ApiResponse<Any>>

}
