/*
 * Queues every texture, sound, music track and font that one screen or world needs into a libGDX
 * AssetManager, then blocks until all of it is loaded. Each call first empties the manager, so
 * afterwards only the assets of the given Level are available. Fonts go through the FreeType
 * loaders registered here. Shared images and sounds are queued for every level, and further blocks
 * add files by Level. Assets are keyed by their internal path, which callers pass back to
 * AssetManager.get together with the same class.
 */
package cyrero.huberapp.StockUndStein.Util;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;

/**
 * Holds only the static loading routine; nothing is kept between calls.
 */
public class AssetLoader {

    /**
     * Returns only after finishLoading, so every file queued below can be read with am.get right
     * away. A null level matches none of the level checks and loads just the shared files.
     */
    public static void loadAssets(AssetManager am, Level level) {

        // Unloads whatever an earlier call loaded, so switching from FOREST to SERENGETI drops the
        // forest textures before the Serengeti ones are queued.
        am.clear();

        // FreeTypeFontLoader einrichten
        final FileHandleResolver resolver = new InternalFileHandleResolver();
        // The BitmapFont loader asks the manager for a FreeTypeFontGenerator as a dependency, so
        // the generator loader must be registered too. The font loader is bound to the .ttf
        // suffix, so only BitmapFont requests ending in .ttf use it.
        am.setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(resolver));
        am.setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(resolver));

        // Jede Schrift braucht ein eigenes Parameterobjekt, da der AssetManager die Referenz erst beim Laden auswertet
        FreetypeFontLoader.FreeTypeFontLoaderParameter normalFont = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        // fontFileName is the file handed to the generator, while the name passed to am.load is
        // the key callers use; here both are the same path.
        normalFont.fontFileName = "OpenSans-Regular.ttf";
        // The glyphs are rendered at this pixel size; both fonts use 34, so they differ only in
        // weight.
        normalFont.fontParameters.size = 34;

        FreetypeFontLoader.FreeTypeFontLoaderParameter boldFont = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        boldFont.fontFileName = "OpenSans-Bold.ttf";
        boldFont.fontParameters.size = 34;

        am.load("OpenSans-Regular.ttf", BitmapFont.class, normalFont);
        am.load("OpenSans-Bold.ttf", BitmapFont.class, boldFont);

                // These images and sounds are queued for every level.
                am.load("debugSprite.png", Texture.class);
                am.load("StockUndStein/arrow.png", Texture.class);
                am.load("emptySprite.png", Texture.class);
                am.load("apfel.png", Texture.class);
                am.load("Sound/silence.mp3", Sound.class);
                // Loaded as Music rather than Sound, so it must be fetched with Music.class;
                // asking for it as Sound fails.
                am.load("Sound/waterDrop.mp3", Music.class);
                am.load("Sound/ding.mp3", Sound.class);
                am.load("Sound/ohh.mp3", Sound.class);
                am.load("Sound/wilhelmScream.mp3", Sound.class);
                am.load("Sound/jump0.mp3", Sound.class);
                am.load("Sound/jump1.mp3", Sound.class);
                am.load("pauseMenuBackground.png", Texture.class);
                am.load("buttonNoBackgroundUp.png", Texture.class);
                am.load("buttonNoBackgroundDown.png", Texture.class);
                am.load("buttonYesBackgroundUp.png", Texture.class);
                am.load("buttonYesBackgroundDown.png", Texture.class);
                am.load("buttonShowUp.png", Texture.class);
                am.load("buttonShowDown.png", Texture.class);
                am.load("buttonNextUp.png", Texture.class);
                am.load("buttonNextDown.png", Texture.class);

            // At most one of the level blocks below can match, since each compares the same value
            // against a different constant.
            if (level == Level.MAIN_MENU) {
                am.load("StockUndStein/world_map.jpg", Texture.class);
                am.load("StockUndStein/btnWald1.png", Texture.class);
                am.load("StockUndStein/btnWald2.png", Texture.class);
                am.load("StockUndStein/btnSerengeti1.png", Texture.class);
                am.load("StockUndStein/btnSerengeti2.png", Texture.class);
                am.load("StockUndStein/btnAntarktis1.png", Texture.class);
                am.load("StockUndStein/btnAntarktis2.png", Texture.class);
                am.load("StockUndStein/btnCommandCenter1.png", Texture.class);
                am.load("StockUndStein/btnCommandCenter2.png", Texture.class);
            }

            if (level == Level.COMMAND_CENTER) {
                am.load("gender_select_m2.png", Texture.class);
                am.load("gender_select_w2.png", Texture.class);
                am.load("StockUndStein/commandCenterScreen.png", Texture.class);
                am.load("StockUndStein/showNamesButtonUp.png", Texture.class);
                am.load("StockUndStein/showNamesButtonDown.png", Texture.class);
            }

                // Queued for every level, like the shared files above.
                am.load("StockUndStein/huber.png", Texture.class);
                // Another Music asset; get it with Music.class.
                am.load("Sound/defenceLine.mp3", Music.class);

        // Forest files live under the Wald folder, so an Obstacle in this world must be given
        // "Wald" as its level name to find them.
        if (level == Level.FOREST) {
            am.load("StockUndStein/Wald/background.png", Texture.class);
            am.load("StockUndStein/Wald/backgroundTile.png", Texture.class);
            am.load("StockUndStein/Wald/groundTile.png", Texture.class);

            am.load("StockUndStein/Wald/tree0.png", Texture.class);
            am.load("StockUndStein/Wald/tree1.png", Texture.class);
            am.load("StockUndStein/Wald/house0.png", Texture.class);
            am.load("StockUndStein/Wald/house1.png", Texture.class);
            am.load("StockUndStein/Wald/house2.png", Texture.class);
            am.load("StockUndStein/Wald/house3.png", Texture.class);
            am.load("StockUndStein/Wald/house4.png", Texture.class);
            am.load("StockUndStein/Wald/tent.png", Texture.class);
            am.load("StockUndStein/Wald/campfire.png", Texture.class);
            am.load("StockUndStein/Wald/spikes.png", Texture.class);
            am.load("StockUndStein/Wald/toadstool.png", Texture.class);
            am.load("StockUndStein/Wald/bearTrap.png", Texture.class);
            am.load("StockUndStein/Wald/warningSign.png", Texture.class);
            am.load("StockUndStein/Wald/woodCutter.png", Texture.class);
            am.load("StockUndStein/Wald/gap0.png", Texture.class);
            am.load("StockUndStein/Wald/bridge.png", Texture.class);
        }

        // Serengeti brings its own emptySprite.png; its key differs from the top-level
        // emptySprite.png, so both are loaded side by side.
        if (level == Level.SERENGETI) {
            am.load("StockUndStein/Serengeti/background.png", Texture.class);
            am.load("StockUndStein/Serengeti/backgroundTile.png", Texture.class);
            am.load("StockUndStein/Serengeti/emptySprite.png", Texture.class);
            am.load("StockUndStein/Serengeti/groundTile.png", Texture.class);

            am.load("StockUndStein/Serengeti/buffalo.png", Texture.class);
            am.load("StockUndStein/Serengeti/cheetah.png", Texture.class);
            am.load("StockUndStein/Serengeti/elephant0.png", Texture.class);
            am.load("StockUndStein/Serengeti/elephant1.png", Texture.class);
            am.load("StockUndStein/Serengeti/gazelle0.png", Texture.class);
            am.load("StockUndStein/Serengeti/gazelle1.png", Texture.class);
            am.load("StockUndStein/Serengeti/giraffe.png", Texture.class);
            am.load("StockUndStein/Serengeti/hyena.png", Texture.class);
            am.load("StockUndStein/Serengeti/lion.png", Texture.class);

            am.load("StockUndStein/Serengeti/rock0.png", Texture.class);
            am.load("StockUndStein/Serengeti/rock1.png", Texture.class);
            am.load("StockUndStein/Serengeti/tree0.png", Texture.class);
            am.load("StockUndStein/Serengeti/tree1.png", Texture.class);
            am.load("StockUndStein/Serengeti/grass0.png", Texture.class);
            am.load("StockUndStein/Serengeti/grass1.png", Texture.class);
            am.load("StockUndStein/Serengeti/grass2.png", Texture.class);
            am.load("StockUndStein/Serengeti/grass3.png", Texture.class);
            am.load("StockUndStein/Serengeti/scorpion.png", Texture.class);
            am.load("StockUndStein/Serengeti/cactus.png", Texture.class);
            am.load("StockUndStein/Serengeti/hut0.png", Texture.class);
            am.load("StockUndStein/Serengeti/hut1.png", Texture.class);
        }

        // Antarktis files are keyed under StockUndStein/Antarktis/, which matches the path
        // Obstacle.createSprite builds from the level argument "Antarktis".
        if (level == Level.ANTARKTIS) {
            am.load("StockUndStein/Antarktis/background.png", Texture.class);
            am.load("StockUndStein/Antarktis/backgroundTile.png", Texture.class);
            am.load("StockUndStein/Antarktis/emptySprite.png", Texture.class);
            am.load("StockUndStein/Antarktis/groundTile.png", Texture.class);

            am.load("StockUndStein/Antarktis/gap0.png", Texture.class);
            am.load("StockUndStein/Antarktis/gap1.png", Texture.class);
            am.load("StockUndStein/Antarktis/gap2.png", Texture.class);
            am.load("StockUndStein/Antarktis/iceberg0.png", Texture.class);
            am.load("StockUndStein/Antarktis/iceberg1.png", Texture.class);
            am.load("StockUndStein/Antarktis/penguin.png", Texture.class);
            am.load("StockUndStein/Antarktis/water.png", Texture.class);
            am.load("StockUndStein/Antarktis/orca.png", Texture.class);
            am.load("StockUndStein/Antarktis/barrel.png", Texture.class);
            am.load("StockUndStein/Antarktis/floatingiceberg.png", Texture.class);
        }

        // Blocks the calling thread until every queued asset is loaded, rather than loading bit by
        // bit over repeated am.update calls.
        am.finishLoading();
    }
}
