/*
 * Each call returns the host activity's default ViewModel factory; requireActivity throws if the
 * fragment is not attached.
 */
package com.dalvario.smartlock.lockdetails

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityFactoryProducer(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke() = fragment.requireActivity().defaultViewModelProviderFactory
}
