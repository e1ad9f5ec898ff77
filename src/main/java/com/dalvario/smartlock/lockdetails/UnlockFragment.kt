/*
 * Fragment that runs the base view setup and then starts lock authorisation.
 */
package com.dalvario.smartlock.lockdetails

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BleConnectionHelper::class)
class UnlockFragment : Hilt_UnlockFragment() {

    override fun initView() {
        super.initView()
        authorizeLock()
    }

}
