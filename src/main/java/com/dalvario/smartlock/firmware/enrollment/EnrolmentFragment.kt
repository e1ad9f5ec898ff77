/*
 * Runs the on-screen enrollment of the devices held by the host activity's Enrollment object.
 * Button taps become Enrollment calls, and Enrollment's listener callbacks become view changes.
 * initView registers the fragment as the listener, shows the site and device count, and wires the
 * buttons. If there are no devices, it finishes at once. Every callback except resetView posts its
 * view work through mActivity.runOnUiThread, so Enrollment may call them from other threads.
 */
package com.dalvario.smartlock.firmware.enrollment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalvario.smartlock.R
import com.dalvario.smartlock.firmware.EnrolFwUpdateFragment
import com.dalvario.smartlock.smartlock.model.LiveAccessState
import com.dalvario.smartlock.utils.gone
import com.dalvario.smartlock.utils.inVisible
import com.dalvario.smartlock.utils.visible

class EnrolmentFragment : EnrolFwUpdateFragment(), EnrollmentUIListener {

    companion object {
        fun newInstance() = EnrolmentFragment()
    }

    /**
     * Read from the activity on each access, so the fragment never keeps its own Enrollment
     * reference.
     */
    val enrollment: Enrollment
        get() = mActivity.enrollment

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // The view returned by super is discarded; the fragment returns mBinding.root after
        // initView has set it up.
        super.onCreateView(inflater, container, savedInstanceState)
        initView()
        return mBinding.root
    }

    private fun initView() {
        mBinding.btnStart.text = getString(R.string.start_enrollment)
        mBinding.btnExit.text = getString(R.string.exit_enrollment)
        mBinding.btnRetry.text = getString(R.string.retry_enrollment)
        mBinding.tvProcessMessage.visible()
        mBinding.tvDeviceName.gone()

        // Registered before any button can start work, so every progress callback from Enrollment
        // reaches this fragment.
        enrollment.listener = this

        mBinding.tvSiteName.text =
                getString(R.string.site, enrollment.dataModel?.siteData?.value?.storeName)
        val deviceCount = enrollment.getDeviceCount()
        mBinding.tvDeviceNo.text = getDeviceNoText(deviceCount)
        setOnClickListener()
        // With zero devices, enrollmentFinish(0, 0, 0, 0) takes its total == 0 branch. It shows
        // the no-device message and hides Start, leaving only Exit.
        if (deviceCount == 0) {
            enrollmentFinish(0, 0, 0, 0)
        }
    }

    /**
     * Only a count above 1 picks the plural word. For example, 3 gives the plural and 1 or 0 the
     * singular, each formatted with the count.
     */
    private fun getDeviceNoText(count: Int): String {
        return getString(
                R.string.start_processing_devices, count, getString(
                if (count > 1) R.string.device_plural else R.string.device_singular
        )
        )
    }

    fun startEnrollment() = enrollment.readEnrollmentCode()

    private fun setOnClickListener() {

        mBinding.btnExit.setOnClickListener {
            enrollment.exit {
                prepareExit()
            }
        }

        // Retry clears Enrollment's data and the count label before reading the code again, so the
        // next run's counts start fresh.
        mBinding.btnRetry.setOnClickListener {
            checkNetwork {
                resetView()
                startEnrollment()
            }
        }

        // The apply-all switch is read at tap time. The already-enrolled prompt is then swapped
        // back for the process message.
        mBinding.btnEnrollHere.setOnClickListener {
            checkNetwork {
                enrollment.enrollHere(mBinding.applyAllSwitch.isChecked)
                mBinding.tvProcessMessage.visible()
                mBinding.tvAlreadyEnroll.gone()
            }
        }

        mBinding.btnSkipEnrol.setOnClickListener {
            checkNetwork {
                enrollment.skipEnroll(mBinding.applyAllSwitch.isChecked)
                mBinding.tvProcessMessage.visible()
                mBinding.tvAlreadyEnroll.gone()
            }
        }

        mBinding.btnStart.setOnClickListener {

            checkNetwork {
                startEnrollment()
                // Start hides itself only after checkNetwork runs the block, so a failed check
                // leaves it tappable.
                mBinding.btnStart.inVisible()
            }
        }
    }

    override fun enrollmentFinish(failCount: Int, newDeviceCount: Int, skippedCount: Int, total: Int) {
        mActivity.runOnUiThread {
            // A nonzero total shows the new, skipped and failed counts in that order, and
            // enrolmentDetails also reveals Retry.
            if (total == 0) {
                updateMessage(getString(R.string.no_enroll_device_message))
                mBinding.btnStart.inVisible()
            } else {
                enrolmentDetails(
                        getString(
                                R.string.enroll_fail_message,
                                newDeviceCount,
                                skippedCount,
                                failCount
                        )
                )
            }

            mBinding.tvDeviceNo.text = ""
            mBinding.tvDeviceNo.inVisible()
            mBinding.tvDeviceName.inVisible()
            mBinding.tvAlreadyEnroll.inVisible()
        }
    }

    override fun enrollmentInterrupt(
            failCount: Int,
            newDeviceCount: Int,
            skippedCount: Int,
            total: Int
    ) {

        // Unlike enrollmentFinish, this always shows the counts, forces the process message
        // visible and hides the progress bar.
        mActivity.runOnUiThread {
            enrolmentDetails(
                    getString(
                            R.string.enroll_fail_message,
                            newDeviceCount,
                            skippedCount,
                            failCount
                    )
            )
            mBinding.tvDeviceNo.text = ""
            mBinding.tvProcessMessage.visible()
            mBinding.tvDeviceNo.inVisible()
            mBinding.tvDeviceName.inVisible()
            mBinding.progressBar.inVisible()
            mBinding.tvAlreadyEnroll.inVisible()
        }
    }

    override fun prepareExit() {
        mActivity.runOnUiThread {
            mBinding.btnExit.inVisible()
            mBinding.tvExitMessage.visible()
        }
    }

    override fun updateDeviceNo(value: String) {
        mActivity.runOnUiThread {
            mBinding.tvDeviceNo.visible()
            mBinding.tvDeviceNo.text = value
        }
    }

    override fun enrollExisting(lockName: String, message: String) {
        mActivity.runOnUiThread {
            mBinding.tvProcessMessage.inVisible()
            mBinding.tvAlreadyEnrollMessage.text = getString(R.string.already_enrol_message, message)
            mBinding.tvDeviceName.text = lockName
            // The switch is cleared for each new prompt so an earlier apply-all choice is not
            // preselected.
            mBinding.applyAllSwitch.isChecked = false
            mBinding.tvAlreadyEnroll.visible()
        }
    }

    override fun alreadyEnroll() {
        mActivity.runOnUiThread {
            updateMessage(getString(R.string.already_enrolled))
            mBinding.tvAlreadyEnroll.inVisible()
            mBinding.tvProcessMessage.visible()
        }
    }

    /**
     * Not posted to the UI thread; its callers here are click handlers, which already run on it.
     */
    override fun resetView() {
        enrollment.resetData()
        mBinding.tvDeviceNo.text = getDeviceNoText(enrollment.getDeviceCount())
        enrollment.dataModel?.liveAccessState = LiveAccessState.ENROLMENT
    }

    override fun updateUI(name: String, value: Boolean) {
        mActivity.runOnUiThread {
            // A true value shows the fw_update_exit text and a false one shows the enrolling text,
            // with the device name below.
            updateMessage(if (value) getString(R.string.fw_update_exit) else getString(R.string.enrolling))
            mBinding.tvDeviceName.visible()
            mBinding.tvDeviceName.text = name
        }
    }

    /**
     * This hides Retry while enrolmentDetails shows it, so whichever runs last decides whether
     * Retry is visible.
     */
    override fun updateMessage(message: String) {
        mActivity.runOnUiThread {
            mBinding.tvDeviceNo.visible()
            mBinding.btnRetry.inVisible()
            mBinding.tvProcessMessage.text = message
        }
    }

    private fun enrolmentDetails(message: String) {
        mActivity.runOnUiThread {
            mBinding.tvProcessMessage.text = message
            mBinding.btnRetry.visible()
        }
    }

    /**
     * message is a string resource id, resolved through the activity's resources.
     */
    override fun errorMessage(message: Int) {
        mActivity.runOnUiThread {
            mBinding.tvDeviceNo.inVisible()
            mBinding.tvDeviceName.inVisible()
            mBinding.tvProcessMessage.text = mActivity.resources.getString(message)
        }
    }
}
