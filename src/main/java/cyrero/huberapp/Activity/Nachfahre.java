/*
 * Screen that builds a made-up descendant name of Bernhard Lechner from a number typed by the user
 * and a gender toggle. Pressing the button parses the number into numNames and shows a dialog
 * whose title and text come from generateTitle and generateNachfahre. Both generators read the
 * gender and numNames fields, which are set before they run. Name generation either repeats a
 * default first name or picks random first names from a bundled JSON list, depending on the
 * checkbox. It also updates the shared stats counters.
 */
package cyrero.huberapp.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Random;

import cyrero.huberapp.R;
import cyrero.huberapp.Tool.JsonReader;
import cyrero.huberapp.Tool.Stats.Stats;

public class Nachfahre extends AppCompatActivity {
    boolean gender = true; // true = m; false = w;
    /**
     * Set from the input only when parsing succeeds, just before the dialog is built; both
     * generators read it.
     */
    int numNames;
    /**
     * Checked means random first names from the bundled list; unchecked repeats the default name.
     */
    CheckBox checkBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nachfahren);

        final EditText nameInputField = findViewById(R.id.nachfahrenNameInput);
        checkBox = findViewById(R.id.nachfahrenCheckBox);

        final ImageButton genderButton = findViewById(R.id.nachfahrenButtonGender);
        genderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the gender and swaps the icon to match.
                if (gender) {
                    gender = false;
                    genderButton.setImageResource(R.drawable.gender_select_w);
                }
                else {
                    gender = true;
                    genderButton.setImageResource(R.drawable.gender_select_m);
                }
            }
        });

        Button buttonBerechnen = findViewById(R.id.nachfahrenButtonBerechnen);
        buttonBerechnen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input does nothing.
                if (nameInputField.getText().toString().length() > 0) {
                    try {
                        // Numbers outside the int range also throw NumberFormatException and end
                        // in the same early return.
                        numNames = Integer.parseInt(nameInputField.getText().toString());
                    } catch (NumberFormatException e) { // a lone "-"
                        return;
                    }
                    AlertDialog.Builder mBuilder = new AlertDialog.Builder(Nachfahre.this);
                    View mView = getLayoutInflater().inflate(R.layout.dialog_nachfahren, null);
                    TextView dialogTitle = mView.findViewById(R.id.nachfahrenDialogTite);
                    dialogTitle.setText(generateTitle());
                    TextView dialogText = mView.findViewById(R.id.nachfahrenDialogMessage);
                    dialogText.setText(generateNachfahre());
                    Button dialogButtonOk = mView.findViewById(R.id.nachfahrenDialogButtonOk);
                    mBuilder.setView(mView);
                    // The OK button is part of the custom layout, so it has to dismiss the dialog
                    // itself.
                    final AlertDialog mDialog = mBuilder.create();
                    dialogButtonOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                        }
                    });
                    mDialog.show();
                }
            }
        });
    }

    /**
     * Example: numNames 3 with gender false gives "Der 3. weibliche Nachfahre von Bernhard Lechner
     * wird heißen:".
     */
    private String generateTitle() {
        String output = "Der ";
        output += numNames;
        if (gender)
            output += ". männliche";
        else
            output += ". weibliche";
        output += " Nachfahre von Bernhard Lechner wird heißen:";
        return output;
    }
    /**
     * The sign of numNames picks the case: a positive count builds the name, while zero and
     * negative counts give fixed sentences. In every case the last character is cut off before
     * returning.
     */
    private String generateNachfahre() {
        // create string with first names followed by the surname
        String result = null;
        if (numNames > 0) {
            ArrayList<String> namenList = null;
            String defaultName = null;
            if (gender) {
                // The list is loaded on each call, and only when a positive count needs names.
                namenList = new Gson().fromJson(JsonReader.readJson(this, "names_male.json"), new TypeToken<ArrayList<String>>() {
                }.getType());
                Stats.s.nachfahreBerechnetM.count++;
                defaultName = "Bernhard";
            }
            else {
                namenList = new Gson().fromJson(JsonReader.readJson(Nachfahre.this, "names_female.json"), new TypeToken<ArrayList<String>>() {
                }.getType());
                Stats.s.nachfahreBerechnetW.count++;
                defaultName = "Brigitte";
            }

            StringBuilder output = new StringBuilder();
            Random rand = new Random();
            // Each of the numNames first names is followed by a space, then the surname is
            // repeated the same number of times. For example, 2, male and unchecked gives
            // "Bernhard Bernhard Lechner Lechner " before trimming.
            for (int i = 0; i<numNames; i++) {
                if (checkBox.isChecked()) {
                    // nextInt(size) picks an index from 0 to size-1 independently each time, so
                    // names may repeat.
                    String name = namenList.get(rand.nextInt(namenList.size()));
                    output.append(name);
                }
                else // just use the trivial male/female name
                    output.append(defaultName);
                output.append(" ");
            }
            for (int i = 0; i<numNames; i++)
                output.append("Lechner ");
            result = output.toString();
            // Adds up the total number of first names generated so far.
            Stats.s.nachfahrenLength.count += numNames;
        }
        if (numNames == 0) // 0th times
            result = "Der 0. Nachfahre von Bernhard Lechner ist Bernhard Lechner selbst!!";
        if (numNames < 0) {
            if (gender)
                result = "Dieser Vorfahre von Bernhard Lechner ist ein namenloser Held gewesen..";
            else
                result = "Diese Vorfahrin von Bernhard Lechner ist eine namenlose Heldin gewesen..";
            Stats.s.vorfahreBerechnet.count++;
        }
        Stats.save();
        // Drops the last character, which for a built name is the trailing space.
        result = result.substring(0, result.length() - 1);
        return result;
    }
}
