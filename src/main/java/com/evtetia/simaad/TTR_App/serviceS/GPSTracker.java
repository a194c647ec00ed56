package com.evtetia.simaad.TTR_App.serviceS;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Reads the newest last known position of any enabled provider once, when built. Latitude and
 * longitude are 0 when no position is known or location is not permitted.
 */
public class GPSTracker {

    private Location location;

    public GPSTracker(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : locationManager.getProviders(true)) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && (location == null || last.getTime() > location.getTime()))
                    location = last;
            }
        } catch (SecurityException e) {
            // location permission not granted: no position
        }
    }

    public double getLatitude() {
        return location == null ? 0 : location.getLatitude();
    }

    public double getLongitude() {
        return location == null ? 0 : location.getLongitude();
    }
}
