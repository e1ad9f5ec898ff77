package com.dalvario.smartlock.dashboard.pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.dalvario.smartlock.camera.CameraFragment
import com.dalvario.smartlock.dashboard.Steps
import com.dalvario.smartlock.nfc.NFCFragment
import com.dalvario.smartlock.scanner.ScannerFragment

/**
 * **Description:**
 * - As the name implies, this adapter will be used to handle the fragments to be displayed on the dashboard page.
 *
 * **Constructor:**
 * @param appFeatures | The list of app features to be displayed on the dashboard.
 */
class DashBoardPageAdapter(fa: FragmentActivity, val appFeatures: List<Steps>) : FragmentStateAdapter(fa) {

    /** NFC fragment containing all the NFC related components. */
    private val nfcFragment get() = run {
        // Created anew on each use, as the pager adds each fragment it asks for.
        NFCFragment()
    }

    /** Camera fragment containing all the Camera related components. */
    private val cameraFragment get() = run {
        CameraFragment()
    }

    /** Scanner fragment containing all the Scanner related components. */
    private val scannerFragment get() = run {
        ScannerFragment()
    }

    /**
     * **Description:**
     * - Returns the number of fragments to be displayed on the dashboard page.
     *
     * @return The number of fragments to be displayed on the dashboard page.
     */
    override fun getItemCount(): Int {
        // The page count equals the list size, so an empty list shows no pages and a duplicated
        // step gets a fragment of its own at each position.
        return appFeatures.size
    }

    /**
     * **Description:**
     * - Returns the correspondent fragment based on the position of the list of app features.
     *
     * @param position The position of the fragment to be displayed.
     *
     * @return The correspondent fragment to be displayed.
     */
    override fun createFragment(position: Int): Fragment {
        // Position indexes appFeatures, so page order follows the list order; the when is
        // exhaustive over Steps, so a new step needs a branch here.
        return when (appFeatures[position]) {
            Steps.NFC -> nfcFragment
            Steps.CAMERA -> cameraFragment
            Steps.SCANNER -> scannerFragment
        }
    }
}
