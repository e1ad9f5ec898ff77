/*
 * Wraps each ApiService call in a cold Flow that turns its responses into Resource states for
 * callers. Every method follows the same path: it emits a loading Resource, collects the service
 * flow, and then maps each response. ApiSuccessResponse becomes success with its body,
 * ApiErrorResponse becomes error with its message, and ApiEmptyResponse becomes successNoData. The
 * only shared state is the injected service and the dispatcher, and flowOn moves all upstream
 * work, including the loading emission and the network collection, onto that dispatcher. Nothing
 * runs until a caller collects, and each new collection issues the request again.
 */
package com.dalvario.smartlock.network.api

import com.dalvario.live.network.Resource
import com.dalvario.smartlock.database.entity.CustomerData
import com.dalvario.smartlock.firmware.model.data.EnrollmentData
import com.dalvario.smartlock.firmware.model.data.EnrollmentResult
import com.dalvario.smartlock.firmware.model.data.ExistingLiveLock
import com.dalvario.smartlock.lockdetails.model.data.UpdateLockSiteData
import com.dalvario.smartlock.lockdetails.model.data.ZonesData
import com.dalvario.smartlock.lockdetails.updatelockdetails.model.data.UpdateDeviceDetailsData
import com.dalvario.smartlock.login.model.FirmwareData
import com.dalvario.smartlock.login.model.LoginUserResponse
import com.dalvario.smartlock.network.ApiEmptyResponse
import com.dalvario.smartlock.network.ApiErrorResponse
import com.dalvario.smartlock.network.ApiSuccessResponse
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Injected with the service and the dispatcher that all request work runs on; apiService is
 * public, so callers can also reach the raw service flows without the Resource mapping.
 */
