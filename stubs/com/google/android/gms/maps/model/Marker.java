// Stand-in for Google Play services (maps): see README, "Stand-ins".
// A marker is a TextView with its title, and its icon (an asset) above it.
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;

import java.io.IOException;
import java.io.InputStream;

/**
 * Builds a titled TextView with its asset icon above, and shows an info window from the map's
 * adapter, or else a title-and-snippet text.
 */
public final class Marker {
    private final GoogleMap map;
    private final MarkerOptions options;
    private final TextView view;

    public Marker(GoogleMap map, MarkerOptions options, Context context) {
        this.map = map;
        this.options = options;
        view = new TextView(context);
        view.setText(options.title);
        if (options.icon != null) {
            try (InputStream in = context.getAssets().open(options.icon.assetName)) {
                BitmapDrawable icon = new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
                view.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
            } catch (IOException e) {
                throw new IllegalArgumentException("Marker icon not found: " + options.icon.assetName, e);
            }
        }
    }

    /**
     * Not part of the real Marker API.
     */
    public View getView() {
        return view;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    public void showInfoWindow() {
        GoogleMap.InfoWindowAdapter adapter = map.getInfoWindowAdapter();
        View window = adapter == null ? null : adapter.getInfoWindow(this);
        if (window == null && adapter != null) {
            window = adapter.getInfoContents(this);
        }
        if (window == null) {
            TextView text = new TextView(view.getContext());
            text.setText(options.snippet == null ? options.title : options.title + "\n" + options.snippet);
            window = text;
        }
        map.showInfoWindow(window);
    }
}
