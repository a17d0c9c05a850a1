/*
 * Main menu activity: on each launch it adds one to the stored launch counter. When the build's
 * version code differs from the stored one, it shows the news dialog and resets the saved Fang die
 * Namen progress and name lists. It then makes sure both name lists exist in the preferences and
 * connects each menu button to its activity or popup. It also keeps the saying and location
 * counters on screen up to date. The location screen is started for a result so that its returned
 * text can refresh the counter here. All persistent state lives in the private preferences file
 * "HuberAppPrefs", which the stats object is built from.
 */
package cyrero.huberapp.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import cyrero.huberapp.BuildConfig;
import cyrero.huberapp.R;
import cyrero.huberapp.Tool.BerufZeiger;
import cyrero.huberapp.Tool.JsonReader;
import cyrero.huberapp.Tool.Ortung;
import cyrero.huberapp.Tool.SpruchZeiger;
import cyrero.huberapp.Tool.Stats.Stats;

public class Main extends AppCompatActivity {
    /**
     * Compared with the stored "VersionCode" preference to detect the first launch after an
     * install or update.
     */
    private int versionCode = BuildConfig.VERSION_CODE;

    SharedPreferences prefs;

    /**
     * Kept as a field because onActivityResult rewrites it with the text returned by the location
     * screen.
     */
    TextView textViewOrtungen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        prefs = getSharedPreferences("HuberAppPrefs", MODE_PRIVATE);
        // The object is not kept here; the following lines reach the counters through Stats.s, so
        // this construction has to come before any counter is touched.
        new Stats(prefs);
        Stats.s.appLaunched.count++;
        Stats.save();

        // A missing key yields 0, so a fresh install also counts as a version change and sees the
        // news dialog.
        int startedCode = prefs.getInt("VersionCode", 0);
        if (this.versionCode != startedCode) {
            showUpdateNewsDialog();
            prefs.edit().putInt("VersionCode", this.versionCode).apply();
            // A version change clears Fang die Namen upgrades, gulden and gems, and resets each
            // name list to its single default name.
            prefs.edit().putString("FangDieNamenBoughtUpgrades", "[]").apply();
            prefs.edit().putInt("FangDieNamenGulden", 0).apply();
            prefs.edit().putInt("FangDieNamenGems", 0).apply();
            prefs.edit().putString("namesM", "[\"Bernhard\"]").apply();
            prefs.edit().putString("namesW", "[\"Brigitte\"]").apply();
            // The overall gulden totals are rebased to what TetriHuber alone has spent and
            // collected, since the Fang die Namen amounts are zeroed right after.
            Stats.s.guldenTotalSpent.count = Stats.s.tetriHuberGuldenSpent.count;
            Stats.s.guldenTotalCollected.count = Stats.s.tetriHuberGuldenCollected.count;
            Stats.s.fangDieNamenGuldenCollected.count = 0;
            Stats.s.fangDieNamenGuldenSpent.count = 0;
            Stats.save();
        }

        // make sure both name lists exist

        ArrayList<String> namesList = new Gson().fromJson(prefs.getString("namesM", ""), new TypeToken<ArrayList<String>>() {
        }.getType());
        // An absent key gives an empty string, which Gson turns into null; only then is the list
        // seeded with its default name and written back.
        if (namesList == null) {
            namesList = new ArrayList<String>();
            namesList.add("Bernhard");
            prefs.edit().putString("namesM", new Gson().toJson(namesList)).apply();
        }
        namesList = new Gson().fromJson(prefs.getString("namesW", ""), new TypeToken<ArrayList<String>>() {
        }.getType());
        if (namesList == null) {
            namesList = new ArrayList<String>();
            namesList.add("Brigitte");
            prefs.edit().putString("namesW", new Gson().toJson(namesList)).apply();
        }

