/*
 * Produces a new Long MutableLiveData with no initial value on every invoke.
 */
package com.dalvario.smartlock.smartlock.model

import androidx.lifecycle.MutableLiveData

internal object UserLockPermissionsUpdatedInitializer : Function0<MutableLiveData<Long>> {
    override fun invoke(): MutableLiveData<Long> {
        return MutableLiveData();
    }
}
