/*
 * Exposes the Preferences flow as a Boolean flow by wrapping each collector in
 * LocationPermissionCollector, so each snapshot yields one permission value.
 */
package com.dalvario.smartlock.database

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LocationPermissionFlow(
    private val flow: Flow<Preferences>,
    private val dataStoreManager: LiveLocksDataStoreManager
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(LocationPermissionCollector(collector, dataStoreManager))
    }
}
