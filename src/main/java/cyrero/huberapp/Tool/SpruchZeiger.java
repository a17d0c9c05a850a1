/*
 * Shows a random saying from the asset sprueche.json in a dialog. It remembers which indices were
 * shown as a JSON int array under the key "Sprüche" in the HuberAppPrefs preferences. showSpruch
 * reads this list, prefers unseen indices, adds the new one, then sorts and saves the list.
 * getNumFound only reads the list to report how many have been seen out of the total.
 */
package cyrero.huberapp.Tool;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import cyrero.huberapp.R;

public class SpruchZeiger {

    private Context context;
    private SharedPreferences prefs;

    public SpruchZeiger(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("HuberAppPrefs", Context.MODE_PRIVATE);
    }

    public void showSpruch() {
        // Sprüche die bereits angezeigt wurden
        String speicher = prefs.getString("Sprüche", "");
        // Before anything is stored, the default empty string parses to null with Gson, so the
        // first call goes through the null branch.
        ArrayList<Integer> sprAlt = new Gson().fromJson(speicher, new TypeToken<ArrayList<Integer>>(){}.getType());

        // Liste aller Sprüche auslesen
        String jsonString = JsonReader.readJson(context, "sprueche.json");
        ArrayList<String> sprueche = new Gson().fromJson(jsonString, new TypeToken<ArrayList<String>>(){}.getType());

        // Zufälligen Spruch wählen, bevorzugt einen noch nicht angezeigten
        Random random = new Random();

        int randomIndex = 0;
        // First run: any index is accepted, and it starts the seen list.
        if (sprAlt==null) {
            randomIndex = random.nextInt(sprueche.size());
            sprAlt = new ArrayList<>();
            sprAlt.add(randomIndex);
        } else {
            // While unseen sayings remain, it keeps drawing. An unseen index is added and used.
            // After each seen index there is a 3 in 10 chance (nextInt gives 7, 8 or 9) to stop
            // and reuse that index, so the loop always ends and repeats stay possible. For
            // example, with 1 of 10 seen, most first draws are unseen and return at once.
            if (sprAlt.size()<sprueche.size()) {
                boolean isAltSpr = false;
                while (true) {
                    randomIndex = random.nextInt(sprueche.size());

                    isAltSpr = false;
                    // Only indices that are not already in the list are added, so the list never
                    // holds duplicates.
                    for (int i : sprAlt) if (i==randomIndex) isAltSpr=true;

                    if (!isAltSpr) {
                        sprAlt.add(randomIndex);
                        break;
                    }

                    if (random.nextInt(10)>6) {
                        break;
                    }
                }
            } else {
                // All sayings have been seen, so any index is used and the list stays unchanged.
                randomIndex = random.nextInt(sprueche.size());
            }
        }
        String spruch = sprueche.get(randomIndex);


        // Dialog anzeigen
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customTitle = inflater.inflate(R.layout.dialog_title_bold, null);

        TextView titleTextView = customTitle.findViewById(R.id.dialog_title_bold);
        titleTextView.setText("Max Mustermanns momentaner Lieblingsspruch lautet:");

        builder.setCustomTitle(customTitle)
                .setMessage(spruch)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();

        // Angezeigte Sprüche speichern
        Collections.sort(sprAlt);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        editor.putString("Sprüche", gson.toJson(sprAlt));
        editor.apply();
    }

    /**
     * Returns "Über n/m Sprüche gelacht". n is the number of stored indices and m is the number of
     * sayings in the asset; for example, 3 seen of 20 gives "Über 3/20 Sprüche gelacht".
     */
    public String getNumFound() {
        // read which spr has already been found
        String speicher = prefs.getString("Sprüche", "");
        ArrayList<Integer> sprueche = new Gson().fromJson(speicher, new TypeToken<ArrayList<Integer>>(){}.getType());

        // read all sprueche to get number of all sprueche
        String jsonString = JsonReader.readJson(context, "sprueche.json");
        ArrayList<String> all_sprueche = new Gson().fromJson(jsonString, new TypeToken<ArrayList<String>>(){}.getType());

        String ret = "Über ";
        // If nothing has been stored yet, the count is 0.
        if (sprueche==null) sprueche = new ArrayList<Integer>();
        ret = ret + sprueche.size() + "/" + all_sprueche.size();

        return ret + " Sprüche gelacht";
    }
}
