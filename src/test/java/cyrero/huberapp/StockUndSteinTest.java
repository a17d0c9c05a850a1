package cyrero.huberapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import cyrero.huberapp.Activity.Games;
import cyrero.huberapp.GameStarter.StockUndSteinLauncher;
import cyrero.huberapp.StockUndStein.StockUndStein;
import cyrero.huberapp.StockUndStein.Util.Huber;
import cyrero.huberapp.StockUndStein.Util.Name;
import cyrero.huberapp.StockUndStein.Util.Obstacle;
import cyrero.huberapp.StockUndStein.Util.ObstacleTile;
import cyrero.huberapp.StockUndStein.Util.ObstacleType;
import cyrero.huberapp.Tool.Stats.StockUndSteinStats;
import cyrero.huberapp.Tool.Stats.Stats;

/** Stock und Stein: world map, command center and the three levels. */
@RunWith(RobolectricTestRunner.class)
public class StockUndSteinTest {
    private SharedPreferences prefs;
    private GameRunner runner;

    @Before
    public void setUp() {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("HuberAppPrefs", Context.MODE_PRIVATE);
        // The command center lists these names. The female ones are stored out of order, and the
        // list shows them sorted as "Anna, Brigitte".
        prefs.edit().putString("namesM", "[\"Bernhard\"]").putString("namesW", "[\"Brigitte\",\"Anna\"]").commit();
        // launch() expects the launch counter at exactly 1, so the counts must start afresh before
        // each test.
        new Stats(prefs);
    }

    /** Games → Stock und Stein, and the game built as StockUndSteinLauncher builds it. */
    private void launch() {
        Games games = Robolectric.buildActivity(Games.class).setup().get();
        games.findViewById(R.id.gameButtonStockUndStein).performClick();
        Intent intent = shadowOf(games).getNextStartedActivity();
        assertEquals(StockUndSteinLauncher.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, Stats.s.stockUndSteinLaunched.count);
        // The game is built directly at 1920×1080, the size all tap coordinates below are given
        // in.
        runner = new GameRunner(new StockUndStein(new StockUndSteinStats()), 1920, 1080);
        runner.frames(1);
    }

    private Object screen() {
        return ((StockUndStein) runner.getApplicationListener()).getScreen();
    }

    private String screenName() {
        return screen().getClass().getSimpleName();
    }

    private Huber huber() {
        return GameRunner.field(screen(), "huber");
    }

    private ArrayList<ObstacleTile> tiles() {
        return GameRunner.field(screen(), "obsTiles");
    }

    private static Obstacle obstacle(ObstacleType type, int x, int y, int w, int h) {
        return new Obstacle(type, "groundTile.png", new int[]{x, y, w, h}, new int[]{x, y, w, h});
    }

    /** Replaces the tile under the huber by one of the test's own, made of the level's images. */
    private void tileUnderHuber(String level, Obstacle... obstacles) {
        ArrayList<Obstacle> list = new ArrayList<>();
        for (Obstacle obstacle : obstacles) {
            // Sprites come from the screen's own manager and the named level's images, so the
            // level must match the screen in use.
            obstacle.createSprite(GameRunner.field(screen(), "manager"), level);
            list.add(obstacle);
        }
        // Index 0 together with obsPosition 0 puts the huber on this tile.
        tiles().set(0, new ObstacleTile(list, new float[0][], new float[0][]));
        GameRunner.set(screen(), "obsPosition", 0f);
        // Random apples and names are cleared, so only what a test adds can change health and
        // counters.
        GameRunner.<ArrayList<?>>field(screen(), "apples").clear();
        GameRunner.<ArrayList<?>>field(screen(), "namesList").clear();
    }

    @Test
    public void worldMapOpensEachLevelFromItsButtonAndBackLeaves() {
        launch();
        assertEquals("MainMenuScreen", screenName());
        // Each row holds the button's tap point on the world map and the screen it must open.
        String[][] levels = {{"700", "600", "WaldScreen"}, {"1100", "300", "SerengetiScreen"}, {"1500", "100", "AntarktisScreen"}};
        for (String[] level : levels) {
            runner.tap(Float.parseFloat(level[0]), Float.parseFloat(level[1]));
            runner.frames(2);
            assertEquals(level[2], screenName());
            assertEquals(3, tiles().size());
            // Back only asks first. Yes ends the run, and Next on the result returns to the map.
            runner.key(Input.Keys.BACK);
            runner.tap(1145, 435); // Yes
            runner.frames(1);
            runner.tap(1070, 350); // Next
            runner.frames(1);
            assertEquals("MainMenuScreen", screenName());
        }
        assertEquals(1, Stats.s.stockUndSteinStartedForest.count);
        assertEquals(1, Stats.s.stockUndSteinStartedSerengeti.count);
        assertEquals(1, Stats.s.stockUndSteinStartedAntarktis.count);
        runner.key(Input.Keys.BACK);
        assertFalse(runner.isRunning());
    }

