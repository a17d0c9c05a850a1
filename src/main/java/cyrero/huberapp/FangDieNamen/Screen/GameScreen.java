/*
 * Runs one round of a falling-items catching game on a 1080x1920 virtual screen. The constructor
 * reads stored upgrades, currency and name lists from preferences, then builds the player, the
 * buttons and the sounds; render then drives each frame. Each frame moves and draws names, apples,
 * semmeln and gems, tests them against the net positions of the player group, spawns new items
 * when their timers run out and now and then speeds everything up. Apples act as lives: missing a
 * correct-gender name or catching a wrong one costs one, and going below zero ends the round.
 * Pause and game-over state live in shared flags that render, the input listeners and the helper
 * methods all read.
 */
package cyrero.huberapp.FangDieNamen.Screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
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
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import cyrero.huberapp.Stats.CoreStat;
import cyrero.huberapp.Stats.CoreStats;

public class GameScreen implements Screen{
    /**
     * Elapsed milliseconds of the apple timer, saved when the pause menu opens. cancelPause
     * subtracts it from the current time so the countdown resumes where it stopped; the name and
     * semmel timers have matching fields that work the same way.
     */
    private long appleTimerPause;
    /**
     * Set by dispose so that any later render call returns at once instead of drawing with the
     * disposed batch and stages.
     */
    private boolean gameIsClosing;
    /**
     * True when a semmel was caught while automatic eating is off; a tap on the full-screen semmel
     * button uses it up and starts eating.
     */
    private boolean hasSemmelAvailable;
    /**
     * While true, a missed correct name or a caught wrong name costs no apple; drawSemmelBar
     * clears it once the bar has slid fully off screen.
     */
    private boolean isEatingSemmel;
    private boolean isGameOver;
    /**
     * Hold flags, set on touchDown and cleared on touchUp of the two move buttons; movePlayer
     * reads them every frame.
     */
    private boolean isMovingLeft;
    private boolean isMovingRight;
    /**
     * Per-round counters shown on the game-over panel, unlike guldenCount, which is kept in
     * preferences across rounds.
     */
    private int localApples;
    private int localGulden;
    private int localNames;
    private int localSemmeln;
    /**
     * Milliseconds until the next name spawns, re-rolled in spawnName. It starts at zero, so the
     * first name appears on the first unpaused frame.
     */
    private int nameDelay;
    private long nameTimerPause;
    /**
     * Stops item movement, spawning and player movement. The pause menu and game over both set it,
     * and isGameOver tells the two apart.
     */
    private boolean pause;
    /**
     * Set by the No button; render then calls cancelPause every frame until more than 300 ms have
     * passed since pauseTime.
     */
    private boolean pauseCancel;
    /**
     * Refreshed every unpaused frame, so while paused its age equals the pause length, which
     * render adds to the speed-up threshold.
     */
    private long pauseMilliTime;
    private long pauseTime;
    /**
     * Phase shift of the semmel sine sway, re-rolled on each semmel spawn. It is one field, so it
     * also applies to every semmel still falling.
     */
    private float semmelOffset;
    private long semmelTimerPause;
    /**
     * Scratch flag, reset for each item in moveDropItems, so an item caught this frame is not also
     * counted as dropped.
     */
    private boolean isCaught;

    private AssetManager manager;
    private boolean gender;
    private CoreStats stats;
    /**
     * Best score passed in by the caller; each correct name caught after highscoreLocal has passed
     * it adds one to the highscore stat.
     */
    private int highscore;
    /**
     * When true, catching a semmel starts eating at once and the tap-anywhere semmel button is
     * never added to the stage.
     */
    private boolean eatSemmelAutomatically;

    private int highscoreLocal;
    /**
     * True until the first render, which then uses a delta of zero so that time spent before the
     * first frame moves nothing.
     */
    private boolean loadingPause;
    /**
     * Fall speed of names in virtual pixels per second. Cigar upgrades lower the start value, and
     * each speed step in render raises it by one thirtieth.
     */
    private long nameSpeed;
    /**
     * Bounds in milliseconds for the random gap between names. Each speed step shrinks both by one
     * thirtieth with integer division: 1200 and 2200 become 1160 and 2127.
     */
    private int nameDelayMin;
    private int nameDelayMax;
    private long appleSpeed;
    private long semmelSpeed;
    /**
     * Bounds in milliseconds for the random apple and semmel gaps; the semmel upgrades replace the
     * semmel bounds with shorter ones.
     */
    private long appleDelayMin;
    private long appleDelayMax;
    private long semmelDelayMin;
    private long semmelDelayMax;
    /**
     * Pixels per second that the 1080-wide semmel bar slides left, so eating one semmel lasts
     * about 1080 / 68 ≈ 15.9 seconds.
     */
    private long semmelEatSpeed;
    /**
     * Y of the ground line in virtual space. Items that reach it without being caught are removed
     * as dropped.
     */
    private int groundHeight;
    private int kescherHeight;
    /**
     * Horizontal distance from the player group's x to its net, and the net's width, in virtual
     * pixels after scaling.
     */
    private int kescherOffset;
    private int kescherWidth;
    private int appleWidth;
    private int semmelWidth;
    /**
     * Milliseconds between speed-up steps in render.
     */
    private long speedTimerDelay;
    /**
     * Player speed in virtual pixels per second, raised by the boots upgrades. Distance walked is
     * added to metersLeft and metersRight in the same units.
     */
    private long walkingSpeed;
    /**
     * Thresholds compared with a random integer from 0 to 100 in spawnName. Both grow with every
     * spawned name, by 0.5 for bronze and 0.25 for gold.
     */
    private float nameProbabilityBronce;
    private float nameProbabilityGold;
    /**
     * Threshold compared with a random integer from 0 to 200. It grows by one for each eligible
     * name and is reset to -150 after a gem spawns.
     */
    private float gemProbability;
    /**
     * Amplitude in pixels of the semmel's sine sway around x = 508; the GPS upgrades shrink it so
     * semmeln fall nearer the centre.
     */
    private float semmelSwing;
    private int gemWidth;
    /**
     * Scaled player width, 230 * 1.6 = 368. With the diadem, the group wraps to the right once its
     * x drops below minus this value.
     */
    private int huberWidth;
    /**
     * Horizontal pixels walked in each direction. They are divided by 100 and rounded when written
     * to stats, so 250 pixels count as 3.
     */
    private float metersLeft;
    private float metersRight;
    private Preferences prefs;

    // Upgrades and currency
    private int guldenCount;
    /**
     * Flags and levels decoded from the stored upgrade list in the constructor; a level stays 0
     * when no matching enabled entry exists.
     */
    private boolean upgradeKescher;
    private int upgradeGlasses;
    private boolean upgradeSunglasses;
    private int upgradeBoots;
    private boolean upgradeChain;
    private int upgradeCigar;
    private boolean upgradeSemmel;
    private int upgradeGPS;
    private boolean upgradeDiadem;
    private int upgradeInvestment;
    /**
     * Current lives. It starts at the apple upgrade level (0 to 3), gains one per caught apple up
     * to 7, and the round ends when it goes below zero.
     */
    private int appleCount;
    private int upgradeTie;
    /**
     * Current random gaps in milliseconds before the next apple and the next semmel. The apple gap
     * also shrinks by one thirtieth each speed step until it is re-rolled.
     */
    private long appleDelay;
    private long semmelDelay;

