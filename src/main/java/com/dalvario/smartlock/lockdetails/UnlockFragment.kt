package com.dalvario.smartlock.lockdetails

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class UnlockFragment : BaseUnlockFragment() {

    /**
     * Authorisation starts as soon as the view is initialised, after the base setup.
     */
    override fun initView() {
        super.initView()
        authorizeLock()
    }

}
