/*
 * Tracks the device position through the network and GPS location providers. The constructor and
 * canGetLocation call getLocation, which registers for updates on each enabled provider and takes
 * the newest last-known fix. onLocationChanged keeps each update and passes it to the listener.
 * stopUsingGPS unregisters, which lets the next getLocation register again. showSettingsAlert
 * offers a jump to the system location settings.
 */
package com.evvolio.manager.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

/**
 * The device location for the stadium search, from the network and GPS providers. The listener
 * hears each new location; getLatitude and getLongitude give 0 while none is known.
 */
public class GPSTracker implements LocationListener {

    /**
     * The minimum interval and distance between updates, handed to requestLocationUpdates.
     */
    private static final long MIN_TIME_MS = 60000;
    private static final float MIN_DISTANCE_M = 10;

    private final Activity mActivity;
    private final LocationManager locationManager;
    private Location location;
    /**
     * Set by the first getLocation, so later calls only refresh the last known fix instead of
     * registering again.
     */
    private boolean listening;
    private OnProviderEnabledListener providerEnabledListener;

    public GPSTracker(Activity activity) {
        mActivity = activity;
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        getLocation();
    }

    public void setOnProviderEnabled(OnProviderEnabledListener listener) {
        providerEnabledListener = listener;
    }

    private boolean isEnabled(String provider) {
        return locationManager.isProviderEnabled(provider);
    }

    /** Starts listening, if it is not already, and takes the last known location. */
    private void getLocation() {
        // GPS is read after network, so when both have a last known fix, the GPS one is kept.
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            if (!isEnabled(provider)) continue;
            try {
                if (!listening) {
                    locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this);
                }
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null) location = last;
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        // Set even when no provider was enabled, so later calls only read last known fixes until
        // stopUsingGPS clears the flag.
        listening = true;
    }

    public boolean canGetLocation() {
        getLocation();
        // Refreshes first. Returns true when either provider is on, even if no fix is known yet.
        return isEnabled(LocationManager.NETWORK_PROVIDER) || isEnabled(LocationManager.GPS_PROVIDER);
    }

    public double getLatitude() {
        return location == null ? 0 : location.getLatitude();
    }

    public double getLongitude() {
        return location == null ? 0 : location.getLongitude();
    }

    public void stopUsingGPS() {
        locationManager.removeUpdates(this);
        listening = false;
    }

    public void showSettingsAlert() {
        new AlertDialog.Builder(mActivity)
                .setTitle("GPS")
                .setMessage("Location is off. Turn it on in the settings?")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mActivity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    @Override
    public void onLocationChanged(Location newLocation) {
        // Each update replaces the stored fix whatever its provider, then reaches the listener.
        location = newLocation;
        if (providerEnabledListener != null) {
            providerEnabledListener.onEnabled(newLocation.getLatitude(), newLocation.getLongitude());
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
        // Runs getLocation again to pick up the newly enabled provider's last fix.
        getLocation();
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    public interface OnProviderEnabledListener {
        void onEnabled(double latitude, double longitude);
    }
}
