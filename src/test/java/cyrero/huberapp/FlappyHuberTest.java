/*
 * Robolectric tests of Flappy Huber: the games menu refuses to start it until a huber is caught,
 * then the game runs headless through GameRunner. Tests press Start, add their own pipes or apples
 * to the screen's lists and advance frames until a pipe is passed, the huber crashes or the round
 * ends. Private flags such as has_started, mode and pause are read by reflection. In classic mode
 * a crash ends the round, while in Huber mode it first costs an apple.
 */
package cyrero.huberapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.utils.TimeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import cyrero.huberapp.Activity.Games;
import cyrero.huberapp.FlappyHuber.FlappyHuber;
import cyrero.huberapp.FlappyHuber.GameObjects.Apple;
import cyrero.huberapp.FlappyHuber.GameObjects.Huber;
import cyrero.huberapp.FlappyHuber.GameObjects.Pipe;
import cyrero.huberapp.GameStarter.FlappyHuberLauncher;
import cyrero.huberapp.Tool.Stats.FlappyHuberStats;
import cyrero.huberapp.Tool.Stats.Stats;

/** Flappy Huber from the games menu to a crash in both modes. */
@RunWith(RobolectricTestRunner.class)
public class FlappyHuberTest {
    private SharedPreferences prefs;
    private GameRunner runner;
    private Object screen;

    @Before
    public void setUp() {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("HuberAppPrefs", Context.MODE_PRIVATE);
        // Built on the same prefs the test writes, before any activity or game is created.
        new Stats(prefs);
    }

    private Games games() {
        return Robolectric.buildActivity(Games.class).setup().get();
    }

    /** Builds the game as FlappyHuberLauncher does. */
    private void launch(String hubers) {
        // The caught hubers are written before the click, because the menu only starts the game
        // once at least one huber is stored.
        prefs.edit().putString("HuberAppGOHubers", hubers).commit();
        Games games = games();
        games.findViewById(R.id.gameButtonFlappyHuber).performClick();
        Intent intent = shadowOf(games).getNextStartedActivity();
        assertEquals(FlappyHuberLauncher.class.getName(), intent.getComponent().getClassName());
        // The game is built directly with the highscores the launcher would pass, since only the
        // launcher's intent can be checked under Robolectric.
        runner = new GameRunner(new FlappyHuber(new FlappyHuberStats(), Stats.s.flappyHuberHighscoreClassic.count,
                Stats.s.flappyHuberHighscoreHuber.count), 1080, 1920);
        screen = ((FlappyHuber) runner.getApplicationListener()).getScreen();
        runner.frames(1);
    }

    private boolean flag(String name) {
        return GameRunner.<Boolean>field(screen, name);
    }

    private Huber huber() {
        return GameRunner.field(screen, "huber");
    }

    private void start() {
        runner.tap(540, 1300); // Start
        // Starting can take several frames, so up to 100 are run until has_started turns true.
        for (int i = 0; i < 100 && !flag("has_started"); i++) {
            runner.frames(1);
        }
        assertTrue(flag("has_started"));
        // Moving the pipe timer a minute ahead keeps the game from spawning pipes, so only the
        // pipes a test adds are on screen.
        GameRunner.set(screen, "pipeTimer", TimeUtils.millis() + 60000); // no pipes but the test's own
    }

    private Pipe addPipe() {
        Pipe pipe = new Pipe();
        GameRunner.<ArrayList<Pipe>>field(screen, "pipes").add(pipe);
        return pipe;
    }

