/*
 * Shows a searchable list of sites, lets the user pick one, and on Next saves the choice through
 * SiteViewModel before the host activity is told the login succeeded. The view is built in
 * onCreateView. Then onViewCreated runs initFunctionality, which wires the search box, the buttons
 * and the observers, and only then asks the view model to load the list. Each emitted list builds
 * a new adapter. The adapter's callbacks write the shared mSelectedSite, which the search check
 * and the Next click both read. The result of saving the site decides between moving on and
 * showing an error.
 */
package com.dalvario.smartlock.sites

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.dalvario.smartlock.R
import com.dalvario.smartlock.database.entity.SitesData
import com.dalvario.smartlock.databinding.FragmentSitesBinding
import com.dalvario.smartlock.sites.listAdapter.SitesListAdapter
import com.dalvario.smartlock.sites.model.SiteViewModel
import com.dalvario.smartlock.smartlock.SmartLockActivity
import com.dalvario.smartlock.smartlock.model.SharedViewModel
import com.dalvario.smartlock.utils.gone
import com.dalvario.smartlock.utils.visible
import dagger.hilt.android.AndroidEntryPoint
import kotlin.jvm.JvmStatic

@AndroidEntryPoint(Fragment::class)
class SitesFragment : Hilt_SitesFragment(), View.OnClickListener {


    companion object {

        @JvmStatic
        fun newInstance(): SitesFragment {
            return SitesFragment()
        }

    }

    /**
     * The cast is lazy, so it happens on first use; the host must be a SmartLockActivity or that
     * first use throws ClassCastException.
     */
    private val mActivity by lazy { activity as SmartLockActivity }

    lateinit var mBinding: com.dalvario.smartlock.databinding.FragmentSitesBinding
    val dataModel: SharedViewModel by activityViewModels()
    val mViewModel: SiteViewModel by viewModels()

    private var sitesListAdapter: SitesListAdapter? = null
    private var mSelectedSite: SitesData? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The progress bar starts hidden and is shown only while a selection is being saved.
        mBinding = com.dalvario.smartlock.databinding.FragmentSitesBinding.inflate(inflater)
        mBinding.progressBar.gone()
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initFunctionality()
    }

    override fun onResume() {
        super.onResume()
        mActivity.actionBarState(true, false)
    }

    private fun initFunctionality() {

        // The flag is set on the activity's window, so it affects the whole activity and not just
        // this fragment.
        mActivity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        mBinding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each change passes the full current text to the adapter's filter; while the
                // adapter is null (no list yet, or an empty list), typing does nothing.
                sitesListAdapter?.filter?.filter(s)
            }

            override fun afterTextChanged(s: Editable?) {}

        })

        setClickListeners()
        setUpObservers()

        // Loading starts after the observers are registered, so the first emitted list reaches
        // setSitesListAdapter.
        mViewModel.loadSitesList()

    }

    private fun setUpObservers() {

        mViewModel.sitesList.observe(viewLifecycleOwner) {
            setSitesListAdapter(it)
        }

        mViewModel.selectedSiteUpdated.observe(viewLifecycleOwner) {
            // Any value above -1 counts as success; for example, 0 moves on, while -1 hides the
            // spinner and shows the generic error.
            if (it > (-1)) {
                nextButtonFunctionality()
            } else {
                mBinding.progressBar.gone()
                mActivity.showMessage(R.string.general_error_message)
            }
        }

    }

    private fun setClickListeners() {

        mBinding.cancelButton.setOnClickListener(this)
        mBinding.nextButton.setOnClickListener(this)

    }

    private fun setSitesListAdapter(sitesList: List<SitesData>) {

        if (sitesList.isNotEmpty()) {
            mBinding.tvEmptyMessage.gone()
            // A fresh adapter replaces any earlier one on every emission, but mSelectedSite keeps
            // its old value.
            sitesListAdapter = SitesListAdapter(sitesList, selectedSite = {

                /*when selected site is selected from the list*/
                mSelectedSite = it
                mBinding.nextButton.isEnabled = mSelectedSite != null

            }, scrollToPosition = {

                mBinding.rvSites.smoothScrollToPosition(it)

            }, validateSearch = {

                validateSearchResult(lastSearchedList = it)

            })

            mBinding.rvSites.adapter = sitesListAdapter

            // This runs after the adapter is attached, so the preselected position can be applied
            // to the live list.
            checkAlreadySelectedSite(sitesList)

        } else {
            mBinding.tvEmptyMessage.visible()
        }

    }

    private fun checkAlreadySelectedSite(sitesList: List<SitesData>) {
        val filter = sitesList.filter {
            it.isSelected
        }

        // Only the first flagged site is used; if the second and fifth sites are both flagged, the
        // second is preselected.
        if (filter.isNotEmpty()) {

            sitesListAdapter?.setAlreadySelectedPosition(filter[0])

        }
    }

    /*
     if any site id selected first,
     then if it is not present in the last searched list then it should disable the next button
     Valid only when there is a search triggered.
    */
    private fun validateSearchResult(lastSearchedList: List<SitesData>) {

        // Nothing happens when no site has been chosen yet; the contains check relies on SitesData
        // equality.
        mSelectedSite?.let {
            if (lastSearchedList.isEmpty()) {
                mBinding.nextButton.isEnabled = false
            } else {
                mBinding.nextButton.isEnabled = lastSearchedList.contains(it)
            }
        }

    }

    override fun onClick(v: View?) {

        when (v) {
            mBinding.cancelButton -> {
                mActivity.onBackPressed()
            }
            mBinding.nextButton -> {
                mBinding.progressBar.visible()
                // The spinner stays visible until selectedSiteUpdated emits and its observer
                // either moves on or hides it.
                mViewModel.updateSelectedSite(mSelectedSite)
            }
        }
    }

    private fun nextButtonFunctionality() {

        mActivity.loginSuccess()
    }

}
