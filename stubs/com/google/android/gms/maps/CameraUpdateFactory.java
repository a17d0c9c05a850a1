// Stand-in for Google Play services (maps): see README, "Stand-ins".
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * Ignores all arguments, unlike the real factory.
 */
public final class CameraUpdateFactory {
    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate();
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate();
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate();
    }
}