class ApiHelper @Inject constructor(
    val apiService: ApiService,
    private val ioDispatcher: CoroutineDispatcher
) {

    /**
     * Looks up a customer by customerId; a collector sees loading first, then, for each response,
     * success with the CustomerData, error with the message, or successNoData.
     */
    fun getCustomerUrl(customerId:String): Flow<Resource<CustomerData>> = flow {
        // Emitted before the request starts so the caller has a state to show while waiting;
        // because of flowOn it is also produced on ioDispatcher.
        emit(Resource.loading(null))
        // collect suspends until the service flow completes and re-emits a Resource for each
        // response it yields; an exception thrown by the service is not caught here and reaches
        // the collector.
        apiService.getCustomerUrl(customerId).collect { apiResponse ->
            when (apiResponse) {
                is ApiSuccessResponse -> {
                    // A success with a null body emits nothing for that response, so the
                    // collector's latest value stays at loading unless more responses follow.
                    apiResponse.body?.let { responseBody ->
                        emit(Resource.success(responseBody))
                    }
                }
                is ApiErrorResponse -> {
                    val message = apiResponse.errorMessage
                    val state = apiResponse.statusCode
                    // Resource.error receives only the message, so a collector cannot tell status
                    // codes apart from the Resource alone.
                    emit(Resource.error(apiResponse.errorMessage))
                }
                is ApiEmptyResponse -> {
                    // An empty response counts as success without data, not as an error.
                    emit(Resource.successNoData())
                }
            }
        }
    }.flowOn(ioDispatcher)

    /**
     * Fetches permissions for userid with the given digest, passing both to the service unchanged;
     * the LoginUserResponse goes through the same mapping as getCustomerUrl.
     */
    fun getLockPermissions(userid:String, digest:String): Flow<Resource<LoginUserResponse>> = flow {
        emit(Resource.loading(null))
        apiService.getLockPermissions(userid,digest).collect { apiResponse ->
            when (apiResponse) {
                is ApiSuccessResponse -> {
                    apiResponse.body?.let { responseBody ->
                        emit(Resource.success(responseBody))
                    }
                }
                is ApiErrorResponse -> {
                    val message = apiResponse.errorMessage
                    val state = apiResponse.statusCode
                    emit(Resource.error(apiResponse.errorMessage))
                }
                is ApiEmptyResponse -> {
                    emit(Resource.successNoData())
                }
            }
        }
    }.flowOn(ioDispatcher)

    /**
     * Sends the pin map as given; keys and values are not checked here, so an empty map still
     * triggers the request.
     */
    fun verifyLoginPin(pinHashMap: HashMap<String, String>): Flow<Resource<LoginUserResponse>> = flow {
        emit(Resource.loading(null))
        apiService.verifyLoginPin(pinHashMap).collect { apiResponse ->
            when (apiResponse) {
                is ApiSuccessResponse -> {
                    apiResponse.body?.let { responseBody ->
                        emit(Resource.success(responseBody))
                    }
                }
                is ApiErrorResponse -> {
                    val message = apiResponse.errorMessage
                    val state = apiResponse.statusCode
                    emit(Resource.error(apiResponse.errorMessage))
                }
                is ApiEmptyResponse -> {
                    emit(Resource.successNoData())
                }
            }
        }
    }.flowOn(ioDispatcher)

    /**
     * Posts the transaction map; the result type is Any, so a success carries whatever body the
     * service produced and callers must cast it themselves.
     */
    fun postTransactions(hashMap: HashMap<String, Any>): Flow<Resource<Any>> = flow {
        emit(Resource.loading(null))
        apiService.postTransactions(hashMap).collect { apiResponse ->
            when (apiResponse) {
                is ApiSuccessResponse -> {
                    apiResponse.body?.let { responseBody ->
                        emit(Resource.success(responseBody))
                    }
                }
                is ApiErrorResponse -> {
                    val message = apiResponse.errorMessage
                    val state = apiResponse.statusCode
                    emit(Resource.error(apiResponse.errorMessage))
                }
                is ApiEmptyResponse -> {
                    emit(Resource.successNoData())
                }
            }
        }
    }.flowOn(ioDispatcher)

    /**
     * Posts a scan list map and returns the same Any-typed result as postTransactions.
     */
    fun postBleScanList(hashMap: HashMap<String, Any>): Flow<Resource<Any>> = flow {
        emit(Resource.loading(null))
        apiService.postBleScanList(hashMap).collect { apiResponse ->
            when (apiResponse) {
                is ApiSuccessResponse -> {
                    apiResponse.body?.let { responseBody ->
                        emit(Resource.success(responseBody))
                    }
                }
                is ApiErrorResponse -> {
                    val message = apiResponse.errorMessage
                    val state = apiResponse.statusCode
                    emit(Resource.error(apiResponse.errorMessage))
                }
                is ApiEmptyResponse -> {
                    emit(Resource.successNoData())
                }
            }
        }
    }.flowOn(ioDispatcher)

    /**
     * Posts a logout map; an empty reply becomes successNoData, so a caller that waits only for
     * success with data would miss it.
     */
    fun postLogOut(hashMap: HashMap<String, Any>): Flow<Resource<Any>> = flow {
        emit(Resource.loading(null))
        apiService.postLogOut(hashMap).collect { apiResponse ->
            when (apiResponse) {
                is ApiSuccessResponse -> {
                    apiResponse.body?.let { responseBody ->
                        emit(Resource.success(responseBody))
                    }
                }
                is ApiErrorResponse -> {
                    val message = apiResponse.errorMessage
                    val state = apiResponse.statusCode
                    emit(Resource.error(apiResponse.errorMessage))
                }
                is ApiEmptyResponse -> {
                    emit(Resource.successNoData())
                }
            }
        }
    }.flowOn(ioDispatcher)

    /**
     * Posts an audit map; because the flow is cold, collecting it twice posts the audit twice.
     */
    fun postAudit(hashMap: HashMap<String, Any>): Flow<Resource<Any>> = flow {
        emit(Resource.loading(null))
        apiService.postAudit(hashMap).collect { apiResponse ->
            when (apiResponse) {
                is ApiSuccessResponse -> {
                    apiResponse.body?.let { responseBody ->
                        emit(Resource.success(responseBody))
                    }
                }
                is ApiErrorResponse -> {
                    val message = apiResponse.errorMessage
                    val state = apiResponse.statusCode
                    emit(Resource.error(apiResponse.errorMessage))
                }
                is ApiEmptyResponse -> {
                    emit(Resource.successNoData())
                }
            }
        }
    }.flowOn(ioDispatcher)

    /**
     * Sends EnrollmentData and, on success, passes on the body as a List of EnrollmentResult
     * without inspecting its entries.
     */
    fun postEnrollment(enrollmentData: EnrollmentData): Flow<Resource<List<EnrollmentResult>>> = flow {
        emit(Resource.loading(null))
        apiService.postEnrollment(enrollmentData).collect { apiResponse ->
            when (apiResponse) {
                is ApiSuccessResponse -> {
                    apiResponse.body?.let { responseBody ->
                        emit(Resource.success(responseBody))
                    }
                }
                is ApiErrorResponse -> {
                    val message = apiResponse.errorMessage
                    val state = apiResponse.statusCode
                    // An enrollment failure reaches the caller as a single error state with the
                    // message; no per-entry results are produced on this branch.
                    emit(Resource.error(apiResponse.errorMessage))
                }
                is ApiEmptyResponse -> {
                    emit(Resource.successNoData())
                }
            }
        }
    }.flowOn(ioDispatcher)

    /**
     * Takes no arguments; the zones list is passed on unchanged, so any filtering or ordering is
     * left to the caller.
     */
    fun postFetchAllZones(): Flow<Resource<List<ZonesData>>> = flow {
        emit(Resource.loading(null))
        apiService.postFetchAllZones().collect { apiResponse ->
            when (apiResponse) {
                is ApiSuccessResponse -> {
                    apiResponse.body?.let { responseBody ->
                        emit(Resource.success(responseBody))
                    }
                }
                is ApiErrorResponse -> {
                    val message = apiResponse.errorMessage
                    val state = apiResponse.statusCode
                    emit(Resource.error(apiResponse.errorMessage))
                }
                is ApiEmptyResponse -> {
                    // successNoData is a different state from a success holding an empty list, so
                    // callers showing zones need to handle both.
                    emit(Resource.successNoData())
                }
            }
        }
    }.flowOn(ioDispatcher)

    /**
     * Sends the device details object as given and reports only the outcome, typed Any.
     */
    fun postUpdateDeviceDetails(updateDeviceDetailsData: UpdateDeviceDetailsData): Flow<Resource<Any>> = flow {
        emit(Resource.loading(null))
        apiService.postUpdateDeviceDetails(updateDeviceDetailsData).collect { apiResponse ->
            when (apiResponse) {
                is ApiSuccessResponse -> {
                    apiResponse.body?.let { responseBody ->
                        emit(Resource.success(responseBody))
                    }
                }
                is ApiErrorResponse -> {
                    val message = apiResponse.errorMessage
                    val state = apiResponse.statusCode
                    emit(Resource.error(apiResponse.errorMessage))
                }
                is ApiEmptyResponse -> {
                    emit(Resource.successNoData())
                }
            }
        }
    }.flowOn(ioDispatcher)

    /**
     * Requests FirmwareData with no parameters; each collection asks again, so a caller that wants
     * one check should collect once.
     */
    fun getFirmwareVersion(): Flow<Resource<FirmwareData>> = flow {
        emit(Resource.loading(null))
        apiService.getFirmwareVersion().collect { apiResponse ->
            when (apiResponse) {
                is ApiSuccessResponse -> {
                    apiResponse.body?.let { responseBody ->
                        emit(Resource.success(responseBody))
                    }
                }
                is ApiErrorResponse -> {
                    val message = apiResponse.errorMessage
                    val state = apiResponse.statusCode
                    emit(Resource.error(apiResponse.errorMessage))
                }
                is ApiEmptyResponse -> {
                    emit(Resource.successNoData())
                }
            }
        }
    }.flowOn(ioDispatcher)
    
    /**
     * Fetches the ExistingLiveLock for serialNo; a success without a body leaves the collector at
     * loading, which looks the same as a request still in flight.
     */
    fun getLockKey(serialNo:String): Flow<Resource<ExistingLiveLock>> = flow {
        emit(Resource.loading(null))
        apiService.getLockKey(serialNo).collect { apiResponse ->
            when (apiResponse) {
                is ApiSuccessResponse -> {
                    apiResponse.body?.let { responseBody ->
                        emit(Resource.success(responseBody))
                    }
                }
                is ApiErrorResponse -> {
                    val message = apiResponse.errorMessage
                    val state = apiResponse.statusCode
                    // Only the message is forwarded, so a caller cannot tell from this state alone
                    // why no lock was returned.
                    emit(Resource.error(apiResponse.errorMessage))
                }
                is ApiEmptyResponse -> {
                    emit(Resource.successNoData())
                }
            }
        }
    }.flowOn(ioDispatcher)

    /**
     * Asks the service to delete the lock with serialNo; the only result is the Resource state,
     * and an error carries just the message.
     */
    fun deleteLock(serialNo:String): Flow<Resource<Any>> = flow {
        emit(Resource.loading(null))
        apiService.deleteLock(serialNo).collect { apiResponse ->
            when (apiResponse) {
                is ApiSuccessResponse -> {
                    apiResponse.body?.let { responseBody ->
                        emit(Resource.success(responseBody))
                    }
                }
                is ApiErrorResponse -> {
                    val message = apiResponse.errorMessage
                    val state = apiResponse.statusCode
                    // A failed delete is reported only through this state; nothing here retries
                    // the request.
                    emit(Resource.error(apiResponse.errorMessage))
                }
                is ApiEmptyResponse -> {
                    emit(Resource.successNoData())
                }
            }
        }
    }.flowOn(ioDispatcher)
    /**
     * Sends UpdateLockSiteData; as with the other Any-typed calls, success and successNoData
     * differ only in whether the service returned a body.
     */
    fun updateLockSite(updateLockSiteData: UpdateLockSiteData): Flow<Resource<Any>> = flow {
        // As in every method, loading comes before any network work, so the collector always
        // receives it first.
        emit(Resource.loading(null))
        apiService.updateLockSite(updateLockSiteData).collect { apiResponse ->
            when (apiResponse) {
                is ApiSuccessResponse -> {
                    apiResponse.body?.let { responseBody ->
                        emit(Resource.success(responseBody))
                    }
                }
                is ApiErrorResponse -> {
                    val message = apiResponse.errorMessage
                    val state = apiResponse.statusCode
                    emit(Resource.error(apiResponse.errorMessage))
                }
                is ApiEmptyResponse -> {
                    // Emitted after loading, so a collector that receives this state has seen
                    // exactly two values when the service yields one response.
                    emit(Resource.successNoData())
                }
            }
        }
    }.flowOn(ioDispatcher)

}
