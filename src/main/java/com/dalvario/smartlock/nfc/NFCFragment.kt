/*
 * Reads a code from an NFC-A tag and hands it to the hosting SmartLockActivity. Each onResume
 * turns on reader mode with this fragment as callback, then sets the icon, circle colour and ring
 * animation according to whether NFC is on. When a tag arrives, onTagDiscovered connects, sends
 * one READ command and closes, then turns the answer into a hex string for onNFCScanned. The ring
 * fades out and in through mutual completion callbacks until NFC is found off, when it is hidden.
 */
package com.dalvario.smartlock.nfc

import android.app.Activity
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.NfcA
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dalvario.scanner.nfc.NfcConstants
import com.dalvario.smartlock.R
import com.dalvario.smartlock.databinding.FragmentNfcBinding
import com.dalvario.smartlock.smartlock.SmartLockActivity
import com.dalvario.smartlock.utils.fadInAnimation
import com.dalvario.smartlock.utils.fadOutAnimation
import com.dalvario.smartlock.utils.inVisible
import com.dalvario.smartlock.utils.setBackgroundColorAnimation
import com.dalvario.smartlock.utils.setImageAnimation
import com.dalvario.smartlock.utils.PermissionUtils
import java.io.IOException

class NFCFragment : Fragment(), NfcAdapter.ReaderCallback {
    /**
     * Resolved on first use; the cast throws if the fragment is not attached to a
     * SmartLockActivity.
     */
    private val mActivity by lazy {
        activity as SmartLockActivity
    }

    /**
     * Assigned in onCreateView, so every method touching views must run after it.
     */
    private lateinit var mBinding: FragmentNfcBinding


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentNfcBinding.inflate(inflater)
        return mBinding.root
    }

    override fun onResume() {
        super.onResume()
        enableNFC()
        toggleNfcView()
    }

    private fun enableNFC() {
        // The adapter can be null, for example on a device without NFC; the safe call below then
        // skips reader mode.
        val nfcAdapter = mActivity.nfcAdapter
        val options = Bundle()
        // Delay between presence checks of a discovered tag, in milliseconds
        options.putInt(NfcAdapter.EXTRA_READER_PRESENCE_CHECK_DELAY, 250)
        // Enable ReaderMode for NFC-A cards only
        nfcAdapter?.enableReaderMode(
            mActivity as Activity,
            this,
            NfcAdapter.FLAG_READER_NFC_A,
            options
        )

    }

    /**
     * Any IOException ends the scan silently, and the tag is always closed first.
     */
    override fun onTagDiscovered(tag: Tag?) {
        val nfcA = NfcA.get(tag)
        val sectorSize = 4 // size of the sector
        val sectorAnswer = try {
            nfcA.connect()
            // READ command for page 4
            nfcA.transceive(NfcConstants.NFC_READ_COMMAND)
        } catch (e: IOException) {
            // The tag left the field or refused the READ: nothing is read.
            return
        } finally {
            nfcA.close()
        }

        // Shorter answers are dropped without calling onNFCScanned.
        if (sectorAnswer.size >= 8) {
            var nfcCode = ""
            // sectorSize * 2 = 8 bytes, each printed as two lowercase hex digits, so the code is
            // always 16 characters, e.g. 0A 1B... gives "0a1b...".
            for (i in 0..sectorSize * 2 - 1)
                // A negative byte still prints as two digits, e.g. -1 gives "ff".
                nfcCode += String.format("%02x", sectorAnswer[i])

            this.onNFCScanned(nfcCode)
        }
    }

    /**
     * Loops with animateFadeIn; the NFC state is re-checked before each step, so turning NFC off
     * stops the loop and hides the ring.
     */
    private fun animateFadeOut(ringView: View) {
        if (PermissionUtils.isNFCEnabled(mActivity)) {
            ringView.fadOutAnimation(animDuration, 0) { animateFadeIn(ringView) }
        } else {
            ringView.clearAnimation()
            ringView.inVisible()
        }

    }

    private fun animateFadeIn(ringView: View) {
        if (PermissionUtils.isNFCEnabled(mActivity)) {
            ringView.fadInAnimation(animDuration) { animateFadeOut(ringView) }
        } else {
            ringView.clearAnimation()
            ringView.inVisible()
        }
    }

    /**
     * currentScannerScreen is cleared before processLockSerial runs; a null code does nothing.
     */
    private fun onNFCScanned(code: String?) {
        code?.let {
            mActivity.currentScannerScreen = null
            mActivity.processLockSerial(it)
        }
    }

    /**
     * Starts the ring loop before choosing the icon and colour for the NFC state.
     */
    private fun toggleNfcView() {
        val ringView = mBinding.ringView
        animateFadeOut(ringView)
        if (PermissionUtils.isNFCEnabled(mActivity)) {
            mBinding.ivIcon.setImageAnimation(R.drawable.ic_nfc_scan_unlock)
            mBinding.cvCircleView.setBackgroundColorAnimation(R.color.dalvario_gold)
        } else {
            mBinding.ivIcon.setImageAnimation(R.drawable.ic_nfc_disabled)
            mBinding.cvCircleView.setBackgroundColorAnimation(R.color.nfc_disabled)
        }
    }
}
