/*
 * Shows the sites in a RecyclerView, lets the user select at most one of them, and filters the
 * list by store name. The filter searches sitesList and replaces filteredSiteList, which is what
 * the rows show. The selected site is tracked by its storeId and by its position in
 * filteredSiteList. onItemClick and setAlreadySelectedPosition change the selection and report it
 * through selectedSite, and onBindViewHolder then colours each row from the stored id. mContext is
 * only set in onCreateViewHolder, so colours can only be looked up after a row has been created.
 */
package com.dalvario.smartlock.sites.listAdapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.dalvario.smartlock.R
import com.dalvario.smartlock.database.entity.SitesData
import com.dalvario.smartlock.databinding.ItemSitesLayoutBinding

import java.util.Locale

class SitesListAdapter(
    var sitesList: List<SitesData>,
    var selectedSite: (SitesData?) -> Unit,
    var scrollToPosition: (Int) -> Unit,
    var validateSearch: (List<SitesData>) -> Unit
) : RecyclerView.Adapter<SitesListAdapter.ViewHolder>(), Filterable {

    /**
     * Starts as the same list as sitesList until the filter publishes a result.
     */
    var filteredSiteList: List<SitesData> = sitesList
    lateinit var mContext: Context
    var previousSelectedSiteId = ""
    /**
     * This is an index into filteredSiteList as it was when the site was selected.
     */
    var previousSelectedPosition: Int = -1 // -1 = No sites selected

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        mContext = parent.context
        return ViewHolder(
            ItemSitesLayoutBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = filteredSiteList[position]
        data.apply {
            // isSelected is recomputed on every bind from the stored id, so a row is highlighted
            // only when its storeId matches.
            isSelected = previousSelectedSiteId == storeId
        }
        holder.bind(data)
        updateSelectedItemUi(
            isSelected = data.isSelected,
            textView = holder.binding.tvSiteName
        )
    }

    private fun updateSelectedItemUi(isSelected: Boolean, textView: TextView) {
        if (isSelected) {
            // Site selected, so make it gold.
            setTextItemColors(
                textView = textView,
                textColor = R.color.white,
                textBackgroundColor = R.color.dalvario_gold
            )
        } else {
            setTextItemColors(
                textView = textView,
                textColor = R.color.black,
                textBackgroundColor = R.color.transparent
            )
        }
    }

    private fun setTextItemColors(
        textView: TextView,
        @ColorRes textColor: Int,
        @ColorRes textBackgroundColor: Int
    ) {
        textView.setBackgroundColor(getCompatColor(textBackgroundColor))
        textView.setTextColor(getCompatColor(textColor))
    }

    @ColorInt
    private fun getCompatColor(@ColorRes colorId: Int): Int =
        ContextCompat.getColor(mContext, colorId)

    override fun getItemCount() = filteredSiteList.size

    inner class ViewHolder(val binding: ItemSitesLayoutBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(sitesData: SitesData) {
            binding.sitesData = sitesData
        }

        init {
            itemView.setOnClickListener {
                // A tap while the row has no adapter position, for example during a layout change,
                // is ignored.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                onItemClick(adapterPosition)
            }
        }
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val searchResult = constraint.toString().lowercase(Locale.getDefault())
                // An empty query gives back the whole sitesList, not a copy.
                val filteredList = if (searchResult.isEmpty()) {
                    sitesList
                } else {
                    // The match ignores case, and a site with a null storeName never matches.
                    sitesList.filter {
                        // Filter only by storeName.
                        it.storeName?.contains(searchResult, ignoreCase = true) ?: false
                    }
                }

                val filterResults = FilterResults()
                filterResults.values = filteredList
                return filterResults
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // The result is copied into a new list that keeps only SitesData elements, and
                // then every row is redrawn.
                filteredSiteList = (results?.values as MutableList<*>).filterIsInstance<SitesData>()
                    .toMutableList()
                notifyDataSetChanged()

                // The caller receives the list that is now shown, after the rows have been
                // refreshed.
                validateSearch(filteredSiteList)
            }
        }
    }

    /**
     * Example: with nothing selected, tapping row 2 selects it. Tapping row 2 again finds the same
     * storeId, so it clears the selection and sends null. Tapping row 5 instead redraws row 2
     * without the highlight and then selects row 5.
     */
    fun onItemClick(position: Int) {
        if (previousSelectedPosition < 0) {
            // No item selected yet.
            setPositionSelectedValues(position)
        } else {
            if (previousSelectedSiteId == filteredSiteList[position].storeId) {
                // Same site unchecked.
                previousSelectedSiteId = ""
                notifyItemChanged(position)
                previousSelectedPosition = -1
                selectedSite(null)
            } else {
                previousSelectedSiteId = ""
                // The old row is redrawn later and compares against the new id, so it loses its
                // highlight.
                notifyItemChanged(previousSelectedPosition)
                setPositionSelectedValues(position)
            }
        }
    }

    /**
     * The position and id are stored before the row is notified, so its rebind sees it as
     * selected.
     */
    private fun setPositionSelectedValues(position: Int) {
        previousSelectedPosition = position
        previousSelectedSiteId = filteredSiteList[position].storeId
        notifyItemChanged(previousSelectedPosition)
        selectedSite(filteredSiteList[previousSelectedPosition])
    }

    /**
     * The site is found by equality, and if it is not in the shown list, nothing changes.
     */
    fun setAlreadySelectedPosition(sitesData: SitesData) {
        sitesData.isSelected = false
        if (filteredSiteList.indexOf(sitesData) > -1) {
            setPositionSelectedValues(filteredSiteList.indexOf(sitesData))
            scrollToPosition(filteredSiteList.indexOf(sitesData))
        }
    }
}
