/*
 * Sets up a DataWedge profile for this app and turns scanned barcodes, which arrive as broadcasts,
 * into observer callbacks. The constructor sends three kinds of command broadcasts in order:
 * unregister the scanner-status notification, create the profile, then configure it. That
 * configuration runs in two SET_CONFIG steps, the barcode plugin first and then intent output.
 * startMonitoring registers the receiver and stopMonitoring unregisters it, and triggerBarcodeScan
 * sends a soft trigger. The receiver matches the configured scan action and passes the data and
 * label-type extras to the observer.
 */
package com.dalvario.smartlock.scanner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.dalvario.smartlock.R;

public class ZebraDataWedge {

    /**
     * Used for every broadcast sent, for string resource lookups and for registering the receiver,
     * so it must stay valid while this object is in use.
     */
    private Context context;

    private static final String ACTION_DATAWEDGE = "com.symbol.datawedge.api.ACTION";
    private static final String EXTRA_CREATE_PROFILE = "com.symbol.datawedge.api.CREATE_PROFILE";
    private static final String EXTRA_SET_CONFIG = "com.symbol.datawedge.api.SET_CONFIG";
    private static final String EXTRA_SOFT_SCAN_TRIGGER = "com.symbol.datawedge.api.SOFT_SCAN_TRIGGER";
    private static final String ACTION_RESULT = "com.symbol.datawedge.api.RESULT_ACTION";

    private static final String ACTION_RESULT_NOTIFICATION = "com.symbol.datawedge.api.NOTIFICATION_ACTION";
    private static final String EXTRA_UNREGISTER_NOTIFICATION = "com.symbol.datawedge.api.UNREGISTER_FOR_NOTIFICATION";
    private static final String EXTRA_KEY_NOTIFICATION_TYPE = "com.symbol.datawedge.api.NOTIFICATION_TYPE";
    private static final String EXTRA_KEY_VALUE_SCANNER_STATUS = "SCANNER_STATUS";

    private static final String EXTRA_KEY_APPLICATION_NAME = "com.symbol.datawedge.api.APPLICATION_NAME";
    private static final String EXTRA_SEND_RESULT = "SEND_RESULT";

    private static final String EXTRA_PROFILENAME = "DWDataCapture1";

    /**
     * When true, each command sent by the two sendDataWedgeIntentWithExtra overloads also carries
     * SEND_RESULT "true".
     */
    private Boolean bRequestSendResult = false;

    private ZebraDataWedgeObserver dataWedgeObserver;

    /**
     * The profile commands go out right away, before startMonitoring is called; a null observer is
     * allowed and makes scans be ignored.
     */
    public ZebraDataWedge(Context ctx, ZebraDataWedgeObserver observer) {
        context = ctx;
        dataWedgeObserver = observer;

        unRegisterScannerStatus();
        createProfile();
    }

    public void startMonitoring() {
        registerReceivers();
    }

    /**
     * Call only after startMonitoring on the same context; unregistering a receiver that is not
     * registered throws IllegalArgumentException.
     */
    public void stopMonitoring() {
        context.unregisterReceiver(myBroadcastReceiver);
    }

