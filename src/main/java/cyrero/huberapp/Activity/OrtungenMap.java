/*
 * Map screen that reveals one location of Bernhard Lechner per visit and tracks which locations
 * the user has already seen. onCreate loads all locations from ortungen.json and the seen indices
 * from preferences. It then picks a location index, saves the sorted seen list and resolves the
 * matching Ortung. onMapReady, called later by the map fragment, places a marker with that
 * location's description and briefly shows a bubble if the pick was new. On back, the seen/total
 * text is returned to the caller as a result.
 */
package cyrero.huberapp.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import cyrero.huberapp.R;
import cyrero.huberapp.Tool.JsonReader;
import cyrero.huberapp.Tool.Ortung;

public class OrtungenMap extends FragmentActivity implements OnMapReadyCallback {

    private GoogleMap mMap;
    /**
     * Location shown on the map; set in onCreate and read in onMapReady, which runs after the
     * fragment delivers the map.
     */
    Ortung ortung;
    ArrayList<Ortung> ortungen;
    /**
     * Seen locations as 0-based indices into ortungen, stored as JSON under "Ortungen".
     */
    ArrayList<Integer> gezeigteOrtungen;
    /**
     * True only when this visit added an index that had not been seen before.
     */
    boolean neueOrtung;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ortung);


        SharedPreferences prefs = getSharedPreferences("HuberAppPrefs", MODE_PRIVATE);

        // lade alle ortungen aus der ortungen.json
        ortungen = new Gson().fromJson(JsonReader.readJson(this, "ortungen.json"), new TypeToken<ArrayList<Ortung>>() {
        }.getType());
        // lade alle bisherigen entdeckt Ortungen als array
        gezeigteOrtungen = new Gson().fromJson(prefs.getString("Ortungen", ""), new TypeToken<ArrayList<Integer>>() {
        }.getType());

        Random rand = new Random();
        // entscheide oder der user schon alle orte entdeckt hat
        boolean discovered = false;
        int number;
        // With no saved list, the first pick is always new.
        if (gezeigteOrtungen == null) {
            gezeigteOrtungen = new ArrayList<Integer>();
            number = rand.nextInt(ortungen.size());
            gezeigteOrtungen.add(number);
            neueOrtung = true;
        } else if (gezeigteOrtungen.size() < ortungen.size()) {
            // Draws random indices until one is unseen. After each seen hit it retries only while
            // nextInt(10) gives 0 to 6, so the visit can end on an already seen location. Example:
            // with [2, 5] seen of 20, a draw of 5 is seen and retried, and a draw of 9 is added
            // and marks the visit new.
            do {
                number = rand.nextInt(ortungen.size());
                discovered = false;
                for (int i : gezeigteOrtungen) {
                    if (i == number)
                        discovered = true;
                }
                if (discovered == false) {
                    gezeigteOrtungen.add(number);
                    neueOrtung = true;
                    break;
                }
            } while (rand.nextInt(10) <= 6); // mit 70% Wahrscheinlichkeit erneut versuchen
        } else {
            // When all are seen, any location may be shown again and nothing is added.
            number = rand.nextInt(ortungen.size());
        }

        // Sorted before saving so the stored list stays in ascending order.
        Collections.sort(gezeigteOrtungen);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("Ortungen", new Gson().toJson(gezeigteOrtungen));
        editor.apply();

        number++; // since ortung ids start with 1

        // Looks up by id rather than by list position, so index 9 resolves to the Ortung whose id
        // is 10.
        for (Ortung currentOrtung : ortungen) {
            if (currentOrtung.id == number)
                ortung = currentOrtung;
        }

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives asynchronously in onMapReady, after ortung has been resolved above.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The custom info window shows the marker title in bold black above the grey description.
        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            // Return null here, so that getInfoContents() is called next.
            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                // Build the layout for the info window, title and snippet.
                LinearLayout infoLinLayout = new LinearLayout(OrtungenMap.this);
                infoLinLayout.setOrientation(LinearLayout.VERTICAL);

                TextView tvTitle = new TextView(OrtungenMap.this);
                tvTitle.setTextColor(Color.BLACK);
                tvTitle.setGravity(Gravity.CENTER);
                tvTitle.setTypeface(null, Typeface.BOLD);
                tvTitle.setText(marker.getTitle());

                TextView tvSnippets = new TextView(OrtungenMap.this);
                tvSnippets.setTextColor(Color.GRAY);
                tvSnippets.setText(marker.getSnippet());

                infoLinLayout.addView(tvTitle);
                infoLinLayout.addView(tvSnippets);

                return infoLinLayout;
            }
        });
        // Add a marker at the chosen location and move the camera there.
        LatLng ortungPosition = new LatLng(ortung.lat, ortung.lon);
        Marker ortungMarker = googleMap.addMarker(new MarkerOptions().position(ortungPosition).title("Bernhard Lechner befindet sich hier:").snippet(ortung.dsc));
        // Opened right away so the description is visible without tapping the marker.
        ortungMarker.showInfoWindow();
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ortungPosition, 5));

        final ImageView actionBubble = findViewById(R.id.ortungenActionBubble);
        // The bubble appears only for a newly discovered location and is hidden again after 5000
        // ms.
        if (neueOrtung) {
            actionBubble.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    actionBubble.setVisibility(View.GONE);
                }
            }, 5000);
        }
    }

    @Override
    public void onBackPressed() {
        // Builds the same "seen/total Orte erkundet" text Main shows and returns it under
        // "ortungsText" with code 23 before finishing.
        Intent resultIntent = new Intent();
        String text = gezeigteOrtungen.size() + "/" + ortungen.size() + " Orte erkundet";
        resultIntent.putExtra("ortungsText", text);
        setResult(23, resultIntent);
        finish();
    }
}
