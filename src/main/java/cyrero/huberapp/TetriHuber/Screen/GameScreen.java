/*
 * Runs one round of a falling-block puzzle on a 10-column grid that is 15 to 20 rows high, with
 * touch buttons, music, item bonuses and a pause or game-over overlay. Each frame, render calls
 * update() once every speed milliseconds to drop the active block one row. When the block cannot
 * drop, update stamps it into field, checkForFullRows clears and scores rows, and spawnBlock
 * brings the next piece after a delay. Stage button listeners and a key processor only change
 * shared fields such as normalPause, blockIsGoingFastDown and the active block's position, and
 * render acts on them in the next frame. Cleared rows feed the Gulden, apple and Leberkas
 * counters, CoreStats and the stored preferences, and a spawn that collides at once ends the game.
 */
package cyrero.huberapp.TetriHuber.Screen;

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
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.ArrayList;

import cyrero.huberapp.Stats.CoreStat;
import cyrero.huberapp.Stats.CoreStats;
import cyrero.huberapp.TetriHuber.Blocks.IBlock;
import cyrero.huberapp.TetriHuber.Blocks.JBlock;
import cyrero.huberapp.TetriHuber.Blocks.LBlock;
import cyrero.huberapp.TetriHuber.Blocks.OBlock;
import cyrero.huberapp.TetriHuber.Blocks.SBlock;
import cyrero.huberapp.TetriHuber.Blocks.TBlock;
import cyrero.huberapp.TetriHuber.Blocks.ZBlock;
import cyrero.huberapp.TetriHuber.TetriHuberSetting;

/**
 * field is indexed [column][row] with row 0 at the bottom, and cell (col, row) is drawn at x = 240
 * + col*60, y = 300 + row*60 in a 1080x1920 virtual space.
 */
public class GameScreen implements Screen
{
    private AssetManager manager;
    private CoreStats stats;
    /**
     * Gulden earned before this round; it is added to gulden for the on-screen total and for the
     * value written to preferences.
     */
    private int totalGulden;
    /**
     * Row count to beat; it picks the color of the row counter and decides whether a clear submits
     * a new highscore.
     */
    private int oldHighscore;
    private boolean drawHelpLines;
    private boolean spawnIBlock;
    private boolean showHelpBlock;
    private boolean showNextBlock;
    private boolean coolerMusic;
    private boolean allowHoldBlock;
    /**
     * Playable height: 15 plus one for each of settings 6 to 10 that is enabled, so from 15 to 20;
     * drawBackground covers the unused rows up to 20 with planks.
     */
    private int numRows;

    private SpriteBatch spriteBatch;
    private Stage stage;

    private Sprite pauseMenuBackgroundSprite;
    private Sprite gameOverMenuBackgroundSprite;
    private Sprite backgroundTexture;
    private Sprite helpLinesSprite;
    private Sprite sideBoxesBackground;
    private Sprite woodenPlankSprite;

    private BitmapFont fontRegular;
    private BitmapFont fontPause;
    private BitmapFont fontBold;

    private ImageButton buttonPauseMenuNo;
    private ImageButton buttonPauseMenuYes;
    private ImageButton buttonNext;

    private Music music;
    private Sound rowClearSound;
    private Sound appleSound;
    private Music leberkasSemmelSound;
    private Sound gameOverSound;

    /**
     * Milliseconds between automatic drops; it starts at 500 and loses a twentieth at every
     * clearing. The spawn delay is 1.5 times this value.
     */
    private long speed;
    /**
     * Sized [10][numRows] and filled with a FieldObject in every cell, so cells are never null;
     * BlockType.None marks an empty cell.
     */
    private FieldObject[][] field;
    /**
     * True while the active block falls. It is false between landing and the next spawn, and after
     * game over.
     */
    private boolean drawMovingBlock;
    /**
     * Scratch sprite, replaced with a new Sprite for every cell drawn.
     */
    private Sprite drawingTexture;

    /**
     * Piece index from 0 to 6, mapped to IBlock..ZBlock in spawnBlock; 0 can only come up when
     * lowerBound is 0.
     */
    private int nextBlockToSpawn;

    /**
     * Set by the drop button; it makes render run two extra update steps per frame until update
     * clears it on landing.
     */
    private boolean blockIsGoingFastDown;

    /**
     * Stops timed drops (render keeps timePassed at 0) and makes the move, rotate, drop and hold
     * buttons ignore touches. It is also set during game over.
     */
    private boolean normalPause;
    private boolean gameOverPause;
    /**
     * Set by the pause "No" button; render closes the pause menu once 300 ms have passed since
     * that press.
     */
    private boolean pauseCancel;
    private Preferences prefs;
    /**
     * Start of the current drop interval. It is reset on spawn, on each timed update and by the
     * "No" button, which also uses it to time the 300 ms close delay.
     */
    private long startTime;
    private int numClearedRows = 0;
    /**
     * Apples and Leberkas shown beside the bonus icons; spawnBlock resets both to zero.
     */
    private int displayNumClearedApples;
    private int displayNumCleardLeberkasSemmeln;
    /**
     * Time of landing; the next block spawns once more than speed * 1.5 ms have passed, for
     * example 750 ms at speed 500.
     */
    private long spawnBlockTimer;
    /**
     * True during the post-landing delay; while set, render makes no timed update calls.
     */
    private boolean spawnBlockAfterBlockPutInField;
    /**
     * Piece index in the hold slot, or -1 when nothing is held.
     */
    private int blockHeldBack = -1;
    private TetriHuberBlock tetriHuberBlock;
    private TetriHuberBlock heldBackBlock;
    private TetriHuberBlock nextBlock;

    //Variables for drawing background
    private boolean displayClearedRows;
    /**
     * Gulden for the number of rows in the last clear (10, 20, 50 or 100), shown while
     * displayClearedRows is true.
     */
    private int displayNumRowClearedGulden;

    /**
     * Set by dispose so that render stops using the disposed batch, stage and assets.
     */
    private boolean gameIsClosing;
    private int appleCount = 0;
    private int leberkasSammelCount = 0;

    /**
     * Gulden earned in this round only; game over shows it, and checkForFullRows adds totalGulden
     * to it before saving.
     */
    private int gulden = 0;

    /**
     * Lowest piece index rolled; 1 leaves out IBlock unless the spawnIBlock setting sets it to 0.
     */
    private int lowerBound = 1;
    private boolean movedBlockInLastFrame = false;