    private void createProfile()
    {
        // Create Profile
        String profileName = EXTRA_PROFILENAME;
        // CREATE_PROFILE only names the profile, and the SET_CONFIG calls below fill it in.
        sendDataWedgeIntentWithExtra(ACTION_DATAWEDGE, EXTRA_CREATE_PROFILE, profileName);

        // Configure created profile to apply to this app
        Bundle profileConfig = new Bundle();
        profileConfig.putString("PROFILE_NAME", profileName);
        profileConfig.putString("PROFILE_ENABLED", "true");
        profileConfig.putString("CONFIG_MODE", "CREATE_IF_NOT_EXIST");
        Bundle barcodeConfig = new Bundle();
        barcodeConfig.putString("PLUGIN_NAME", "BARCODE");
        // The PARAM_LIST is empty, so no barcode setting is given explicitly here.
        barcodeConfig.putString("RESET_CONFIG", "true");
        Bundle barcodeProps = new Bundle();
        barcodeConfig.putBundle("PARAM_LIST", barcodeProps);
        profileConfig.putBundle("PLUGIN_CONFIG", barcodeConfig);
        Bundle appConfig = new Bundle();
        appConfig.putString("PACKAGE_NAME", context.getPackageName());      //  Associate the profile with this app
        // "*" matches every activity of this package.
        String [] activityList = new String[]{"*"};
        appConfig.putStringArray("ACTIVITY_LIST", activityList);    //  Can specify classname instead of * to constraint to an activity
        profileConfig.putParcelableArray("APP_LIST", new Bundle[]{appConfig});
        sendDataWedgeIntentWithExtra(ACTION_DATAWEDGE, EXTRA_SET_CONFIG, profileConfig);
        // The same bundle is sent again, so the second SET_CONFIG repeats the profile name,
        // enabled flag, mode and APP_LIST with only the plugin swapped.
        profileConfig.remove("PLUGIN_CONFIG");

        // Configure intent output for captured data to be sent to this app
        Bundle intentConfig = new Bundle();
        intentConfig.putString("PLUGIN_NAME", "INTENT");
        intentConfig.putString("RESET_CONFIG", "true");
        Bundle intentProps = new Bundle();
        intentProps.putString("intent_output_enabled", "true");
        // This must match the action tested in onReceive and added in registerReceivers, or scans
        // never reach the observer.
        intentProps.putString("intent_action", context.getResources().getString(R.string.activity_intent_filter_action));
        intentProps.putString("intent_delivery", "2");
        intentConfig.putBundle("PARAM_LIST", intentProps);
        profileConfig.putBundle("PLUGIN_CONFIG", intentConfig);
        sendDataWedgeIntentWithExtra(ACTION_DATAWEDGE, EXTRA_SET_CONFIG, profileConfig);
    }

    public void triggerBarcodeScan() {
        // Each call toggles scanning: one call starts a scan, and a call made while scanning stops
        // it.
        sendDataWedgeIntentWithExtra(ACTION_DATAWEDGE, EXTRA_SOFT_SCAN_TRIGGER, "TOGGLE_SCANNING");
    }

    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_RESULT_NOTIFICATION);
        filter.addAction(ACTION_RESULT);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // Of the four actions in this filter, only this one leads to a callback.
        filter.addAction(context.getResources().getString(R.string.activity_intent_filter_action));
        filter.addAction(context.getResources().getString(R.string.activity_action_from_service));

        context.registerReceiver(myBroadcastReceiver, filter);
    }

    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Other registered actions still arrive here and are dropped without any effect.
            if (intent.getAction().equals(context.getResources().getString(R.string.activity_intent_filter_action))) {
                if (dataWedgeObserver != null) {
                    // The extra keys come from string resources; if an extra is absent, null is
                    // passed on to the observer.
                    String barcode = intent.getStringExtra(context.getResources().getString(R.string.datawedge_intent_key_data));
                    String labelType = intent.getStringExtra(context.getResources().getString(R.string.datawedge_intent_key_label_type));
                    dataWedgeObserver.onBarcodeScanned(barcode, labelType);
                }
            }
        }
    };

    /**
     * Asks DataWedge to stop sending SCANNER_STATUS notifications to this package; it is sent
     * once, from the constructor.
     */
    private void unRegisterScannerStatus()
    {
        Bundle b = new Bundle();
        b.putString(EXTRA_KEY_APPLICATION_NAME, context.getPackageName());
        b.putString(EXTRA_KEY_NOTIFICATION_TYPE, EXTRA_KEY_VALUE_SCANNER_STATUS);
        Intent intent = new Intent();
        intent.setAction(ACTION_DATAWEDGE);
        intent.putExtra(EXTRA_UNREGISTER_NOTIFICATION, b);
        context.sendBroadcast(intent);
    }

    private void sendDataWedgeIntentWithExtra(String action, String extraKey, Bundle extras)
    {
        Intent dwIntent = new Intent();
        dwIntent.setAction(action);
        dwIntent.putExtra(extraKey, extras);
        if(bRequestSendResult) {
            dwIntent.putExtra(EXTRA_SEND_RESULT, "true");
        }
        context.sendBroadcast(dwIntent);
    }

    /**
     * Same as the Bundle overload, for commands whose value is a plain string, such as the profile
     * name or the soft-trigger mode.
     */
    private void sendDataWedgeIntentWithExtra(String action, String extraKey, String extraValue)
    {
        Intent dwIntent = new Intent();
        dwIntent.setAction(action);
        dwIntent.putExtra(extraKey, extraValue);
        if(bRequestSendResult) {
            dwIntent.putExtra(EXTRA_SEND_RESULT, "true");
        }
        context.sendBroadcast(dwIntent);
    }
}
