/*
 * Stand-in for the Google Maps SDK (play-services-maps), whose map renders only through Google
 * Play services, which this host lacks. Only what the map screens use; the map draws nothing and
 * keeps what it is told (map type, my-location layer, camera, markers) for a run or a test to read.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    /** Centres the camera on the place at the zoom level. */
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }
}
