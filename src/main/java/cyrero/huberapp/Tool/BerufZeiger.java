/*
 * Makes a random job title and shows it in a dialog. It picks one entry from each of the "art",
 * "was" and "wo" lists in the asset berufe.json. About a third of the time it drops the art part
 * and trims the start of was. Otherwise it joins all three parts.
 */
package cyrero.huberapp.Tool;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import cyrero.huberapp.R;

public class BerufZeiger {

    public static void zeigeBeruf(Context context) {
        // JSON-Datei einlesen
        String jsonString = JsonReader.readJson(context, "berufe.json");

        // JSON-String in eine HashMap umwandeln
        HashMap<String, ArrayList<String>> berufe = new Gson().fromJson(jsonString, new TypeToken<HashMap<String, ArrayList<String>>>() {
        }.getType());

        // Zufällige Auswahl der Bestandteile
        Random random = new Random();
        // Each key must be present with a non-empty list. A missing key causes a
        // NullPointerException, and an empty list makes nextInt throw.
        String art = berufe.get("art").get(random.nextInt(berufe.get("art").size()));
        String was = berufe.get("was").get(random.nextInt(berufe.get("was").size()));
        String wo = berufe.get("wo").get(random.nextInt(berufe.get("wo").size()));

        // Zufällige Entscheidung, wie zusammengesetzt wird
        int num = 0;
        // nextDouble is in [0, 1), so values above 0.66 choose the short form (num 0).
        double rnd = random.nextDouble();
        if (rnd>0.66){
            num = 0; // ca. 34%
        } else {
            num = 1; // ca. 66%
        }

        // Zusammensetzung anpassen
         if (was.startsWith("e")){
            // A was part starting with "e" removes the last two characters of art, so art must
            // have at least two characters. For example, "abcd" becomes "ab". In the short form
            // art is not used, so this has no effect there.
            art = art.substring(0,art.length()-2);
        }
        // In the short form, two leading characters are removed from a was starting with "e", and
        // one from any other. For example, "exyz" becomes "yz" and "xyz" becomes "yz".
        if (num==0){
            if (was.startsWith("e")){
                was = was.substring(2);
            } else {
                was = was.substring(1);
            }
        }

        // Beruf auf string bauen
        String beruf = "";
        if (num==0){
            beruf = was + wo;
        } else {
            beruf = art + was + wo;
        }

        // Text anzeigen
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The custom bold title layout replaces the plain dialog title. It is inflated with no
        // parent because the dialog attaches it.
        View customTitle = inflater.inflate(R.layout.dialog_title_bold, null);

        TextView titleTextView = customTitle.findViewById(R.id.dialog_title_bold);
        titleTextView.setText("Max Mustermanns späterer Beruf wird einmal sein:");

        builder.setCustomTitle(customTitle)
                .setMessage(beruf)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    // Empty handler; clicking the button just closes the dialog.
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }
}
