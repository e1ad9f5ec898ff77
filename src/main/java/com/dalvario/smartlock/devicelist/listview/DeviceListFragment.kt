/*
 * Shows the signed-in user's authorized locks in a list, with a count of how many are in range,
 * plus search, sort and filter controls. The view model builds the static lock list and the
 * adapter renders it. Search text, the chosen sort and the chosen filter are each passed to the
 * adapter as a mode and a value. While the fragment is resumed it observes BLE discovery. Each
 * lock found or expired rebuilds the list on the UI thread, and so does a true value from the
 * permission LiveData. The sort and filter choices are kept as indices into the option maps, with
 * -1 meaning none chosen yet.
 */
package com.dalvario.smartlock.devicelist.listview

import android.bluetooth.le.ScanResult
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.dalvario.livelockapi.ble.LiveLockDiscoveryManager
import com.dalvario.livelockapi.ble.LiveLockDiscoveryManagerObserver
import com.dalvario.livelockapi.iot.LiveLock
import com.dalvario.smartlock.R
import com.dalvario.smartlock.common.model.Locks
import com.dalvario.smartlock.databinding.FragmentDeviceListBinding
import com.dalvario.smartlock.devicelist.DeviceListAdapter
import com.dalvario.smartlock.devicelist.DeviceSelectionListener
import com.dalvario.smartlock.devicelist.FilterDialogFragment
import com.dalvario.smartlock.smartlock.model.SharedViewModel

