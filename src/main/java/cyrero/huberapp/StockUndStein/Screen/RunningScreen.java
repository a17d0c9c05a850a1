/*
 * Runs one play session of a side-scrolling runner. Each render call scrolls three 1000-unit
 * obstacle tiles, a repeating background strip, apples and name pickups to the left. It then moves
 * the player under gravity, resolves collisions, and draws the HUD and any pause or game-over
 * window. Touch on an invisible full-screen button drives jumping. The back key, pause buttons and
 * game-over buttons swap actors in and out of one shared Stage, and they rely on the affected
 * actors being the last ones added. Jumps, apples, names, mushrooms and distance are scored into
 * the shared CoreStats, and all state lives in fields shared by show, render and the listeners, so
 * show must run before render.
 */
package cyrero.huberapp.StockUndStein.Screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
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
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.ArrayList;
import java.util.Random;

import cyrero.huberapp.Stats.CoreStat;
import cyrero.huberapp.Stats.CoreStats;
import cyrero.huberapp.StockUndStein.StockUndStein;
import cyrero.huberapp.StockUndStein.Util.AssetLoader;
import cyrero.huberapp.StockUndStein.Util.Huber;
import cyrero.huberapp.StockUndStein.Util.Level;
import cyrero.huberapp.StockUndStein.Util.Name;
import cyrero.huberapp.StockUndStein.Util.Obstacle;
import cyrero.huberapp.StockUndStein.Util.ObstacleTile;
import cyrero.huberapp.StockUndStein.Util.ObstacleType;

/**
 * All positions and sizes used here are in a fixed 1920x1080 virtual space, set up in the
 * constructor for both batches and the stage.
 */
public class RunningScreen implements Screen {

    final AssetManager manager;
    final CoreStats stats;
    final ArrayList<Name> names;
    final StockUndStein game;
    final SpriteBatch spriteBatch;
    final SpriteBatch spriteBatchMenu;
    final Stage stage;
    int tileCount = 0;
    int nextTile = 0;
    int previousTile = 0;
    Random random;
    ArrayList<Integer> list;
    Sprite backgroundSprite;
    Sprite backgroundTileSprite;
    Sprite pauseMenuBackgroundSprite;
    Sprite gameOverMenuBackgroundSprite;
    /**
     * The background strip moves at backgroundSpeed, 90 units per second after show, which is
     * slower than the 700-unit ground speed, so it reads as distant scenery.
     */
    float backgroundSpeed;
    float backgroundPosition;
    Sprite appleSprite;
    /**
     * While pause or gameOver is set, render still draws every frame but stops all scrolling,
     * gravity, recovery and damage checks.
     */
    boolean pause;
    /**
     * pauseCancel plus pauseTime delay the actual unpause by 500 ms after the No button is
     * touched, and render does the unpausing.
     */
    boolean pauseCancel;
    long pauseTime;
    boolean gameOver;
    boolean debug;
    /**
     * A mushroom hit only sets this flag, and the shader is switched on at the start of the next
     * render call.
     */
    boolean setMushroomNextFrame;
    boolean isMushroom;
    boolean gender;
    boolean showCollectedNames;
    float metersRun;
    float metersRunHighscore;
    /**
     * Scroll speed in units per second shared by obstacles, apples and names; it starts at 700 and
     * grows by 2 per spawned tile.
     */
    float groundSpeed;
    /**
     * Offset of the first of the three visible tiles, kept between -1000 and 0 by render adding
     * 1000 whenever it passes -1000.
     */
    float obsPosition;
    float obsPositionLoop;
    ArrayList<ObstacleTile> obsTiles;
    ArrayList<ObstacleTile> availableObsTiles;
    ObstacleTile currentObsTile;
    /**
     * Each apple is a two-element array holding x then y, and its x is decreased in place as it
     * scrolls.
     */
    float[] currentApple;
    Sprite debugSprite;
    Huber huber;
    CoreStat jumpStat;
    CoreStat distanceStat;
    CoreStat distanceHighscoreStat;
    CoreStat appleCollectedStat;
    CoreStat namesCollectedStat;
    CoreStat mushroomStat;
    Sound jump0Sound;
    Sound jump1Sound;
    Music appleSound;
    Sound nameSound;
    Sound hurt0Sound;
    Sound hurt1Sound;
    Music music;
    /**
     * Upward speed given on each jump, in units per second, set to 2500 in show.
     */
    int jumpSpeed;
    /**
     * obsRectangle and huberRectangle are scratch rectangles, moved and resized for every test, so
     * no rectangle is allocated per frame.
     */
    Rectangle obsRectangle;
    Rectangle huberRectangle;
    Color colorBronce;
    Color colorGold;
    BitmapFont fontBold;
    /**
     * Live apples on screen, as {x, y} arrays, removed when collected or once x drops below -100.
     */
    ArrayList<float[]> apples;
    double appleProbability;
    ArrayList<Name> namesList;
    double nameProbability;
    ArrayList<String> collectedNames;
    Name currentName;
    Name nameGenerator;
    ImageButton buttonPauseMenuNo;
    ImageButton buttonPauseMenuYes;
    ImageButton buttonNext;
    ImageButton buttonShowName;
    ShaderProgram shader;
    long mushroomTimer;
    GlyphLayout glyphLayout;
    BitmapFont nameFont;