        // Tapping the version news text reopens the same paged dialog that a version change shows.
        TextView textViewVersionNews = findViewById(R.id.textViewVersionNews);
        textViewVersionNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUpdateNewsDialog();
            }
        });

        //buttons

        Button nachfahrenButton = findViewById(R.id.mainButtonNachfahren);
        nachfahrenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nachfahrenIntent = new Intent(Main.this, Nachfahre.class);
                startActivity(nachfahrenIntent);
            }
        });

        Button spruchButton = findViewById(R.id.mainButtonSpruch);
        final TextView textViewSpruchCounter = findViewById(R.id.mainTextSpruchCounter);
        // Created once and captured by the click listener, so the counter label and the shown
        // sayings come from the same object.
        final SpruchZeiger spruchZeiger = new SpruchZeiger(this);
        textViewSpruchCounter.setText(spruchZeiger.getNumFound());
        spruchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spruchZeiger.showSpruch();
                // The found count is read again after each shown saying so the label follows it.
                textViewSpruchCounter.setText(spruchZeiger.getNumFound());
                Stats.s.spruchAngezeigt.count++;
                Stats.save();
            }
        });

        Button berufButton = findViewById(R.id.mainButtonBeruf);
        berufButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BerufZeiger.zeigeBeruf(Main.this);
                Stats.s.berufeGesehen.count++;
                Stats.save();
            }
        });

        Button spieleButton = findViewById(R.id.mainButtonSpiele);
        spieleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent spieleIntent = new Intent(Main.this, Games.class);
                startActivity(spieleIntent);
            }
        });

        Button ortungButton = findViewById(R.id.mainButtonOrtung);
        textViewOrtungen = findViewById(R.id.mainTextOrtungCounter);
        ArrayList<Ortung> ortungen = new Gson().fromJson(JsonReader.readJson(Main.this, "ortungen.json"), new TypeToken<ArrayList<Ortung>>() {
        }.getType());
        // A missing "Ortungen" key parses to null, which is treated as no location seen yet.
        ArrayList<Integer> gezeigteOrtungen = new Gson().fromJson(prefs.getString("Ortungen", ""), new TypeToken<ArrayList<Integer>>() {
        }.getType());
        if (gezeigteOrtungen == null)
            gezeigteOrtungen = new ArrayList<Integer>();
        // Shown as seen/total, e.g. 3 seen of 20 listed gives "3/20 Orte erkundet".
        textViewOrtungen.setText(gezeigteOrtungen.size() + "/" + ortungen.size() + " Orte erkundet");
        ortungButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Stats.s.ortungen.count++;
                Stats.save();
                Intent ortungIntent = new Intent(Main.this, OrtungenMap.class);
                // Request code 23 is matched in onActivityResult to pick up the updated counter
                // text.
                startActivityForResult(ortungIntent, 23);
            }
        });

        Button statsButton = findViewById(R.id.mainButtonStatistik);
        statsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Stats.s.statistikOpened.count++;
                Stats.save();
                Intent statsIntent = new Intent(Main.this, StatsDisplay.class);
                startActivity(statsIntent);
            }
        });

    }

    /**
     * Takes the "ortungsText" extra that the location screen puts into its result and shows it as
     * the new counter.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch(requestCode) {
            case 23:
                String text = intent.getStringExtra("ortungsText");
                textViewOrtungen.setText(text);
                break;
        }

    }

    /**
     * Index of the news page currently shown; a field so the dialog's button listeners can change
     * it.
     */
    int versionInfoID;

    /**
     * Shows the asset versionInfo.txt as pages split at each "#". If the asset can't be read, the
     * content stays empty and a single empty page is shown.
     */
    private void showUpdateNewsDialog() {
        String[] versionInfo;
        String content = "";
        try {
            InputStream is = getAssets().open("versionInfo.txt");
            // available() is taken as the whole asset size, and one read() is used to fill the
            // buffer.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            content = new String(buffer);
        } catch (IOException ex) {

        }
        versionInfo = content.split("#");
        // Paging starts at the last segment of the file.
        versionInfoID = versionInfo.length-1;
        // The builder listeners are empty; they only make the three buttons exist, and the paging
        // behaviour is attached after show().
        final AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("Jetzt neu in der HuberApp:")
                .setMessage(versionInfo[versionInfoID])
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setNeutralButton("Zurück", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setNegativeButton("Vor", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();

        // getButton returns the buttons only once the dialog is shown; replacing their view
        // listener keeps the dialog open while paging.
        Button b = alert.getButton(AlertDialog.BUTTON_NEUTRAL);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "Zurück" steps to the earlier segment and stops at index 0.
                if ((versionInfoID-1)>=0) {
                    versionInfoID--;
                    alert.setMessage(versionInfo[versionInfoID]);
                }
            }
        });
        Button b1 = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "Vor" steps to the later segment and stops at the last one; with three segments
                // the index stays within 0 to 2.
                if ((versionInfoID+1)<versionInfo.length) {
                    versionInfoID++;
                    alert.setMessage(versionInfo[versionInfoID]);
                }
            }
        });
    }
}