    @Test
    public void commandCenterSavesTheGenderAndListsTheFoundNames() {
        // Set before launch so the forest screen picks it up; it is checked at the end.
        Stats.s.stockUndSteinDistanceHighscoreForest.count = 120;
        launch();
        runner.tap(250, 870);
        runner.frames(1);
        assertEquals("CommandCenterScreen", screenName());
        assertEquals(1, Stats.s.stockUndSteinCommandCenterEntered.count);

        runner.tap(180, 930); // gender switch
        // Switched off is saved as false, and the forest then reads gender false.
        assertFalse(prefs.getBoolean("stockUndSteinSelectedGender", true));
        runner.tap(1235, 782); // female names
        runner.frames(1);
        Label names = (Label) ((ScrollPane) GameRunner.field(screen(), "scrollPane")).getActor();
        assertEquals("Anna, Brigitte", names.getText().toString());
        runner.key(Input.Keys.BACK); // back to the overview
        runner.frames(1);
        runner.tap(1620, 782); // male names
        runner.frames(1);
        assertEquals("Bernhard", names.getText().toString());
        runner.key(Input.Keys.BACK);
        runner.frames(1);
        runner.key(Input.Keys.BACK); // back to the world map
        runner.frames(1);
        assertEquals("MainMenuScreen", screenName());

        runner.tap(700, 600); // the forest now gives female names
        runner.frames(1);
        assertFalse(GameRunner.<Boolean>field(screen(), "gender"));
        assertEquals(120f, GameRunner.<Float>field(screen(), "metersRunHighscore"), 0);
    }

    @Test
    public void aRunJumpsOverSolidsTakesSpikesAndEndsBelowZeroHealth() {
        launch();
        runner.tap(700, 600); // Wald
        runner.frames(2);
        // Ground 250 high across the tile, and a 120×120 box at x 600 standing on it.
        tileUnderHuber("Wald", obstacle(ObstacleType.SOLID, 0, 0, 3000, 250), obstacle(ObstacleType.SOLID, 600, 250, 120, 120));
        runner.frames(10);
        assertEquals(250, huber().getY(), 0.01); // he stands on the ground
        runner.frames(30);
        assertTrue("the box pushes him back", huber().getX() < 400);

        runner.press(960, 540); // a tap jumps
        runner.frames(3);
        runner.release(960, 540);
        assertEquals(1, Stats.s.stockUndSteinJumed.count);
        for (int i = 0; i < 60; i++) {
            runner.frames(1);
        }
        assertEquals(250, huber().getY(), 0.01);

        // With health 1, the first spikes leave him at 0 and the run goes on. Only the second hit,
        // below zero, ends it.
        huber().setHealth(1);
        tileUnderHuber("Wald", obstacle(ObstacleType.SOLID, 0, 0, 3000, 250), obstacle(ObstacleType.SPIKES, 520, 250, 100, 40));
        runner.frames(45);
        assertEquals(0, huber().getHealth());
        assertFalse(GameRunner.<Boolean>field(screen(), "gameOver"));
        // Setting the tile again puts him back in front of the same spikes.
        tileUnderHuber("Wald", obstacle(ObstacleType.SOLID, 0, 0, 3000, 250), obstacle(ObstacleType.SPIKES, 520, 250, 100, 40));
        runner.frames(45);
        assertTrue(GameRunner.<Boolean>field(screen(), "gameOver"));

        runner.tap(800, 350); // show the collected names
        runner.frames(1);
        runner.key(Input.Keys.BACK);
        runner.frames(1);
        runner.tap(1070, 350); // Next
        runner.frames(1);
        assertEquals("MainMenuScreen", screenName());
        assertTrue(Stats.s.stockUndSteinDistanceForest.count > 0);
        // No forest highscore existed, so this run's distance becomes it.
        assertEquals(Stats.s.stockUndSteinDistanceForest.count, Stats.s.stockUndSteinDistanceHighscoreForest.count);
    }

