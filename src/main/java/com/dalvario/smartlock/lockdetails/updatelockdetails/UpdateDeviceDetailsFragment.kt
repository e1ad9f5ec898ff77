/*
 * Lets the user edit the selected lock's name, description and zone, then sends the change and
 * refreshes the user's lock permissions. The lock comes from the activity-scoped SharedViewModel
 * when the view is created, and initView fills the form from it. Save runs validateInfo, then
 * updateDeviceSettings, whose result LiveData triggers syncLockPermissions on success. The
 * permissions result goes to the activity, and the shared lock copy is updated. Every finishing
 * path, error or success, ends in enableForm, which restores the Save button and unlocks the
 * inputs.
 */
package com.dalvario.smartlock.lockdetails.updatelockdetails

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.google.android.material.snackbar.Snackbar
import com.dalvario.live.network.Resource
import com.dalvario.smartlock.R
import com.dalvario.smartlock.common.model.DeviceDetails
import com.dalvario.smartlock.common.model.Locks
import com.dalvario.smartlock.databinding.FragmentUpdateDeviceDetailsBinding
import com.dalvario.smartlock.lockdetails.model.data.ZonesData
import com.dalvario.smartlock.lockdetails.updatelockdetails.model.UpdateDeviceDetailsViewModel
import com.dalvario.smartlock.lockdetails.updatelockdetails.model.data.UpdateDeviceDetailsData
import com.dalvario.smartlock.login.model.LoginUserResponse
import com.dalvario.smartlock.smartlock.SmartLockActivity
import com.dalvario.smartlock.smartlock.model.SharedViewModel
import com.dalvario.smartlock.utils.Utils
import com.dalvario.smartlock.utils.gone
import com.dalvario.smartlock.utils.visible
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class UpdateDeviceDetailsFragment: Hilt_UpdateDeviceDetailsFragment(), AdapterView.OnItemSelectedListener {

    /**
     * Scoped to this fragment, unlike dataModel, which is shared with the activity and outlives
     * this screen.
     */
    private val updateDeviceDetailsViewModel: UpdateDeviceDetailsViewModel by viewModels()

    private lateinit var mBinding: FragmentUpdateDeviceDetailsBinding
    /**
     * Reassigned on every sync attempt, so removeObserver always detaches the instance most
     * recently registered.
     */
    private lateinit var syncLockPermissionsObserver: Observer<Resource<LoginUserResponse>>

    private lateinit var lockName: String
    private lateinit var lockDescription: String
    private var selectedLockObject: Locks? = null
    /**
     * Assigned by getSelectedZonePosition when a zone name matches, and again on each save from
     * the spinner's current item.
     */
    private lateinit var lockZone: ZonesData

    private val dataModel: SharedViewModel by activityViewModels()
    val mActivity by lazy { activity as SmartLockActivity }

    override fun onResume() {
        super.onResume()
        mActivity.actionBarState(true, true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = FragmentUpdateDeviceDetailsBinding.inflate(inflater)

        // Falls back to the locks map keyed by the live lock's serial number; the !! throws if
        // neither selectedLock nor selectedLiveLock is set. A missing map entry leaves
        // selectedLockObject null, so the form starts empty.
        val selectedLock = dataModel.selectedLock ?: dataModel.locksMap[dataModel.selectedLiveLock!!.serialNumber]

        selectedLockObject = selectedLock
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
    }

    fun initView(){
        lockName = selectedLockObject?.name.orEmpty()
        lockDescription = selectedLockObject?.description.orEmpty()
        mBinding.etDeviceName.setText(lockName)
        mBinding.etDeviceDescription.setText(lockDescription)

        // The adapter gets its own mutable copy of the zone list, so clearing the shared list in
        // onDestroy does not empty the spinner's data.
        mBinding.spZones.adapter = ZonesListAdapter(mActivity, R.layout.zones_list_item, dataModel.allZonesList.toMutableList())
        // Uses the index of the zone whose name matches the lock's zone; with zones [A, B] and a
        // lock in zone B this is 1.
        mBinding.spZones.setSelection(getSelectedZonePosition())
        mBinding.spZones.onItemSelectedListener = this


        mBinding.btnSave.setOnClickListener {
            Utils.hideKeyboard(requireActivity())
            validateInfo()
        }
        // Registers the save observer once per view; it is tied to viewLifecycleOwner, so it stops
        // when the view is destroyed.
        setUpUpdateDeviceSettingObserver()
    }

    private fun setUpUpdateDeviceSettingObserver(){
        updateDeviceDetailsViewModel.updateDeviceSettings.observe(
            viewLifecycleOwner, { resource ->
                when(resource.status){
                    Resource.Status.ERROR -> errorInUpdateDeviceSettings(getString(R.string.general_error_message))
                    Resource.Status.LOADING -> mBinding.loader.visible()
                    // Both success statuses start the permissions refresh; the form stays disabled
                    // until that refresh finishes.
                    Resource.Status.SUCCESS, Resource.Status.SUCCESS_NO_DATA -> syncLockPermissions()
                }
            })
    }

    private fun validateInfo(){
        // Whitespace-only names count as empty and show the required-fields error instead of
        // sending anything.
        if(mBinding.etDeviceName.text.trim().isNotEmpty())
            updateDeviceSettings()
        else errorInUpdateDeviceSettings(getString(R.string.error_update_device_settings))
    }

    private fun updateDeviceSettings(){
        if(Utils.networkStatus(requireContext())){
            mBinding.btnSave.gone()
            mBinding.tvErrorRequiredFields.gone()
            // Inputs are locked before the request so the values read below cannot change while it
            // runs.
            setFormViewsEnabled(false)
            lockName = mBinding.etDeviceName.text.toString().trim()
            lockDescription = mBinding.etDeviceDescription.text.toString().trim()
            // If the spinner has no ZonesData selected, the error path re-enables the form and the
            // request is not sent.
            lockZone = mBinding.spZones.selectedItem as? ZonesData
                ?: return errorInUpdateDeviceSettings(getString(R.string.error_update_device_zone))
            // The name is only sent when it differs from the current one
            val deviceDetails = DeviceDetails(
                selectedLockObject?.serialNumber.orEmpty(),
                lockDescription,
                if (lockName != selectedLockObject?.name.orEmpty()) lockName else "",
                lockZone.zoneId
            )
            // Progress and results come back through updateDeviceSettings LiveData, handled in
            // setUpUpdateDeviceSettingObserver.
            updateDeviceDetailsViewModel.updateDeviceSettings(UpdateDeviceDetailsData(deviceDetails))
        } else Snackbar.make(mBinding.root, resources.getString(R.string.network_error_message), Snackbar.LENGTH_LONG).show()
    }

    private fun errorInUpdateDeviceSettings(errorMsg: String){
        mBinding.tvErrorRequiredFields.text = errorMsg
        mBinding.tvErrorRequiredFields.visible()
        enableForm()
    }

    private fun enableForm(){
        mBinding.loader.gone()
        mBinding.btnSave.visible()
        // The inputs unlock 1000 ms after the loader hides and the button reappears, while the
        // button's visibility changes at once.
        Handler(Looper.getMainLooper()).postDelayed({
            setFormViewsEnabled(true)
        }, 1000)
    }

    private fun syncLockPermissions(){
        setupSyncLockPermissionsObserver()
        // Without a user id, no request is made; the error toast shows and the shared model is
        // asked to refresh user data.
        if(!dataModel.getUserId().isNullOrEmpty()) {
            updateDeviceDetailsViewModel.updatedLockPermissions.observe(
                viewLifecycleOwner,
                syncLockPermissionsObserver
            )
            updateDeviceDetailsViewModel.getUpdatedLockPermissions(
                dataModel.getUserId(),
                dataModel.getDigest()
            )
        }else{
            errorInSyncLockPermissions()
            dataModel.updateUserDataObserver()
        }
    }

    private fun setupSyncLockPermissionsObserver(){
        syncLockPermissionsObserver = Observer { resource ->
            when (resource.status) {
                Resource.Status.SUCCESS -> {
                    val data = resource.data
                    // A SUCCESS without a body is handled the same as an error.
                    if (data == null) errorInSyncLockPermissions() else successInSyncLockPermissions(data)
                }
                Resource.Status.ERROR -> errorInSyncLockPermissions()
                else -> {}
            }
        }
    }

    private fun successInSyncLockPermissions(data: LoginUserResponse){
        // Detaching first means a later emission of the same LiveData cannot repeat the activity
        // update and the toast.
        updateDeviceDetailsViewModel.updatedLockPermissions.removeObserver(syncLockPermissionsObserver)
        mActivity.handleUserAndLockPermissionsUpdates(data)
        // Changes only the shared selectedLock object; if the lock came from the locks map
        // instead, that entry is left as it was.
        updateSharedSelectedLock()
        Toast.makeText(
            mActivity,
            getString(R.string.msg_device_details_updated_successfully),
            Toast.LENGTH_LONG
        ).show()
        enableForm()
    }

    private fun errorInSyncLockPermissions(){
        updateDeviceDetailsViewModel.updatedLockPermissions.removeObserver(syncLockPermissionsObserver)
        Toast.makeText(
            mActivity,
            getString(R.string.general_error_message),
            Toast.LENGTH_LONG
        ).show()
        enableForm()
    }

    private fun updateSharedSelectedLock() {
        dataModel.selectedLock?.apply {
            // Uses the trimmed values read at save time, not the original ones.
            name = lockName
            description = lockDescription
            zoneName = lockZone.zoneName
        }
    }

    private fun setFormViewsEnabled(isEnabled: Boolean){
        mBinding.etDeviceName.isEnabled = isEnabled
        mBinding.etDeviceDescription.isEnabled = isEnabled
        mBinding.spZones.isEnabled = isEnabled
        // The button uses isClickable rather than isEnabled, so it keeps its enabled look while
        // locked.
        mBinding.btnSave.isClickable = isEnabled
    }

    private fun getSelectedZonePosition(): Int{
        val zones = dataModel.allZonesList
        val zoneName:String = selectedLockObject?.zoneName.orEmpty()
        for(i in zones.indices){
            if(zones[i].zoneName == zoneName){
                lockZone = zones[i]
                return i
            }
        }
        // Returned when no zone name matches, and lockZone is then left as it was.
        return -1
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        parent?.apply {
            // Sets the spinner to the position the user just chose, whenever a parent view is
            // given.
            mBinding.spZones.setSelection(position)
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the zone list in the activity-scoped model when this fragment is destroyed.
        dataModel.allZonesList = listOf()
    }
}
