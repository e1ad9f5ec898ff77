/*
 * Base for the enrolment and firmware update pages, sharing one content layout binding and the
 * hosting SmartLockActivity. On view creation it inflates that layout and hides the views that
 * belong to the other page type, depending on the subclass. The helpers run work only when the
 * network check passes, close the dialog through the activity, and toggle the progress bar. The
 * dialog and progress calls are posted to the UI thread, so they can be called from any thread.
 */
package com.dalvario.smartlock.firmware

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.dalvario.smartlock.R
import com.dalvario.smartlock.databinding.EnrolFirmwareDialogContentLayoutBinding
import com.dalvario.smartlock.firmware.enrollment.EnrolmentFragment
import com.dalvario.smartlock.firmware.update.FirmwareUpdateFragment
import com.dalvario.smartlock.smartlock.SmartLockActivity
import com.dalvario.smartlock.utils.Utils
import com.dalvario.smartlock.utils.gone
import com.dalvario.smartlock.utils.inVisible
import com.dalvario.smartlock.utils.visible

abstract class EnrolFwUpdateFragment : Fragment() {

    protected val mActivity: SmartLockActivity by lazy { activity as SmartLockActivity }

    protected lateinit var mBinding: EnrolFirmwareDialogContentLayoutBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = EnrolFirmwareDialogContentLayoutBinding.inflate(inflater)
        hideUnnecessaryViews()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    protected fun checkNetwork(executor: () -> Unit) {
        // If the network check fails, the executor is not run at all, and only the error message
        // is shown.
        if (Utils.networkStatus(mActivity))
            executor.invoke()
        else
            mActivity.showMessage(R.string.network_error_message)
    }

    /**
     * Dismisses the firmware / enrolment update dialog by closing the UI
     */
    fun dismissDialog() {
        mActivity.runOnUiThread {
            mActivity.dismissEnrolFirmwareDialog()
        }
    }

    private fun hideAllFWViews() {
        mBinding.apply {
            tvLatestFwVersion.gone()
            firmwareProgress.gone()
            tvFirmwareUpdateFail.gone()
        }
    }

    private fun hideAllEnrolmentViews() {
        mBinding.apply {
            tvAlreadyEnroll.gone()
        }
    }

    open fun autoClose() {
        // Closes by simulating a tap on the exit button, so its click listener runs the same exit
        // path as a user tap.
        mBinding.btnExit.performClick()
    }

    private fun hideUnnecessaryViews() {
        if (this is EnrolmentFragment) {
            hideAllFWViews()
        } else if (this is FirmwareUpdateFragment) {
            hideAllEnrolmentViews()
        }
    }

    /**
     * Show progress view
     */
    fun showProgress(show: Boolean) =
        mActivity.runOnUiThread {
            if (show) {
                mBinding.progressBar.visible()
            } else {
                mBinding.progressBar.inVisible()
            }
        }
}