class DeviceListFragment : Fragment(), LiveLockDiscoveryManagerObserver,
    FilterDialogFragment.FilterDialogListener, TextWatcher {

    companion object {
        const val DIALOG_TAG_FILTER: String = "FilterOptionsDialog"
        const val DIALOG_TAG_SORT: String = "SortOptionsDialog"
        /**
         * Held in the companion, so one listener is shared by every instance. newInstance must run
         * before the view is built, because the adapter and the header click read it.
         */
        lateinit var mSelectionListener: DeviceSelectionListener

        @JvmStatic
        fun newInstance(selectionListener: DeviceSelectionListener): DeviceListFragment {
            mSelectionListener = selectionListener
            return DeviceListFragment()
        }
    }


    private lateinit var mBinding: FragmentDeviceListBinding
    private val dataModel: SharedViewModel by activityViewModels()
    /**
     * Built from the map on first use, so it also forces filterOptionsMap. Both read resources and
     * need the fragment attached.
     */
    private val filterOptions by lazy { initOptionsArray(filterOptionsMap) }
    private val filterOptionsMap by lazy { initFilterOptionsMap() }
    private val sortOptions by lazy { initOptionsArray(sortOptionsMap) }
    private val sortOptionsMap by lazy { initSortOptionsMap() }
    private var currentSelectedFilterIndex = -1
    private var currentSelectedSortIndex = -1
    private lateinit var adapter: DeviceListAdapter
    var filterDialogFragment: FilterDialogFragment? = null
    /**
     * Read fresh from the view model on each access, so it sees the list replaced by
     * createAuthorizedLocksStaticList. locksHashMap, by contrast, keeps the first map reference it
     * gets.
     */
    private val authorizedLocksList get() = dataModel.authorizedLocksStatic
    private val locksHashMap by lazy { dataModel.locksMapStatic }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentDeviceListBinding.inflate(inflater)
        // Must run before initView, which reads authorizedLocksList to build the adapter and the
        // count.
        dataModel.createAuthorizedLocksStaticList()
        initView()
        return mBinding.root
    }

    override fun onResume() {
        super.onResume()
        // Registered only between onResume and onPause, so lock changes that happen while paused
        // cause no refresh.
        LiveLockDiscoveryManager.getInstance().addObserver(this)
    }

    override fun onPause() {
        super.onPause()
        LiveLockDiscoveryManager.getInstance().removeObserver(this)
    }

    private fun initView() {
        updateCount()
        // When the list is null, no adapter, sort, filter, search or permission observer is set
        // up; only the count text is shown.
        if (authorizedLocksList != null) {
            populateDeviceList(authorizedLocksList!!)
            mBinding.rvSmartLockList.adapter = adapter
            initSort()
            initFilter()

            //Close dialog on click
            mBinding.tvNearByLocks.setOnClickListener {
                mSelectionListener.dismissDialog()
            }
            mBinding.etSearch.addTextChangedListener(this)
            initPermissionsListObserver()
        }
    }

    private fun initPermissionsListObserver() {
        // Tied to viewLifecycleOwner, so the observer is removed with the view. A false value is
        // ignored.
        dataModel.lockPermissionObserver.observe(viewLifecycleOwner) {
            if (it) refreshDeviceList()
        }
    }

    private fun initSort() {
        mBinding.ivSort.setOnClickListener {
            if (currentSelectedSortIndex == -1) {
                setDefaultSortIndex()
            }
            showSingleChoicePopup(
                sortOptions,
                currentSelectedSortIndex,
                getString(R.string.dialog_title_sort),
                DIALOG_TAG_SORT
            )
        }
        //If no option is selected yet, fall back to the default
        if (currentSelectedSortIndex == -1) {
            setDefaultSortIndex()
        }
        // Applies the default sort to the adapter right away. initFilter below only stores its
        // default index and sends nothing to the adapter.
        sortOptionsMap[currentSelectedSortIndex]?.let { sort ->
            adapter.applyFilterMode(
                DeviceListAdapter.ListFilteringMode.SORT,
                sort
            )
        }
    }

    private fun initFilter() {
        mBinding.ivFilter.setOnClickListener {
            if (currentSelectedFilterIndex == -1) {
                setDefaultFilterIndex()
            }
            showSingleChoicePopup(
                filterOptions,
                currentSelectedFilterIndex,
                getString(R.string.dialog_title_filter),
                DIALOG_TAG_FILTER
            )
        }
        //If no option is selected yet, fall back to the default
        if (currentSelectedFilterIndex == -1) {
            setDefaultFilterIndex()
        }

    }

    private fun updateCount() {
        context?.let {
            // An empty or null list shows "0 of 0". Otherwise the in-range count from the view
            // model is paired with the list size. Skipped entirely if the fragment is detached.
            if (authorizedLocksList == null || authorizedLocksList!!.isEmpty()) {
                mBinding.tvNearByLocks.text = it.getString(
                    R.string.devices_in_range, 0, 0
                )
            } else {
                mBinding.tvNearByLocks.text = dataModel.getAuthorizedInRangeLocksCount(
                    authorizedLocksList!!
                ).let { locksInRange ->
                    it.getString(
                        R.string.devices_in_range, locksInRange, authorizedLocksList!!.size
                    )
                }

            }
        }
    }

    private fun populateDeviceList(list: List<Any>) {
        adapter = DeviceListAdapter(
            list,
            locksHashMap,
            mSelectionListener,
            activity?.applicationContext!!,
            viewLifecycleOwner,
            dataModel
        )
    }


    private fun refreshDeviceList() {
        // Rebuilds the static list (and the lock map the rows are named from) from the locks in range,
        // keeping the current search text, sort and filter; an index with no entry is passed as an
        // empty string.
        adapter.refreshDataSet(
            dataModel.run { createAuthorizedLocksStaticList(); authorizedLocksStatic },
            mBinding.etSearch.text.toString(),
            sortOptionsMap[currentSelectedSortIndex] ?: "",
            filterOptionsMap[currentSelectedFilterIndex] ?: "",
        )
        updateCount()
    }

    override fun onDiscoveryStarted() {

    }

    override fun onDiscoveryFailed() {

    }

    override fun onDiscoveryStopped() {

    }

    override fun onLiveLockFound(liveLock: LiveLock, scanResult: ScanResult) {
        handleLiveLocksChange()
    }

    override fun onLiveLockExpired(liveLock: LiveLock, expiryPeriod: Long) {
        handleLiveLocksChange()
    }

    private fun handleLiveLocksChange() {
        // Discovery callbacks may come off the main thread, so the refresh is posted to the UI
        // thread. It is dropped if the fragment is detached.
        activity?.runOnUiThread {
            refreshDeviceList()
        }
    }

    private fun initFilterOptionsMap(): java.util.HashMap<Int, String> {
        return hashMapOf(
            0 to resources.getString(
                R.string.filter_no_filter
            ),
            1 to
                    resources.getString(R.string.filter_unlocked),
            2 to
                    resources.getString(R.string.filter_replace_battery),
            3 to
                    resources.getString(R.string.filter_not_enrolled),
        )

    }

    /**
     * Uses each key as the array slot, so keys must be exactly 0 until size minus 1. For example,
     * the sort map keys 0, 1 and 2 give a 3-slot array with the closest-first label at 0; a gap in
     * the keys would go out of bounds.
     */
    private fun initOptionsArray(optionsMap: HashMap<Int, String>): Array<String> {
        val set = optionsMap.keys
        return Array(set.size) { "" }.also {
            for (e in set) {
                it[e] = optionsMap[e]!!
            }
        }

    }

    private fun initSortOptionsMap(): java.util.HashMap<Int, String> {
        return hashMapOf(
            0 to resources.getString(
                R.string.sort_closest_first
            ),
            1 to
                    resources.getString(R.string.sort_a_z),
            2 to
                    resources.getString(R.string.sort_z_a),
        )
    }

    private fun showSingleChoicePopup(
        options: Array<String>,
        currentSelection: Int,
        dialogTitle: String,
        dialogTag: String
    ) {
        // A new dialog replaces the previous reference each time, so dismissDialog reaches only
        // the most recent one. The tag is what onDialogPositiveClick later compares to decide
        // between sort and filter.
        activity?.let {
            filterDialogFragment = FilterDialogFragment()
            val args = Bundle()
            args.putStringArray("filterOptions", options)
            args.putInt("currentSelection", currentSelection)
            args.putString("dialogTitle", dialogTitle)
            filterDialogFragment?.arguments = args
            filterDialogFragment?.listener = this
            filterDialogFragment?.show(it.supportFragmentManager, dialogTag)
        }
    }

    private fun setDefaultSortIndex() {
        // indexOf finds the closest-first label at slot 0. If no entry matched, this would stay
        // -1.
        currentSelectedSortIndex =
            sortOptions.indexOf(
                getString(
                    R.string.sort_closest_first
                )
            )
    }

    private fun setDefaultFilterIndex() {
        currentSelectedFilterIndex =
            filterOptions.indexOf(
                getString(
                    R.string.filter_no_filter
                )
            )
    }

    override fun onDialogPositiveClick(selectedIndex: Int, dialogTag: String) {
        if (dialogTag == DIALOG_TAG_FILTER) {
            if (selectedIndex != currentSelectedFilterIndex) {
                currentSelectedFilterIndex = selectedIndex
            }
            // Choosing a filter clears the search. The watcher is detached first so that setText
            // does not trigger onTextChanged and send a second FILTER update; it is then
            // re-attached.
            if (mBinding.etSearch.text.toString().isNotEmpty()) {
                mBinding.etSearch.apply {
                    this.removeTextChangedListener(this@DeviceListFragment)
                    setText("")
                    addTextChangedListener(this@DeviceListFragment)
                }

            }
            filterOptionsMap[currentSelectedFilterIndex]?.let { filterMode ->
                adapter.applyFilterMode(
                    DeviceListAdapter.ListFilteringMode.FILTER,
                    filterMode
                )
            }
        } else if (dialogTag == DIALOG_TAG_SORT) {
            // Choosing a sort leaves the current search text alone, unlike choosing a filter.
            if (selectedIndex != currentSelectedSortIndex) {
                currentSelectedSortIndex = selectedIndex
            }
            sortOptionsMap[currentSelectedSortIndex]?.let { sort ->
                adapter.applyFilterMode(
                    DeviceListAdapter.ListFilteringMode.SORT,
                    sort
                )
            }
        }
    }

    override fun onDialogNegativeClick(dialogTag: String) {
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

    override fun onTextChanged(searchTerm: CharSequence?, p1: Int, p2: Int, p3: Int) {
        // Trimmed, so whitespace-only input counts as empty and falls back to the current filter
        // rather than searching for spaces.
        val search = searchTerm.toString().trim()
        if (search.isEmpty()) {
            filterOptionsMap[currentSelectedFilterIndex]?.let { filterMode ->
                adapter.applyFilterMode(
                    DeviceListAdapter.ListFilteringMode.FILTER,
                    filterMode
                )
            }
        } else {
            adapter.applyFilterMode(DeviceListAdapter.ListFilteringMode.SEARCH, search)

        }
    }

    override fun afterTextChanged(p0: Editable?) {}

    //Public method to dismiss dialog from parent
    fun dismissDialog() {
        // Does nothing when no dialog has been shown yet.
        filterDialogFragment?.dismiss()
    }

}
