/*
 * Robolectric tests of the HuberApp GO catching game, started from a huber's marker on the map.
 * The map activity gets a simulated GPS fix, the marker with the given title is clicked, and the
 * game is built headless from the intent's extras. throwNet holds an arrow for a number of frames
 * while holdHuberAt pins the target in place, so a throw's aim and force depend only on the test.
 * A catch ends the game and appends the huber to HuberAppGOHubers, where the map and the games
 * menu pick it up. BACK, MENU and ESCAPE each leave the game.
 */
package cyrero.huberapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cyrero.huberapp.Activity.Games;
import cyrero.huberapp.Activity.HuberAppGO;
import cyrero.huberapp.GameStarter.FlappyHuberLauncher;
import cyrero.huberapp.GameStarter.HuberAppGOGameLauncher;
import cyrero.huberapp.HuberAppGOGame.Huber;
import cyrero.huberapp.HuberAppGOGame.HuberAppGOGame;
import cyrero.huberapp.Tool.Stats.HuberAppGOGameStats;
import cyrero.huberapp.Tool.Stats.Stats;

/** The HuberApp GO catching game, started from a huber on the map, and the caught huber back in the app. */
@RunWith(RobolectricTestRunner.class)
public class HuberAppGOGameTest {
    private SharedPreferences prefs;
    private GameRunner runner;
    private Object screen;

