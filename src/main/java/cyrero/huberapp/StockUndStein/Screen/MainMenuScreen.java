/*
 * Builds the level-selection menu, drawn in a fixed 1920x1080 world through a FitViewport: a
 * full-size background sprite plus one image button per entry in levels.json. The constructor
 * creates the batch, camera, viewport and stage, and show() fills them in and installs input.
 * Releasing a button loads that level's assets, reads the saved gender preference, hands it to the
 * game and switches to the matching level screen. hide() disposes of the batch and stage as soon
 * as another screen replaces this one.
 */
package cyrero.huberapp.StockUndStein.Screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import cyrero.huberapp.Stats.CoreStat;
import cyrero.huberapp.Stats.CoreStats;
import cyrero.huberapp.StockUndStein.StockUndStein;
import cyrero.huberapp.StockUndStein.Util.AssetLoader;
import cyrero.huberapp.StockUndStein.Util.Level;
import cyrero.huberapp.StockUndStein.Util.LevelButton;
import cyrero.huberapp.StockUndStein.Util.Name;

public class MainMenuScreen implements Screen {

    /**
     * Null until show() runs, so render() depends on show() having been called first.
     */
    private Sprite backgroundSprite;

    private AssetManager manager;
    private StockUndStein game;
    private CoreStats stats;
    private ArrayList<Name> names;

    private SpriteBatch spriteBatch;
    private Camera camera;
    private Viewport viewport;
    private Stage stage;
    /**
     * Read from preferences when a level button is released, defaulting to true, and passed both
     * to the game and to the next screen.
     */
    private boolean gender;

    public MainMenuScreen(StockUndStein game, AssetManager manager, CoreStats stats, ArrayList<Name> names) {
        this.manager = manager;
        this.stats = stats;
        this.game = game;
        this.names = names;

        spriteBatch = new SpriteBatch();
        camera = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        // viewport.apply() sets the camera's viewport to the 1920x1080 world size, whatever window
        // size it was built with, so the next line centres it at (960, 540).
        viewport = new FitViewport(1920, 1080, camera);
        viewport.apply();
        camera.position.set(camera.viewportWidth / 2f, camera.viewportHeight / 2f, 0);
        camera.update();
        // Gives the same projection as the camera centred at (960, 540), so the background and the
        // stage buttons share one coordinate space.
        spriteBatch.getProjectionMatrix().setToOrtho2D(0, 0, 1920, 1080);
        // The stage draws with this shared batch but does not own it, which is why dispose() frees
        // both.
        stage = new Stage(viewport, spriteBatch);
    }

    @Override
    public void show() {
        //Eingabeprozessor setzen
        Gdx.input.setInputProcessor(stage);

        //Lade Assets

        backgroundSprite = new Sprite(manager.get("StockUndStein/world_map.jpg", Texture.class));
        // Sized to the whole virtual world, so the background fills the screen whatever the
        // texture's pixel size.
        backgroundSprite.setSize(1920, 1080);
        backgroundSprite.setPosition(0, 0);

        //Back Keys abfangen:
        Gdx.input.setCatchBackKey(true);
        // Exits the app on Escape, Back or Menu, and returns false so the key still counts as
        // unhandled.
        InputAdapter backKeyAdapter = new InputAdapter() {
            @Override
            public boolean keyDown(int keycode) {
                if (keycode == Keys.ESCAPE || keycode == Keys.BACK || keycode == Keys.MENU) {
                    Gdx.app.exit();
                }
                return false;
            }
        };
        // The stage is tried first, and the multiplexer stops at the first processor that returns
        // true. This replaces the stage-only processor set at the top of show().
        InputMultiplexer inputMultiplexer = new InputMultiplexer(stage, backKeyAdapter);
        Gdx.input.setInputProcessor(inputMultiplexer);

        // Each entry supplies two image paths, a size, a position and a level. Both images must
        // already be loaded in the manager, or get() throws.
        final ArrayList<LevelButton> buttons = new Gson().fromJson(Gdx.files.internal("StockUndStein/levels.json").readString(), new TypeToken<ArrayList<LevelButton>>() {}.getType());
        for (final LevelButton levelButton : buttons) {
            Sprite image1 = new Sprite(manager.get(levelButton.getImage1(), Texture.class));
            image1.setSize(levelButton.getWidth(), levelButton.getHeight());
            image1.setPosition(levelButton.getX(), levelButton.getY());
            Sprite image2 = new Sprite(manager.get(levelButton.getImage2(), Texture.class));
            image2.setSize(levelButton.getWidth(), levelButton.getHeight());
            image2.setPosition(levelButton.getX(), levelButton.getY());
            // The first drawable is the button's up image and the second is its pressed image.
            ImageButton button = new ImageButton(new SpriteDrawable(image1), new SpriteDrawable(image2));
            button.setSize(levelButton.getWidth(), levelButton.getHeight());
            button.setPosition(levelButton.getX(), levelButton.getY());
            button.addListener(new InputListener() {
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // x and y are local to the button, and hit() returns null when the touch is
                    // released outside it. Dragging off a button therefore cancels the choice.
                    if (event.getListenerActor().hit(x, y, true) == null) {
                        return; // neben dem Knopf losgelassen
                    }
                    // Runs before the level screen is constructed, because those constructors
                    // fetch their textures from the same manager.
                    AssetLoader.loadAssets(manager, levelButton.getLevel());
                    gender = Gdx.app.getPreferences("HuberAppPrefs").getBoolean("stockUndSteinSelectedGender", true);
                    game.setGender(gender);
                    game.loadNames(gender);
                    // A level that matches none of these branches still loads assets and sets
                    // gender, but leaves the current screen in place.
                    if (levelButton.getLevel() == Level.COMMAND_CENTER) {
                        stats.score(CoreStat.stockUndSteinCommandCenterEntered, 1);
                        game.setScreen(new CommandCenterScreen(game, manager, stats, game.getNames(), gender));
                    } else if (levelButton.getLevel() == Level.FOREST) {
                        stats.score(CoreStat.stockUndSteinStartedForest, 1);
                        game.setScreen(new WaldScreen(game, manager, stats, game.getNames(), gender));
                    } else if (levelButton.getLevel() == Level.SERENGETI) {
                        stats.score(CoreStat.stockUndSteinStartedSerengeti, 1);
                        game.setScreen(new SerengetiScreen(game, manager, stats, game.getNames(), gender));
                    } else if (levelButton.getLevel() == Level.ANTARKTIS) {
                        stats.score(CoreStat.stockUndSteinStartedAntarktis, 1);
                        game.setScreen(new AntarktisScreen(game, manager, stats, game.getNames(), gender));
                    }
                }

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Returning true claims the touch, which is what makes the stage deliver the
                    // matching touchUp to this listener.
                    return true;
                }
            });
            stage.addActor(button);
        }
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        spriteBatch.begin();
        backgroundSprite.draw(spriteBatch);
        spriteBatch.end();


        // Buttons are drawn after the background so they appear on top of it.
        stage.act();
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        viewport.update(width, height);
        // viewport.update() does not centre the camera, so it is re-centred at half the world size
        // on every resize.
        camera.position.set(camera.viewportWidth / 2f, camera.viewportHeight / 2f, 0);
        camera.update();
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {
        // The screen's resources are released whenever it stops being the current screen.
        dispose();
    }

    @Override
    public void dispose() {
        spriteBatch.dispose();
        stage.dispose();
    }
}
