/*
 * Runs one catching round: a huber sprite drifts around the upper part of the screen while the
 * player holds one of three arrow buttons to charge a force meter, then releases it to launch a
 * net up, left or right. The constructor builds the sprites, buttons, music and input routing from
 * assets the owning game has already loaded. After that, render drives everything each frame
 * through shared state: buttonPressed, kescherFlying, kescherIsDropped and isCaught. A miss resets
 * the net and re-adds the buttons for another throw. A catch plays victory music, then after three
 * seconds records the huber's name in preferences and exits the application.
 */
package cyrero.huberapp.HuberAppGOGame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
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

import java.util.ArrayList;
import java.util.Random;

import cyrero.huberapp.Stats.CoreStat;
import cyrero.huberapp.Stats.CoreStats;

public class GameScreen implements Screen {

    /**
     * True from a button release until the net is reset after a miss; while true the meter stops
     * charging and the net moves every frame.
     */
    private boolean kescherFlying = false;


    /**
     * Home position of the force bar; the shake offsets and the meter's x position are measured
     * from it.
     */
    private int forcePosX = 945;
    private int forcePosY = 0;
    /**
     * Per-frame jitter in the range -5..5, applied to the bar only once the meter is full.
     */
    private int fRandomX = 0;
    private int fRandomY = 0;
    /**
     * Meter height at launch with the jitter removed; the launch force is derived from it.
     */
    private float forceRectPosY = 0;
    /**
     * Fraction of flight left, starting at (forceRectPosY - 65) / 414 and dropping 0.015 per
     * frame; a full meter (about 468) gives about 0.97, which is roughly 65 frames of climbing at
     * 30 units each.
     */
    private double kescherForceRemaining = 0;

    private AssetManager manager;
    private CoreStats stats;
    private Huber huber;

    private SpriteBatch spriteBatch;
    private Stage stage;
    private Sprite backGroundSprite;
    private Sprite huberSprite;
    private Sprite arrowLeftSprite;
    private Sprite arrowLeftSprite2;
    private ImageButton arrowLeftButton;
    private Sprite arrowStraightSprite;
    private Sprite arrowStraightSprite2;
    private ImageButton arrowStraightButton;
    private Sprite arrowRightSprite;
    private Sprite arrowRightSprite2;
    private ImageButton arrowRightButton;
    private Sprite forceBarSprite;
    private Sprite forceRectSprite;
    private Sprite kescherSprite;

    private Sprite victorySprite;

    private Random random;
    private Music music;
    private Music victoryMusic;

    private Point nextPoint;

    private Tree tree;

    private Rectangle huberRect;
    private Rectangle kescherRect;

    private boolean isCaught;

    /**
     * Set when the force runs out; kescherDropTime then times the 300 ms catch window, and it is
     * reused as the moment of the catch.
     */
    private boolean kescherIsDropped;
    private long kescherDropTime;


    /**
     * 0 means no button is held; 1, 2 and 3 mean left, straight and right, and select the flight
     * direction in render.
     */
    private int buttonPressed = 0;

