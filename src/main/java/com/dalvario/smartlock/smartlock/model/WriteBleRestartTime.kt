package com.dalvario.smartlock.smartlock.model

// Update Data store BLE restart time
suspend fun SharedViewModel.writeBleRestartTime(time: Long) {
    // The time is passed through unchanged to the data store; the caller's clock and units decide
    // what it means.
    locksDataStore.bleScannerRestartTimer(time)
}
