/*
 * Builds a new String MutableLiveData that holds no value until one is set.
 */
package com.dalvario.smartlock.smartlock.model

import androidx.lifecycle.MutableLiveData

internal object CustomerLogoUrlInitializer : Function0<MutableLiveData<String>> {
    override fun invoke(): MutableLiveData<String> {
        return MutableLiveData();
    }

}
