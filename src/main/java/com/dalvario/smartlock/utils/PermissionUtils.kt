/*
 * Static helpers that check and request runtime permissions and read system state: location
 * providers, the Bluetooth adapter and the NFC adapter. Device features are also detected from NFC
 * status and an installed scanner package. The permission sets are fixed when the companion
 * initializes, and allpermissions also depends on the SDK level. requestedPermissions turns a
 * Permission value into one of these arrays and asks the activity for it. The result then arrives
 * in the activity's permission callback under ALL_PERMISSIONS_REQUEST.
 */
package com.dalvario.smartlock.utils

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.PackageManager.NameNotFoundException
import android.location.LocationManager
import android.nfc.NfcAdapter
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES

import androidx.core.app.ActivityCompat

import com.dalvario.smartlock.smartlock.Permission

class PermissionUtils {
    companion object {

        /**
         * Every request from requestedPermissions uses this one code, so a result handler cannot
         * tell the permission groups apart by code.
         */
        const val ALL_PERMISSIONS_REQUEST = 1

        private const val BLUETOOTH_CONNECT_PERMISSION = Manifest.permission.BLUETOOTH_CONNECT
        private const val BLUETOOTH_SCAN_PERMISSION = Manifest.permission.BLUETOOTH_SCAN
        private const val FINE_LOCATION_PERMISSION = Manifest.permission.ACCESS_FINE_LOCATION
        private const val CAMERA_PERMISSION = Manifest.permission.CAMERA
        private const val ZEBRA_SCANNER_PACKAGE = "com.symbol.emdk.emdkservice"

        /**
         * Chosen once at class load. Below Android 12 the Bluetooth scan and connect runtime
         * permissions do not exist, so only location and camera are requested.
         */
        private var allpermissions =  if (VERSION.SDK_INT >= VERSION_CODES.S) {
            arrayOf(
                FINE_LOCATION_PERMISSION,
                CAMERA_PERMISSION,
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT
            )
        } else {
            arrayOf(
                FINE_LOCATION_PERMISSION,
                CAMERA_PERMISSION
            )
        }


        private var location_permission: Array<String> = arrayOf(FINE_LOCATION_PERMISSION)

        private var camera_permissions: Array<String> = arrayOf(CAMERA_PERMISSION)

        private var bluetooth_scan_and_connect_permissions: Array<String> = arrayOf(Manifest.permission.BLUETOOTH_SCAN,Manifest.permission.BLUETOOTH_CONNECT)

        /**
         * Returns true without any check when context is null or the API level is below 23, where
         * permissions are granted at install. Otherwise it returns false at the first missing
         * entry of allpermissions.
         */
        fun hasPermissions(context: Context?): Boolean {
                // Check for each permission if it is granted
                if (VERSION.SDK_INT >= VERSION_CODES.M && context != null) {
                    for (permission in allpermissions) {
                        if(!hasPermission(context, permission)) return false
                    }
                }

        return true
        }

        fun requestedPermissions(context: Activity,permission: Permission) {
            ActivityCompat.requestPermissions(context,requestedPermission(permission), ALL_PERMISSIONS_REQUEST)
        }

        /**
         * FINE_LOCATION, BLUETOOTH and NFC all map to the location permission alone. Any
         * Permission value not listed here requests the whole allpermissions set.
         */
        private fun requestedPermission(permission: Permission): Array<String> {
            return when (permission) {

                Permission.FINE_LOCATION -> location_permission
                Permission.BLUETOOTH -> location_permission
                Permission.NFC -> location_permission
                Permission.CAMERA -> camera_permissions
                Permission.BLUETOOTH_SCAN_AND_CONNECT -> bluetooth_scan_and_connect_permissions
                else -> allpermissions
            }
        }


        fun hasPermission(context: Context, permission: String): Boolean {
            return  ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
        }

        fun hasCameraPermission(context: Context): Boolean {
            return hasPermission(context,CAMERA_PERMISSION)
        }

        fun hasLocationPermission(context: Context): Boolean {
            return hasPermission(context,FINE_LOCATION_PERMISSION)
        }

        /**
         * True only when location permission is granted and both location and Bluetooth are
         * switched on. The Bluetooth scan and connect permissions are not checked here;
         * hasBleScanPermission does that.
         */
        fun hasLocationAndBlePermissions(context: Context): Boolean {
            return hasLocationPermission(context) && isLocationEnabled(context) && isBluetoothEnabled(
                context
            )
        }

        fun hasBleScanPermission(context: Context): Boolean {
            // for android 12 and above
            return if (VERSION.SDK_INT >= VERSION_CODES.S) {
                hasPermission(context, Manifest.permission.BLUETOOTH_SCAN)
                        &&
                        hasPermission(context, Manifest.permission.BLUETOOTH_CONNECT)
            } else {
                // Before Android 12 these permissions are not requested at runtime, so this
                // reports true.
                true
            }
        }


        fun isLocationEnabled( context: Context): Boolean {
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // Either provider on counts, so GPS-only location mode reports true.
            return  locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        }

        fun isBluetoothEnabled(context: Context): Boolean {
            val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            // Reads the default adapter's on or off state, not any permission.
            return  bluetoothManager.adapter.isEnabled
        }

        fun isNFCEnabled(context: Context): Boolean {
            val nfcStatus = getNfcStatus(context)
            // DISABLED and NOT_SUPPORTED both give false; use isNFCSupported to tell them apart.
            return when (nfcStatus) {
               NFCStatus.ENABLED -> true
               NFCStatus.DISABLED, NFCStatus.NOT_SUPPORTED -> false
            }
        }

        fun isNFCSupported(context: Context): Boolean {
            // True for both ENABLED and DISABLED, because NFC hardware exists even when it is
            // switched off.
            return getNfcStatus(context) != NFCStatus.NOT_SUPPORTED
        }

        private fun isScannerSupported(context: Context,scannerPackage: String): Boolean {
            return isPackageInstalled(context, scannerPackage)
        }

        /**
         * Detection rests only on whether the ZEBRA_SCANNER_PACKAGE package is installed; no
         * scanner hardware is queried.
         */
        fun isZebraDeviceWithScanner(context:Context): Boolean {
            return isScannerSupported(context,ZEBRA_SCANNER_PACKAGE)
        }

        private fun getNfcStatus(context: Context): NFCStatus {
            // getDefaultAdapter returns null on devices without NFC hardware. enabled is then null
            // and maps to NOT_SUPPORTED, while true and false map to ENABLED and DISABLED.
            val nfcAdapter: NfcAdapter? = NfcAdapter.getDefaultAdapter(context)
            val enabled: Boolean? = nfcAdapter?.isEnabled

            return when (enabled){
                true -> {
                    NFCStatus.ENABLED
                }
                false -> NFCStatus.DISABLED
                else -> NFCStatus.NOT_SUPPORTED

            }
        }

        /**
         * Returns NFC_SCANNER when NFC hardware and a Zebra scanner exist, ONLY_NFC when only NFC does, otherwise NO_NFC_SCANNER.
         */
        fun getDeviceFeature(context: Context): DeviceFeatures {

            val isNFCSupported = isNFCSupported(context)
            // NFC switched off still counts as supported. Example: hardware present but off, with
            // the scanner package installed, gives NFC_SCANNER. Without NFC hardware the scanner
            // package is never checked.
            return when(isNFCSupported) {
                true -> if (isZebraDeviceWithScanner(context)) DeviceFeatures.NFC_SCANNER else DeviceFeatures.ONLY_NFC
                false -> when(isNFCSupported) {
                    false -> DeviceFeatures.NO_NFC_SCANNER
                    true -> DeviceFeatures.NO_NFC_SCANNER
                }
            }

        }

        private fun isPackageInstalled(context: Context, packageName: String): Boolean {
            val pm = context.packageManager
            try {
                // getPackageInfo throws NameNotFoundException for an absent package, and that
                // exception is the not-installed signal.
                pm.getPackageInfo(packageName, 1)
                return true
            } catch (exception: NameNotFoundException) {
                return false
            }
        }

        private fun getPackageVersion(context: Context, packageName: String): String {
            val pm = context.packageManager
            try {
                val packageInfo = pm.getPackageInfo(packageName, 1)
                return packageInfo.versionName
            } catch (exception: NameNotFoundException) {
                // A package that is not installed yields the text "N/A" instead of a version name.
                return "N/A"
            }
        }


    }

}
