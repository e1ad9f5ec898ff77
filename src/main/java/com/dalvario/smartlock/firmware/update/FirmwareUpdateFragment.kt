/*
 * Drives the firmware update screen: it binds the layout, registers itself as the listener on the
 * activity's FirmwareUpdate object and turns that object's callbacks into view state. Start and
 * Retry both pass through checkNetwork before calling update(), and Retry first clears data with
 * resetData() and restores the default layout. Most callbacks wrap their view changes in
 * runOnUiThread, so they can be called off the main thread. The counts handed to
 * firmwareUpdateFinish become the summary text, and a total of zero switches to the no-device
 * message.
 */
package com.dalvario.smartlock.firmware.update

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalvario.smartlock.R
import com.dalvario.smartlock.common.model.Locks
import com.dalvario.smartlock.firmware.EnrolFwUpdateFragment
import com.dalvario.smartlock.smartlock.model.LiveAccessState
import com.dalvario.smartlock.utils.gone
import com.dalvario.smartlock.utils.inVisible
import com.dalvario.smartlock.utils.visible

class FirmwareUpdateFragment : EnrolFwUpdateFragment(), FirmwareUpdateUIListener {

    companion object {
        fun newInstance(): FirmwareUpdateFragment {
            return FirmwareUpdateFragment()
        }
    }

