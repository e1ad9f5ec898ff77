/*
 * Returns a new MutableLiveData for a list of BleScanData on each invoke, starting with no value,
 * so getValue() is null until one is set.
 */
package com.dalvario.smartlock.smartlock.model

import androidx.lifecycle.MutableLiveData
import com.dalvario.smartlock.database.entity.BleScanData

internal object BleScanListInitializer : Function0<MutableLiveData<List<BleScanData>>> {
    override fun invoke(): MutableLiveData<List<BleScanData>> {
        return MutableLiveData();
    }

}
