/*
 * Produces a new Boolean MutableLiveData with no value, so observers stay silent until one is set.
 */
package com.dalvario.smartlock.smartlock.model

import androidx.lifecycle.MutableLiveData

internal object LockPermissionObserverInitializer : Function0<MutableLiveData<Boolean>> {
    override fun invoke(): MutableLiveData<Boolean> {
        return MutableLiveData();
    }
}
