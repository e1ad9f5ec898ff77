/*
 * View model that exposes the zone list as LiveData and refetches it from the shared repository
 * each time fetchAllZones posts a trigger.
 */
package com.dalvario.smartlock.lockdetails.model

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.dalvario.live.network.Resource
import com.dalvario.smartlock.application.SmartLockApplication
import com.dalvario.smartlock.common.BaseViewModel
import com.dalvario.smartlock.lockdetails.model.data.ZonesData
import com.dalvario.smartlock.smartlock.respository.SharedRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.onEach

@HiltViewModel
class ZonesViewModel @Inject constructor(
    application: SmartLockApplication,
    sharedRepository: SharedRepository
) : BaseViewModel(application) {

    private val fetchAllZones by lazy { MutableLiveData<Boolean>() }
    /**
     * switchMap drops the previous repository stream on each trigger, so only the latest fetch
     * reaches observers. Each emission passes through resourceStatus first. Nothing is fetched
     * until allZones has an active observer.
     */
    val allZones: LiveData<Resource<List<ZonesData>>> =
        Transformations.switchMap(fetchAllZones) {
            sharedRepository.postFetchAllZones().onEach { resourceStatus(it) }
                .asLiveData(viewModelScope.coroutineContext)
        }

    fun fetchAllZones() {
        // postValue can be called off the main thread; several posts before dispatch collapse into
        // one trigger.
        fetchAllZones.postValue(true)
    }
}
