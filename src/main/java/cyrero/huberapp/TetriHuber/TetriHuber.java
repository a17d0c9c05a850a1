/*
 * Starts a block-stacking game under libGDX. The constructor keeps the stats object and the gulden
 * and highscore values that are handed in, and turns a JSON string into a list of
 * TetriHuberSetting objects. When libGDX calls create, every texture and both fonts are queued in
 * one AssetManager and loaded synchronously. The manager and the kept values are then passed to a
 * new GameScreen, which takes over from there.
 */
package cyrero.huberapp.TetriHuber;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import cyrero.huberapp.Stats.CoreStats;
import cyrero.huberapp.TetriHuber.Screen.GameScreen;

public class TetriHuber extends Game {
    /**
     * These are held only until create hands them to GameScreen.
     */
    private CoreStats stats;
    private ArrayList<TetriHuberSetting> settings;
    private int gulden;
    private int highscore;

    public TetriHuber(CoreStats stats, String settingsJson, int gulden, int highscore){
        this.stats = stats;
        // TypeToken keeps the ArrayList<TetriHuberSetting> element type at runtime, which erasure
        // would otherwise drop, so Gson builds TetriHuberSetting objects rather than generic maps.
        // Gson fills their private fields by name, so the JSON keys must be name, costs, isBought,
        // isEnabled and drawable.
        this.settings = new Gson().fromJson(settingsJson, new TypeToken<ArrayList<TetriHuberSetting>>() {}.getType());
        this.gulden = gulden;
        this.highscore = highscore;
    }

    /**
     * libGDX calls this once at startup, after the constructor, so the fields are already set.
     */
    public void create(){
        AssetManager manager = new AssetManager();
        // Each load only queues an asset. Nothing is read from disk until finishLoading below.
        manager.load("TetriHuber/buttonMoveLeftUp.png", Texture.class);
        manager.load("TetriHuber/buttonMoveLeftDown.png", Texture.class);
        manager.load("TetriHuber/buttonMoveRightUp.png", Texture.class);
        manager.load("TetriHuber/buttonMoveRightDown.png", Texture.class);
        manager.load("TetriHuber/buttonRotateLeftUp.png", Texture.class);
        manager.load("TetriHuber/buttonRotateLeftDown.png", Texture.class);
        manager.load("TetriHuber/buttonRotateRightUp.png", Texture.class);
        manager.load("TetriHuber/buttonRotateRightDown.png", Texture.class);
        manager.load("buttonNoBackgroundUp.png", Texture.class);
        manager.load("buttonNoBackgroundDown.png", Texture.class);
        manager.load("buttonYesBackgroundUp.png", Texture.class);
        manager.load("buttonYesBackgroundDown.png", Texture.class);
        manager.load("TetriHuber/buttonDropBlockUp.png", Texture.class);
        manager.load("TetriHuber/buttonDropBlockDown.png", Texture.class);
        manager.load("TetriHuber/buttonUseHeldBlockUp.png", Texture.class);
        manager.load("TetriHuber/buttonUseHeldBlockDown.png", Texture.class);

        // These 28 paths are the exact strings the seven block classes store in texture0 to
        // texture3, four per piece.
        manager.load("TetriHuber/Blocks/IBlock0.png", Texture.class);
        manager.load("TetriHuber/Blocks/IBlock1.png", Texture.class);
        manager.load("TetriHuber/Blocks/IBlock2.png", Texture.class);
        manager.load("TetriHuber/Blocks/IBlock3.png", Texture.class);
        manager.load("TetriHuber/Blocks/JBlock0.png", Texture.class);
        manager.load("TetriHuber/Blocks/JBlock1.png", Texture.class);
        manager.load("TetriHuber/Blocks/JBlock2.png", Texture.class);
        manager.load("TetriHuber/Blocks/JBlock3.png", Texture.class);
        manager.load("TetriHuber/Blocks/LBlock0.png", Texture.class);
        manager.load("TetriHuber/Blocks/LBlock1.png", Texture.class);
        manager.load("TetriHuber/Blocks/LBlock2.png", Texture.class);
        manager.load("TetriHuber/Blocks/LBlock3.png", Texture.class);
        manager.load("TetriHuber/Blocks/OBlock0.png", Texture.class);
        manager.load("TetriHuber/Blocks/OBlock1.png", Texture.class);
        manager.load("TetriHuber/Blocks/OBlock2.png", Texture.class);
        manager.load("TetriHuber/Blocks/OBlock3.png", Texture.class);
        manager.load("TetriHuber/Blocks/SBlock0.png", Texture.class);
        manager.load("TetriHuber/Blocks/SBlock1.png", Texture.class);
        manager.load("TetriHuber/Blocks/SBlock2.png", Texture.class);
        manager.load("TetriHuber/Blocks/SBlock3.png", Texture.class);
        manager.load("TetriHuber/Blocks/TBlock0.png", Texture.class);
        manager.load("TetriHuber/Blocks/TBlock1.png", Texture.class);
        manager.load("TetriHuber/Blocks/TBlock2.png", Texture.class);
        manager.load("TetriHuber/Blocks/TBlock3.png", Texture.class);
        manager.load("TetriHuber/Blocks/ZBlock0.png", Texture.class);
        manager.load("TetriHuber/Blocks/ZBlock1.png", Texture.class);
        manager.load("TetriHuber/Blocks/ZBlock2.png", Texture.class);
        manager.load("TetriHuber/Blocks/ZBlock3.png", Texture.class);
        manager.load("pauseMenuBackground.png", Texture.class);
        manager.load("TetriHuber/gameBackground.png", Texture.class);
        manager.load("TetriHuber/helpLines.png", Texture.class);
        manager.load("TetriHuber/sideBoxesBackground.png", Texture.class);
        manager.load("buttonNextUp.png", Texture.class);
        manager.load("buttonNextDown.png", Texture.class);
        manager.load("gameOverMenuBackground.png", Texture.class);
        manager.load("TetriHuber/apple.png", Texture.class);
        manager.load("TetriHuber/leberkasSemmel.png", Texture.class);
        manager.load("TetriHuber/woodenPlank.png", Texture.class);

        // Both loaders must be registered before the .ttf requests are queued. Binding the
        // BitmapFont loader to the .ttf suffix makes those requests render glyphs from TrueType
        // files instead of going to the default BitmapFont loader.
        manager.setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(new InternalFileHandleResolver()));
        manager.setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(new InternalFileHandleResolver()));

        // fontFileName names the TrueType source, and the asset key is that same file name. The
        // regular face is rendered at 34 pixels and the bold face below at 80.
        FreetypeFontLoader.FreeTypeFontLoaderParameter regularFontParameters = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        regularFontParameters.fontFileName = "OpenSans-Regular.ttf";
        regularFontParameters.fontParameters.size = 34;
        manager.load("OpenSans-Regular.ttf", BitmapFont.class, regularFontParameters);

        FreetypeFontLoader.FreeTypeFontLoaderParameter titleFontParameters = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        titleFontParameters.fontFileName = "OpenSans-Bold.ttf";
        titleFontParameters.fontParameters.size = 80;
        manager.load("OpenSans-Bold.ttf", BitmapFont.class, titleFontParameters);

        // Blocks until every queued texture and font is loaded, so GameScreen gets a manager whose
        // assets can be fetched at once. A missing file throws here.
        manager.finishLoading();
        // From here on, Game forwards render, resize and pause calls to this screen.
        setScreen(new GameScreen(manager, stats, this.settings, gulden, highscore));
    }
}
