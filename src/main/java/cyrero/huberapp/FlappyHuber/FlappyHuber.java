/*
 * Starts the FlappyHuber game: the caller hands in the stats object and two highscores, and
 * create() builds the asset loader, which loads everything before returning, then shows the
 * GameScreen with them.
 */
package cyrero.huberapp.FlappyHuber;

import com.badlogic.gdx.Game;

import cyrero.huberapp.FlappyHuber.Screens.GameScreen;
import cyrero.huberapp.FlappyHuber.Util.AssetLoader;
import cyrero.huberapp.Stats.CoreStats;

public class FlappyHuber extends Game {
	CoreStats stats;
	int highscoreClassic, highscoreHuber;

	public FlappyHuber(CoreStats stats, int highscoreClassic, int highscoreHuber) {
		super();
		this.stats = stats;
		this.highscoreClassic = highscoreClassic;
		this.highscoreHuber = highscoreHuber;
	}

	@Override
	public void create () {
        // create() runs once the graphics context exists, which texture loading needs; the
        // loader's constructor blocks until all assets are ready.
        AssetLoader manager = new AssetLoader();
        this.setScreen(new GameScreen(manager, stats, highscoreClassic, highscoreHuber));
	}
}