    @Test
    public void applesHealNewNamesAreSavedOnceAndFallingCostsHealth() {
        launch();
        runner.tap(1100, 300); // Serengeti
        runner.frames(2);
        tileUnderHuber("Serengeti", obstacle(ObstacleType.SOLID, 0, 0, 3000, 250));
        ArrayList<float[]> apples = GameRunner.field(screen(), "apples");
        for (int i = 0; i < 7; i++) {
            // Seven apples 40 apart, just above the ground.
            apples.add(new float[]{450 + 40 * i, 260});
        }
        runner.frames(20);
        // Health ends at 5, though all seven count as collected.
        assertEquals(5, huber().getHealth());
        assertEquals(7, Stats.s.stockUndSteinApplesCollected.count);

        ArrayList<Name> names = GameRunner.field(screen(), "namesList");
        for (String found : new String[]{"Xaver", "Bernhard", "Xaver"}) {
            Name name = new Name(found, !found.equals("Bernhard"), 100);
            // Names 150 apart at y 300, so each is picked up in turn.
            name.setX(500 + 150 * names.size());
            name.setY(300);
            names.add(name);
        }
        runner.frames(30);
        // All three pickups count, but namesM gains Xaver once and Bernhard not again.
        assertEquals(3, Stats.s.stockUndSteinNamesCollectedSerengeti.count);
        assertEquals("[\"Bernhard\",\"Xaver\"]", prefs.getString("namesM", ""));
        for (Name name : ((StockUndStein) runner.getApplicationListener()).getNames()) {
            // isNew stays true only for names never found, so the seeded Bernhard and the now
            // found Xaver read false.
            assertEquals("only Xaver became found", !name.getName().equals("Xaver") && !name.getName().equals("Bernhard"), name.isNew());
        }

        // The ground is only 300 wide, so he runs off its end and falls.
        tileUnderHuber("Serengeti", obstacle(ObstacleType.SOLID, 0, 0, 300, 250));
        for (int i = 0; i < 60 && huber().getHealth() == 5; i++) {
            runner.frames(1);
        }
        assertEquals("falling costs one", 4, huber().getHealth());
        assertEquals(250, huber().getY(), 0.01);
    }

    @Test
    public void theMushroomSwitchesTheShaderForFiveSeconds() throws InterruptedException {
        launch();
        runner.tap(700, 600);
        runner.frames(2);
        tileUnderHuber("Wald", obstacle(ObstacleType.SOLID, 0, 0, 3000, 250), obstacle(ObstacleType.MUSHROOM, 500, 250, 60, 60),
                obstacle(ObstacleType.SCENERY, 700, 250, 100, 100));
        runner.frames(15);
        SpriteBatch batch = GameRunner.field(screen(), "spriteBatch");
        assertTrue(GameRunner.<Boolean>field(screen(), "isMushroom"));
        // While the mushroom lasts, the batch draws with the screen's shader, which must have
        // compiled.
        assertEquals(GameRunner.field(screen(), "shader"), batch.getShader());
        assertTrue(batch.getShader().isCompiled());
        assertEquals(1, Stats.s.stockUndSteinMushroomsForest.count);
        assertEquals(0, huber().getHealth());
        // The effect is timed in real time, so the test sleeps just past five seconds.
        Thread.sleep(5100);
        runner.frames(1);
        assertFalse(GameRunner.<Boolean>field(screen(), "isMushroom"));
        // A null customShader means the batch is back on its default shader.
        assertNull(GameRunner.<Object>field(batch, "customShader"));
    }

    @Test
    public void backPausesTheRunAndNoResumesIt() throws InterruptedException {
        launch();
        runner.tap(1500, 100); // Antarktis
        runner.frames(2);
        runner.key(Input.Keys.BACK);
        assertTrue(GameRunner.<Boolean>field(screen(), "pause"));
        float meters = GameRunner.field(screen(), "metersRun");
        // While paused, five frames must not add to the distance.
        runner.frames(5);
        assertEquals(meters, GameRunner.<Float>field(screen(), "metersRun"), 0);
        runner.tap(775, 435); // No
        // Resuming after No waits in real time; 550 ms lets that wait pass.
        Thread.sleep(550);
        runner.frames(2);
        assertFalse(GameRunner.<Boolean>field(screen(), "pause"));
        runner.frames(2);
        assertTrue(GameRunner.<Float>field(screen(), "metersRun") > meters);
    }
}
