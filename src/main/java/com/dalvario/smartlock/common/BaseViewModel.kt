/*
 * Abstract base for the app's view models. Injection fills in a database repository and two
 * network interceptors for subclasses to use, and a LiveData holding lists of nullable Long values
 * is created the first time it is used.
 */
package com.dalvario.smartlock.common

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.dalvario.live.network.Resource
import com.dalvario.smartlock.application.SmartLockApplication
import com.dalvario.smartlock.database.DatabaseRepository
import com.dalvario.smartlock.network.interceptor.APIResponseInterceptor
import com.dalvario.smartlock.network.interceptor.HostSelectionInterceptor
import javax.inject.Inject

abstract class BaseViewModel(application: SmartLockApplication) : AndroidViewModel(application) {

    /**
     * These injected fields are lateinit, so reading any of them before injection has run throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var databaseRepository: DatabaseRepository

    @Inject
    lateinit var hostSelectionInterceptor: HostSelectionInterceptor

    @Inject
    lateinit var apiResponseInterceptor: APIResponseInterceptor

    /**
     * Created on the first read; every later read returns that same instance.
     */
    val listInsertResponse: MutableLiveData<List<Long?>> by lazy {
        MutableLiveData()
    }


    fun <T : Any?> resourceStatus(status: Resource<T>) {
        when (status.status) {
            Resource.Status.LOADING -> {
                Resource.loading(null)
            }
            Resource.Status.SUCCESS -> {
                Resource.success(status.data)
            }
            Resource.Status.SUCCESS_NO_DATA -> {
                Resource.successNoData(status.data)
            }
            Resource.Status.ERROR -> {
                // An ERROR resource must carry a message, because a null one makes the !! throw a
                // NullPointerException.
                Resource.error(status.message!!, null)
            }
        }
    }
}
