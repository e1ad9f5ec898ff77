/*
 * Shows a single-choice AlertDialog whose title, options and preselected index come from the
 * arguments bundle read in onCreate. A tapped option is held in a local variable and is reported
 * only when OK is pressed, together with the fragment tag. Cancel reports just the tag, so one
 * listener can tell apart several dialogs shown with different tags. The listener is a plain
 * property that the caller assigns and is not read from the arguments.
 */
package com.dalvario.smartlock.devicelist

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.dalvario.smartlock.R
import java.io.Serializable

class FilterDialogFragment : DialogFragment() {
    /**
     * -1 leaves no option checked, and it is the index reported if OK is pressed before any option
     * is chosen.
     */
    private var currentSelection: Int = -1
    private var filterOptions: Array<String>? = null
    private var dialogTitle: String = ""
    var listener: FilterDialogListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, the defaults stay: no options, no selection and an empty title.
        arguments?.let {
            filterOptions = it.getStringArray(ARG_FILTER_OPTIONS)
            currentSelection = it.getInt(ARG_CURRENT_SELECTION, -1)
            dialogTitle = it.getString(ARG_DIALOG_TITLE, "")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Tapping an option only updates this copy without closing the dialog, and Cancel discards
        // it.
        var selectedFilterIndex = currentSelection
        return activity?.let {
            val builder = AlertDialog.Builder(it)
            builder.setTitle(dialogTitle)
                .setSingleChoiceItems(filterOptions, currentSelection) { _, which ->
                    selectedFilterIndex = which
                }
                .setPositiveButton(R.string.ok) { _, _ ->
                    listener?.onDialogPositiveClick(selectedFilterIndex, this@FilterDialogFragment.tag ?: "")
                }
                .setNegativeButton(R.string.cancel) { _, _ ->
                    listener?.onDialogNegativeClick(this@FilterDialogFragment.tag ?: "")
                }
            builder.create()
        } ?: throw IllegalStateException("Activity cannot be null")
    }

    interface FilterDialogListener : Serializable {
        fun onDialogPositiveClick(selectedIndex: Int, dialogTag: String)
        fun onDialogNegativeClick(dialogTag: String)
    }

    /**
     * Bundle keys that callers must use when building the arguments read in onCreate.
     */
    companion object {
        const val ARG_DIALOG_TITLE = "dialogTitle"
        const val ARG_FILTER_OPTIONS = "filterOptions"
        const val ARG_CURRENT_SELECTION = "currentSelection"
    }
}
