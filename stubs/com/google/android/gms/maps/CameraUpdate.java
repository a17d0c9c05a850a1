// Stand-in for Google Play services (maps): see README, "Stand-ins".
package com.google.android.gms.maps;

public final class CameraUpdate {
}