    /**
     * Tint applied to the ghost copy of the active block that shows where it would land.
     */
    private Color helpBlockColor = new Color(0x45f945ff);



    /**
     * Reads settings by fixed index 0 to 10, so the list needs at least 11 entries. It builds
     * sprites, buttons, fonts, audio, input handling and the field, then spawns the first block,
     * which starts the game.
     */
    public GameScreen(AssetManager manager, CoreStats stats, ArrayList<TetriHuberSetting> settings, int totalGulden, int oldHighscore)
    {
        this.manager = manager;
        this.stats = stats;
        this.totalGulden = totalGulden;
        this.oldHighscore = oldHighscore;

        if(settings.get(0).isEnabled())
            drawHelpLines = true;

        if(settings.get(1).isEnabled())
            spawnIBlock = true;

        if(settings.get(2).isEnabled())
            showHelpBlock = true;

        if(settings.get(3).isEnabled())
            showNextBlock = true;

        if(settings.get(4).isEnabled())
            coolerMusic = true;

        if(settings.get(5).isEnabled())
            allowHoldBlock = true;

        // Each of settings 6 to 10 adds one row, so all five enabled give 20 rows.
        numRows = 15;

        if(settings.get(6).isEnabled())
            numRows++;

        if(settings.get(7).isEnabled())
            numRows++;

        if(settings.get(8).isEnabled())
            numRows++;

        if(settings.get(9).isEnabled())
            numRows++;

        if(settings.get(10).isEnabled())
            numRows++;

        spriteBatch = new SpriteBatch();

        stage = new Stage();

        // The stage works in a 1080x1920 virtual space fitted to the screen, so the button
        // positions below are in those units.
        Camera camera = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        Viewport viewport = new FitViewport(1080, 1920, camera);
        viewport.apply();
        camera.position.set(camera.viewportWidth / 2, camera.viewportHeight / 2, 0);
        stage.setViewport(viewport);

        ImageButton buttonMoveLeft;
        ImageButton buttonMoveRight;
        ImageButton buttonRotateLeft;
        ImageButton buttonRotateRight;
        ImageButton buttonRushBlockDown;
        ImageButton useHeldBlock;


        Sprite spriteMoveLeftUp = new Sprite(manager.get("TetriHuber/buttonMoveLeftUp.png", Texture.class));
        spriteMoveLeftUp.setSize(297, 225);

        Sprite spriteMoveLeftDown = new Sprite(manager.get("TetriHuber/buttonMoveLeftDown.png", Texture.class));
        spriteMoveLeftDown.setSize(297, 225);


        Sprite spriteMoveRightUp = new Sprite(manager.get("TetriHuber/buttonMoveRightUp.png", Texture.class));
        spriteMoveRightUp.setSize(297, 225);

        Sprite spriteMoveRightDown = new Sprite(manager.get("TetriHuber/buttonMoveRightDown.png", Texture.class));
        spriteMoveRightDown.setSize(297, 225);


        Sprite spriteRotateLeftUp = new Sprite(manager.get("TetriHuber/buttonRotateLeftUp.png", Texture.class));
        spriteRotateLeftUp.setSize(234, 225);

        Sprite spriteRotateLeftDown = new Sprite(manager.get("TetriHuber/buttonRotateLeftDown.png", Texture.class));
        spriteRotateLeftDown.setSize(234, 225);


        Sprite spriteRotateRightUp = new Sprite(manager.get("TetriHuber/buttonRotateRightUp.png", Texture.class));
        spriteRotateRightUp.setSize(234, 225);

        Sprite spriteRotateRightDown = new Sprite(manager.get("TetriHuber/buttonRotateRightDown.png", Texture.class));
        spriteRotateRightDown.setSize(234, 225);


        Sprite spritePauseNoBackgroundUp = new Sprite(manager.get("buttonNoBackgroundUp.png", Texture.class));
        spritePauseNoBackgroundUp.setSize(100, 100);

        Sprite spritePauseNoBackgroundDown = new Sprite(manager.get("buttonNoBackgroundDown.png", Texture.class));
        spritePauseNoBackgroundDown.setSize(100, 100);


        Sprite spritePauseYesBackgroundUp = new Sprite(manager.get("buttonYesBackgroundUp.png", Texture.class));
        spritePauseYesBackgroundUp.setSize(100, 100);

        Sprite spritePauseYesBackgroundDown = new Sprite(manager.get("buttonYesBackgroundDown.png", Texture.class));
        spritePauseYesBackgroundDown.setSize(100, 100);


        Sprite spriteRushBlockDownUp = new Sprite(manager.get("TetriHuber/buttonDropBlockUp.png", Texture.class));
        spriteRushBlockDownUp.setSize(200, 200);

        Sprite spriteRushBlockDownDown = new Sprite(manager.get("TetriHuber/buttonDropBlockDown.png", Texture.class));
        spriteRushBlockDownDown.setSize(200, 200);


        Sprite spriteUseHeldBlockUp = new Sprite(manager.get("TetriHuber/buttonUseHeldBlockUp.png", Texture.class));
        spriteUseHeldBlockUp.setSize(200, 200);

        Sprite spriteUseHeldBlockDown = new Sprite(manager.get("TetriHuber/buttonUseHeldBlockDown.png", Texture.class));
        spriteUseHeldBlockDown.setSize(200, 200);


        Sprite spriteNextUp = new Sprite(manager.get("buttonNextUp.png", Texture.class));
        spriteNextUp.setSize(200, 100);

        Sprite spriteNextDown = new Sprite(manager.get("buttonNextDown.png", Texture.class));
        spriteNextDown.setSize(200, 100);


        pauseMenuBackgroundSprite = new Sprite(manager.get("pauseMenuBackground.png", Texture.class));
        pauseMenuBackgroundSprite.setPosition(140,700);
        pauseMenuBackgroundSprite.setSize(800, 480);

        gameOverMenuBackgroundSprite = new Sprite(manager.get("gameOverMenuBackground.png", Texture.class));
        gameOverMenuBackgroundSprite.setSize(500, 500);
        gameOverMenuBackgroundSprite.setPosition(290,800);

        backgroundTexture = new Sprite(manager.get("TetriHuber/gameBackground.png", Texture.class));
        backgroundTexture.setPosition(0,0);
        backgroundTexture.setSize(1080,1920);

        helpLinesSprite = new Sprite(manager.get("TetriHuber/helpLines.png", Texture.class));
        helpLinesSprite.setPosition(240,300);
        helpLinesSprite.setSize(600,1200);

        sideBoxesBackground = new Sprite(manager.get("TetriHuber/sideBoxesBackground.png", Texture.class));
        sideBoxesBackground.setSize(200,300);

        woodenPlankSprite = new Sprite(manager.get("TetriHuber/woodenPlank.png", Texture.class));
        woodenPlankSprite.setSize(600,60);


        fontRegular = manager.get("OpenSans-Regular.ttf", BitmapFont.class);
        fontRegular.setColor(Color.WHITE);

        // AssetManager returns the one loaded instance for a key, so fontPause and fontRegular are
        // the same BitmapFont. The 1.8 scale therefore also applies to fontRegular until
        // drawGameOverMenu sets it back to 1.
        fontPause = manager.get("OpenSans-Regular.ttf", BitmapFont.class);
        fontPause.setColor(Color.WHITE);
        fontPause.getData().setScale(1.8f);

        fontBold = manager.get("OpenSans-Bold.ttf", BitmapFont.class);




        buttonMoveLeft = new ImageButton(new SpriteDrawable(spriteMoveLeftUp), new SpriteDrawable(spriteMoveLeftDown));
        buttonMoveLeft.setSize(297,225);
        buttonMoveLeft.setPosition(0, 50);
        // Each control listener ignores touches while normalPause is set, and returns true from
        // touchDown so that it keeps receiving the touch.
        buttonMoveLeft.addListener(new InputListener()
        {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                if(!normalPause)
                    moveBlockToLeft();

                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {

            }
        });

        buttonMoveRight = new ImageButton(new SpriteDrawable(spriteMoveRightUp), new SpriteDrawable(spriteMoveRightDown));
        buttonMoveRight.setSize(297,225);
        buttonMoveRight.setPosition(783, 50);
        buttonMoveRight.addListener(new InputListener()
        {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                if(!normalPause)
                    moveBlockToRight();

                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {

            }
        });

        buttonRotateLeft = new ImageButton(new SpriteDrawable(spriteRotateLeftUp), new SpriteDrawable(spriteRotateLeftDown));
        buttonRotateLeft.setSize(234,225);
        buttonRotateLeft.setPosition(303, 50);
        buttonRotateLeft.addListener(new InputListener()
        {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                if(!normalPause)
                    rotateBlock(false);

                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {

            }
        });

        buttonRotateRight = new ImageButton(new SpriteDrawable(spriteRotateRightUp), new SpriteDrawable(spriteRotateRightDown));
        buttonRotateRight.setSize(234,225);
        buttonRotateRight.setPosition(543, 50);
        buttonRotateRight.addListener(new InputListener()
        {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                if(!normalPause)
                    rotateBlock(true);

                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {

            }
        });

        buttonRushBlockDown = new ImageButton(new SpriteDrawable(spriteRushBlockDownUp), new SpriteDrawable(spriteRushBlockDownDown));
        buttonRushBlockDown.setSize(200,200);
        buttonRushBlockDown.setPosition(875, 350);
        buttonRushBlockDown.addListener(new InputListener()
        {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                // Only raises the flag; render then runs update twice more per frame until the
                // block lands.
                if(!normalPause)
                    blockIsGoingFastDown = true;

                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {

            }
        });

        useHeldBlock = new ImageButton(new SpriteDrawable(spriteUseHeldBlockUp), new SpriteDrawable(spriteUseHeldBlockDown));
        useHeldBlock.setSize(200,200);
        useHeldBlock.setPosition(5, 350);
        useHeldBlock.addListener(new InputListener()
        {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                if(!normalPause)
                    holdBlockBack();

                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {

            }
        });








        Sprite spritePauseMenuButtonUp = new Sprite(manager.get("buttonNoBackgroundUp.png", Texture.class));
        spritePauseMenuButtonUp.setSize(150, 150);

        Sprite spritePauseMenuButtonDown = new Sprite(manager.get("buttonNoBackgroundDown.png", Texture.class));
        spritePauseMenuButtonDown.setSize(150, 150);

        // Not added to the stage here; keyDown adds it when the pause key is pressed. Its press
        // does not close the menu directly but arms pauseCancel, and render removes the two pause
        // buttons 300 ms later.
        buttonPauseMenuNo = new ImageButton(new SpriteDrawable(spritePauseMenuButtonUp), new SpriteDrawable(spritePauseMenuButtonDown));
        buttonPauseMenuNo.setSize(150,150);
        buttonPauseMenuNo.setPosition(260, 760);
        buttonPauseMenuNo.addListener(new InputListener()
        {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                pauseCancel = true;
                startTime = TimeUtils.millis();

                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {

            }
        });



        Sprite spritePauseMenuButtonUp2 = new Sprite(manager.get("buttonYesBackgroundUp.png", Texture.class));
        spritePauseMenuButtonUp2.setSize(150, 150);

        Sprite spritePauseMenuButtonDown2 = new Sprite(manager.get("buttonYesBackgroundDown.png", Texture.class));
        spritePauseMenuButtonDown2.setSize(150, 150);

        buttonPauseMenuYes = new ImageButton(new SpriteDrawable(spritePauseMenuButtonUp2), new SpriteDrawable(spritePauseMenuButtonDown2));
        buttonPauseMenuYes.setSize(150,150);
        buttonPauseMenuYes.setPosition(670, 760);
        buttonPauseMenuYes.addListener(new InputListener()
        {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                // Confirming quit disposes everything and exits the application.
                dispose();

                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {

            }
        });








        // Added to the stage only on game over, in spawnBlock; its press disposes and exits like
        // the quit button.
        buttonNext = new ImageButton(new SpriteDrawable(spriteNextUp), new SpriteDrawable(spriteNextDown));
        buttonNext.setSize(200, 100);
        buttonNext.setPosition(560, 830);
        buttonNext.addListener(new InputListener()
        {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                dispose();

                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {

            }
        });


        stage.addActor(buttonMoveLeft);
        stage.addActor(buttonMoveRight);
        stage.addActor(buttonRotateLeft);
        stage.addActor(buttonRotateRight);
        stage.addActor(buttonRushBlockDown);

        // The hold button exists only when the hold setting is on, so holdBlockBack cannot run
        // otherwise.
        if(allowHoldBlock)
            stage.addActor(useHeldBlock);

        stage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());




