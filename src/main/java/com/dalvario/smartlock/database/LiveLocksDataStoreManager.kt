/*
 * Keeps two preference values, a location permission flag and a scanner restart timer, in one
 * Preferences DataStore tied to the application context. The suspending setters write one key each
 * through edit. The two flows read the same store's data and map each Preferences snapshot through
 * the collector classes, which supply a default when a key is absent.
 */
package com.dalvario.smartlock.database

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

@Singleton
class LiveLocksDataStoreManager @Inject constructor(@ApplicationContext private val context: Context) {

    companion object {
        const val DALVARIO_PREFERENCE = "dalvaRio_livelock_preference"
        const val LOCATION = "location_permission"
        const val BLE_SCANNER_RESTART = "ble_scanner_restart"
    }

    /**
     * Every read and write below goes through this one store, named by DALVARIO_PREFERENCE.
     */
    private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = DALVARIO_PREFERENCE)

    internal val LOCATION_PERMISSION = booleanPreferencesKey(LOCATION)
    internal val BLE_RESTART_SCANNER_TIMER = longPreferencesKey(BLE_SCANNER_RESTART)

    suspend fun locationPermission(enable: Boolean) {
        context.dataStore.edit {
            it[LOCATION_PERMISSION] = enable
        }
    }

    suspend fun bleScannerRestartTimer(timer: Long){
        context.dataStore.edit {
            it[BLE_RESTART_SCANNER_TIMER] = timer
        }
    }

    /**
     * Collecting re-reads the store and emits again on each change: false when no permission is
     * stored, and the current time when no timer is stored.
     */
    val locationPermission: Flow<Boolean> = LocationPermissionFlow(context.dataStore.data, this)
    val bleScannerRestart: Flow<Long> = BleScannerRestartFlow(context.dataStore.data, this)
}