    /**
     * Sets up two batches and a stage that all map the same 1920x1080 coordinates; the stage draws
     * with the menu batch, so its buttons share that batch's projection.
     */
    RunningScreen(final StockUndStein game, final AssetManager manager, final CoreStats stats, final ArrayList<Name> names, final boolean gender) {
        this.manager = manager;
        this.stats = stats;
        this.game = game;
        this.names = names;
        this.gender = gender;
        spriteBatch = new SpriteBatch();
        spriteBatchMenu = new SpriteBatch();

        Camera camera = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        // FitViewport keeps the 1920x1080 world aspect and letterboxes as needed on other screen
        // sizes, and apply configures the GL viewport before the camera is centred.
        Viewport viewport = new FitViewport(1920, 1080, camera);
        viewport.apply();
        camera.position.set(camera.viewportWidth / 2, camera.viewportHeight / 2, 0);
        camera.update();

        // Both batches are projected straight onto 0..1920 by 0..1080, independent of the camera
        // above.
        spriteBatch.getProjectionMatrix().setToOrtho2D(0, 0, 1920, 1080);
        spriteBatchMenu.getProjectionMatrix().setToOrtho2D(0, 0, 1920, 1080);

        stage = new Stage(viewport, spriteBatchMenu);
    }

    @Override
    public void show() {
        appleCollectedStat = CoreStat.stockUndSteinApplesCollected;
        jumpStat = CoreStat.stockUndSteinJumed;
        // Replaced a few lines below by the multiplexer, which offers input to the stage first and
        // then to the back-key listener.
        Gdx.input.setInputProcessor(stage);
        Gdx.input.setCatchBackKey(true);
        InputAdapter backKeyListener = new InputAdapter() {
            @Override
            public boolean keyDown(int keycode) {
                // The three keys share one behaviour: close the collected-names list if it is
                // open, otherwise open the pause menu unless the game is already over.
                if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK || keycode == Input.Keys.MENU) {
                    if (showCollectedNames) {
                        showCollectedNames = false;
                        // The scroll pane from showCollectedName is the last actor, so removing
                        // the last one closes the list, and the two game-over buttons are added
                        // back.
                        stage.getActors().get(stage.getActors().size - 1).addAction(Actions.removeActor());
                        stage.addActor(buttonShowName);
                        stage.addActor(buttonNext);
                    } else {
                        // The No and Yes buttons are appended last, and both the Yes handler and
                        // render's pause cancel remove exactly the last two actors, so nothing
                        // else may be added while paused.
                        if (!gameOver) {
                            stage.addActor(buttonPauseMenuNo);
                            stage.addActor(buttonPauseMenuYes);
                            pause = true;
                            music.pause();
                            // Saving on pause keeps the stats written so far even if the app is
                            // closed from the pause menu.
                            stats.save();
                        }
                    }
                }
                return false;
            }
        };

        InputMultiplexer multiplexer = new InputMultiplexer(stage, backKeyListener);
        Gdx.input.setInputProcessor(multiplexer);

