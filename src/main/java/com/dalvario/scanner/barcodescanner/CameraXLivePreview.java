/*
 * Drives a back-camera barcode scan for a fragment. init waits for the camera provider from
 * CameraXViewModel, then bindUseCases ties a preview and a frame analyzer to the view lifecycle.
 * The analyzer hands each frame to the inner BarcodeScannerProcessor, whose ML Kit result goes to
 * executeBarcodeValue, and stopCamera unbinds the camera and closes the scanner. Subclasses
 * override executeBarcodeValue to react to scans, while the base version only records the latest
 * value.
 */
package com.dalvario.scanner.barcodescanner;

import android.graphics.Bitmap;
import android.media.Image;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.dalvario.scanner.barcodescanner.cameramodel.CameraXViewModel;
import com.dalvario.scanner.barcodescanner.cameramodel.VisionImageProcessor;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.common.InputImage;

/**
 * Camera page base: a CameraX preview with image analysis that hands every frame to ML Kit's barcode
 * scanner, and reports each frame's first code (or "NO BARCODE/QRCODE") to executeBarcodeValue.
 */
public abstract class CameraXLivePreview extends Fragment {

    private static final String TAG = "CameraXLivePreview";
    /**
     * Reported when a frame holds no barcode or its first barcode has no raw value.
     */
    private static final String NO_BARCODE = "NO BARCODE/QRCODE";

    /**
     * Must be set through setPreviewView before the provider arrives, since bindUseCases gives its
     * surface provider to the preview.
     */
    private PreviewView previewView;
    private ProcessCameraProvider cameraProvider;
    private VisionImageProcessor imageProcessor;
    /**
     * Starts empty and is overwritten by the base executeBarcodeValue for every analysed frame,
     * NO_BARCODE included, so it holds only the latest outcome.
     */
    private String barcodeValue = "";

    public void setPreviewView(PreviewView previewView) {
        this.previewView = previewView;
    }

    /**
     * Binds the preview and the barcode analysis to the view's lifecycle once the camera provider is ready.
     */
    public void init() {
        // getViewLifecycleOwner requires the fragment to have a view, so call this from
        // onViewCreated or later; each provider the LiveData delivers triggers a fresh bind.
        new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().getApplication()))
                .get(CameraXViewModel.class)
                .getProcessCameraProvider()
                .observe(getViewLifecycleOwner(), provider -> {
                    cameraProvider = provider;
                    bindUseCases();
                });
    }

    private void bindUseCases() {
        // Drops any use cases bound earlier, so each call starts from an empty provider.
        cameraProvider.unbindAll();
        Preview preview = new Preview.Builder().build();
        preview.setSurfaceProvider(previewView.getSurfaceProvider());
        // KEEP_ONLY_LATEST drops frames that arrive while one is still being scanned, so slow
        // detection skips frames instead of queueing them.
        ImageAnalysis analysis = new ImageAnalysis.Builder()
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build();
        // The main executor is the thread bindUseCases runs on, so frames reach the analyzer only
        // after imageProcessor has been assigned below.
        analysis.setAnalyzer(ContextCompat.getMainExecutor(requireContext()), imageProxy -> {
            try {
                imageProcessor.processImageProxy(imageProxy);
            } catch (MlKitException e) {
                // A throw means no completion listener will close this frame, so it is closed
                // here; CameraX delivers no new frames while one stays open.
                imageProxy.close();
            }
        });
        try {
            cameraProvider.bindToLifecycle(getViewLifecycleOwner(), CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis);
            // Created only after a successful bind; if binding throws, the field keeps its earlier
            // value.
            imageProcessor = new BarcodeScannerProcessor();
        } catch (IllegalStateException | IllegalArgumentException e) {
            Log.e(TAG, "No back camera to bind", e);
        }
    }

    /**
     * Called for every scanned frame: orientation is the frame's rotation in degrees, and
     * imageBitMap is null whenever value is NO_BARCODE.
     */
    protected void executeBarcodeValue(@Nullable Bitmap imageBitMap, int orientation, @NonNull String value) {
        barcodeValue = value;
    }

    public String getBarcodeValue() {
        return barcodeValue;
    }

    /**
     * Each step is skipped for an object never created; clearing imageProcessor lets a later
     * bindUseCases create a fresh scanner.
     */
    public void stopCamera() {
        if (cameraProvider != null) {
            cameraProvider.unbindAll();
        }
        if (imageProcessor != null) {
            imageProcessor.stop();
            imageProcessor = null;
        }
    }

    private class BarcodeScannerProcessor implements VisionImageProcessor {

        private final BarcodeScanner scanner = BarcodeScanning.getClient();

        @Override
        @androidx.camera.core.ExperimentalGetImage
        public void processImageProxy(@NonNull ImageProxy imageProxy) {
            // A proxy without a media image is closed at once, so the analyzer keeps receiving
            // frames.
            Image image = imageProxy.getImage();
            if (image == null) {
                imageProxy.close();
                return;
            }
            // Passing the rotation lets ML Kit read codes in the frame's true orientation, and the
            // same value is forwarded as orientation.
            int rotation = imageProxy.getImageInfo().getRotationDegrees();
            // The complete listener runs on success and on failure alike, so every scanned proxy
            // gets closed.
            scanner.process(InputImage.fromMediaImage(image, rotation))
                    .addOnSuccessListener(barcodes -> {
                        String value = barcodes.isEmpty() ? null : barcodes.get(0).getRawValue();
                        // The bitmap is converted only when a value exists; otherwise null goes
                        // out with NO_BARCODE.
                        executeBarcodeValue(value == null ? null : imageProxy.toBitmap(), rotation, value == null ? NO_BARCODE : value);
                    })
                    .addOnCompleteListener(task -> imageProxy.close());
        }

        @Override
        public void stop() {
            // Releases ML Kit's detector; this processor is not used after stop.
            scanner.close();
        }
    }
}
