/*
 * Shows a scanning screen where a ring view pulses without end and a cancel text returns to the
 * dashboard. onCreateView inflates the view binding, and initView then wires the ring and the
 * cancel text. The host must be a SmartLockActivity, which supplies the action bar state and
 * screen navigation. Both animation halves last 2000, so one full pulse takes 4000 in the units
 * the fade helpers use.
 */
package com.dalvario.smartlock.scanner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.dalvario.smartlock.databinding.FragmentScannerBinding
import com.dalvario.smartlock.smartlock.Screens
import com.dalvario.smartlock.smartlock.SmartLockActivity
import com.dalvario.smartlock.utils.fadInAnimation
import com.dalvario.smartlock.utils.fadOutAnimation

class ScannerFragment : Fragment() {
    private lateinit var mBinding: FragmentScannerBinding
    /**
     * The activity is cast on first access, so hosting this fragment in any other activity throws
     * ClassCastException there.
     */
    private val mActivity: SmartLockActivity by lazy { getActivity() as SmartLockActivity }
    /**
     * This field is public and lateinit, so reading it before onCreateView has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var cancel : TextView
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = FragmentScannerBinding.inflate(inflater)
        initView()
        return mBinding.root
    }

    override fun onResume() {
        super.onResume()
        // Sets the action bar flags again on every resume, so they hold each time the user returns
        // to this screen.
        mActivity.actionBarState(true, true)
    }

    private fun initView() {
        val ringView = mBinding.ringView
        animateFadeOut(ringView)
        cancel = mBinding.tvCancel
        cancel.setOnClickListener {
            navigateToDashboard()
        }
    }

    // Fade-out and fade-in call each other to keep the ring pulsing
    private fun animateFadeOut(ringView: View) {
        // Each animation's end callback starts the other one, so the loop has no stop condition of
        // its own.
        ringView.fadOutAnimation(2000, 0) { animateFadeIn(ringView) }
    }

    private fun animateFadeIn(ringView: View) {
        ringView.fadInAnimation(2000) { animateFadeOut(ringView) }
    }

    private fun navigateToDashboard()
    {
        mActivity.presentScreen(Screens.DASHBOARD)
    }
}
