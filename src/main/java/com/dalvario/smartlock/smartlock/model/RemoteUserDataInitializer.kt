/*
 * Creates a new MutableLiveData for a RemoteOperationUser on each invoke; it holds no value until
 * one is set.
 */
package com.dalvario.smartlock.smartlock.model

import androidx.lifecycle.MutableLiveData
import com.dalvario.smartlock.remote.model.data.RemoteOperationUser

internal object RemoteUserDataInitializer : Function0<MutableLiveData<RemoteOperationUser>> {
    override fun invoke(): MutableLiveData<RemoteOperationUser> {
        return MutableLiveData();
    }
}
