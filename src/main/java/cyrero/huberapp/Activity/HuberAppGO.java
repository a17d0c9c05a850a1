/*
 * Runs a location-based catching game on a locked map. The player's position is snapped to a
 * 0.02-degree grid cell, and every catchable entry from baum_index.json (all but the last) gets a
 * marker at a pseudo-random spot in that cell; the randomness is seeded from the cell, so the
 * layout repeats on each visit. Caught names are stored as a JSON string list in shared
 * preferences under HuberAppGOHubers, and uncaught entries show an unknown icon and a title
 * prefixed with UNKNOWN. Tapping an unknown marker starts HuberAppGOGameLauncher with that entry's
 * name and image. Location setup runs from the permission check to onMapReady or
 * onRequestPermissionsResult, which build the Google API client, and then to onConnected, which
 * requests one-second updates that drive onLocationChanged.
 */
package cyrero.huberapp.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Random;

import cyrero.huberapp.GameStarter.HuberAppGOGameLauncher;
import cyrero.huberapp.R;
import cyrero.huberapp.Tool.HuberAppGoHuber;
import cyrero.huberapp.Tool.JsonReader;
import cyrero.huberapp.Tool.Stats.Stats;

public class HuberAppGO extends FragmentActivity implements OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener,
        GoogleMap.OnMarkerClickListener {
    /**
     * Entries parsed from the baum_index.json asset; the loops and counts here stop one short of
     * the end, so the last entry is never spawned or counted.
     */
    ArrayList<HuberAppGoHuber> availableHubers;
    SharedPreferences prefs;
    private GoogleMap mMap;
    GoogleApiClient mGoogleApiClient;
    Location mLastLocation;
    Marker mCurrLocationMarker;
    LocationRequest mLocationRequest;
    /**
     * Names of caught entries, mirroring the JSON list stored under HuberAppGOHubers; setInfoText
     * replaces it with a fresh parse of that preference on each call.
     */
    private ArrayList<String> foundHubers = new ArrayList<>();

    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;

    TextView infoText;
    LatLng playerPosition = new LatLng(0, 0);
    /**
     * South-west corner of the 0.02-degree grid cell holding the player; markers are scattered
     * across this cell.
     */
    LatLng gridLatLng = new LatLng(0, 0);
    /**
     * Last cell for which markers were spawned; starting at (1,1) makes the first fix differ from
     * it unless the player is in that very cell.
     */
    LatLng gridLatLngOld = new LatLng(1, 1);
    ArrayList<Marker> markers = new ArrayList<>();

    UiSettings settings;
    /**
     * Found count seen at the previous fix; a change triggers a respawn so that markers switch
     * icons.
     */
    int previousFoundHubers = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huber_app_go);
        // Asks for fine location if it is not yet granted; the answer arrives in
        // onRequestPermissionsResult, while onMapReady builds the client only if permission is
        // already held.
        checkLocationPermission();

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady runs later, so mMap stays null until then.
        mapFragment.getMapAsync(this);

        infoText = findViewById(R.id.huberAppGoInfo);
        prefs = getSharedPreferences("HuberAppPrefs", MODE_PRIVATE);

        // Gson yields null when the key is absent, as on first start.
        foundHubers = new Gson().fromJson(prefs.getString("HuberAppGOHubers", null),
                new TypeToken<ArrayList<String>>() {
                }.getType());
        // Storing an empty list here means setInfoText, which reparses this preference and calls
        // size on the result, always finds a list.
        if (foundHubers == null) {
            foundHubers = new ArrayList<>();
            String JSONString = new Gson().toJson(foundHubers);
            prefs.edit().putString("HuberAppGOHubers", JSONString).apply();
        }
        availableHubers = new Gson().fromJson(JsonReader.readJson(this, "baum_index.json"),
                new TypeToken<ArrayList<HuberAppGoHuber>>() {
                }.getType());
        setInfoText();

        Button indexBtn = findViewById(R.id.huberAppGoBaumIndex);
        indexBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts the visit in the shared stats and saves them before opening the index.
                Stats.s.huberAppGOIndex.count++;
                Stats.save();
                Intent i = new Intent(HuberAppGO.this, HuberAppGoIndex.class);
                startActivity(i);
            }
        });

        Button resetBtn = findViewById(R.id.huberAppGoReset);
        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(HuberAppGO.this);
                alertDialogBuilder.setTitle("Wirklich zurücksetzen?");
                alertDialogBuilder.setMessage("Willst du den Baum-Index wirklich zurücksetzen? Dadurch werden alle Einträge gelöscht, und du kannst die Huber erneut fangen.");
                alertDialogBuilder.setPositiveButton("Ja",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int which) {
                                Stats.s.huberAppGOReset.count++;
                                Stats.save();
                                // Overwrites the stored list with an empty one; markers are not
                                // redrawn here, but if any had been caught, the next location fix
                                // sees the found count differ from previousFoundHubers and
                                // respawns them as unknown.
                                foundHubers = new ArrayList<>();
                                String JSONString = new Gson().toJson(foundHubers);
                                prefs.edit().putString("HuberAppGOHubers", JSONString).apply();
                                setInfoText();
                                arg0.dismiss();
                            }
                        });
                alertDialogBuilder.setNegativeButton("Nein",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });
    }

    /**
     * Reloads the found list from preferences and shows found versus catchable count; with 12
     * entries in the index, 11 are catchable, so 11 found gives 11/11 plus the Meisterhuber line.
     */
    private void setInfoText() {
        foundHubers = new Gson().fromJson(prefs.getString("HuberAppGOHubers", null),
                new TypeToken<ArrayList<String>>() {
                }.getType());
        String text = foundHubers.size() + "/" + (availableHubers.size() - 1) + " Huber gefunden";
        if (foundHubers.size() == availableHubers.size() - 1) {
            text += "\n(Meisterhuber)";
        }
        infoText.setText(text);
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);

        // From Android 6 on, location needs a runtime grant, so the client is built here only when
        // it is already held; otherwise onRequestPermissionsResult builds it. Older versions grant
        // it at install.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                buildGoogleApiClient();
                mMap.setMyLocationEnabled(true);
            }
        } else {
            buildGoogleApiClient();
            mMap.setMyLocationEnabled(true);
        }

        // Gestures and controls are all turned off so the view stays at zoom 17 on the player, to
        // whom onLocationChanged keeps moving the camera.
        mMap.animateCamera(CameraUpdateFactory.zoomTo(17.0f));
        settings = mMap.getUiSettings();
        settings.setScrollGesturesEnabled(false);
        settings.setRotateGesturesEnabled(false);
        settings.setZoomControlsEnabled(false);
        settings.setZoomGesturesEnabled(false);
        settings.setMyLocationButtonEnabled(false);
        settings.setCompassEnabled(false);
        settings.setTiltGesturesEnabled(false);

        mMap.setOnMarkerClickListener(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        playerPosition = new LatLng(location.getLatitude(), location.getLongitude());
        mMap.moveCamera(CameraUpdateFactory.newLatLng(playerPosition));
        mMap.animateCamera(CameraUpdateFactory.zoomTo(17.0f));
        // Snaps to 0.02-degree cells by flooring the value times 50: latitude 48.137 gives
        // floor(2406.85)/50 = 48.12, and longitude 11.575 gives floor(578.75)/50 = 11.56.
        gridLatLng = new LatLng(Math.floor(playerPosition.latitude * 50.0d) / 50,
                Math.floor(playerPosition.longitude * 50.0d) / 50);
        // Markers are respawned only on entering a new cell, so they keep their places while the
        // player moves inside one.
        if (gridLatLng.latitude != gridLatLngOld.latitude || gridLatLng.longitude != gridLatLngOld.longitude) {
            gridLatLngOld = gridLatLng;
            spawnHubers();
        }

        // setInfoText reparses the stored list on every fix; a changed size means an entry was
        // caught or the index was reset, so markers are redrawn with the new icons.
        setInfoText();
        if (foundHubers.size() != previousFoundHubers) {
            previousFoundHubers = foundHubers.size();
            spawnHubers();
        }
    }

    private void spawnHubers() {
        // Removes all markers from the map before the new set is added.
        mMap.clear();
        // The seed depends only on the cell, so the same cell always gives the same positions:
        // cell (48.12, 11.56) gives about 48120 * 11560 + 42 = 556267242, truncated to long.
        Random rnd = new Random((long) (gridLatLng.latitude * 1000 * gridLatLng.longitude * 1000 + 42));
        // Stops before the last index entry, matching the count shown by setInfoText.
        for (int i = 0; i < availableHubers.size() - 1; i++) {
            // The asset image name is the entry's image with _h replaced by H, under huber_150.
            String image = "huber_150/" + availableHubers.get(i).getImage().replace("_h", "H") + ".png";
            String name = availableHubers.get(i).getName();
            // Uncaught entries get the unknown icon and an UNKNOWN - prefix, which onMarkerClick
            // relies on to tell them apart and to recover the name.
            if (!foundHubers.contains(availableHubers.get(i).getName())) {
                image = "huber_150/unbekannt.png";
                name = "UNKNOWN - " + availableHubers.get(i).getName();
            }
            // Each offset is nextDouble in [0,1) times 0.02, so every marker falls inside the
            // current cell; the fixed order of draws fixes which entry gets which spot.
            markers.add(mMap.addMarker(new MarkerOptions()
                    .position(new LatLng(gridLatLng.latitude + rnd.nextDouble() * 0.02, gridLatLng.longitude + rnd.nextDouble() * 0.02))
                    .title(name)
                    .icon(BitmapDescriptorFactory.fromAsset(image))));
        }
    }


    @Override
    public boolean onMarkerClick(Marker marker) {
        String name = marker.getTitle();
        // Markers titled Spieler are ignored.
        if (!name.equals("Spieler")) {
            // Unknown markers start the catch game; known ones only show their info window.
            if (name.contains("UNKNOWN")) {
                Intent i = new Intent(this, HuberAppGOGameLauncher.class);
                for (HuberAppGoHuber huberAppGoHuber : availableHubers) {
                    // Strips the prefix to find the matching entry; if none matches, the launcher
                    // starts with no extras.
                    if (huberAppGoHuber.getName().equals(name.replace("UNKNOWN - ", ""))) {
                        i.putExtra("id", 0);
                        i.putExtra("name", huberAppGoHuber.getName());
                        i.putExtra("image", huberAppGoHuber.getImage().replace("_h", "H"));
                        break;
                    }
                }
                Stats.s.huberAppGOGameLaunched.count++;
                Stats.save();
                startActivity(i);
            } else {
                Stats.s.huberAppGOHuberClicked.count++;
                Stats.save();
                marker.showInfoWindow();
            }
        }
        // Returning true consumes the tap, so the map skips its default camera move and info
        // window; that is why known markers call showInfoWindow themselves.
        return true;
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Asks for a fix every second at balanced accuracy with no minimum distance; each fix goes
        // to onLocationChanged.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(1000);
        mLocationRequest.setFastestInterval(1000);
        mLocationRequest.setSmallestDisplacement(0);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client exists only if permission was granted, so teardown is skipped otherwise.
        if (mGoogleApiClient != null) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Suspension and failure both just show the same toast; no reconnect is attempted here.
        Toast.makeText(this, "GPS/Internet nicht aktiviert!", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Toast.makeText(this, "GPS/Internet nicht aktiviert!", Toast.LENGTH_LONG).show();
    }

    private void checkGPSStatus() {
        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;

        try {
            gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ignored) {
        }

        try {
            network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ignored) {
        }

        if (!gps_enabled && !network_enabled) {
            Toast.makeText(this, "GPS/Internet nicht aktiviert!", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Connecting is asynchronous; onConnected or onConnectionFailed is called when it finishes.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
    }

    /**
     * Returns whether fine location is already granted; when it is not, both branches issue the
     * same request, and the answer comes back in onRequestPermissionsResult.
     */
    public boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);


            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // An empty grantResults means the request was cancelled, which is treated like a
                // denial and closes the activity.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Builds the client only if the map is ready and none exists yet; if the map
                    // is not ready, onMapReady will build it, since permission is now held.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED && mMap != null) {
                        if (mGoogleApiClient == null) {
                            buildGoogleApiClient();
                        }
                        mMap.setMyLocationEnabled(true);
                    }
                } else {
                    Toast.makeText(this, "permission denied", Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        }
    }


}
