/*
 * Android activity that counts and saves each launch, then starts the TetriHuber libGDX game with
 * a stats recorder and the settings, Gulden and highscore passed in as intent extras.
 */
package cyrero.huberapp.GameStarter;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import cyrero.huberapp.TetriHuber.TetriHuber;
import cyrero.huberapp.Tool.Stats.Stats;
import cyrero.huberapp.Tool.Stats.TetriHuberStats;

public class TetriHuberLauncher extends AndroidApplication {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Stats.s.tetriHuberLaunched.count++;
        Stats.save();
        // A missing "Settings" extra arrives as null, while a missing "Gulden" or "Highscore"
        // extra defaults to 0.
        initialize(new TetriHuber(new TetriHuberStats(), getIntent().getStringExtra("Settings"),
                getIntent().getIntExtra("Gulden", 0), getIntent().getIntExtra("Highscore", 0)),
                new AndroidApplicationConfiguration());
    }
}
