/*
 * Callback receiving each scanned barcode's data and label type strings.
 */
package com.dalvario.smartlock.scanner;

public interface ZebraDataWedgeObserver {
    void onBarcodeScanned(String barcode, String labelType);
}
