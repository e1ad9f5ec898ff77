/*
 * Returns the host activity's ViewModelStore, so ViewModels live at activity scope; throws if the
 * fragment is detached.
 */
package com.dalvario.smartlock.lockdetails

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityStoreProducer(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke() = fragment.requireActivity().viewModelStore
}
