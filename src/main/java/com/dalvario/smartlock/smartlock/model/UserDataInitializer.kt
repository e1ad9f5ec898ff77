/*
 * Returns a new MutableLiveData for a User on each invoke, starting with no value.
 */
package com.dalvario.smartlock.smartlock.model

import androidx.lifecycle.MutableLiveData
import com.dalvario.smartlock.database.entity.User

internal object UserDataInitializer : Function0<MutableLiveData<User>> {
    override fun invoke(): MutableLiveData<User> {
        return MutableLiveData();
    }
}
