/*
 * Robolectric tests of Fang die Namen, from the settings screen through the shop and workshop to
 * rounds of the game. The activity tests write HuberAppPrefs, build activities with Robolectric
 * and follow the intents they start. The game tests drive the libGDX game through GameRunner one
 * frame at a time, tap world coordinates, and read or set private fields of the current screen by
 * reflection. setUp stores three male names and one female name and builds Stats on the same
 * prefs. The spawn, aboveNet and apples helpers use the screen field, so play (or a test that sets
 * screen itself) must run first.
 */
package cyrero.huberapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Group;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cyrero.huberapp.Activity.FangDieNamenNamenListe;
import cyrero.huberapp.Activity.FangDieNamenSettings;
import cyrero.huberapp.Activity.FangDieNamenShop;
import cyrero.huberapp.Activity.FangDieNamenWorkshop;
import cyrero.huberapp.Activity.Games;
import cyrero.huberapp.FangDieNamen.FangDieNamen;
import cyrero.huberapp.GameStarter.FangDieNamenLauncher;
import cyrero.huberapp.Tool.Stats.FangDieNamenStats;
import cyrero.huberapp.Tool.Stats.Stats;

/** Fang die Namen: settings, names list, shop, workshop and the game. */
@RunWith(RobolectricTestRunner.class)
public class FangDieNamenTest {
    /**
     * The prefs file that the activities, the game and Stats all read and write.
     */
    private SharedPreferences prefs;
    private GameRunner runner;
    /**
     * The game's current screen, kept as Object because its fields and methods are reached only by
     * reflection.
     */
    private Object screen;

    @Before
    public void setUp() {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("HuberAppPrefs", Context.MODE_PRIVATE);
        // Three male names and one female name give the 3 / 14 and 1 / 12 counts that the settings
        // and names list show.
        prefs.edit().putString("namesM", "['Bernhard','Xaver','Anton']").putString("namesW", "[\"Brigitte\"]").commit();
        // Built on the same prefs the test writes, before any activity or game is created.
        new Stats(prefs);
    }

