/*
 * Declares the contract for a component that takes camera frames as ImageProxy objects for ML Kit
 * processing and can later be stopped.
 */
package com.dalvario.scanner.barcodescanner.cameramodel;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageProxy;

import com.google.mlkit.common.MlKitException;

public interface VisionImageProcessor {

    void processImageProxy(@NonNull ImageProxy imageProxy) throws MlKitException;

    void stop();
}
