package com.dalvario.smartlock.smartlock.model

// Update Data store location permission
suspend fun SharedViewModel.writePermission(enabled: Boolean) {
    // Stores the flag as given, so a later read returns this last written value.
    locksDataStore.locationPermission(enabled)
}