    /**
     * Read through mActivity on every access instead of being cached, so it always reflects the
     * activity's current firmware object.
     */
    val firmwareUpdate: FirmwareUpdate
        get() = mActivity.firmware

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // initView reads mBinding, so it runs only after the base class's onCreateView.
        super.onCreateView(inflater, container, savedInstanceState)
        initView()
        return mBinding.root
    }

    private fun initView() {
        with(mBinding) {
            btnStart.text = getString(R.string.start_firmware)
            btnExit.text = getString(R.string.exit_firmware)
            btnRetry.text = getString(R.string.retry_firmware)
            tvProcessMessage.inVisible()
            tvDeviceName.inVisible()
            // Registered before any update can start, so every progress and result callback
            // reaches this fragment.
            firmwareUpdate.listener = this@FirmwareUpdateFragment
            val deviceCount = firmwareUpdate.getDeviceCount()
            tvSiteName.text = getString(R.string.site, deviceCount.toString())
            // The safe-call chain yields null if dataModel, siteData or its value is missing.
            val siteName = firmwareUpdate.dataModel?.siteData?.value?.storeName
            tvSiteName.text =
                getString(R.string.site, siteName)
            tvDeviceNo.text = getString(R.string.fw_authorized_device, deviceCount)
            setOnClickListener()
            // Nothing to update: show the finished state right away
            if (deviceCount == 0) {
                // With zero devices every count is zero, so the finish handler takes its total ==
                // 0 branch and shows the no-device message.
                firmwareUpdateFinish(0, 0, 0, 0)
            }
        }
    }

    /**
     * Moves from idle to in-progress; hiding Start keeps a second update from being launched from
     * this button.
     */
    fun startView() {
        with(mBinding) {
            tvDeviceNo.text = getString(R.string.fw_preparing)
            progressBar.visible()
            firmwareProgress.progress = 0
            firmwareProgress.visible()
            btnStart.inVisible()
        }
    }

    fun startUpdate() {
        firmwareUpdate.update()
    }

    /**
     * Sets the bar's scale; with max 100, a later currentProgress(50) fills half the bar.
     */
    override fun progressMax(value: Int) {
        mActivity.runOnUiThread {
            mBinding.firmwareProgress.max = value
        }
    }

    override fun currentProgress(value: Int) {
        mActivity.runOnUiThread {
            mBinding.firmwareProgress.progress = value
        }
    }

    override fun updateDeviceNo(value: String) {
        mActivity.runOnUiThread {
            mBinding.tvDeviceNo.text = value
        }
    }

    override fun resetView() {
        mActivity.runOnUiThread {
            with(mBinding) {
                firmwareProgress.progress = 0
                firmwareProgress.visible()
                tvProcessMessage.visible()
            }
        }
    }

    /**
     * Restores the in-progress layout before a retry; dataModel!! throws if the model is null.
     */
    fun resetViewDefault(count: Int) {
        mActivity.runOnUiThread {
            firmwareUpdate.dataModel!!.liveAccessState = LiveAccessState.FIRMWARE_UPDATE
            with(mBinding) {
                firmwareProgress.progress = 0
                // Already on the UI thread here, so this nested post runs at once, and its text is
                // replaced by the preparing text two lines later.
                updateDeviceNo(getString(R.string.fw_authorized_device, count))
                tvDeviceName.text = ""
                tvDeviceNo.text = mActivity.resources.getString(R.string.fw_preparing)
                tvFirmwareUpdateFail.text = ""
                tvFirmwareUpdateFail.inVisible()
                tvProcessMessage.inVisible()
                btnRetry.inVisible()
                firmwareProgress.visible()
                progressBar.visible()
                tvDeviceNo.visible()
            }
        }
    }

    override fun firmwareUpdateFinish(
        failCount: Int,
        newDeviceCount: Int,
        skippedCount: Int,
        total: Int,
    ) {
        mActivity.runOnUiThread {
            // Arguments go in the order new, skipped, failed, which differs from the parameter
            // order; for example new 3, skipped 1, failed 2 are formatted as 3, 1, 2.
            val faieMsg = getString(
                R.string.fw_update_fail_message, newDeviceCount, skippedCount, failCount
            )
            // Also makes Retry visible, so the summary always offers a retry unless the total == 0
            // branch hides it again.
            firmwareDetails(faieMsg)
            with(mBinding) {
                tvDeviceName.text = ""
                tvDeviceNo.gone()
                tvProcessMessage.visible()
                tvFirmwareUpdateFail.text = ""
                tvFirmwareUpdateFail.inVisible()
                firmwareProgress.inVisible()
                // tvDeviceNo was set to gone above and is shown again only in this case.
                if (total == 0) {
                    btnStart.inVisible()
                    btnRetry.inVisible()
                    tvProcessMessage.visible()
                    tvDeviceNo.visible()
                    tvProcessMessage.text = getString(R.string.fw_no_device)
                }
                hideProgressBar()
            }
        }
    }

    /**
     * Not wrapped in runOnUiThread, so the caller must be on the main thread; a missing version
     * shows as an empty value.
     */
    override fun showFwVersion() {
        mBinding.tvLatestFwVersion.text =
            getString(
                R.string.latest_firmware_version,
                firmwareUpdate.fwVersion?.version ?: ""
            )
    }

    private fun firmwareDetails(message: String) {
        mActivity.runOnUiThread {
            mBinding.tvProcessMessage.text = message
            mBinding.btnRetry.visible()
        }
    }

    /**
     * Touches the view directly; firmwareDetails and firmwareUpdateFinish call it only from inside
     * runOnUiThread.
     */
    override fun hideProgressBar() {
        mBinding.progressBar.gone()
    }

    override fun prepareExit() {
        mActivity.runOnUiThread {
            mBinding.btnExit.inVisible()
            mBinding.tvExitMessage.visible()
        }
    }

    private fun setOnClickListener() {
        mBinding.btnExit.setOnClickListener {
            // exit receives prepareExit as its callback, which hides Exit and shows the exit
            // message.
            firmwareUpdate.exit { prepareExit() }
        }
        mBinding.btnRetry.setOnClickListener {
            // Order matters: data is reset before the count is read for resetViewDefault, and the
            // view is reset before update() starts.
            checkNetwork {
                firmwareUpdate.resetData()
                resetViewDefault(firmwareUpdate.getDeviceCount())
                startUpdate()
            }
        }

        mBinding.btnStart.setOnClickListener {
            checkNetwork {
                startView()
                startUpdate()
            }
        }
    }


    override fun updateMessage(message: String) {
        mActivity.runOnUiThread {
            mBinding.tvDeviceNo.visible()
            // The process message stays visible only while the update object's cancelOperation
            // flag is set; its text is replaced either way.
            if (firmwareUpdate.cancelOperation) mBinding.tvProcessMessage.visible()
            else  mBinding.tvProcessMessage.inVisible()

            mBinding.tvProcessMessage.text = message
        }
    }

    override fun updateUI(currentLock: Locks?, cancelOperation: Boolean) {
        mActivity.runOnUiThread {
            with(mBinding) {
                // The exit or completion text is chosen by the parameter, not by the update
                // object's own flag that updateMessage reads.
                val msg =
                    getString(if (cancelOperation) R.string.fw_update_exit else R.string.complete_fw_update)
                updateMessage(msg)
                firmwareUpdate.updateDeviceCount()
                if (currentLock != null) {
                    tvDeviceName.visible()
                    tvDeviceName.text = currentLock.name
                }
            }
        }
    }

    override fun firmwareUpdateFailUI(name: String?, cancelOperation: Boolean) {
        mActivity.runOnUiThread {
            with(mBinding) {
                val msg =
                    getString(if (cancelOperation) R.string.fw_update_exit else R.string.complete_fw_update)
                updateMessage(msg)
                firmwareUpdate.updateDeviceCount()
                tvDeviceName.visible()
                tvDeviceName.text = name
                // The per-device failure line appears only when the run was not cancelled, while
                // the progress bar is hidden in both cases.
                if (!cancelOperation) {
                    tvFirmwareUpdateFail.visible()
                    tvFirmwareUpdateFail.text =
                        getString(R.string.fw_update_fail_device_msg, name)
                }
                firmwareProgress.inVisible()
            }
        }
    }
}