        // Setting 4 chooses between the two looping music tracks.
        if(coolerMusic)
            music = Gdx.audio.newMusic(Gdx.files.internal("Sound/tetrisRemix.mp3"));
        else
            music = Gdx.audio.newMusic(Gdx.files.internal("Sound/tetrisTheme.mp3"));

        music.setLooping(true);
        music.play();

        rowClearSound = Gdx.audio.newSound(Gdx.files.internal("Sound/ding.mp3"));
        appleSound = Gdx.audio.newSound(Gdx.files.internal("Sound/huii.mp3"));

        leberkasSemmelSound = Gdx.audio.newMusic(Gdx.files.internal("Sound/semmelEatShort.mp3"));
        leberkasSemmelSound.setLooping(false);

        gameOverSound = Gdx.audio.newSound(Gdx.files.internal("Sound/ohh.mp3"));



        speed = 500;

        // This processor is replaced below by the multiplexer, where the stage comes first so that
        // buttons see touches before the key handler.
        Gdx.input.setInputProcessor(stage);
        // Makes the Android back key reach keyDown instead of leaving the app.
        Gdx.input.setCatchBackKey(true);

        InputAdapter keyInputProcessor = new InputAdapter()
        {
            public boolean keyDown(int keycode)
            {
                // Escape, back or menu opens the pause overlay unless the game is over. The two
                // buttons are added last so that render can later remove them as the last two
                // actors. Returning false lets other processors see the key.
                if(keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK || keycode == Input.Keys.MENU)
                {
                    if(!gameOverPause)
                    {
                        stage.addActor(buttonPauseMenuNo);
                        stage.addActor(buttonPauseMenuYes);

                        normalPause = true;

                        stats.save();
                    }
                }

                return false;
            }
        };


