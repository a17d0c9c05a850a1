/*
 * Covers Main's Ortung screen, the HuberApp GO map game and its Baum-Index under Robolectric. The
 * map fragment's view is read after idling the looper. In this setup each marker appears as a
 * TextView child and an open info window as the last child, which the helpers rely on. Location
 * fixes go through the shadow LocationManager after the clock is moved on, and results are checked
 * through "HuberAppPrefs", started intents and Stats counters. HuberApp GO is reached the way a
 * user goes there, from Main through Games.
 */
package cyrero.huberapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cyrero.huberapp.Activity.Games;
import cyrero.huberapp.Activity.HuberAppGO;
import cyrero.huberapp.Activity.HuberAppGoIndex;
import cyrero.huberapp.Activity.Main;
import cyrero.huberapp.Activity.OrtungenMap;
import cyrero.huberapp.GameStarter.HuberAppGOGameLauncher;
import cyrero.huberapp.Tool.Stats.Stats;

/** Ortung, the HuberApp GO map and the Baum-Index, on the Play services stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {
    /**
     * Holds the found place ids and caught Hubers that the screens read on start and update.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("HuberAppPrefs", Context.MODE_PRIVATE);
    }

    /**
     * Runs everything queued on the main looper, such as fragment commits and map callbacks,
     * without moving the clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first so the SupportMapFragment has created its view; the cast requires R.id.map to be
     * that fragment type.
     */
    private static ViewGroup mapView(FragmentActivity activity) {
        idle();
        return (ViewGroup) ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getView();
    }

    /**
     * Collects only direct TextView children, so Ortung's LinearLayout info window is skipped, but
     * an info window that is itself a TextView would be collected too.
     */
    private static List<TextView> markers(ViewGroup map) {
        List<TextView> markers = new ArrayList<>();
        for (int i = 0; i < map.getChildCount(); i++) {
            if (map.getChildAt(i) instanceof TextView) {
                markers.add((TextView) map.getChildAt(i));
            }
        }
        return markers;
    }

    /**
     * Taps Ortung on Main and builds the screen from the intent that was started; each start
     * records a found place in prefs.
     */
    private OrtungenMap startOrtung(Main main) {
        main.findViewById(R.id.mainButtonOrtung).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(OrtungenMap.class, intent).setup().get();
    }

    @Test
    public void ortungShowsPlaceOnMapAndReportsDiscoveredCount() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        OrtungenMap ortung = startOrtung(main);
        ViewGroup map = mapView(ortung);

        List<TextView> markers = markers(map);
        // One marker for the chosen place; its info window is the last child and holds the title,
        // then the description.
        assertEquals(1, markers.size());
        assertEquals("Bernhard Lechner befindet sich hier:", markers.get(0).getText().toString());
        LinearLayout info = (LinearLayout) map.getChildAt(map.getChildCount() - 1);
        assertEquals("Bernhard Lechner befindet sich hier:", ((TextView) info.getChildAt(0)).getText().toString());
        String dsc = ((TextView) info.getChildAt(1)).getText().toString();
        // Ortungen stores the found ids as a JSON list; with one entry, the brackets are stripped
        // and the number parsed. Asset ids are one higher, so a stored [2] maps to the entry with
        // "id": 3, whose description must match the window.
        int id = Integer.parseInt(prefs.getString("Ortungen", "").replaceAll("[\\[\\]]", "")) + 1;
        assertTrue(cyrero.huberapp.Tool.JsonReader.readJson(ortung, "ortungen.json")
                .contains("{\"id\": " + id + ", \"dsc\": \"" + dsc + "\""));

        // The bubble shows on a new find and is hidden once five seconds of clock have passed.
        View bubble = ortung.findViewById(R.id.ortungenActionBubble);
        assertEquals(View.VISIBLE, bubble.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, bubble.getVisibility());

        // Back finishes the screen with a result intent. The two activities were built separately,
        // so the test hands the result to Main itself and Main's counter takes over the text.
        ortung.onBackPressed();
        assertTrue(ortung.isFinishing());
        Intent result = shadowOf(ortung).getResultIntent();
        assertEquals("1/4 Orte erkundet", result.getStringExtra("ortungsText"));
        main.onActivityResult(23, shadowOf(ortung).getResultCode(), result);
        assertEquals("1/4 Orte erkundet", ((TextView) main.findViewById(R.id.mainTextOrtungCounter)).getText().toString());
        assertEquals(1, Stats.s.ortungen.count);
    }

    @Test
    public void ortungKeepsDiscoveredIdsSortedAndShowsNoBubbleWhenAllAreKnown() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Seeding id 3 means each later visit can only add one of the missing ids.
        prefs.edit().putString("Ortungen", "[3]").commit();
        // Each start adds a random place. The loop stops once the stored string reaches 9
        // characters, the length of "[0,1,2,3]", with 30 tries as a cap. The result shows the ids
        // are kept sorted and without repeats, not in the order found.
        for (int i = 0; i < 30 && prefs.getString("Ortungen", "").length() < 9; i++) {
            mapView(startOrtung(main));
        }
        assertEquals("[0,1,2,3]", prefs.getString("Ortungen", ""));

        // With all four known, another visit finds nothing new, so the bubble stays hidden.
        OrtungenMap ortung = startOrtung(main);
        mapView(ortung);
        assertEquals(View.GONE, ortung.findViewById(R.id.ortungenActionBubble).getVisibility());
        ortung.onBackPressed();
        assertEquals("4/4 Orte erkundet", shadowOf(ortung).getResultIntent().getStringExtra("ortungsText"));
    }

    private HuberAppGO startHuberAppGo() {
        return huberAppGoController().get();
    }

    /**
     * Goes Main, Spiele, Games, HuberApp GO, and returns the controller after setup so a test can
     * later drive pause, stop and destroy.
     */
    private ActivityController<HuberAppGO> huberAppGoController() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        main.findViewById(R.id.mainButtonSpiele).performClick();
        Games games = Robolectric.buildActivity(Games.class, shadowOf(main).getNextStartedActivity()).setup().get();
        games.findViewById(R.id.gameButtonHuberAppGO).performClick();
        Intent intent = shadowOf(games).getNextStartedActivity();
        assertEquals(HuberAppGO.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(HuberAppGO.class, intent).setup();
    }

    /**
     * Moves the clock one second, sends a GPS fix stamped with the current wall and elapsed time,
     * then idles so listeners receive it.
     */
    private static void fix(double lat, double lon) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the request asks for one fix a second
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
        idle();
    }

    /**
     * Finds the marker by its exact title, or fails the test naming the title.
     */
    private static TextView marker(ViewGroup map, String title) {
        for (TextView marker : markers(map)) {
            if (marker.getText().toString().equals(title)) {
                return marker;
            }
        }
        throw new AssertionError("no marker " + title);
    }

    @Test
    public void huberAppGoSpawnsHubersPerCellAndStartsTheGame() {
        // Granted before start, so the activity can use location at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // One caught Huber, so the info reads 1 of 4.
        prefs.edit().putString("HuberAppGOHubers", "[\"Wald-Huber\"]").commit();
        HuberAppGO go = startHuberAppGo();
        assertEquals(1, Stats.s.huberAppGoLaunched.count);
        ViewGroup map = mapView(go);
        TextView info = go.findViewById(R.id.huberAppGoInfo);
        assertEquals("1/4 Huber gefunden", info.getText().toString());

        // The first fix spawns one marker per Huber: a caught one shows its name, the others
        // "UNKNOWN - " plus the name.
        fix(48.1371, 11.5754);
        List<TextView> markers = markers(map);
        assertEquals(4, markers.size());
        marker(map, "UNKNOWN - Baum-Huber");
        marker(map, "Wald-Huber");
        marker(map, "UNKNOWN - Apfel-Huber");
        marker(map, "UNKNOWN - Semmel-Huber");

        // Tapping an uncaught marker launches the catch game with the Huber's name, image key and
        // id; Baum-Huber has id 0.
        marker(map, "UNKNOWN - Baum-Huber").performClick();
        Intent game = shadowOf(go).getNextStartedActivity();
        assertEquals(HuberAppGOGameLauncher.class.getName(), game.getComponent().getClassName());
        assertEquals("Baum-Huber", game.getStringExtra("name"));
        assertEquals("baumHuber", game.getStringExtra("image"));
        assertEquals(0, game.getIntExtra("id", -1));
        assertEquals(1, Stats.s.huberAppGOGameLaunched.count);

        // A caught Huber starts nothing; the tap is counted and its info window appears as the
        // last child.
        marker(map, "Wald-Huber").performClick();
        assertEquals(null, shadowOf(go).getNextStartedActivity());
        assertEquals(1, Stats.s.huberAppGOHuberClicked.count);
        TextView window = (TextView) map.getChildAt(map.getChildCount() - 1);
        assertEquals("Wald-Huber", window.getText().toString());

        go.findViewById(R.id.huberAppGoBaumIndex).performClick();
        assertEquals(HuberAppGoIndex.class.getName(), shadowOf(go).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, Stats.s.huberAppGOIndex.count);
    }

    @Test
    public void huberAppGoRespawnsOnNewCellOrNewCatch() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HuberAppGO go = startHuberAppGo();
        ViewGroup map = mapView(go);

        fix(48.1371, 11.5754);
        // Keeps the view object itself, so the identity check below can tell kept markers from
        // respawned ones.
        TextView first = markers(map).get(0);
        fix(48.1372, 11.5755); // same cell: the hubers stay
        assertTrue(markers(map).get(0) == first);

        // About 0.063 degrees further north lands in another cell, so fresh markers replace the
        // old ones, still four of them.
        fix(48.2001, 11.5754); // next cell
        assertNotEquals(first, markers(map).get(0));
        assertEquals(4, markers(map).size());

        // Catching all four changes the stored list. The next fix in the same cell respawns the
        // markers, shows Semmel-Huber by name and adds the Meisterhuber line to the info.
        prefs.edit().putString("HuberAppGOHubers", "[\"Baum-Huber\",\"Wald-Huber\",\"Apfel-Huber\",\"Semmel-Huber\"]").commit();
        fix(48.2002, 11.5754); // same cell, but new catches
        marker(map, "Semmel-Huber");
        assertEquals("4/4 Huber gefunden\n(Meisterhuber)", ((TextView) go.findViewById(R.id.huberAppGoInfo)).getText().toString());
    }

    @Test
    public void huberAppGoResetAsksFirst() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        prefs.edit().putString("HuberAppGOHubers", "[\"Wald-Huber\",\"Baum-Huber\"]").commit();
        HuberAppGO go = startHuberAppGo();

        // Reset first asks in a dialog, and the negative button leaves the caught list untouched.
        go.findViewById(R.id.huberAppGoReset).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Wirklich zurücksetzen?", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("[\"Wald-Huber\",\"Baum-Huber\"]", prefs.getString("HuberAppGOHubers", ""));

        // Confirming clears the list to "[]" and updates the info to 0 of 4; only this confirmed
        // reset is counted.
        go.findViewById(R.id.huberAppGoReset).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("[]", prefs.getString("HuberAppGOHubers", ""));
        assertEquals("0/4 Huber gefunden", ((TextView) go.findViewById(R.id.huberAppGoInfo)).getText().toString());
        assertEquals(1, Stats.s.huberAppGOReset.count);
    }

    /**
     * Permission array passed to onRequestPermissionsResult, matching the single permission the
     * activity asks for.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION};

    @Test
    public void huberAppGoWaitsForThePermissionAndClosesWhenDenied() {
        // With no grant, starting the activity requests fine location.
        HuberAppGO go = startHuberAppGo();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(go).getLastRequestedPermission().requestedPermissions[0]);
        idle(); // the map is ready while the dialog is still open
        assertFalse(go.isFinishing());
        // Uses the activity's own request code; a denial closes the screen.
        go.onRequestPermissionsResult(HuberAppGO.MY_PERMISSIONS_REQUEST_LOCATION, LOCATION, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(go.isFinishing());
    }

    @Test
    public void huberAppGoPlaysOnceGrantedBeforeOrAfterTheMapAndStopsTheUpdatesWhenLeft() {
        // "late" gets its map ready before the grant and "early" is granted before its map is
        // idled, covering both orders.
        ActivityController<HuberAppGO> lateController = huberAppGoController();
        HuberAppGO late = lateController.get();
        ViewGroup lateMap = mapView(late);
        HuberAppGO early = startHuberAppGo();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        early.onRequestPermissionsResult(HuberAppGO.MY_PERMISSIONS_REQUEST_LOCATION, LOCATION, new int[]{PackageManager.PERMISSION_GRANTED});
        ViewGroup earlyMap = mapView(early);
        late.onRequestPermissionsResult(HuberAppGO.MY_PERMISSIONS_REQUEST_LOCATION, LOCATION, new int[]{PackageManager.PERMISSION_GRANTED});

        // One fix reaches both activities, and each spawns four markers.
        fix(48.1371, 11.5754);
        assertEquals(4, markers(lateMap).size());
        assertEquals(4, markers(earlyMap).size());

        // One live update listener per activity; destroying one removes its listener and leaves
        // the other.
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        assertEquals(2, shadowOf(manager).getLocationUpdateListeners().size());
        lateController.pause().stop().destroy();
        assertEquals(1, shadowOf(manager).getLocationUpdateListeners().size());
    }

    @Test
    public void baumIndexShowsCaughtHubersAndTheUnknownEntry() {
        // Two caught Hubers; the index shows two rows with two slots each, four entries in all.
        prefs.edit().putString("HuberAppGOHubers", "[\"Baum-Huber\",\"Semmel-Huber\"]").commit();
        HuberAppGoIndex index = Robolectric.buildActivity(HuberAppGoIndex.class).setup().get();
        RecyclerView list = index.findViewById(R.id.huberAppGoIndexRecyclerView);
        RecyclerView.Adapter adapter = list.getAdapter();
        assertEquals(2, adapter.getItemCount());

        // Rows are created and bound by hand with view type 0. Row 0 holds Baum-Huber and an
        // uncaught slot, and row 1 an uncaught slot and Semmel-Huber. Uncaught slots show the
        // unbekannt image and a fixed text.
        RecyclerView.ViewHolder row0 = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(row0, 0);
        assertRow(row0.itemView, R.id.huberAppGoRowImageLeft, R.id.huberAppGoRowTextLeft, R.drawable.baum_huber, "Der Baum-Huber wohnt in einer alten Eiche.");
        assertRow(row0.itemView, R.id.huberAppGoRowImageRight, R.id.huberAppGoRowTextRight, R.drawable.unbekannt, "Diesen Huber hast du noch nicht gefangen.");
        RecyclerView.ViewHolder row1 = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(row1, 1);
        assertRow(row1.itemView, R.id.huberAppGoRowImageLeft, R.id.huberAppGoRowTextLeft, R.drawable.unbekannt, "Diesen Huber hast du noch nicht gefangen.");
        assertRow(row1.itemView, R.id.huberAppGoRowImageRight, R.id.huberAppGoRowTextRight, R.drawable.semmel_huber, "Der Semmel-Huber isst am liebsten Leberkassemmeln.");
    }

    /**
     * Checks one half of a row: the resource the image drawable was created from, and the text
     * beside it.
     */
    private static void assertRow(View row, int imageId, int textId, int drawable, String text) {
        assertEquals(drawable, shadowOf(((ImageView) row.findViewById(imageId)).getDrawable()).getCreatedFromResId());
        assertEquals(text, ((TextView) row.findViewById(textId)).getText().toString());
    }
}
