/*
 * Returns a fresh MutableLiveData for SitesData on each invoke; its value is null until assigned.
 */
package com.dalvario.smartlock.smartlock.model

import androidx.lifecycle.MutableLiveData
import com.dalvario.smartlock.database.entity.SitesData

internal object SiteDataInitializer : Function0<MutableLiveData<SitesData>> {
    override fun invoke(): MutableLiveData<SitesData> {
        return MutableLiveData();
    }
}
