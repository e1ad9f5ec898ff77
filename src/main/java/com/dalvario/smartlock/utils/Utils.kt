/*
 * Static helpers for barcode checks, network tracking, hiding the keyboard, reading a lock's
 * status as locked or latched flags, battery thresholds, serial-number text and logging. The
 * status checks feed the methods that pick string and drawable resources, so a null lock or
 * unknown status falls to the unlatched, unlocked resources. networkConnected is state shared by
 * the direct query and the registered callback. On Android Q and above, networkStatus only returns
 * that stored flag, so networkCallBack must be registered first or the answer stays false.
 */
package com.dalvario.smartlock.utils

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.dalvario.livelockapi.iot.LiveLock
import com.dalvario.livelockapi.iot.LiveLockStatus
import com.dalvario.smartlock.R
import com.dalvario.smartlock.smartlock.SmartLockActivity

class Utils {
  companion object {

    private const val batteryLowThreshold = 20

    fun validateSmartLockBarcode(code: String): Boolean {
      // Only the length is checked, so any 16-character string passes whatever its characters are.
      if (code.length == 16) {
        return true
      }
      return false
    }

    fun generateSmartLockName(code: String): String {
      // Keeps the last three characters, so "ABCDEF" gives "ILDEF"; a code shorter than three is
      // kept whole.
      return "IL"+code.takeLast(3)
    }

    /**
     * Starts false and changes only when networkConnected(context) runs or the callback fires.
     */
    internal var networkConnected = false

    // Below Android Q the state is queried directly; otherwise the value tracked by the network callback is used.
    fun networkStatus(context: Context): Boolean = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
      networkConnected(context)
    } else {
      networkConnected
    }

    private fun networkConnected(context: Context): Boolean {
      val connectivityManager = (context.getSystemService(Context.CONNECTIVITY_SERVICE)) as ConnectivityManager
      val activeNetworkInfo = connectivityManager.activeNetwork
      val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetworkInfo)
      // Only cellular or Wi-Fi count; no active network gives null capabilities and so false, and
      // any other transport also gives false.
      networkConnected = networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true
              || networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true

      return networkConnected
    }

    fun networkCallBack(context: Context) {
      val connectivityManager = (context.getSystemService(Context.CONNECTIVITY_SERVICE)) as ConnectivityManager
      // The default request matches any network, and onLost keeps the flag while another
      // network is still up.
      connectivityManager.registerNetworkCallback(
        NetworkRequest.Builder().build(),
        object : ConnectivityManager.NetworkCallback() {
          override fun onAvailable(network: Network) {
            networkConnected = true
          }

          override fun onLost(network: Network) {
            networkConnected = networkConnected(context)
          }
        }
      )
    }

    fun hideKeyboard(activity: Activity) {
      val inputMethodManager = (activity.getSystemService(Activity.INPUT_METHOD_SERVICE)) as InputMethodManager
      inputMethodManager.hideSoftInputFromWindow(
        (activity.currentFocus ?: View(activity)).windowToken, 0
      )
    }

    fun isLocked(lock: LiveLock?): Boolean {
      // A null lock or a null status skips both checks and returns false.
      lock?.let {
        it.lockStatus?.value?.let { status ->
          if (status == LiveLockStatus.LockedAndLatched ||
                  status == LiveLockStatus.LockedAndUnLatched ||
                  status == LiveLockStatus.LockingErrorAndLatched) {
            // Three statuses count as locked, including the latched locking-error one.
            return true
          }
        }
      }
      return false
    }

    fun isLatched(lock: LiveLock?): Boolean {
      lock?.let {
        it.lockStatus?.value?.let { status ->
          if (status == LiveLockStatus.LockedAndLatched ||
                  status == LiveLockStatus.UnLockingAndLatched ||
                  status == LiveLockStatus.UnLockedAndLatched ||
                  status == LiveLockStatus.LockingAndLatched ||
                  status == LiveLockStatus.LockingErrorAndLatched ||
                  status == LiveLockStatus.LockingErrorLatchedAndStalled ||
                  status == LiveLockStatus.UnlockingErrorAndLatched) {
            return true
          }
        }
      }
      return false
    }

    // An unknown status counts as unlatched.
    fun isUnlatched(lock: LiveLock?): Boolean {
      lock?.let {
        it.lockStatus?.value?.let { status ->
          if (status != LiveLockStatus.UnLockedAndUnlatched &&
                  status != LiveLockStatus.LockingAndUnlatched &&
                  status != LiveLockStatus.LockedAndUnLatched &&
                  status != LiveLockStatus.LockingErrorAndUnlatched &&
                  status != LiveLockStatus.UnlockingErrorAndUnlatched) {
            // Any known status outside these five unlatched ones returns false, while a null lock
            // or status reaches the final true.
            return false
          }
        }
      }
      return true
    }

    fun isReplaceBattery(status: Int): Boolean {
      // The comparison is inclusive: 20 needs replacing and 21 does not, which matches the
      // "greater than 20" good case in the image and message helpers.
      return status <= batteryLowThreshold
    }

    fun getLockStatusMessage(lock: LiveLock?): Int {
      // A null lock or unknown status makes isLatched false, so the unlatched text is chosen.
      return if (isLatched(lock)) R.string.latched else R.string.unlatched
    }

    fun getLockStatusImage(lock: LiveLock?): Int {
      return if (isLocked(lock)) R.drawable.ic_lock_grey else R.drawable.ic_lock_unlocked
    }

    fun getBatteryStatusImage(status: Int): Int {
      return if (status > batteryLowThreshold) R.drawable.ic_ok_battery else R.drawable.ic_dead_battery
    }

    fun getBatteryMessage(status: Int): Int {
      return if (status > batteryLowThreshold) R.string.battery_message_good else R.string.battery_message_replace_soon
    }

    fun getSerialNumberUIText(serialNumber: String, context: Context): String {
      return if (serialNumber.isEmpty()) "" else {
        val lastSixCharacter = serialNumber.let {
          // Keeps only the last Constants.MAX_CHARS_DISPLAY_SN characters; a shorter serial is
          // shown whole, and an empty one returns "" without formatting.
          if (it.length > Constants.MAX_CHARS_DISPLAY_SN) it.substring(it.length - Constants.MAX_CHARS_DISPLAY_SN) else it
        }

       return context.getString(R.string.serial_number, lastSixCharacter)
      }
    }

    fun isLockSecured(lock: LiveLock): Boolean {
      // Only LockedAndLatched and LockingErrorAndLatched satisfy both checks.
      return isLocked(lock) && isLatched(lock)
    }

    fun logMessage(log: LogType, message: String) {
      when (log) {
        LogType.info -> {
          // Both levels use the SmartLockActivity class name as the tag; any other LogType value
          // is silently dropped.
          Log.i(SmartLockActivity::class.java.name, message)
        }
        LogType.error -> {
          Log.e(SmartLockActivity::class.java.name, message)
        }
        else -> {
        }
      }
    }
  }

}
