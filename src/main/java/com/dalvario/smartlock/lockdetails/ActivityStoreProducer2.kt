/*
 * Hands out the host activity's ViewModelStore on each call; requireActivity throws when the
 * fragment is detached.
 */
package com.dalvario.smartlock.lockdetails

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityStoreProducer2(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke() = fragment.requireActivity().viewModelStore
}
