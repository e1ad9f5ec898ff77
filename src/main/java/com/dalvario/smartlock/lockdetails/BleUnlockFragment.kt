/*
 * Builds the BLE unlock view in initView; when no lock is selected and manual unlock is enabled,
 * it posts TIMEOUT and clears that shared flag instead, so the next call takes the normal path.
 */
package com.dalvario.smartlock.lockdetails

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(LockStatusFragment::class)
class BleUnlockFragment : Hilt_BleUnlockFragment() {

    override fun initView() {
        super.initView()
        bleUnlockView()
    }

    override fun bleUnlockView() {
        if (dataModel.selectedLock != null || !LockStatusFragment.isManualUnlockEnabled) {
            super.bleUnlockView()
        } else {
            screenState.postValue(LockState.TIMEOUT)
            LockStatusFragment.isManualUnlockEnabled = false
        }

    }
}
