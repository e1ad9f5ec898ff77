/*
 * Loads the sites from the database repository and publishes them through LiveData, sorted by
 * store name with a null name treated as empty. When a selected site is stored, the result of
 * updateSite is published as well. postValue lets both methods run on a background thread.
 */
package com.dalvario.smartlock.sites.model

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.MutableLiveData

import com.dalvario.smartlock.application.SmartLockApplication
import com.dalvario.smartlock.common.BaseViewModel
import com.dalvario.smartlock.database.entity.SitesData

import javax.inject.Inject

@HiltViewModel
class SiteViewModel @Inject constructor(application: SmartLockApplication) :
    BaseViewModel(application) {

    val sitesList by lazy { MutableLiveData<List<SitesData>>() }
    val selectedSiteUpdated by lazy { MutableLiveData<Long>() }

    fun loadSitesList() {
        sitesList.postValue(
            databaseRepository.getSitesList().sortedBy {
                it.storeName ?: ""
            }
        )
    }

    /**
     * A null site is not stored and posts nothing.
     */
    fun updateSelectedSite(mSelectedSite: SitesData?) {
        mSelectedSite?.let {
            selectedSiteUpdated.postValue(databaseRepository.updateSite(it))
        }

    }
}
