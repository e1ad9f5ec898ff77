/*
 * Single callback that lets a scanner screen be told to stop scanning.
 */
package com.dalvario.smartlock.camera

interface ScannerStateListener {
    fun stopScanning()
}
