/*
 * Shows which male and female names the player has unlocked, sorted alphabetically, each list
 * under a title counting unlocked against all known names. The full name catalogs come from the
 * JSON files read through JsonReader, and only their sizes are used here. The unlocked lists are
 * the JSON string arrays kept in the shared preferences under "namesM" and "namesW", the same keys
 * FangDieNamenSettings fills on first start. Nothing is written back, so the sorting only affects
 * this screen.
 */
package cyrero.huberapp.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;

import cyrero.huberapp.R;
import cyrero.huberapp.Tool.JsonReader;

public class FangDieNamenNamenListe extends AppCompatActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fang_die_namen_namen_liste);

        String namesMJsonRead = JsonReader.readJson(this, "names_male.json");
        ArrayList<String> namesMAll = new Gson().fromJson(namesMJsonRead, new TypeToken<ArrayList<String>>(){}.getType());

        String namesWJsonRead = JsonReader.readJson(this, "names_female.json");
        ArrayList<String> namesWAll = new Gson().fromJson(namesWJsonRead, new TypeToken<ArrayList<String>>(){}.getType());

        SharedPreferences prefs = getSharedPreferences("HuberAppPrefs", Context.MODE_PRIVATE);
        // The unlocked names are read from the same "HuberAppPrefs" file and keys that
        // FangDieNamenSettings seeds with one starting name each.
        ArrayList<String> namesMFound = new Gson().fromJson(prefs.getString("namesM", ""), new TypeToken<ArrayList<String>>(){}.getType());
        ArrayList<String> namesWFound = new Gson().fromJson(prefs.getString("namesW", ""), new TypeToken<ArrayList<String>>(){}.getType());

        TextView tvMTitle = findViewById(R.id.namesDisplayMTitle);
        TextView tvWTitle = findViewById(R.id.namesDisplayWTitle);
        TextView tvM = findViewById(R.id.namesDisplayM);
        TextView tvW = findViewById(R.id.namesDisplayW);

        // The counts come from the catalog sizes, so 3 unlocked of 120 male names gives "Männliche
        // Namen: 3/120:".
        tvMTitle.setText("Männliche Namen: " + namesMFound.size() + "/" + namesMAll.size() + ":");
        tvWTitle.setText("Weibliche Namen: " + namesWFound.size() + "/" + namesWAll.size() + ":");

        StringBuilder sb = new StringBuilder();
        // Sorting happens on the freshly parsed copies, so the stored order in preferences stays
        // unchanged.
        Collections.sort(namesMFound);
        Collections.sort(namesWFound);

        for (String name : namesMFound) {
            sb.append(name).append(", ");
        }
        // Each name gets ", " appended, and the last two characters are then cut off, so ["Anna",
        // "Bea"] becomes "Anna, Bea, " and then "Anna, Bea".
        String mres = sb.substring(0, sb.length() - 2);
        // A new builder is needed so the female list does not start with the male names.
        sb = new StringBuilder();
        for (String name : namesWFound) {
            sb.append(name).append(", ");
        }
        String wres = sb.substring(0, sb.length() - 2);
        tvM.setText(mres);
        tvW.setText(wres);
    }
}
