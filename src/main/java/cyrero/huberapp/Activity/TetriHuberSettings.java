/*
 * Lets the player buy and toggle game upgrades with gulden, then start the game with the chosen
 * upgrades. onCreate reads the upgrade list from shared preferences, or builds a default list, and
 * hands that same list to the adapter. Each row's purchase button and switch change flags on the
 * shared setting objects and then call save(), which writes the list and the gulden balance back.
 * onResume reloads the balance and highscore, and the start button passes the list, the balance
 * and the highscore to the launcher activity.
 */
package cyrero.huberapp.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import cyrero.huberapp.GameStarter.TetriHuberLauncher;
import cyrero.huberapp.R;
import cyrero.huberapp.Tool.Stats.Stats;
import cyrero.huberapp.Tool.TetriHuberSetting;

/**
 * Die Settings für das Tetri Huber Spiel
 */
public class TetriHuberSettings extends AppCompatActivity {

    TextView textViewHighscore;
    TextView textViewGulden;

    /**
     * Current gulden balance. onResume reads it from the preference key TetriHuberGulden,
     * purchases lower it, and save() writes it back.
     */
    int guldenCount;

    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    /**
     * Upgrade list shown in the list view. The adapter holds this same list, so flags changed
     * through its rows are what save() serializes and what the start button passes on.
     */
    ArrayList<TetriHuberSetting> settings;
    ArrayList<TetriHuberSetting> settingsFromSave;

    /**
     * Erstellt alles was zum Beginn gebraucht wird
     * und lädt die Einstellungen aus den SharedPreferences
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tetri_huber_settings);

        textViewHighscore = findViewById(R.id.tetriHuberHighscoreTextView);
        textViewGulden = findViewById(R.id.tetriHuberGuldenTextView);

        prefs = getSharedPreferences("HuberAppPrefs", MODE_PRIVATE);
        // A missing key yields an empty string, for which Gson returns null, so a first run falls
        // through to the default list below.
        String json = prefs.getString("TetriHuberSettings", "");
        // The saved JSON has single quotes in place of double quotes (see save()), so they are
        // turned back before parsing.
        json = json.replace("'", "\"");
        Gson gson = new Gson();
        Type listType = new TypeToken<ArrayList<TetriHuberSetting>>() {}.getType();
        settings = gson.fromJson(json, listType);

        if(settings == null){

            // Eleven default upgrades, each not yet bought. The five entries that share a name
            // differ only in cost: 150, 300, 750, 1500 and 3000.
            settings = new ArrayList<TetriHuberSetting>();
            settings.add(new TetriHuberSetting("Hilfslinien anzeigen", 250, R.drawable.tetri_huber_upgrade_help_lines));
            settings.add(new TetriHuberSetting("I-Block freischalten", 100, R.drawable.tetri_huber_upgrade_i_block));
            settings.add(new TetriHuberSetting("Hilfsblock unten anzeigen", 500, R.drawable.tetri_huber_upgrade_help_block));
            settings.add(new TetriHuberSetting("Den nächsten Block anzeigen", 350, R.drawable.tetri_huber_upgrade_next_block));
            settings.add(new TetriHuberSetting("Coolerer Soundtrack", 500, R.drawable.tetri_huber_upgrade_cooler_music));
            settings.add(new TetriHuberSetting("Block zurückhalten", 750, R.drawable.tetri_huber_upgrade_hold_back));
            settings.add(new TetriHuberSetting("Eine Reihe mehr im Spielfeld", 150, R.drawable.tetri_huber_upgrade_additional_row));
            settings.add(new TetriHuberSetting("Eine Reihe mehr im Spielfeld", 300, R.drawable.tetri_huber_upgrade_additional_row));
            settings.add(new TetriHuberSetting("Eine Reihe mehr im Spielfeld", 750, R.drawable.tetri_huber_upgrade_additional_row));
            settings.add(new TetriHuberSetting("Eine Reihe mehr im Spielfeld", 1500, R.drawable.tetri_huber_upgrade_additional_row));
            settings.add(new TetriHuberSetting("Eine Reihe mehr im Spielfeld", 3000, R.drawable.tetri_huber_upgrade_additional_row));

        }


        Button buttonStart = findViewById(R.id.tetriHuberButtonStart);
        buttonStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TetriHuberSettings.this, TetriHuberLauncher.class);
                // The launcher receives the list as standard double-quoted JSON, together with the
                // balance and highscore at the moment of the click.
                intent.putExtra("Settings", new Gson().toJson(settings));
                intent.putExtra("Gulden", guldenCount);
                intent.putExtra("Highscore", Stats.s.tetriHuberHighscore.count);
                startActivity(intent);
            }
        });

        SettingsAdapter adapter = new SettingsAdapter(getApplicationContext(), settings);
        ListView listView = findViewById(R.id.tetriHuberListView);
        listView.setAdapter(adapter);
    }

    /**
     * Speichert die aktuellen Einstellungen
     */
    private void save(){
        String json = new Gson().toJson(settings);
        // Double quotes become single quotes before storing, and onCreate reverses this when
        // loading.
        json = json.replace("\"", "'");
        editor = prefs.edit();
        editor.putString("TetriHuberSettings", json);
        // The balance is written in the same apply() as the list, so a purchase and its cost are
        // stored together.
        editor.putInt("TetriHuberGulden", guldenCount);

        editor.apply();
    }

