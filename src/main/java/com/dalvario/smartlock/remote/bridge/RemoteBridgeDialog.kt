/*
 * Hosts the remote bridge screen in a dialog: once its view exists, it places a
 * RemoteBridgeFragment into the container through the child fragment manager. It passes itself to
 * that fragment as the listener, so the fragment can close the dialog through dismissDialog.
 */
package com.dalvario.smartlock.remote.bridge

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentTransaction
import com.dalvario.smartlock.R
import com.dalvario.smartlock.databinding.RemoteBridgeDialogLayoutBinding

class RemoteBridgeDialog : DialogFragment(), RemoteBridgeListener {
    lateinit var remoteFragment: RemoteBridgeFragment

    private lateinit var mBinding: RemoteBridgeDialogLayoutBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = RemoteBridgeDialogLayoutBinding.inflate(inflater)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onStart() {
        super.onStart()
        // Sizing is done in onStart, after the dialog has its window; width fills the screen and
        // height follows the content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun initView() {
        val transaction: FragmentTransaction = childFragmentManager.beginTransaction()
        // A new fragment is built each time the view is created and replaces what the container
        // held, so remoteFragment refers to the one most recently shown.
        remoteFragment = RemoteBridgeFragment.newInstance(this)
        transaction.replace(R.id.remote_bridge_container, remoteFragment)
        transaction.commit()
    }

    override fun dismissDialog() {
        dismiss()
    }

    companion object {
        const val TAG = "RemoteBridgeDialog"
    }
}
