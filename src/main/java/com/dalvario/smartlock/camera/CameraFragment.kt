/*
 * Camera screen that drives a CameraX live preview and turns a scanned lock barcode into a lock
 * serial for the hosting SmartLockActivity. Scanning starts on resume, and the camera stops, only
 * while the shared view model's current screen is CAMERA. A valid code is handed to the activity
 * and scanning then stops. An invalid code, or a failed screen check, sends the activity elsewhere
 * through navigateScreen.
 */
package com.dalvario.smartlock.camera

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.activityViewModels

import com.dalvario.scanner.barcodescanner.CameraXLivePreview
import com.dalvario.smartlock.databinding.FragmentCameraBinding
import com.dalvario.smartlock.smartlock.ScreenSettings
import com.dalvario.smartlock.smartlock.SmartLockActivity
import com.dalvario.smartlock.smartlock.model.SharedViewModel
import com.dalvario.smartlock.utils.Utils

class CameraFragment: CameraXLivePreview(), ScannerStateListener {
    private lateinit var mBinding: FragmentCameraBinding
    private val dataModel : SharedViewModel by activityViewModels()
    /**
     * The cast happens on first use, and a host that is not a SmartLockActivity throws
     * ClassCastException at that point.
     */
    private val mActivity : SmartLockActivity by lazy {
        activity as SmartLockActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding  = FragmentCameraBinding.inflate(inflater)
        setPreviewView(mBinding.cameraView)
        return mBinding.root
    }

    private fun initView() {
        init()
    }

    override fun onResume() {
        super.onResume()
        if(dataModel.currentScreenSettings == ScreenSettings.CAMERA) {
            initView()
        }
    }

    override fun executeBarcodeValue(
        imageBitMap: Bitmap?,
        orientation: Int,
        value: String
    ) {
        // The sentinel result is ignored entirely, and nothing here stops the camera for it.
        if (value != "NO BARCODE/QRCODE") {
            if(mActivity.checkScreenSettings() && Utils.validateSmartLockBarcode(value)) {
                super.executeBarcodeValue(imageBitMap, orientation, value)
                mActivity.currentScannerScreen = this
                // Passes barcodeValue from the base class, read after the super call, rather than
                // the raw value argument.
                processBarcode(barcodeValue)
                stopScanning()
            } else { mActivity.navigateScreen(true, null) }
        }
    }

    private fun processBarcode(code : String) {
        mActivity.processLockSerial(code)
    }

    override fun stopScanning() {
        if(dataModel.currentScreenSettings == ScreenSettings.CAMERA) { stopCamera() }
    }
}
