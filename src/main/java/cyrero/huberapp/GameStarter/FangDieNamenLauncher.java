/*
 * Android activity that starts the FangDieNamen libGDX game with a default configuration, passing
 * it a new stats recorder and the M and W highscore counts read from Stats.s at creation time.
 */
package cyrero.huberapp.GameStarter;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import cyrero.huberapp.FangDieNamen.FangDieNamen;
import cyrero.huberapp.Tool.Stats.FangDieNamenStats;
import cyrero.huberapp.Tool.Stats.Stats;

public class FangDieNamenLauncher extends AndroidApplication {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize(new FangDieNamen(new FangDieNamenStats(), Stats.s.fangDieNamenHighscoreM.count, Stats.s.fangDieNamenHighscoreW.count),
                new AndroidApplicationConfiguration());
    }
}
