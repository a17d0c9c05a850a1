/*
 * Runs a tap-to-fly game screen on libGDX, with a start menu of four buttons and then a run where
 * pipes scroll left, the character falls under per-frame gravity and each tap lifts it. The
 * constructor takes every sprite, font and sound from the shared AssetManager, builds the buttons
 * on a Stage and installs an InputMultiplexer of the stage, a back-key handler and a tap handler.
 * Each frame, render advances the moon, spawns, moves and draws pipes and apples, and then calls
 * updateHuber for physics, scoring and collisions. updateHuber calls endGame to return to the
 * menu. The flags start_pressed, has_started, pause, pauseCancel, is_ending and mode decide which
 * branches a frame takes. Mode true adds apples that act as spare lives and pushes the character
 * back instead of ending the run.
 */
package cyrero.huberapp.FlappyHuber.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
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
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Random;

import cyrero.huberapp.FlappyHuber.GameObjects.Apple;
import cyrero.huberapp.FlappyHuber.GameObjects.Huber;
import cyrero.huberapp.FlappyHuber.GameObjects.Pipe;
import cyrero.huberapp.FlappyHuber.Util.AssetLoader;
import cyrero.huberapp.Stats.CoreStat;
import cyrero.huberapp.Stats.CoreStats;

public class GameScreen implements Screen {

    /**
     * Physics model of the flying character. It is created only when the start slide-out finishes,
     * so it is null on the menu, and every use of it is guarded by has_started.
     */
    private Huber huber;
    private CoreStats stats;
    /**
     * True while the back-key pause menu is shown. It freezes pipe spawning, scrolling, the moon
     * clock and updateHuber, but frames are still drawn.
     */
    private boolean pause;
    /**
     * Chosen once in the constructor. False shows the night background and the moon phases instead
     * of the sun.
     */
    private boolean day = true;
    /**
     * False is the classic variant. True is the variant scored under the Huber stats, with apples,
     * pushback at pipes and clamping inside gaps. It is toggled only on the menu by btnMode.
     */
    private boolean mode = false;
    /**
     * Seconds of unpaused night since the last moon phase change, summed from render's delta.
     */
    private float moon_counter = 0;
    /**
     * Index into moon_phases, kept between 0 and 15.
     */
    private int moon_phase = 0;
    private ArrayList<Sprite> moon_phases = new ArrayList<>();
    /**
     * While true, render skips its whole body. It is set by the exit button and by crashes, and
     * endGame clears it again.
     */
    private boolean is_ending = false;

    private ArrayList<Sprite> hubers = new ArrayList<>();
    private Random random = new Random();

    /**
     * Set by the start button and true only during the slide-out animation between menu and run.
     */
    private boolean start_pressed = false;
    /**
     * True during a run. Pipes, apples, scores, taps and the back-key pause act only while it is
     * set.
     */
    private boolean has_started = false;

    private ArrayList<Pipe> pipes = new ArrayList<>();
    private ArrayList<Apple> apples = new ArrayList<>();
    /**
     * Holds the pipe that scrolled past x -500 so it can be removed after the loop. One pipe
     * leaves through it per frame.
     */
    private Pipe remove_pipe;
    /**
     * Reset on every updateHuber call and set when the character overlaps a pipe horizontally and
     * sits inside its gap. The Huber-mode clamping uses it.
     */
    private boolean isInGap = true;
    /**
     * Apples held, from 0 to 3. In Huber mode each crash spends one, and the run ends when the
     * count would drop below zero.
     */
    private int appleCount = 0;
    /**
     * Apples collected or scrolled off are gathered here and removed after the loop, so the list
     * is not changed while it is being iterated.
     */
    private ArrayList<Apple> removeApples = new ArrayList<>();
    /**
     * Best scores passed in by the caller. They are raised live when a run passes them and are
     * kept across runs on this screen.
     */
    private int highscoreClassic;
    private int highscoreHuber;
    /**
     * Gaps cleared in the current run for each mode. endGame sets them back to 0.
     */
    private int highscoreClassicCurrent = 0;
    private int highscoreHuberCurrent = 0;
    /**
     * Set by the pause menu's No button. While it is true, render calls cancelPause each frame
     * until 300 ms have passed.
     */
    private boolean pauseCancel = false;
    /**
     * Time of the No press, which starts that 300 ms wait.
     */
    private long pauseTime;
    /**
     * Milliseconds of the pipe spawn interval that had already elapsed when pausing. cancelPause
     * uses it so the interval continues instead of restarting.
     */
    private long pipeTimerPause;
    /**
     * Pixels per frame that pipes and apples move left. It starts at 8 and grows by 0.2 with each
     * spawned pipe, which also shortens the spawn interval.
     */
    private float pipeSpeed = 8;


