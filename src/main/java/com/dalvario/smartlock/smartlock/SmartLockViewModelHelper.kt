/*
 * Connects one enrolment/firmware view model to Enrollment and FirmwareUpdate helpers, and hosts
 * the dialogs that drive them. LiveData observers turn each Resource status into a call on a
 * helper, and statuses that are neither success nor error are only logged. The observers are
 * registered lazily, after each helper receives this activity and dataModel, the first time
 * showEnrolFirmwareDialog finds no dialog. The dialog reference acts as a guard: dismissing clears
 * it, so the next show rebuilds the dialog and rebinds the exit callback.
 */
package com.dalvario.smartlock.smartlock

import androidx.activity.viewModels
import com.dalvario.live.network.Resource
import com.dalvario.smartlock.firmware.EnrolFirmwareUpgradeDialog
import com.dalvario.smartlock.firmware.EnrolScreen
import com.dalvario.smartlock.firmware.enrollment.Enrollment
import com.dalvario.smartlock.firmware.model.EnrolFirmwareViewModel
import com.dalvario.smartlock.firmware.model.data.EnrollmentResult
import com.dalvario.smartlock.firmware.model.data.ExistingLiveLock
import com.dalvario.smartlock.firmware.update.FirmwareUpdate
import com.dalvario.smartlock.login.model.FirmwareData
import com.dalvario.smartlock.remote.bridge.RemoteBridgeDialog
import com.dalvario.smartlock.smartlock.model.LiveAccessState
import com.dalvario.smartlock.utils.LogType
import com.dalvario.smartlock.utils.Utils

abstract class SmartLockViewModelHelper : SmartLockHelperActivity() {

    /**
     * Scoped to this activity, so both helpers and all observers share one instance.
     */
    private val enrolFirmwareViewModel: EnrolFirmwareViewModel by viewModels()
    val enrollment: Enrollment by lazy {
        Enrollment(enrolFirmwareViewModel)
    }
    val firmware: FirmwareUpdate by lazy {
        FirmwareUpdate(enrolFirmwareViewModel)
    }

    /**
     * The lazy body yields Unit and runs at most once, so reading it performs the setup and
     * repeated dialog shows never register duplicate observers.
     */
    private val initEnroll by lazy {
        enrollment.mActivity = this
        enrollment.dataModel = dataModel
        initEnrolmentObserver()
    }

    /**
     * This setup also registers the enrolment-key, delete and lock-site observers, which feed
     * enrollment, so the enrolment flow depends on it as well.
     */
    private val initFirmwareUpgrade by lazy {
        firmware.mActivity = this
        firmware.dataModel = dataModel
        initFirmwareObserver()
    }

    private fun initFirmwareObserver() {
        enrolFirmwareViewModel.latestFirmwareVersion.observe(this) {
            when (it.status) {
                Resource.Status.SUCCESS -> {
                    // A success with null data is ignored, so update() is not called.
                    if (it.data != null) {
                        // fwVersion must be assigned before update() runs.
                        firmware.fwVersion = it.data as FirmwareData
                        firmware.update()
                    }
                }
                Resource.Status.ERROR -> {
                    // An error is reported as a finished download with null bytes.
                    firmware.downloadComplete(null)
                }
                else -> {
                    Utils.logMessage(
                        LogType.error, it.status.toString()
                    )
                }
            }
        }
        // firmware received
        enrolFirmwareViewModel.firmwareBytes.observe(this) {
            firmware.downloadComplete(it)
        }
        // retrieve lock enrolment key
        enrolFirmwareViewModel.enrolmentKey.observe(this) {
            when (it.status) {
                Resource.Status.SUCCESS -> {
                    // The cast is nullable, so success with no data passes null, the same as an
                    // error.
                    enrollment.enrolmentKey(it.data as ExistingLiveLock?)
                }
                Resource.Status.ERROR -> {
                    enrollment.enrolmentKey(null)
                }
                else -> {
                    Utils.logMessage(
                        LogType.error, it.status.toString()
                    )
                }
            }
        }
        // delete lock
        enrolFirmwareViewModel.deleteLock.observe(this) {
            when (it.status) {
                // Both success statuses count as a successful delete.
                Resource.Status.SUCCESS, Resource.Status.SUCCESS_NO_DATA -> {
                    enrollment.deleteUpdate(true)
                }
                Resource.Status.ERROR -> {
                    enrollment.deleteUpdate(false)
                }
                else -> {
                    Utils.logMessage(
                        LogType.error, it.status.toString()
                    )
                }
            }
        }
        // update lock site
        enrolFirmwareViewModel.updateLockSite.observe(this) {
            when (it.status) {
                Resource.Status.SUCCESS, Resource.Status.SUCCESS_NO_DATA -> {
                    enrollment.updateLockSiteSuccess()
                }
                Resource.Status.ERROR -> {
                    // A failed site update is forwarded to moveNextOnFailEnrol.
                    enrollment.moveNextOnFailEnrol()
                }
                else -> {
                    Utils.logMessage(
                        LogType.error, it.status.toString()
                    )
                }
            }
        }
    }

