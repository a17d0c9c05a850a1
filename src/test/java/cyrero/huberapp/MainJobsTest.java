/*
 * Drives Main's screen under Robolectric, starting the activity fresh in each test and pressing
 * its buttons the way a user would. It then checks the dialogs, follow-up screens, "HuberAppPrefs"
 * values and Stats counters that the clicks leave behind. Screens opened from Main are reached by
 * reading the intent Main started and building that activity from it, so extras pass through
 * unchanged. Random results, such as sayings, job titles and names, are checked against the JSON
 * assets or a pattern rather than a fixed value, and loops repeat a click many times to cover the
 * random choices.
 */
package cyrero.huberapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cyrero.huberapp.Activity.JumpGameMenu;
import cyrero.huberapp.Activity.Main;
import cyrero.huberapp.Activity.Nachfahre;
import cyrero.huberapp.Activity.StatsDisplay;
import cyrero.huberapp.Dialog.NachfahrenDialog;
import cyrero.huberapp.Tool.Stats.Stats;

/** The Main screen's jobs, each through Main's own buttons. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {
    /**
     * Preferences that the tests seed before starting an activity and inspect afterwards; the
     * assertions only hold if Main reads and writes this same file.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Uses the same file name and mode as the values asserted below, so edits made here are
        // what Main finds on start.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("HuberAppPrefs", Context.MODE_PRIVATE);
    }

    private Main startMain() {
        // setup() runs create, start and resume, so Main's start-up work, including the news
        // dialog and the first stats save, is done before the test touches it.
        return Robolectric.buildActivity(Main.class).setup().get();
    }

    /**
     * Checks that the last click started the expected screen, then builds that screen from the
     * very intent that was fired so its extras arrive as in the app; throws if nothing was
     * started.
     */
    private <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Looks the view up inside the dialog's content; a wrong id fails with a NullPointerException
     * or a ClassCastException.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Reads a bundled JSON asset through the app's JsonReader and parses it as a string list,
     * giving the full set that random picks are checked against.
     */
    private static List<String> asset(String name) {
        return new Gson().fromJson(cyrero.huberapp.Tool.JsonReader.readJson(RuntimeEnvironment.getApplication(), name),
                new TypeToken<ArrayList<String>>() {}.getType());
    }

    /**
     * Seeds stored version 37, one below the 38 the test expects afterwards, plus some game
     * progress, so starting Main counts as an update: the news dialog opens on the newest entry,
     * and the resets checked below are written.
     */
    @Test
    public void newsDialogStepsThroughEntriesAndResetsOnNewVersion() {
        prefs.edit().putInt("VersionCode", 37).putInt("FangDieNamenGulden", 500).putInt("FangDieNamenGems", 3)
                .putString("namesM", "['Bernhard','Anton']").putString("FangDieNamenBoughtUpgrades", "[{'id':'boots1','enabled':true}]").commit();
        Main main = startMain();

        AlertDialog news = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(text(news, android.R.id.message).startsWith("Version 38.0"));
        news.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // Vor: already the newest
        assertTrue(text(news, android.R.id.message).startsWith("Version 38.0"));
        news.getButton(AlertDialog.BUTTON_NEUTRAL).performClick(); // Zurück
        assertTrue(text(news, android.R.id.message).startsWith("Version 37.0"));
        // Traced from 37.0, this step reaches 36.0 and the next one finds no older entry.
        news.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        news.getButton(AlertDialog.BUTTON_NEUTRAL).performClick(); // stays at the oldest
        assertTrue(text(news, android.R.id.message).startsWith("Version 36.0"));
        news.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(text(news, android.R.id.message).startsWith("Version 37.0"));
        news.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dismissal runs through the main looper, so isShowing only turns false after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(news.isShowing());

        // The stored version moves to 38, and the gold, gems and bought upgrades are cleared. Each
        // name list goes back to one default. The seeded values used single quotes while the reset
        // writes double quotes, so these are exact string comparisons.
        assertEquals(38, prefs.getInt("VersionCode", 0));
        assertEquals(0, prefs.getInt("FangDieNamenGulden", -1));
        assertEquals(0, prefs.getInt("FangDieNamenGems", -1));
        assertEquals("[]", prefs.getString("FangDieNamenBoughtUpgrades", null));
        assertEquals("[\"Bernhard\"]", prefs.getString("namesM", null));
        assertEquals("[\"Brigitte\"]", prefs.getString("namesW", null));

        // The version text reopens the news on demand, as a new dialog object rather than the
        // closed one.
        main.findViewById(R.id.textViewVersionNews).performClick();
        assertTrue(ShadowDialog.getLatestDialog() != news && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void statsAreSavedAndReadBackOnTheNextStart() {
        // The first start saves Stats to prefs in a single-quoted JSON form, with the launch
        // counter at 1.
        startMain();
        assertTrue(prefs.getString("HuberAppStats", "").contains("'count':1"));
        // Clears the dialog record so that a dialog from the first start cannot satisfy the null
        // check below.
        ShadowDialog.reset();
        // The second start reads the saved counter back and adds one, giving 2. The first start
        // already stored the version, so no news dialog appears.
        startMain();
        assertEquals(2, Stats.s.appLaunched.count);
        assertNull("no news without a new version", ShadowDialog.getLatestDialog());
    }

    @Test
    public void nachfahrenGivesNamesForEachNumberAndGender() {
        Main main = startMain();
        main.findViewById(R.id.mainButtonNachfahren).performClick();
        Nachfahre nachfahre = follow(main, Nachfahre.class);
        EditText input = nachfahre.findViewById(R.id.nachfahrenNameInput);
        Button berechnen = nachfahre.findViewById(R.id.nachfahrenButtonBerechnen);
        // Reset so that only dialogs from the Berechnen button count in the checks that follow.
        ShadowDialog.reset();

        berechnen.performClick(); // empty field: nothing happens
        assertNull(ShadowDialog.getLatestDialog());

        // Male by default: for 3, the first name and the surname each appear three times, and the
        // title names the number and the gender.
        input.setText("3");
        berechnen.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Der 3. männliche Nachfahre von Bernhard Lechner wird heißen:", text(dialog, R.id.nachfahrenDialogTite));
        assertEquals("Bernhard Bernhard Bernhard Lechner Lechner Lechner", text(dialog, R.id.nachfahrenDialogMessage));
        dialog.findViewById(R.id.nachfahrenDialogButtonOk).performClick();
        // Lets OK's dismissal run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        // One tap switches to female, and the button's drawable is replaced by the female
        // resource.
        ImageButton genderButton = nachfahre.findViewById(R.id.nachfahrenButtonGender);
        genderButton.performClick();
        assertEquals(R.drawable.gender_select_w, shadowOf(genderButton.getDrawable()).getCreatedFromResId());
        ((CheckBox) nachfahre.findViewById(R.id.nachfahrenCheckBox)).setChecked(true);
        // With the check box ticked just above, a female result for 2 has four words: the first
        // two come from names_female.json and the last is Lechner; the third word is not checked.
        input.setText("2");
        berechnen.performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("Der 2. weibliche Nachfahre von Bernhard Lechner wird heißen:", text(dialog, R.id.nachfahrenDialogTite));
        String[] words = text(dialog, R.id.nachfahrenDialogMessage).split(" ");
        assertEquals(4, words.length);
        assertTrue(asset("names_female.json").containsAll(Arrays.asList(words[0], words[1])));
        assertEquals("Lechner", words[3]);

        // Reset again, so the null check sees only what "-" produces.
        ShadowDialog.reset();
        input.setText("-"); // not yet a number: nothing happens
        berechnen.performClick();
        assertNull(ShadowDialog.getLatestDialog());
        input.setText("123456789012"); // more digits than an int holds: the field keeps four
        berechnen.performClick();
        assertEquals("Der 1234. weibliche Nachfahre von Bernhard Lechner wird heißen:",
                text(ShadowDialog.getLatestDialog(), R.id.nachfahrenDialogTite));

        // Zero and negative numbers give fixed texts instead of a name list. The negative text
        // follows the current gender: female here, then male after the next tap.
        input.setText("0");
        berechnen.performClick();
        assertEquals("Der 0. Nachfahre von Bernhard Lechner ist Bernhard Lechner selbst!",
                text(ShadowDialog.getLatestDialog(), R.id.nachfahrenDialogMessage));
        input.setText("-4");
        berechnen.performClick();
        assertEquals("Diese Vorfahrin von Bernhard Lechner ist eine namenlose Heldin gewesen.",
                text(ShadowDialog.getLatestDialog(), R.id.nachfahrenDialogMessage));
        genderButton.performClick();
        berechnen.performClick();
        assertEquals("Dieser Vorfahre von Bernhard Lechner ist ein namenloser Held gewesen.",
                text(ShadowDialog.getLatestDialog(), R.id.nachfahrenDialogMessage));

        // Worked totals: one male result (3) and two female results (2 and 1234), and
        // nachfahrenLength sums their numbers, 3 + 2 + 1234 = 1239. The two "-4" inputs count as
        // ancestors, and 0 adds to none of these four counters.
        assertEquals(1, Stats.s.nachfahreBerechnetM.count);
        assertEquals(2, Stats.s.nachfahreBerechnetW.count);
        assertEquals(1239, Stats.s.nachfahrenLength.count);
        assertEquals(2, Stats.s.vorfahreBerechnet.count);
    }

    @Test
    public void spruchButtonShowsSayingsAndCountsThem() {
        Main main = startMain();
        TextView counter = main.findViewById(R.id.mainTextSpruchCounter);
        // Full list of sayings; its size is the 5 in the counter text.
        List<String> sprueche = asset("sprueche.json");

        main.findViewById(R.id.mainButtonSpruch).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Max Mustermanns momentaner Lieblingsspruch lautet:", text(dialog, R.id.dialog_title_bold));
        assertTrue(sprueche.contains(text(dialog, android.R.id.message)));
        // The counter and the stored "Sprüche" list both change on the first saying. The list
        // holds indices into sprueche.json, so its first entry must be the index of the shown
        // text.
        assertEquals("Über 1/5 Sprüche gelacht", counter.getText().toString());
        ArrayList<Integer> shown = new Gson().fromJson(prefs.getString("Sprüche", null), new TypeToken<ArrayList<Integer>>() {}.getType());
        assertEquals(sprueche.indexOf(text(dialog, android.R.id.message)), (int) shown.get(0));

        // Sixty more random clicks are expected to bring up all five sayings, and repeats add no
        // index. The list ends holding each index once, in ascending order, while the stat counts
        // every click, 1 + 60 = 61.
        for (int i = 0; i < 60; i++) {
            main.findViewById(R.id.mainButtonSpruch).performClick();
        }
        assertEquals("Über 5/5 Sprüche gelacht", counter.getText().toString());
        shown = new Gson().fromJson(prefs.getString("Sprüche", null), new TypeToken<ArrayList<Integer>>() {}.getType());
        assertEquals(Arrays.asList(0, 1, 2, 3, 4), shown);
        assertEquals(61, Stats.s.spruchAngezeigt.count);
    }

    @Test
    public void berufButtonJoinsAJobTitle() {
        Main main = startMain();
        // The title is built from random parts, so thirty draws are checked against one pattern.
        for (int i = 0; i < 30; i++) {
            main.findViewById(R.id.mainButtonBeruf).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("Max Mustermanns späterer Beruf wird einmal sein:", text(dialog, R.id.dialog_title_bold));
            String beruf = text(dialog, android.R.id.message);
            // With a prefix, the ending agrees with the noun: masculine nouns take "r "
            // (Bayerischer Holzfäller) and feminine ones only a space (Erste Försterin). Without a
            // prefix the noun stands alone. A preposition and a place follow.
            assertTrue(beruf, beruf.matches("(Oberste|Staatliche|Bayerische|Erste)?(r Baumpfleger|r Holzfäller| Försterin| Apfelbäuerin|Baumpfleger|Holzfäller|Försterin|Apfelbäuerin) (im|auf|in) .*"));
            // Covers the case with no prefix: leaving the prefix out must not leave a leading or
            // doubled space.
            assertFalse(beruf, beruf.startsWith(" ") || beruf.contains("  "));
        }
        assertEquals(30, Stats.s.berufeGesehen.count);
    }

    @Test
    public void statistikListsEveryStatWithSumAndDeviation() {
        Main main = startMain();
        main.findViewById(R.id.mainButtonStatistik).performClick();
        StatsDisplay display = follow(main, StatsDisplay.class);
        ListView list = display.findViewById(R.id.statsListView);
        // One row per stat, plus two closing rows for the sum and the standard deviation.
        int count = list.getAdapter().getCount();
        assertEquals(Stats.s.getStats().size() + 2, count);

        String first = ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.statRowName)).getText().toString();
        // Stats keep their own order with app launches first, and only this one start has been
        // counted.
        assertEquals("Die HuberApp gestartet: 1", first);
        // The second-to-last row holds the sum of all counters.
        String sum = ((TextView) list.getAdapter().getView(count - 2, null, list).findViewById(R.id.statRowName)).getText().toString();
        assertEquals("Summe: 2", sum); // appLaunched and statistikOpened
        String deviation = ((TextView) list.getAdapter().getView(count - 1, null, list).findViewById(R.id.statRowName)).getText().toString();
        double n = Stats.s.getStats().size(); // over the stats alone, not their sum
        double avg = 2 / n;
        // Population deviation with two stats at 1 and the rest at 0. Worked with n = 20: the
        // average is 0.1, the variance is (2·0.81 + 18·0.01)/20 = 0.09 and the deviation is 0.3.
        // The row shows the value rounded to five decimals.
        double expected = Math.sqrt((2 * Math.pow(1 - avg, 2) + (n - 2) * avg * avg) / n);
        assertEquals("Standardabweichung: " + Math.round(expected * 100000) / 100000.0, deviation);
    }

    @Test
    public void jumpGameMenuAddsNotYetFoundNames() {
        startMain();
        // The menu is built directly from an intent rather than through Main's buttons.
        JumpGameMenu menu = Robolectric.buildActivity(JumpGameMenu.class,
                new Intent(RuntimeEnvironment.getApplication(), JumpGameMenu.class)).setup().get();
        // Two male taps and one female tap, each adding one name not yet in its list.
        menu.findViewById(R.id.jumpGameMenuIncreaseM).performClick();
        menu.findViewById(R.id.jumpGameMenuIncreaseM).performClick();
        menu.findViewById(R.id.jumpGameMenuIncreaseW).performClick();

        // Single quotes are turned into double ones before parsing, so either quote style in the
        // stored value parses the same.
        ArrayList<String> namesM = new Gson().fromJson(prefs.getString("namesM", "").replace("'", "\""), new TypeToken<ArrayList<String>>() {}.getType());
        // Main's default name stays first, followed by two new names with no duplicates.
        assertEquals(3, namesM.size());
        assertEquals("Bernhard", namesM.get(0));
        assertEquals(3, namesM.stream().distinct().count());
        assertTrue(asset("names_male.json").containsAll(namesM));
        ArrayList<String> namesW = new Gson().fromJson(prefs.getString("namesW", "").replace("'", "\""), new TypeToken<ArrayList<String>>() {}.getType());
        assertEquals(2, namesW.size());
        assertTrue(asset("names_female.json").containsAll(namesW));

        // Fills both lists with every asset name, the male list single-quoted and the female list
        // in Gson's double-quoted form. The menu is then rebuilt so it reads these values.
        String all = new Gson().toJson(asset("names_male.json")).replace("\"", "'");
        prefs.edit().putString("namesM", all).putString("namesW", new Gson().toJson(asset("names_female.json"))).commit();
        menu = Robolectric.buildActivity(JumpGameMenu.class,
                new Intent(RuntimeEnvironment.getApplication(), JumpGameMenu.class)).setup().get();
        menu.findViewById(R.id.jumpGameMenuIncreaseM).performClick(); // every name found: nothing to add
        menu.findViewById(R.id.jumpGameMenuIncreaseW).performClick();
        // Compared as an exact string, so the list must not even be rewritten in the other quote
        // style.
        assertEquals(all, prefs.getString("namesM", ""));
    }

    @Test
    public void nachfahrenDialogShowsItsTextAndOkDismissesIt() {
        // A bare FragmentActivity hosts the dialog fragment, independent of the Nachfahre screen.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NachfahrenDialog dialog = new NachfahrenDialog();
        dialog.setTitle("Titel");
        dialog.setMessage("Nachricht");
        // show commits a fragment transaction, which only runs once the main looper is idled.
        dialog.show(host.getSupportFragmentManager(), "nachfahren");
        shadowOf(Looper.getMainLooper()).idle();

        View view = dialog.getView();
        assertEquals("Titel", ((TextView) view.findViewById(R.id.nachfahrenDialogTite)).getText().toString());
        assertEquals("Nachricht", ((TextView) view.findViewById(R.id.nachfahrenDialogMessage)).getText().toString());
        view.findViewById(R.id.nachfahrenDialogButtonOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After OK the fragment is removed from the manager, so its tag no longer resolves.
        assertNull(host.getSupportFragmentManager().findFragmentByTag("nachfahren"));
    }
}
