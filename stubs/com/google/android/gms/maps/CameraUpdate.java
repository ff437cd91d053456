/*
 * Stand-in for the Google Maps SDK (play-services-maps), whose map renders only through Google
 * Play services, which this host lacks. Only what the map screens use; the map draws nothing and
 * keeps what it is told (map type, my-location layer, camera, markers) for a run or a test to read.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** A move of the camera, made by CameraUpdateFactory and given to GoogleMap. */
public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
