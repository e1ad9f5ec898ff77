/*
 * Shows a mixed list of live locks (LiveLock) and stored locks (Locks) in a RecyclerView, with
 * sort, filter and text search over it. Three lists carry the state: devices is the full set,
 * searchBaseList is the sorted or filtered result that search runs on, and filteredDeviceList is
 * what is bound. refreshDataSet rebuilds all three at once, in the order sort, filter, search.
 * applyFilterMode runs one step through the Filter, which must have currentFilterMode set first.
 * For each bound live lock, LiveData observers repaint the row when its lock, battery or firmware
 * values change.
 */
package com.dalvario.smartlock.devicelist

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.dalvario.livelockapi.iot.LiveLock
import com.dalvario.livelockapi.iot.LiveLockStatus
import com.dalvario.smartlock.R
import com.dalvario.smartlock.common.model.Locks
import com.dalvario.smartlock.databinding.SmartlockListItemBinding
import com.dalvario.smartlock.smartlock.model.SharedViewModel
import com.dalvario.smartlock.utils.Utils
import java.util.Locale
import kotlin.math.abs

/**
 * locksMap is keyed by serial number and gives the stored Locks record for a LiveLock.
 */
class DeviceListAdapter(private var devices:  List<Any>, private val locksMap: HashMap<String, Locks>, val deviceClickHandler: DeviceSelectionListener, val context: Context, val viewLifecycleOwner: LifecycleOwner, val dataModel: SharedViewModel)  :
    RecyclerView.Adapter<DeviceListViewHolder>(), Filterable {

    /* list currently shown by the adapter */
    var filteredDeviceList: List<Any> = ArrayList<Any>()
    /* list that text search runs on */
    var searchBaseList:  List<Any> = filteredDeviceList

    /**
     * All three lists start as the constructor list, so the adapter shows everything until a sort,
     * filter or search is applied.
     */
    init {
        filteredDeviceList = devices
        searchBaseList = filteredDeviceList
    }

    /* Mode the list filter runs in: text search, sort or filter */
    enum class ListFilteringMode {
        SEARCH, SORT, FILTER
    }
    lateinit var currentFilterMode : ListFilteringMode

    /**
     * The last lock status, battery level and firmware version seen per serial number; observers
     * compare against these so an unchanged value does not repaint the row.
     */
    private val deviceLockStatusMap = HashMap<String, LiveLockStatus>()
    private val deviceBatteryStatusMap = HashMap<String, Int>()
    private val deviceFWVersionMap = HashMap<String, String>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceListViewHolder {
        val binding =
            SmartlockListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DeviceListViewHolder(binding, dataModel)
    }


    /** use to refresh data set completely */
    @Synchronized
     fun refreshDataSet(
        newDataSet: List<Any>?,
      searchExtraText: String,
      sortExtraText: String,
       filterExtraText:String

    ) {
        // A null data set is ignored: the lists stay as they are and nothing is redrawn.
        if (newDataSet !=null) {
            devices = newDataSet
            filteredDeviceList = newDataSet
            // Order matters: sortList also reorders devices, and filterList reads devices, so the
            // filtered list inherits the sort. The search base is taken after filtering, so a
            // later search runs on the sorted and filtered set.
            filteredDeviceList =sortList( sortExtraText)

            filteredDeviceList =filterList( filterExtraText)
            searchBaseList = filteredDeviceList

            // With empty search text the shown list is the whole sorted and filtered set.
            if (searchExtraText.isNotEmpty())  filteredDeviceList =searchText(searchExtraText)
            notifyDataSetChanged()
        }
    }

    /** Keep the list in last mode ex, apply sort after filter etc.
     *  apply filter and save the list
     *           sort the previous saved list etc*/
    fun applyFilterMode(filterMode: ListFilteringMode,extraText: String ) {

        // filter.filter computes the result off the main thread and then calls publishResults, so
        // the new list appears asynchronously.
        currentFilterMode=filterMode
        /* filtering with the new mode */
            filter.filter(extraText)
    }

    /**
     * A LiveLock is resolved through locksMap by serial number and gives null when no record
     * exists; anything else is cast directly to Locks.
     */
    private fun getLockObject(lockOrBleDevice: Any): Locks? {
        if ( lockOrBleDevice is LiveLock) {
            return locksMap[lockOrBleDevice.serialNumber]
        }
        else return lockOrBleDevice as Locks?
    }

    /**
     * Matching is case-insensitive on name, zone name, serial number and firmware version. Items
     * with no Locks record never match, and an empty key returns the base list unchanged.
     */
    private fun searchText(charString: CharSequence?): List<Any> {
        val key = charString.toString().lowercase(Locale.getDefault())
        if (key.isEmpty()) return searchBaseList
        return searchBaseList.filter { lockOrDevice ->
            val lo = getLockObject(lockOrDevice)
            lo != null && (lo.name.contains(
                key,
                true
            ) || lo.zoneName.contains(
                key,
                true
            ) || lo.serialNumber.contains(key, true) || lo?.fwVersion?.contains(key,true) ?: false)
        }
    }

    private fun getSortAlphbetical(lockOrDevice: Any): String? {
        return getLockObject(lockOrDevice)?.name
    }

    /**
     * Uses the absolute RSSI, so -40 gives 40 and -70 gives 70, and the stronger signal sorts
     * first. Non-live items get null.
     */
    private fun getSortRssi(lockOrDevice: Any): Int? {
        if (lockOrDevice is LiveLock) {
            return lockOrDevice.rssi.value?.let { abs(it) }
        }
        return null
    }

    /**
     * The request is matched against string resources, so the caller must pass the exact localized
     * label. Any other text returns filteredDeviceList unchanged and leaves devices as it is.
     */
    private fun sortList(charSequence: CharSequence?): List<Any> {

        if (charSequence.toString() == context.getString(R.string.sort_a_z)) {

            //sort the full device list
            devices = devices.sortedWith(compareBy { getSortAlphbetical(it) })
            //return the sorted filtered list
            return filteredDeviceList.sortedWith(compareBy { getSortAlphbetical(it) })
        }
        if (charSequence.toString() == context.getString(R.string.sort_z_a)) {

            //sort the full device list
            devices = devices.sortedWith(compareByDescending { getSortAlphbetical(it) })

            //return the sorted filtered list
            return filteredDeviceList.sortedWith(compareByDescending {
                getSortAlphbetical(it)
            })
        }

        if (charSequence.toString() == context.getString(R.string.sort_closest_first)) {

            //sort the full device list
            devices= getClosestFirstSortedList(devices )

            //return the sorted filtered list
            return getClosestFirstSortedList(filteredDeviceList )

        }
        /*
        If not sort request, return filtered list - might have a subset due to filter and search
       apply
         */
        return filteredDeviceList
    }

    /**
     * Items that are neither LiveLock nor Locks are dropped from the result. In compareBy a null
     * key sorts before any value, so live locks with no RSSI come ahead of the others.
     */
    private fun getClosestFirstSortedList(devices:  List<Any>):  List<Any> {
        val bleList = devices.filter { it is LiveLock } .toMutableList()
        val lockList = devices.filter { it is Locks } .toMutableList()
        //live locks first, by signal strength then name; other locks after them, by name
        val returnList = bleList.sortedWith(compareBy( { getSortRssi(it) }, { getSortAlphbetical(it) })).toMutableList()
        returnList.addAll(lockList.sortedWith(compareBy { getSortAlphbetical(it) }).toMutableList())
        return returnList
    }


    /**
     * Filters always start from the full devices list, not from the current shown or searched
     * subset.
     */
    private fun filterList(charSequence: CharSequence?): List<Any> {
        if (charSequence.toString() == context.getString(R.string.filter_unlocked))
            return devices.filter {

                // A live lock matches when it is unlocked or unlatched, so a locked but unlatched
                // lock still counts as unlocked. Stored Locks entries never match.
                it is LiveLock && (!Utils.isLocked(it) || !Utils.isLatched(it)) }
        if (charSequence.toString() == context.getString(R.string.filter_replace_battery))
            return devices.filter {

                // Only LiveLocks can match this filter. The battery status must have a value for
                // a lock to match.
                it is LiveLock && it.batteryStatus.value?.let { battery -> Utils.isReplaceBattery(battery) } == true }

        // Not enrolled means the zone name contains one of two fixed zone labels, matched
        // case-sensitively. Items with no Locks record are excluded.
        if (charSequence.toString() == context.getString(R.string.filter_not_enrolled))
            return devices.filter {
                val lo = getLockObject(it)

                lo != null && (lo.zoneName.contains(
                    "New Devices Zone",
                    false
                )||lo.zoneName.contains(
                    "New Locks Zone",
                    false
                ))
            }

        //filter chip is selected but no filter is selected, return devices
        if (charSequence.toString() == context.getString(R.string.filter_no_filter))
            // The no-filter chip and any unrecognized text both give the full list.
            return devices
        return devices
    }

    override fun getItemCount(): Int {
        return filteredDeviceList.size
    }

    override fun getFilter(): Filter {
        return object : Filter() {

            override fun performFiltering(charSequence: CharSequence?): FilterResults {
                val filterResults = FilterResults()
                // currentFilterMode is lateinit, so applyFilterMode must set it before filter is
                // used. SORT and FILTER results become the new search base. SEARCH leaves the base
                // alone, so clearing the search text restores the list it was run on.
                // Runs on the filter thread, so it holds the adapter's lock as refreshDataSet does.
                filterResults.values = synchronized(this@DeviceListAdapter) { when (currentFilterMode) {
                    ListFilteringMode.SEARCH -> searchText( charSequence)
                    ListFilteringMode.SORT ->  sortList(charSequence).also {
                                                searchBaseList = it
                                                }
                    ListFilteringMode.FILTER -> filterList(charSequence).also {
                        searchBaseList = it }
                } }
                return filterResults
            }

            override fun publishResults(
                charSequence: CharSequence?,
                filterResults: FilterResults?
            ) {
                try {
                    // A null result or a value that is not a MutableList throws here; the
                    // exception is printed and the shown list stays as it was.
                    val resultList = filterResults!!.values as MutableList<*>

                    filteredDeviceList=resultList.filterIsInstance<Any>().toMutableList()
                    notifyDataSetChanged()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Gives the formatted serial number text, or an empty string when the serial number is null.
     */
    private fun getLockDetails(lock: Locks): String =
        lock.serialNumber?.let {
            "" + Utils.getSerialNumberUIText(
                it,
                context
            )
        } ?: ""

    override fun onBindViewHolder(holder: DeviceListViewHolder, position: Int) {
        // position indexes the shown list, so the list must not change between getItemCount and
        // binding.
        val lockOrDevice: Any = filteredDeviceList[position]

        val lockObject = getLockObject(lockOrDevice)
        val lockName = lockObject?.name ?: ""
        val lockAreaZone = lockObject?.zoneName ?: ""
        // A live lock with no stored record binds with an empty name, zone and serial text.
        val serialNumberInfo = lockObject?.let { getLockDetails(it) } ?: ""

        if (lockOrDevice is LiveLock) {
            // The current values are stored before the observers are attached. LiveData hands its
            // latest value to a new observer, and since that value already matches the stored
            // entry, the first callback does not repaint the row. The lock status must be non-null
            // here.
            deviceLockStatusMap[lockOrDevice.serialNumber] = lockOrDevice.lockStatus.value!!
            deviceBatteryStatusMap[lockOrDevice.serialNumber] =
                lockOrDevice.batteryStatus.value ?: -1
            deviceFWVersionMap[lockOrDevice.serialNumber] = lockOrDevice.fwVersion.value ?: ""
        }
        holder.bindBluetoothDevice(
            lockOrDevice,
            lockName,
            lockAreaZone,
            serialNumberInfo,
            context,
            deviceClickHandler
        )

        if (lockOrDevice is LiveLock) {
            // The observers of this lock's last bind are dropped, so one set follows it at a time.
            lockOrDevice.lockStatus.removeObservers(viewLifecycleOwner)
            lockOrDevice.batteryStatus.removeObservers(viewLifecycleOwner)
            lockOrDevice.fwVersion.removeObservers(viewLifecycleOwner)
            // The callbacks capture this holder, so they repaint whichever row the holder shows at
            // that moment. notifyDataSetChanged then rebinds every visible row.
            lockOrDevice.lockStatus.observe(viewLifecycleOwner) { newLockState ->
                val prevLastLockStatus = deviceLockStatusMap[lockOrDevice.serialNumber]
                if (prevLastLockStatus == null || prevLastLockStatus != newLockState) {
                    deviceLockStatusMap[lockOrDevice.serialNumber] = newLockState
                    holder.refreshLockStatus(lockOrDevice)
                    try {
                        // Any exception from notifyDataSetChanged is ignored; the row has already
                        // been refreshed directly on the holder.
                        notifyDataSetChanged()
                    } catch (e: Exception) {
                    }
                }
            }
            lockOrDevice.batteryStatus.observe(viewLifecycleOwner) { newBatteryStatus ->
                val prevLastBatteryStatus =
                    deviceBatteryStatusMap[lockOrDevice.serialNumber]
                // Only a changed battery value updates the map and repaints, so repeated identical
                // updates cost nothing.
                if (prevLastBatteryStatus == null || prevLastBatteryStatus != newBatteryStatus) {
                    deviceBatteryStatusMap[lockOrDevice.serialNumber] = newBatteryStatus
                    holder.refreshBatteryStatus(lockOrDevice)
                    try {
                        notifyDataSetChanged()
                    } catch (e: Exception) {
                    }
                }
            }
            lockOrDevice.fwVersion.observe(viewLifecycleOwner) { newFwVersion ->
                val prevLastFwVersion = deviceFWVersionMap[lockOrDevice.serialNumber]
                if (prevLastFwVersion == null
                    || prevLastFwVersion != newFwVersion
                ) {
                    // The stored version is replaced before the refresh, so the next identical
                    // update is ignored.
                    deviceFWVersionMap[lockOrDevice.serialNumber] = newFwVersion
                    holder.refreshFwVersion(lockOrDevice)
                    try {
                        notifyDataSetChanged()
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }
}
