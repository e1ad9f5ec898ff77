/*
 * Stand-in for Zebra DataWedge, the scanning service of a Zebra device (what it replaces: the
 * DataWedge host program and its scanner; installing it also installs the EMDK service package,
 * com.symbol.emdk.emdkservice, through Robolectric's ShadowPackageManager, as on a Zebra device).
 *
 * It takes the API intents apps send it (action com.symbol.datawedge.api.ACTION): CREATE_PROFILE
 * makes a profile; SET_CONFIG creates it if CONFIG_MODE asks, ties it to the apps of APP_LIST and
 * stores the PARAM_LIST of the PLUGIN_CONFIG it names. A scan ([scan]) goes, as DataWedge's intent
 * output does, to the profile tied to the app in front: with intent output enabled and delivery
 * "2" (broadcast) it broadcasts the profile's intent_action with the scanned data and label type in
 * com.symbol.datawedge.data_string / label_type and the source "scanner". Other deliveries (activity,
 * service) are not offered here.
 */
package com.dalvario.standin

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.os.Bundle
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class DataWedgeStandIn {

    class Profile(val name: String) {
        val apps = mutableSetOf<String>()
        val plugins = HashMap<String, Bundle>()
    }

    private val app: Context = RuntimeEnvironment.getApplication()
    val profiles = LinkedHashMap<String, Profile>()

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            intent.getStringExtra("$API.CREATE_PROFILE")?.let { profiles.getOrPut(it) { Profile(it) } }
            intent.getBundleExtra("$API.SET_CONFIG")?.let(::setConfig)
        }
    }

    /** Puts DataWedge and the EMDK service on the phone: call it before the app starts. */
    fun install(): DataWedgeStandIn {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = EMDK_SERVICE })
        app.registerReceiver(receiver, IntentFilter("$API.ACTION"), Context.RECEIVER_EXPORTED)
        return this
    }

    private fun setConfig(config: Bundle) {
        val name = config.getString("PROFILE_NAME") ?: return
        val profile = profiles[name]
            ?: (if (config.getString("CONFIG_MODE") == "CREATE_IF_NOT_EXIST") Profile(name).also { profiles[name] = it } else return)
        @Suppress("DEPRECATION")
        config.getParcelableArray("APP_LIST")?.forEach { entry -> (entry as Bundle).getString("PACKAGE_NAME")?.let(profile.apps::add) }
        config.getBundle("PLUGIN_CONFIG")?.let { plugin ->
            val pluginName = plugin.getString("PLUGIN_NAME") ?: return
            val params = if (plugin.getString("RESET_CONFIG") == "true") Bundle() else profile.plugins[pluginName] ?: Bundle()
            plugin.getBundle("PARAM_LIST")?.let(params::putAll)
            profile.plugins[pluginName] = params
        }
    }

    /** The trigger is pressed on [data] of [labelType]; returns whether an intent went to the app. */
    fun scan(data: String, labelType: String = "LABEL-TYPE-QRCODE"): Boolean {
        val output = profiles.values.firstOrNull { app.packageName in it.apps }?.plugins?.get("INTENT") ?: return false
        val action = output.getString("intent_action")
        // Only broadcast delivery ("2") is served here; DataWedge also offers delivery "0", which
        // starts an activity, and "1", which starts a service.
        if (output.getString("intent_output_enabled") != "true" || action == null || output.getString("intent_delivery") != "2") return false
        app.sendBroadcast(Intent(action).addCategory(Intent.CATEGORY_DEFAULT)
            .putExtra("com.symbol.datawedge.source", "scanner")
            .putExtra("com.symbol.datawedge.data_string", data)
            .putExtra("com.symbol.datawedge.label_type", labelType))
        return true
    }

    companion object {
        const val EMDK_SERVICE = "com.symbol.emdk.emdkservice"
        private const val API = "com.symbol.datawedge.api"
    }
}
