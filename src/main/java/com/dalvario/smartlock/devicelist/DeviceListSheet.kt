/*
 * Shows the device list as a bottom sheet dialog that opens at full screen height, with the list
 * fragment hosted as a child fragment inside the sheet's own layout. onCreateDialog builds the
 * dialog, sets the binding as its content, installs the list fragment and registers the
 * expand-on-show listener. The sheet passes itself to the list fragment as its
 * DeviceSelectionListener, so a tapped row calls back into onDeviceSelected. That callback closes
 * both dialogs, writes the selection into the activity-scoped SharedViewModel and asks the hosting
 * SmartLockActivity to present the unlock screen.
 */
package com.dalvario.smartlock.devicelist

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dalvario.livelockapi.iot.LiveLock
import com.dalvario.smartlock.R
import com.dalvario.smartlock.common.model.Locks
import com.dalvario.smartlock.databinding.DeviceListContainerBinding
import com.dalvario.smartlock.devicelist.listview.DeviceListFragment
import com.dalvario.smartlock.smartlock.Screens
import com.dalvario.smartlock.smartlock.SmartLockActivity
import com.dalvario.smartlock.smartlock.model.SharedViewModel

class DeviceListSheet : BottomSheetDialogFragment(), DeviceSelectionListener {
    private lateinit var mBinding: DeviceListContainerBinding
    private var deviceListFragment: DeviceListFragment? = null
    private val dataModel: SharedViewModel by activityViewModels()
    lateinit var bottomSheet: BottomSheetDialog
    private val mActivity by lazy { activity as SmartLockActivity }
    var bottomSheetBehavior: BottomSheetBehavior<*>? = null

    companion object {
        @JvmStatic
        fun newInstance() = DeviceListSheet()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        bottomSheet = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // The binding is set as the dialog content before initView runs, so
        // R.id.list_container_view exists in the dialog when the child fragment transaction
        // executes.
        mBinding = DeviceListContainerBinding.inflate(layoutInflater)
        bottomSheet.setContentView(mBinding.root)
        bottomSheetBehavior = bottomSheet.behavior
        initView()
        bottomSheetBehaviour(bottomSheet)
        return bottomSheet
    }

    private fun initView() {
        // Passing this sheet as the listener routes row clicks and dismiss requests from the list
        // back to onDeviceSelected and dismissDialog.
        deviceListFragment = DeviceListFragment.newInstance(this@DeviceListSheet)
        displayScreen(deviceListFragment!!)
    }

    private fun bottomSheetBehaviour(bottomSheetDialog: BottomSheetDialog) {
        // The sheet view is looked up only once the dialog is shown; if design_bottom_sheet is not
        // found, height and state are left unchanged.
        bottomSheetDialog.setOnShowListener {
            val bottomSheetView =
                (it as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet)
            bottomSheetView?.let { view ->
                val behaviour = BottomSheetBehavior.from(view)
                setupFullHeight(view)
                behaviour.isDraggable = true
                // Expanding together with the MATCH_PARENT height opens the sheet over the whole
                // screen instead of at its collapsed peek height.
                behaviour.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    private fun setupFullHeight(bottomSheet: View) {
        val layoutParams = bottomSheet.layoutParams
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        bottomSheet.layoutParams = layoutParams
    }

    private fun displayScreen(fragment: Fragment) {
        val transaction = childFragmentManager.beginTransaction()
        // Replace rather than add, so calling displayScreen again leaves a single fragment in the
        // container.
        transaction.replace(R.id.list_container_view, fragment)
        transaction.commit()
    }

    /**
     * The dialogs are dismissed first. For a LiveLock, the matching Locks record is looked up by
     * serialNumber, and a missing key sets selectedLock to null. For a Locks value, only
     * selectedLock changes and selectedLiveLock keeps its previous value. Any other type changes
     * neither, but errors are still reset and the screen is still presented.
     */
    override fun onDeviceSelected(device: Any) {
        dismissDialog()
        if (device is LiveLock) {
            dataModel.selectedLiveLock = device
            dataModel.selectedLock = dataModel.locksMapStatic[device.serialNumber]
        } else if (device is Locks)
            dataModel.selectedLock = device
        dataModel.resetUnlockErrorStates()
        mActivity.presentScreen(Screens.UNLOCK_BLE)
    }

    override fun dismissDialog() {
        // dismiss fragment
        deviceListFragment?.dismissDialog()
        dismiss()
    }
}
