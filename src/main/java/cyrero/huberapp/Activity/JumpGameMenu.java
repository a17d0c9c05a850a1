/*
 * Lets the player unlock male and female names one at a time. The full lists come from
 * names_male.json and names_female.json, and the unlocked ones are stored in preferences under
 * namesM and namesW. Each button adds one random name not yet unlocked and saves the updated list
 * at once. Stored lists use single quotes where JSON uses double quotes, so quotes are converted
 * on both read and write.
 */
package cyrero.huberapp.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Random;

import cyrero.huberapp.R;
import cyrero.huberapp.Tool.JsonReader;

public class JumpGameMenu extends AppCompatActivity {
    ArrayList<String> namesW;
    ArrayList<String> namesWFound;
    ArrayList<String> namesM;
    ArrayList<String> namesMFound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jump_game_menu);

        final SharedPreferences prefs = getSharedPreferences("HuberAppPrefs", MODE_PRIVATE);

        // A missing key gives an empty string, which Gson parses to null, so the list then starts
        // with one default name.
        String nameString = prefs.getString("namesM", "").replace("'","\"");
        namesMFound = new Gson().fromJson(nameString, new TypeToken<ArrayList<String>>() {
        }.getType());
        if (namesMFound == null) {
            namesMFound = new ArrayList<>();
            // The default is not written back until a button adds a name.
            namesMFound.add("Christian");
        }

        nameString = prefs.getString("namesW", "").replace("'","\"");
        namesWFound = new Gson().fromJson(nameString, new TypeToken<ArrayList<String>>() {
        }.getType());
        if (namesWFound == null) {
            namesWFound = new ArrayList<>();
            namesWFound.add("Brigitte");
        }
        String JSONString = JsonReader.readJson(this, "names_male.json");
        namesM = new Gson().fromJson(JSONString, new TypeToken<ArrayList<String>>() {
        }.getType());

        JSONString = JsonReader.readJson(this, "names_female.json");
        namesW = new Gson().fromJson(JSONString, new TypeToken<ArrayList<String>>() {
        }.getType());

        Button mButton = findViewById(R.id.jumpGameMenuIncreaseM);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns once every name is unlocked; without this the loop below would never
                // find a new name and would spin forever.
                if (namesMFound.containsAll(namesM)) {
                    return;
                }
                boolean allreadyFound;
                String selected;

                // Draws random indices until one is not already unlocked, so each click adds
                // exactly one new name.
                do {
                    allreadyFound = false;
                    int index = new Random().nextInt(namesM.size());
                    selected = namesM.get(index);
                    for (String n : namesMFound) {
                        if (selected.equals(n)) {
                            allreadyFound = true;
                        }
                    }
                } while (allreadyFound);
                namesMFound.add(selected);

                // Swaps double quotes for single quotes, the stored form that onCreate converts
                // back before parsing.
                String jsonString = new Gson().toJson(namesMFound).replace("\"","'");
                prefs.edit().putString("namesM", jsonString).apply();
            }
        });

        Button wButton = findViewById(R.id.jumpGameMenuIncreaseW);
        wButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the male button, on the female lists and the namesW key.
                if (namesWFound.containsAll(namesW)) {
                    return;
                }
                boolean allreadyFound;
                String selected;
                do {
                    allreadyFound = false;
                    int index = new Random().nextInt(namesW.size());
                    selected = namesW.get(index);
                    for (String n : namesWFound) {
                        if (selected.equals(n)) {
                            allreadyFound = true;
                        }
                    }
                } while (allreadyFound);
                namesWFound.add(selected);

                String jsonString = new Gson().toJson(namesWFound).replace("\"","'");
                prefs.edit().putString("namesW", jsonString).apply();
            }
        });
    }
}
