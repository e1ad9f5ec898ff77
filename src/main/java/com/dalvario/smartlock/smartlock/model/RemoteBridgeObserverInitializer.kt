/*
 * Creates a new Boolean MutableLiveData on each invoke.
 */
package com.dalvario.smartlock.smartlock.model

import androidx.lifecycle.MutableLiveData

internal object RemoteBridgeObserverInitializer : Function0<MutableLiveData<Boolean>> {
    override fun invoke(): MutableLiveData<Boolean> {
        // It is seeded with false, so observers get a value at once instead of waiting.
        return MutableLiveData(false);
    }

}
