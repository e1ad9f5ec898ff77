/*
 * Supplies the dialog's ViewPager2 with a single page, chosen by the screen value: the enrolment
 * fragment for ENROL, otherwise the firmware update fragment.
 */
package com.dalvario.smartlock.firmware

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.dalvario.smartlock.firmware.enrollment.EnrolmentFragment
import com.dalvario.smartlock.firmware.update.FirmwareUpdateFragment

class EnrolFirmwarePageAdapter(fa: FragmentActivity, val screen: EnrolScreen) :
    FragmentStateAdapter(fa) {

    /**
     * Each fragment is created lazily, so only the one actually shown is built, and later calls
     * return that same instance.
     */
    private val firmwareFragment by lazy { FirmwareUpdateFragment.newInstance() }
    private val enrolmentFragment by lazy { EnrolmentFragment.newInstance() }

    override fun getItemCount() = 1

    override fun createFragment(position: Int) = getPosition(position)

    fun getPosition(index: Int): Fragment = when (index) {
        0 -> if (screen == EnrolScreen.ENROL) enrolmentFragment else firmwareFragment
        else -> firmwareFragment
    }

}
