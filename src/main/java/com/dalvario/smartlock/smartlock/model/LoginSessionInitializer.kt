/*
 * Returns a fresh Boolean MutableLiveData whose value stays null until it is assigned.
 */
package com.dalvario.smartlock.smartlock.model

import androidx.lifecycle.MutableLiveData

internal object LoginSessionInitializer : Function0<MutableLiveData<Boolean>> {
    override fun invoke(): MutableLiveData<Boolean> {
        return MutableLiveData();
    }
}
