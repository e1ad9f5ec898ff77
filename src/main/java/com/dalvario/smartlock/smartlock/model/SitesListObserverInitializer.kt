/*
 * Creates a new MutableLiveData for a list of SitesData on each invoke, starting without a value.
 */
package com.dalvario.smartlock.smartlock.model

import androidx.lifecycle.MutableLiveData
import com.dalvario.smartlock.database.entity.SitesData

internal object SitesListObserverInitializer : Function0<MutableLiveData<List<SitesData>>> {
    override fun invoke(): MutableLiveData<List<SitesData>> {
        return MutableLiveData();
    }

}
