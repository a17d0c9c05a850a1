/*
 * Shows a libGDX start screen where the player picks a female or male round before the game
 * begins. The constructor loads its own textures and font synchronously and builds two image
 * buttons on a Stage scaled to a 1080x1920 virtual screen. It adds a checkbox only when a bought
 * upgrade id contains "semmel". Releasing either button disposes this screen's resources, adds to
 * the launch stats, saves the checkbox state to preferences and switches to a GameScreen with the
 * gender flag and the matching highscore. render draws the prompt text with a separate
 * SpriteBatch, then draws the stage on top.
 */
package cyrero.huberapp.FangDieNamen.Screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import cyrero.huberapp.FangDieNamen.FangDieNamen;
import cyrero.huberapp.Stats.CoreStat;

public class GenderSelectScreen implements Screen {

    /**
     * Shared preference store; the key "EatSemmelAutomatically" is read once to preset the
     * checkbox and written back on each button release.
     */
    private Preferences prefs = Gdx.app.getPreferences("HuberAppPrefs");
    /**
     * Private manager for this screen only, separate from the game's manager that is passed to
     * GameScreen; dispose() unloads every asset it holds, the font included.
     */
    private AssetManager manager = new AssetManager();

    private BitmapFont font;
    private CheckBox checkBox;
    private SpriteBatch spriteBatch;
    private Stage stage;


