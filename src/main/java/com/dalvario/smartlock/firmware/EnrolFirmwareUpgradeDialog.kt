/*
 * Shows the enrolment or firmware screen in a full-width dialog holding a ViewPager2, which the
 * page adapter fills with one fragment. The constructor's screen value goes into the fragment
 * arguments, and the screen property reads it back from there, so the title and adapter both use
 * the stored value. For enrolment, the title picks a singular or plural device word from the
 * activity's enrolment device count, plural only when it exceeds one.
 */
package com.dalvario.smartlock.firmware

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT

import androidx.fragment.app.DialogFragment

import com.dalvario.smartlock.R
import com.dalvario.smartlock.databinding.EnrolFirmwareDialogLayoutBinding
import com.dalvario.smartlock.smartlock.SmartLockActivity

class EnrolFirmwareUpgradeDialog(screen: EnrolScreen = EnrolScreen.ENROL) : DialogFragment() {

    /**
     * Kept in the arguments, so the dialog the fragment manager makes again after a configuration
     * change shows the same screen.
     */
    val screen: EnrolScreen get() = requireArguments().getSerializable(ARG_SCREEN) as EnrolScreen

    init {
        // Runs during construction, before the fragment is added, which is when arguments may
        // still be set.
        arguments = Bundle().apply { putSerializable(ARG_SCREEN, screen) }
    }

    private lateinit var mBinding: EnrolFirmwareDialogLayoutBinding

    protected val mActivity: SmartLockActivity by lazy { activity as SmartLockActivity }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = EnrolFirmwareDialogLayoutBinding.inflate(inflater)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart, when the dialog window exists: full width, with height following the
        // content.
        dialog?.window?.setLayout(MATCH_PARENT, WRAP_CONTENT)
    }

    private fun initView() {
        mBinding.tvtitle.text = if (screen == EnrolScreen.FIRMWARE) {
            getString(R.string.title_firmware)
        } else {
            val deviceType = getString(
                if (mActivity.enrollment.getDeviceCount() > 1) R.string.device_plural else R.string.device_singular
            )
            getString(
                R.string.title_enroll,
                deviceType
            )
        }
        mBinding.enrolFirmwarePager.adapter = EnrolFirmwarePageAdapter(requireActivity(), screen)
    }

    companion object {
        const val TAG = "EnrolFirmwareUpgradeDialog"
        private const val ARG_SCREEN = "screen"
    }
}