        Sprite emptySprite = new Sprite(manager.get("emptySprite.png", Texture.class));
        emptySprite.setSize(1920, 1080);
        emptySprite.setPosition(0, 0);
        // Invisible button covering the whole screen; it is added first, so every later button is
        // drawn above it and receives touches before it.
        ImageButton fullScreenButton = new ImageButton(new SpriteDrawable(emptySprite), new SpriteDrawable(emptySprite));
        fullScreenButton.setSize(1920, 1080);
        fullScreenButton.setPosition(0, 0);
        fullScreenButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Holding the touch keeps jumping true, so render starts a new jump each time the
                // player lands until the finger is lifted.
                huber.setJumping(true);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                huber.setJumping(false);
            }
        });
        stage.addActor(fullScreenButton);

        debugSprite = new Sprite(manager.get("debugSprite.png", Texture.class));

        huber.setSprite(new Sprite(manager.get("StockUndStein/huber.png", Texture.class)));
        huber.getSprite().setSize(106, 189);
        huber.updateRectangles();
        obsRectangle = new Rectangle(0, 0, 0, 0);
        // Pickup hitbox, 50 wide and 180 tall, placed 30 units right of the player's x when
        // testing apples and names.
        huberRectangle = new Rectangle(0, 0, 50, 180);

        appleSprite = new Sprite(manager.get("apfel.png", Texture.class));
        appleSprite.setSize(64, 64);
        random = new Random();

        pauseMenuBackgroundSprite = new Sprite(manager.get("pauseMenuBackground.png", Texture.class));
        // Pause panel is 800x480 centred at 560,300, and the game-over panel is 500x500 centred at
        // 710,270 on the 1920x1080 screen.
        pauseMenuBackgroundSprite.setPosition(560, 300);
        pauseMenuBackgroundSprite.setSize(800, 480);
        gameOverMenuBackgroundSprite = new Sprite(manager.get("pauseMenuBackground.png", Texture.class));
        gameOverMenuBackgroundSprite.setSize(500, 500);
        gameOverMenuBackgroundSprite.setPosition(710, 270);

        Sprite buttonNoUp = new Sprite(manager.get("buttonNoBackgroundUp.png", Texture.class));
        buttonNoUp.setSize(150, 150);
        Sprite buttonNoDown = new Sprite(manager.get("buttonNoBackgroundDown.png", Texture.class));
        buttonNoDown.setSize(150, 150);
        Sprite buttonYesUp = new Sprite(manager.get("buttonYesBackgroundUp.png", Texture.class));
        buttonYesUp.setSize(150, 150);
        Sprite buttonYesDown = new Sprite(manager.get("buttonYesBackgroundDown.png", Texture.class));
        buttonYesDown.setSize(150, 150);
        Sprite buttonNext0 = new Sprite(manager.get("buttonNextUp.png", Texture.class));
        buttonNext0.setSize(200, 100);
        Sprite buttonNext1 = new Sprite(manager.get("buttonNextDown.png", Texture.class));
        buttonNext1.setSize(200, 100);
        Sprite buttonShow0 = new Sprite(manager.get("buttonShowUp.png", Texture.class));
        Sprite buttonShow1 = new Sprite(manager.get("buttonShowDown.png", Texture.class));

        buttonPauseMenuNo = new ImageButton(new SpriteDrawable(buttonNoUp), new SpriteDrawable(buttonNoDown));
        buttonPauseMenuNo.setSize(150, 150);
        buttonPauseMenuNo.setPosition(700, 360);
        buttonPauseMenuNo.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Music restarts at once, but render clears pause and removes the two buttons only
                // after 500 ms have passed since pauseTime.
                pauseCancel = true;
                pauseTime = TimeUtils.millis();
                music.play();
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

            }
        });

        buttonPauseMenuYes = new ImageButton(new SpriteDrawable(buttonYesUp), new SpriteDrawable(buttonYesDown));
        buttonPauseMenuYes.setSize(150, 150);
        buttonPauseMenuYes.setPosition(1070, 360);
        buttonPauseMenuYes.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Both remove actions target the No and Yes buttons and are queued before
                // setGameOver appends two new buttons; queued the other way, the indices would hit
                // the new buttons instead.
                stage.getActors().get(stage.getActors().size - 2).addAction(Actions.removeActor());
                stage.getActors().get(stage.getActors().size - 1).addAction(Actions.removeActor());
                pause = false;
                setGameOver();
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

            }
        });

        buttonNext = new ImageButton(new SpriteDrawable(buttonNext0), new SpriteDrawable(buttonNext1));
        buttonNext.setSize(200, 100);
        buttonNext.setPosition(970, 300);
        buttonNext.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Ends the session, and dispose itself saves stats and switches to the main menu
                // screen.
                dispose();
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

            }
        });

        buttonShowName = new ImageButton(new SpriteDrawable(buttonShow0), new SpriteDrawable(buttonShow1));
        buttonShowName.setSize(100, 100);
        buttonShowName.setPosition(750, 300);
        buttonShowName.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                showCollectedName();
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

            }
        });

        jump0Sound = manager.get("Sound/jump0.mp3", Sound.class);
        jump1Sound = manager.get("Sound/jump1.mp3", Sound.class);
        appleSound = manager.get("Sound/waterDrop.mp3", Music.class);
        nameSound = manager.get("Sound/ding.mp3", Sound.class);
        hurt0Sound = manager.get("Sound/ohh.mp3", Sound.class);
        hurt1Sound = manager.get("Sound/wilhelmScream.mp3", Sound.class);
        music = manager.get("Sound/defenceLine.mp3", Music.class);

        nameFont = manager.get("OpenSans-Regular.ttf", BitmapFont.class);
        // The font objects come from the shared AssetManager, so these scale and colour changes
        // persist on them; render resets the scale before each use.
        nameFont.getData().setScale(2);
        fontBold = manager.get("OpenSans-Bold.ttf", BitmapFont.class);
        fontBold.getData().setScale(2.5f);
        fontBold.setColor(new Color(0xbc2c00ff));

        colorBronce = new Color(0xb75500ff);
        colorGold = new Color(0xffc300ff);

        currentObsTile = availableObsTiles.get(0);

        apples = new ArrayList<float[]>();
        namesList = new ArrayList<Name>();
        collectedNames = new ArrayList<String>();
        metersRun = 0;
        // Seeds the on-screen highscore with the stored best distance, so it only changes once
        // this run passes it.
        metersRunHighscore = stats.getScore(distanceHighscoreStat);
        jumpSpeed = 2500;
        glyphLayout = new GlyphLayout();

        // Ground speed 700 and background speed 90 are the starting values; each spawned tile adds
        // 2 to the ground speed.
        groundSpeed = 700;
        backgroundSpeed = 90;
        obsPosition = 0;
        tileCount = 0;
        backgroundPosition = 0;
        obsTiles = new ArrayList<ObstacleTile>();

        music.setLooping(true);
        music.play();

        // Three spawns fill the pickups for the three tiles render draws at offsets 0, 1000 and
        // 2000.
        spawnObstacleTile();
        spawnObstacleTile();
        spawnObstacleTile();

        debug = false;
    }

    @Override
    public void render(float dt) {

        // Caps the frame time at 100 before it scales any movement.
        if (dt > 100f) {
            dt = 100f;
        }

        // The five-second expiry is checked before a pending mushroom is applied, so a new
        // mushroom during an active one restarts the timer.
        if (isMushroom && TimeUtils.timeSinceMillis(mushroomTimer) > 5000){
            isMushroom = false;
            spriteBatch.setShader(null);
        }
        if (setMushroomNextFrame){
            spriteBatch.setShader(shader);
            setMushroomNextFrame = false;
            isMushroom = true;
            mushroomTimer = TimeUtils.millis();
        }

        if (!gameOver && !pause) {

            // Obstacles scroll at the ground speed while the background scrolls more slowly,
            // giving a parallax effect.
            obsPosition -= groundSpeed * dt;

            backgroundPosition -= backgroundSpeed * dt;

        }

        if (!gameOver && !pause) {
            // Example: at -1004.5 the offset becomes -4.5 and the tile that was second becomes
            // first, so the three tiles read as one endless track.
            if (obsPosition < -1000) {
                obsPosition += 1000;
                spawnObstacleTile();
            }

            // Wrapping by exactly one tile width keeps the five background copies seamless,
            // because copy i+1 then sits where copy i was.
            if (backgroundPosition < -backgroundTileSprite.getWidth()) {
                backgroundPosition += backgroundTileSprite.getWidth();
            }

            // Distance grows by 5 per second of play, independent of ground speed.
            metersRun += 5 * dt;
        }

        // The highscore follows the current run as soon as it is exceeded, so both HUD numbers
        // grow together from then on.
        if (metersRun > metersRunHighscore) {
            metersRunHighscore = metersRun;

        }

        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);


        spriteBatch.begin();
        // rendering
        backgroundSprite.draw(spriteBatch);
        // Five copies starting at backgroundPosition cover the width as long as the tile is at
        // least about 480 units wide.
        for (int i = 0; i < 5; i++) {
            backgroundTileSprite.setPosition(backgroundPosition + i * backgroundTileSprite.getWidth(), 250);
            backgroundTileSprite.draw(spriteBatch);
        }
        // Tile i is drawn at i*1000 plus the shared offset, e.g. with offset -300 the tiles start
        // at -300, 700 and 1700.
        for (int i = 0; i < 3; i++) {
            currentObsTile = obsTiles.get(i);
            obsPositionLoop = i * 1000 + obsPosition;
            for (Obstacle obs : currentObsTile.getObstacles()) {

                obs.getSprite().setPosition(obsPositionLoop + obs.getImageCoordinates()[0], obs.getImageCoordinates()[1]);
                obs.getSprite().draw(spriteBatch);

                // Only obstacles whose left edge has reached the right edge of the front rectangle
                // are tested; ones further right are skipped.
                if (obsPositionLoop + obs.getObstacleCoordinates()[0] <= huber.getRectangleFront().getX() + huber.getRectangleFront().getWidth()) {
                    obsRectangle.setSize(obs.getObstacleCoordinates()[2], obs.getObstacleCoordinates()[3]);
                    obsRectangle.setPosition(obsPositionLoop + obs.getObstacleCoordinates()[0], obs.getObstacleCoordinates()[1]);

                   // Touching a SOLID obstacle with the bottom rectangle pushes the player to 106
                   // units (the sprite width) left of the obstacle, after which the recovery step
                   // slowly walks them back.
                   if (huber.getRectangleBottom().overlaps(obsRectangle)) {
                        if (obs.getObsType() == ObstacleType.SOLID) {
                            huber.setX(obsRectangle.getX()-106);
                            huber.updateRectangles();
                        }
                    }

                    if (huber.getRectangleBottom2().overlaps(obsRectangle)){
                        if (obs.getObsType() == ObstacleType.SPIKES) {
                            // hasDealtDamage makes each spike or mushroom act only once per
                            // obstacle object, however many frames the overlap lasts.
                            if (!obs.hasDealtDamage()) {
                                obs.setHasDealtDamage(true);
                                huber.setHealth(huber.getHealth() - 1);
                                hurt0Sound.play();
                                // Health falling below zero ends the run, so a player with health
                                // h survives h spike hits and ends on the next.
                                if (huber.getHealth() < 0) {
                                    setGameOver();
                                    gameOver = true;
                                }
                            }
                        }
                        if (obs.getObsType() == ObstacleType.MUSHROOM){
                            if (!obs.hasDealtDamage()){
                                obs.setHasDealtDamage(true);
                                setMushroomNextFrame = true;
                                // The mushroom effect itself starts in the next render call via
                                // setMushroomNextFrame.
                                stats.score(mushroomStat, 1);
                            }
                        }
                    }
                }
            }
        }

        // Apples move with the ground, and pickups follow the same pause and game-over freeze as
        // obstacles.
        if (!gameOver && !pause) {
            for (int i = 0; i < apples.size(); i++) {
                apples.get(i)[0] -= groundSpeed * dt;
            }
        }
        for (int i = 0; i < apples.size(); i++) {
            currentApple = apples.get(i);
            appleSprite.setPosition(currentApple[0], currentApple[1]);
            appleSprite.draw(spriteBatch);
            // The hit test only runs once the apple's left edge has reached the front rectangle's
            // right edge.
            if (currentApple[0] <= huber.getRectangleFront().getX() + huber.getRectangleFront().getWidth()){
                obsRectangle.setSize(64, 64);
                obsRectangle.setPosition(currentApple[0], currentApple[1]);
                huberRectangle.setPosition(huber.getX()+30, huber.getY());
                if (huberRectangle.overlaps(obsRectangle)) {
                    appleSound.play();
                    apples.remove(i);
                    stats.score(appleCollectedStat, 1);
                    // Healing stops at 5, the most health apples the HUD row shows.
                    if (huber.getHealth() < 5) {
                        huber.setHealth(huber.getHealth() + 1);
                    }
                    // Leaving the loop right after the removal means the off-screen check below
                    // never reads the removed index, and the remaining apples skip drawing for
                    // this frame.
                    break;
                }
            }
            // Removing at i shifts the next apple down into slot i, so i is stepped back to avoid
            // skipping it.
            if (apples.get(i)[0] < -100) {
                apples.remove(i);
                i--;
            }
        }


        if (!gameOver && !pause) {
            for (int i = 0; i < namesList.size(); i++) {
                namesList.get(i).setX(namesList.get(i).getX() - groundSpeed * dt);
            }
        }
        for (int i = 0; i < namesList.size(); i++) {
            currentName = namesList.get(i);
            // Names not yet collected in any earlier run are gold, and already known ones bronze.
            if (currentName.isNew()){
                nameFont.setColor(colorGold);
            } else {
                nameFont.setColor(colorBronce);
            }
            nameFont.getData().setScale(2);
            nameFont.draw(spriteBatch, currentName.getName(), currentName.getX(), currentName.getY());

            if (currentName.getX() <= huber.getRectangleFront().getX() + huber.getRectangleFront().getWidth()){
                // Name hitbox is the stored text width by a fixed 64 units high, tested against
                // the same pickup rectangle as apples.
                obsRectangle.setSize(currentName.getWidth(), 64);
                obsRectangle.setPosition(currentName.getX(), currentName.getY());
                huberRectangle.setPosition(huber.getX()+30, huber.getY());
                if (huberRectangle.overlaps(obsRectangle)){
                    collectedNames.add(currentName.getName());
                    stats.score(namesCollectedStat, 1);
                    // A new name is persisted and then marked known in every on-screen copy and in
                    // the master list, so later spawns copy it as known and it scores as new only
                    // once.
                    if (currentName.isNew()) {
                        game.saveNames(currentName, gender);
                        for (int j = 0; j < namesList.size(); j++) {
                            if (namesList.get(j).getName().equals(currentName.getName())) {
                                namesList.get(j).setNew(false);
                            }
                        }
                        for (int j = 0; j < names.size(); j++) {
                            if (names.get(j).getName().equals(currentName.getName())) {
                                names.get(j).setNew(false);
                            }
                        }
                    }
                    nameSound.play();
                    namesList.remove(i);
                    break;
                }
            }
            // The limit is far left of the screen at -2000, so even long names have fully scrolled
            // off before removal.
            if (currentName.getX() < -2000){
                namesList.remove(i);
                i--;
            }
        }


        // moving huber
        if (!gameOver && !pause) {
            // Simple gravity: y moves by the current vertical speed, then the speed drops by 12000
            // per second; a 2500 jump rises about 2500²/(2·12000), roughly 260 units, over about
            // 0.21 s.
            huber.setY(huber.getY() + huber.getJumpSpeed() * dt);
            huber.setJumpSpeed(huber.getJumpSpeed() - 12000 * dt);
        }

        huber.updateRectangles();

        // canJump is cleared each frame and set again only by standing on a SOLID obstacle below,
        // so the player cannot jump in mid-air.
        huber.setCanJump(false);
        for (int i = 0; i < 3; i++) {
            currentObsTile = obsTiles.get(i);
            obsPositionLoop = i * 1000 + obsPosition;
            for (Obstacle obs : currentObsTile.getObstacles()) {

                obsRectangle.setSize(obs.getObstacleCoordinates()[2], obs.getObstacleCoordinates()[3]);
                obsRectangle.setPosition(obsPositionLoop + obs.getObstacleCoordinates()[0], obs.getObstacleCoordinates()[1]);

                if (obsPositionLoop + obs.getObstacleCoordinates()[0] <= huber.getRectangleBottom().getX() + huber.getRectangleBottom().getWidth()) {
                    if (huber.getRectangleBottom().overlaps(obsRectangle)) {
                        if (obs.getObsType() == ObstacleType.SOLID) {
                            // Landing snaps the player onto the obstacle's top edge and zeroes the
                            // vertical speed, which cancels the gravity added this frame.
                            huber.setY(obsRectangle.getY() + obsRectangle.getHeight());
                            huber.updateRectangles();
                            huber.setCanJump(true);
                            huber.setJumpSpeed(0);
                        }
                    }
                }
            }
        }
        // A jump starts only on a frame where the player stands on ground and the touch is held,
        // and each such start counts as one jump stat.
        if (huber.canJump() && !gameOver && !pause) {
            if (huber.isJumping()) {
                stats.score(jumpStat, 1);
                huber.setJumpSpeed(jumpSpeed);
                // About 30% of jumps play the alternate sound.
                if (Math.random() < 0.3) {
                    jump1Sound.play();
                } else {
                    jump0Sound.play();
                }
            }
        }

        // pushed back huber slowly returns to x = 400
        if (huber.getX() < 400 && !gameOver && !pause) {
            // Recovery runs at 50 units per second, e.g. from x 300 back to 400 takes about 2
            // seconds.
            huber.setX(huber.getX() + dt * 50);
            huber.updateRectangles();
        }

        // The sprite is drawn 10 units below the logical y.
        huber.getSprite().setPosition(huber.getX(), huber.getY()-10);
        huber.getSprite().draw(spriteBatch);

        // debug
        if (debug) {
            // Debug mode draws a 2-unit vertical line at each tile's start, each obstacle's
            // hitbox, and the player's collision rectangles.
            for (int i = 0; i < 3; i++) {
                obsPositionLoop = i * 1000 + obsPosition;

                debugSprite.setPosition(obsPositionLoop + obsTiles.get(i).getX(), obsTiles.get(i).getY());
                debugSprite.setSize(2, 1080);
                debugSprite.draw(spriteBatch);

                currentObsTile = obsTiles.get(i);
                for (Obstacle obs : currentObsTile.getObstacles()) {
                    debugSprite.setPosition(obsPositionLoop + obs.getObstacleCoordinates()[0], obs.getObstacleCoordinates()[1]);
                    debugSprite.setSize(obs.getObstacleCoordinates()[2], obs.getObstacleCoordinates()[3]);
                    debugSprite.draw(spriteBatch);
                }
            }

            debugSprite.setPosition(huber.getRectangleFront().getX(), huber. getRectangleFront().getY());
            debugSprite.setSize(huber.getRectangleFront().getWidth(), huber.getRectangleFront().getHeight());
            debugSprite.draw(spriteBatch);
            debugSprite.setPosition(huber.getRectangleBottom().getX(), huber.getRectangleBottom().getY());
            debugSprite.setSize(huber.getRectangleBottom().getWidth(), huber.getRectangleBottom().getHeight());
            debugSprite.setPosition(huber.getRectangleBottom2().getX(), huber.getRectangleBottom2().getY());
            debugSprite.setSize(huber.getRectangleBottom2().getWidth(), huber.getRectangleBottom2().getHeight());
            debugSprite.draw(spriteBatch);
        }

        // Falling behind past -110, about one sprite width off the left edge, costs one health and
        // respawns at x 400, unless health then drops below zero.
        if (huber.getX() < -110 && !gameOver && !pause) {
            hurt1Sound.play();
            huber.setHealth(huber.getHealth() - 1);
            if (huber.getHealth() > -1) {
                huber.setX(400);
                huber.updateRectangles();
            } else {
                setGameOver();
            }
        }

        // Falling below -300 costs one health and respawns at 400,250, or ends the game once
        // health is below zero.
        if (huber.getY() < -300 && !gameOver && !pause) {
            hurt1Sound.play();
            huber.setHealth(huber.getHealth() - 1);
            if (huber.getHealth() > -1) {
                huber.setX(400);
                huber.setY(250);
                huber.updateRectangles();
            } else {
                setGameOver();
            }
        }

        // Health is shown as a row of apples 80 units apart at the top left, with none shown at
        // zero.
        for (int i = 0; i < huber.getHealth(); i++) {
            appleSprite.setPosition(30 + i*80, 1000);
            appleSprite.draw(spriteBatch);
        }

        // score
        nameFont.getData().setScale(2);
        // Only the digits are measured, so the number ends at x 1830 and the "m" suffix extends to
        // its right.
        glyphLayout.setText(nameFont, String.valueOf((int) metersRun));
        nameFont.setColor(colorBronce);
        nameFont.draw(spriteBatch, (int) metersRun + "m", 1830 - glyphLayout.width, 1060);
        glyphLayout.setText(nameFont, String.valueOf((int) metersRunHighscore));
        nameFont.setColor(colorGold);
        nameFont.draw(spriteBatch, (int) metersRunHighscore + "m", 1830 - glyphLayout.width, 990);
        spriteBatch.end();
        // rendering menu window
        if (gameOver || pause) {
            spriteBatchMenu.begin();
            if (gameOver) {
                gameOverMenuBackgroundSprite.draw(spriteBatchMenu);
                fontBold.draw(spriteBatchMenu, " Oh Nein!", 740, 720);
                nameFont.getData().setScale(1);
                nameFont.setColor(Color.WHITE);
                nameFont.draw(spriteBatchMenu, "Namen gesammelt: " + collectedNames.size(), 750, 600);
                nameFont.draw(spriteBatchMenu, "Meter gelaufen: " + (int)metersRun, 750, 530);
                nameFont.draw(spriteBatchMenu, "Highscore: " + (int)metersRunHighscore, 750, 460);
                if (showCollectedNames){
                    // The shared game-over sprite is enlarged for the names panel and then
                    // restored, because the smaller panel above draws from the same sprite every
                    // frame.
                    gameOverMenuBackgroundSprite.setSize(1400, 800);
                    gameOverMenuBackgroundSprite.setPosition(260, 140);
                    gameOverMenuBackgroundSprite.draw(spriteBatchMenu);
                    gameOverMenuBackgroundSprite.setSize(500, 500);
                    gameOverMenuBackgroundSprite.setPosition(710, 270);
                    String genderText;
                    if (gender) {
                        genderText = "männlichen";
                    } else {
                        genderText = "weiblichen";
                    }
                    // gender true selects the male wording, and false the female one.
                    nameFont.draw(spriteBatchMenu, "Du hast Bernd Muster dabei geholfen " + collectedNames.size() + " " + genderText + " Namen\nzu finden:", 320, 890);
                    nameFont.getData().setScale(2);

                }
            }

            if (pause) {
                pauseMenuBackgroundSprite.draw(spriteBatchMenu);
                nameFont.getData().setScale(1.5f);
                nameFont.setColor(Color.WHITE);
                nameFont.draw(spriteBatchMenu, "Willst du Bernd Muster\n wirklich im Stich lassen?", 640, 700);
                nameFont.getData().setScale(2);
            }
            spriteBatchMenu.end();
        }

        // Completes the No button's delayed unpause by removing the two pause buttons, which are
        // still the last two actors.
        if (pauseCancel && TimeUtils.timeSinceMillis(pauseTime) > 500){
            pause = false;
            pauseCancel = false;
            stage.getActors().get(stage.getActors().size - 2).addAction(Actions.removeActor());
            stage.getActors().get(stage.getActors().size - 1).addAction(Actions.removeActor());
        }
        // Resets the shared font scale, so labels drawn by the stage below use scale 1.
        nameFont.getData().setScale(1);
        stage.act();
        stage.draw();
    }

    /**
     * Ends the run: the two game-over buttons become the last two stage actors, which
     * showCollectedName later removes by position.
     */
    private void setGameOver(){
        gameOver = true;
        stage.addActor(buttonShowName);
        stage.addActor(buttonNext);
        music.stop();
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

    }

    /**
     * Called from the Next button; it records the run's distance and best distance, saves, loads
     * the main menu assets and switches screens before freeing this screen's batches and stage.
     */
    @Override
    public void dispose() {
        music.stop();
        stats.score(distanceStat, (int) metersRun);
        stats.score(distanceHighscoreStat, (int) metersRunHighscore);
        stats.save();

        AssetLoader.loadAssets(manager, Level.MAIN_MENU);
        game.setScreen(new MainMenuScreen(game, manager, stats, names));
        spriteBatch.dispose();
        spriteBatchMenu.dispose();
        stage.dispose();
    }

    /**
     * Spawns pickups for the last tile in obsTiles: each apple or name slot is filled with its own
     * probability and shifted right by 1000 per tile before it. Each call also raises the ground
     * speed by 2.
     */
    void spawnObstacleTile() {
        float apples[][] = obsTiles.get(obsTiles.size() - 1).getApplePositions();
        for (int i = 0; i < obsTiles.get(obsTiles.size() - 1).getApplePositions().length; i++) {
            float applePosition[] = new float[2];
            if (Math.random() < appleProbability) {
                // Example: with three tiles an apple slot at x 150 spawns at 150 + 2*1000 = 2150,
                // matching where render draws the third tile.
                applePosition[0] = apples[i][0] + (obsTiles.size() - 1) * 1000;
                applePosition[1] = apples[i][1];
                this.apples.add(applePosition);
            }
        }

        for (int i = 0; i < obsTiles.get(obsTiles.size() - 1).getNamePositions().length; i++) {
            if (Math.random() < nameProbability) {
                // Names are picked uniformly from the master list and copied, so moving or marking
                // the copy leaves the master entry's position untouched.
                nameGenerator = names.get(random.nextInt(names.size()));
                Name name = new Name(nameGenerator.getName(), nameGenerator.isNew(), nameGenerator.getWidth());
                name.setX(obsTiles.get(obsTiles.size() - 1).getNamePositions()[i][0]  + (obsTiles.size() - 1) * 1000);
                name.setY(obsTiles.get(obsTiles.size() - 1).getNamePositions()[i][1]);
                namesList.add(name);
            }
        }

        groundSpeed+=2;
    }

    /**
     * Replaces the two game-over buttons with a scrollable, wrapped list of this run's collected
     * names, separated by spaces and including duplicates; the back key closes it by removing the
     * last actor.
     */
    private void showCollectedName(){
        showCollectedNames = true;
        stage.getActors().get(stage.getActors().size - 2).addAction(Actions.removeActor());
        stage.getActors().get(stage.getActors().size - 1).addAction(Actions.removeActor());
        StringBuilder builder = new StringBuilder();
        for (String name: collectedNames){
            builder.append(name);
            builder.append(" ");
        }
        Label.LabelStyle labelStyle = new Label.LabelStyle(nameFont, Color.WHITE);
        Label label = new Label(builder.toString(), labelStyle);
        label.setWrap(true);

        ScrollPane scrollPane = new ScrollPane(label);
        // The pane sits inside the enlarged 1400x800 panel that render draws while
        // showCollectedNames is set.
        scrollPane.setBounds(320, 190, 1200, 600);

        scrollPane.layout();
        scrollPane.setTouchable(Touchable.enabled);
        stage.addActor(scrollPane);
    }
}
