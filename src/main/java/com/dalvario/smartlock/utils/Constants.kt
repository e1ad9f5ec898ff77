/*
 * Holds app-wide constants: relative API paths, header and storage key names, display strings for
 * lock and latch states and zones, and timer periods. The timer periods carry an L suffix so they
 * are Long, and the comments beside many of them give their values in milliseconds. TIMEOUT,
 * LOCK_TIME_OUT and the two length limits are plain Ints.
 */
package com.dalvario.smartlock.utils

object Constants {

    const val USER = "user"
    const val IL = "IL"
    const val API_KEY = "api-key"
    const val COOKIE = "Cookie"
    const val ENROLLED = "enrolled"
    const val MOBILE_ACCESS = "mobile-access"
    const val UPDATE_LOCK_SITE = "appv1/locks/switch-site"
    const val FIRMWARE = "embeddedv1/live-lock-firmware"
    const val FIRMWARE_VERSION = "embeddedv1/latest-live-lock-fw-version"
    const val ENROLLMENT = "appv1/locks/enrol-live-lock"
    const val BLE_SYNC = "appv1/locks/blesync"
    /**
     * The {userid} segment is a placeholder to be replaced before the path is requested, and
     * DELETE_LOCK and LOCK_KEY carry a {serialNo} placeholder in the same way.
     */
    const val LOCK_PERMISSIONS = "appv1/users/{userid}/lockPermissions"
    const val FETCH_ALL_ZONES = "appv1/zones/fetchAllZones"
    const val TRANSACTIONS = "appv1/audit/smartkey"
    const val AUDIT = "authv1/audit"
    const val DELETE_LOCK = "appv1/locks/lock/{serialNo}"
    const val LOCK_KEY = "appv1/locks/info/{serialNo}"
    const val LOGOUT = "authv1/logout"
    const val LOGIN_PIN_AUTH = "authv1/login"
    const val TENANT_DOMAIN_BY_ID = "tenantDomainById"
    const val SITES = "sites"
    const val BLE_DATA = "ble_data"
    const val LOGOUT_DATA = "logout_data"
    const val TRANSACTION_DATA = "transaction_data"
    const val CUSTOMER_DATA = "customer_data"
    const val ENROLLED_LOCK_DATA = "enrolled_lock_data"
    const val PIN = "pin"
    /**
     * The latch strings are lower-case, unlike LOCKED and UNLOCKED below.
     */
    const val LATCHED = "latched"
    const val UNLATCHED = "unlatched"
    const val LATCH_STATUS_UNKNOWN = "unknown"
    /**
     * LOCKED and UNLOCKED hold the same text that EventResult.Locked.value() and
     * EventResult.Unlocked.value() return.
     */
    const val LOCKED = "Locked"
    const val UNLOCKED = "Unlocked"
    const val EVENT_LOCK_UNLOCK = "Lock/Unlock"
    const val NEW_LOCKS_ZONE = "New Locks Zone"
    const val NEW_DEVICES_ZONE = "New Devices Zone"
    const val UPDATE_DEVICE_DETAILS = "appv1/locks/updateDeviceDetails"
    const val EMPTY_STRING = ""
    const val DEVICE_URL = ""
    const val BASE_URL = "https://cloud-functions.example/"
    const val DOMAIN = "LockEvent"
    const val DB_NAME = "LiveLocksDatabase"
    const val TIMEOUT = 120
    const val DEVICE_ID_LENGTH = 3
    const val MAX_CHARS_DISPLAY_SN = 6
    const val LOCK_TIME_OUT = 4000
    const val TIMER_DELAY = 500L
    const val LOGOUT_TIMER_PERIOD = 1800000L // 30*60*1000 -> 30 minutes
    const val MANUAL_UNLOCK_TIMER_PERIOD = 5000L // manual unlock timer interval
    const val COUNT_DOWN_TIMER = 60000L
    const val COUNT_DOWN_TIMER_DELAY = 1000L
    const val SCANNER_TIMER_PERIOD = 60000L // 1 min
    const val REMOTE_BRIDGE_CONNECT_TIMER_PERIOD = 60000L // 1 min
    const val FIRMWARE_ENROLL_FLAG_PERIOD = 15000L // 15000ms or 15sec
    const val ENROLLMENT_ENROLL_FLAG_PERIOD = 5000L // 5000ms or 5sec
    const val BLE_PAUSE_TIMER = 60000L
    const val DELIMITER_LOCK_DETAILS = ", "
    const val PERMISSION_TRANSACTION_PERIOD = 20000L // 20000ms or 20sec
    const val BLE_RESTART_TIMER_DELAY = 480000L // 480000ms or 8 mins
    const val ENROLLMENT_CONNECT_PERIOD = 2000L // 2000ms or 2sec
    const val REMOTE_BRIDGE_UNLOCK_PERIOD = 250L // 250ms
    const val REMOTE_BRIDGE_CONNECT_PERIOD = 60000L // 60000ms or 1 min
    /**
     * The 1000L literal makes the product a Long: 5 * 60 * 1000 gives 300000, the same value as
     * REMOTE_BRIDGE_TIMER_PERIOD.
     */
    const val REMOTE_BRIDGE_DISCONNECT_PERIOD = 5 * 60 * 1000L // 300000ms or 5 min
    const val REMOTE_BRIDGE_TIMER_PERIOD = 300000L // 300000ms or 5 min
    const val BLE_SCANNER_RESTART_PERIOD = 1250000L
}