    /**
     * Starts from the games menu, so the click on the Fang die Namen button is exercised too. The
     * settings activity is built from the intent that click started.
     */
    private ActivityController<FangDieNamenSettings> openSettings() {
        Games games = Robolectric.buildActivity(Games.class).setup().get();
        games.findViewById(R.id.gameButtonFangDieNamen).performClick();
        return Robolectric.buildActivity(FangDieNamenSettings.class, shadowOf(games).getNextStartedActivity()).setup();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Asserts that the next intent started by from targets expected, then builds and sets up that
     * activity from the same intent, so its extras reach it.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    @Test
    public void settingsShowProgressAndOpenShopWorkshopNamesAndGame() {
        prefs.edit().putInt("FangDieNamenGulden", 42).commit();
        // The highscore is set on the counter itself, and the settings screen shows it as the
        // longest computed male name.
        Stats.s.fangDieNamenHighscoreM.count = 7;
        FangDieNamenSettings settings = openSettings().get();
        assertEquals("3 / 14 männliche Namen freigeschaltet", text(settings, R.id.fangDieNamenUnlockedMText));
        assertEquals("1 / 12 weibliche Namen freigeschaltet", text(settings, R.id.fangDieNamenUnlockedWText));
        assertEquals("Gulden: 42", text(settings, R.id.fangDieNamenGuldenText));
        assertEquals("Längster berechneter männlicher Name: 7", text(settings, R.id.fangDieNamenHighscoreMText));

        settings.findViewById(R.id.fangDieNamenButtonShop).performClick();
        follow(settings, FangDieNamenShop.class);
        settings.findViewById(R.id.fangDieNamenButtonWorkshop).performClick();
        follow(settings, FangDieNamenWorkshop.class);
        settings.findViewById(R.id.fangDieNamenButtonGo).performClick();
        // Only the intent is checked here: the libGDX launcher is not built under Robolectric.
        assertEquals(FangDieNamenLauncher.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        settings.findViewById(R.id.fangDieNamenShowNames).performClick();
        FangDieNamenNamenListe list = follow(settings, FangDieNamenNamenListe.class);
        // Opening the names list counts as one visit in the stats.
        assertEquals(1, Stats.s.fangDieNamenNamenListe.count);
        assertEquals("Männliche Namen: 3/14:", text(list, R.id.namesDisplayMTitle));
        // The names were stored as Bernhard, Xaver, Anton, but the list shows them sorted
        // alphabetically.
        assertEquals("Anton, Bernhard, Xaver", text(list, R.id.namesDisplayM));
        assertEquals("Weibliche Namen: 1/12:", text(list, R.id.namesDisplayWTitle));
        assertEquals("Brigitte", text(list, R.id.namesDisplayW));
    }

    /**
     * Each row is built through the adapter with no view to recycle, so every item is read even if
     * the ListView never laid it out.
     */
    private static List<String> shownItems(FangDieNamenShop shop) {
        ListView list = shop.findViewById(R.id.fangDieNamenShopListView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.fangDieNamenShopItemName)).getText().toString());
        }
        return names;
    }

    /**
     * Clicks the buy button of the first row whose name matches. Failing the test when no row
     * matches keeps a renamed or hidden item from passing unnoticed.
     */
    private static void buy(FangDieNamenShop shop, String name) {
        ListView list = shop.findViewById(R.id.fangDieNamenShopListView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.fangDieNamenShopItemName)).getText().toString().equals(name)) {
                row.findViewById(R.id.fangDieNamenShopItemButton).performClick();
                return;
            }
        }
        throw new AssertionError("not in the shop: " + name);
    }

    @Test
    public void shopShowsWhatIsUnlockedAndBuyingNeedsGulden() {
        prefs.edit().putInt("FangDieNamenGulden", 100).putString("FangDieNamenBoughtUpgrades", "[{'id':'boots1','enabled':true}]").commit();
        FangDieNamenShop shop = Robolectric.buildActivity(FangDieNamenShop.class).setup().get();
        // With boots1 already bought, these five items are the ones on offer, in this order.
        assertEquals(List.of("Gelbsichtbrille", "Schuhe Gelb", "Zigarette", "Ein extra Apfel", "Investment Stufe 1"), shownItems(shop));

        buy(shop, "Schuhe Gelb"); // 125 Gulden
        assertEquals("Du hast nicht genug Gulden!", ShadowToast.getTextOfLatestToast());
        // 125 is more than the 100 held, so the purchase is refused and the balance is unchanged.
        assertEquals(100, prefs.getInt("FangDieNamenGulden", 0));

        buy(shop, "Gelbsichtbrille"); // 25 Gulden
        assertEquals("Du hast \"Gelbsichtbrille\" gekauft!", ShadowToast.getTextOfLatestToast());
        // 100 - 25 = 75, written to prefs and shown in the shop's label right away.
        assertEquals(75, prefs.getInt("FangDieNamenGulden", 0));
        assertEquals("Gulden: 75", text(shop, R.id.fangDieNamenShopGuldenText));
        // The new upgrade is appended after the stored one and starts out enabled.
        assertEquals("[{'id':'boots1','enabled':true},{'id':'glasses1','enabled':true}]", prefs.getString("FangDieNamenBoughtUpgrades", ""));
        // Buying the glasses removes them from the list and puts Infrarotbrille and Sonnenbrille
        // in their place.
        assertEquals(List.of("Infrarotbrille", "Sonnenbrille", "Schuhe Gelb", "Zigarette", "Ein extra Apfel", "Investment Stufe 1"), shownItems(shop));
        // The same 25 is added to both the game's spent counter and the app-wide one.
        assertEquals(25, Stats.s.fangDieNamenGuldenSpent.count);
        assertEquals(25, Stats.s.guldenTotalSpent.count);
    }

    @Test
    public void theDiademNeedsTenGemsAndAnEmptyShopSaysSo() {
        prefs.edit().putInt("FangDieNamenGems", 3).commit();
        FangDieNamenShop shop = Robolectric.buildActivity(FangDieNamenShop.class).setup().get();
        // The diadem is paid for in Teleportsteine, not in Gulden: 3 of the 10 needed.
        assertEquals("Teleportsteine: 3 / 10", text(shop, R.id.fangDieNamenShopGemsText));
        buy(shop, "Magisches Diadem");
        assertEquals("Du benötigst 10 Teleportsteine zum Schmieden des Diadems!", ShadowToast.getTextOfLatestToast());

        prefs.edit().putInt("FangDieNamenGems", 10).commit();
        // The shop is rebuilt so that it shows the new count of 10 gems.
        shop = Robolectric.buildActivity(FangDieNamenShop.class).setup().get();
        buy(shop, "Magisches Diadem");
        assertEquals("Du hast das Magische Diadem geschmiedet!", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs.getString("FangDieNamenBoughtUpgrades", "").contains("'id':'diadem'"));
        assertFalse(shownItems(shop).contains("Magisches Diadem"));
        // Once the diadem is owned, the gem label is cleared.
        assertEquals("", text(shop, R.id.fangDieNamenShopGemsText));

        // Builds all 30 upgrade ids as bought but disabled. The empty shop shows that an item is
        // hidden once owned, whether or not it is enabled.
        StringBuilder all = new StringBuilder("[");
        for (String id : new String[]{"glasses1", "glasses2", "glasses3", "sunglasses", "boots1", "boots2", "boots3", "kescher",
                "tie1", "tie2", "tie3", "cigar1", "cigar2", "cigar3", "chain", "apple1", "apple2", "apple3", "investment1",
                "investment2", "investment3", "investment4", "investment5", "semmel1", "semmel2", "semmel3", "gps1", "gps2", "gps3", "diadem"}) {
            all.append("{'id':'").append(id).append("','enabled':false},");
        }
        // substring drops the comma left after the last entry before the closing bracket is added.
        prefs.edit().putString("FangDieNamenBoughtUpgrades", all.substring(0, all.length() - 1) + "]").commit();
        shop = Robolectric.buildActivity(FangDieNamenShop.class).setup().get();
        assertTrue(shownItems(shop).isEmpty());
        assertTrue(text(shop, R.id.fangDieNamenShopEmptyText).startsWith("Du hast den Shop restlos leergeräumt."));
    }

    @Test
    public void workshopKeepsOneItemOfAGroupAndSavesEveryChange() {
        prefs.edit().putString("FangDieNamenBoughtUpgrades",
                "[{'id':'glasses1','enabled':true},{'id':'glasses2','enabled':false},{'id':'boots1','enabled':true}]").commit();
        FangDieNamenWorkshop workshop = Robolectric.buildActivity(FangDieNamenWorkshop.class).setup().get();
        GridView grid = workshop.findViewById(R.id.fangDieNamenWorkshopGridView);
        // One grid cell for each bought upgrade, in stored order, so position 1 is glasses2.
        assertEquals(3, grid.getAdapter().getCount());
        View glasses2 = grid.getAdapter().getView(1, null, grid);
        assertEquals("Infrarotbrille", ((TextView) glasses2.findViewById(R.id.fangDieNamenWorkshopItemName)).getText().toString());

        ((CheckBox) glasses2.findViewById(R.id.fangDienamenWorkshopItemCheckbox)).setChecked(true);
        // Checking Infrarotbrille switches off Gelbsichtbrille of the same group and saves at
        // once. boots1, in another group, stays enabled.
        assertEquals("[{'id':'glasses1','enabled':false},{'id':'glasses2','enabled':true},{'id':'boots1','enabled':true}]",
                prefs.getString("FangDieNamenBoughtUpgrades", ""));

        View boots = grid.getAdapter().getView(2, null, grid);
        // boots1 was enabled, so a click on its picture turns it off and saves the list.
        boots.findViewById(R.id.fangDieNamenWorkshopItemImage).performClick(); // the picture toggles it
        assertFalse(((CheckBox) boots.findViewById(R.id.fangDienamenWorkshopItemCheckbox)).isChecked());
        assertTrue(prefs.getString("FangDieNamenBoughtUpgrades", "").endsWith("{'id':'boots1','enabled':false}]"));

        // The info button opens a dialog whose message is the item's description.
        boots.findViewById(R.id.fangDieNamenWorkshopItemInfo).performClick();
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()
                .startsWith("Ohne Schuhe läuft es sich schlecht."));
    }

    /** Builds the game as FangDieNamenLauncher does and picks a gender on its first screen. */
    private void play(boolean male) {
        // The highscores are passed into the game the same way the launcher would pass them.
        runner = new GameRunner(new FangDieNamen(new FangDieNamenStats(), Stats.s.fangDieNamenHighscoreM.count,
                Stats.s.fangDieNamenHighscoreW.count), 1080, 1920);
        // One frame first, so the gender screen is drawn and its input processor is set before the
        // tap.
        runner.frames(1);
        if (male) {
            runner.tap(644, 804);
        } else {
            runner.tap(194, 804);
        }
        // The screen is read after the tap, because the gender choice replaces the first screen
        // with the game screen.
        screen = ((FangDieNamen) runner.getApplicationListener()).getScreen();
        runner.frames(1);
    }

    /**
     * Calls the screen's private spawn method and returns the last entry of the list, which
     * assumes that spawning appends the new item.
     */
    private <T> T spawn(String method, String list) {
        GameRunner.call(screen, method);
        List<T> items = GameRunner.field(screen, list);
        return items.get(items.size() - 1);
    }

    /** Puts a falling item just above the net, at the net's left edge plus dx. */
    private void aboveNet(Object item, float dx) {
        Group huber = GameRunner.field(screen, "huberGroup");
        // Values are passed as long to match the item's coordinates. y 312 is the height the tests
        // use for just above the net.
        GameRunner.set(item, "x", (long) (huber.getX() + 276 + dx));
        GameRunner.set(item, "y", 312L);
    }

    private int apples() {
        return GameRunner.field(screen, "appleCount");
    }

    @Test
    public void genderButtonsStartTheGameAndTheSemmelBoxIsSaved() {
        prefs.edit().putString("FangDieNamenBoughtUpgrades", "[{'id':'semmel1','enabled':true}]").commit();
        runner = new GameRunner(new FangDieNamen(new FangDieNamenStats(), 0, 0), 1080, 1920);
        runner.frames(1);
        // Tapping the box before choosing a gender stores the automatic-Semmel setting in prefs.
        runner.tap(200, 600); // the box
        runner.tap(194, 804); // female
        assertTrue(prefs.getBoolean("EatSemmelAutomatically", false));
        assertEquals(1, Stats.s.fangDieNamenLaunchedW.count);
        assertEquals(1, Stats.s.fangDieNamenLaunched.count);
        screen = ((FangDieNamen) runner.getApplicationListener()).getScreen();
        // false stands for the female game chosen by the tap at x 194.
        assertFalse(GameRunner.<Boolean>field(screen, "gender"));
        assertTrue(GameRunner.<Boolean>field(screen, "upgradeSemmel"));

        // A second game in the same test adds to the launch counters: overall launches go from 1
        // to 2.
        play(true);
        assertEquals(1, Stats.s.fangDieNamenLaunchedM.count);
        assertEquals(2, Stats.s.fangDieNamenLaunched.count);
    }

    @Test
    public void catchingNamesPaysGuldenAndWrongOrDroppedNamesCostApples() {
        prefs.edit().putInt("FangDieNamenGulden", 5).putString("FangDieNamenBoughtUpgrades",
                "[{'id':'apple2','enabled':true},{'id':'investment5','enabled':true}]").commit();
        play(true);
        // With apple2 enabled, the round starts with 2 apples.
        assertEquals(2, apples());
        Group huber = GameRunner.field(screen, "huberGroup");
        runner.press(270, 115); // walk left a bit
        runner.frames(10);
        runner.release(270, 115);
        // The expected value is 425 - 10 * 330 / 60 = 425 - 55 = 370: ten frames of 1/60 s at 330
        // units per second, within 0.5.
        assertEquals(425 - 10 * 330 / 60f, huber.getX(), 0.5);
        Object name = null;
        // Names fall in random genders, so names are spawned until a male one comes. Each pass
        // clears the list and keeps only the newest, so no earlier name can reach the net.
        for (int i = 0; name == null || !GameRunner.<Boolean>field(name, "gender"); i++) {
            name = spawn("spawnName", "names"); // until one of his gender falls
            GameRunner.<List<?>>field(screen, "names").clear();
            GameRunner.<List<Object>>field(screen, "names").add(name);
        }
        assertEquals(3, (int) GameRunner.<Integer>field(name, "value")); // golden with the investment
        aboveNet(name, 10);
        runner.frames(1);
        // 5 Gulden held before, plus the name's value of 3, gives 8, saved as soon as the name is
        // caught.
        assertEquals(8, prefs.getInt("FangDieNamenGulden", 0));
        assertEquals(1, Stats.s.fangDieNamenNamesGold.count);
        assertEquals(1, Stats.s.fangDieNamenNamesM.count);
        assertEquals(3, Stats.s.guldenTotalCollected.count);
        assertEquals(1, Stats.s.fangDieNamenHighscoreM.count);

        name = spawn("spawnName", "names");
        // A female name caught in the male game is wrong and costs one apple: 2 to 1.
        GameRunner.set(name, "gender", false); // a red one
        aboveNet(name, 10);
        runner.frames(1);
        assertEquals(1, apples());

        name = spawn("spawnName", "names");
        GameRunner.set(name, "gender", true); // dropped
        // 400 to the right of the net's edge misses it, and 25 frames let the name fall past,
        // which costs the last apple: 1 to 0.
        aboveNet(name, 400);
        runner.frames(25);
        assertEquals(0, apples());
        assertEquals(1, Stats.s.fangDieNamenNamesDroppedM.count);

        // A caught apple adds one back: 0 to 1.
        Object apple = spawn("spawnApple", "apples");
        aboveNet(apple, 10);
        runner.frames(1);
        assertEquals(1, apples());
        assertEquals(1, Stats.s.fangDieNamenApplesCollected.count);
    }

    @Test
    public void semmelnProtectGemsAreSavedAndTheGameEndsBelowZeroApples() {
        prefs.edit().putString("FangDieNamenBoughtUpgrades", "[{'id':'semmel1','enabled':true}]").commit();
        play(false);
        GameRunner.set(screen, "semmelSwing", 0f); // the semmel falls straight at x 508
        Group huber = GameRunner.field(screen, "huberGroup");
        // 508 - 276 - 10 puts the net's left edge 10 left of the Semmel, the same spot that
        // aboveNet gives with dx 10.
        huber.setX(508 - 276 - 10);
        Object semmel = spawn("spawnSemmel", "semmeln");
        GameRunner.set(semmel, "y", 312L);
        runner.frames(1);
        assertTrue(GameRunner.<Boolean>field(screen, "hasSemmelAvailable"));
        assertEquals(1, Stats.s.fangDieNamenSemmelnCollected.count);
        // A tap eats the collected Semmel; the box for eating it automatically was not ticked
        // here.
        runner.tap(540, 1000); // eat it
        assertTrue(GameRunner.<Boolean>field(screen, "isEatingSemmel"));

        Object name = spawn("spawnName", "names");
        GameRunner.set(name, "gender", true);
        aboveNet(name, 400);
        runner.frames(25);
        // This game started without apple upgrades at 0 apples. While he eats, a dropped name does
        // not take one.
        assertEquals("eating, he forgives a dropped name", 0, apples());

        Object gem = spawn("spawnGem", "gems");
        aboveNet(gem, 10);
        runner.frames(1);
        // A caught gem is written to prefs at once, not at the end of the round.
        assertEquals(1, prefs.getInt("FangDieNamenGems", 0));

        // Eating is stopped, so the next wrong name costs an apple. With 0 left, that drops the
        // count below zero and ends the game.
        GameRunner.set(screen, "isEatingSemmel", false);
        name = spawn("spawnName", "names");
        GameRunner.set(name, "gender", false);
        aboveNet(name, 10);
        runner.frames(2);
        assertTrue(GameRunner.<Boolean>field(screen, "isGameOver"));
        // On the game-over screen the collected names can be opened; BACK returns from them before
        // Next ends the app.
        runner.tap(370, 880); // show the collected names
        runner.frames(1);
        runner.key(Input.Keys.BACK); // back from the names
        runner.tap(660, 880); // Next
        runner.frames(1);
        assertFalse(runner.isRunning());
    }

    @Test
    public void backPausesAndYesEndsTheRound() throws InterruptedException {
        play(true);
        runner.key(Input.Keys.BACK);
        assertTrue(GameRunner.<Boolean>field(screen, "pause"));
        runner.tap(335, 835); // No
        // The return from pause is given 350 ms of real time before the frames that clear the
        // pause flag, since the frames advance only the game's own time.
        Thread.sleep(350);
        runner.frames(2);
        assertFalse(GameRunner.<Boolean>field(screen, "pause"));

        runner.key(Input.Keys.BACK);
        runner.tap(745, 835); // Yes
        // Yes ends the round at once, before any frame is rendered. Next on the game-over screen
        // then stops the application.
        assertTrue(GameRunner.<Boolean>field(screen, "isGameOver"));
        runner.frames(1);
        runner.tap(660, 880); // Next
        runner.frames(1);
        assertFalse(runner.isRunning());
    }
}
