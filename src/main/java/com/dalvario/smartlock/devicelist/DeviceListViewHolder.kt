/*
 * Fills one list row for either a nearby LiveLock or a stored Locks record. Name, zone, details
 * and the firmware label are shown for both kinds. Only LiveLock rows show the status panel with
 * the lock icon, latch message and colour, and battery image. The refresh methods update single
 * parts of an already bound LiveLock row. The context saved by bindBluetoothDevice is used to
 * format the firmware label, so a row must be bound before refreshFwVersion is called. Clicks
 * reach the DeviceSelectionListener only when the user data grants manageDevices or
 * remoteOperation.
 */
package com.dalvario.smartlock.devicelist

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.dalvario.livelockapi.iot.LiveLock
import com.dalvario.smartlock.R
import com.dalvario.smartlock.common.model.Locks
import com.dalvario.smartlock.databinding.SmartlockListItemBinding
import com.dalvario.smartlock.smartlock.model.SharedViewModel
import com.dalvario.smartlock.utils.gone
import com.dalvario.smartlock.utils.visible
import com.dalvario.smartlock.utils.Utils

class DeviceListViewHolder(binding: SmartlockListItemBinding, val dataModel: SharedViewModel) :
    RecyclerView.ViewHolder(binding.root) {
    /**
     * Set on every bind and read only by setFwVersionUI to format the firmware string.
     */
    private var context: Context? = null
    private val deviceName: TextView = binding.tvName
    private val department: TextView = binding.tvDepartment
    private val status: ImageView = binding.ivConnectionStatus
    private var batteryStatus: ImageView = binding.ivBatteryStatus
    private val rssi: TextView = binding.tvRSSSI
    private val latchStatus: TextView = binding.tvLatchStatus
    private val tvName: TextView = binding.tvName
    private val cvListItem: CardView = binding.cvListItem
    private val tvLockDetails: AppCompatTextView = binding.tvLockDetails
    private val tvLockFwVersion: AppCompatTextView = binding.tvLockFwVersion
    private val viewNearbyLockStatus: ConstraintLayout = binding.viewNearbyLockStatus


    /**
     * Same status rendering as the LiveLock branch of bindBluetoothDevice: green text when
     * latched, red otherwise.
     */
    fun refreshLockStatus(device: LiveLock) {
        status.setImageResource(getLockStatus(device))
        latchStatus.text = latchStatus.resources.getString(Utils.getLockStatusMessage(device))
        latchStatus.setTextColor(
            if (Utils.isLatched(device))
                latchStatus.resources.getColor(R.color.unlock_Green, null)
            else
                latchStatus.resources.getColor(R.color.dalvario_red, null)
        )
    }

    fun refreshBatteryStatus(device: LiveLock) {
        batteryStatus.setImageResource(Utils.getBatteryStatusImage(device.batteryStatus.value!!))
    }

    fun refreshFwVersion(device: LiveLock) {
        // The delimiter depends on the details text currently shown. For example, with details
        // "Door A" the label becomes ", " followed by the formatted version.
        val isToAppendExistingFwVersion = tvLockDetails.text.isNotEmpty()
        setFwVersionUI(device, isToAppendExistingFwVersion)
    }

    fun bindBluetoothDevice(
        device: Any,
        lockName: String,
        zoneName: String,
        lockDetails: String,
        context: Context,
        deviceClickHandler: DeviceSelectionListener
    ) {
        this.context = context

        deviceName.text = lockName
        department.text = zoneName
        tvLockDetails.text = lockDetails
        // The comma delimiter is added only when there are details in front of the firmware label.
        setFwVersionUI(device, lockDetails.isNotEmpty())

        if (device is LiveLock) {
            viewNearbyLockStatus.visible()
            status.setImageResource(getLockStatus(device))
            latchStatus.text = latchStatus.resources.getString(Utils.getLockStatusMessage(device))
            latchStatus.setTextColor(
                if (Utils.isLatched(device))
                    latchStatus.resources.getColor(R.color.unlock_Green, null)
                else
                    latchStatus.resources.getColor(R.color.dalvario_red, null)
            )
            batteryStatus.setImageResource(Utils.getBatteryStatusImage(device.batteryStatus.value!!))
        } else {
            // Hiding the panel for Locks rows keeps a recycled holder from showing the status of a
            // LiveLock it displayed earlier.
            viewNearbyLockStatus.gone()
        }

        // Null user data disables the click, and either permission alone is enough to enable it.
        val enableListClick =
            dataModel.userData.value != null && (dataModel.userData.value!!.manageDevices || dataModel.userData.value!!.remoteOperation)

        // The disabled branch clears an earlier click listener, so a recycled holder does not keep
        // the listener from its last enabled bind.
        if (!enableListClick) {
            // disable the arrow.
            tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            cvListItem.setOnClickListener(null)
        } else {
            // The right arrow marks the row as clickable and is cleared in the disabled branch.
            tvName.setCompoundDrawablesWithIntrinsicBounds(
                0, 0, R.drawable.ic_arrow_right_black, 0
            )
            cvListItem.setOnClickListener {
                deviceClickHandler.onDeviceSelected(device)
            }
        }
    }

    /**
     * With a version "2.1" and non-empty details, the label is ", " plus the formatted
     * firmware_version string, and with empty details there is no delimiter. A null version sets
     * the label to an empty string, so a reused row does not keep an earlier version.
     */
    private fun setFwVersionUI(device: Any, isToAppendExistingFwVersion: Boolean) {
        val fwVersion = getFwVersion(device)
        val fwVersionLabel: String = if (fwVersion != null) {
            val delimiter = if (isToAppendExistingFwVersion) ", " else ""
            delimiter + (context?.getString(R.string.firmware_version, fwVersion))
        } else {
            ""
        }
        tvLockFwVersion.text = fwVersionLabel
    }

    private fun getFwVersion(device: Any): String? {
        // A LiveLock is read through the current value of getFWVersion(), a Locks through its
        // stored fwVersion, and any other type gives null, which means no label.
        return when (device) {
            is LiveLock -> {
                device.getFWVersion().value
            }

            is Locks -> {
                device.fwVersion
            }

            else -> {
                null
            }
        }
    }

    private fun getLockStatus(lock: LiveLock): Int {
        // The grey icon is used when Utils.isLocked reports locked, and the unlocked icon
        // otherwise.
        return if (Utils.isLocked(lock)) R.drawable.ic_lock_grey else R.drawable.ic_lock_unlocked
    }
}
