/*
 * Launches the catching game for one found huber. create queues every texture and sound the screen
 * looks up, blocks until they are loaded, and then opens the GameScreen. The stats, the huber and
 * the manager are shared with that screen through the getters.
 */
package cyrero.huberapp.HuberAppGOGame;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;

import cyrero.huberapp.Stats.CoreStats;

public class HuberAppGOGame extends Game {

    private AssetManager manager;
    private CoreStats stats;
    private Huber huber;

    /**
     * Only stores its arguments; the asset manager does not exist until create runs.
     */
    public HuberAppGOGame(CoreStats coreStats, Huber foundHuber) {
        stats = coreStats;
        huber = foundHuber;
    }

    @Override
    public void create() {

        manager = new AssetManager();

        manager.load("HuberAppGO/huberAppGOBackground.png", Texture.class);
        manager.load("HuberAppGO/huberAppGOKescher.png", Texture.class);
        manager.load("HuberAppGO/huberAppGOArrowLeft.png", Texture.class);
        manager.load("HuberAppGO/huberAppGOArrowStraight.png", Texture.class);
        manager.load("HuberAppGO/huberAppGOArrowRight.png", Texture.class);
        manager.load("HuberAppGO/huberAppGOArrowLeft2.png", Texture.class);
        manager.load("HuberAppGO/huberAppGOArrowStraight2.png", Texture.class);
        manager.load("HuberAppGO/huberAppGOArrowRight2.png", Texture.class);
        // Loads the image of the given huber; GameScreen builds the same path to fetch it.
        manager.load("huber_150/" + huber.getImage() + ".png", Texture.class);
        manager.load("HuberAppGO/huberAppGOForceBar.png", Texture.class);
        manager.load("HuberAppGO/huberAppGOForceRect.png", Texture.class);
        manager.load("HuberAppGO/win.png", Texture.class);
        manager.load("Sound/Pounder_130.ogg", Music.class);
        manager.load("Sound/RatAtat_155.ogg", Music.class);
        manager.load("Sound/Tamba_112.ogg", Music.class);
        manager.load("Sound/cheer.ogg", Music.class);

        // Blocks until every queued asset is ready, so GameScreen's get calls succeed.
        manager.finishLoading();

        setScreen(new GameScreen(this));
    }

    public CoreStats getStats() { return stats; }

    /**
     * Returns null if called before create.
     */
    public AssetManager getManager() { return manager; }

    public Huber getHuber() { return huber; }

}