    Sprite debugSprite;
    /**
     * Expects every texture and sound below to be fully loaded in the game's manager already,
     * because each get call would fail otherwise.
     */
    GameScreen (HuberAppGOGame game) {
        manager = game.getManager();
        stats = game.getStats();
        huber = game.getHuber();

        spriteBatch = new SpriteBatch();
        stage = new Stage();

        // Fixed 1080x1920 virtual space; FitViewport keeps its aspect ratio on any screen size.
        Camera camera = new OrthographicCamera(1080,1920);
        Viewport viewport = new FitViewport(1080,1920,camera);
        viewport.apply();
        camera.position.set(camera.viewportWidth/2,camera.viewportHeight/2,0);

        stage.setViewport(viewport);
        stage.getViewport().update(Gdx.graphics.getWidth(),Gdx.graphics.getHeight());


        backGroundSprite = new Sprite(manager.get("HuberAppGO/huberAppGOBackground.png", Texture.class));
        backGroundSprite.setSize(1080,1920);
        backGroundSprite.setPosition(0,0);

        // This path must match the one the game loaded for the same huber.
        huberSprite = new Sprite(manager.get("huber_150/" + game.getHuber().getImage() + ".png", Texture.class));
        huberSprite.setSize(150,150);
        huberSprite.setPosition(350,1500);

        arrowLeftSprite = new Sprite(manager.get("HuberAppGO/huberAppGOArrowLeft.png", Texture.class));
        arrowLeftSprite2 = new Sprite(manager.get("HuberAppGO/huberAppGOArrowLeft2.png", Texture.class));
        arrowLeftButton = new ImageButton(new SpriteDrawable(arrowLeftSprite),new SpriteDrawable(arrowLeftSprite2));
        arrowLeftButton.setSize(220,405);
        arrowLeftButton.setPosition(150,50);
        // touchDown returns true so the stage also delivers touchUp to this listener; holding
        // records the direction, and releasing launches the net.
        arrowLeftButton.addListener(new InputListener() {
            @Override
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                buttonPressed = 1;
                return true;
            }
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Tilts the net to match the leftward path it takes in render.
                kescherSprite.setRotation(18);
                kescherFlying = true;
                // A meter still at its start height of 65 gives 0, so the net drops on the first
                // flying frame.
                kescherForceRemaining = (forceRectPosY - 65)/414d;
                // All three buttons leave the stage so no second throw can start mid-flight;
                // render re-adds them after a miss.
                arrowLeftButton.addAction(Actions.removeActor());
                arrowStraightButton.addAction(Actions.removeActor());
                arrowRightButton.addAction(Actions.removeActor());
                stats.score(CoreStat.huberAppGOKescherLaunched, 1);
                stats.score(CoreStat.huberAppGOKescherLaunchedLeft, 1);
            }
        });
        stage.addActor(arrowLeftButton);
        arrowStraightSprite = new Sprite(manager.get("HuberAppGO/huberAppGOArrowStraight.png", Texture.class));
        arrowStraightSprite2 = new Sprite(manager.get("HuberAppGO/huberAppGOArrowStraight2.png", Texture.class));
        arrowStraightButton = new ImageButton(new SpriteDrawable(arrowStraightSprite),new SpriteDrawable(arrowStraightSprite2));
        arrowStraightButton.setSize(180,435);
        arrowStraightButton.setPosition(450,50);
        arrowStraightButton.addListener(new InputListener() {
            @Override
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                buttonPressed = 2;
                return true;
            }
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                kescherFlying = true;
                kescherForceRemaining = (forceRectPosY - 65)/414d;
                arrowLeftButton.addAction(Actions.removeActor());
                arrowStraightButton.addAction(Actions.removeActor());
                arrowRightButton.addAction(Actions.removeActor());
                stats.score(CoreStat.huberAppGOKescherLaunched, 1);
                stats.score(CoreStat.huberAppGOKescherLaunchedStraight, 1);
            }
        });
        stage.addActor(arrowStraightButton);
        arrowRightSprite = new Sprite(manager.get("HuberAppGO/huberAppGOArrowRight.png", Texture.class));
        arrowRightSprite2 = new Sprite(manager.get("HuberAppGO/huberAppGOArrowRight2.png", Texture.class));
        arrowRightButton = new ImageButton(new SpriteDrawable(arrowRightSprite),new SpriteDrawable(arrowRightSprite2));
        arrowRightButton.setSize(220,405);
        arrowRightButton.setPosition(710,0);
        arrowRightButton.addListener(new InputListener() {
            @Override
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                buttonPressed = 3;
                return true;
            }
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                kescherSprite.setRotation(-18);
                kescherFlying = true;
                kescherForceRemaining = (forceRectPosY - 65)/414d;
                arrowLeftButton.addAction(Actions.removeActor());
                arrowStraightButton.addAction(Actions.removeActor());
                arrowRightButton.addAction(Actions.removeActor());
                stats.score(CoreStat.huberAppGOKescherLaunched, 1);
                stats.score(CoreStat.huberAppGOKescherLaunchedRight, 1);
            }
        });
        stage.addActor(arrowRightButton);
        forceBarSprite = new Sprite(manager.get("HuberAppGO/huberAppGOForceBar.png", Texture.class));
        forceBarSprite.setSize(135,913);
        forceBarSprite.setPosition(forcePosX,forcePosY);
        forceRectSprite = new Sprite(manager.get("HuberAppGO/huberAppGOForceRect.png", Texture.class));
        forceRectSprite.setSize(89,423);
        forceRectSprite.setPosition(961,65);
        kescherSprite = new Sprite(manager.get("HuberAppGO/huberAppGOKescher.png", Texture.class));
        kescherSprite.setSize(240,700);
        // Starts fully below the screen (height 700 at y -700) so it stays hidden until launched.
        kescherSprite.setPosition(420,-700);

        victorySprite = new Sprite(manager.get("HuberAppGO/win.png", Texture.class));
        victorySprite.setSize(800,180);
        victorySprite.setPosition(140, 100);

        random = new Random();

        // Picks one of three background tracks at random; each value from 0 to 2 matches exactly
        // one branch, so music is never left null.
        int rand = random.nextInt(3);
        if (rand == 0) {music = manager.get("Sound/Pounder_130.ogg",Music.class);}
        if (rand == 1) {music = manager.get("Sound/RatAtat_155.ogg",Music.class);}
        if (rand == 2) {music = manager.get("Sound/Tamba_112.ogg",Music.class);}
        victoryMusic = manager.get("Sound/cheer.ogg",Music.class);

        // Menu, Escape and Back all free the assets and quit; returning true marks every key event
        // as handled.
        InputAdapter mInput = new InputAdapter(){

            @Override
            public boolean keyDown(int keycode) {
                if(keycode == Input.Keys.MENU){
                    manager.dispose();
                    Gdx.app.exit();
                }
                if(keycode == Input.Keys.ESCAPE){
                    manager.dispose();
                    Gdx.app.exit();
                }
                if(keycode == Input.Keys.BACK){
                    manager.dispose();
                    Gdx.app.exit();
                }
                return true;
            }

        };

        // Without this, Android's back key would go to the system instead of reaching the handler
        // above.
        Gdx.input.setCatchBackKey(true);

        stage.setViewport(viewport);
        stage.getViewport().update(Gdx.graphics.getWidth(),Gdx.graphics.getHeight());

        Gdx.input.setInputProcessor(stage);

        // The stage goes first so button touches reach it; key events the stage does not handle
        // fall through to mInput.
        InputMultiplexer inputMultiplexer = new InputMultiplexer(stage, mInput);

        Gdx.input.setInputProcessor(inputMultiplexer);

        // Maps the batch to the same 1080x1920 coordinates the stage uses, across the whole
        // screen.
        spriteBatch.getProjectionMatrix().setToOrtho2D(0,0,1080,1920);

        // Seeded before generateNewPoint because that method reads the previous target to choose
        // the next one.
        nextPoint = new Point(random.nextInt(650)+100, random.nextInt(900) + 920);

        generateNewPoint();

        // Random start position, with initial speeds in the range -1..1.
        tree = new Tree(random.nextInt(880)+100, random.nextInt(900) + 920, random.nextFloat()*2 - 1, random.nextFloat()*2 - 1);

        huberRect = new Rectangle();
        kescherRect = new Rectangle();

        // The huber hit box matches its sprite, while the net's hit box is a small 100x20 strip;
        // render places it at the net's head.
        huberRect.setSize(150,150);
        kescherRect.setSize(100,20);

        music.setLooping(true);
        music.play();

    }


    /**
     * Order per frame: draw the sprites, update the hit boxes, charge the meter or fly the net,
     * move the huber, then update and draw the button stage on top.
     */
    @Override
    public void render(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        spriteBatch.begin();
        backGroundSprite.draw(spriteBatch);
        // The huber sprite follows the Tree position, which moveTree updates at the end of each
        // frame.
        huberSprite.setX(tree.x);
        huberSprite.setY(tree.y);
        huberSprite.draw(spriteBatch);
        forceRectSprite.draw(spriteBatch);
        forceBarSprite.draw(spriteBatch);
        kescherSprite.draw(spriteBatch);
        if (isCaught) {victorySprite.draw(spriteBatch);}
        spriteBatch.end();

        huberRect.setPosition(tree.x, tree.y);
        // The offset of +80 and +540 puts the hit box at the head of the 240x700 net; rotation is
        // not applied to it.
        kescherRect.setPosition(kescherSprite.getX() + 80, kescherSprite.getY() + 540);

        // While a button is held before launch, the meter rises 7 units per frame from 65 until it
        // passes 468, about 58 frames; once full, the bar and meter shake.
        if (buttonPressed != 0 && !kescherFlying) {
            fRandomX = random.nextInt(11) - 5;
            fRandomY = random.nextInt(11) - 5;
            // The jitter is cleared while rising, so the recorded height is the real one.
            if(forceRectSprite.getY() < 468) {forceRectSprite.setY(forceRectSprite.getY() + 7); fRandomY = 0;}
            else {
                forceBarSprite.setX(forcePosX+fRandomX);
                forceBarSprite.setY(forcePosY +fRandomY);
                forceRectSprite.setX(forcePosX + 16+fRandomX);
                forceRectSprite.setY(forcePosY +465+fRandomY);
            }
            // Removing the jitter keeps the launch force steady even while the meter shakes.
            forceRectPosY = forceRectSprite.getY()-fRandomY;
        }

        // Snaps the bar back to its home position and freezes the meter at its launch height for
        // the whole flight.
        if (kescherFlying) {
            forceBarSprite.setX(forcePosX);
            forceBarSprite.setY(forcePosY);
            forceRectSprite.setX(forcePosX + 16);
            forceRectSprite.setY(forcePosY +465);
            forceRectSprite.setY(forceRectPosY);
            // Each frame the net climbs 30 units; left and right throws also drift 7 units
            // sideways.
            if(!kescherIsDropped) {
                if (buttonPressed == 1) {
                    kescherSprite.setY(kescherSprite.getY()+30);
                    kescherSprite.setX(kescherSprite.getX()-7);
                }
                if (buttonPressed == 2) {kescherSprite.setY(kescherSprite.getY()+30);}
                if (buttonPressed == 3) {
                    kescherSprite.setY(kescherSprite.getY()+30);
                    kescherSprite.setX(kescherSprite.getX()+7);
                }
            }
            kescherForceRemaining = kescherForceRemaining - 0.015;

            // A hit ends the flight at once, so the drop check below fires in this same frame.
            if (huberRect.overlaps(kescherRect)) {kescherForceRemaining = -1;}

            if (kescherForceRemaining <= 0 && !kescherIsDropped){
                kescherDropTime = TimeUtils.millis();
                kescherIsDropped = true;
            }
            // After the drop, an overlap counts as a catch; otherwise, after 300 ms the round
            // resets for another throw.
            if (kescherIsDropped && !isCaught){
                if (huberRect.overlaps(kescherRect))
                {
                    isCaught = true;
                    // Restarts the timer so the three-second victory wait is measured from the
                    // catch.
                    kescherDropTime = TimeUtils.millis();
                    music.stop();
                    victoryMusic.play();
                }
                // The reset puts the net, the meter and the direction back to their initial values
                // and returns the buttons to the stage.
                if (TimeUtils.timeSinceMillis(kescherDropTime) > 300 && !isCaught) {


                    kescherFlying = false;
                    kescherSprite.setY(-700);
                    kescherSprite.setX(420);
                    kescherSprite.setRotation(0);
                    forceRectSprite.setY(65);
                    buttonPressed = 0;
                    kescherIsDropped = false;
                    stage.addActor(arrowLeftButton);
                    stage.addActor(arrowStraightButton);
                    stage.addActor(arrowRightButton);
                }

            }
            // Three seconds after the catch, the huber's name is added once to the JSON list
            // stored under HuberAppGOHubers, then the stats are updated and the application quits.
            if (isCaught && TimeUtils.timeSinceMillis(kescherDropTime) > 3000) {
                Preferences huberPrefs = Gdx.app.getPreferences("HuberAppPrefs");
                ArrayList<String> hubers = new Gson().fromJson(huberPrefs.getString("HuberAppGOHubers", null), new TypeToken<ArrayList>(){}.getType());
                if (!(hubers.contains(huber.getName()))) {hubers.add(huber.getName());}
                huberPrefs.putString("HuberAppGOHubers", new Gson().toJson(hubers));
                huberPrefs.flush();
                stats.score(CoreStat.huberAppGOHuberCaught, 1);
                victoryMusic.stop();
                isCaught = false;
                manager.dispose();
                Gdx.app.exit();
            }
        }

        moveTree();
        stage.act();
        stage.draw();
    }

    /**
     * Steers toward nextPoint by changing each speed 0.05 per frame, stopping once a speed passes
     * about ±1, then moves 8 units per unit of speed. At speed 1 that is 8 units a frame. A new
     * target is picked when y comes within 10 of it. The huber stays still once caught.
     */
    private void moveTree() {
        if (!isCaught) {
            if (tree.x < nextPoint.x && tree.speedX < 1) {tree.speedX += 0.05;}
            if (tree.x > nextPoint.x && tree.speedX > -1) {tree.speedX -= 0.05;}
            if (tree.y < nextPoint.y && tree.speedY < 1)  {tree.speedY += 0.05;}
            if (tree.y > nextPoint.y && tree.speedY > -1) {tree.speedY -= 0.05;}
            tree.x = tree.x + tree.speedX * 8;
            tree.y = tree.y + tree.speedY * 8;
            if (Math.abs(tree.x - nextPoint.x) <= 0 || Math.abs(tree.y - nextPoint.y) <= 10) {
                generateNewPoint();
            }

        }
    }

    /**
     * Draws a target with x in 10..879 and y in 820..1719. When the new point lies on the same
     * side of x 540 or y 1500 as the previous target, a coin flip may move it to the other side.
     * For example, if both x values are below 540, x becomes 450..929. This tends to make the
     * huber cross the screen.
     */
    private void generateNewPoint() {

        Point np = new Point(random.nextInt(870) + 10,random.nextInt(900) + 820);
        if(nextPoint.x < 540 && np.x < 540 && random.nextInt(2) < 1) {
            np.x = random.nextInt(480) + 450;
        }
        if(nextPoint.y < 1500 && np.y < 1500 && random.nextInt(2) < 1) {np.y = random.nextInt(500) + 1320;}
        if(nextPoint.x > 540 && np.x > 540 && random.nextInt(2) < 1) {
            np.x = random.nextInt(430) + 10;
        }
        if(nextPoint.y > 1500 && np.y > 1500 && random.nextInt(2) < 1) {np.y = random.nextInt(400) + 1020;}
        nextPoint = np;

    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height);
    }

    @Override
    public void show() {

    }

    /**
     * Hiding frees the screen's own resources, so a hidden screen cannot be shown again.
     */
    @Override
    public void hide() {
        dispose();
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    /**
     * Frees only the batch and the stage; the textures and music belong to the asset manager.
     */
    @Override
    public void dispose() {
        spriteBatch.dispose();
        stage.dispose();
    }
}
