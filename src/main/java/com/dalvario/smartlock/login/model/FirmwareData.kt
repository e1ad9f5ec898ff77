package com.dalvario.smartlock.login.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The latest live lock firmware version the backend serves.
 */
data class FirmwareData(@SerializedName("version") @Expose var version: String? = "")
