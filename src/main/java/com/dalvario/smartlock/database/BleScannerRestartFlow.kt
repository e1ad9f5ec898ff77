/*
 * Turns the DataStore Preferences flow into a flow of the scanner restart timer by wrapping each
 * downstream collector in a BleScannerRestartCollector.
 */
package com.dalvario.smartlock.database

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BleScannerRestartFlow(
    private val flow: Flow<Preferences>,
    private val dataStoreManager: LiveLocksDataStoreManager
) : Flow<Long> {
    override suspend fun collect(collector: FlowCollector<Long>) {
        flow.collect(BleScannerRestartCollector(collector, dataStoreManager))
    }
}
