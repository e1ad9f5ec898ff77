/*
 * Function object that always yields the one fragment it was built with.
 */
package com.dalvario.smartlock.lockdetails

import androidx.fragment.app.Fragment

class FragmentProvider2(private val fragment: Fragment) : () -> Fragment {
    override fun invoke() = fragment
}