    //LibGDX View Components
    private AssetManager manager;
    private SpriteBatch spriteBatch;
    private Stage stage;

    //Sprites
    private Sprite background;
    private Sprite menu_text_1;
    private Sprite huber_sprite;
    private Sprite sun_0;
    private Sprite pipeSprite;
    private Sprite appleSprite;

    //Fonts
    private BitmapFont fontBold;
    private BitmapFont fontRegular;

    // Sounds
    private Music music;
    private Sound clearGapSound;
    private Sound collectAppleSound;
    private Sound hurt1Sound;
    private Sound hurt2Sound;

    //Objects
    private ArrayList<String> foundHubers;

    /**
     * Index in hubers of the current sprite, so the change button can pick a different one.
     */
    private int previousHuber;

    //Buttons
    private ImageButton btnStart;
    private ImageButton btnExit;
    private ImageButton btnMode;
    private ImageButton btnChangeHuber;
    private Sprite pauseMenuBackgroundSprite;
    private ImageButton buttonPauseMenuNo; // Continue game option
    private ImageButton buttonPauseMenuYes; // End game option.

    //Timer
    private long timer;
    /**
     * Time of the last pipe spawn, compared against the spawn interval in render.
     */
    private long pipeTimer;

    /**
     * Builds the whole screen up front and starts the music. Every asset it names must already be
     * loaded in the manager, since manager.get only returns loaded assets.
     */
    public GameScreen(AssetLoader assetLoader, CoreStats coreStats, int highscoreClassic, int highscoreHuber) {
        this.stats = coreStats;
        this.highscoreClassic = highscoreClassic;
        this.highscoreHuber = highscoreHuber;
        //Setting up the Asset Manager.
        manager = assetLoader.getAssets();

        spriteBatch = new SpriteBatch();
        stage = new Stage();

        //Setting up the camera to use pixels instead of meters and make it a constant with 1920x1080
        Camera camera = new OrthographicCamera(1080f, 1920f);
        // The FitViewport keeps a 1080 by 1920 portrait world, scaled to fit the window. The
        // camera is centred on it so world (0,0) is the bottom-left corner.
        Viewport viewport = new FitViewport(1080f, 1920f, camera);
        viewport.apply();
        camera.position.set(camera.viewportWidth / 2f, camera.viewportHeight / 2f, 0);
        stage.setViewport(viewport);
        stage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        //Getting a random background (day or night)
        double backgroundRng = Math.random();

        // Math.random is in [0,1), so each background has an even chance. The night background
        // also clears day, which switches the sky icon to the moon.
        if (backgroundRng < 0.5) {
            this.background = new Sprite(manager.get("FlappyHuber/background2.png", Texture.class));
            day = false;
        } else {
            this.background = new Sprite(manager.get("FlappyHuber/background1.png", Texture.class));
        }

        //Scale
        background.setSize(1080, 1920);
        background.setPosition(0, 0);

        //Loading Text
        menu_text_1 = new Sprite(manager.get("FlappyHuber/menu_text_1.png", Texture.class));
        menu_text_1.setPosition(100, 1450);

        //Setting the correct sun
        sun_0 = new Sprite(manager.get("FlappyHuber/sun_0.png", Texture.class));
        sun_0.setPosition(50, 1725);
        sun_0.setSize(150, 150);

        //Moon Phases
        moon_phases.add(new Sprite(manager.get("FlappyHuber/moon_0.png", Texture.class)));
        moon_phases.add(new Sprite(manager.get("FlappyHuber/moon_1.png", Texture.class)));
        moon_phases.add(new Sprite(manager.get("FlappyHuber/moon_2.png", Texture.class)));
        moon_phases.add(new Sprite(manager.get("FlappyHuber/moon_3.png", Texture.class)));
        moon_phases.add(new Sprite(manager.get("FlappyHuber/moon_4.png", Texture.class)));
        moon_phases.add(new Sprite(manager.get("FlappyHuber/moon_5.png", Texture.class)));
        moon_phases.add(new Sprite(manager.get("FlappyHuber/moon_6.png", Texture.class)));
        moon_phases.add(new Sprite(manager.get("FlappyHuber/moon_7.png", Texture.class)));
        moon_phases.add(new Sprite(manager.get("FlappyHuber/moon_8.png", Texture.class)));
        moon_phases.add(new Sprite(manager.get("FlappyHuber/moon_9.png", Texture.class)));
        moon_phases.add(new Sprite(manager.get("FlappyHuber/moon_10.png", Texture.class)));
        moon_phases.add(new Sprite(manager.get("FlappyHuber/moon_11.png", Texture.class)));
        moon_phases.add(new Sprite(manager.get("FlappyHuber/moon_12.png", Texture.class)));
        moon_phases.add(new Sprite(manager.get("FlappyHuber/moon_13.png", Texture.class)));
        moon_phases.add(new Sprite(manager.get("FlappyHuber/moon_14.png", Texture.class)));
        moon_phases.add(new Sprite(manager.get("FlappyHuber/moon_15.png", Texture.class)));

        //Pipe sprite
        pipeSprite = new Sprite(manager.get("FlappyHuber/pipe.png", Texture.class));
        pipeSprite.setSize(200, 3500);

        appleSprite = new Sprite(manager.get("TetriHuber/apple.png", Texture.class));

        fontBold = manager.get("OpenSans-Bold.ttf", BitmapFont.class);
        fontRegular = manager.get("OpenSans-Regular.ttf", BitmapFont.class);

        music = manager.get("Sound/defenceLine.mp3", Music.class);
        music.setLooping(true);
        music.play();

        clearGapSound = manager.get("Sound/ding.mp3", Sound.class);
        collectAppleSound = manager.get("Sound/waterDrop.mp3", Sound.class);
        hurt1Sound = manager.get("Sound/ohh.mp3", Sound.class);
        hurt2Sound = manager.get("Sound/wilhelmScream.mp3", Sound.class);


        //Loading in the different Hubers
        Preferences pref = Gdx.app.getPreferences("HuberAppPrefs");
        Gson gson = new Gson();
        // The preference must hold a JSON list with at least one name. Gson gives null for a null
        // string, and an empty list would make nextInt(0) below throw.
        String huberList = pref.getString("HuberAppGOHubers", null);
        Type listType = new TypeToken<ArrayList>() {
        }.getType();
        foundHubers = gson.fromJson(huberList, listType);

        //Deriving the asset file name of every found Huber
        for (String huber : foundHubers) {
            // Builds a texture name from a found name. For example, "Ur-Huber Zwei" becomes
            // "UrHuber Zwei" and then "UrHuberZwei" with spaces removed. The split keeps only "r"
            // before "Huber", giving "UrHuber", and lowercasing the first letter gives "urHuber".
            String asset = huber.replace("-H", "H");
            asset = asset.replace("J", "j");
            asset = asset.replace("ä", "ae");
            asset = asset.replace("ö", "oe");
            asset = asset.replace("ü", "ue");
            asset = asset.replace(" ", "");
            // The first character is kept out of the split, and everything after the first "Huber"
            // in the rest is dropped before "Huber" is appended again.
            asset = asset.charAt(0) + asset.substring(1).split("Huber")[0] + "Huber";
            asset = Character.toLowerCase(asset.charAt(0)) + asset.substring(1);
            hubers.add(new Sprite(manager.get("huber_150/" + asset + ".png", Texture.class)));
        }
        // Starts with a random sprite and remembers its index so the change button avoids
        // repeating it.
        int randomHuber = random.nextInt(hubers.size());
        this.huber_sprite = hubers.get(randomHuber);
        previousHuber = randomHuber;
        this.huber_sprite.setSize(200, 200);
        this.huber_sprite.setPosition(465, 600);

        //Creating the start button.
        btnStart = new ImageButton(new SpriteDrawable(new Sprite(manager.get("FlappyHuber/btn_start_1.png", Texture.class))),
                new SpriteDrawable(new Sprite(manager.get("FlappyHuber/btn_start_2.png", Texture.class))));
        btnStart.setPosition(140, 1200);
        btnStart.setSize(800, 200);
        // touchDown returns true so the stage routes the matching touchUp to this listener. The
        // start only takes effect on release.
        btnStart.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Only sets the flag. render then slides the menu out and begins the run.
                if (!start_pressed)
                    start_pressed = true;
            }
        });
        stage.addActor(btnStart);
        //Creating the exit button.
        btnExit = new ImageButton(new SpriteDrawable(new Sprite(manager.get("FlappyHuber/btn_exit_1.png", Texture.class))),
                new SpriteDrawable(new Sprite(manager.get("FlappyHuber/btn_exit_2.png", Texture.class))));
        btnExit.setPosition(140, 40);
        btnExit.setSize(800, 200);
        btnExit.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Exit is ignored during the slide-out. is_ending is set first so render draws
                // nothing once dispose has released the assets.
                if (!start_pressed) {
                    is_ending = true;
                    dispose();
                }
            }
        });
        stage.addActor(btnExit);

        // Mode button.
        btnMode = new ImageButton(new SpriteDrawable(new Sprite(manager.get("FlappyHuber/btn_mode_1.png", Texture.class))),
                new SpriteDrawable(new Sprite(manager.get("FlappyHuber/btn_mode_2.png", Texture.class))));
        btnMode.setPosition(140, 980);
        btnMode.setSize(800, 200);
        btnMode.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (!start_pressed) {
                    // Swaps the button images through its style to show the current mode. The
                    // mode_3 and mode_4 images mark the Huber variant.
                    ImageButton.ImageButtonStyle style = btnMode.getStyle();
                    if (mode) {
                        style.imageUp = new SpriteDrawable(new Sprite(manager.get("FlappyHuber/btn_mode_1.png", Texture.class)));
                        style.imageDown = new SpriteDrawable(new Sprite(manager.get("FlappyHuber/btn_mode_2.png", Texture.class)));
                        mode = false;
                    } else {

                        style.imageUp = new SpriteDrawable(new Sprite(manager.get("FlappyHuber/btn_mode_3.png", Texture.class)));
                        style.imageDown = new SpriteDrawable(new Sprite(manager.get("FlappyHuber/btn_mode_4.png", Texture.class)));
                        mode = true;
                    }
                    btnMode.setStyle(style);
                }

            }
        });
        stage.addActor(btnMode);

        //Creating the change huber button.
        btnChangeHuber = new ImageButton(new SpriteDrawable(new Sprite(manager.get("FlappyHuber/btn_switch_1.png", Texture.class))),
                new SpriteDrawable(new Sprite(manager.get("FlappyHuber/btn_switch_2.png", Texture.class))));
        btnChangeHuber.setPosition(140, 260);
        btnChangeHuber.setSize(800, 200);
        btnChangeHuber.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (!start_pressed) {
                    // Redraws until the index differs from the current one. With a single sprite
                    // the loop is skipped, because it could never end.
                    int rand = random.nextInt(hubers.size());
                    if (hubers.size() > 1)
                        while (rand == previousHuber) {
                            rand = random.nextInt(hubers.size());
                        }
                    previousHuber = rand;
                    huber_sprite = hubers.get(rand);
                    huber_sprite.setSize(200, 200);
                    // Keeps the current bobbing height so the swap does not make the sprite jump
                    // vertically.
                    huber_sprite.setPosition(465, huber_sprite.getY());
                }
            }
        });
        stage.addActor(btnChangeHuber);

        //Creating the pause menu for resume and end.
        pauseMenuBackgroundSprite = new Sprite(manager.get("pauseMenuBackground.png", Texture.class));
        pauseMenuBackgroundSprite.setPosition(140, 700);
        pauseMenuBackgroundSprite.setSize(800, 480);

        Sprite buttonNoUpSprite = new Sprite(manager.get("buttonNoBackgroundUp.png", Texture.class));
        buttonNoUpSprite.setSize(150, 150);
        Sprite buttonNoDownSprite = new Sprite(manager.get("buttonNoBackgroundDown.png", Texture.class));
        buttonNoDownSprite.setSize(150, 150);
        // The two pause buttons are built here but added to the stage only when the back key is
        // pressed during a run.
        buttonPauseMenuNo = new ImageButton(new SpriteDrawable(buttonNoUpSprite), new SpriteDrawable(buttonNoDownSprite));
        buttonPauseMenuNo.setSize(150, 150);
        buttonPauseMenuNo.setPosition(260, 760);
        buttonPauseMenuNo.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // No does not resume at once. It records the press time, and render's cancelPause
                // resumes only after 300 ms.
                pauseCancel = true;
                pauseTime = TimeUtils.millis();
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

            }
        });

        Sprite buttonYesUpSprite = new Sprite(manager.get("buttonYesBackgroundUp.png", Texture.class));
        buttonYesUpSprite.setSize(150, 150);
        Sprite buttonYesDownSprite = new Sprite(manager.get("buttonYesBackgroundDown.png", Texture.class));
        buttonYesDownSprite.setSize(150, 150);
        buttonPauseMenuYes = new ImageButton(new SpriteDrawable(buttonYesUpSprite), new SpriteDrawable(buttonYesDownSprite));
        buttonPauseMenuYes.setSize(150, 150);
        buttonPauseMenuYes.setPosition(670, 760);
        buttonPauseMenuYes.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                pause = false;
                pauseCancel = false;
                // Removes the two pause buttons, relying on their being the last two actors, as
                // the back key added them. removeActor takes effect when the stage next acts.
                stage.getActors().get(stage.getActors().size - 2).addAction(Actions.removeActor());
                stage.getActors().get(stage.getActors().size - 1).addAction(Actions.removeActor());
                music.play();
                // Yes ends the run at once, resumes the music and returns to the menu with scores
                // and pipes reset.
                endGame();
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

            }
        });

        //Queueing the button textures in the asset manager.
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

        //Applying the specs given to the moon phases.
        for (Sprite moon_phase : moon_phases) {
            moon_phase.setPosition(50, 1725);
            moon_phase.setSize(150, 150);
        }

        Gdx.input.setInputProcessor(stage);
        Gdx.input.setCatchBackKey(true);
        // Acts only during a run. It shows the pause buttons, stores the elapsed part of the pipe
        // interval, pauses the music and saves stats, then returns false so later processors still
        // see the key.
        InputAdapter backPressedInput = new InputAdapter() {
            @Override
            public boolean keyDown(int keycode) {
                if (has_started) {
                    if (keycode == Input.Keys.BACK) {
                        stage.addActor(buttonPauseMenuNo);
                        stage.addActor(buttonPauseMenuYes);
                        pause = true;
                        pipeTimerPause = TimeUtils.timeSinceMillis(pipeTimer);
                        music.pause();
                        coreStats.save();
                    }
                }
                return false;
            }
        };
        // Any touch that reaches this handler during an unpaused run sets the upward speed to 35
        // and counts a tap for the current mode. Returning true ends the chain.
        InputAdapter tappedHuberInput = new InputAdapter() {
            @Override
            public boolean touchDown(int screenX, int screenY, int pointer, int button) {
                if (has_started && !pause) {
                    huber.setSpeed(35);
                    if (mode) {
                        stats.score(CoreStat.flappyHuberTappedHuber, 1);
                    } else {
                        stats.score(CoreStat.flappyHuberTappedClassic, 1);
                    }
                }
                return true;
            }
        };

        stage.setViewport(viewport);
        stage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        Gdx.input.setInputProcessor(stage);
        spriteBatch.getProjectionMatrix().setToOrtho2D(0, 0, 1080, 1920);
        // The stage gets each event first. When an actor handles it, the back and tap adapters do
        // not see it. This multiplexer replaces the earlier setInputProcessor(stage) calls.
        InputMultiplexer inputMultiplexer = new InputMultiplexer(stage, backPressedInput, tappedHuberInput);
        Gdx.input.setInputProcessor(inputMultiplexer);

        //Setting up timers
        timer = TimeUtils.millis();
        // Both clocks start now. timer drives the menu bobbing, and pipeTimer is reset again when
        // the run actually begins.
        pipeTimer = TimeUtils.millis();
    }

    /**
     * Each frame runs in this order: pending resume, moon clock, then one batch with sky, pipes,
     * apples, sprite, scores and apple icons. After that come the slide-out, physics, the pause
     * overlay and finally the stage.
     */
    @Override
    public void render(float delta) {
        // Checked before is_ending so a pending resume is handled every frame.
        if (pauseCancel) {
            cancelPause();
        }
        if (!is_ending) {
            // Every 3 s of unpaused night the moon advances a phase. Sixteen phases make a 48 s
            // cycle, and each wrap from 15 to 0 is counted as a stat.
            if (!day) {
                if (!pause) {
                    moon_counter += delta;
                    if (moon_counter > 3) {
                        moon_counter = 0;
                        moon_phase++;
                        if (moon_phase > 15) {
                            moon_phase = 0;
                            stats.score(CoreStat.flappyHuberMoonCycles, 1);
                        }
                    }
                }

            }
            //Mandatory cleaning cycle for the frame bufer
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

            //Render all the objects
            spriteBatch.begin();
            background.draw(spriteBatch);
            if (day) {
                sun_0.draw(spriteBatch);
            } else {
                moon_phases.get(moon_phase).draw(spriteBatch);
            }
            if (has_started) {
                if (!pause) {
                    // The spawn interval in ms shrinks as speed rises. At speed 8 it is 1400 ms,
                    // and after ten pipes (speed 10) it is 1300 ms. At speed 36, reached after 140
                    // pipes, it is 0 and a pipe spawns on almost every frame.
                    if (TimeUtils.timeSinceMillis(pipeTimer) > (1400 - ((pipeSpeed - 8) * 50))) {
                        pipeTimer = TimeUtils.millis();
                        pipes.add(new Pipe());
                        pipeSpeed += 0.2;
                        if (mode) {
                            // Only in Huber mode, an 8% chance per spawned pipe puts an apple
                            // inside its gap. The apple sits 15 px right of the pipe's left edge
                            // and 130 px above the gap bottom.
                            if (random.nextDouble() < 0.08) {
                                apples.add(new Apple(pipes.get(pipes.size() - 1).getX() + 15, pipes.get(pipes.size() - 1).getGapBottom() + 130));
                            }
                        }
                    }
                }

                // While paused, pipes are still drawn where they stand, and only movement and
                // removal stop.
                remove_pipe = null;
                for (Pipe pipe : pipes) {
                    if (!pause) {
                        // Math.round keeps x whole, so the real step differs from pipeSpeed. At
                        // 8.2 a pipe moves 8 px a frame, and at 8.6 it moves 9.
                        pipe.setX(Math.round(pipe.getX() - pipeSpeed));
                        if (pipe.getX() < -500) {
                            remove_pipe = pipe;
                        }
                    }
                    pipeSprite.setPosition(pipe.getX(), pipe.getY());
                    pipeSprite.draw(spriteBatch);
                }

                if (remove_pipe != null) {
                    pipes.remove(remove_pipe);
                }

                // Apples scroll like pipes and are queued for removal once past x -100.
                for (Apple apple : apples) {
                    if (!pause) {
                        apple.setX(Math.round(apple.getX() - pipeSpeed));
                        if (apple.getX() < -100) {
                            removeApples.add(apple);
                        }
                    }
                    appleSprite.setPosition(apple.getX(), apple.getY());
                    appleSprite.draw(spriteBatch);
                }
                if (removeApples.size() > 0) {
                    apples.removeAll(removeApples);
                }

            } else {
                menu_text_1.draw(spriteBatch);
            }
            if (!pause) {
                if (!start_pressed) {
                    if (!has_started) {
                        // The menu bob is y = sin(t/300)*80 + 620, swinging between 540 and 700
                        // with a period of about 1.9 s. It stops once start is pressed so the
                        // slide-out can move the sprite.
                        huber_sprite.setPosition(huber_sprite.getX(), (float) Math.sin(((double) TimeUtils.timeSinceMillis(timer)) / 300) * 80 + 620);
                    }
                }
            }

            if (has_started) {
                // During a run the sprite only mirrors the physics position from the previous
                // update.
                huber_sprite.setPosition(huber.getX(), huber.getY());
            }
            huber_sprite.draw(spriteBatch);

            // Best score at the top right in gold. x = 1050 - 38 per digit roughly right-aligns
            // it, so a three-digit score starts at 936.
            fontBold.setColor(new Color(0xFFC300FF));
            if (mode) {
                fontBold.draw(spriteBatch, "" + highscoreHuber, 1050 - (String.valueOf(highscoreHuber).length() * 38), 1900);
            } else {
                fontBold.draw(spriteBatch, "" + highscoreClassic, 1050 - (String.valueOf(highscoreClassic).length() * 38), 1900);
            }

            if (has_started) {
                // The current run's score is drawn below the best score, in brown, and only during
                // a run.
                fontBold.setColor(new Color(0xA34A01FF));
                if (mode) {
                    fontBold.draw(spriteBatch, "" + highscoreHuberCurrent, 1050 - (String.valueOf(highscoreHuberCurrent).length() * 38), 1800);
                } else {
                    fontBold.draw(spriteBatch, "" + highscoreClassicCurrent, 1050 - (String.valueOf(highscoreClassicCurrent).length() * 38), 1800);
                }
            }
            // Held apples are drawn right to left from x 1000 in 80 px steps.
            for (int i = 0; i < appleCount; i++) {
                appleSprite.setPosition(1000 - i * 80, 1650);
                appleSprite.draw(spriteBatch);
            }

            spriteBatch.end();
            // During the slide-out the buttons move 20 px left each frame, and the sprite moves
            // up-left by (10, 17) until its x is 100 or less. From x 140 the buttons pass -800
            // after 48 frames. The run then starts with speed and spawn timer reset and a Huber at
            // the sprite's current spot.
            if (start_pressed) {
                if (huber_sprite.getX() > 100) {
                    huber_sprite.setPosition(huber_sprite.getX() - 10, huber_sprite.getY() + 17);
                }
                btnStart.setPosition(btnStart.getX() - 20, btnStart.getY());
                btnExit.setPosition(btnExit.getX() - 20, btnExit.getY());
                btnMode.setPosition(btnMode.getX() - 20, btnMode.getY());
                btnChangeHuber.setPosition(btnChangeHuber.getX() - 20, btnChangeHuber.getY());
                if (btnStart.getX() < -800) {
                    start_pressed = false;
                    has_started = true;
                    pipeSpeed = 8;
                    pipeTimer = TimeUtils.millis();
                    huber = new Huber(huber_sprite.getX(), huber_sprite.getY());
                }

            }
            if (has_started && !pause) {
                // Physics runs after drawing, so each frame shows the position from the previous
                // update.
                updateHuber();
            }

            // The pause overlay is drawn in a second batch pass so it lies on top of the game, and
            // the stage then draws the buttons above it.
            if (pause) {
                spriteBatch.begin();
                pauseMenuBackgroundSprite.draw(spriteBatch);
                fontRegular.draw(spriteBatch, "Willst du Max Beispiel\n  wirklich im Stich lassen?", 220, 1100);
                spriteBatch.end();
            }

            // act runs queued actions, including the removeActor calls from the pause buttons,
            // before the stage draws.
            stage.act();
            stage.draw();
        }
    }

    /**
     * Advances one frame of physics, collision and scoring. All values are per frame and are not
     * scaled by delta.
     */
    private void updateHuber() {
        boolean crashed = false;
        float topOfTheNextGap = 0;
        float bottomOfTheNextgap = 0;
        isInGap = false;
        // Gravity is 2.5 per frame, with falling speed capped at 40. After a tap to 35, the peak
        // comes 14 frames later and full fall speed 30 frames later.
        huber.setSpeed(huber.getSpeed() - 2.5f);
        if (huber.getSpeed() < -40) {
            huber.setSpeed(-40);
        }
        for (Pipe pipe : pipes) {
            // The horizontal test uses a 150 px width on both sides. With the character at x 100,
            // pipes with x from -49 to 250 count as overlapping.
            if (pipe.getX() <= huber.getX() + 150 && pipe.getX() + 150 > huber.getX()) {
                // The 200 px tall sprite must lie entirely between the gap bottom and gap top, or
                // it has hit the pipe.
                if (huber.getY() < pipe.getGapBottom() || huber.getY() + 200 > pipe.getGapTop()) {
                    if (mode) {
                        // In Huber mode a hit does not end the run at once. The character is
                        // pushed left at pipe speed, and only once past x -200 does it spend an
                        // apple and respawn.
                        huber.setX(huber.getX() - pipeSpeed);
                        if (huber.getX() < -200) {
                            appleCount--;
                            playHurtSound();
                            if (appleCount < 0) {
                                crashed = true;
                                is_ending = true;
                                stats.score(CoreStat.flappyHuberCrashedHuber, 1);
                            }
                            huber.setX(100);
                            huber.setSpeed(0);
                            // The loop overwrites y on every match. Pipes are appended in spawn
                            // order, so the newest pipe still right of x 50 sets the respawn
                            // height.
                            for (Pipe pipe2: pipes) {
                                if (pipe2.getX() > 50) {
                                    huber.setY(pipe2.getGapBottom() + 100);
                                }
                            }
                        }
                    } else {
                        // In classic mode any pipe hit ends the run.
                        crashed = true;
                        stats.score(CoreStat.flappyHuberCrashedClassic, 1);
                        playHurtSound();
                        is_ending = true;
                    }
                } else {
                    // Remembers the bounds of the gap the character is in, for the Huber-mode
                    // clamping below.
                    isInGap = true;
                    topOfTheNextGap = pipe.getGapTop();
                    bottomOfTheNextgap = pipe.getGapBottom();
                }
            }
            // A pipe scores once, when its right edge (x + 200) is left of the character's x. The
            // flag stops it from scoring again on later frames.
            if (!pipe.wasCountedInHighscore() && pipe.getX() + 200 < huber.getX()) {
                pipe.setWasCountedInHighscore(true);
                if (mode) {
                    stats.score(CoreStat.flappyHuberGapsClearedHuber, 1);
                    highscoreHuberCurrent++;
                    // A new best is raised live and reported as a stat.
                    if (highscoreHuber < highscoreHuberCurrent) {
                        highscoreHuber = highscoreHuberCurrent;
                        stats.score(CoreStat.flappyHuberHighscoreHuber, highscoreHuber);
                    }
                } else {
                    stats.score(CoreStat.flappyHuberGapsClearedClassic, 1);
                    highscoreClassicCurrent++;
                    if (highscoreClassic < highscoreClassicCurrent) {
                        highscoreClassic = highscoreClassicCurrent;
                        stats.score(CoreStat.flappyHuberHighscoreClassic, highscoreClassic);
                    }
                }
                clearGapSound.play();
            }
        }
        if (crashed) {
            endGame();
        }

        // Speed is applied only after the collision checks, so hits are judged on the position
        // from the previous frame.
        huber.setY(huber.getY() + huber.getSpeed());
        if (mode) {
            // In Huber mode the character drifts right by 0.5 px a frame back towards x 100 after
            // being pushed.
            if (huber.getX() < 100) {
                huber.setX(huber.getX() + 0.5f);
            }
            // Inside a gap in Huber mode, y is clamped into the gap instead of crashing. Hitting
            // the top also zeroes the upward speed.
            if (isInGap) {
                if (huber.getY() < bottomOfTheNextgap) {
                    huber.setY(bottomOfTheNextgap);
                }
                if (huber.getY() + 200 > topOfTheNextGap) {
                    huber.setY(topOfTheNextGap - 200);
                    huber.setSpeed(0);
                }

            }
        }

        for (Apple apple : apples) {
            // Apples are collected only while fewer than three are held. The test is box overlap
            // of a 60 by 60 apple against the 200 by 200 sprite.
            if (appleCount < 3) {
                if (apple.getX() + 60 > huber.getX() && apple.getX() < huber.getX() + 200) {
                    if (apple.getY() + 60 > huber.getY() && apple.getY() < huber.getY() + 200) {
                        appleCount++;
                        stats.score(CoreStat.flappyHuberApplesCollected, 1);
                        removeApples.add(apple);
                        collectAppleSound.play();
                    }
                }
            }
        }
        if (removeApples.size() > 0) {
            apples.removeAll(removeApples);
        }

        // Leaving the world below -200 or above 1920 counts as a crash. Huber mode applies the
        // same apple penalty and respawn as at pipes, and classic mode ends the run.
        if (huber.getY() < -200 || huber.getY() > 1920) {
            if (mode) {
                playHurtSound();
                appleCount--;
                if (appleCount < 0) {
                    stats.score(CoreStat.flappyHuberCrashedHuber, 1);
                    is_ending = true;
                    playHurtSound();
                    endGame();
                }
                huber.setX(100);
                huber.setSpeed(0);
                for (Pipe pipe: pipes) {
                    if (pipe.getX() > 50) {
                        huber.setY(pipe.getGapBottom() + 100);
                    }
                }
            } else {
                stats.score(CoreStat.flappyHuberCrashedClassic, 1);
                is_ending = true;
                playHurtSound();
                endGame();
            }
        }
    }

    private void playHurtSound() {
        // nextDouble is in [0,1), so the first sound plays about 90% of the time and the second
        // about 10%.
        if (random.nextDouble() > 0.1) {
            hurt1Sound.play();
        } else {
            hurt2Sound.play();
        }
    }

    /**
     * Saves stats and restores menu state: buttons and sprite go back to their start positions,
     * current scores and apples return to 0, and pipes and apples are cleared. Best scores are
     * kept for the next run.
     */
    private void endGame() {
        stats.save();
        btnStart.setPosition(140, 1200);
        btnExit.setPosition(140, 40);
        btnMode.setPosition(140, 980);
        btnChangeHuber.setPosition(140, 260);
        huber_sprite.setPosition(465, 600);
        highscoreClassicCurrent = 0;
        highscoreHuberCurrent = 0;
        appleCount = 0;
        pipes.clear();
        apples.clear();
        has_started = false;
        is_ending = false;
    }

    /**
     * Resumes only 300 ms after the No press. It shifts pipeTimer back by the stored elapsed part,
     * so if 900 ms had passed at speed 8, the next pipe spawns 500 ms after resuming.
     */
    private void cancelPause() {
        if (TimeUtils.timeSinceMillis(pauseTime) > 300) {
            pause = false;
            pauseCancel = false;
            // Removes the two pause buttons, relying on their still being the last two actors.
            stage.getActors().get(stage.getActors().size - 2).addAction(Actions.removeActor());
            stage.getActors().get(stage.getActors().size - 1).addAction(Actions.removeActor());
            pipeTimer = TimeUtils.millis() - pipeTimerPause;
            music.play();
        }
    }

    @Override
    public void show() {

    }

    @Override
    public void resize(int width, int height) {
        // Only the stage viewport is updated. The batch keeps its fixed 1080 by 1920 projection
        // set in the constructor.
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

    @Override
    public void dispose() {
        // Saves stats, stops the music, disposes the whole AssetManager taken from the loader and
        // exits the app. The exit button calls this directly, so nothing on this screen can be
        // used afterwards.
        stats.save();
        music.stop();
        manager.dispose();
        Gdx.app.exit();
    }
}
