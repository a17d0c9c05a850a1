/*
 * Queues every FlappyHuber texture, both OpenSans fonts, the music track and the sounds on one
 * AssetManager. It adds one texture under huber_150 for each name stored in preferences, then
 * blocks until all are loaded, so the whole constructor is a synchronous loading step. getAssets
 * hands out the manager; callers fetch assets with the same path strings used here, and the
 * manager owns and frees them.
 */
package cyrero.huberapp.FlappyHuber.Util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class AssetLoader {

    /**
     * Owner of every loaded asset; disposing it releases them all.
     */
    private AssetManager manager;

    public AssetLoader() {
        manager = new AssetManager();

        manager.load("FlappyHuber/menu_text_1.png", Texture.class);

        //sun bg accessory
        manager.load("FlappyHuber/sun_0.png", Texture.class);
        //moon bg accessory
        manager.load("FlappyHuber/moon_0.png", Texture.class);
        manager.load("FlappyHuber/moon_1.png", Texture.class);
        manager.load("FlappyHuber/moon_2.png", Texture.class);
        manager.load("FlappyHuber/moon_3.png", Texture.class);
        manager.load("FlappyHuber/moon_4.png", Texture.class);
        manager.load("FlappyHuber/moon_5.png", Texture.class);
        manager.load("FlappyHuber/moon_6.png", Texture.class);
        manager.load("FlappyHuber/moon_7.png", Texture.class);
        manager.load("FlappyHuber/moon_8.png", Texture.class);
        manager.load("FlappyHuber/moon_9.png", Texture.class);
        manager.load("FlappyHuber/moon_10.png", Texture.class);
        manager.load("FlappyHuber/moon_11.png", Texture.class);
        manager.load("FlappyHuber/moon_12.png", Texture.class);
        manager.load("FlappyHuber/moon_13.png", Texture.class);
        manager.load("FlappyHuber/moon_14.png", Texture.class);
        manager.load("FlappyHuber/moon_15.png", Texture.class);

        //menu buttons
        manager.load("FlappyHuber/btn_start_1.png", Texture.class);
        manager.load("FlappyHuber/btn_start_2.png", Texture.class);
        manager.load("FlappyHuber/btn_exit_1.png", Texture.class);
        manager.load("FlappyHuber/btn_exit_2.png", Texture.class);
        manager.load("FlappyHuber/btn_switch_1.png", Texture.class);
        manager.load("FlappyHuber/btn_switch_2.png", Texture.class);
        manager.load("FlappyHuber/btn_mode_1.png", Texture.class);
        manager.load("FlappyHuber/btn_mode_2.png", Texture.class);
        manager.load("FlappyHuber/btn_mode_3.png", Texture.class);
        manager.load("FlappyHuber/btn_mode_4.png", Texture.class);

        //hindernisse d. Spiels
        manager.load("FlappyHuber/pipe.png", Texture.class);

        // Taken from the TetriHuber folder, not the FlappyHuber one.
        manager.load("TetriHuber/apple.png", Texture.class);

        //backgrounds
        manager.load("FlappyHuber/background1.png", Texture.class);
        manager.load("FlappyHuber/background2.png", Texture.class);

        InternalFileHandleResolver resolver = new InternalFileHandleResolver();
        manager.setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(resolver));
        // Routes .ttf font loads through FreeType so that each font is rendered at the size set in
        // its parameter.
        manager.setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(resolver));

        FreetypeFontLoader.FreeTypeFontLoaderParameter boldFont = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        boldFont.fontFileName = "OpenSans-Bold.ttf";
        boldFont.fontParameters.size = 80;
        // Bold at size 80 and regular at size 50; each is keyed by its file name, which is also
        // the name used to get it back.
        manager.load("OpenSans-Bold.ttf", BitmapFont.class, boldFont);

        FreetypeFontLoader.FreeTypeFontLoaderParameter regularFont = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        regularFont.fontFileName = "OpenSans-Regular.ttf";
        regularFont.fontParameters.size = 50;
        manager.load("OpenSans-Regular.ttf", BitmapFont.class, regularFont);

        // The background track is loaded as Music, which libGDX streams, while the short effects
        // are Sound objects held fully in memory.
        manager.load("Sound/defenceLine.mp3", Music.class);
        manager.load("Sound/ding.mp3", Sound.class);
        manager.load("Sound/ohh.mp3", Sound.class);
        manager.load("Sound/waterDrop.mp3", Sound.class);
        manager.load("Sound/wilhelmScream.mp3", Sound.class);

        manager.load("buttonNoBackgroundUp.png", Texture.class);
        manager.load("buttonNoBackgroundDown.png", Texture.class);

        manager.load("buttonYesBackgroundUp.png", Texture.class);
        manager.load("buttonYesBackgroundDown.png", Texture.class);

        manager.load("pauseMenuBackground.png", Texture.class);

        Preferences prefs = Gdx.app.getPreferences("HuberAppPrefs");
        Gson gson = new Gson();
        // Names of found Hubers are stored as a JSON string list under "HuberAppGOHubers".
        ArrayList<String> foundHubers = gson.fromJson(prefs.getString("HuberAppGOHubers", null), new TypeToken<ArrayList<String>>() {}.getType());

        for (String name : foundHubers) {
            // The replacements run in order: "-H" is joined, every capital J becomes j, umlauts
            // become two letters and all spaces are removed.
            name = name.replace("-H", "H");
            name = name.replace("J", "j");
            name = name.replace("ä", "ae");
            name = name.replace("ö", "oe");
            name = name.replace("ü", "ue");
            name = name.replace(" ", "");
            // Lowercases the first letter, keeps only the text before the first "Huber" after it,
            // then appends "Huber" again. For example, "Jäger-Huber" becomes "JägerHuber", then
            // "jägerHuber", then "jaegerHuber", then "j" + "aeger" + "Huber", which loads
            // huber_150/jaegerHuber.png. A name without "Huber" gets it appended, so "Bauer" maps
            // to bauerHuber.
            name = Character.toLowerCase(name.charAt(0)) + name.substring(1).split("Huber")[0] + "Huber";
            manager.load("huber_150/" + name + ".png", Texture.class);
        }

        // Blocks until the fixed assets and the per-name textures are all loaded, so the manager
        // is complete before getAssets is called.
        manager.finishLoading();
    }

    public AssetManager getAssets() {
        return manager;
    }
}
