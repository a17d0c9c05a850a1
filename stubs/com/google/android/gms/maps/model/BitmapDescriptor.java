// Stand-in for Google Play services (maps): see README, "Stand-ins".
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final String assetName;

    BitmapDescriptor(String assetName) {
        this.assetName = assetName;
    }
}
