/*
 * Tests how SearchStadiumActivity's latitude and longitude follow the shadow LocationManager.
 * Before each test, location permissions are granted and the GPS provider is turned on. The
 * coordinates stay null until a fix arrives, update when a location is simulated, and are read
 * again from the last known location on resume.
 */
package com.evvolio.manager;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** GPSTracker as the stadium search uses it, with the shadow LocationManager as the device. */
@RunWith(RobolectricTestRunner.class)
public class GPSTrackerTest {

    ShadowLocationManager locationManager;

    @Before
    public void device() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        locationManager = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /**
     * A GPS fix at the given point, timed now.
     */
    static Location at(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void reportsTheDeviceLocationAndNothingWhileItHasNone() {
        ActivityController<SearchStadiumActivity> c = Robolectric.buildActivity(SearchStadiumActivity.class).setup();
        // Before any fix the activity has no latitude.
        assertNull(c.get().latitude);

        locationManager.simulateLocation(at(37.5, 127.25));
        // Idling the main looper delivers the simulated update.
        shadowOf(Looper.getMainLooper()).idle();
        // Coordinates are kept as decimal strings, so 37.5 reads as "37.5".
        assertEquals("37.5", c.get().latitude);
        assertEquals("127.25", c.get().longitude);

        // stopped while paused, it reads the location again on resume
        c.pause();
        // Set while paused, this location can only be picked up by the read that happens on
        // resume.
        locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, at(35.25, 129.5));
        c.resume();
        assertEquals("35.25", c.get().latitude);
        assertEquals("129.5", c.get().longitude);
    }
}
