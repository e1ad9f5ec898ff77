package com.dalvario.smartlock.database

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * Represent Flow collector of [Preferences]
 */
class BleScannerRestartCollector(private val collector: FlowCollector<Long>,
                                 private val dataStoreManager: LiveLocksDataStoreManager): FlowCollector<Preferences> {

    /**
     * Emit the stored scanner restart timer, or the current time if none is stored
     */
    override suspend fun emit(value: Preferences) {
        // With no stored value the current time is emitted, and it differs on every emission, so
        // downstream code cannot tell "unset" from "just set".
        val url = value[dataStoreManager.BLE_RESTART_SCANNER_TIMER] ?: System.currentTimeMillis()
        collector.emit(url)
    }
}
