package cyrero.huberapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.badlogic.gdx.Input;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cyrero.huberapp.Activity.Games;
import cyrero.huberapp.Activity.Main;
import cyrero.huberapp.Activity.TetriHuberSettings;
import cyrero.huberapp.GameStarter.TetriHuberLauncher;
import cyrero.huberapp.TetriHuber.Blocks.IBlock;
import cyrero.huberapp.TetriHuber.Blocks.OBlock;
import cyrero.huberapp.TetriHuber.Blocks.TBlock;
import cyrero.huberapp.TetriHuber.Screen.BlockType;
import cyrero.huberapp.TetriHuber.Screen.FieldObject;
import cyrero.huberapp.TetriHuber.Screen.TetriHuberBlock;
import cyrero.huberapp.TetriHuber.TetriHuber;
import cyrero.huberapp.Tool.Stats.Stats;
import cyrero.huberapp.Tool.Stats.TetriHuberStats;

/** Tetri-Huber from its settings screen to game over. */
@RunWith(RobolectricTestRunner.class)
public class TetriHuberTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("HuberAppPrefs", Context.MODE_PRIVATE);
        // Counters read through Stats.s, such as tetriHuberGuldenSpent, are expected at zero in
        // each test.
        Robolectric.buildActivity(Main.class).setup();
    }

    private ActivityController<TetriHuberSettings> openSettings() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        main.findViewById(R.id.mainButtonSpiele).performClick();
        // Each screen is started from the intent the previous one sent, as a user would reach it.
        Games games = Robolectric.buildActivity(Games.class, shadowOf(main).getNextStartedActivity()).setup().get();
        games.findViewById(R.id.gameButtonTetriHuber).performClick();
        return Robolectric.buildActivity(TetriHuberSettings.class, shadowOf(games).getNextStartedActivity()).setup();
    }

    private static View row(TetriHuberSettings settings, int i) {
        ListView list = settings.findViewById(R.id.tetriHuberListView);
        // A null convertView makes the adapter build a new row view on each call.
        return list.getAdapter().getView(i, null, list);
    }

    /** Builds the game as TetriHuberLauncher does, from the settings screen's intent. */
    private static GameRunner launch(Intent intent) {
        assertEquals(TetriHuberLauncher.class.getName(), intent.getComponent().getClassName());
        TetriHuber game = new TetriHuber(new TetriHuberStats(), intent.getStringExtra("Settings"),
                intent.getIntExtra("Gulden", 0), intent.getIntExtra("Highscore", 0));
        // Built directly at 1080×1920, the portrait size the tap coordinates below use.
        GameRunner runner = new GameRunner(game, 1080, 1920);
        runner.frames(1);
        return runner;
    }

    private static Object screen(GameRunner runner) {
        return ((TetriHuber) runner.getApplicationListener()).getScreen();
    }

    private static void fill(FieldObject cell, BlockType type, String texture) {
        cell.setBlockType(type);
        cell.setTexture(texture);
    }

    @Test
    public void settingsBuyAndSwitchUpgradesAndStartTheGame() {
        prefs.edit().putInt("TetriHuberGulden", 400).commit();
        ActivityController<TetriHuberSettings> controller = openSettings();
        TetriHuberSettings settings = controller.get();
        assertEquals(11, ((ListView) settings.findViewById(R.id.tetriHuberListView)).getAdapter().getCount());
        assertEquals("Gulden: 400", ((TextView) settings.findViewById(R.id.tetriHuberGuldenTextView)).getText().toString());

        View helpBlock = row(settings, 2); // 500 Gulden
        // 500 is more than the 400 on hand, so buying is refused and the button stays visible.
        helpBlock.findViewById(R.id.tetriHuberButtonEnable).performClick();
        assertEquals("Du hast nicht genug Gulden!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, helpBlock.findViewById(R.id.tetriHuberButtonEnable).getVisibility());

        View helpLines = row(settings, 0); // 250 Gulden
        assertEquals("250 Gulden", ((TextView) helpLines.findViewById(R.id.tetriHuberButtonEnable)).getText().toString());
        helpLines.findViewById(R.id.tetriHuberButtonEnable).performClick();
        Switch helpLinesSwitch = helpLines.findViewById(R.id.tetriHuberSettingSwitch);
        assertEquals(View.GONE, helpLines.findViewById(R.id.tetriHuberButtonEnable).getVisibility());
        assertTrue(helpLinesSwitch.isEnabled() && helpLinesSwitch.isChecked());
        // 400 − 250 leaves 150, and the 250 spent counts in both totals.
        assertEquals(150, prefs.getInt("TetriHuberGulden", 0));
        // Stored with single quotes, while the intent sent at start carries double quotes.
        assertTrue(prefs.getString("TetriHuberSettings", "").startsWith("[{'name':'Hilfslinien anzeigen','costs':250,"));
        assertTrue(prefs.getString("TetriHuberSettings", "").contains("'isBought':true,'isEnabled':true"));
        assertEquals(250, Stats.s.tetriHuberGuldenSpent.count);
        assertEquals(250, Stats.s.guldenTotalSpent.count);

        helpLinesSwitch.setChecked(false);
        assertTrue(prefs.getString("TetriHuberSettings", "").contains("'isBought':true,'isEnabled':false"));
        helpLinesSwitch.setChecked(true);

        settings.findViewById(R.id.tetriHuberButtonStart).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(150, intent.getIntExtra("Gulden", 0));
        assertTrue(intent.getStringExtra("Settings").contains("\"isBought\":true,\"isEnabled\":true"));
        GameRunner runner = launch(intent);
        // Only the help lines are on, so there is no holding and the field keeps 15 rows.
        assertTrue((Boolean) GameRunner.field(screen(runner), "drawHelpLines"));
        assertFalse((Boolean) GameRunner.field(screen(runner), "allowHoldBlock"));
        assertEquals(15, (int) (Integer) GameRunner.field(screen(runner), "numRows"));
    }

    private Intent intentWith(int gulden, int highscore, int... bought) {
        StringBuilder json = new StringBuilder("[");
        // Eleven upgrades, u0 to u10; those whose index is in bought are bought and enabled.
        for (int i = 0; i < 11; i++) {
            boolean on = false;
            for (int b : bought) {
                on |= b == i;
            }
            json.append(i > 0 ? "," : "").append("{'name':'u").append(i).append("','costs':1,'drawable':0,'isBought':")
                    .append(on).append(",'isEnabled':").append(on).append("}");
        }
        prefs.edit().putString("TetriHuberSettings", json.append("]").toString()).putInt("TetriHuberGulden", gulden).commit();
        // Set in Stats before the settings screen is opened, since that screen sends the start
        // intent.
        Stats.s.tetriHuberHighscore.count = highscore;
        TetriHuberSettings settings = openSettings().get();
        settings.findViewById(R.id.tetriHuberButtonStart).performClick();
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void fullRowsClearAndPayGuldenForRowsApplesAndSemmeln() {
        GameRunner runner = launch(intentWith(100, 1));
        Object screen = screen(runner);
        FieldObject[][] field = GameRunner.field(screen, "field");
        // Rows 0 and 1 are filled except columns 4 and 5, which the O block fills.
        for (int row = 0; row < 2; row++) {
            for (int col = 0; col < 10; col++) {
                if (col != 4 && col != 5) {
                    fill(field[col][row], BlockType.Z, "TetriHuber/Blocks/ZBlock0.png");
                }
            }
        }
        // The apple and the Leberkassemmel lie in the rows to clear, so both are collected.
        fill(field[0][0], BlockType.Apple, "TetriHuber/apple.png");
        fill(field[9][1], BlockType.LeberkasSemmel, "TetriHuber/leberkasSemmel.png");
        fill(field[3][2], BlockType.Z, "TetriHuber/Blocks/ZBlock0.png"); // stays, moves down two rows
        TetriHuberBlock block = new OBlock();
        GameRunner.set(block, "state", block.getState1());
        GameRunner.set(GameRunner.field(block, "pos"), "c", 4);
        GameRunner.set(GameRunner.field(block, "pos"), "r", 6);
        // The O block at column 4 drops straight into the gap.
        GameRunner.set(screen, "tetriHuberBlock", block);

        runner.tap(975, 450); // rush down
        runner.frames(5);

        // 100 on hand plus 130 collected gives 230.
        assertEquals(100 + 20 + 10 + 100, prefs.getInt("TetriHuberGulden", 0));
        assertEquals(2, Stats.s.tetriHuberRows.count);
        assertEquals(1, Stats.s.tetriHuberApfelCount.count);
        assertEquals(1, Stats.s.tetriHuberLeberkasCount.count);
        assertEquals(130, Stats.s.tetriHuberGuldenCollected.count);
        assertEquals(130, Stats.s.guldenTotalCollected.count);
        // Two rows beat the highscore of 1 set in intentWith.
        assertEquals(2, Stats.s.tetriHuberHighscore.count);
        assertEquals(BlockType.Z, field[3][0].getBlockType());
        int fruits = 0;
        for (int col = 0; col < 10; col++) {
            for (int row = 0; row < 15; row++) {
                BlockType type = field[col][row].getBlockType();
                fruits += type == BlockType.Apple || type == BlockType.LeberkasSemmel ? 1 : 0;
            }
        }
        // Both fruits were cleared, and exactly one new one is placed.
        assertEquals("an apple or a Leberkassemmel appears", 1, fruits);
        assertEquals(475L, (long) (Long) GameRunner.field(screen, "speed"));
    }

    @Test
    public void rotationKicksOffTheWallOrStaysWhenNoKickFits() {
        GameRunner runner = launch(intentWith(0, 0, 1));
        Object screen = screen(runner);
        TetriHuberBlock block = new IBlock();
        GameRunner.set(block, "state", block.getState1()); // upright, in column c + 1
        // Upright at c −1 the block sits in column 0. Lying from c −1 it would leave the field, so
        // it is moved to c 0.
        GameRunner.set(GameRunner.field(block, "pos"), "c", -1);
        GameRunner.set(GameRunner.field(block, "pos"), "r", 5);
        GameRunner.set(screen, "tetriHuberBlock", block);

        runner.tap(660, 160); // rotate right: lying, it would stick out on the left
        assertEquals(0, (int) (Integer) GameRunner.field(GameRunner.field(block, "pos"), "c"));
        assertTrue(GameRunner.field(block, "state") != block.getState1());

        FieldObject[][] field = GameRunner.field(screen, "field");
        for (int row = 0; row < 15; row++) {
            for (int col = 1; col < 10; col++) {
                fill(field[col][row], BlockType.Z, "TetriHuber/Blocks/ZBlock0.png");
            }
        }
        TetriHuberBlock wedged = new IBlock();
        GameRunner.set(wedged, "state", wedged.getState1());
        GameRunner.set(GameRunner.field(wedged, "pos"), "c", -1);
        GameRunner.set(GameRunner.field(wedged, "pos"), "r", 5);
        GameRunner.set(screen, "tetriHuberBlock", wedged);
        runner.tap(420, 160); // rotate left: no room anywhere
        // The turn is dropped, so state and column are as before.
        assertTrue(GameRunner.field(wedged, "state") == wedged.getState1());
        assertEquals(-1, (int) (Integer) GameRunner.field(GameRunner.field(wedged, "pos"), "c"));
    }

    @Test
    public void aTBlockTurnedTwiceHasItsEndsSwapped() {
        GameRunner runner = launch(intentWith(0, 0));
        TetriHuberBlock block = new TBlock();
        GameRunner.set(block, "state", GameRunner.field(block, "state0"));
        GameRunner.set(GameRunner.field(block, "pos"), "c", 3);
        GameRunner.set(GameRunner.field(block, "pos"), "r", 5);
        GameRunner.set(screen(runner), "tetriHuberBlock", block);
        runner.tap(660, 160);
        runner.tap(660, 160);
        FieldObject[][] state = GameRunner.field(block, "state");
        assertTrue(state == GameRunner.field(block, "state2"));
        // After half a turn, the end at [0][0] shows TBlock3 and the one at [2][0] shows TBlock1.
        assertEquals("TetriHuber/Blocks/TBlock3.png", state[0][0].getTexture());
        assertEquals("TetriHuber/Blocks/TBlock1.png", state[2][0].getTexture());
    }

    @Test
    public void holdingKeepsTheNextBlockBackOnlyWithTheUpgrade() {
        GameRunner without = launch(intentWith(0, 0));
        int next = GameRunner.field(screen(without), "nextBlockToSpawn");
        // Without the hold upgrade the tap changes nothing; −1 means no block is held.
        without.tap(105, 450);
        assertEquals(-1, (int) (Integer) GameRunner.field(screen(without), "blockHeldBack"));
        assertEquals(next, (int) (Integer) GameRunner.field(screen(without), "nextBlockToSpawn"));

        GameRunner with = launch(intentWith(0, 0, 2, 3, 5));
        Object screen = screen(with);
        int first = GameRunner.field(screen, "nextBlockToSpawn");
        // The first hold keeps the next block back. The second swaps it with the new next one.
        with.tap(105, 450);
        assertEquals(first, (int) (Integer) GameRunner.field(screen, "blockHeldBack"));
        int second = GameRunner.field(screen, "nextBlockToSpawn");
        with.tap(105, 450);
        assertEquals(second, (int) (Integer) GameRunner.field(screen, "blockHeldBack"));
        assertEquals(first, (int) (Integer) GameRunner.field(screen, "nextBlockToSpawn"));
        with.frames(2); // the held, the next and the help block are drawn
        assertTrue(with.isRunning());
    }

    @Test
    public void backPausesAndYesEndsTheGame() throws InterruptedException {
        GameRunner runner = launch(intentWith(0, 0, 6, 7));
        Object screen = screen(runner);
        // With upgrades 6 and 7 on, the field has 17 rows instead of 15.
        assertEquals(17, (int) (Integer) GameRunner.field(screen, "numRows"));
        runner.key(Input.Keys.BACK);
        assertTrue((Boolean) GameRunner.field(screen, "normalPause"));
        runner.tap(335, 835); // No
        // Resuming after No waits in real time; 350 ms lets that wait pass.
        Thread.sleep(350);
        runner.frames(2);
        assertFalse((Boolean) GameRunner.field(screen, "normalPause"));

        runner.key(Input.Keys.BACK);
        runner.tap(745, 835); // Yes
        runner.frames(1);
        assertFalse(runner.isRunning());
    }

    @Test
    public void gameIsOverWhenNoBlockFitsAndNextReturnsToTheSettings() throws InterruptedException {
        // Nothing is bought, so the game runs on the default settings with 15 rows.
        prefs.edit().putInt("TetriHuberGulden", 70).commit();
        ActivityController<TetriHuberSettings> controller = openSettings();
        controller.get().findViewById(R.id.tetriHuberButtonStart).performClick();
        GameRunner runner = launch(shadowOf(controller.get()).getNextStartedActivity());
        Object screen = screen(runner);
        FieldObject[][] field = GameRunner.field(screen, "field");
        // Columns 3 to 8 are filled up to row 12, so after the clear the stack still reaches row
        // 11 and no new block fits.
        for (int row = 0; row < 13; row++) {
            for (int col = 3; col < 9; col++) {
                fill(field[col][row], BlockType.Z, "TetriHuber/Blocks/ZBlock0.png");
            }
        }
        for (int col = 0; col < 10; col++) {
            if (col != 1) {
                fill(field[col][0], BlockType.Z, "TetriHuber/Blocks/ZBlock0.png");
            }
        }
        TetriHuberBlock block = new IBlock();
        GameRunner.set(block, "state", block.getState1()); // upright into the gap in column 1
        GameRunner.set(GameRunner.field(block, "pos"), "c", 0);
        GameRunner.set(GameRunner.field(block, "pos"), "r", 9);
        GameRunner.set(screen, "tetriHuberBlock", block);
        runner.tap(975, 450);
        runner.frames(10);
        assertEquals(1, Stats.s.tetriHuberRows.count);

        // Waits up to 15 s of real time for the game-over dialog.
        for (int i = 0; i < 150 && !(Boolean) GameRunner.field(screen, "gameOverPause"); i++) {
            Thread.sleep(100);
            runner.frames(1);
        }
        assertTrue((Boolean) GameRunner.field(screen, "gameOverPause"));
        runner.tap(660, 880); // Next
        runner.frames(1);
        assertFalse(runner.isRunning());

        // Pausing and resuming makes the settings screen show the new Gulden and highscore.
        controller.pause().resume();
        // 70 on hand plus 10 earned gives 80.
        assertEquals("Gulden: 80", ((TextView) controller.get().findViewById(R.id.tetriHuberGuldenTextView)).getText().toString());
        assertEquals("Highscore: 1", ((TextView) controller.get().findViewById(R.id.tetriHuberHighscoreTextView)).getText().toString());
    }
}
