/*
 * Android activity that starts the StockUndStein libGDX game with a new stats recorder and a
 * default configuration; it reads no intent extras and records no launch.
 */
package cyrero.huberapp.GameStarter;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import cyrero.huberapp.StockUndStein.StockUndStein;
import cyrero.huberapp.Tool.Stats.StockUndSteinStats;

public class StockUndSteinLauncher extends AndroidApplication {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize(new StockUndStein(new StockUndSteinStats()), new AndroidApplicationConfiguration());
    }
}
