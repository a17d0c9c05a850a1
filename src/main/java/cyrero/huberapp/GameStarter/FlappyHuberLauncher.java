/*
 * Android activity that counts and saves each launch, then starts the FlappyHuber libGDX game with
 * a stats recorder and the classic and Huber highscores from Stats.s.
 */
package cyrero.huberapp.GameStarter;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import cyrero.huberapp.FlappyHuber.FlappyHuber;
import cyrero.huberapp.Tool.Stats.FlappyHuberStats;
import cyrero.huberapp.Tool.Stats.Stats;

public class FlappyHuberLauncher extends AndroidApplication {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Stats.s.flappyHuberLaunched.count++;
        // The count is saved before initialize, so the incremented value persists even if starting
        // the game fails.
        Stats.save();
        initialize(new FlappyHuber(new FlappyHuberStats(), Stats.s.flappyHuberHighscoreClassic.count, Stats.s.flappyHuberHighscoreHuber.count),
                new AndroidApplicationConfiguration());
    }
}
