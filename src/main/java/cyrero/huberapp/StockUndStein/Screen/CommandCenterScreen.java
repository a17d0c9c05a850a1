/*
 * Hub screen of Stock und Stein where the player chooses whether to hunt male or female names,
 * browses the names found so far and reads each level's distance record and total from CoreStats.
 * In overview mode the stage holds the gender toggle and two list buttons; a list button swaps
 * them for a scroll pane of names read from preferences, and the back key swaps them back or, from
 * the overview, loads the main-menu assets and opens MainMenuScreen. render draws the background
 * and help text through the batch, then the stage on top.
 */
package cyrero.huberapp.StockUndStein.Screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;

import cyrero.huberapp.Stats.CoreStat;
import cyrero.huberapp.Stats.CoreStats;
import cyrero.huberapp.StockUndStein.StockUndStein;
import cyrero.huberapp.StockUndStein.Util.AssetLoader;
import cyrero.huberapp.StockUndStein.Util.Level;
import cyrero.huberapp.StockUndStein.Util.Name;

public class CommandCenterScreen implements Screen {
    private StockUndStein game;
    private AssetManager manager;
    private CoreStats stats;
    private ArrayList<Name> names;

    /**
     * gender is the value passed in; selectedGender starts from it and flips on each press of the
     * toggle, true meaning the male image is shown.
     */
    private boolean gender;
    private boolean selectedGender;

    private SpriteBatch spriteBatch;
    private Stage stage;

    private BitmapFont font;

    /**
     * Which name list is open; both false means the overview with buttons and level text.
     */
    private boolean showNamesM;
    private boolean showNamesW;

    private Sprite arrowSprite;
    private Sprite backgroundSprite;
    private Image genderSwitchButton;
    private ImageButton showNamesButtonM;
    private ImageButton showNamesButtonW;

    private Label namesLabel;
    private String namesStr;
    private ScrollPane scrollPane;

    private Preferences prefs;

    CommandCenterScreen(StockUndStein game, AssetManager manager, CoreStats stats, ArrayList<Name> names, boolean gender) {
        this.game = game;
        this.manager = manager;
        this.stats = stats;
        this.names = names;
        this.gender = gender;

        spriteBatch = new SpriteBatch();
        // The camera is centred on its viewport and the batch projection set to 0–1920 by 0–1080,
        // so sprites and text drawn directly in render use the same virtual coordinates as the
        // stage's FitViewport.
        Camera camera = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        Viewport viewport = new FitViewport(1920, 1080, camera);
        viewport.apply();
        camera.position.set(camera.viewportWidth / 2f, camera.viewportHeight / 2f, 0);
        camera.update();
        spriteBatch.getProjectionMatrix().setToOrtho2D(0, 0, 1920, 1080);
        stage = new Stage(viewport, spriteBatch);
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(stage);
        // Catching the back key makes Android deliver BACK to keyDown instead of leaving the app.
        Gdx.input.setCatchBackKey(true);

        InputProcessor backProcessor = new InputAdapter() {
            @Override
            public boolean keyDown(int keycode) {
                if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK || keycode == Input.Keys.MENU) {
                    // With a list open, the scroll pane is by then the only stage actor, so index
                    // 0 removes it; the buttons are re-added in the order used in show, so indices
                    // 0–2 point at them again for the next list press.
                    if (showNamesM || showNamesW) {
                        showNamesW = showNamesM = false;
                        stage.getActors().get(0).addAction(Actions.removeActor());

                        stage.addActor(genderSwitchButton);
                        stage.addActor(showNamesButtonW);
                        stage.addActor(showNamesButtonM);
                    } else {
                        // Main-menu assets are queued before switching; setScreen calls hide on
                        // this screen, which disposes its batch and stage.
                        AssetLoader.loadAssets(manager, Level.MAIN_MENU);
                        game.setScreen(new MainMenuScreen(game, manager, stats, names));
                    }
                }
                return false;
            }
        };

        // The stage sees each event first, and the back handler gets only keys the stage does not
        // consume.
        InputMultiplexer inputMultiplexer = new InputMultiplexer(stage, backProcessor);
        Gdx.input.setInputProcessor(inputMultiplexer);


        // The same preferences file that StockUndStein uses: the toggle writes
        // stockUndSteinSelectedGender here, and the name lists come from namesM and namesW.
        prefs = Gdx.app.getPreferences("HuberAppPrefs");

