/*
 * Stand-in for the Google Maps SDK (play-services-maps), whose map renders only through Google
 * Play services, which this host lacks. Only what the map screens use; the map draws nothing and
 * keeps what it is told (map type, my-location layer, camera, markers) for a run or a test to read.
 */
package com.google.android.gms.maps;

/** Told once the map of a SupportMapFragment is ready to be used. */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