    @Test
    public void gamesMenuNeedsACaughtHuber() {
        Games games = games();
        games.findViewById(R.id.gameButtonFlappyHuber).performClick();
        // No HuberAppGOHubers entry at all: a toast and no intent.
        assertEquals("Du musst zuerst mindestens einen Huber in HuberApp GO fangen!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(games).getNextStartedActivity());
        // An empty list also starts nothing.
        prefs.edit().putString("HuberAppGOHubers", "[]").commit();
        games.findViewById(R.id.gameButtonFlappyHuber).performClick();
        assertNull(shadowOf(games).getNextStartedActivity());
    }

    @Test
    public void classicRoundScoresAPassedPipeAndEndsWhenLeavingTheScreen() {
        launch("[\"Baum-Huber\"]");
        start();
        Pipe pipe = addPipe();
        for (int i = 0; i < 400 && !pipe.wasCountedInHighscore(); i++) {
            // A tap is sent only when the huber is within 100 of the gap's bottom and not rising,
            // which keeps it in the gap until the pipe counts. The loop gives up after 400 frames.
            if (huber().getY() < pipe.getGapBottom() + 100 && huber().getSpeed() <= 0) {
                runner.tap(540, 1500); // a tap lifts the huber
            }
            runner.frames(1);
        }
        assertTrue(pipe.wasCountedInHighscore());
        assertEquals(1, Stats.s.flappyHuberGapsClearedClassic.count);
        assertEquals(1, Stats.s.flappyHuberHighscoreClassic.count);
        assertTrue(Stats.s.flappyHuberTappedClassic.count > 0);

        for (int i = 0; i < 200 && flag("has_started"); i++) {
            runner.frames(1); // no more taps: gravity pulls it off the screen
        }
        assertFalse(flag("has_started"));
        assertEquals(1, Stats.s.flappyHuberCrashedClassic.count);
        // The stats are written to prefs as JSON when the round ends.
        assertTrue("saved at the end of the round", prefs.getString("HuberAppStats", "").contains("'count':1"));
    }

    @Test
    public void classicRoundEndsOnTouchingAPipe() {
        launch("[\"Baum-Huber\"]");
        start();
        Pipe pipe = addPipe();
        // The huber is put at the pipe's x and at the gap's top edge, moving upward at 40, so the
        // next frame counts as touching the pipe.
        pipe.setX((int) huber().getX());
        huber().setY(pipe.getGapTop());
        huber().setSpeed(40);
        runner.frames(1);
        assertFalse(flag("has_started"));
        assertEquals(1, Stats.s.flappyHuberCrashedClassic.count);
        assertEquals(0, Stats.s.flappyHuberGapsClearedClassic.count);
    }

    @Test
    public void huberModeCollectsApplesAndACrashCostsOne() {
        launch("[\"Baum-Huber\",\"Wald-Huber\"]");
        // Each tap on the mode button toggles it; true is Huber mode.
        runner.tap(540, 1080); // Mode: Huber
        assertTrue(flag("mode"));
        start();
        ArrayList<Apple> apples = GameRunner.field(screen, "apples");
        // An apple 100 ahead at the huber's height is collected within one frame.
        apples.add(new Apple((int) huber().getX() + 100, (int) huber().getY()));
        runner.frames(1);
        assertEquals(1, (int) GameRunner.<Integer>field(screen, "appleCount"));
        assertEquals(1, Stats.s.flappyHuberApplesCollected.count);

        // Without taps the huber crashes; in Huber mode that spends the apple and puts it back at
        // x 100 with the round still running.
        for (int i = 0; i < 200 && (int) GameRunner.<Integer>field(screen, "appleCount") == 1; i++) {
            runner.frames(1);
        }
        assertEquals(0, (int) GameRunner.<Integer>field(screen, "appleCount"));
        assertTrue("the huber is put back", flag("has_started"));
        assertEquals(100, huber().getX(), 0.5);

        // With no apples left, the next crash ends the round and is counted as a Huber-mode crash
        // only.
        for (int i = 0; i < 200 && flag("has_started"); i++) {
            runner.frames(1);
        }
        assertFalse(flag("has_started"));
        assertEquals(1, Stats.s.flappyHuberCrashedHuber.count);
        assertEquals(0, Stats.s.flappyHuberCrashedClassic.count);
    }

    @Test
    public void menuSwitchesHuberAndModeAndExitEndsTheGame() {
        launch("[\"Baum-Huber\",\"Wald-Huber\"]");
        assertEquals(2, GameRunner.<ArrayList<?>>field(screen, "hubers").size());
        int before = GameRunner.field(screen, "previousHuber");
        runner.tap(540, 360); // switch huber
        assertNotEquals(before, (int) GameRunner.<Integer>field(screen, "previousHuber"));
        runner.tap(540, 1080);
        // The second tap toggles the mode back to classic.
        runner.tap(540, 1080); // Mode back to Klassik
        assertFalse(flag("mode"));

        GameRunner.set(screen, "day", false);
        // 16 * 3 * 60 = 2880 frames, 3 × 60 frames per phase, plus 100 spare, so that at night the
        // moon completes one cycle.
        runner.frames(16 * 3 * 60 + 100); // the moon runs through its 16 phases
        assertEquals(1, Stats.s.flappyHuberMoonCycles.count);

        runner.tap(540, 140); // Exit
        // One frame runs the exit the tap queued, after which the runner stops.
        runner.frames(1);
        assertFalse(runner.isRunning());
    }

    @Test
    public void backPausesTheRoundAndYesEndsIt() throws InterruptedException {
        launch("[\"Baum-Huber\"]");
        start();
        runner.key(Input.Keys.BACK);
        assertTrue(flag("pause"));
        float y = huber().getY();
        runner.frames(5);
        // While paused, five frames leave the huber's height exactly unchanged.
        assertEquals(y, huber().getY(), 0);
        runner.tap(335, 835); // No
        Thread.sleep(350);
        runner.frames(1);
        assertFalse(flag("pause"));

        runner.key(Input.Keys.BACK);
        runner.tap(745, 835); // Yes
        // Yes ends only the round: the game stays running, back at its menu.
        assertFalse(flag("has_started"));
        assertTrue(runner.isRunning());
    }
}
