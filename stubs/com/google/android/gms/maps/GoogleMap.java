// Stand-in for Google Play services (maps): see README, "Stand-ins".
// Keeps the listeners; markers are clickable views in the map's view. No camera: nothing is drawn.
package com.google.android.gms.maps;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {
    public static final int MAP_TYPE_TERRAIN = 3;

    private final ViewGroup view;
    private final UiSettings uiSettings = new UiSettings();
    private InfoWindowAdapter infoWindowAdapter;
    private OnMarkerClickListener onMarkerClickListener;
    private View infoWindow;

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    GoogleMap(ViewGroup view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(this, options, view.getContext());
        marker.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMarkerClickListener == null || !onMarkerClickListener.onMarkerClick(marker)) {
                    marker.showInfoWindow();
                }
            }
        });
        view.addView(marker.getView());
        return marker;
    }

    public void clear() {
        view.removeAllViews();
        infoWindow = null;
    }

    /**
     * The real GoogleMap has no such method; here it swaps the single info-window view shown in
     * the map's view.
     */
    public void showInfoWindow(View window) {
        if (infoWindow != null) {
            view.removeView(infoWindow);
        }
        infoWindow = window;
        view.addView(window);
    }

    public InfoWindowAdapter getInfoWindowAdapter() {
        return infoWindowAdapter;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void moveCamera(CameraUpdate update) {}

    public void animateCamera(CameraUpdate update) {}

    /**
     * Ignored here, unlike the real map.
     */
    public void setMapType(int type) {}

    /**
     * Ignored here; the real map throws a SecurityException when location permission is missing.
     */
    public void setMyLocationEnabled(boolean enabled) {}

    public UiSettings getUiSettings() {
        return uiSettings;
    }
}
