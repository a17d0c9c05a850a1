/*
 * Starts Main once on empty preferences and checks its first screen: both counters at zero, the
 * news dialog open on version 38.0, and that version code already stored.
 */
package cyrero.huberapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cyrero.huberapp.Activity.Main;

/** The app's start: Main as Android's launcher starts it. README's start command runs this. */
@RunWith(RobolectricTestRunner.class)
public class MainStartTest {

    @Test
    public void mainShowsCountersAndNews() {
        // setup() takes Main through create, start and resume, so the dialog and the stored code
        // exist when checked.
        Main main = Robolectric.buildActivity(Main.class).setup().get();

        assertEquals("Über 0/5 Sprüche gelacht", ((TextView) main.findViewById(R.id.mainTextSpruchCounter)).getText().toString());
        assertEquals("0/4 Orte erkundet", ((TextView) main.findViewById(R.id.mainTextOrtungCounter)).getText().toString());
        AlertDialog news = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(news.isShowing());
        TextView message = news.findViewById(android.R.id.message);
        assertTrue(message.getText().toString().startsWith("Version 38.0"));
        assertEquals(38, RuntimeEnvironment.getApplication()
                .getSharedPreferences("HuberAppPrefs", Context.MODE_PRIVATE).getInt("VersionCode", 0));
    }
}