    // Graphic objects
    private Sprite cloudsSprite;
    /**
     * Player built from stacked upgrade images and drawn through treeStage; its x is the reference
     * point for every catch test.
     */
    private Group huberGroup;
    private SpriteBatch spriteBatch;
    /**
     * stage holds the touch buttons and menus and is drawn last. treeStage holds only the player,
     * so the player can be drawn several times per frame.
     */
    private Stage stage;
    private Stage treeStage;
    private Sprite backGroundSprite;
    private Sprite pauseMenuBackgroundSprite;
    private Sprite gameOverMenuBackgroundSprite;
    private ImageButton buttonPauseMenuNo;
    private ImageButton buttonPauseMenuYes;
    private ImageButton buttonNext;
    private ImageButton buttonShowName;
    private Sprite appleSprite;
    private Sprite semmelSprite;
    /**
     * Live items, plus lists of items to remove from them. Removals are collected during iteration
     * and applied with removeAll afterwards, so the for-each loops are not modified while they
     * run.
     */
    private ArrayList<Pos> apples;
    private ArrayList<Pos> semmeln;
    private ArrayList<Pos> applesToRemove;
    private ArrayList<Pos> semmelnToRemove;
    private Sprite semmelBarSprite;
    private Sprite gemSprite;
    private ArrayList<Pos> gems;
    private ArrayList<Pos> gemsToRemove;
    /**
     * Persistent gem total, loaded from and saved to preferences; gems stop spawning once it
     * reaches 10.
     */
    private int gemCount;
    /**
     * 1080 with the diadem, otherwise 0. It serves both as the step of the catch loops and as the
     * shift for drawing the player copies.
     */
    private int diademOffset;
    /**
     * Text of the names caught this round, listed in the collected-names view.
     */
    private ArrayList<String> collectedNames;
    private boolean showCollectedNames;
    private ArrayList<Name> names;
    private BitmapFont fontRegular;
    private BitmapFont fontPause;
    private BitmapFont fontBold;
    private BitmapFont fontNames;
    private ArrayList<Name> namesToRemove;
    /**
     * Templates for names that earn gulden and for names that cost an apple, assigned from the
     * male and female lists according to gender.
     */
    private ArrayList<NameTemplate> namesCorrect;
    private ArrayList<NameTemplate> namesWrong;

    // Sound and Music objects
    private Music music;
    private Sound nameCatchSound;
    private Sound nameDropSound1;
    private Sound nameDropSound2;
    private Sound gemCatchSound;
    private Sound gemDropSound;
    private Sound semmelCatchSound;
    private Music semmelEatSound;
    private Sound appleCatchSound;
    private Sound appleDropSound;

    // Timers
    private long nameTimer;
    private long appleTimer;
    private long semmelTimer;
    private long speedTimer;