    private fun initEnrolmentObserver() {
        enrolFirmwareViewModel.enrollmentEvent.observe(this) {
            when (it.status) {
                Resource.Status.SUCCESS, Resource.Status.SUCCESS_NO_DATA -> {
                    // SUCCESS_NO_DATA normally carries null data, so in that case no lock status
                    // update happens.
                    if (it.data != null) {
                        updateEnrolledLocks(it.data as List<EnrollmentResult>)
                    }
                }
                Resource.Status.ERROR -> {
                    Utils.logMessage(
                        LogType.error, "EnrollmentEvent ${it.status}"
                    )
                }
                else -> {}
            }
        }
    }

    private fun updateEnrolledLocks(data: List<EnrollmentResult>) {
        enrollment.updateLockStatus(data)
    }

    private fun firmwareUpgrade() {
        // postValue delivers the value on the main thread, so this can be called from any thread.
        enrolFirmwareViewModel.firmwareVersion.postValue(true)
    }

    /**
     * Non-null from creation until dismissEnrolFirmwareDialog, and it decides whether setup runs
     * again.
     */
    var enrolFirmwareDialog: EnrolFirmwareUpgradeDialog? = null
    /**
     * Show enrolment/firmware dialog
     *      handle exit
     */
    protected fun showEnrolFirmwareDialog(screen: EnrolScreen, value: (Boolean) -> Unit) {
        // Setup and callback binding run only when no dialog exists; a repeat call while one
        // exists ignores screen and value and just shows the existing dialog again.
        if (enrolFirmwareDialog == null) {
            // Both lazies are read before the dialog is built, so the observers exist before it
            // starts work.
            initFirmwareUpgrade
            initEnroll
            when (screen) {
                EnrolScreen.FIRMWARE -> firmware.handleExit = value
                // Any other screen value binds no exit callback.
                EnrolScreen.ENROL -> enrollment.handleExit = value
                else -> {}
            }
            enrolFirmwareDialog = EnrolFirmwareUpgradeDialog(screen)
        }
        enrolFirmwareDialog?.let {
            it.show(supportFragmentManager, "EnrolFirmwareUpgradeDialog")
            // Non-cancelable, so back presses or outside taps cannot close it; only an explicit
            // dismiss can.
            it.isCancelable = false
        }
    }

    protected fun showRemoteBridgeDialog() {
        // The bridge dialog is reused if it already exists, and liveAccessState is set to
        // REMOTE_BRIDGE on each show.
        if (remoteBridgeDialog == null) {
            remoteBridgeDialog = RemoteBridgeDialog()
        }
        remoteBridgeDialog?.let {
            it.show(supportFragmentManager, "RemoteBridgeDialog")
            it.isCancelable = false
            dataModel.liveAccessState = LiveAccessState.REMOTE_BRIDGE
        }
    }

    fun dismissEnrolFirmwareDialog() {
        // This dismissal still works after the activity state is saved, and clearing the reference
        // makes the next show rebuild the dialog.
        enrolFirmwareDialog?.dismissAllowingStateLoss()
        enrolFirmwareDialog = null
    }

    fun checkEnrollFirmwareDialog() {
        enrolFirmwareDialog?.let {
            // Acts only while the dialog window is visible, then finishes whichever flow
            // liveAccessState names; any other state does nothing.
            if (it.dialog != null && it.dialog!!.isShowing) {
                if (dataModel.liveAccessState == LiveAccessState.ENROLMENT) {
                    enrollment.finishUpdate()
                } else if (dataModel.liveAccessState == LiveAccessState.FIRMWARE_UPDATE) {
                    firmware.finishUpdate()
                }
            }
        }
    }
}