    public GenderSelectScreen(FangDieNamen fangDieNamen) {
        manager.load("FangDieNamen/buttonFemaleUp.png", Texture.class);
        manager.load("FangDieNamen/buttonFemaleDown.png", Texture.class);
        manager.load("FangDieNamen/buttonMaleUp.png", Texture.class);
        manager.load("FangDieNamen/buttonMaleDown.png", Texture.class);
        manager.load("FangDieNamen/checkbox_white_on.png", Texture.class);
        manager.load("FangDieNamen/checkbox_white_off.png", Texture.class);

        InternalFileHandleResolver resolver = new InternalFileHandleResolver();
        manager.setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(resolver));
        // The ".ttf" suffix makes BitmapFont loads of .ttf files go through FreeType, so the font
        // is rasterised at the size given in its parameter instead of being read from a prebuilt
        // font file.
        manager.setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(resolver));

        FreetypeFontLoader.FreeTypeFontLoaderParameter regularFont = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        regularFont.fontFileName = "OpenSans-Regular.ttf";
        regularFont.fontParameters.size = 50;
        manager.load("OpenSans-Regular.ttf", BitmapFont.class, regularFont);

        // Blocks until every queued asset is loaded; the get() calls below need loaded assets and
        // would fail if this step were skipped or moved after them.
        manager.finishLoading();

        Sprite checkboxOn = new Sprite(manager.get("FangDieNamen/checkbox_white_on.png", Texture.class));
        checkboxOn.setSize(100, 100);
        SpriteDrawable checkboxOnDrawable = new SpriteDrawable(checkboxOn);

        Sprite checkboxOff = new Sprite(manager.get("FangDieNamen/checkbox_white_off.png", Texture.class));
        checkboxOff.setSize(100, 100);
        SpriteDrawable checkboxOffDrawable = new SpriteDrawable(new Sprite(checkboxOff));

        ImageButton female = new ImageButton(
                new SpriteDrawable(new Sprite(manager.get("FangDieNamen/buttonFemaleUp.png", Texture.class))),
                new SpriteDrawable(new Sprite(manager.get("FangDieNamen/buttonFemaleDown.png", Texture.class))));
        female.setPosition(190, 800);
        // touchDown must return true so that scene2d routes the matching touchUp to this listener;
        // with false the release would never arrive.
        female.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Game.setScreen does not dispose the outgoing screen, so this screen frees its
                // manager, batch and stage itself before the switch.
                dispose();

                // The female counter and the overall launch counter each go up by one per start
                // from this button.
                fangDieNamen.getStats().score(CoreStat.fangDieNamenLaunchedW, 1);
                fangDieNamen.getStats().score(CoreStat.fangDieNamenLaunched, 1);

                boolean eatSemmelAutomatically = checkBox.isChecked();
                prefs.putBoolean("EatSemmelAutomatically", eatSemmelAutomatically).flush();
                // false selects the female round and is paired with the female highscore; the male
                // listener passes true with getHighscoreM().
                fangDieNamen.setScreen(new GameScreen(fangDieNamen.getManager(), fangDieNamen.getStats(), false,
                        fangDieNamen.getHighscoreW(), eatSemmelAutomatically));
            }
        });

        ImageButton male = new ImageButton(
                new SpriteDrawable(new Sprite(manager.get("FangDieNamen/buttonMaleUp.png", Texture.class))),
                new SpriteDrawable(new Sprite(manager.get("FangDieNamen/buttonMaleDown.png", Texture.class))));
        male.setPosition(640, 800);
        male.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                dispose();

                fangDieNamen.getStats().score(CoreStat.fangDieNamenLaunchedM, 1);
                fangDieNamen.getStats().score(CoreStat.fangDieNamenLaunched, 1);

                boolean eatSemmelAutomatically = checkBox.isChecked();
                prefs.putBoolean("EatSemmelAutomatically", eatSemmelAutomatically).flush();
                fangDieNamen.setScreen(new GameScreen(fangDieNamen.getManager(), fangDieNamen.getStats(), true,
                        fangDieNamen.getHighscoreM(), eatSemmelAutomatically));
            }
        });

        // The font is owned by this screen's manager, so it stops being valid once dispose() runs.
        font = manager.get("OpenSans-Regular.ttf", BitmapFont.class);
        //light grey
        font.setColor(new Color(0xccccccff));

        CheckBox.CheckBoxStyle checkBoxStyle = new CheckBox.CheckBoxStyle();
        checkBoxStyle.font = font;
        checkBoxStyle.checkboxOff = checkboxOffDrawable;
        checkBoxStyle.checkboxOn = checkboxOnDrawable;

        checkBox = new CheckBox("  Leberkassemmel sofort essen?", checkBoxStyle);
        checkBox.setPosition(150, 550);
        // getBoolean returns false for a key never written, so the box starts unchecked on first
        // use.
        checkBox.setChecked(prefs.getBoolean("EatSemmelAutomatically"));

        spriteBatch = new SpriteBatch();

        stage = new Stage();

        // All positions in this screen, such as the buttons at y 800, are in this 1080x1920
        // virtual space; FitViewport scales it uniformly to the window and letterboxes the rest.
        Camera camera = new OrthographicCamera(1080, 1920);
        Viewport viewport = new FitViewport(1080, 1920, camera);
        viewport.apply();
        // Centres the camera so the world point (0,0) lands on the bottom-left corner of the
        // visible area.
        camera.position.set(camera.viewportWidth / 2, camera.viewportHeight / 2, 0);

        stage.addActor(female);
        stage.addActor(male);

        Gson gson = new Gson();
        // Bought upgrades are stored as a JSON list under "FangDieNamenBoughtUpgrades"; the null
        // check below covers the case where no list is parsed, which leaves the checkbox hidden.
        ArrayList<UpgradeStoring> boughtUpgrades = gson.fromJson(prefs.getString("FangDieNamenBoughtUpgrades"),
                new TypeToken<ArrayList<UpgradeStoring>>() {}.getType());
        boolean hasLeb = false;
        // Any id containing the case-sensitive substring "semmel" enables the checkbox; one match
        // is enough and further matches change nothing.
        if (boughtUpgrades != null)
            for (UpgradeStoring upgrade : boughtUpgrades)
                if (upgrade.getId().contains("semmel"))
                    hasLeb = true;
        if (hasLeb)
            stage.addActor(checkBox);

        // Without routing input to the stage, the buttons and checkbox would never receive
        // touches.
        Gdx.input.setInputProcessor(stage);
        stage.setViewport(viewport);
        stage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        // The batch maps 1080x1920 onto the whole window without the viewport's letterboxing, so
        // the prompt text uses the same coordinates as the stage but is scaled independently of
        // it.
        spriteBatch.getProjectionMatrix().setToOrtho2D(0, 0, 1080, 1920);
    }

    @Override
    public void show() {}

    @Override
    public void render(float delta) {

        Gdx.gl.glClearColor(0.169f, 0.169f, 0.169f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        spriteBatch.begin();
        // Drawn before the stage so that the buttons and checkbox appear over the text.
        font.draw(spriteBatch, "Möchtes du Paul Beispiel bei der\nSuche nach einem weiblichen oder\n einem männlichen Namen helfen?", 150, 1350);
        spriteBatch.end();

        stage.act();
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // Only the stage viewport follows window changes; the batch projection set in the
        // constructor stays as it is.
        stage.getViewport().update(width, height);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    /**
     * Called directly from the button listeners as well as by the framework, and frees all three
     * owned resources.
     */
    @Override
    public void dispose() {
        manager.dispose();
        spriteBatch.dispose();
        stage.dispose();
    }
}
