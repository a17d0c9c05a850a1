/*
 * Acts as the libGDX game object for the name-catching game. It keeps the passed-in stats and the
 * two highscores for screens to read. In create() it queues every texture, sound, music track and
 * font in one AssetManager, then blocks with finishLoading() until all are loaded, and only then
 * switches to the gender selection screen. Screens opened afterwards can therefore fetch any asset
 * from getManager() by the same path strings used here. The manager exists only after create() has
 * run, so getManager() returns null before that.
 */
package cyrero.huberapp.FangDieNamen;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;

import cyrero.huberapp.FangDieNamen.Screen.GenderSelectScreen;
import cyrero.huberapp.Stats.CoreStats;

/**
 * Das Main-Game Objekt des Spiels "Fang die Namen"
 *
 * hält die highscores, den AssetManager und die Stats und startet das GenderSelectScreen
 */
public class FangDieNamen extends Game {

    private CoreStats stats;
    private AssetManager manager;
    private int highscoreM, highscoreW;

    // Konstruktor
    public FangDieNamen(CoreStats stats, int highscoreM, int highscoreW) {
        this.stats = stats;
        this.highscoreM = highscoreM;
        this.highscoreW = highscoreW;
    }

    /**
     * Mithilfe des AssetManager werden Bilder, Musik, und Schriftarten in den Speicher geladen
     * nach dem Laden wird das GenderSelectScreen aufgerufen
     */
    @Override
    public void create() {

        manager = new AssetManager();

        // Lade die Bilder, die Musik und die Schriften
        manager.load("apfel.png", Texture.class);
        manager.load("FangDieNamen/leberkassemmel.png", Texture.class);
        manager.load("FangDieNamen/buttonLeftUp.png", Texture.class);
        manager.load("FangDieNamen/buttonLeftDown.png", Texture.class);
        manager.load("FangDieNamen/buttonRightUp.png", Texture.class);
        manager.load("FangDieNamen/buttonRightDown.png", Texture.class);
        manager.load("buttonNoBackgroundUp.png", Texture.class);
        manager.load("buttonNoBackgroundDown.png", Texture.class);
        manager.load("buttonYesBackgroundUp.png", Texture.class);
        manager.load("buttonYesBackgroundDown.png", Texture.class);
        manager.load("pauseMenuBackground.png", Texture.class);
        manager.load("buttonNextUp.png", Texture.class);
        manager.load("buttonNextDown.png", Texture.class);
        manager.load("gameOverMenuBackground.png", Texture.class);
        manager.load("FangDieNamen/clouds.png", Texture.class);
        manager.load("FangDieNamen/semmelBar.png", Texture.class);
        manager.load("emptySprite.png", Texture.class);
        manager.load("buttonShowUp.png", Texture.class);
        manager.load("buttonShowDown.png", Texture.class);
        manager.load("FangDieNamen/backgroundImage.png", Texture.class);
        manager.load("FangDieNamen/upgradeKescher1.png", Texture.class);
        manager.load("FangDieNamen/upgradeKescher2.png", Texture.class);
        manager.load("FangDieNamen/upgradeGlasses1.png", Texture.class);
        manager.load("FangDieNamen/upgradeGlasses2.png", Texture.class);
        manager.load("FangDieNamen/upgradeGlasses3.png", Texture.class);
        manager.load("FangDieNamen/upgradeSunglasses.png", Texture.class);
        manager.load("FangDieNamen/upgradeBoots1.png", Texture.class);
        manager.load("FangDieNamen/upgradeBoots2.png", Texture.class);
        manager.load("FangDieNamen/upgradeBoots3.png", Texture.class);
        manager.load("FangDieNamen/upgradeChain.png", Texture.class);
        manager.load("FangDieNamen/upgradeCigar1.png", Texture.class);
        manager.load("FangDieNamen/upgradeCigar2.png", Texture.class);
        manager.load("FangDieNamen/upgradeCigar3.png", Texture.class);
        manager.load("FangDieNamen/upgradeGPS1.png", Texture.class);
        manager.load("FangDieNamen/upgradeGPS2.png", Texture.class);
        manager.load("FangDieNamen/upgradeGPS3.png", Texture.class);
        manager.load("FangDieNamen/upgradeTie1.png", Texture.class);
        manager.load("FangDieNamen/upgradeTie2.png", Texture.class);
        manager.load("FangDieNamen/upgradeTie3.png", Texture.class);
        manager.load("FangDieNamen/upgradeDiadem.png", Texture.class);
        manager.load("FangDieNamen/gem.png", Texture.class);

        // The two longer tracks are loaded as Music, which streams from the file, while the short
        // effects are Sound, which is held fully in memory.
        manager.load("Sound/defenceLine.mp3", Music.class);
        manager.load("Sound/bash.mp3", Sound.class);
        manager.load("Sound/ohh.mp3", Sound.class);
        manager.load("Sound/glitter.mp3", Sound.class);
        manager.load("Sound/mirrorBrake.mp3", Sound.class);
        manager.load("Sound/ding.mp3", Sound.class);
        manager.load("Sound/semmelEatLong.mp3", Music.class);
        manager.load("Sound/huii.mp3", Sound.class);
        manager.load("Sound/wilhelmScream.mp3", Sound.class);
        manager.load("Sound/waterDrop.mp3", Sound.class);

        InternalFileHandleResolver resolver = new InternalFileHandleResolver();
        // The FreeType loaders must be registered before the .ttf font loads below, because
        // AssetManager.load fails for a type that has no loader.
        manager.setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(resolver));
        // Binding the BitmapFont loader to the .ttf suffix leaves BitmapFont files with other
        // suffixes to the default loader.
        manager.setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(resolver));

        FreetypeFontLoader.FreeTypeFontLoaderParameter paramRegularSmall = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        paramRegularSmall.fontFileName = "OpenSans-Regular.ttf";
        // Pixel size at which the glyphs are rasterized. Each size needs its own loaded font
        // asset.
        paramRegularSmall.fontParameters.size = 34;
        manager.load("OpenSans-Regular.ttf", BitmapFont.class, paramRegularSmall);

        FreetypeFontLoader.FreeTypeFontLoaderParameter paramBold = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        paramBold.fontFileName = "OpenSans-Bold.ttf";
        paramBold.fontParameters.size = 80;
        manager.load("OpenSans-Bold.ttf", BitmapFont.class, paramBold);

        FreetypeFontLoader.FreeTypeFontLoaderParameter paramNames = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        paramNames.fontFileName = "OpenSans-Regular.ttf";
        paramNames.fontParameters.size = 50;
        // The asset name is only a lookup key, and the file actually read comes from fontFileName.
        // This loads the regular font a second time at size 50 under a separate name, which still
        // ends in .ttf so that the FreeType loader handles it.
        manager.load("OpenSans-Names.ttf", BitmapFont.class, paramNames);

        // Warte bis alles geladen ist
        manager.finishLoading();

        // Lade das GenderSelect
        setScreen(new GenderSelectScreen(FangDieNamen.this));
    }

    // Getter für den Highscore Mann
    public int getHighscoreM() {
        return highscoreM;
    }

    // Getter für den Highscore Frau
    public int getHighscoreW(){
        return highscoreW;
    }

    public CoreStats getStats(){
        return stats;
    }

    public AssetManager getManager() {
        return manager;
    }
}