        namesStr = "";


        // Pfeil mit Infos
        arrowSprite = new Sprite(manager.get("StockUndStein/arrow.png", Texture.class));
        arrowSprite.setSize(70, 60);
        arrowSprite.setPosition(285, 905);

        // Gender switch button
        Sprite genderSelectMSprite = new Sprite(manager.get("gender_select_m2.png", Texture.class));
        genderSelectMSprite.setSize(160, 100);
        Sprite genderSelectWSprite = new Sprite(manager.get("gender_select_w2.png", Texture.class));
        genderSelectWSprite.setSize(160, 100);

        genderSwitchButton = new Image(new SpriteDrawable(genderSelectMSprite));
        genderSwitchButton.setSize(160, 100);
        genderSwitchButton.setPosition(100, 880);

        // The toggle starts on the male image and switches to the female one when the incoming
        // gender is false.
        selectedGender = gender;
        if (!selectedGender) {
            genderSwitchButton.setDrawable(new SpriteDrawable(genderSelectWSprite));
        }

        genderSwitchButton.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (selectedGender) {
                    genderSwitchButton.setDrawable(new SpriteDrawable(genderSelectWSprite));
                } else {
                    genderSwitchButton.setDrawable(new SpriteDrawable(genderSelectMSprite));
                }
                selectedGender = !selectedGender;
                // Flushed at once so the choice survives a restart; StockUndStein.create reads it
                // to pick which name list to load.
                prefs.putBoolean("stockUndSteinSelectedGender", selectedGender).flush();
            }
        });

        stage.addActor(genderSwitchButton);

        // Namen anzeigen Button W
        Sprite showNamesButtonUpSprite = new Sprite(manager.get("StockUndStein/showNamesButtonUp.png", Texture.class));
        showNamesButtonUpSprite.setSize(410, 80);
        Sprite showNamesButtonDownSprite = new Sprite(manager.get("StockUndStein/showNamesButtonDown.png", Texture.class));
        showNamesButtonDownSprite.setSize(410, 80);

        showNamesButtonW = new ImageButton(new SpriteDrawable(showNamesButtonUpSprite), new SpriteDrawable(showNamesButtonDownSprite));
        showNamesButtonW.setSize(410, 80);
        showNamesButtonW.setPosition(1440, 822);

        showNamesButtonW.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Gson yields null for the empty string that getString returns when namesW was
                // never saved, hence the empty-list fallback.
                ArrayList<String> names = new Gson().fromJson(prefs.getString("namesW"), new TypeToken<ArrayList<String>>() {}.getType());
                if (names == null) {
                    names = new ArrayList<>();
                }
                // Natural String order, which puts upper case before lower case.
                Collections.sort(names);

                namesStr = "";
                // Each name gets a ", " prefix and the first two characters are then cut, e.g.
                // Anna and Berta give ", Anna, Berta" and then "Anna, Berta"; an empty list leaves
                // the text empty.
                for (String n : names) {
                    namesStr += ", " + n;
                }
                if (!namesStr.isEmpty()) {
                    namesStr = namesStr.substring(2);
                }
                namesLabel.setText(namesStr);
                // The label text changed, so the pane is laid out again to size its scroll area.
                scrollPane.layout();

                showNamesW = true;

                // The three overview buttons at indices 0–2 are queued for removal; the actions
                // run on the next stage.act() in render, after the scroll pane has been added.
                stage.getActors().get(2).addAction(Actions.removeActor());
                stage.getActors().get(1).addAction(Actions.removeActor());
                stage.getActors().get(0).addAction(Actions.removeActor());

                stage.addActor(scrollPane);
            }
        });
        // A Group draws rotated only with transform on; turning 180 degrees about the bottom-left
        // origin puts the button at x 1030–1440, y 742–822, under the Weibliche Namen caption,
        // while the M button covers x 1410–1830 at the same height.
        showNamesButtonW.setTransform(true);
        showNamesButtonW.setRotation(180);

        stage.addActor(showNamesButtonW);

        // Namen anzeigen Button M
        showNamesButtonUpSprite.setSize(420, 80);
        showNamesButtonDownSprite.setSize(420, 80);

        showNamesButtonM = new ImageButton(new SpriteDrawable(showNamesButtonUpSprite), new SpriteDrawable(showNamesButtonDownSprite));
        showNamesButtonM.setSize(420, 80);
        showNamesButtonM.setPosition(1410, 742);

        showNamesButtonM.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Same steps as the female button, but reading namesM and setting showNamesM.
                ArrayList<String> names = new Gson().fromJson(prefs.getString("namesM"), new TypeToken<ArrayList<String>>() {}.getType());
                if (names == null) {
                    names = new ArrayList<>();
                }
                Collections.sort(names);

                namesStr = "";
                for (String n : names) {
                    namesStr += ", " + n;
                }
                if (!namesStr.isEmpty()) {
                    namesStr = namesStr.substring(2);
                }
                namesLabel.setText(namesStr);
                scrollPane.layout();

                showNamesM = true;

                stage.getActors().get(2).addAction(Actions.removeActor());
                stage.getActors().get(1).addAction(Actions.removeActor());
                stage.getActors().get(0).addAction(Actions.removeActor());

                stage.addActor(scrollPane);
            }
        });
        stage.addActor(showNamesButtonM);


        // Schrift initialisieren
        font = manager.get("OpenSans-Regular.ttf", BitmapFont.class);
        font.getData().setScale(1.1f);
        font.setColor(new Color(0x089E11FF));

        // Namen anzeigen Label & Scroll Pane
        namesLabel = new Label("", new Label.LabelStyle(font, new Color(0x089E11FF)));
        // Wrap lets the comma-separated list break into lines within the pane's width.
        namesLabel.setWrap(true);
        scrollPane = new ScrollPane(namesLabel);
        scrollPane.setBounds(130, 140, 1550, 850);
        scrollPane.layout();
        scrollPane.setTouchable(Touchable.enabled);


        // Background
        backgroundSprite = new Sprite(manager.get("StockUndStein/commandCenterScreen.png", Texture.class));
        backgroundSprite.setSize(1920, 1080);
        backgroundSprite.setPosition(0, 0);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        spriteBatch.begin();

        backgroundSprite.draw(spriteBatch);

        // Help text and level stats appear only in overview mode; the stats are read from
        // CoreStats again on every frame.
        if (!showNamesM && !showNamesW) {
            arrowSprite.draw(spriteBatch);

            font.draw(spriteBatch,
                    "Wähle aus, ob du Max Muster lieber dabei hilfst\nneue nännliche oder neue weibliche Namen zu finden.", 380, 970);

            font.draw(spriteBatch, "Hier siehst du alle bisher gefundenen Namen:", 130, 800);
            font.draw(spriteBatch, "Goldene Namen im Spiel sind sind neu,\nbronzene Namen bereits gefunden.", 130, 730);
            font.draw(spriteBatch, "Weibliche Namen", 1050, 800);
            font.draw(spriteBatch, "Männliche Namen", 1460, 800);
            font.draw(spriteBatch, "Level-Übersicht:", 130, 550);
            font.draw(spriteBatch, "Wald:    Highscore: " + stats.getScore(CoreStat.stockUndSteinDistanceHighscoreForest) + "m" +
                    "   Insgesamt: " + stats.getScore(CoreStat.stockUndSteinDistanceForest) + "m", 130, 470);
            font.draw(spriteBatch, "Serengeti:    Highscore: " + stats.getScore(CoreStat.stockUndSteinDistanceHighscoreSerengeti) + "m" +
                    "   Insgesamt: " + stats.getScore(CoreStat.stockUndSteinDistanceSerengeti) + "m", 130, 420);
            font.draw(spriteBatch, "Antarktis:    Highscore: " + stats.getScore(CoreStat.stockUndSteinDistanceHighscoreAntarktis) + "m" +
                    "   Insgesamt: " + stats.getScore(CoreStat.stockUndSteinDistanceAntarktis) + "m", 130, 370);

        }

        // The batch is ended before stage.draw, which begins the same batch itself; act runs
        // queued actions such as the button removals first.
        spriteBatch.end();

        stage.act();
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {
        // Hiding frees the batch and stage, so a new instance is needed to show this screen again;
        // the font and textures belong to the AssetManager and are not freed here.
        dispose();
    }

    @Override
    public void dispose() {
        spriteBatch.dispose();
        stage.dispose();
    }
}
