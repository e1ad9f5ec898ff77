/*
 * Returns the ViewModelStore of the owner that ownerProducer yields, calling the producer again on
 * each invocation.
 */
package com.dalvario.smartlock.lockdetails

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class OwnerStoreProducer(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStore {
    override fun invoke() = ownerProducer.invoke().viewModelStore
}