        InputMultiplexer inputMultiplexer = new InputMultiplexer(stage, keyInputProcessor);
        Gdx.input.setInputProcessor(inputMultiplexer);

        // Column count is fixed at 10; every cell gets its own FieldObject so that later code can
        // mutate cells in place.
        field = new FieldObject[10][numRows];
        for (int col = 0; col < 10; col++)
        {
            for (int row = 0; row < numRows; row++) {

                field[col][row] = new FieldObject();
            }
        }

        // Gives the batch the same 1080x1920 coordinate space as the stage, so both draw into
        // matching positions.
        spriteBatch.getProjectionMatrix().setToOrtho2D(0, 0, 1080, 1920);

        if(spawnIBlock == true)
            lowerBound = 0;

        // The first index is rolled here; spawnBlock turns it into the active piece and rolls the
        // following one.
        nextBlockToSpawn = MathUtils.random(lowerBound,6);

        spawnBlock();
    }

    @Override
    public void show()
    {

    }

    @Override
    public void render(float delta)
    {
        if(!gameIsClosing)
        {
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

            long timePassed = 0;

            // While paused, timePassed stays 0, so no timed update can fire.
            if(!normalPause)
                timePassed = TimeUtils.timeSinceMillis(startTime);

            // During the landing delay the timer is ignored, so landing does not repeat on an
            // already stamped block.
            if (timePassed > speed && !spawnBlockAfterBlockPutInField)
            {
                startTime = TimeUtils.millis();
                update();
            }

            // The fast drop is not tied to the timer; update clears the flag when the block lands.
            if(blockIsGoingFastDown)
            {
                update();
                update();
            }

            drawBackground();
            drawBlocks();

            // Game over reuses the pause flag, so both overlays block play. Only the plain pause
            // menu can be dismissed through pauseCancel.
            if (normalPause == true)
            {
                if(gameOverPause)
                    drawGameOverMenu();
                else
                    drawPauseMenu();

                if (pauseCancel && TimeUtils.timeSinceMillis(startTime) > 300)
                {
                    // Removes the last two actors, which are the pause buttons keyDown added at
                    // the end of the actor list.
                    stage.getActors().get(stage.getActors().size - 2).addAction(Actions.removeActor());
                    stage.getActors().get(stage.getActors().size - 1).addAction(Actions.removeActor());
                    pauseCancel = false;
                    normalPause = false;
                }
            }

            if (spawnBlockAfterBlockPutInField)
            {
                // Spawns once 1.5 intervals have passed since landing, and hides the bonus display
                // together with it.
                if (TimeUtils.timeSinceMillis(spawnBlockTimer) > speed * 1.5)
                {
                    spawnBlockAfterBlockPutInField = false;
                    spawnBlock();
                    displayClearedRows = false;
                }
            }

        }
    }

    @Override
    public void resize(int width, int height)
    {
        // Keeps the stage's viewport fitted to the new window size; the batch keeps its fixed
        // projection.
        stage.getViewport().update(width, height);
    }

    @Override
    public void hide()
    {

    }

    @Override
    public void pause()
    {

    }

    @Override
    public void resume()
    {

    }

    @Override
    public void dispose()
    {
        music.dispose();
        appleSound.dispose();
        leberkasSemmelSound.dispose();
        gameOverSound.dispose();
        rowClearSound.dispose();

        gameIsClosing = true;
        spriteBatch.dispose();
        stage.dispose();
        manager.dispose();
        Gdx.app.exit();
    }

    /**
     * Draws the static layer with the batch, then runs act and draw on the stage, so the buttons
     * sit above the background and below the blocks that drawBlocks draws next.
     */
    private void drawBackground()
    {
        int finalGuldenDisplay;

        spriteBatch.begin();

        backgroundTexture.draw(spriteBatch);

        if(drawHelpLines)
            helpLinesSprite.draw(spriteBatch);

        if(showNextBlock)
        {
            // The same side-box sprite is moved and drawn twice, once for the next preview on the
            // right and once for the hold slot on the left.
            sideBoxesBackground.setPosition(870, 1200);
            sideBoxesBackground.draw(spriteBatch);
        }

        if(allowHoldBlock)
        {
            sideBoxesBackground.setPosition(10, 1200);
            sideBoxesBackground.draw(spriteBatch);
        }

        // The row counter switches color once this round's rows exceed oldHighscore.
        if(numClearedRows <= oldHighscore)
            fontBold.setColor(new Color(0xa34a01ff));
        else
            fontBold.setColor(new Color(0xffc300ff));

        fontBold.draw(spriteBatch, "Reihen: " + numClearedRows,  320, 1670);

        fontBold.setColor(new Color(0xb5a787ff));
        // Shows the lifetime total: earlier Gulden plus this round's.
        finalGuldenDisplay = totalGulden + gulden;
        fontBold.draw(spriteBatch, "Gulden: " + finalGuldenDisplay, 320, 1590);



        // The bonus breakdown stays visible from a clear until the next spawn.
        if(displayClearedRows)
        {
            if(displayNumRowClearedGulden > 0)
                fontBold.draw(spriteBatch, "+" + displayNumRowClearedGulden, 25, 1042);

            if(displayNumClearedApples > 0)
            {
                drawingTexture = new Sprite(manager.get("TetriHuber/apple.png", Texture.class));
                drawingTexture.setSize(60,60);
                drawingTexture.setPosition(5, 875);
                drawingTexture.draw(spriteBatch);

                // Each apple is worth 10 Gulden, so 2 apples show "+20"; each Leberkas below is
                // worth 100.
                fontBold.draw(spriteBatch, "+" + displayNumClearedApples*10, 80, 935);
            }

            if(displayNumCleardLeberkasSemmeln > 0)
            {
                drawingTexture = new Sprite(manager.get("TetriHuber/leberkasSemmel.png", Texture.class));
                drawingTexture.setSize(60,60);
                drawingTexture.setPosition(5, 775);
                drawingTexture.draw(spriteBatch);

                fontBold.draw(spriteBatch, "" + displayNumCleardLeberkasSemmeln*100, 80, 830);
            }
        }

        // Covers rows from numRows up to 19. For example, numRows 17 gives 3 planks at y = 1440,
        // 1380 and 1320, which are the positions of rows 19, 18 and 17.
        if(numRows < 20)
        {
            int numOfPlanksToDraw = 20 - numRows;
            for(int i=0; i<numOfPlanksToDraw; i++)
            {
                woodenPlankSprite.setPosition(240, 1440-i*60);
                woodenPlankSprite.draw(spriteBatch);
            }
        }


        spriteBatch.end();


        stage.act();
        stage.draw();
    }

    /**
     * Draws the settled field cells, then the landing ghost and the active block, then the next
     * and held previews, all in one batch pass.
     */
    private void drawBlocks()
    {
        spriteBatch.begin();
        for(int col=0; col<10; col++)
        {
            for(int row=0; row<numRows; row++)
            {
                if(field[col][row].getBlockType() != BlockType.None)
                {
                    // Cell textures are stored as asset paths and looked up per frame; the stored
                    // rotation is in quarter turns.
                    drawingTexture = new Sprite(manager.get(field[col][row].getTexture(), Texture.class));
                    drawingTexture.setRotation(field[col][row].getRotation() * 90);
                    drawingTexture.setPosition(col * 60 + 240, row * 60 + 300);
                    drawingTexture.draw(spriteBatch);
                }
            }
        }

        if(drawMovingBlock)
        {
            if(showHelpBlock)
            {
                // Walks testRow down from the block's row while the piece fits. helpRow ends as
                // the lowest row where it fits: either the row above the first collision, or the
                // row where a filled cell reaches row 0. For example, with the bottom cell at
                // state row 1 above a stack whose top cell is in row 3, the walk stops at testRow
                // 2 and the ghost's bottom cell is drawn in row 4.
                int testRow = tetriHuberBlock.pos.r;
                int helpRow = testRow;
                outer:
                while (testRow >= -3)
                {
                    boolean testRowEmpty = true;
                    for (int blockC = 0; blockC < tetriHuberBlock.state.length; blockC++)
                    {
                        for (int blockR = 0; blockR < tetriHuberBlock.state.length; blockR++)
                        {
                            if (tetriHuberBlock.state[blockC][blockR].getBlockType() != BlockType.None)
                            {
                                // Touching row 0 ends the search after this row, so the next step
                                // never indexes below the field.
                                if(testRow + blockR <= 0)
                                    testRowEmpty = false;

                                if (field[tetriHuberBlock.pos.c + blockC][testRow + blockR].getBlockType() != BlockType.None)
                                {
                                    helpRow++;
                                    break outer;
                                }
                            }
                        }
                    }
                    if(!testRowEmpty)
                        break;

                    helpRow--;
                    testRow--;
                }

                for (int blockC = 0; blockC < tetriHuberBlock.state.length; blockC++)
                {
                    for (int blockR = 0; blockR < tetriHuberBlock.state.length; blockR++)
                    {
                        if (tetriHuberBlock.state[blockC][blockR].getBlockType() != BlockType.None)
                        {
                            drawingTexture = new Sprite(manager.get(tetriHuberBlock.state[blockC][blockR].getTexture(), Texture.class));
                            drawingTexture.setRotation(tetriHuberBlock.getRotation() * 90);
                            drawingTexture.setColor(helpBlockColor);
                            // The ghost is drawn before the real block, so the real block appears
                            // on top where the two overlap.
                            drawingTexture.setPosition((tetriHuberBlock.pos.c + blockC) * 60 + 240, blockR * 60 + 300 + helpRow*60);
                            drawingTexture.draw(spriteBatch);
                        }
                    }
                }
            }

            // The active block is never in field while falling; it is drawn from its own state
            // matrix at pos.
            for (int i = 0; i < tetriHuberBlock.state.length; i++)
            {
                for (int j = 0; j < tetriHuberBlock.state.length; j++)
                {
                    if (tetriHuberBlock.state[i][j].getBlockType() != BlockType.None)
                    {
                        drawingTexture = new Sprite(manager.get(tetriHuberBlock.state[i][j].getTexture(), Texture.class));
                        drawingTexture.setRotation(tetriHuberBlock.getRotation() * 90);
                        drawingTexture.setPosition((tetriHuberBlock.pos.c + i) * 60 + 240, (tetriHuberBlock.pos.r + j) * 60 + 300);
                        drawingTexture.draw(spriteBatch);
                    }
                }
            }
        }

        if(showNextBlock)
        {
            int yOffset = 0;
            int xOffset = 0;

            // A 2-wide matrix is shifted up 30 and a 4-wide matrix 30 left and down to sit
            // centered in the side box; a 3-wide matrix uses no offset.
            if(nextBlock.getState1().length == 2)
            {
                yOffset = 30;
            }
            if(nextBlock.getState1().length == 4)
            {
                yOffset = -30;
                xOffset = -30;
            }

            for (int i = 0; i < nextBlock.getState1().length; i++)
            {
                for (int j = 0; j < nextBlock.getState1().length; j++)
                {
                    if (nextBlock.getState1()[i][j].getBlockType() != BlockType.None)
                    {
                        drawingTexture = new Sprite(manager.get(nextBlock.getState1()[i][j].getTexture(), Texture.class));
                        drawingTexture.setRotation(90);
                        drawingTexture.setPosition(910 + i*60 + xOffset, 1260 + j*60 + yOffset);
                        drawingTexture.draw(spriteBatch);
                    }
                }
            }
        }

        // Drawn only after a first hold; heldBackBlock is created in createHeldBlockForDisplay.
        if(allowHoldBlock && blockHeldBack != -1)
        {
            int yOffset = 0;
            int xOffset = 0;

            if(heldBackBlock.getState1().length == 2)
            {
                yOffset = 30;
            }
            if(heldBackBlock.getState1().length == 4)
            {
                yOffset = -30;
                xOffset = -30;
            }

            for (int i = 0; i < heldBackBlock.getState1().length; i++)
            {
                for (int j = 0; j < heldBackBlock.getState1().length; j++)
                {
                    if (heldBackBlock.getState1()[i][j].getBlockType() != BlockType.None)
                    {
                        drawingTexture = new Sprite(manager.get(heldBackBlock.getState1()[i][j].getTexture(), Texture.class));
                        drawingTexture.setRotation(90);
                        drawingTexture.setPosition(60 + i*60 + xOffset, 1260 + j*60 + yOffset);
                        drawingTexture.draw(spriteBatch);
                    }
                }
            }
        }

        spriteBatch.end();

    }


    /**
     * Calls stage.draw again after the overlay so that the pause buttons appear over the overlay
     * image.
     */
    private void drawPauseMenu()
    {
        spriteBatch.begin();
        pauseMenuBackgroundSprite.draw(spriteBatch);

        fontPause.draw(spriteBatch, "Willst du Tetri-Huber\n    wirklich beenden?", 220, 1100);

        spriteBatch.end();


        stage.draw();
    }

    private void drawGameOverMenu()
    {
        spriteBatch.begin();
        gameOverMenuBackgroundSprite.draw(spriteBatch);

        fontBold.draw(spriteBatch, "Game over!", 315, 1260);

        // Resets the scale shared through the one loaded font, so the statistics draw at normal
        // size.
        fontRegular.getData().setScale(1);
        fontRegular.draw(spriteBatch, "Reihen abger\u00e4umt: " + numClearedRows, 330, 1160);
        fontRegular.draw(spriteBatch, "Gulden gesammelt: " + gulden, 330, 1110);
        fontRegular.draw(spriteBatch, "\u00c4pfel gegessen: " + appleCount, 330, 1060);
        fontRegular.draw(spriteBatch, "Leberkassemmeln: " + leberkasSammelCount, 330, 1010);

        spriteBatch.end();
        stage.draw();
    }


    /**
     * One gravity step. If every filled cell of the block can move one row down without leaving
     * row 0 or hitting a field cell, the block drops; otherwise the block lands.
     */
    private void update()
    {
        boolean moveFreely = true;
        movedBlockInLastFrame = false;

        for (int i = 0; i < tetriHuberBlock.state.length; i++)
        {
            for (int j = 0; j < tetriHuberBlock.state.length; j++)
            {
                if (tetriHuberBlock.state[i][j].getBlockType() != BlockType.None)
                {
                    if (tetriHuberBlock.pos.r + j - 1 < 0 ||
                        field[tetriHuberBlock.pos.c + i][tetriHuberBlock.pos.r + j - 1].getBlockType() != BlockType.None)
                    {
                        moveFreely = false;
                    }
                }
            }
        }

        if (moveFreely)
        {
            tetriHuberBlock.pos.r--;
            movedBlockInLastFrame = true;
        }

        if(!movedBlockInLastFrame)
        {
            // The guard writes the block into the field only on its first failed step, because
            // drawMovingBlock is cleared right after.
            if(drawMovingBlock)
            {
                putCurrentBlockIntoField();
                blockIsGoingFastDown = false;
            }

            drawMovingBlock = false;

            // After a clear, the spawn delay is not started here. A later timed update starts it
            // once the block, no longer drawn, is blocked again and no full row remains.
            if(!checkForFullRows() && !spawnBlockAfterBlockPutInField)
            {
                spawnBlockTimer = TimeUtils.millis();
                spawnBlockAfterBlockPutInField = true;
            }
        }
    }


    /**
     * Copies type, texture and the block's overall rotation into every field cell the block
     * covers. The caller keeps pos inside the field, so no bounds check happens here.
     */
    private void putCurrentBlockIntoField()
    {
        for (int i = 0; i < tetriHuberBlock.state.length; i++)
        {
            for (int j = 0; j < tetriHuberBlock.state.length; j++)
            {
                if (tetriHuberBlock.state[i][j].getBlockType() != BlockType.None)
                {
                    field[tetriHuberBlock.pos.c + i][tetriHuberBlock.pos.r + j].setBlockType(tetriHuberBlock.state[i][j].getBlockType());
                    field[tetriHuberBlock.pos.c + i][tetriHuberBlock.pos.r + j].setRotation(tetriHuberBlock.getRotation());
                    field[tetriHuberBlock.pos.c + i][tetriHuberBlock.pos.r + j].setTexture(tetriHuberBlock.state[i][j].getTexture());
                }
            }
        }
    }

    /**
     * Returns true if at least one row was cleared. It collapses full rows, plays a sound, updates
     * counters, speed, Gulden, stats and preferences, and drops a bonus item.
     */
    private boolean checkForFullRows()
    {
        int clearedRows = 0;
        int clearedLeberkasSemmeln = 0;
        int clearedApples = 0;
        int reihenGulden = 0;
        boolean isFullRow;

        // The top row, numRows - 1, is never tested; it only receives empty cells during a shift.
        for(int row=0; row<numRows - 1; row++)
        {
            isFullRow = true;
            for(int col=0; col<10; col++)
            {
                if(field[col][row].getBlockType() == BlockType.None)
                    isFullRow = false;
            }
            if(isFullRow)
            {
                clearedRows++;
                // Shifts every row from the full one up to the top down by one. The apple and
                // Leberkas counts tally the type of each cell just before it is overwritten.
                for(int row2=row; row2<numRows - 1; row2++)
                {
                    for (int col = 0; col < 10; col++)
                    {
                        if (field[col][row2].getBlockType() == BlockType.Apple)
                        {
                            clearedApples++;
                        }

                        if (field[col][row2].getBlockType() == BlockType.LeberkasSemmel)
                        {
                            clearedLeberkasSemmeln++;
                        }

                        field[col][row2].setBlockType(field[col][row2 + 1].getBlockType());
                        field[col][row2].setRotation(field[col][row2 + 1].getRotation());
                        field[col][row2].setTexture(field[col][row2 + 1].getTexture());

                        field[col][row2 + 1].setBlockType(BlockType.None);
                        field[col][row2 + 1].setRotation(0);
                        field[col][row2 + 1].setTexture(null);
                    }
                }

                // Testing the same index again catches a full row that has just shifted down into
                // it, so stacked full rows all clear.
                row--;
            }
        }
        if(clearedRows > 0)
        {
            // Only one sound plays: Leberkas takes priority over apples, and the plain ding plays
            // only when no item was cleared.
            if(clearedLeberkasSemmeln > 0)
                leberkasSemmelSound.play();

            if(clearedApples > 0 && clearedLeberkasSemmeln == 0)
                appleSound.play();

            if(clearedApples == 0 && clearedLeberkasSemmeln == 0)
                rowClearSound.play();

            numClearedRows += clearedRows;

            displayNumClearedApples += clearedApples;
            appleCount += clearedApples;

            displayNumCleardLeberkasSemmeln += clearedLeberkasSemmeln;
            leberkasSammelCount += clearedLeberkasSemmeln;
            stats.score(CoreStat.tetriHuberApfelCount, clearedApples);
            stats.score(CoreStat.tetriHuberLeberkasCount, clearedLeberkasSemmeln);

            displayClearedRows = true;

            // A bonus item is placed after the shift, on top of a random column.
            spawnAppleOrLeberkasSemmel();

            stats.score(CoreStat.tetriHuberRows, clearedRows);




            // Integer division shortens the interval by a twentieth: 500 becomes 475, then 452.
            speed = speed - speed/20;

            // The row bonus is 10 Gulden for one row, 20 for two, 50 for three and 100 for four;
            // any other count keeps 10.
            displayNumRowClearedGulden = 10;

            if(clearedRows == 2)
                displayNumRowClearedGulden = 20;

            if(clearedRows == 3)
                displayNumRowClearedGulden = 50;

            if(clearedRows == 4)
                displayNumRowClearedGulden = 100;

            if(numClearedRows > oldHighscore)
                stats.score(CoreStat.tetriHuberHighscore, numClearedRows);

            // For example, 2 rows with 1 apple and no Leberkas give 20 + 10 = 30 Gulden.
            reihenGulden = displayNumRowClearedGulden + clearedApples * 10 + clearedLeberkasSemmeln * 100;

            gulden += reihenGulden;
            stats.score(CoreStat.tetriHuberGuldenCollected, reihenGulden);
            // The stored value is the lifetime total, so it is rewritten at every clear and not
            // only at game over.
            prefs = Gdx.app.getPreferences("HuberAppPrefs");
            prefs.putInteger("TetriHuberGulden", gulden + totalGulden);
            prefs.flush();

            return true;
        }
        else
            return false;
    }

    /**
     * Turns nextBlockToSpawn into the active piece in its first orientation at column 4, row
     * numRows - 2. It then ends the game if that spot is blocked, and rolls the next index.
     */
    private void spawnBlock()
    {
        for(int col=0; col<10; col++)
        {
            for(int row=0; row<numRows; row++)
            {
                // Clears the moving flag on every cell before a new block enters.
                field[col][row].setMoving(false);
            }
        }
        if(nextBlockToSpawn == 0)
            tetriHuberBlock = new IBlock();

        if(nextBlockToSpawn == 1)
            tetriHuberBlock = new OBlock();

        if(nextBlockToSpawn == 2)
            tetriHuberBlock = new TBlock();

        if(nextBlockToSpawn == 3)
            tetriHuberBlock = new JBlock();

        if(nextBlockToSpawn == 4)
            tetriHuberBlock = new LBlock();

        if(nextBlockToSpawn == 5)
            tetriHuberBlock = new SBlock();

        if(nextBlockToSpawn == 6)
            tetriHuberBlock = new ZBlock();


        // Every piece starts in state0 no matter how the previous one was rotated.
        tetriHuberBlock.state = tetriHuberBlock.state0;
        tetriHuberBlock.pos.c = 4;
        tetriHuberBlock.pos.r = numRows - 2;

        drawMovingBlock = true;

        // Restarts the drop timer so that the new block waits a full interval before its first
        // drop.
        startTime = TimeUtils.millis();

        // A blocked spawn position is the game-over condition. Play stops through the pause flags,
        // the "Next" button appears and the music stops.
        if(!checkIfPositionIsValid())
        {
            drawMovingBlock = false;
            gameOverPause = true;
            stats.save();
            normalPause = true;
            stage.addActor(buttonNext);
            gameOverSound.play();
            music.stop();
        }

        // The roll covers lowerBound to 6 inclusive.
        nextBlockToSpawn = MathUtils.random(lowerBound,6);

        if(showNextBlock)
            createNextBlockForDisplay();

        displayNumClearedApples = 0;
        displayNumCleardLeberkasSemmeln = 0;

    }


    /**
     * Moves one column left only if every filled cell stays in columns 0 to 9 and lands on an
     * empty cell. Rows are not checked, because the block is kept inside the field.
     */
    private void moveBlockToLeft()
    {
        boolean canMove = true;
        for(int i=0; i<tetriHuberBlock.state.length; i++)
            for(int j=0; j<tetriHuberBlock.state.length; j++)
                if(tetriHuberBlock.state[i][j].getBlockType() != BlockType.None)
                    if(tetriHuberBlock.pos.c + i - 1 < 0 ||
                       tetriHuberBlock.pos.c + i - 1 >= 10 ||
                       field[tetriHuberBlock.pos.c + i - 1][tetriHuberBlock.pos.r + j].getBlockType() != BlockType.None)
                        canMove = false;

        if(canMove)
            tetriHuberBlock.pos.c--;
    }

    /**
     * Mirror of moveBlockToLeft, testing one column to the right.
     */
    private void moveBlockToRight()
    {
        boolean canMove = true;
        for(int i=0; i<tetriHuberBlock.state.length; i++)
            for(int j=0; j<tetriHuberBlock.state.length; j++)
                if(tetriHuberBlock.state[i][j].getBlockType() != BlockType.None)
                    if(tetriHuberBlock.pos.c + i + 1>= 10 ||
                            tetriHuberBlock.pos.c + i + 1 < 0 ||
                            field[tetriHuberBlock.pos.c + i + 1][tetriHuberBlock.pos.r + j].getBlockType() != BlockType.None)
                        canMove = false;


        if(canMove)
            tetriHuberBlock.pos.c++;
    }

    /**
     * Rotates the block, and if it no longer fits, tries shifting it by the offset pairs in
     * kickTable in order, keeping the first one that fits. If none fits, the state matrix is put
     * back from the reference saved before rotating.
     */
    private void rotateBlock(boolean right)
    {
        FieldObject[][] backup = tetriHuberBlock.state;

        tetriHuberBlock.rotate(right);

        boolean positionValid = checkIfPositionIsValid();

        // Offsets to try after an invalid rotation, as (column, row) pairs
        int[] kickTable = new int[]{1, 0, -1, 0,  0, 1, 0, -1,  -2, 0, 0, -2,  -3, 0, 0, -3};
        int loops;

        if(tetriHuberBlock.blockType == BlockType.I)
            loops = 8;
        else
            loops = 4;

        boolean kickFound = false;

        if(!positionValid)
        {
            for (int i = 0; i < loops * 2; i += 2)
            {
                boolean canMove = true;

                // The whole bounding box of the block has to be inside the field and free
                for (int y = 0; y < tetriHuberBlock.state.length; y++)
                    for (int x = 0; x < tetriHuberBlock.state.length; x++)
                        if (!(tetriHuberBlock.pos.c + y + kickTable[i] >= 0 && tetriHuberBlock.pos.c + y + kickTable[i] < 10 &&
                                    tetriHuberBlock.pos.r + x + kickTable[i + 1] >= 0 && tetriHuberBlock.pos.r + x + kickTable[i + 1] < numRows &&
                                    field[tetriHuberBlock.pos.c + y + kickTable[i]][tetriHuberBlock.pos.r + x + kickTable[i + 1]].getBlockType() == BlockType.None))
                            canMove = false;

                // The first offset that fits wins, so a shift to the right is preferred over one
                // to the left, and sideways shifts over vertical ones.
                if (canMove == true)
                {
                    tetriHuberBlock.pos.c += kickTable[i];
                    tetriHuberBlock.pos.r += kickTable[i + 1];
                    kickFound = true;
                    break;
                }
            }

        }
        else
            kickFound = true;


        if(!kickFound)
            tetriHuberBlock.state = backup;
    }

    /**
     * True when every filled cell lies in columns 0 to 9, in rows 0 to numRows - 1, and on an
     * empty field cell. Both spawning and rotating use it.
     */
    private boolean checkIfPositionIsValid()
    {
        boolean positionValid = true;

        for(int y=0; y<tetriHuberBlock.state.length; y++)
            for(int x=0; x<tetriHuberBlock.state.length; x++)
                if(tetriHuberBlock.state[y][x].getBlockType() != BlockType.None)
                    if(tetriHuberBlock.pos.c + y < 0 ||
                            tetriHuberBlock.pos.c + y >= 10 ||
                            tetriHuberBlock.pos.r + x < 0 ||
                            tetriHuberBlock.pos.r + x >= numRows ||
                            field[tetriHuberBlock.pos.c + y][tetriHuberBlock.pos.r + x].getBlockType() != BlockType.None)
                        positionValid = false;

        return positionValid;
    }


    /**
     * Builds a preview object from the same index mapping as spawnBlock; only its getState1 matrix
     * is drawn.
     */
    private void createNextBlockForDisplay()
    {
        if(nextBlockToSpawn == 0)
            nextBlock = new IBlock();

        if(nextBlockToSpawn == 1)
            nextBlock = new OBlock();

        if(nextBlockToSpawn == 2)
            nextBlock = new TBlock();

        if(nextBlockToSpawn == 3)
            nextBlock = new JBlock();

        if(nextBlockToSpawn == 4)
            nextBlock = new LBlock();

        if(nextBlockToSpawn == 5)
            nextBlock = new SBlock();

        if(nextBlockToSpawn == 6)
            nextBlock = new ZBlock();
    }

    /**
     * Same index mapping for the hold slot; if blockHeldBack is -1, nothing is created.
     */
    private void createHeldBlockForDisplay()
    {
        if(blockHeldBack == 0)
            heldBackBlock = new IBlock();

        if(blockHeldBack == 1)
            heldBackBlock = new OBlock();

        if(blockHeldBack == 2)
            heldBackBlock = new TBlock();

        if(blockHeldBack == 3)
            heldBackBlock = new JBlock();

        if(blockHeldBack == 4)
            heldBackBlock = new LBlock();

        if(blockHeldBack == 5)
            heldBackBlock = new SBlock();

        if(blockHeldBack == 6)
            heldBackBlock = new ZBlock();
    }

    /**
     * Swaps the hold slot with the queued next piece, not with the falling block. For example,
     * with nothing held and 3 queued, 3 is held and a new piece is rolled; a second press with 5
     * queued holds 5 and queues 3 again.
     */
    private void holdBlockBack()
    {
        int temp = blockHeldBack;

        blockHeldBack = nextBlockToSpawn;

        if(temp == -1)
            nextBlockToSpawn = MathUtils.random(lowerBound,6);
        else
            nextBlockToSpawn = temp;


        createHeldBlockForDisplay();
        createNextBlockForDisplay();
    }

    /**
     * Scans the random column from the top down to its highest filled cell and places an item in
     * the cell just above it; an empty column ends with rowPos at -1, so the item goes to row 0.
     */
    private void spawnAppleOrLeberkasSemmel()
    {
        int columnToSpawnIn = MathUtils.random(0, 9);
        int rowPos = numRows - 1;

        while((rowPos >= 0) && (field[columnToSpawnIn][rowPos].getBlockType() == BlockType.None))
            rowPos--;

        // random(0, 12) is inclusive, so a Leberkas appears with a chance of 1 in 13; otherwise
        // the item is an apple.
        int leberkasChance = MathUtils.random(0, 12); //Make the leberkas semmeln a bit rarer

        if(leberkasChance == 0)
        {
            field[columnToSpawnIn][rowPos+1].setBlockType(BlockType.LeberkasSemmel);
            field[columnToSpawnIn][rowPos+1].setTexture("TetriHuber/leberkasSemmel.png");
        }
        else
        {
            field[columnToSpawnIn][rowPos+1].setBlockType(BlockType.Apple);
            field[columnToSpawnIn][rowPos+1].setTexture("TetriHuber/apple.png");
        }
        field[columnToSpawnIn][rowPos+1].setRotation(0);

    }

}
