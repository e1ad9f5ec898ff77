/*
 * Suspends until the locationPermission flow emits once, then copies that first value into
 * allPermissionEnabled.
 */
package com.dalvario.smartlock.smartlock.model

import kotlinx.coroutines.flow.first

internal suspend fun SharedViewModel.readLocationPermission() {
    allPermissionEnabled.value = locksDataStore.locationPermission.first()
}
