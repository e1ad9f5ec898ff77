/*
 * Shows the splash layout and hides the action bar. Each time the fragment resumes, it records the
 * splash screen in the view model it shares with its activity and passes both action bar flags to
 * the host activity as false.
 */
package com.dalvario.smartlock.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.dalvario.smartlock.databinding.FragmentSplashBinding
import com.dalvario.smartlock.smartlock.Screens
import com.dalvario.smartlock.smartlock.SmartLockActivity
import com.dalvario.smartlock.smartlock.model.SharedViewModel
import dagger.hilt.android.AndroidEntryPoint

/**
 * This class create the Splash fragment.
 */
@AndroidEntryPoint(Fragment::class)
class SplashFragment : Hilt_SplashFragment() {

    /**
     * Scoped to the host activity, so other fragments of that activity read the currentScreen
     * value set here.
     */
    private val dataModel: SharedViewModel by activityViewModels()

    private lateinit var mBinding: FragmentSplashBinding

    /**
     * The cast runs on first use in onResume and throws if the host activity is not a
     * SmartLockActivity.
     */
    private val mActivity: SmartLockActivity by lazy {
        activity as SmartLockActivity
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // The binding is created here, before onResume can run.
        mBinding = FragmentSplashBinding.inflate(inflater)
        return mBinding.root
    }

    override fun onResume() {
        super.onResume()
        dataModel.currentScreen = Screens.SPLASH
        mActivity.actionBarState(false,false)
    }
}
