/*
 * On every invocation, yields the host activity's default ViewModel factory; requireActivity
 * throws while the fragment is detached.
 */
package com.dalvario.smartlock.lockdetails

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityFactoryProducer2(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke() = fragment.requireActivity().defaultViewModelProviderFactory
}
