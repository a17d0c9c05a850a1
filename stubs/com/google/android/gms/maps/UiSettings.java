// Stand-in for Google Play services (maps): see README, "Stand-ins".
package com.google.android.gms.maps;

/**
 * Every setter ignores its flag, unlike the real map's controls.
 */
public final class UiSettings {
    public void setScrollGesturesEnabled(boolean enabled) {}

    public void setRotateGesturesEnabled(boolean enabled) {}

    public void setZoomControlsEnabled(boolean enabled) {}

    public void setZoomGesturesEnabled(boolean enabled) {}

    public void setMyLocationButtonEnabled(boolean enabled) {}

    public void setCompassEnabled(boolean enabled) {}

    public void setTiltGesturesEnabled(boolean enabled) {}
}