    /**
     * Lädt alle Werte aus den Stats
     */
    @Override
    protected void onResume() {
        loadValuesFromStats();
        super.onResume();
    }

    private void loadValuesFromStats() {
        textViewHighscore.setText("Highscore: " + Stats.s.tetriHuberHighscore.count);
        // Defaults to 0 when no balance has been saved yet.
        guldenCount = prefs.getInt("TetriHuberGulden", 0);
        textViewGulden.setText("Gulden: " + guldenCount);
    }

    /**
     * Adapter für die verschiedenen Einstellungen
     */
    private class SettingsAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        /**
         * This is the same list object the activity holds, so changes made here are seen by
         * save().
         */
        private ArrayList<TetriHuberSetting> settings;

        SettingsAdapter(Context context, ArrayList<TetriHuberSetting> newSettings){
            settings = newSettings;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return settings .size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }


        @SuppressLint("ViewHolder")
        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {

            // A new row is inflated on every call and the passed-in recycled view is not reused.
            @SuppressLint("InflateParams") View v = inflater.inflate(R.layout.layout_tetri_huber_setting, null);

            if(v == null){
                v = TetriHuberSettings.this.getLayoutInflater().inflate(R.layout.layout_tetri_huber_setting, viewGroup, false);
            }

            final TetriHuberSetting setting = settings.get(i);

            TextView textView = v.findViewById(R.id.tetriHuberSettingText);
            final Switch switch_ = v.findViewById(R.id.tetriHuberSettingSwitch);
            final Button buttonEnable = v.findViewById(R.id.tetriHuberButtonEnable);
            final ImageView icon = v.findViewById(R.id.tetriHuberSettingIcon);

            textView.setText(setting.getName());
            icon.setImageBitmap(BitmapFactory.decodeResource(TetriHuberSettings.this.getResources(), setting.getDrawable()));

            buttonEnable.setText(setting.getCosts() + " Gulden");

            System.out.println(i + " " + setting.isEnabled());

            // The checked state is applied before the listener is attached, so binding a row does
            // not fire the toggle below and flip the stored flag.
            switch_.setChecked(setting.isEnabled());

            if(setting.isBought()){
                buttonEnable.setVisibility(View.GONE);
                switch_.setChecked(setting.isEnabled());
            }else{
                // A row that is not bought keeps its switch disabled until the purchase button
                // succeeds.
                switch_.setEnabled(false);
            }

            buttonEnable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The purchase happens only when the balance covers the cost. For example, 400
                    // gulden and a cost of 250 leave 150, and 250 is added to both spent counters.
                    if(guldenCount >= setting.getCosts()){
                        guldenCount -= setting.getCosts();

                        Stats.s.tetriHuberGuldenSpent.count += setting.getCosts();
                        Stats.s.guldenTotalSpent.count += setting.getCosts();

                        Stats.save();

                        textViewGulden.setText("Gulden: " + guldenCount);
                        setting.setBought(true);
                        buttonEnable.setVisibility(View.GONE);
                        switch_.setEnabled(true);
                        // If the switch was unchecked, this fires the change listener below, which
                        // also flips the stored enabled flag and saves.
                        switch_.setChecked(true);

                        save();
                    }else{
                        Toast.makeText(TetriHuberSettings.this, "Du hast nicht genug Gulden!", Toast.LENGTH_LONG).show();
                    }
                }
            });

            switch_.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // The stored flag is inverted on every change event regardless of b, and then
                    // the whole list and balance are saved.
                    if(setting.isEnabled()){
                        setting.setEnabled(false);
                    }else{
                        setting.setEnabled(true);
                    }

                    save();
                }
            });

            return v;
        }

    }

}
