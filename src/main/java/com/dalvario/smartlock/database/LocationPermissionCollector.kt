/*
 * Turns each Preferences snapshot into the stored location permission flag, emitting false when
 * the key was never written, and passes it downstream.
 */
package com.dalvario.smartlock.database

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class LocationPermissionCollector(
    private val collector: FlowCollector<Boolean>,
    private val dataStoreManager: LiveLocksDataStoreManager
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        val connected = value[dataStoreManager.LOCATION_PERMISSION] ?: false
        collector.emit(connected)
    }
}
