/*
 * Android activity that builds a Huber from the launching intent's "name" and "image" string
 * extras, then starts the HuberAppGOGame libGDX game with it and a stats recorder.
 */
package cyrero.huberapp.GameStarter;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import cyrero.huberapp.HuberAppGOGame.Huber;
import cyrero.huberapp.HuberAppGOGame.HuberAppGOGame;
import cyrero.huberapp.Tool.Stats.HuberAppGOGameStats;

public class HuberAppGOGameLauncher extends AndroidApplication {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStringExtra returns null for a missing extra, so the Huber then carries a null name
        // or image.
        Huber huber = new Huber(getIntent().getStringExtra("name"), getIntent().getStringExtra("image"));
        initialize(new HuberAppGOGame(new HuberAppGOGameStats(), huber), new AndroidApplicationConfiguration());
    }
}