    @Before
    public void setUp() {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("HuberAppPrefs", Context.MODE_PRIVATE);
        new Stats(prefs);
        // The map activity needs fine location permission to use the simulated position.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private HuberAppGO openMap() {
        HuberAppGO go = Robolectric.buildActivity(HuberAppGO.class).setup().get();
        // Idling the main looper runs the work the activity posted during setup, and after the
        // location update.
        shadowOf(Looper.getMainLooper()).idle();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(48.1371);
        location.setLongitude(11.5754);
        shadowOf((LocationManager) go.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
        return go;
    }

    /** Taps the huber's marker on the map and builds the game as HuberAppGOGameLauncher does from the extras. */
    private void launchFromMap(String title) {
        HuberAppGO go = openMap();
        ViewGroup map = (ViewGroup) ((SupportMapFragment) go.getSupportFragmentManager().findFragmentById(R.id.map)).getView();
        // Clicks every child TextView of the map view whose text equals the marker title.
        for (int i = 0; i < map.getChildCount(); i++) {
            if (map.getChildAt(i) instanceof TextView && ((TextView) map.getChildAt(i)).getText().toString().equals(title)) {
                map.getChildAt(i).performClick();
            }
        }
        Intent intent = shadowOf(go).getNextStartedActivity();
        assertEquals(HuberAppGOGameLauncher.class.getName(), intent.getComponent().getClassName());
        // The huber is built from the name and image extras, the same ones HuberAppGOGameLauncher
        // receives.
        Huber huber = new Huber(intent.getStringExtra("name"), intent.getStringExtra("image"));
        runner = new GameRunner(new HuberAppGOGame(new HuberAppGOGameStats(), huber), 1080, 1920);
        screen = ((HuberAppGOGame) runner.getApplicationListener()).getScreen();
        runner.frames(1);
    }

    /** Keeps the huber at a spot for the next frame, as if the player had aimed at it. */
    private void holdHuberAt(float x, float y) {
        // Sets the position of the field named tree and zeroes its speed, so the target stays put
        // for the next frame.
        Object tree = GameRunner.field(screen, "tree");
        GameRunner.set(tree, "x", x);
        GameRunner.set(tree, "y", y);
        GameRunner.set(tree, "speedX", 0f);
        GameRunner.set(tree, "speedY", 0f);
    }

    /**
     * The arrow is held through chargeFrames frames, with the huber pinned each frame, before
     * release throws the net.
     */
    private void throwNet(float arrowX, float arrowY, int chargeFrames, float huberX, float huberY) {
        runner.press(arrowX, arrowY);
        for (int i = 0; i < chargeFrames; i++) {
            holdHuberAt(huberX, huberY);
            runner.frames(1);
        }
        runner.release(arrowX, arrowY);
    }

    private boolean arrowsShown() {
        Stage stage = GameRunner.field(screen, "stage");
        // The arrows count as shown while the straight-arrow button is one of the stage's actors.
        return stage.getActors().contains(GameRunner.field(screen, "arrowStraightButton"), true);
    }

    @Test
    public void aHitCatchesTheHuberWhoThenCountsInTheApp() throws InterruptedException {
        // One huber is already stored, so a catch makes two.
        prefs.edit().putString("HuberAppGOHubers", "[\"Wald-Huber\"]").commit();
        launchFromMap("UNKNOWN - Baum-Huber");
        assertEquals(1, Stats.s.huberAppGOGameLaunched.count);

        throwNet(540, 250, 60, 480, 1000); // straight, full force
        holdHuberAt(480, 1000);
        runner.frames(1);
        // Once the net is thrown, the arrow buttons leave the stage.
        assertFalse(arrowsShown());
        assertEquals(1, Stats.s.huberAppGOKescherLaunched.count);
        assertEquals(1, Stats.s.huberAppGOKescherLaunchedStraight.count);
        for (int i = 0; i < 60 && !GameRunner.<Boolean>field(screen, "isCaught"); i++) {
            holdHuberAt(480, 1000);
            runner.frames(1);
        }
        assertTrue(GameRunner.<Boolean>field(screen, "isCaught"));
        // The game ends about 3 seconds of real time after the catch, so the test sleeps before
        // rendering.
        Thread.sleep(3100);
        runner.frames(2);
        assertFalse(runner.isRunning());
        // The caught huber is appended after the one already stored.
        assertEquals("[\"Wald-Huber\",\"Baum-Huber\"]", prefs.getString("HuberAppGOHubers", ""));
        assertEquals(1, Stats.s.huberAppGOHuberCaught.count);

        HuberAppGO go = openMap();
        assertEquals("2/4 Huber gefunden", ((TextView) go.findViewById(R.id.huberAppGoInfo)).getText().toString());
        Games games = Robolectric.buildActivity(Games.class).setup().get();
        games.findViewById(R.id.gameButtonFlappyHuber).performClick();
        // With hubers stored, the games menu now starts Flappy Huber.
        assertEquals(FlappyHuberLauncher.class.getName(), shadowOf(games).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theForceGrowsWhileAnArrowIsHeldAndAMissBringsTheArrowsBack() throws InterruptedException {
        prefs.edit().putString("HuberAppGOHubers", "[]").commit();
        launchFromMap("UNKNOWN - Apfel-Huber");

        throwNet(260, 250, 10, 900, 1700); // left, held 10 frames
        // After ten held frames the force is expected at 70/414 ≈ 0.17, with a tolerance of 5/414
        // because the bar shakes.
        assertEquals(70 / 414d, GameRunner.<Double>field(screen, "kescherForceRemaining"), 5 / 414d); // the bar shakes by up to 5
        assertEquals(1, Stats.s.huberAppGOKescherLaunchedLeft.count);
        // The net is given 30 frames to fly past the huber at the far top right, and 350 ms of
        // real time, before the arrows return.
        for (int i = 0; i < 30; i++) {
            holdHuberAt(900, 1700);
            runner.frames(1);
        }
        Thread.sleep(350);
        runner.frames(1);
        assertTrue(arrowsShown());
        assertFalse(GameRunner.<Boolean>field(screen, "isCaught"));

        // Held for 100 frames, longer than the bar takes to fill, the force stays at full.
        throwNet(820, 200, 100, 100, 1700); // right, held past the top of the bar
        assertEquals(1.0, GameRunner.<Double>field(screen, "kescherForceRemaining"), 0.05); // full, the bar shakes at its top
        assertEquals(1, Stats.s.huberAppGOKescherLaunchedRight.count);
        assertEquals(2, Stats.s.huberAppGOKescherLaunched.count);
        // After two misses nothing has been added to the stored hubers.
        assertEquals("[]", prefs.getString("HuberAppGOHubers", ""));
    }

    @Test
    public void backMenuAndEscapeLeaveTheGame() {
        prefs.edit().putString("HuberAppGOHubers", "[]").commit();
        // Each key is tried on a fresh launch and must stop the game at once, with no frame
        // rendered.
        for (int key : new int[]{Input.Keys.BACK, Input.Keys.MENU, Input.Keys.ESCAPE}) {
            launchFromMap("UNKNOWN - Semmel-Huber");
            runner.key(key);
            assertFalse(runner.isRunning());
        }
    }
}
