package com.dalvario.livelockapi.ble;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.dalvario.livelockapi.R;

public class LiveLockPermissionsManager {

    private static int ACCESS_FINE_LOCATION_REQUEST = 1;
    private static int ACTION_REQUEST_ENABLE_REQUEST = 2;
    private static int REQUEST_CHECK_SETTINGS = 3;
    private static int LOCATION_REQUEST_INTERVAL = 1000*10;
    private static boolean permissionRequestReceived;

    /**
     * On Marshmallow and higher, location services permissions are required to perform BLE scans.
     * The user of the API must call this method with the Activity which can then trigger the request
     * for permissions.
     * @param activity
     * @return There was location permissions granted
     */
    public static boolean requestLocationPermissionsIfNeeded(Activity activity) {

        // Runtime permission checks exist only from API 23; older versions got the permission at
        // install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.checkSelfPermission(
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {

                // No explanation needed; request the permission
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        ACCESS_FINE_LOCATION_REQUEST);

                // ACCESS_FINE_LOCATION_REQUEST is an
                // app-defined int constant. The callback method gets the
                // result of the request.
                return false;
            }
        }

        return true;
    }

    /**
     * Bluetooth radio must be enabled for Android to scan for BLE devices.
     * @param activity Activity
     * @return True if Bluetooth is enabled, false if Bluetooth needs to be enabled. When returning false,
     * an Activity is started prompting the user to enable the Bluetooth radio.
     */
    public static boolean enableBtRadioIfNeeded(Activity activity)
    {
        // getDefaultAdapter returns null on hardware without Bluetooth, which has no radio to enable.
        if (BluetoothAdapter.getDefaultAdapter() == null) {
            return false;
        }
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // The result comes back to the Activity's onActivityResult with request code 2; until
            // then this reports false.
            activity.startActivityForResult(enableBtIntent, ACTION_REQUEST_ENABLE_REQUEST);
            return false;
        }
        return true;
    }

    /**
     * Location services must be enabled in order to scan for Bluetooth BLE devices. On versions
     * higher than Marshmallow, the Android operating system denies apps from starting Bluetooth
     * LE scans without location services on.
     * @param activity Activity
     * @return True if location services are enabled, false if location services are disabled, and
     * the user is prompted to enable location services.
     */
    public static boolean enableLocationServicesIfNeeded(final Activity activity) {
        boolean locationServicesEnabled = areLocationServicesEnabled(activity);
        // Only opens a dialog; the user may go to system location settings or cancel, which shows
        // a warning toast. The return value does not wait for that choice.
        if (!locationServicesEnabled) {
            // try to enable location services
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setMessage(R.string.LocationServices)
                    .setPositiveButton(R.string.OpenSettings, (paramDialogInterface, paramInt) -> activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                    .setNegativeButton(R.string.Cancel, (paramDialogInterface, paramInt) -> Toast.makeText(activity, R.string.WARNING, Toast.LENGTH_LONG).show());
            builder.show();
        }
        return locationServicesEnabled;
    }

    /**
     * This handles the new API for location services.
     * @param context
     */
    public static void displayLocationServicesPermissionRequest(final Activity context)
    {
        // connect() is asynchronous, and the settings check is queued against this client, which
        // is disconnected once the result has arrived.
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .build();
        googleApiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(LOCATION_REQUEST_INTERVAL);
        // Sets the fastest interval to half the normal one, 10 000 ms / 2 = 5000 ms; the request
        // is only used for the settings check.
        locationRequest.setFastestInterval(LOCATION_REQUEST_INTERVAL / 2);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        // Asks for the in-place settings dialog to be shown even when the user declined it before.
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>()
        {
            @Override
            public void onResult(LocationSettingsResult locationSettingsResult)
            {
                final Status status = locationSettingsResult.getStatus();
                googleApiClient.disconnect();
                // A static flag spans calls, so a result arriving within one second of an earlier
                // one is ignored and a second resolution dialog is not opened.
                if (!permissionRequestReceived) {
                    if (status.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                        try {
                            // The result arrives in the Activity's onActivityResult with request
                            // code 3.
                            status.startResolutionForResult(context, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                            Toast.makeText(context, R.string.WARNING, Toast.LENGTH_LONG).show();
                        }
                    }
                    permissionRequestReceived = true;
                    Handler mHandler = new Handler(Looper.getMainLooper());
                    // Posted to the main looper, so the flag resets on the UI thread one second
                    // after the handled result, whatever thread delivered it.
                    mHandler.postDelayed(() -> permissionRequestReceived = false, 1000); // ignore further results for one second
                }
            }
        });
    }

    private static boolean areLocationServicesEnabled(Activity activity) {
        LocationManager lm = (LocationManager)activity.getSystemService(Context.LOCATION_SERVICE);
        boolean locationEnabled = false;
        try {
            // Either provider on counts as enabled.
            locationEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch(Exception ex) {
            // Any failure is logged and treated as disabled.
            ex.printStackTrace();
        }
        return locationEnabled;
    }
}