    /**
     * Constructor
     * @param assetManager asset manager
     * @param stats stats object
     * @param gender true for men
     * @param highscore current highscore
     * @param eatSemmelAutomatically eat semmel automatically upon collecting
     */
    GameScreen(AssetManager assetManager, CoreStats stats, boolean gender, int highscore, boolean eatSemmelAutomatically){

        manager = assetManager;
        this.gender = gender;
        this.stats = stats;
        this.highscore = highscore;
        this.eatSemmelAutomatically = eatSemmelAutomatically;

        highscoreLocal = 0;
        loadingPause = true;
        nameSpeed = 300;
        nameDelayMin = 1200;
        nameDelayMax = 2200;

        appleSpeed = 300;
        semmelSpeed = 300;
        appleDelayMin = 10000;
        appleDelayMax = 20000;
        semmelDelayMin = 80000;
        semmelDelayMax = 100000;

        semmelEatSpeed = 68;

        groundHeight = 213;
        // Net height is 61 unscaled pixels above the ground times the group scale of 1.6,
        // truncated to 97, so 310. The net offset and width truncate to 276 and 88 in the same
        // way.
        kescherHeight = groundHeight + (int)(1.6 * 61);
        kescherOffset = (int)(173 * 1.6f);
        kescherWidth = (int)(55 * 1.6f);
        appleWidth = 64;
        semmelWidth = 64;

        speedTimerDelay = 3000;
        walkingSpeed = 330;
        nameProbabilityBronce = 0;
        nameProbabilityGold = 0;
        gemProbability = 0;
        semmelSwing = 500f;
        gemWidth = 28;
        huberWidth = (int)(230*1.6f);

        metersLeft = 0;
        metersRight = 0;

        Gson gson = new Gson();

        prefs = Gdx.app.getPreferences("HuberAppPrefs");

        // getInteger returns 0 for a missing key, so a new player starts with no gulden.
        guldenCount= prefs.getInteger("FangDieNamenGulden");

        //Upgrades activation
        Type upgradeStoringList = new TypeToken<ArrayList<UpgradeStoring>>() {}.getType();
        // The bought upgrades are stored as JSON. A null parse result is replaced with an empty
        // list, so no upgrades apply.
        ArrayList<UpgradeStoring> boughtUpgrades= gson.fromJson(prefs.getString("FangDieNamenBoughtUpgrades"), upgradeStoringList);
        if(boughtUpgrades == null) boughtUpgrades = new ArrayList<>();
        // Entries are checked in stored order. A later matching entry overwrites an earlier one,
        // so the last enabled level of each kind wins; disabled entries are ignored.
        for (UpgradeStoring upgradeStoring : boughtUpgrades) {
            if (upgradeStoring.isEnabled() && upgradeStoring.getId().equals("kescher")) upgradeKescher = true;
            if (upgradeStoring.isEnabled() && upgradeStoring.getId().equals("glasses1")) upgradeGlasses = 1;
            if (upgradeStoring.isEnabled() && upgradeStoring.getId().equals("glasses2")) upgradeGlasses = 2;
            if (upgradeStoring.isEnabled() && upgradeStoring.getId().equals("glasses3")) upgradeGlasses = 3;
            if (upgradeStoring.isEnabled() && upgradeStoring.getId().equals("sunglasses")) upgradeSunglasses = true;
            if (upgradeStoring.isEnabled() && upgradeStoring.getId().equals("boots1")) upgradeBoots = 1;
            if (upgradeStoring.isEnabled() && upgradeStoring.getId().equals("boots2")) upgradeBoots = 2;
            if (upgradeStoring.isEnabled() && upgradeStoring.getId().equals("boots3")) upgradeBoots = 3;
            if (upgradeStoring.isEnabled() && upgradeStoring.getId().equals("chain")) upgradeChain = true;
            if (upgradeStoring.isEnabled() && upgradeStoring.getId().equals("cigar1")) upgradeCigar = 1;
            if (upgradeStoring.isEnabled() && upgradeStoring.getId().equals("cigar2")) upgradeCigar = 2;
            if (upgradeStoring.isEnabled() && upgradeStoring.getId().equals("cigar3")) upgradeCigar = 3;
            if (upgradeStoring.isEnabled() && upgradeStoring.getId().equals("semmel1")){
                semmelDelayMin = 50000;
                semmelDelayMax = 90000;
                upgradeSemmel = true;
            }
            if (upgradeStoring.isEnabled() && upgradeStoring.getId().equals("semmel2")){
                semmelDelayMin = 30000;
                semmelDelayMax = 40000;
                upgradeSemmel = true;
            }
            if (upgradeStoring.isEnabled() && upgradeStoring.getId().equals("semmel3")){
                semmelDelayMin = 20000;
                semmelDelayMax = 30000;
                upgradeSemmel = true;
            }
            if (upgradeStoring.isEnabled() && upgradeStoring.getId().equals("gps1")){
                semmelSwing = 350f;
                upgradeGPS = 1;
            }
            if (upgradeStoring.isEnabled() && upgradeStoring.getId().equals("gps2")){
                semmelSwing = 220f;
                upgradeGPS = 2;
            }
            if (upgradeStoring.isEnabled() && upgradeStoring.getId().equals("gps3")){
                semmelSwing = 100f;
                upgradeGPS = 3;
            }
            if (upgradeStoring.isEnabled() && upgradeStoring.getId().equals("diadem")) upgradeDiadem = true;
            // Investment levels 1 and 2 only record the level; their thresholds start at 0 and
            // rise only as names spawn.
            if (upgradeStoring.isEnabled() && upgradeStoring.getId().equals("investment1")) upgradeInvestment = 1;
            if (upgradeStoring.isEnabled() && upgradeStoring.getId().equals("investment2")) upgradeInvestment = 2;
            if (upgradeStoring.isEnabled() && upgradeStoring.getId().equals("investment3")){
                nameProbabilityBronce = 30f;
                nameProbabilityGold = 20f;
                upgradeInvestment = 3;
            }
            if (upgradeStoring.isEnabled() && upgradeStoring.getId().equals("investment4")) {
                nameProbabilityBronce = 100f;
                nameProbabilityGold = 30f;
                upgradeInvestment = 4;
            }
            // Level 5 sets only the gold threshold, so the bronze value stays whatever an earlier
            // entry left.
            if (upgradeStoring.isEnabled() && upgradeStoring.getId().equals("investment5")) {
                nameProbabilityGold = 100f;
                upgradeInvestment = 5;
            }
            if (upgradeStoring.isEnabled() && upgradeStoring.getId().equals("apple1")) appleCount = 1;
            if (upgradeStoring.isEnabled() && upgradeStoring.getId().equals("apple2")) appleCount = 2;
            if (upgradeStoring.isEnabled() && upgradeStoring.getId().equals("apple3")) appleCount = 3;
            if (upgradeStoring.isEnabled() && upgradeStoring.getId().equals("tie1")) upgradeTie = 1;
            if (upgradeStoring.isEnabled() && upgradeStoring.getId().equals("tie2")) upgradeTie = 2;
            if (upgradeStoring.isEnabled() && upgradeStoring.getId().equals("tie3")) upgradeTie = 3;
        }

        // The first apple and semmel gaps are rolled here; each later gap is rolled when the item
        // spawns.
        appleDelay = MathUtils.random(appleDelayMin,appleDelayMax);
        semmelDelay = MathUtils.random(semmelDelayMin,semmelDelayMax);

        // The clouds form the top HUD layer. Each glasses level moves them higher, from y 1170 up
        // to 1720 at level 3.
        cloudsSprite = new Sprite(manager.get("FangDieNamen/clouds.png", Texture.class));
        cloudsSprite.setSize(1080,750);
        cloudsSprite.setPosition(0,1920-750);

        //create player
        huberGroup = new Group();
        // The group stands on the ground line at x 425. Upgrade images are stacked in the order
        // they are added, so later images draw over earlier ones.
        huberGroup.setPosition(425,groundHeight);

        // create player body
        if(!upgradeKescher) huberGroup.addActor(new Image(manager.get("FangDieNamen/upgradeKescher1.png", Texture.class)));
        else huberGroup.addActor(new Image(manager.get("FangDieNamen/upgradeKescher2.png", Texture.class)));
        if(upgradeGlasses == 1) {
            // Sunglasses replace any glasses image, but the glasses level still moves the clouds.
            if(!upgradeSunglasses) huberGroup.addActor(new Image(manager.get("FangDieNamen/upgradeGlasses1.png", Texture.class)));
            cloudsSprite.setPosition(0,1920 - 570);
        }
        if(upgradeGlasses == 2) {
            if(!upgradeSunglasses) huberGroup.addActor(new Image(manager.get("FangDieNamen/upgradeGlasses2.png", Texture.class)));
            cloudsSprite.setPosition(0,1920 - 370);
        }
        if(upgradeGlasses == 3) {
            if(!upgradeSunglasses) huberGroup.addActor(new Image(manager.get("FangDieNamen/upgradeGlasses3.png", Texture.class)));
            cloudsSprite.setPosition(0,1920 - 200);
        }
        if(upgradeSunglasses) huberGroup.addActor(new Image(manager.get("FangDieNamen/upgradeSunglasses.png", Texture.class)));
        // Boots raise the walking speed from 330 to 430, 560 or 780 pixels per second.
        if(upgradeBoots == 1) {
            huberGroup.addActor(new Image(manager.get("FangDieNamen/upgradeBoots1.png", Texture.class)));
            walkingSpeed = 430;
        }
        if(upgradeBoots == 2) {
            huberGroup.addActor(new Image(manager.get("FangDieNamen/upgradeBoots2.png", Texture.class)));
            walkingSpeed = 560;
        }
        if(upgradeBoots == 3) {
            huberGroup.addActor(new Image(manager.get("FangDieNamen/upgradeBoots3.png", Texture.class)));
            walkingSpeed = 780;
        }
        if(upgradeTie == 1) huberGroup.addActor(new Image(manager.get("FangDieNamen/upgradeTie1.png", Texture.class)));
        if(upgradeTie == 2) huberGroup.addActor(new Image(manager.get("FangDieNamen/upgradeTie2.png", Texture.class)));
        if(upgradeTie == 3) huberGroup.addActor(new Image(manager.get("FangDieNamen/upgradeTie3.png", Texture.class)));
        if(upgradeChain) huberGroup.addActor(new Image(manager.get("FangDieNamen/upgradeChain.png", Texture.class)));
        // Cigar levels lower the starting name fall speed from 300 to 250, 200 or 150 pixels per
        // second.
        if(upgradeCigar == 1) {
            huberGroup.addActor(new Image(manager.get("FangDieNamen/upgradeCigar1.png", Texture.class)));
            nameSpeed = 250;
        }
        if(upgradeCigar == 2) {
            huberGroup.addActor(new Image(manager.get("FangDieNamen/upgradeCigar2.png", Texture.class)));
            nameSpeed = 200;
        }
        if(upgradeCigar == 3) {
            huberGroup.addActor(new Image(manager.get("FangDieNamen/upgradeCigar3.png", Texture.class)));
            nameSpeed = 150;
        }

        if(upgradeGPS == 1) huberGroup.addActor(new Image(manager.get("FangDieNamen/upgradeGPS1.png", Texture.class)));
        if(upgradeGPS == 2) huberGroup.addActor(new Image(manager.get("FangDieNamen/upgradeGPS2.png", Texture.class)));
        if(upgradeGPS == 3) huberGroup.addActor(new Image(manager.get("FangDieNamen/upgradeGPS3.png", Texture.class)));

        if(upgradeDiadem)
            huberGroup.addActor(new Image(manager.get("FangDieNamen/upgradeDiadem.png", Texture.class)));

        //create objects, textures and fonts
        spriteBatch = new SpriteBatch();
        stage = new Stage();
        treeStage = new Stage();

        // create camera and viewport
        float viewportWidth = 1080;
        float viewportHeight = 1920;
        // Both stages share this fit viewport over a 1080x1920 world, centred so that world (0,0)
        // is the bottom-left corner. The sprite batch gets the same projection at the end of the
        // constructor.
        Camera cam = new OrthographicCamera(viewportWidth,viewportHeight);
        Viewport vp = new FitViewport(viewportWidth,viewportHeight,cam);
        vp.apply();
        cam.position.set(cam.viewportWidth / 2f, cam.viewportHeight / 2f,0);

        // background
        backGroundSprite = new Sprite(manager.get("FangDieNamen/backgroundImage.png", Texture.class));
        backGroundSprite.setSize(viewportWidth,viewportHeight);
        backGroundSprite.setPosition(0,0);

        //buttons
        Sprite buttonPauseMenuNoUp = new Sprite(manager.get("buttonNoBackgroundUp.png", Texture.class));
        buttonPauseMenuNoUp.setSize(150,150);
        Sprite buttonPauseMenuNoDown = new Sprite(manager.get("buttonNoBackgroundDown.png", Texture.class));
        buttonPauseMenuNoDown.setSize(150,150);
        Sprite buttonPauseMenuYesUp = new Sprite(manager.get("buttonYesBackgroundUp.png", Texture.class));
        buttonPauseMenuYesUp.setSize(150,150);
        Sprite buttonPauseMenuYesDown = new Sprite(manager.get("buttonYesBackgroundDown.png", Texture.class));
        buttonPauseMenuYesDown.setSize(150,150);
        Sprite buttonNextUp = new Sprite(manager.get("buttonNextUp.png", Texture.class));
        buttonNextUp.setSize(200,100);
        Sprite buttonNextDown = new Sprite(manager.get("buttonNextDown.png", Texture.class));
        buttonNextDown.setSize(200,100);
        Sprite buttonShowUp = new Sprite(manager.get("buttonShowUp.png", Texture.class));
        Sprite buttonShowDown = new Sprite(manager.get("buttonShowDown.png", Texture.class));
        Sprite buttonLeftUp = new Sprite(manager.get("FangDieNamen/buttonLeftUp.png", Texture.class));
        buttonLeftUp.setSize(500,150);
        Sprite buttonLeftDown = new Sprite(manager.get("FangDieNamen/buttonLeftDown.png", Texture.class));
        buttonLeftDown.setSize(500,150);
        Sprite buttonRightUp = new Sprite(manager.get("FangDieNamen/buttonRightUp.png", Texture.class));
        buttonRightUp.setSize(500,150);
        Sprite buttonRightDown = new Sprite(manager.get("FangDieNamen/buttonRightDown.png", Texture.class));
        buttonRightDown.setSize(500,150);

        // pausemenu buttons and background
        pauseMenuBackgroundSprite = new Sprite(manager.get("pauseMenuBackground.png", Texture.class));
        // The pause panel and the game-over panel share one texture in two sizes; drawPauseMenu
        // briefly enlarges the game-over panel for the names view.
        pauseMenuBackgroundSprite.setPosition(140,700);
        pauseMenuBackgroundSprite.setSize(800,480);
        gameOverMenuBackgroundSprite = new Sprite(manager.get("pauseMenuBackground.png", Texture.class));
        gameOverMenuBackgroundSprite.setSize(500,500);
        gameOverMenuBackgroundSprite.setPosition(290,800);

        buttonPauseMenuNo = new ImageButton(new SpriteDrawable(buttonPauseMenuNoUp), new SpriteDrawable(buttonPauseMenuNoDown));
        buttonPauseMenuNo.setSize(150,150);
        buttonPauseMenuNo.setPosition(260,760);
        // No resumes the game. It only flags the request and stamps the time; render then calls
        // cancelPause, which unpauses once more than 300 ms have passed.
        buttonPauseMenuNo.addListener(new InputListener() {
            @Override
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                pauseCancel = true;
                pauseTime = TimeUtils.millis();
                return true;
            }

            @Override
            public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
            }
        });
        buttonPauseMenuYes = new ImageButton(new SpriteDrawable(buttonPauseMenuYesUp), new SpriteDrawable(buttonPauseMenuYesDown));
        buttonPauseMenuYes.setSize(150,150);
        buttonPauseMenuYes.setPosition(670,760);
        buttonPauseMenuYes.addListener(new InputListener() {
            @Override
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                pause = true;
                isGameOver = true;
                music.stop();
                // The two actors removed from the end of the stage are the No and Yes buttons,
                // which the back-key handler added last. Show and Next are then added in their
                // place.
                stage.getActors().get(stage.getActors().size - 2).addAction(Actions.removeActor());
                stage.getActors().get(stage.getActors().size - 1).addAction(Actions.removeActor());
                stage.addActor(buttonShowName);
                stage.addActor(buttonNext);

                // Stats receive the distance walked in hundreds of pixels, rounded to the nearest
                // whole number.
                stats.score(CoreStat.fangDieNamenMetersWalkedLeft, (int)Math.round(metersLeft/100.0));
                stats.score(CoreStat.fangDieNamenMetersWalkedRight, (int)Math.round(metersRight/100.0));

                stats.save();
                return true;
            }

            @Override
            public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
            }
        });
        buttonNext = new ImageButton(new SpriteDrawable(buttonNextUp), new SpriteDrawable(buttonNextDown));
        buttonNext.setSize(200,100);
        buttonNext.setPosition(560,830);
        buttonNext.addListener(new InputListener() {
            @Override
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                // Next closes the whole app through dispose, which also disposes the shared asset
                // manager.
                dispose();
                return true;
            }

            @Override
            public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
            }
        });
        buttonShowName = new ImageButton(new SpriteDrawable(buttonShowUp), new SpriteDrawable(buttonShowDown));
        buttonShowName.setSize(100,100);
        buttonShowName.setPosition(320,830);
        buttonShowName.addListener(new InputListener() {
            @Override
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                showCollectedName();
                return true;
            }

            @Override
            public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
            }
        });
        ImageButton buttonLeft = new ImageButton(new SpriteDrawable(buttonLeftUp), new SpriteDrawable(buttonLeftDown));
        buttonLeft.setSize(500,150);
        buttonLeft.setPosition(20,40);
        // The move buttons report only whether they are held; movePlayer does the movement every
        // frame while a flag is set.
        buttonLeft.addListener(new InputListener() {
            @Override
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                isMovingLeft = true;
                return true;
            }

            @Override
            public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
                isMovingLeft = false;
            }
        });
        ImageButton buttonRight = new ImageButton(new SpriteDrawable(buttonRightUp), new SpriteDrawable(buttonRightDown));
        buttonRight.setSize(500,150);
        buttonRight.setPosition(560,40);
        buttonRight.addListener(new InputListener() {
            @Override
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                isMovingRight = true;
                return true;
            }

            @Override
            public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
                isMovingRight = false;
            }
        });
        Sprite emptySprite = new Sprite(manager.get("emptySprite.png", Texture.class));
        // An invisible button covering everything above the move buttons lets a tap anywhere start
        // eating a stored semmel. It is added to the stage only when automatic eating is off.
        ImageButton buttonSemmel = new ImageButton(
                new SpriteDrawable(emptySprite),
                new SpriteDrawable(emptySprite));
        // Starting at y 230 keeps the move buttons, which span y 40 to 190, outside it.
        buttonSemmel.setPosition(0, 230);
        buttonSemmel.setSize(1080, 1690);
        buttonSemmel.addListener(new InputListener() {
            @Override
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                if(hasSemmelAvailable){
                    hasSemmelAvailable = false;
                    // Eating resets the bar to full width at x 0, just above the move buttons.
                    semmelBarSprite.setPosition(0,190);
                    isEatingSemmel = true;
                    semmelEatSound.play();
                }
                return true;
            }

            @Override
            public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
            }
        });

        // create items
        appleSprite = new Sprite(manager.get("apfel.png", Texture.class));
        appleSprite.setSize(64,64);
        semmelSprite = new Sprite(manager.get("FangDieNamen/leberkassemmel.png", Texture.class));
        semmelSprite.setSize(64,64);
        apples = new ArrayList<>();
        semmeln = new ArrayList<>();
        applesToRemove = new ArrayList<>();
        semmelnToRemove = new ArrayList<>();
        semmelBarSprite = new Sprite(manager.get("FangDieNamen/semmelBar.png", Texture.class));
        semmelBarSprite.setSize(1080,20);

        // create gems
        gemSprite = new Sprite(manager.get("FangDieNamen/gem.png", Texture.class));
        gemSprite.setSize(28,42);
        gems = new ArrayList<>();
        gemsToRemove = new ArrayList<>();
        // The gem total persists across rounds and limits gem spawning in spawnName.
        gemCount = prefs.getInteger("FangDieNamenGems");
        diademOffset = 0;
        if(upgradeDiadem) diademOffset = 1080;

        //create lists for names
        collectedNames = new ArrayList<>();
        showCollectedNames = false;

        names = new ArrayList<>();

        fontRegular = manager.get("OpenSans-Regular.ttf", BitmapFont.class);
        fontPause   = manager.get("OpenSans-Regular.ttf", BitmapFont.class);
        fontPause.setColor(Color.WHITE);
        fontPause.getData().setScale(1.5f);
        fontBold    = manager.get("OpenSans-Bold.ttf", BitmapFont.class);
        fontNames    = manager.get("OpenSans-Names.ttf", BitmapFont.class);
        fontBold.setColor(Color.WHITE);

        Type stringList = new TypeToken<ArrayList<String>>() {}.getType();

        // Name lists are read from JSON string arrays in preferences. Each template stores half
        // the text's width and height as laid out in the names font; these serve later as catch
        // margins and as the drawing offset.
        ArrayList<String> namesMStr = gson.fromJson(prefs.getString("namesM"), stringList);
        ArrayList<NameTemplate> namesM = new ArrayList<>();
        for (String name : namesMStr) {
            GlyphLayout glyphLayout = new GlyphLayout(fontNames,name);
            namesM.add(new NameTemplate(name,glyphLayout.height / 2f,glyphLayout.width / 2f));
        }

        ArrayList<String> namesWStr = gson.fromJson(prefs.getString("namesW"), stringList);
        ArrayList<NameTemplate> namesW = new ArrayList<>();
        for (String name : namesWStr) {
            GlyphLayout glyphLayout = new GlyphLayout(fontNames,name);
            namesW.add(new NameTemplate(name,glyphLayout.height / 2f,glyphLayout.width / 2f));
        }

        namesToRemove = new ArrayList<>();

        // A true gender selects the male list as the names to catch.
        if(gender) {
            namesCorrect = namesM;
            namesWrong = namesW;
        }
        else {
            namesCorrect = namesW;
            namesWrong = namesM;
        }

        // Music
        music = manager.get("Sound/defenceLine.mp3", Music.class);
        music.setLooping(true);
        music.play();

        // Sound
        nameCatchSound       = manager.get("Sound/ding.mp3", Sound.class);
        nameDropSound1       = manager.get("Sound/ohh.mp3", Sound.class);
        nameDropSound2       = manager.get("Sound/wilhelmScream.mp3",Sound.class);
        gemCatchSound        = manager.get("Sound/glitter.mp3",Sound.class);
        gemDropSound         = manager.get("Sound/mirrorBrake.mp3",Sound.class);
        semmelCatchSound     = manager.get("Sound/huii.mp3",Sound.class);
        // The eating sound is loaded as Music rather than Sound and plays once per semmel.
        semmelEatSound       = manager.get("Sound/semmelEatLong.mp3",Music.class);
        semmelEatSound.setLooping(false);
        appleCatchSound      = manager.get("Sound/waterDrop.mp3",Sound.class);
        appleDropSound       = manager.get("Sound/bash.mp3",Sound.class);

        Gdx.input.setInputProcessor(stage);
        // The back key is captured so it opens the pause menu instead of leaving the app.
        Gdx.input.setCatchBackKey(true);
        InputProcessor inputProcessor = new InputAdapter(){
            @Override
            public boolean keyDown (int keycode){
                // Back, Escape and Menu first close the collected-names view if it is open,
                // removing the scroll pane added last. Otherwise they open the pause menu, unless
                // the game is already paused or over.
                if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK || keycode == Input.Keys.MENU){
                    if(showCollectedNames){
                        showCollectedNames = false;
                        stage.getActors().get(stage.getActors().size - 1).addAction(Actions.removeActor());
                        stage.addActor(buttonShowName);
                        stage.addActor(buttonNext);
                    }
                    else if(!isGameOver && !pause){
                        stage.addActor(buttonPauseMenuNo);
                        stage.addActor(buttonPauseMenuYes);
                        // Each timer's elapsed time is saved so that cancelPause can restore the
                        // same remaining wait.
                        nameTimerPause = TimeUtils.timeSinceMillis(nameTimer);
                        appleTimerPause = TimeUtils.timeSinceMillis(appleTimer);
                        semmelTimerPause = TimeUtils.timeSinceMillis(semmelTimer);
                        music.pause();
                        pause = true;
                        pauseMilliTime = TimeUtils.millis();

                        stats.save();
                    }
                }
                return false;
            }
        };
        // The multiplexer offers events to the stage first so buttons receive touches, then to the
        // key handler. It replaces the stage-only processor set a few lines earlier.
        InputMultiplexer multiplexer = new InputMultiplexer(stage,inputProcessor);
        Gdx.input.setInputProcessor(multiplexer);

        // A scale of 1.6 matches the factor used for the net offsets and the player width.
        huberGroup.setScale(1.6f);
        treeStage.addActor(huberGroup);

        if(!eatSemmelAutomatically) stage.addActor(buttonSemmel);
        stage.addActor(buttonLeft);
        stage.addActor(buttonRight);
        stage.setViewport(vp);
        stage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        treeStage.setViewport(vp);
        treeStage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        // start timers
        nameTimer = TimeUtils.millis();
        appleTimer = TimeUtils.millis();
        semmelTimer = TimeUtils.millis();
        speedTimer = TimeUtils.millis();

        spriteBatch.getProjectionMatrix().setToOrtho2D(0, 0, 1080 , 1920 );
    }

    @Override
    public void render(float deltaTime){
        // Guards against drawing after dispose has released the batch and the stages.
        if(gameIsClosing) return;
        if(loadingPause) {
            loadingPause = false;
            deltaTime = 0;
        }

        // clear the screen
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        //draw the treeStage
        spriteBatch.begin();
        backGroundSprite.draw(spriteBatch);
        spriteBatch.end();

        // The player stage is drawn between the two batch passes; a stage draws with its own
        // batch.
        treeStage.draw();

        // with the diadem the player is also drawn one screen width to the left and right
        if(upgradeDiadem){
            // The x shifts run -offset, +2*offset, -offset, so after drawing the left and right
            // copies the group ends where it started.
            huberGroup.setX(huberGroup.getX() - diademOffset);
            treeStage.draw();
            huberGroup.setX(huberGroup.getX() + (2*diademOffset));
            treeStage.draw();
            huberGroup.setX(huberGroup.getX() - diademOffset);
        }

        //draw the stage
        spriteBatch.begin();
        // Items move only while unpaused but are always drawn, so the frozen scene shows behind
        // the menu.
        if(!pause) {
            moveDropItems(deltaTime);
        }
        drawDropItems();
        movePlayer(deltaTime);
        drawHud();
        if(isEatingSemmel){
            drawSemmelBar(deltaTime);
        }
        // cancelPause runs before drawPauseMenu, so on the frame it unpauses the menu is no longer
        // drawn.
        if(pauseCancel) cancelPause();
        if(pause) drawPauseMenu();
        spriteBatch.end();

        if(!pause){
            // Each spawn resets its timer to now, and the spawn method rolls the next gap. Semmeln
            // spawn only with a semmel upgrade.
            if (TimeUtils.timeSinceMillis(nameTimer)>nameDelay) {
                nameTimer = TimeUtils.millis();
                spawnName();
            }
            if (TimeUtils.timeSinceMillis(appleTimer)>appleDelay) {
                appleTimer = TimeUtils.millis();
                spawnApple();
            }
            if (upgradeSemmel && TimeUtils.timeSinceMillis(semmelTimer)>semmelDelay) {
                semmelTimer = TimeUtils.millis();
                spawnSemmel();
            }
        }

        // stage.act runs the queued removeActor actions, so buttons scheduled for removal leave
        // the stage here.
        stage.act();
        stage.draw();

        if(!pause) pauseMilliTime = TimeUtils.millis();

        // While paused, both sides of this test grow at the same rate, so no speed step fires
        // during a pause.
        if(TimeUtils.timeSinceMillis(speedTimer)> speedTimerDelay + TimeUtils.timeSinceMillis(pauseMilliTime)) {
            speedTimer = TimeUtils.millis();
            // Integer division makes each step grow speeds by a thirtieth or a fiftieth and shrink
            // delays by a thirtieth: name speed 300 becomes 310, apple speed 300 becomes 306, and
            // an apple gap of 15000 becomes 14500.
            nameSpeed = nameSpeed + (nameSpeed/30);
            nameDelayMin = nameDelayMin - (nameDelayMin/30);
            nameDelayMax = nameDelayMax - (nameDelayMax/30);
            appleSpeed = appleSpeed + (appleSpeed/50);
            appleDelay = appleDelay - (appleDelay/30);
            semmelSpeed = semmelSpeed + (semmelSpeed/50);
        }
    }

    @Override
    public void resize(int width, int height){
        // Only stage's viewport is updated here; treeStage was given the same viewport object in
        // the constructor.
        stage.getViewport().update(width, height);
    }


    @Override
    public void hide(){

    }

    @Override
    public void pause(){

    }

    @Override
    public void resume(){

    }

    /**
     * Marks the screen closed first so render stops, then frees the batch, both stages and the
     * asset manager before exiting the application.
     */
    @Override
    public void dispose(){
        gameIsClosing = true;
        spriteBatch.dispose();
        stage.dispose();
        treeStage.dispose();
        manager.dispose();
        Gdx.app.exit();
    }

    @Override
    public void show(){

    }

    private void moveDropItems(float deltaTime){

        // names
        for (Name name : names)
        {
            // Reset for each item so that a catch on an earlier item does not carry over.
            isCaught = false;
            name.setY((long)(name.getY() - nameSpeed * deltaTime));
            // Only items below the net height are tested. Each catch window is widened by the
            // item's margin on the left so that any overlap counts.
            if(name.getY() < kescherHeight){
                // With the diadem, the loop tests the copies at -1080, 0 and +1080. Without it,
                // diademOffset is 0, the step is zero, and only the break at the loop's end stops
                // it after one pass.
                for (int i = -diademOffset; i <= diademOffset; i += diademOffset) {
                    // Worked case: with the player at x 425 the net spans 701 to 789, so a name
                    // with a half width of 40 is caught for x between 661 and 829.
                    if(name.getX() > huberGroup.getX() + i + kescherOffset - name.getWidth() && name.getX() < huberGroup.getX() + i + kescherOffset + kescherWidth + name.getWidth()) {
                        isCaught = true;
                        removeName(name);
                    }
                    // The kescher upgrade adds a second net at the player's own x, as wide as the
                    // first.
                    if(upgradeKescher) {
                        if(name.getX() > huberGroup.getX() + i - name.getWidth() && name.getX() < huberGroup.getX() + i + kescherWidth + name.getWidth()) {
                            isCaught = true;
                            removeName(name);
                        }
                    }
                    if(!upgradeDiadem) break;
                }
            }

            //names falling on ground
            if (name.getY() <= groundHeight) {
                if(!isCaught){
                    namesToRemove.add(name);

                    if(name.isGender()){
                        if(!isEatingSemmel){
                            appleCount -= 1;
                            // The drop sound plays only while lives remain; the game-over branch
                            // below plays its own sound.
                            if(appleCount >= 0) nameDropSound1.play();
                        }
                        if(gender) stats.score(CoreStat.fangDieNamenNamesDroppedM, 1);
                        else stats.score(CoreStat.fangDieNamenNamesDroppedW, 1);
                    }
                }
            }
        }
        names.removeAll(namesToRemove);

        // apples
        for (Pos apple : apples)
        {
            isCaught = false;
            apple.setY(apple.getY()-(long)(appleSpeed*deltaTime));
            if(apple.getY()<kescherHeight){
                for (int i = -diademOffset; i <= diademOffset; i += diademOffset) {
                    // Apples use their 64-pixel width only on the left edge: one is caught for x
                    // between net left - 64 and net right.
                    if(apple.getX()>huberGroup.getX() + i + kescherOffset - appleWidth && apple.getX()<huberGroup.getX() + i + kescherOffset + kescherWidth) {
                        isCaught = true;
                        removeApple(apple);
                    }
                    if(upgradeKescher) {
                        if(apple.getX()>huberGroup.getX() + i - appleWidth && apple.getX()<huberGroup.getX() + i + kescherWidth) {
                            isCaught = true;
                            removeApple(apple);
                        }
                    }
                    if(!upgradeDiadem) break;
                }
            }
            //if apple falls on ground
            if (apple.getY() < groundHeight) {
                if(!isCaught){
                    applesToRemove.add(apple);
                    stats.score(CoreStat.fangDieNamenApplesDropped, 1);
                    appleDropSound.play();
                }
            }
        }
        apples.removeAll(applesToRemove);

        // semmel
        for (Pos semmel : semmeln)
        {
            isCaught = false;
            semmel.setY(semmel.getY()-(long)(semmelSpeed*deltaTime));
            // The sway replaces x every frame from the height. For example, y 1920 with offset 0
            // and swing 500 gives sin(9.6) ≈ -0.174, so x ≈ 421.
            semmel.setX((long)(MathUtils.sin((semmel.getY()+semmelOffset)/200) * semmelSwing + 508));

            if(semmel.getY()<kescherHeight){
                for (int i = -diademOffset; i <= diademOffset; i += diademOffset) {
                    if(semmel.getX()>huberGroup.getX() + i + kescherOffset - semmelWidth && semmel.getX()<huberGroup.getX() + i + kescherOffset + kescherWidth) {
                        isCaught = true;
                        removeSemmel(semmel);
                    }
                    if(upgradeKescher) {
                        if(semmel.getX()>huberGroup.getX() + i - semmelWidth && semmel.getX()<huberGroup.getX() + i + kescherWidth) {
                            isCaught = true;
                            removeSemmel(semmel);
                        }
                    }
                    if(!upgradeDiadem) break;
                }
            }

            if (semmel.getY()<groundHeight) {
                // if semmel falls on ground
                if(!isCaught){
                    semmelnToRemove.add(semmel);
                    stats.score(CoreStat.fangDieNamenSemmelnDropped, 1);
                    appleDropSound.play();
                }
            }
        }
        semmeln.removeAll(semmelnToRemove);

        // gems
        for (Pos gem : gems)
        {
            isCaught = false;
            // Gems fall at the apple speed and are tested only against the player's own position,
            // not against the diadem copies.
            gem.setY(gem.getY()-(long)(appleSpeed*deltaTime));
            if(gem.getY()<kescherHeight){
                if(gem.getX()>huberGroup.getX() + kescherOffset - gemWidth && gem.getX()<huberGroup.getX() + kescherOffset + kescherWidth) {
                    isCaught = true;
                    removeGem(gem);
                }
                if(upgradeKescher) {
                    if(gem.getX()>huberGroup.getX() - gemWidth && gem.getX()<huberGroup.getX() + kescherWidth) {
                        isCaught = true;
                        removeGem(gem);
                    }
                }
            }
            if (gem.getY()<groundHeight) {
                if(!isCaught){
                    gemsToRemove.add(gem);
                    gemDropSound.play();
                }
            }
        }
        gems.removeAll(gemsToRemove);

        // Game Over
        if(appleCount<0){
            pause = true;
            isGameOver = true;
            nameDropSound2.play();
            music.stop();
            stage.addActor(buttonShowName);
            stage.addActor(buttonNext);

            stats.score(CoreStat.fangDieNamenMetersWalkedLeft, (int)Math.round(metersLeft/100.0));
            stats.score(CoreStat.fangDieNamenMetersWalkedRight, (int)Math.round(metersRight/100.0));

            stats.save();
        }
    }

    /**
     * Handles a name that entered a net. A correct name pays its value in gulden, which is saved
     * at once, and updates the score stats. A wrong name costs an apple and is listed unless a
     * semmel is being eaten.
     */
    private void removeName(Name name){
        namesToRemove.add(name);
        if(name.isGender()){
            guldenCount += name.getValue();
            localGulden += name.getValue();
            if (name.getValue() == 1) stats.score(CoreStat.fangDieNamenNamesWhite, 1);
            if (name.getValue() == 2) stats.score(CoreStat.fangDieNamenNamesBronce, 1);
            if (name.getValue() == 3) stats.score(CoreStat.fangDieNamenNamesGold, 1);
            // Gulden are flushed to preferences on every catch, so they are kept even if the round
            // is abandoned.
            prefs.putInteger("FangDieNamenGulden", guldenCount).flush();
            stats.score(CoreStat.fangDieNamenGuldenCollected, name.getValue());
            highscoreLocal++;
            localNames++;
            collectedNames.add(name.getName());
            if(gender) stats.score(CoreStat.fangDieNamenTotalNamesM, 1);
            else stats.score(CoreStat.fangDieNamenTotalNamesW, 1);
            // Worked case: with a stored highscore of 10, the 11th and each later correct name
            // this round adds one to the highscore stat.
            if (highscoreLocal > highscore){
                if(gender) stats.score(CoreStat.fangDieNamenHighscoreM, 1);
                else stats.score(CoreStat.fangDieNamenHighscoreW, 1);
            }

            playSoundThread();
        }
        else{
            if(!isEatingSemmel){
                appleCount -= 1;
                collectedNames.add(name.getName());
                if(appleCount>=0) nameDropSound1.play();
            }
        }
    }

    public void playSoundThread() {
        nameCatchSound.play();
    }

    private class SoundThread extends Thread {

        @Override
        public void start() {
            nameCatchSound.play();
        }
    }

    /**
     * A caught apple restores one life, up to a cap of 7; with 7 lives already, the catch still
     * counts in stats and in localApples.
     */
    private void removeApple(Pos apple){
        applesToRemove.add(apple);
        if(appleCount<7) appleCount +=1;
        stats.score(CoreStat.fangDieNamenApplesCollected, 1);
        localApples++;
        appleCatchSound.play();
    }

    private void removeSemmel(Pos semmel){
        semmelnToRemove.add(semmel);
        // Automatic eating starts the bar at once; otherwise the semmel is stored for a later tap,
        // and only one can be held.
        if(eatSemmelAutomatically){
            isEatingSemmel = true;
            semmelBarSprite.setPosition(0,190);
            semmelEatSound.play();
        }
        else hasSemmelAvailable = true;
        stats.score(CoreStat.fangDieNamenSemmelnCollected, 1);
        localSemmeln++;
        semmelCatchSound.play();
    }

    /**
     * The gem total is saved at once; reaching 10 stops further gem spawns in spawnName.
     */
    private void removeGem(Pos gem){
        gemsToRemove.add(gem);
        gemCount++;
        gemCatchSound.play();
        prefs.putInteger("FangDieNamenGems", gemCount).flush();
    }

    /**
     * Draws every item at its current position with one shared sprite per kind. Names draw through
     * their rotated label containers, raised by the stored half height.
     */
    private void drawDropItems(){
        for (Name name : names){
            name.getContainer().setPosition(name.getX(),name.getY() + name.getHeight());

            name.getContainer().draw(spriteBatch,1);
        }
        for (Pos apple : apples){
            appleSprite.setPosition(apple.getX(),apple.getY());
            appleSprite.draw(spriteBatch);
        }
        for (Pos semmel : semmeln){
            semmelSprite.setPosition(semmel.getX(), semmel.getY());
            semmelSprite.draw(spriteBatch);
        }
        for (Pos gem : gems){
            gemSprite.setPosition(gem.getX(),gem.getY());
            gemSprite.draw(spriteBatch);
        }
    }

    /**
     * Moves the player only while unpaused. Left and right can both be held, and their moves then
     * cancel out while both distances still grow.
     */
    private void movePlayer(float deltaTime){
        if(!pause){
            if(isMovingLeft) {
                if(upgradeDiadem) {
                    huberGroup.setX(huberGroup.getX() - (walkingSpeed * deltaTime));
                    metersLeft += (walkingSpeed * deltaTime);
                    // With the diadem, the player wraps around: below x -368 it jumps right by
                    // 1080, and above 1080 it jumps left by 1080. The copies drawn at ±1080 make
                    // the jump seamless.
                    if(huberGroup.getX() < -huberWidth) huberGroup.setX(huberGroup.getX() + 1080);
                }
                else if(!upgradeKescher){
                    // Without the kescher, the player may walk left until the net reaches x 0,
                    // which is group x -276. With it, the group stops at x 0 so the second net
                    // stays on screen.
                    if(huberGroup.getX() > -kescherOffset) {
                        huberGroup.setX(huberGroup.getX() - (walkingSpeed * deltaTime));
                        metersLeft += (walkingSpeed * deltaTime);
                    }
                }
                else{
                    if(huberGroup.getX() > 0) {
                        huberGroup.setX(huberGroup.getX() - (walkingSpeed * deltaTime));
                        metersLeft += (walkingSpeed * deltaTime);
                    }
                }
            }
            if(isMovingRight) {
                if(upgradeDiadem) {
                    huberGroup.setX(huberGroup.getX() + (walkingSpeed * deltaTime));
                    metersRight += (walkingSpeed * deltaTime);
                    if(huberGroup.getX() > 1080) huberGroup.setX(huberGroup.getX() - 1080);
                }
                else if(huberGroup.getX() + kescherOffset + kescherWidth < 1080) {
                    huberGroup.setX(huberGroup.getX() + (walkingSpeed * deltaTime));
                    metersRight += (walkingSpeed * deltaTime);
                }
            }
        }
    }

    private void drawHud(){
        cloudsSprite.draw(spriteBatch);

        // One apple icon per life along the top, at x 10, 84, 158 and so on; no icons are drawn
        // for zero lives.
        for (int i = 0; i < appleCount; i++){
            appleSprite.setPosition(10+(appleWidth+10)*i,1850);
            appleSprite.draw(spriteBatch);
        }

        if(hasSemmelAvailable){
            semmelSprite.setPosition(10,1770);
            semmelSprite.draw(spriteBatch);
        }

        fontBold.setColor(new Color(0xce9b04ff));
        // The text shifts left 38 pixels per digit so longer totals stay on screen; for example,
        // 1234 draws at x 548.
        fontBold.draw(spriteBatch, "Gulden: " + guldenCount, 700-(38*String.valueOf(guldenCount).length()), 1900);
    }

    /**
     * Slides the bar left while unpaused. Once its x reaches -1080 it stops drawing on screen, and
     * eating ends.
     */
    private void drawSemmelBar(float deltaTime){
        if(!pause){
            if(semmelBarSprite.getX() > -1080)semmelBarSprite.setX(semmelBarSprite.getX()-(semmelEatSpeed*deltaTime));
            else isEatingSemmel = false;
        }
        semmelBarSprite.draw(spriteBatch);
    }

    /**
     * Draws the game-over summary or, when not game over, the pause question over the frozen
     * scene.
     */
    private void drawPauseMenu() {
        if(isGameOver){
            gameOverMenuBackgroundSprite.draw(spriteBatch);
            fontBold.setColor(new Color(0xbc2c00ff));
            fontBold.draw(spriteBatch, " Oh Nein!", 315, 1260);
            fontRegular.getData().setScale(1f);
            fontRegular.draw(spriteBatch, "Namen gesammelt: " + localNames, 320, 1150);
            fontRegular.draw(spriteBatch, "Gulden gesammelt: " + localGulden, 320, 1100);
            fontRegular.draw(spriteBatch, "Äpfel gesammelt: " + localApples, 320, 1050);
            fontRegular.draw(spriteBatch, "Leberkassemmeln: " + localSemmeln, 320, 1000);

            if(showCollectedNames) {
                // The shared panel sprite is enlarged, drawn, then restored within the same frame,
                // so the next frame starts again from the small panel.
                gameOverMenuBackgroundSprite.setSize(800,1000);
                gameOverMenuBackgroundSprite.setPosition(140,550);
                gameOverMenuBackgroundSprite.draw(spriteBatch);
                gameOverMenuBackgroundSprite.setSize(500,500);
                gameOverMenuBackgroundSprite.setPosition(290,800);

                String name = "männlichen";
                // The adjective in the heading follows the gender chosen for the round.
                if(!gender) name = "weiblichen";
                fontRegular.draw(spriteBatch, "Du hast Max Mustermann bei der Suche nach" +
                        "\ndem Namen für den " + collectedNames.size()+". " + name + "\nNachfahren geholfen:", 170, 1510);
            }
        }
        else {
            pauseMenuBackgroundSprite.draw(spriteBatch);
            fontPause.draw(spriteBatch, "Willst du Max Mustermann\n  wirklich im Stich lassen?", 220, 1100);
        }
    }

    /**
     * After more than 300 ms since the No tap, removes the last two stage actors, which are the No
     * and Yes buttons. It then restores each timer so its elapsed time equals the value saved at
     * pause, and restarts the music.
     */
    private void cancelPause(){
        if(TimeUtils.timeSinceMillis(pauseTime) > 300) {
            pause = false;
            pauseCancel = false;

            stage.getActors().get(stage.getActors().size - 2).addAction(Actions.removeActor());
            stage.getActors().get(stage.getActors().size - 1).addAction(Actions.removeActor());

            // If the apple timer had run 4000 ms when paused, it becomes now - 4000, so the
            // remaining wait is unchanged.
            nameTimer = TimeUtils.millis() - nameTimerPause;
            appleTimer = TimeUtils.millis() - appleTimerPause;
            semmelTimer = TimeUtils.millis() - semmelTimerPause;
            music.play();
        }
    }

    private void spawnName(){
        // The next gap is rolled first, so the current minimum and maximum after speed-ups apply.
        nameDelay = MathUtils.random(nameDelayMin,nameDelayMax);
        NameTemplate nameTemplate;
        Container<Label> nameLabel;
        Color color;
        int value;
        boolean correctGender;
        float height;
        float width;

        // A random integer from 0 to 8 picks a correct-gender name 8 times in 9 and a wrong one
        // otherwise.
        if(MathUtils.random(0,8) != 0) {
            correctGender = true;
            value = 3;

            //the higher the bronceProbability the more likely it is to be bronce
            //the higher the goldProbability the more likely it is to be gold
            int rarity = 1;
            // Worked case for investment 3, with gold at 20 and bronze at 30: gold needs a draw of
            // 0 to 19 (20 of 101 values); otherwise a second draw of 0 to 29 gives bronze;
            // everything else stays white.
            if (upgradeInvestment >1) {
                if (MathUtils.random(0, 100) < nameProbabilityGold) rarity = 3;
                else if (MathUtils.random(0, 100) < nameProbabilityBronce) rarity = 2;
            }
            // Level 1 rolls only for bronze, and level 0 never changes the rarity, so all correct
            // names stay white.
            if (upgradeInvestment == 1 && MathUtils.random(0, 100) < nameProbabilityBronce) rarity = 2;

            if (rarity == 1) {
                color = Color.WHITE;
                value = 1;
            } else if (rarity == 2) {
                color = new Color(0xb75500ff);
                value = 2;
            } else color = new Color(0xffc300ff);

            nameTemplate = namesCorrect.get(MathUtils.random(0, namesCorrect.size()-1));
            nameLabel = new Container<>(new Label(nameTemplate.getStr(), new Label.LabelStyle(fontNames, color)));
            width = nameTemplate.getWidth();
            height = nameTemplate.getHeight();
        } else {
            correctGender = false;
            value = 0;
            color = Color.RED;
            nameTemplate = namesWrong.get(MathUtils.random(0, namesWrong.size()-1));
            nameLabel = new Container<>(new Label(nameTemplate.getStr(), new Label.LabelStyle(fontNames, color)));
            width = nameTemplate.getWidth();
            height = nameTemplate.getHeight();
        }
        nameLabel.setTransform(true);
        nameLabel.setRotation(90f);

        // Names start at the top edge, at a random x from 19 to 1061.
        Name name = new Name(MathUtils.random(19, 1080 - 19), 1920, nameLabel, correctGender, value, width, height, nameTemplate.getStr());
        names.add(name);

        // Both thresholds keep rising with every spawn, so bronze and gold names grow more
        // frequent over a round.
        nameProbabilityBronce += 0.5;
        nameProbabilityGold += 0.25;
        // Gems can appear only after 65 names caught this round and while fewer than 10 are owned.
        // The threshold starts at 0 and rises by one per name, and after a gem it restarts at
        // -150, so at least 151 more eligible names pass before the next gem can appear.
        if(localNames >= 65 && gemCount < 10){
            float probability = MathUtils.random(0,200);
            if(probability < gemProbability){
                spawnGem();
                gemProbability = -150;
            } else gemProbability++;
        }
    }

    private void spawnApple(){
        // Rolls the next gap from the fixed bounds, replacing any speed-step reduction of the
        // previous gap, then drops an apple at a random x from 5 to 1011.
        appleDelay = MathUtils.random(appleDelayMin,appleDelayMax);
        apples.add(new Pos(MathUtils.random(5,1080-appleWidth-5), 1920));
    }

    private void spawnSemmel(){
        // The x chosen here is replaced on the first move by the sine sway, and the new offset
        // shifts every falling semmel.
        semmelDelay = MathUtils.random(semmelDelayMin,semmelDelayMax);
        semmeln.add(new Pos(MathUtils.random(5,1080-semmelWidth-5), 1920));
        semmelOffset = MathUtils.random(0,500);
    }

    private void spawnGem(){
        // Gems start at the top edge at a random x from 20 to 1060.
        gems.add(new Pos(MathUtils.random(20,1080-20), 1920));
    }

    /**
     * Swaps the Show and Next buttons, which are the last two actors, for a scrolling wrapped
     * label of the caught names; the back key reverses the swap.
     */
    private void showCollectedName(){
        showCollectedNames = true;

        stage.getActors().get(stage.getActors().size - 2).addAction(Actions.removeActor());
        stage.getActors().get(stage.getActors().size - 1).addAction(Actions.removeActor());

        String output="";
        for (String name : collectedNames)output += name + " ";
        for (String name : collectedNames)output += "Mustermann" + " ";
        Label label = new Label(output,new Label.LabelStyle(fontRegular, Color.WHITE));
        label.setWrap(true);
        ScrollPane scroller = new ScrollPane(label);
        scroller.setBounds(170,580,740,800);
        scroller.layout();

        scroller.setTouchable(Touchable.enabled); // to allow scrolling
        stage.addActor(scroller);
    }

}
