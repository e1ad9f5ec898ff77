/*
 * Adapter that shows each ZonesData's zoneName in the tvZoneName view of the given layout. Both
 * the collapsed view and the drop-down rows are built by initView. Zones whose name contains "New
 * Devices Zone" are disabled through isEnabled and are drawn in colorPrimaryDark only in the
 * drop-down.
 */
package com.dalvario.smartlock.lockdetails.updatelockdetails

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.dalvario.smartlock.R
import com.dalvario.smartlock.lockdetails.model.data.ZonesData

class ZonesListAdapter(mContext: Context, private val mResource: Int, mObjects: MutableList<ZonesData?>) :
    ArrayAdapter<ZonesData?>(mContext, mResource, mObjects) {
    private val mContext: Context = mContext
    // Entries of the "New Devices Zone" cannot be selected
    override fun isEnabled(position: Int): Boolean {
        // A null item counts as enabled. A name such as "New Devices Zone 2" is also disabled,
        // because contains tests for a substring.
        return !(getItem(position)!=null && getItem(position)!!.zoneName?.contains("New Devices Zone")?:false)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return initView(position, convertView, parent, true)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return initView(position, convertView, parent, false)
    }

    private fun initView(
        position: Int,
        convertView: View?,
        parent: ViewGroup,
        checkEnabled: Boolean
    ): View {
        val item = getItem(position)
        // Reuses the recycled row when one is given, otherwise inflates mResource without
        // attaching it; the layout must contain tvZoneName.
        var view: View? = convertView ?: LayoutInflater.from(mContext).inflate(mResource, parent, false)
        item.let {
            val textView = view!!.findViewById<TextView>(R.id.tvZoneName)
            textView.text = item?.zoneName ?: ""
            // Only the drop-down passes true, so the collapsed view stays black even when it shows
            // a disabled zone.
            if (checkEnabled) {
                if (!isEnabled(position)) {
                    textView.setTextColor(mContext.getColor(R.color.colorPrimaryDark))
                } else {
                    textView.setTextColor(mContext.getColor(R.color.black))
                }
            } else {
                textView.setTextColor(mContext.getColor(R.color.black))
            }
        }
        return view!!
    }
}
