/*
 * Each call asks ownerProducer for its owner and hands back that owner's ViewModelStore, so a
 * changed owner is picked up on the next call.
 */
package com.dalvario.smartlock.lockdetails

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class OwnerStoreProducer2(private val ownerProducer: () -> ViewModelStoreOwner) :
    () -> ViewModelStore {
    override fun invoke() = ownerProducer.invoke().viewModelStore
}
