/*
 * Creates a fresh MutableLiveData for TransactionData on each invoke; getValue() returns null
 * until something is posted.
 */
package com.dalvario.smartlock.smartlock.model

import androidx.lifecycle.MutableLiveData
import com.dalvario.smartlock.database.entity.TransactionData

internal object UnLockTransactionInitializer : Function0<MutableLiveData<TransactionData>> {
    override fun invoke(): MutableLiveData<TransactionData> {
        return MutableLiveData();
    }
}
