/*
 * Menu screen whose buttons each start one game or that game's settings screen. The FlappyHuber
 * button first reads the caught list stored under HuberAppGOHubers and launches only when it holds
 * at least one entry, otherwise it shows a toast; the HuberApp GO and StockUndStein buttons
 * increment a launch counter in Stats and call Stats.save before starting their screens.
 */
package cyrero.huberapp.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import cyrero.huberapp.GameStarter.FlappyHuberLauncher;
import cyrero.huberapp.GameStarter.StockUndSteinLauncher;
import cyrero.huberapp.R;
import cyrero.huberapp.Tool.Stats.Stats;

public class Games extends AppCompatActivity {

    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_games);

        // Kept in a field because the FlappyHuber listener reads it on each click, so a list saved
        // after this screen opened is still seen.
        prefs = getSharedPreferences("HuberAppPrefs", MODE_PRIVATE);

        Button tetriHuber = findViewById(R.id.gameButtonTetriHuber);
        tetriHuber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Games.this, TetriHuberSettings.class));
            }
        });

        Button fangDenNamen = findViewById(R.id.gameButtonFangDieNamen);
        fangDenNamen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Games.this, FangDieNamenSettings.class));
            }
        });

        Button flappyHuber = findViewById(R.id.gameButtonFlappyHuber);
        flappyHuber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing key gives the null default, and Gson returns null for null input,
                // which leads to the first toast; a raw ArrayList type is enough because only the
                // size is checked.
                ArrayList catchedHubers = new Gson().fromJson(prefs.getString("HuberAppGOHubers", null), new TypeToken<ArrayList>() {
                }.getType());
                if (catchedHubers == null) {
                    Toast.makeText(Games.this, "Du musst zuerst mindestens einen Huber in HuberApp GO fangen!", Toast.LENGTH_LONG).show();
                } else if (catchedHubers.size() == 0) {
                    Toast.makeText(Games.this, "Du musst zuerst mindestens einen Huber in HuberApp GO fangen!", Toast.LENGTH_LONG).show();
                } else {
                    startActivity(new Intent(Games.this, FlappyHuberLauncher.class));
                }
            }
        });

        Button huberAppGO = findViewById(R.id.gameButtonHuberAppGO);
        huberAppGO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count is incremented and saved before startActivity, so it is recorded
                // before the game screen opens.
                Stats.s.huberAppGoLaunched.count++;
                Stats.save();
                startActivity(new Intent(Games.this, HuberAppGO.class));
            }
        });

        Button stockUndStein = findViewById(R.id.gameButtonStockUndStein);
        stockUndStein.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Stats.s.stockUndSteinLaunched.count++;
                Stats.save();
                startActivity(new Intent(Games.this, StockUndSteinLauncher.class));
            }
        });
    }
}
