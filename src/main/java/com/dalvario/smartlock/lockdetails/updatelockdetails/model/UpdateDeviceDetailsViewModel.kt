/*
 * Turns two UI requests, a device-details update and a lock-permission refresh, into repository
 * calls whose results are exposed as LiveData. Each request posts to a private trigger; switchMap
 * on it starts a fresh repository flow, dropping the previous one, and reports every emitted
 * resource to resourceStatus. Requests run only while the matching result LiveData is observed.
 */
package com.dalvario.smartlock.lockdetails.updatelockdetails.model

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.dalvario.live.network.Resource
import com.dalvario.smartlock.application.SmartLockApplication
import com.dalvario.smartlock.common.BaseViewModel
import com.dalvario.smartlock.lockdetails.updatelockdetails.model.data.UpdateDeviceDetailsData
import com.dalvario.smartlock.login.model.LoginUserResponse
import com.dalvario.smartlock.smartlock.respository.SharedRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.onEach

@HiltViewModel
class UpdateDeviceDetailsViewModel @Inject constructor(
    application: SmartLockApplication,
    sharedRepository: SharedRepository
) : BaseViewModel(application) {
    private val updateDeviceDetailsData by lazy {
        MutableLiveData<UpdateDeviceDetailsData>()
    }
    private val callLockPermission by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * postValue keeps only the latest pending value, so rapid calls may send just the last data.
     */
    fun updateDeviceSettings(newData : UpdateDeviceDetailsData) {
        updateDeviceDetailsData.postValue(newData)
    }

    /**
     * Stores the credentials before posting the trigger because the switchMap lambda reads them
     * later; nulls reach the repository as empty strings.
     */
    fun getUpdatedLockPermissions(userId : String?, digest : String?) {
        this.userId = userId
        this.digest = digest
        callLockPermission.postValue(true)
    }

    private var userId: String? = null
    private var digest: String? = null

    // Each emitted resource is reported via resourceStatus before it reaches observers.
    val updatedLockPermissions: LiveData<Resource<LoginUserResponse>> = Transformations.switchMap(callLockPermission) {
        sharedRepository.getLockPermissions(userId ?: "", digest ?: "").onEach {
            resourceStatus(it)
        }.asLiveData(viewModelScope.coroutineContext)
    }

    val updateDeviceSettings: LiveData<Resource<Any>> = Transformations.switchMap(updateDeviceDetailsData) {
        sharedRepository.postUpdateDeviceDetails(updateDeviceDetailsData.value!!).onEach {
            resourceStatus(it)
        }.asLiveData(viewModelScope.coroutineContext)
    }
}
