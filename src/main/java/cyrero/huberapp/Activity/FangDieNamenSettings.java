/*
 * Entry screen of the name game. It loads the unlocked male and female name lists from shared
 * preferences, seeding each with one starting name on first use, and shows how many of the bundled
 * catalog names are unlocked. Its buttons open the shop, the workshop, the game launcher and the
 * name list. Gulden and the two highscores are refreshed in onResume, so values changed on those
 * screens show up when the player comes back here.
 */
package cyrero.huberapp.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import cyrero.huberapp.GameStarter.FangDieNamenLauncher;
import cyrero.huberapp.R;
import cyrero.huberapp.Tool.JsonReader;
import cyrero.huberapp.Tool.Stats.Stats;

public class FangDieNamenSettings extends AppCompatActivity {

    /**
     * Kept as a field because onResume reads the gulden count from it after onCreate has run.
     */
    SharedPreferences prefs;
    TextView textViewGulden, textViewHighscoreM, textViewHighscoreW;
    /**
     * Lists stay null until onCreate parses them or seeds them with the default name.
     */
    ArrayList<String> namesMFound, namesWFound;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fang_die_namen_settings);

        prefs = getSharedPreferences("HuberAppPrefs", Context.MODE_PRIVATE);
        // Lists are stored with single quotes in place of double quotes, so they are swapped back
        // before Gson parses them.
        String namesMString = prefs.getString("namesM", "").replace("'", "\"");
        namesMFound = new Gson().fromJson(namesMString, new TypeToken<ArrayList<String>>(){}.getType());
        // Seeding one name per list means the counters start at 1 and later screens find a list
        // under the key.
        if (namesMFound == null) { //Die Liste wurde noch nicht verwendet, also ist kein Json geladen und es gibt noch keine Namen gespeichert
            namesMFound = new ArrayList<>();
            namesMFound.add("Christian");

            // The same quote swap in reverse keeps the stored format consistent with what is read
            // back above.
            String namesM = new Gson().toJson(namesMFound).replace("\"", "'");
            prefs.edit().putString("namesM", namesM).apply();
        }

        String namesWString = prefs.getString("namesW", "").replace("'", "\"");
        namesWFound = new Gson().fromJson(namesWString, new TypeToken<ArrayList<String>>(){}.getType());
        // Same first-use seeding for the female list, with its own starting name.
        if (namesWFound == null) {
            namesWFound = new ArrayList<>();
            namesWFound.add("Brigitte");

            String namesW = new Gson().toJson(namesWFound).replace("\"", "'");
            prefs.edit().putString("namesW", namesW).apply();
        }

        String namesMJsonRead = JsonReader.readJson(this, "names_male.json");
        ArrayList<String> namesMAll = new Gson().fromJson(namesMJsonRead, new TypeToken<ArrayList<String>>(){}.getType());

        String namesWJsonRead = JsonReader.readJson(this, "names_female.json");
        ArrayList<String> namesWAll = new Gson().fromJson(namesWJsonRead, new TypeToken<ArrayList<String>>(){}.getType());

        TextView tv = findViewById(R.id.fangDieNamenUnlockedMText);
        // Counts compare unlocked names with the catalog, e.g. 1 unlocked out of 120 gives "1 /
        // 120 männliche Namen freigeschaltet".
        tv.setText(namesMFound.size() + " / " + namesMAll.size() + " männliche Namen freigeschaltet");

        tv = findViewById(R.id.fangDieNamenUnlockedWText);
        tv.setText(namesWFound.size() + " / " + namesWAll.size() + " weibliche Namen freigeschaltet");

        Button btn = findViewById(R.id.fangDieNamenButtonShop);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(FangDieNamenSettings.this, FangDieNamenShop.class));
            }
        });

        btn = findViewById(R.id.fangDieNamenButtonWorkshop);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(FangDieNamenSettings.this, FangDieNamenWorkshop.class));
            }
        });

        btn = findViewById(R.id.fangDieNamenButtonGo);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(FangDieNamenSettings.this, FangDieNamenLauncher.class));
            }
        });

        btn = findViewById(R.id.fangDieNamenShowNames);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The view counter is bumped and saved before the list screen starts, so each tap
                // counts once even if the list screen fails to open.
                Stats.s.fangDieNamenNamenListe.count++;
                Stats.save();
                startActivity(new Intent(FangDieNamenSettings.this, FangDieNamenNamenListe.class));
            }
        });

        // These views are only looked up here; their text is set in onResume, which runs after
        // onCreate.
        textViewGulden = findViewById(R.id.fangDieNamenGuldenText);
        textViewHighscoreM = findViewById(R.id.fangDieNamenHighscoreMText);
        textViewHighscoreW = findViewById(R.id.fangDieNamenHighscoreWText);
    }

    @Override
    protected void onResume() {
        // Runs on first display and again whenever the player returns from the shop, workshop or
        // game, so gulden spent or earned there and new highscores show up without recreating the
        // screen.
        super.onResume();

        textViewGulden.setText("Gulden: " + prefs.getInt("FangDieNamenGulden", 0));
        textViewHighscoreM.setText("Längster berechneter männlicher Name: " + Stats.s.fangDieNamenHighscoreM.count);
        textViewHighscoreW.setText("Längster berechneter weiblicher Name: " + Stats.s.fangDieNamenHighscoreW.count);
    }
}
