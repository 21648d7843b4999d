/*
 * Runs a 2D Box2D game built from Tiled maps, with a front-end menu, a pause screen and three
 * chapters. create reads the two-digit local save and builds the menus. A chapter button calls
 * initialize, loadLevel and setGraphicsQuality in that order, and from then on render calls
 * stepPhysics and renderGameplay each frame. stepPhysics ends in levelSpecificSteps, which runs
 * the chapter's position triggers, lever blocks and platform swaps and calls controlHiddenLights;
 * attemptToInteract handles items near the player. Map objects are found by name through
 * objectParser, and contacts and light filters tell fixtures apart by their density or friction
 * values.
 */
package lanrara.depthcharge;

import box2dLight.ConeLight;
import box2dLight.Light;
import box2dLight.PointLight;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapRenderer;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.PerformanceCounter;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import com.kotcrab.vis.ui.VisUI;
import com.kotcrab.vis.ui.widget.VisSlider;

import java.io.Serializable;
import java.util.Random;

import net.dermetfan.gdx.physics.box2d.Box2DMapObjectParser;

/**
 * Application entry point. It holds one chapter's world, map, cameras, lights, sounds, puzzle flags
 * and gameplay objects, the UI skin and the player handle. render() picks between gameplay, the
 * pause menu, the graphics options screen and the front-end menus each frame, from gameRunning,
 * isPaused, atGraphicsScreen and currentMenuScreen; levelSpecificSteps and controlHiddenLights read
 * and update the chapter state every frame. rayHandler and objectParser must be set before any
 * lights are loaded, because every light and every body lookup goes through them. initialize()
 * puts every field back to its pre-level value so a level can be loaded again from scratch.
 */
public class Game extends ApplicationAdapter implements Serializable
{
    /**
     * Menu and settings buttons. render and renderMenu poll isPressed on them every frame, and
     * each handler cancels the button's click listener before acting, so a single press is not
     * read again on the frames that follow while the pointer is still down.
     */
    TextButton exitToWindowsButton, quitGameButton, resumeGamePlayButton, returnToMainButton, returnToMainButton2, returnToMainButton3, backToPauseScreenButton, levelButton0, levelButton1, levelButton2, levelSelectButton, changeQualityButton, enableFpsButton, enablePhysicsRendererButton, mainMenuSettingsButton,
            toggleLightingButton, toGraphicsOptionsButton, mainMenuQualityButton, mainMenuFullscreenButton;

    /**
     * Save contents as read by checkUserSave. Character 0 is the highest unlocked chapter ('1' to
     * '3') and character 1 is the quality code ('1' Low, '2' Medium, '3' High). It is not
     * refreshed when the file is rewritten later, so every later write rereads userFile to keep
     * the other digit. The substring calls expect at least two characters.
     */
    String userFileString;
    /**
     * Handle to the save in local storage. Every write replaces the whole file (append is false)
     * with one digit kept from its current contents and the other replaced, so the file stays
     * exactly two characters long.
     */
    FileHandle userFile;
    /**
     * Unseeded generator shared by camera shake, elevator light flicker and the hidden-light
     * jitter, so these effects differ from run to run.
     */
    Random rand;
    /**
     * Runs from 0 to 100 in steps of 1 and starts at 100. The pause screen copies its visual value
     * into currentVolume whenever the two differ.
     */
    VisSlider volumeSlider;
    /**
     * atGraphicsScreen picks the graphics options stage over the pause stage while paused.
     * lightingEnabled follows the lighting toggle and gates rayHandler.updateAndRender in
     * renderGameplay. skeletonLoomed is tested before chapter 2 plays loomNoise, and initialize
     * clears hasSeenMonster.
     */
    boolean atGraphicsScreen, lightingEnabled = true, skeletonLoomed, hasSeenMonster;
    boolean darknessHasBeenLifted = false; // Determines if the game has lifted the darkness or not
    boolean isPaused = false;	// PAUSED BOOLEAN
    /**
     * Set in the contact listener the first time the elevator fixture touches the ground body.
     * After that renderGameplay draws the broken elevator texture and elevator contacts stop
     * shaking the camera. initialize clears it.
     */
    boolean elevatorHasFallen = false;
    /**
     * Flipped by interacting with item 1 in chapter 2 or item 2 in chapter 3. levelSpecificSteps
     * turns the flag into active or inactive lever A block bodies and lever and vent frames on the
     * next step. Chapter 2's loader and its upper spikes set it to false; chapter 3's loader sets
     * it to true.
     */
    boolean leverAPulled = false;
    /**
     * Lever B's flag: item 10 in chapter 2 and item 7 in chapter 3 flip it. Chapter 2's loader and
     * its upper spike row clear it.
     */
    boolean leverBPulled = false;
    /**
     * Lever C starts in the pulled state, unlike levers A and B, so in chapter 3 its horizontal
     * blocks are active at first.
     */
    boolean leverCPulled = true;
    /**
     * Guards a one-time chapter 2 event inside x 240 to 242, y 191 to 199 (1920/8 to 1936/8 and
     * 1528/8 to 1592/8). The event swaps three tiles, plays the shocked sound, forces the player
     * light off and starts a strong camera shake.
     */
    boolean creepyDoorBit = false;
    /**
     * Makes chapter 3's item 19 play the shocked sound the first time it is read; later reads show
     * the image without the sound.
     */
    boolean crookeDeadRead = false;
    /**
     * Number of map bodies named ladder1Body, ladder2Body and so on that loadLevel gives the
     * lightDodger filter: 19, 18 or 10 for chapters 1 to 3. A count larger than the map's ladders
     * makes the name lookup return null.
     */
    int ladderCount = 0;
    /**
     * Last volume read from the pause slider, on the same 0 to 100 scale.
     */
    float currentVolume = 100;

    // Audio / SFX
    /**
     * restaurantNoise: only level 1 touches this, through the block for lights 17 to 19. It must be
     * non-null whenever currentLevel is 1, since that block calls isPlaying on it every time.
     */
    Music elevatorCrash,leverClunk,shockedSound,crateCrash,tomWheeze, restaurantNoise, loomNoise, breatheIn, oceanBloops, oceanWhispers, backgroundNoise, childrenStaircase, totem1, totem2;
    /**
     * Five creak clips (audio/creak1 to creak5) and six bubble clips (audio/bubbles1 to bubbles6),
     * loaded in loadLevel.
     */
    Music[] creak, bubbles; //Arrays for sound effects
    /**
     * Stays 0 until a level is chosen. Level buttons 0, 1 and 2 load levels 1, 2 and 3. With the
     * starting value 0, or any other value, controlHiddenLights changes nothing.
     */
    int currentLevel = 0;

    /**
     * Loop bound for every item loop in this class. loadLevel sets it to Items.length and
     * initialize sets it to 0, so the loops do nothing while no level is loaded.
     */
    int itemsNumber;
    /**
     * Items[i] wraps the body of the map fixture named "Item" + i, so puzzle code refers to items
     * by a fixed index per chapter. The array has 32, 35 or 33 slots for chapters 1 to 3, and the
     * map must define every one of those names.
     */
    Item[] Items;

    //Information field settings:
    boolean fpsVisible = false;
    //Debug control settings.
    boolean physicsRendererOn = false;

    /**
     * Frame counter for chapter 1's darkness-lift cutscene in renderGameplay. At 1 the orb's
     * alternate animation starts, from 151 to 289 the camera pans, at 299 reading ends, and at 300
     * the blockades become sensors and the cutscene ends. The count stops at 300, and initialize
     * resets it to 0.
     */
    public int darknessLiftedLimiter;
    /**
     * Holds "Low", "Medium" or "High". It is taken from save digit 1, 2 or 3 and cycled Low to
     * Medium to High and back to Low by the quality buttons. renderGameplay compares it against
     * these literals to choose backdrop, dust and bubble effects.
     */
    String currentQuality = "Medium";
    int lightGlow = 0;
    /**
     * Takes the values "main", "levelSelect", "postGame" and "mainMenuSettings".
     * Set to "postGame" when chapter 3's ending finishes.
     */
    String currentMenuScreen = "main";
    boolean gameRunning; // Set to true when game is running
    /**
     * Extra offset added to the camera follow target. Hard landings (falling faster than 13) push
     * its y by a tenth of the fall speed, and each frame it keeps 99% of its value. For example, a
     * landing at -20 adds -2, which is -1.98 one frame later.
     */
    Vector2 cameraPostProcessMovement = new Vector2(0, 0);
    /**
     * Last long-press point in world coordinates, as unprojected through vp.
     */
    Vector2 unprojectedCoordinates = new Vector2(0, 0);
    /**
     * Chapter 1 fills all 18 points and loadLevel places one dark particle effect at each.
     * Chapters 2 and 3 replace it with an empty array, so no dark particles are made there.
     * initialize restores an 18-slot array of nulls for the next chapter 1 load.
     */
    Vector2[] upDarkParticleVertices = new Vector2[18];
    /**
     * Created in create and dropped in initialize.
     */
    PerformanceCounter performanceCounter;

    /**
     * Box2D outline renderer, drawn over the map only while physicsRendererOn is set from the
     * graphics options.
     */
    Box2DDebugRenderer renderer;
    /**
     * lightDodger is the filter given to the darkness blockade fixtures once they are lifted.
     */
    Filter defaultFilter, lightDodger, hiddenLightDodger, regularFilter; //Collision filters for fixtures

    /**
     * Both cameras cover 720 by 512 units. In play the main camera zooms to player.cameraZoom, and
     * the parallax camera uses 1.35 times that for map layer 0 and 0.75 times it for layer 13.
     * Layer 0 therefore covers a wider view than the main layers and layer 13 a narrower one.
     */
    OrthographicCamera camera, parallaxCamera;
    /**
     * StretchViewport over the main camera. Every stage shares it, so menu layout is in the 720 by
     * 512 world whatever the window size.
     */
    Viewport vp;
    /**
     * menuBatch draws menu and loading backdrops with the menu camera matrix. spriteBatch is made
     * per level with room for 75 sprites.
     */
    SpriteBatch menuBatch, spriteBatch;
    /**
     * The elevator textures are loaded for chapter 2 only. The water texture is drawn over the lit
     * scene each frame.
     */
    Texture menuTexture, brokenElevatorTexture, elevatorTexture, waterTexture;
    /**
     * One stage per screen. render and renderMenu make the current one the input processor every
     * frame before acting and drawing it.
     */
    Stage menuStage, levelSelectStage, postGameStage, pauseMenuStage, graphicsOptionsStage, mainMenuSettings;
    Skin skin;
    InputMultiplexer multiplexer;
    ShaderProgram shader;
    Color ambientLightColor;
    //Backdrop Layers:
    BackdropManager backdropManager;

    //Declaring Box2D world variables
    World world;
    /**
     * Body of the map fixture named "ground". loadLevel sorts its fixtures by density into light
     * filters and sensors, and checkIfCanStand tests points against them.
     */
    Body groundBody;
    /**
     * Built per level over the new world. setGraphicsQuality removes all of its lights and
     * rebuilds the player lights and chapter lights, so any light created outside those two places
     * is lost on a quality change.
     */
    CustomRayHandler rayHandler;
    /**
     * Made per level. Its unit scale of 0.1 turns Tiled pixels into world units (a 320-pixel
     * object is 32 units), and its name maps give the fixtures, bodies and joints used across the
     * chapter code.
     */
    Box2DMapObjectParser objectParser;
    /**
     * Loaded from tilemaps/chapter1.tmx to chapter3.tmx; layer indexes 0 to 13 are drawn in groups
     * between sprite passes.
     */
    TiledMap map;
    /**
     * Draws at the same 0.1 scale as the physics bodies, so tiles line up with bodies.
     */
    TiledMapRenderer tileRenderer;
    /**
     * Layers 7 and 8 are the lights-off art and layers 5 and 6 the lights-on art.
     * levelSpecificSteps cross-fades each pair by 0.1 per step according to player.lightIsOn, so a
     * full switch takes 10 steps.
     */
    TiledMapTileLayer lightsOffLayer, lightsOffLayer2, lightsOnLayer, lightsOnLayer2;
    /**
     * Per-chapter animated props at fixed positions. Their indexes are wired into the puzzle code,
     * for example chapter 1's 13 and 22 to 24, chapter 2's 0 to 11, 12 to 20 and 37, and chapter
     * 3's 0 to 21.
     */
    mapAnimation[] mapAnimations;

    //game environment PFX:
    ParticleEffect bubbleEffect, bubbleEffect2, bubbleEffect3, bubbleEffect4, bubbleEffect5;
    /**
     * Four dust emitters scaled to 0.1. Medium and High draw the first one and High adds the
     * second and fourth; the third is loaded but not drawn in this class.
     */
    ParticleEffect dustEffect, dustEffect2, dustEffect3, dustEffect4;
    /**
     * One dark particle effect per point in upDarkParticleVertices, scaled 1.5 and placed at load
     * time.
     */
    ParticleEffect[] darkParticles;

    //Box2D Lights Stuff
    PointLight floatingBoxLight, floatingBoxLight1, floatingBoxLight2, floatingBoxLight3;
    /**
     * Lights attached to glowing item bodies in loadHiddenLights. glowingManLight starts at
     * distance 0 and is grown and shrunk by chapter 3's totem ending.
     */
    PointLight glowingBlockLight, glowingBlockLight2, glowingManLight;
    /**
     * Attached to chapter 3 items 11 to 14. Their distance rises toward 5 while any totem stands
     * high, and shrinks during the solved or failed sequence.
     */
    PointLight totemLight1, totemLight2, totemLight3, totemLight4;
    /**
     * Replaced by setGraphicsQuality with new lights whose ray counts and distances depend on
     * quality. renderGameplay sets their distance, position and direction every frame.
     */
    ConeLight playerAmbientLight, playerVision;
    /**
     * Indexed per level, with each level reusing the same slots: level 1 reads up to index 26,
     * level 2 up to 10 and level 3 up to 6, and the array is 27, 11 or 7 long for the level last
     * loaded. Every index is filled, so loops over it meet no null slot.
     */
    Light[] hiddenLights;
    /**
     * loadSwingingLights leaves this as an empty array, so the swinging-light loops in stepPhysics
     * and renderGameplay run zero times.
     */
    SwingingLight[] swingingLights;

    //Assorted gameplay object declaration:
    Player player; // Player object
    /**
     * Key handler made on desktop only. stepPhysics steps it outside cutscenes.
     */
    PlayerDesktopListener desktopListener;
    /**
     * Chapter 1 only: child and parent are wired to map bodies in loadLevel and drawn and stepped
     * by chapter 1 code.
     */
    Child child;
    Parent parent;
    TallMan tallMan;
    /**
     * One cocoon in chapter 1 and none in chapters 2 and 3. It is stepped in renderGameplay and
     * again in levelSpecificSteps.
     */
    Cocoon[] cocoons;
    /**
     * Empty in chapter 1, with 14 in chapter 2 and 16 in chapter 3. levelSpecificSteps reads
     * touchingPlayer by index range to pick the respawn point, then clears it.
     */
    DarknessSpike[] darknessSpikes;
    /**
     * Nine fish in chapter 1, none in chapter 2 and one in chapter 3. A fish is stepped and drawn
     * only when within 30 units of the player on both axes.
     */
    Fish[] fish;
    /**
     * Two in chapter 1, nine in chapter 2 and sixteen in chapter 3. Chapters 2 and 3 place them on
     * statue animations, so a tickler spawns when its statue's animation finishes.
     */
    Tickler[] ticklers;


    /**
     * Runs once at startup. It reads or creates the save, builds both cameras and the stretch
     * viewport, and builds every menu stage, then makes the backdrop manager. Continuous rendering
     * is off from here until the last line.
     */
    @Override
    public void create()
    {
        if(Gdx.app.getType() == Application.ApplicationType.Desktop)
            currentQuality = "Medium"; //Desktop defaults to Medium

        // Must run before initMenu, which reads userFileString to decide which chapter buttons to
        // show and labels the quality buttons from currentQuality.
        checkUserSave();

        performanceCounter = new PerformanceCounter("perfCounter");

        // Rendering stays paused for the rest of create and is switched back on at the end.
        Gdx.graphics.setContinuousRendering(false);

        camera = new OrthographicCamera(720, 512); //Set the camera to 720x512 and set its position to the world's origin
        camera.position.set(0, 0, 1);

        parallaxCamera = new OrthographicCamera(720, 512);

        vp = new StretchViewport(720, 512, camera); //Stretch the 720x512 world over the screen
        vp.apply();

        rand = new Random();

        // Catching back and menu keys keeps Android from handling them itself, which lets
        // renderGameplay read Keys.BACK as a pause request.
        Gdx.input.setCatchBackKey(true);
        Gdx.input.setCatchMenuKey(true);

        // initMenu builds every stage on vp and sets the camera to the menu position, so the
        // viewport above must already exist.
        initMenu();

        // renderMenu draws backdropManager.menuBG from the first frame, so this has to exist
        // before continuous rendering resumes on the next line.
        backdropManager = new BackdropManager();
        Gdx.graphics.setContinuousRendering(true);
    }



    /**
     * Loads userData.txt from local storage, or writes "12" (chapter 1, Medium) when the file is
     * absent, and sets currentQuality from the second character. A second character other than 1
     * to 3 leaves currentQuality at its earlier value. The first character is only logged here;
     * initMenu uses it later.
     */
    public void checkUserSave()
    {
        System.out.println("Checking user save...");
        userFile = Gdx.files.local("userData.txt");//Local storage of the platform
        if(userFile.exists()) //Does the save file exist?
        {
            userFileString = userFile.readString();                                                //What level progression is this file at?

            System.out.println("User file contains: " + userFile.readString());                    //Purely debug for console
            // Character 0 is the unlocked chapter. These three checks only print it.
            if(userFileString.substring(0, 1).equals("1"))
                System.out.println("User data exists, but level = 1.");

            if(userFileString.substring(0, 1).equals("2"))
                System.out.println("User data exists level = 2");

            if(userFileString.substring(0, 1).equals("3"))
                System.out.println("User data exists level = 3");


            //What level quality was the user last using?
            if(userFileString.substring(1, 2).equals("1"))
                currentQuality = "Low";

            if(userFileString.substring(1, 2).equals("2"))
                currentQuality = "Medium";

            if(userFileString.substring(1, 2).equals("3"))
                currentQuality = "High";

            System.out.println("Current quality read as : " + currentQuality);                    //Pure debug for console
        }
        else //User save doesn't exist, so write default user save.
        {
            System.out.println("User data file is empty, writing new file...");
            // Rereading after the write keeps userFileString in exactly the form a loaded save
            // would have.
            userFile.writeString("12", false);                                               //Defaults to level 1, Medium quality
            userFileString = userFile.readString();
            if(userFileString.substring(1, 2).equals("1"))                                //Conditionally set the graphics quality to whatever is in user save
                currentQuality = "Low";

            if(userFileString.substring(1, 2).equals("2"))
                currentQuality = "Medium";

            if(userFileString.substring(1, 2).equals("3"))
                currentQuality = "High";
        }
    }

    /**
     * Builds the six stages and all buttons in the 720 by 512 world, loads VisUI and the skin, and
     * lists chapter buttons from the save. Buttons are centred by putting their left edge at
     * width/2 - width/8, which is 360 - 90 = 270. Chapters unlocked later are added to
     * levelSelectStage by levelSpecificSteps rather than by rebuilding here.
     */
    public void initMenu()
    {
        gameRunning = false; //The game is not running when the menu is on
        // With the camera at (360, 256) and a 720 by 512 view, the bottom-left of the view is the
        // world origin, so menu coordinates match world coordinates.
        camera.position.set(360, 256, 1);
        camera.update();

        menuBatch = new SpriteBatch();

        menuBatch.setProjectionMatrix(vp.getCamera().combined); //Apply the projection for the menu to be the same as the rest of the game

        menuTexture = new Texture(Gdx.files.internal("gui/menubg.png"));

        menuStage = new Stage();
        menuStage.setViewport(vp);

        levelSelectStage = new Stage();
        levelSelectStage.setViewport(vp);

        postGameStage = new Stage();
        postGameStage.setViewport(vp);

        pauseMenuStage = new Stage();
        pauseMenuStage.setViewport(vp);

        graphicsOptionsStage = new Stage();
        graphicsOptionsStage.setViewport(vp);

        mainMenuSettings = new Stage();
        mainMenuSettings.setViewport(vp);


        // VisUI's default skin must be loaded before the VisSlider below is built.
        VisUI.load(); //Load VisUI widgets

        // menuStage takes input first; renderMenu and render switch the input processor every
        // frame after this.
        Gdx.input.setInputProcessor(menuStage); //Set the input processor to be the menu stage for now



        float fifthHeight;

        // A fifth of the 512-unit height is 102.4 units, used to space the chapter buttons and the
        // level-select Back button.
        fifthHeight = vp.getWorldHeight() / 5;

        // The skin must exist before any TextButton is made, because each button takes its style
        // from it.
        createBasicSkin();

        levelSelectButton = new TextButton("Chapter Select", skin);
        // The three main buttons sit at y 352, 256 and 160: the centre plus or minus (512/8) * 1.5
        // = 96.
        levelSelectButton.setPosition(vp.getWorldWidth() / 2 - vp.getWorldWidth() / 8, vp.getWorldHeight() / 2 + ((vp.getWorldHeight() / 8) * 1.5f));

        mainMenuSettingsButton = new TextButton("Settings", skin);
        mainMenuSettingsButton.setPosition(vp.getWorldWidth() / 2 - vp.getWorldWidth() / 8, vp.getWorldHeight() / 2);

        exitToWindowsButton = new TextButton("Exit Application", skin);
        exitToWindowsButton.setPosition(vp.getWorldWidth() / 2 - vp.getWorldWidth() / 8, vp.getWorldHeight() / 2 - ((vp.getWorldHeight() / 8) * 1.5f));

        menuStage.addActor(levelSelectButton);
        menuStage.addActor(mainMenuSettingsButton);
        menuStage.addActor(exitToWindowsButton);

        returnToMainButton = new TextButton("Main Menu", skin);
        returnToMainButton.setPosition(vp.getWorldWidth() / 2 - vp.getWorldWidth() / 8, vp.getWorldHeight() / 2);

        returnToMainButton2 = new TextButton("Back", skin);
        returnToMainButton2.setPosition(vp.getWorldWidth() / 2 - vp.getWorldWidth() / 8, vp.getWorldHeight() / 2);

        returnToMainButton3 = new TextButton("Back", skin);
        // With fifthHeight at 102.4, this Back button sits at 256 - 204.8 = 51.2, below the third
        // chapter button.
        returnToMainButton3.setPosition(vp.getWorldWidth() / 2 - vp.getWorldWidth() / 8, vp.getWorldHeight() / 2 - fifthHeight * 2);

        postGameStage.addActor(returnToMainButton);


        levelButton0 = new TextButton("Chapter 1", skin);
        levelButton1 = new TextButton("Chapter 2", skin);
        levelButton2 = new TextButton("Chapter 3", skin);

        // Chapter buttons at y 358.4, 256 and 153.6, one fifth of the height apart.
        levelButton0.setPosition(vp.getWorldWidth() / 2 - vp.getWorldWidth() / 8, vp.getWorldHeight() / 2 + fifthHeight); //apply the final positions to all items.
        levelButton1.setPosition(vp.getWorldWidth() / 2 - vp.getWorldWidth() / 8, vp.getWorldHeight() / 2);
        levelButton2.setPosition(vp.getWorldWidth() / 2 - vp.getWorldWidth() / 8, vp.getWorldHeight() / 2 - fifthHeight);

        // Chapter 1 is listed for every save. A first character of "2" adds chapter 2, "3" adds
        // chapters 2 and 3, and any other value lists chapter 1 alone.
        levelSelectStage.addActor(levelButton0);

        //If the user save has discovered an area, show it in level select
        if(userFileString.substring(0, 1).equals("2")) //Level 2 unlocks chapter 2
        {
            levelSelectStage.addActor(levelButton1);
        }

        if(userFileString.substring(0, 1).equals("3")) //Level 3 unlocks chapters 2 and 3
        {
            levelSelectStage.addActor(levelButton1);
            levelSelectStage.addActor(levelButton2);
        }

        levelSelectStage.addActor(returnToMainButton3);

        resumeGamePlayButton = new TextButton("Resume", skin);
        // Pause buttons are spaced by a sixth of the world width (120 units): Resume at y 376,
        // Graphics Settings at 256, the slider at 136 and Quit at 16.
        resumeGamePlayButton.setPosition(vp.getWorldWidth() / 2 - (vp.getWorldWidth()/8), vp.getWorldHeight() / 2 + ((vp.getWorldWidth() /6) * 1));

        toGraphicsOptionsButton = new TextButton("Graphics Settings", skin);
        toGraphicsOptionsButton.setPosition(vp.getWorldWidth() / 2 - (vp.getWorldWidth()/8), vp.getWorldHeight() / 2 -((vp.getWorldWidth() /6) * 0));

        volumeSlider = new VisSlider(0f, 100f, 1f, false);
        volumeSlider.setPosition(vp.getWorldWidth() / 2 - (vp.getWorldWidth()/8), vp.getWorldHeight() / 2 -((vp.getWorldWidth() /6) * 1));
        volumeSlider.setSize(Gdx.graphics.getWidth() / 10, Gdx.graphics.getHeight() / 10);
        volumeSlider.setValue(100);

        quitGameButton = new TextButton("Quit (Lose level progress!)", skin);
        quitGameButton.setPosition(vp.getWorldWidth() / 2 - (vp.getWorldWidth()/8), vp.getWorldHeight() / 2 -((vp.getWorldWidth() /6) * 2));

        // The starting label depends on the platform, but it is overwritten with currentQuality at
        // the end of this method.
        if(Gdx.app.getType() != Application.ApplicationType.Desktop)
            changeQualityButton = new TextButton("Quality: Medium", skin);
        else
            changeQualityButton = new TextButton("Quality: High", skin);
        // Graphics option rows are spaced by an eighth of the width (90 units): quality at y 436,
        // FPS at 346, physics bounds at 256, lighting at 166 and Back at 76.
        changeQualityButton.setPosition(vp.getWorldWidth() / 2 - (vp.getWorldWidth()/8), vp.getWorldHeight() / 2 + ((vp.getWorldWidth() /8) * 2));

        enableFpsButton = new TextButton("FPS Hidden", skin);
        enableFpsButton.setPosition(vp.getWorldWidth() / 2 - (vp.getWorldWidth()/8), vp.getWorldHeight() / 2 + ((vp.getWorldWidth() /8) * 1));

        enablePhysicsRendererButton = new TextButton("Physics Bounds: Disabled", skin);
        enablePhysicsRendererButton.setPosition(vp.getWorldWidth() / 2 - (vp.getWorldWidth()/8), vp.getWorldHeight() / 2 + ((vp.getWorldWidth() /8) * 0));

        toggleLightingButton = new TextButton("Lighting: Enabled", skin);
        toggleLightingButton.setPosition(vp.getWorldWidth() / 2 - (vp.getWorldWidth()/8), vp.getWorldHeight() / 2 -((vp.getWorldWidth() /8) * 1));

        backToPauseScreenButton = new TextButton("Back", skin);
        backToPauseScreenButton.setPosition(vp.getWorldWidth() / 2 - (vp.getWorldWidth()/8), vp.getWorldHeight() / 2 -((vp.getWorldWidth() /8) * 2));

        // The settings screen places quality at y 256 - 85.33 and the fullscreen toggle at 256 +
        // 85.33, a sixth of the height either side of centre.
        mainMenuQualityButton = new TextButton("Quality: " + currentQuality, skin);
        mainMenuQualityButton.setPosition(vp.getWorldWidth() / 2 - (vp.getWorldWidth()/8), vp.getWorldHeight() / 2 - ((vp.getWorldHeight() / 6)));

        mainMenuFullscreenButton = new TextButton("Toggle Fullscreen", skin);
        mainMenuFullscreenButton.setPosition(vp.getWorldWidth() / 2 - (vp.getWorldWidth()/8), vp.getWorldHeight() / 2 + ((vp.getWorldHeight() / 6)));

        mainMenuSettings.addActor(returnToMainButton2);
        mainMenuSettings.addActor(mainMenuQualityButton);
        mainMenuSettings.addActor(mainMenuFullscreenButton);

        pauseMenuStage.addActor(resumeGamePlayButton);
        pauseMenuStage.addActor(toGraphicsOptionsButton);
        pauseMenuStage.addActor(quitGameButton);
        pauseMenuStage.addActor(volumeSlider);

        graphicsOptionsStage.addActor(backToPauseScreenButton);
        graphicsOptionsStage.addActor(enablePhysicsRendererButton);
        graphicsOptionsStage.addActor(enableFpsButton);
        graphicsOptionsStage.addActor(changeQualityButton);
        graphicsOptionsStage.addActor(toggleLightingButton);

        // Both quality labels are synced to the value read from the save, whatever text they were
        // created with.
        changeQualityButton.setText("Quality: " + currentQuality);
        mainMenuQualityButton.setText("Quality: " + currentQuality);


    }

	/**
	 * Dispatches one frame. In play it steps physics and then draws; under godMode four steps and
	 * four draws run per frame, so the world moves four times faster. While paused it draws the
	 * backdrop and either the pause stage or the graphics options stage, and with no game running
	 * it draws the menus.
	 */
	@Override
	public void render() {
		if (gameRunning) {
			if (!isPaused) {
				// Physics is stepped before drawing, so sprites use this step's body positions.
				stepPhysics();
				// In devMode the gesture detector is made the input processor again every frame.
				if (player.devMode)
					Gdx.input.setInputProcessor(player.gestureDetector);
				if (player.godMode) {
					stepPhysics();
					stepPhysics();
					stepPhysics();
					renderGameplay();
					renderGameplay();
					renderGameplay();
				}
				renderGameplay();
			}
			else {	// PAUSED
				// The pause view moves the camera to the menu position at zoom 1. The resume
				// handler below moves it back onto the player.
				Gdx.gl.glClearColor(0, 0, 0, 1);	// R,G,B,alpha
				Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
				menuBatch.begin();
				menuBatch.draw(backdropManager.layer1,
						camera.position.x - (camera.viewportWidth / 2),
						camera.position.y - (camera.viewportHeight / 2), 720, 512);
				menuBatch.end();
				camera.position.set(360, 256, 1);
				camera.zoom = 1f;
				camera.update();
				if (!atGraphicsScreen) {	// ON MAIN PAUSE SCREEN
					Gdx.input.setInputProcessor(pauseMenuStage);
					pauseMenuStage.act();
					pauseMenuStage.draw();
					// On resume, platforms other than desktop hand input back to the gesture
					// detector unless devMode is on. The camera is snapped to the player because
					// the pause view had moved it to (360, 256).
					if (resumeGamePlayButton.isPressed()) {
						resumeGamePlayButton.getClickListener().cancel();
						System.out.println("Unpaused!");
						if (
								Gdx.app.getType()!= Application.ApplicationType.Desktop	// IF NOT DESKTOP APP
										&& !player.devMode)	// IF NOT IN DEVMODE
							Gdx.input.setInputProcessor(player.gestureDetector);
						isPaused = false;
						camera.position.x = player.body.getPosition().x;
						camera.position.y = player.body.getPosition().y;
					}
					if (toGraphicsOptionsButton.isPressed()) {
						toGraphicsOptionsButton.getClickListener().cancel();
						atGraphicsScreen = true;
					}
					// Quitting only clears the two flags, so the next frame draws the menu. The
					// level's objects stay in place until a chapter button calls initialize.
					if (quitGameButton.isPressed()) {
						quitGameButton.getClickListener().cancel();
						isPaused=false;
						gameRunning=false;
					}
					// The stored value is updated and logged only when the slider's visual value
					// differs from it.
					if (currentVolume != volumeSlider.getVisualValue()) {
						currentVolume = volumeSlider.getVisualValue();
						System.out.println("Volume updated to " + currentVolume);
					}
				}
				else {
					// Outside devMode the physics-bounds and lighting toggles are hidden and
					// disabled, leaving FPS, quality and Back.
					if (!player.devMode) {
						enablePhysicsRendererButton.setDisabled(true);
						enablePhysicsRendererButton.setVisible(false);
						toggleLightingButton.setDisabled(true);
						toggleLightingButton.setVisible(false);
					} else {
						enablePhysicsRendererButton.setDisabled(false);
						enablePhysicsRendererButton.setVisible(true);
						toggleLightingButton.setVisible(true);
						toggleLightingButton.setDisabled(false);
					}
					Gdx.input.setInputProcessor(graphicsOptionsStage);
					graphicsOptionsStage.act();
					graphicsOptionsStage.draw();
					if (backToPauseScreenButton.isPressed()) {	// BACK TO PAUSE SCREEN
						backToPauseScreenButton.getClickListener().cancel();
						Gdx.input.setInputProcessor(graphicsOptionsStage);
						atGraphicsScreen=false;
					}
					// On desktop a press is read with isPressed and followed by a 300 ms sleep of
					// the render thread. Other platforms test the click listener's own pressed
					// state. Both paths flip physicsRendererOn and relabel the button.
					if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
						if (enablePhysicsRendererButton.isPressed()) {
							enablePhysicsRendererButton.getClickListener().cancel();
							try { Thread.sleep(300);
							} catch (InterruptedException e) { e.printStackTrace(); }
							if (!physicsRendererOn) {
								physicsRendererOn=true;
								enablePhysicsRendererButton.setText("Physics Bounds: Enabled");
							} else {
								physicsRendererOn=false;
								enablePhysicsRendererButton.setText("Physics Bounds: Disabled");
							}
						}
					} else if (enablePhysicsRendererButton.getClickListener().isPressed()) {
						enablePhysicsRendererButton.getClickListener().cancel();
						if (!physicsRendererOn) {
							physicsRendererOn=true;
							enablePhysicsRendererButton.setText("Physics Bounds: Enabled");
						} else {
							physicsRendererOn=false;
							enablePhysicsRendererButton.setText("Physics Bounds: Disabled");
						}
					}
					// Turning lighting off stops the ray handler drawing its light map, and
					// renderGameplay also skips updateAndRender while lightingEnabled is false.
					if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
						if (toggleLightingButton.isPressed()) {
							toggleLightingButton.getClickListener().cancel();
							try { Thread.sleep(300);
							} catch (InterruptedException e) { e.printStackTrace(); }
							if (lightingEnabled) {
								rayHandler.setLightMapRendering(false);
								toggleLightingButton.setText("Lighting: Disabled");
								lightingEnabled=false;
							} else {
								rayHandler.setLightMapRendering(true);
								toggleLightingButton.setText("Lighting: Enabled");
								lightingEnabled=true;
							}
						}
					} else if (toggleLightingButton.getClickListener().isPressed()) {
						toggleLightingButton.getClickListener().cancel();
						if (lightingEnabled) {
							rayHandler.setLightMapRendering(false);
							toggleLightingButton.setText("Lighting: Disabled");
							lightingEnabled=false;
						} else {
							rayHandler.setLightMapRendering(true);
							toggleLightingButton.setText("Lighting: Enabled");
							lightingEnabled=true;
						}
					}
					// Flips fpsVisible; renderGameplay then shows or hides the player's info field
					// every frame.
					if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
						if (enableFpsButton.isPressed()) {
							enableFpsButton.getClickListener().cancel();
							try { Thread.sleep(300);
							} catch (InterruptedException e) { e.printStackTrace(); }
							if (!fpsVisible) {
								fpsVisible = true;
								enableFpsButton.setText("FPS Visible");
							} else {
								fpsVisible = false;
								enableFpsButton.setText("FPS Hidden");
							}
						}
					} else if (enableFpsButton.getClickListener().isPressed()) {
						if (!fpsVisible) {
							fpsVisible = true;
							enableFpsButton.setText("FPS Visible");
						} else {
							fpsVisible = false;
							enableFpsButton.setText("FPS Hidden");
						}
						enableFpsButton.getClickListener().cancel();
					}
					// Cycles High to Low, Medium to High and Low to Medium. The save is rewritten
					// as its current first digit plus the new code, so "32" becomes "33" when
					// Medium turns to High, and setGraphicsQuality then rebuilds the lights.
					if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
						if (changeQualityButton.isPressed()) {
							changeQualityButton.getClickListener().cancel();
							try { Thread.sleep(300);
							} catch (InterruptedException e) { e.printStackTrace(); }
							if (currentQuality=="High") {
								currentQuality="Low";
								userFile.writeString(userFile.readString().substring(0,1) + "1",false);
								changeQualityButton.setText("Quality: Low");
								mainMenuQualityButton.setText("Quality: Low");
								setGraphicsQuality("Low");
							} else if (currentQuality=="Medium") {
								currentQuality="High";
								userFile.writeString(userFile.readString().substring(0,1) + "3",false);
								changeQualityButton.setText("Quality: High");
								mainMenuQualityButton.setText("Quality: High");
								setGraphicsQuality("High");
							} else if (currentQuality=="Low") {
								currentQuality="Medium";
								userFile.writeString(userFile.readString().substring(0,1) + "2",false);
								changeQualityButton.setText("Quality: Medium");
								mainMenuQualityButton.setText("Quality: Medium");
								setGraphicsQuality("Medium");
							}
						}
					} else if (changeQualityButton.getClickListener().isPressed()) {
						changeQualityButton.getClickListener().cancel();
						if (currentQuality=="High") {
							currentQuality="Low";
							userFile.writeString(userFile.readString().substring(0,1) + "1",false);
							changeQualityButton.setText("Quality: Low");
							mainMenuQualityButton.setText("Quality: Low");
							setGraphicsQuality("Low");
						} else if (currentQuality=="Medium") {
							currentQuality="High";
							userFile.writeString(userFile.readString().substring(0,1) + "3",false);
							changeQualityButton.setText("Quality: High");
							mainMenuQualityButton.setText("Quality: High");
							setGraphicsQuality("High");
						} else if (currentQuality=="Low") {
							currentQuality="Medium";
							userFile.writeString(userFile.readString().substring(0,1) + "2",false);
							changeQualityButton.setText("Quality: Medium");
							mainMenuQualityButton.setText("Quality: Medium");
							setGraphicsQuality("Medium");
						}
					}
				}
			}
		}
		else {	// GAME NOT RUNNING
			renderMenu();
		}
	}

	/**
	 * Draws the menu backdrop, then runs the stage named by currentMenuScreen. The screen checks
	 * run one after another, so a screen chosen during this frame is handled in the same frame if
	 * its check comes later. For example, pressing Chapter Select also draws levelSelectStage once
	 * before the frame ends.
	 */
	public void renderMenu() {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// Resets the camera that gameplay may have moved or zoomed, so the backdrop fills the 720
		// by 512 view.
		camera.position.set(360, 256, 1);
		camera.zoom = 1f;
		camera.update();
		menuBatch.begin();
			menuBatch.draw(backdropManager.menuBG,
					camera.position.x - (camera.viewportWidth / 2),
					camera.position.y - (camera.viewportHeight / 2), 720, 512);
		menuBatch.end();
		if (currentMenuScreen == "main") {
			Gdx.input.setInputProcessor(menuStage);
			menuStage.act();
			menuStage.draw();
			if (levelSelectButton.isPressed()) {
				levelSelectButton.getClickListener().cancel();
				currentMenuScreen = "levelSelect";
			}
			if (mainMenuSettingsButton.isPressed()) {
				mainMenuSettingsButton.getClickListener().cancel();
				currentMenuScreen = "mainMenuSettings";
			}
			if (exitToWindowsButton.isPressed()) {
				exitToWindowsButton.getClickListener().cancel();
				Gdx.app.exit();
			}
		}
		if (currentMenuScreen == "levelSelect") {
			Gdx.input.setInputProcessor(levelSelectStage);
			levelSelectStage.act();
			levelSelectStage.draw();
			if (returnToMainButton3.isPressed()) {
				returnToMainButton3.getClickListener().cancel();
				currentMenuScreen="main";
			}
			// Each chapter button shows the loading backdrop, clears its press, then runs
			// initialize, loadLevel and the currentLevel assignment in that order. currentLevel is
			// still 0 during loadLevel. setGraphicsQuality runs last and needs currentLevel set,
			// because after it removes every light it reloads that chapter's hidden lights.
			if (levelButton0.isPressed()) {
				Gdx.gl.glClearColor(0, 0, 0, 1);	// R,G,B,alpha
				Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
				menuBatch.begin();
				menuBatch.draw(backdropManager.layer1,
						camera.position.x - (camera.viewportWidth / 2),
						camera.position.y - (camera.viewportHeight / 2), 720, 512);
				menuBatch.end();
				levelButton0.getClickListener().cancel();
				initialize();
				loadLevel(1);
				currentLevel = 1;
				setGraphicsQuality(currentQuality);
			}
			if (levelButton1.isPressed()) {
				Gdx.gl.glClearColor(0, 0, 0, 1);	// R,G,B,alpha
				Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
				menuBatch.begin();
				menuBatch.draw(backdropManager.layer1,
						camera.position.x - (camera.viewportWidth / 2),
						camera.position.y - (camera.viewportHeight / 2), 720, 512);
				menuBatch.end();
				levelButton1.getClickListener().cancel();
				initialize();
				loadLevel(2);
				currentLevel=2;
				setGraphicsQuality(currentQuality);
			}
			if (levelButton2.isPressed()) {
				Gdx.gl.glClearColor(0, 0, 0, 1);	// R,G,B,alpha
				Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
				menuBatch.begin();
				menuBatch.draw(backdropManager.layer1,
						camera.position.x - (camera.viewportWidth / 2),
						camera.position.y - (camera.viewportHeight / 2), 720, 512);
				menuBatch.end();
				levelButton2.getClickListener().cancel();
				initialize();
				loadLevel(3);
				currentLevel = 3;
				setGraphicsQuality(currentQuality);
			}
		}
		// Shown after a chapter 3 ending; its one button returns to the main screen.
		if (currentMenuScreen == "postGame") {
			Gdx.input.setInputProcessor(postGameStage);
			postGameStage.act();
			postGameStage.draw();
			if (returnToMainButton.isPressed()) {
				returnToMainButton.getClickListener().cancel();
				currentMenuScreen="main";
			}
		}
		// Changes here only update currentQuality and the save. The new quality takes effect when
		// a chapter start calls setGraphicsQuality.
		if (currentMenuScreen == "mainMenuSettings") {
			Gdx.input.setInputProcessor(mainMenuSettings);
			mainMenuSettings.act();
			mainMenuSettings.draw();
			if (returnToMainButton2.isPressed()) {
				returnToMainButton2.getClickListener().cancel();
				currentMenuScreen = "main";
			}
			if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
				if (mainMenuQualityButton.isPressed()) {
					mainMenuQualityButton.getClickListener().cancel();
					try { Thread.sleep(300);
					} catch (InterruptedException e) { e.printStackTrace(); }
					if (currentQuality == "High") {
						mainMenuQualityButton.setText("Quality: Low");
						currentQuality = "Low";
						userFile.writeString(userFile.readString().substring(0,1) + "1",false);
					} else if (currentQuality == "Medium") {
						mainMenuQualityButton.setText("Quality: High");
						currentQuality = "High";
						userFile.writeString(userFile.readString().substring(0,1) + "3",false);
					} else if (currentQuality == "Low") {
						mainMenuQualityButton.setText("Quality: Medium");
						currentQuality = "Medium";
						userFile.writeString(userFile.readString().substring(0,1) + "2",false);
					}
				}
				if (mainMenuFullscreenButton.isPressed()) {
					mainMenuFullscreenButton.getClickListener().cancel();
					try { Thread.sleep(500);
					} catch (InterruptedException e) { e.printStackTrace(); }
					// Leaving fullscreen picks 80% of the display size, dividing by 10 first: a
					// 1920 by 1080 display gives a 1536 by 864 window.
					if (Gdx.graphics.isFullscreen())
						Gdx.graphics.setWindowedMode(Gdx.graphics.getDisplayMode().width / 10 * 8,Gdx.graphics.getDisplayMode().height / 10 * 8);
					else
						Gdx.graphics.setFullscreenMode(Gdx.graphics.getDisplayMode());
				}
			} else {
				// Other platforms read the click listener's pressed state and skip the sleep,
				// cycling the same High, Low, Medium order.
				if (mainMenuQualityButton.getClickListener().isPressed()) {
					mainMenuQualityButton.getClickListener().cancel();
					if (currentQuality == "High") {
						currentQuality = "Low";
						mainMenuQualityButton.setText("Quality: Low");
						// Rereads the file, so progress saved since the start is kept.
						userFile.writeString(userFile.readString().substring(0, 1) + "1", false);
					} else if (currentQuality == "Medium") {
						currentQuality = "High";
						mainMenuQualityButton.setText("Quality: High");
						userFile.writeString(userFile.readString().substring(0, 1) + "3", false);
					} else if (currentQuality == "Low") {
						currentQuality = "Medium";
						mainMenuQualityButton.setText("Quality: Medium");
						userFile.writeString(userFile.readString().substring(0, 1) + "2", false);
					}
				}
			}
		}
	}

	/**
	 * Advances one fixed 0.01 s physics tick. Player, items and swinging lights step first, then
	 * the world is stepped unless a restart is pending, which holds bodies still while the death
	 * sequence plays. Desktop input and the chapter rules follow.
	 */
	public void stepPhysics() {
		player.step();
		int i;
		for (i=0; i<itemsNumber; i++) {
			Items[i].step();
		}
		for (i=0; i<swingingLights.length; i++) {
			swingingLights[i].step();
		}
		if (!player.calledForRestart) {	// IF NO RESTART PENDING
			// The step is a fixed 0.01 s per call, so the simulated time follows the call count:
			// at 60 frames a second the world advances 0.6 s per real second.
			world.step(1/100f, 8, 3);	// TIME STEP, VELOCITY ITERATIONS, POSITION ITERATIONS
		}
		if (Gdx.app.getType() == Application.ApplicationType.Desktop && !player.isCutscene) {	// IF DESKTOP APP & NOT DURING A CUTSCENE
			desktopListener.step();
		}
		// Chapter rules run after world.step, so their position triggers and contact flags see
		// this step's results.
		levelSpecificSteps(currentLevel);
	}

	/**
	 * Draws one gameplay frame back to front: backdrop, parallax layer 0, fish, layers 1 and 2,
	 * map animations, cocoons and ticklers, layers 3 to 11, items behind the player, the player,
	 * chapter actors, spikes, items in front, and layers 12 and 13. Then come the player lights,
	 * particles, cutscene logic, the light map, the water overlay, the death sequence, the HUD and
	 * the end fade. It also moves the camera and advances several counters.
	 */
	public void renderGameplay(){
		//Quickly clear the screen.
				Gdx.gl.glClearColor( 0, 0, 0, 1 );
				Gdx.gl.glClear( GL20.GL_COLOR_BUFFER_BIT );
				
					// Advances the player's animation state before any of its frames are drawn
					// below.
					player.graphicsStep();	
					
			
					
					//Setup to draw backdrop layers:
						if(currentQuality != "Low"){
							backdropManager.step();
							spriteBatch.begin();
					
							// The backdrop width is world width divided by 1/zoom, which is 720 *
							// cameraZoom: at zoom 0.04 that is 28.8 by 20.48 units. counter shifts
							// it left by counter/1000 of a width, and a second copy one width to
							// the right fills the gap that leaves.
							spriteBatch.draw(backdropManager.layer1,  camera.position.x - (vp.getWorldWidth() / ( 1 / player.cameraZoom)) / 2 - backdropManager.counter * ((vp.getWorldWidth() / ( 1 / player.cameraZoom)) / 1000),
								camera.position.y - (vp.getWorldHeight() / ( 1 / player.cameraZoom)) / 2, (vp.getWorldWidth() / ( 1 / player.cameraZoom)),(vp.getWorldHeight() / ( 1 / player.cameraZoom)));
							
							spriteBatch.draw(backdropManager.layer1,  camera.position.x - (vp.getWorldWidth() / ( 1 / player.cameraZoom)) / 2 - backdropManager.counter * ((vp.getWorldWidth() / ( 1 / player.cameraZoom)) / 1000) + (vp.getWorldWidth()/( 1 / player.cameraZoom)),
										camera.position.y - (vp.getWorldHeight()/( 1 / player.cameraZoom)) / 2,(vp.getWorldWidth()/( 1 / player.cameraZoom)),(vp.getWorldHeight() /  ( 1 / player.cameraZoom )));
							spriteBatch.end();
						}
						spriteBatch.setProjectionMatrix(vp.getCamera().combined);
					
							
						// At the starting zoom of 0.04 the parallax camera uses 0.054, so layer 0
						// shows a wider view than the main layers.
						parallaxCamera.zoom =  1.35f * player.cameraZoom;
						
						parallaxCamera.update();

						// Layer 0 is drawn through the parallax camera, and the renderer is
						// pointed back at the main camera for every later layer.
						tileRenderer.setView(parallaxCamera);
						tileRenderer.render(new int[] {0});
						tileRenderer.setView(camera);
						camera.update();

						
						// Chapter 1's tall figure is drawn 2.4 by 4.8 units at its own position
						// while visible.
						if(currentLevel == 1){
							if(tallMan.isVisible){
								spriteBatch.begin();
								spriteBatch.draw(tallMan.currentFrame,tallMan.position.x,tallMan.position.y,1.2f * 2,2.4f * 2);
								spriteBatch.end();
								
							}
						}
					
						
						
						spriteBatch.begin();
						int i;
						
						
						
						
						// Fish more than 30 units from the player on either axis are neither
						// stepped nor drawn. Frame size is the region's pixels divided by 20.
						for(i = 0; i < fish.length; i++){
							if(Math.abs(player.body.getPosition().x - fish[i].currentPosition.x) < 30  && Math.abs(player.body.getPosition().y - fish[i].currentPosition.y) < 30){
								fish[i].step();
								spriteBatch.draw(fish[i].currentFrame,fish[i].currentPosition.x,fish[i].currentPosition.y,(float)fish[i].currentFrame.getRegionWidth()/20,(float)fish[i].currentFrame.getRegionHeight()/20);
							}
						}
						
						spriteBatch.end();

						tileRenderer.render(new int[] {1,2});
						spriteBatch.begin();
						
						
						// Each animation's opacity is set as the batch colour before the
						// visibility test. The last one's opacity therefore stays on the batch
						// until it is reset to white after this pass.
						for(i = 0; i < mapAnimations.length; i++){
							spriteBatch.setColor(1f, 1f, 1f, mapAnimations[i].opacity);
							// stateTime advances only for visible animations within 25 units, so
							// distant animations pause where they were.
							if(mapAnimations[i].isVisible && Math.abs(player.body.getPosition().x - mapAnimations[i].position.x) < 25 && Math.abs(player.body.getPosition().y - mapAnimations[i].position.y) < 25){
								
								
								mapAnimations[i].stateTime += Gdx.graphics.getDeltaTime();
								
								if(mapAnimations[i].requiresStep){
									mapAnimations[i].step(player.body.getPosition());
								}
								
								//Run the default animation unless the alternate animation is enabled:
								if( !mapAnimations[i].altAnimationEnabled)
									mapAnimations[i].currentFrame = mapAnimations[i].animation.getKeyFrame(mapAnimations[i].stateTime);
								else
									mapAnimations[i].currentFrame = mapAnimations[i].altAnimation.getKeyFrame(mapAnimations[i].stateTime);
								
								// Size is region pixels / 10 times drawScale. Rotated animations
								// are drawn turned 90 degrees about their lower-left corner, with
								// drawScale passed as the scale.
								if( !mapAnimations[i].rotated)
									spriteBatch.draw(mapAnimations[i].currentFrame,mapAnimations[i].position.x + mapAnimations[i].drawOffset.x,mapAnimations[i].position.y + mapAnimations[i].drawOffset.y,((float)mapAnimations[i].currentFrame.getRegionWidth() / 10) * mapAnimations[i].drawScale,((float)mapAnimations[i].currentFrame.getRegionHeight() / 10) * mapAnimations[i].drawScale);
								else{
									spriteBatch.draw(mapAnimations[i].currentFrame,mapAnimations[i].position.x + mapAnimations[i].drawOffset.x,mapAnimations[i].position.y + mapAnimations[i].drawOffset.y,0,0,((float)mapAnimations[i].currentFrame.getRegionWidth() / 10) ,((float)mapAnimations[i].currentFrame.getRegionHeight() / 10) ,mapAnimations[i].drawScale,mapAnimations[i].drawScale,90);
								}
								
								
								
								
							}
						}
					
						spriteBatch.end();
						
						spriteBatch.setColor(Color.WHITE);
						spriteBatch.begin();
						
						// Cocoons are stepped here every frame with no distance cut-off, and drawn
						// only while visible; the ooze frame is drawn over them.
						for(i = 0; i < cocoons.length; i++){
							cocoons[i].step();
							if(cocoons[i].isVisible){
								spriteBatch.draw(cocoons[i].currentFrame,cocoons[i].position.x + cocoons[i].drawOffset.x,cocoons[i].position.y + cocoons[i].drawOffset.y,3.2f,3.2f);
								
								if(cocoons[i].isOozing){
									spriteBatch.draw(cocoons[i].oozeAnimation.getKeyFrame(cocoons[i].stateTime),cocoons[i].position.x + cocoons[i].drawOffset.x,cocoons[i].position.y + cocoons[i].drawOffset.y,3.2f,3.2f);
								}
							}
						}
						// Visible ticklers are drawn 1.6 units left of their position at 3.2 *
						// drawScale, with their bubble trail when flagged.
						for(i = 0; i < ticklers.length; i++){
							if(ticklers[i].isVisible){
								
								spriteBatch.draw(ticklers[i].currentFrame,ticklers[i].position.x - 1.6f,ticklers[i].position.y,3.2f *ticklers[i].drawScale,3.2f * ticklers[i].drawScale);
							
								if(ticklers[i].bubblesShouldDraw)
								{
									
									ticklers[i].bubbleEffect.setPosition(ticklers[i].position.x + 0.5f, ticklers[i].position.y + 0.25f);
									ticklers[i].bubbleEffect.draw(spriteBatch, Gdx.graphics.getDeltaTime());
								}
							}
						}
						
						spriteBatch.end();
						

						
						//Render main layer: 
						tileRenderer.render(new int[] {3,4,5,6,7,8,9});
						spriteBatch.begin();
						
						if(currentLevel == 2){
						}
						
						spriteBatch.end();
						spriteBatch.begin();
						// The angle comes from the joint named "lightJoint" + (i + 1): atan2 of
						// anchor B minus anchor A, in degrees. With B straight below A that gives
						// -90, so the sprite is drawn at 0 degrees and the cone points down.
						for(i = 0; i < swingingLights.length; i++){
							if(Math.abs(player.body.getPosition().x - swingingLights[i].lightBody.getPosition().x) < 30  && Math.abs(player.body.getPosition().y - swingingLights[i].lightBody.getPosition().y) < 30){
								Vector2 p1 = objectParser.getJoints().get("lightJoint"+ Integer.toString(i+1)).getAnchorA();
								Vector2 p2 = objectParser.getJoints().get("lightJoint"+ Integer.toString(i+1)).getAnchorB();
				
								//Work out the light's angle from its joint anchors:
								double calculatedDegree =  Math.toDegrees(Math.atan2(p2.y - p1.y, p2.x - p1.x));
		
								spriteBatch.draw(swingingLights[i].currentTexture,swingingLights[i].socketBody.getPosition().x - 0.25f,swingingLights[i].socketBody.getPosition().y - 1f,0,1.2f,1.2f,1.2f,1f,1f,(float)calculatedDegree + 90);
						
								
								swingingLights[i].light.setDirection((float)calculatedDegree );
								
							}
						}
						spriteBatch.end();

						tileRenderer.render(new int[] {10,11});

						// Outlines are drawn after layers 10 and 11, so they sit over the main map
						// but under items and the player.
						if(physicsRendererOn)
							renderer.render(world, vp.getCamera().combined);

					
						
						spriteBatch.begin();
						//Render the interactive items drawn before the player:
						for(i = 0; i < itemsNumber; i++){
							// Items are drawn in four passes: interactive and non-interactive,
							// each before and after the player. This first pass covers interactive
							// items within 40 units that are not drawPostPlayer.
							if(Items[i].drawPostPlayer == false){
								if(Math.abs(player.body.getPosition().x - Items[i].body.getPosition().x) < 40  && Math.abs(player.body.getPosition().y - Items[i].body.getPosition().y) < 40){
									
									if(Items[i].isInteractive){ 
										
										// A null userData marks a body that has already been
										// taken out of the world. It is deactivated, not destroyed,
										// as every pass still reads the item's position. This lets
										// it run once per item, even though several passes check
										// the same delete flag.
										if(Items[i].flaggedForDelete == true && Items[i].body.getUserData() != null){
											Items[i].body.setActive(false);
											
											Items[i].body.setUserData(null);
											
										}
										
										if(Items[i].flaggedForDelete == false && Items[i].isVisible){
										
											// drawOffset is kept in pixels and divided by 10 here.
											// The size is the region size / 10, so a 32-pixel
											// texture is 3.2 units, rotated by item.rotation about
											// its lower-left corner.
											spriteBatch.draw(Items[i].currentTexture, Items[i].body.getPosition().x + (Items[i].drawOffset.x / 10), Items[i].body.getPosition().y + (Items[i].drawOffset.y / 10) , 0,0,(float)Items[i].currentTexture.getRegionWidth() / 10,(float)Items[i].currentTexture.getRegionHeight() / 10,1f,1f,Items[i].rotation);
										}
									}
								}
							}
						}
						spriteBatch.end();
						
						
						spriteBatch.setColor(Color.WHITE);
						spriteBatch.begin();
						for(i = 0; i < itemsNumber; i++){
							if(Items[i].drawPostPlayer == false){
								if(Math.abs(player.body.getPosition().x - Items[i].body.getPosition().x) < 40  && Math.abs(player.body.getPosition().y - Items[i].body.getPosition().y) < 40){
									
									// Non-interactive items also need a texture before drawing,
									// since some carry none.
									if(Items[i].isInteractive == false){ 

									
										
										if(Items[i].flaggedForDelete == true && Items[i].body.getUserData() != null){
											Items[i].body.setActive(false);
											
											Items[i].body.setUserData(null);
											
										}
										
										if(Items[i].flaggedForDelete == false && Items[i].isVisible && Items[i].currentTexture != null){
										
											spriteBatch.draw(Items[i].currentTexture, Items[i].body.getPosition().x + (Items[i].drawOffset.x / 10), Items[i].body.getPosition().y + (Items[i].drawOffset.y / 10) , 0,0,(float)Items[i].currentTexture.getRegionWidth() / 10,(float)Items[i].currentTexture.getRegionHeight() / 10,1f,1f,Items[i].rotation);
										}
									}
								}
								
								// Bubble trails are drawn for flagged items that are moving on
								// either axis within 30 units, offset 1.6 units up and right from
								// the body position.
								if(Math.abs(player.body.getPosition().x - Items[i].body.getPosition().x) < 30  && Math.abs(player.body.getPosition().y - Items[i].body.getPosition().y) < 30){
									if(Items[i].shouldRenderBubbles == true && Items[i].body != null && (Items[i].body.getLinearVelocity().y != 0 || Items[i].body.getLinearVelocity().x != 0)){
										Items[i].bubbleEffect.setPosition(Items[i].body.getPosition().x + 1.6f, Items[i].body.getPosition().y + 1.6f);
										Items[i].bubbleEffect.draw(spriteBatch, Gdx.graphics.getDeltaTime());
									}
								}
							}
						}
						spriteBatch.end();
						
						spriteBatch.begin();
						// successCounter, advanced by chapter 3's totem ending, fades the player
						// out over counts 1 to 99 with alpha 1 - count/100 (0.5 at 50). The player
						// is hidden from 100 to 1399 and drawn again from 1400.
						if(player.successCounter > 0){
							if(player.successCounter < 100){
								spriteBatch.setColor(1,1,1,1f-player.successCounter/100f);
								spriteBatch.draw(player.currentFrame,player.body.getPosition().x - 0.8f,player.body.getPosition().y,2.8f,2.8f);
								spriteBatch.setColor(Color.WHITE);
							}
							
							
							if(player.successCounter >= 1400){
								spriteBatch.draw(player.currentFrame,player.body.getPosition().x - 0.8f,player.body.getPosition().y,2.8f,2.8f);
							}
							
							spriteBatch.setColor(Color.WHITE);
						}
						else
							spriteBatch.draw(player.currentFrame,player.body.getPosition().x - 0.8f,player.body.getPosition().y,2.8f,2.8f);
						spriteBatch.end();
				
						//Render child and parent: 
						if(currentLevel == 1){
							
							// In chapter 1 the camera is held at x 16.46 or more.
							if(camera.position.x < 16.46f){
								camera.position.set(16.46f,camera.position.y,camera.position.z);
							}
							
							
							// The child is drawn only until it is eaten; the parent is drawn every
							// frame.
							if(child.isEaten == false){
								spriteBatch.begin();
								spriteBatch.draw(child.currentFrame,child.body.getPosition().x - 0.25f,child.body.getPosition().y,2.6f,2.6f);
								spriteBatch.end();
							}
							
							spriteBatch.begin();
							spriteBatch.draw(parent.currentFrame,parent.body.getPosition().x - 2.5f,parent.body.getPosition().y,6.4f,6.4f);
							spriteBatch.end();
						}
						
						
						//Render the elevator, intact or broken, when currentLevel is 2:
						if(currentLevel == 2){
							spriteBatch.begin();
							// The elevator sprite is drawn at the body of the fixture named
							// "elevator", switching to the broken texture once it has fallen.
							if(!elevatorHasFallen)
								spriteBatch.draw(elevatorTexture,objectParser.getFixtures().get("elevator").getBody().getPosition().x,objectParser.getFixtures().get("elevator").getBody().getPosition().y,3f,4.4f);	
							else
								spriteBatch.draw(brokenElevatorTexture,objectParser.getFixtures().get("elevator").getBody().getPosition().x,objectParser.getFixtures().get("elevator").getBody().getPosition().y,3f,4.4f);
							spriteBatch.end();
						}

						
						
						spriteBatch.begin();
						//Update processes needed for rendering the game camera and its movement:
						if(player.cameraFollowing){
							if(player.isCutscene == false){
								Vector2 cameraFirstPos = new Vector2(0,0);
								cameraFirstPos.set(camera.position.x,camera.position.y);
								Vector2 playerFirstPos = new Vector2(0,0);
								if(player.runningRight)
									playerFirstPos.set(player.body.getPosition().x + 0 + 2,player.body.getPosition().y + 0);
								else 
									playerFirstPos.set(player.body.getPosition().x + 0 - 2,player.body.getPosition().y + 0);


								
								
								// A subtle shake jitters the target by up to limiter/80 on both
								// axes while the limiter counts toward 100; starting from 80, the
								// jitter is up to 1.0 and grows. At 100 it stops and the limiter
								// is parked at 95. Chapter 2's moving elevator treats a limiter
								// above 90 as free to start a new shake.
								if(player.subtleCameraShaking == true){
									player.subtleCameraShakingLimiter++;
									
									
									
									if(player.subtleCameraShakingLimiter < 100){
										

										

										if(rand.nextBoolean()){
											playerFirstPos.x += rand.nextFloat() / 1f * player.subtleCameraShakingLimiter / 80f;
											playerFirstPos.y += rand.nextFloat() / 1f * player.subtleCameraShakingLimiter / 80f;
										}
										else{
											playerFirstPos.x -= rand.nextFloat() / 1f * player.subtleCameraShakingLimiter / 80f;	
											playerFirstPos.y -= rand.nextFloat() / 1f * player.subtleCameraShakingLimiter / 80f;
										}
									}else {
										player.subtleCameraShaking = false;
										player.subtleCameraShakingLimiter = 95;
									}
									
								}
								
								
								// Decays the landing offset by 1% per frame before it is added to
								// the target.
								cameraPostProcessMovement.lerp(new Vector2(0,0), 0.01f);
								playerFirstPos.add(cameraPostProcessMovement);
								cameraFirstPos.lerp(playerFirstPos, 0.035f);
								
								camera.position.set(cameraFirstPos.x,cameraFirstPos.y,camera.position.z);
								parallaxCamera.position.set(cameraFirstPos.x,cameraFirstPos.y,camera.position.z);	
							}
						}	
							
							parallaxCamera.update();
							

							
							// A strong shake moves the camera itself by up to 1/3 unit per frame
							// until the limiter reaches 100. Callers set the start value (70, 40,
							// 0 or a value from the crash formula) and so set how many frames it
							// lasts.
							if(player.cameraShaking == true){
								player.cameraShakingLimiter++;
								if(player.cameraShakingLimiter < 100){
									
									if(rand.nextBoolean()){
										camera.position.x += rand.nextFloat()/3f;
										camera.position.y += rand.nextFloat()/3f;
									}else{
										camera.position.x -= rand.nextFloat()/3f;
										camera.position.y -= rand.nextFloat()/3f;
									}
								} else{
									player.cameraShaking = false;
									player.cameraShakingLimiter = 95;
								}
							}
							
							//Step and draw the darkness spikes near the player:
							for(i = 0; i < darknessSpikes.length; i++){
								if(Math.abs(player.body.getPosition().x - darknessSpikes[i].position.x) < 25  && Math.abs(player.body.getPosition().y - darknessSpikes[i].position.y) < 25){
									
									if(darknessSpikes[i].differenceX < 5){
										

										
										darknessSpikes[i].stateTime += Gdx.graphics.getDeltaTime();
									}else{
										
										darknessSpikes[i].stateTime += Gdx.graphics.getDeltaTime();
									}
								
									darknessSpikes[i].step(player.body.getPosition(), player.body.getLinearVelocity().y);
							
									spriteBatch.draw(darknessSpikes[i].currentFrame,darknessSpikes[i].position.x,darknessSpikes[i].position.y,3.2f * darknessSpikes[i].drawScale,3.2f * darknessSpikes[i].drawScale);
								}
						}
						spriteBatch.end();
						
						spriteBatch.begin();
						// Items flagged drawPostPlayer are drawn after the player, using a smaller
						// 30-unit window than the earlier passes.
						for(i = 0; i < itemsNumber; i++){
							if(Items[i].drawPostPlayer){ 
								if(Math.abs(player.body.getPosition().x - Items[i].body.getPosition().x) < 30  && Math.abs(player.body.getPosition().y - Items[i].body.getPosition().y) < 30){
									
									if(Items[i].isInteractive){ 
										
										if(Items[i].flaggedForDelete == true && Items[i].body.getUserData() != null){
											Items[i].body.setActive(false);
											
											Items[i].body.setUserData( null);
											
										}
										
										if(Items[i].flaggedForDelete == false && Items[i].isVisible){
										
											spriteBatch.draw(Items[i].currentTexture, Items[i].body.getPosition().x + (Items[i].drawOffset.x / 10), Items[i].body.getPosition().y + (Items[i].drawOffset.y / 10) , 0,0,(float)Items[i].currentTexture.getRegionWidth() / 10,(float)Items[i].currentTexture.getRegionHeight() / 10,1f,1f,Items[i].rotation);
										}
									}
								}
							}
						}
						spriteBatch.end();
						
						spriteBatch.setColor(Color.WHITE);
						spriteBatch.begin();
						for(i = 0; i < itemsNumber; i++){
							if(Items[i].drawPostPlayer){
								if(Math.abs(player.body.getPosition().x - Items[i].body.getPosition().x) < 30  && Math.abs(player.body.getPosition().y - Items[i].body.getPosition().y) < 30){
									
									if(Items[i].isInteractive == false){ 

									
										
										if(Items[i].flaggedForDelete == true && Items[i].body.getUserData() != null){
											Items[i].body.setActive(false);
											
											Items[i].body.setUserData( null);
											
										}
										
										if(Items[i].flaggedForDelete == false && Items[i].isVisible && Items[i].currentTexture != null){
										
											spriteBatch.draw(Items[i].currentTexture, Items[i].body.getPosition().x + (Items[i].drawOffset.x / 10), Items[i].body.getPosition().y + (Items[i].drawOffset.y / 10) , 0,0,(float)Items[i].currentTexture.getRegionWidth() / 10,(float)Items[i].currentTexture.getRegionHeight() / 10,1f,1f,Items[i].rotation);
										}
									}
								}
								
								if(Math.abs(player.body.getPosition().x - Items[i].body.getPosition().x) < 30  && Math.abs(player.body.getPosition().y - Items[i].body.getPosition().y) < 30){
									if(Items[i].shouldRenderBubbles == true && Items[i].body != null && (Items[i].body.getLinearVelocity().y != 0 || Items[i].body.getLinearVelocity().x != 0)){
										Items[i].bubbleEffect.setPosition(Items[i].body.getPosition().x + 1.6f, Items[i].body.getPosition().y + 1.6f);
										Items[i].bubbleEffect.draw(spriteBatch, Gdx.graphics.getDeltaTime());
									}
								}
							}
						}
						spriteBatch.end();
						
						
						// The zoom and this frame's camera position are applied here. Layers 12
						// and 13 and the lights use them, while layers drawn earlier used the
						// camera from the previous update.
						camera.zoom = player.cameraZoom;
						camera.update();
						
						tileRenderer.render(new int[] {12});

						// At zoom 0.04 the front layer 13 uses 0.03, a narrower view than the main
						// layers.
						parallaxCamera.zoom =  .75f * player.cameraZoom;
						parallaxCamera.update();
						
						tileRenderer.setView(parallaxCamera);
						tileRenderer.render(new int[] {13});
						tileRenderer.setView(camera);
						camera.update();


						// With the light on, lightFlickerLimiter counts up to 25 after each reset.
						// On those frames the distances are set to 35 and 5, but cut to 0 at
						// counts 6, 7, 12, 13 and 22, a fixed flicker pattern. From 25 on, the
						// vision light eases halfway to 35 each frame (5, 20, 27.5 ...).
						if(player.lightIsOn){
							
							playerAmbientLight.setConeDegree(140);
							
							
							if(player.lightFlickerLimiter < 25 ){
								player.lightFlickerLimiter++;
	
								
								playerVision.setDistance(35);
								playerAmbientLight.setDistance(5);
								
								
								for(i = 0; i < swingingLights.length; i++){
									swingingLights[i].light.setDistance(11);
								}
								

								
								// While the count is still negative after the increment, each
								// frame has a 1 in 4 chance of a full blackout.
								if(player.lightFlickerLimiter < 0 && rand.nextInt(4) == 3){
									playerVision.setDistance(0);
									playerAmbientLight.setDistance(0);
									
									for(i = 0; i < swingingLights.length; i++){
										swingingLights[i].light.setDistance(0);
									}
									
								}
								
								if(player.lightFlickerLimiter == 6){
									playerVision.setDistance(0);
									playerAmbientLight.setDistance(0);
									
									for(i = 0; i < swingingLights.length; i++){
										swingingLights[i].light.setDistance(0);
									}
									
								}
	
	
								
								if(player.lightFlickerLimiter == 7){
									playerVision.setDistance(0);
									playerAmbientLight.setDistance(0);
									
									for(i = 0; i < swingingLights.length; i++){
										swingingLights[i].light.setDistance(0);
									}
									
								}
								
								if(player.lightFlickerLimiter == 12){
									playerVision.setDistance(0);
									playerAmbientLight.setDistance(0);
									
									for(i = 0; i < swingingLights.length; i++){
										swingingLights[i].light.setDistance(0);
									}
									
								}
								
								if(player.lightFlickerLimiter == 13){
									playerVision.setDistance(0);
									playerAmbientLight.setDistance(0);
									
									for(i = 0; i < swingingLights.length; i++){
										swingingLights[i].light.setDistance(0);
									}
									
								}
								
								if(player.lightFlickerLimiter == 22){
									playerVision.setDistance(0);
									playerAmbientLight.setDistance(0);
									
									for(i = 0; i < swingingLights.length; i++){
										swingingLights[i].light.setDistance(0);
									}
									
								}
								
	
							}
							else{
								
								playerVision.setDistance(MathUtils.lerp(playerVision.getDistance(), 35, 0.5f));
								playerAmbientLight.setDistance(5);
		
								
								for(i = 0; i < swingingLights.length; i++){
									swingingLights[i].light.setDistance(11);
								}
								
							}
							
							// The lights sit 2 units above the body when standing and 1.2 when
							// crawling or knocked back.
							if(player.isCrawling == false && player.isKnockedBack == false){
								playerVision.setPosition(player.body.getPosition().x + 0.5f,player.body.getPosition().y + 2f);	
								playerAmbientLight.setPosition(player.body.getPosition().x + 0.5f,player.body.getPosition().y + 2f);
							}else{
								playerVision.setPosition(player.body.getPosition().x + 0.5f,player.body.getPosition().y + 1.2f);	
								playerAmbientLight.setPosition(player.body.getPosition().x + 0.5f,player.body.getPosition().y + 1.2f);
							}
							
							// The ambient light points the mirror way: a vision angle of 30 gives
							// 150.
							playerVision.setDirection(player.VisionDegree);
							playerAmbientLight.setDirection(180f - player.VisionDegree);
							
	
							// For the first frames after a turn, both lights are cut to 5.
							if(player.justTurnedLimiter < 8){
								playerVision.setDistance(5);
								playerAmbientLight.setDistance(5);
							}

						}
						else{	
							
							// With the light off, the ambient cone is widened to 180 and eased to
							// distance 2 in steps of 0.1. From 5 that takes 30 frames, snapping to
							// exactly 2 once within 0.1.
							playerAmbientLight.setConeDegree(180);
							
							// Resetting the count makes the next switch-on replay the flicker
							// pattern from the start.
							player.lightFlickerLimiter = 0;
							
							playerVision.setDistance(0);
							
							
	
							//Ease the ambient light back to its resting distance:
							if( playerAmbientLight.getDistance() > 2){
								if( playerAmbientLight.getDistance() < 2.1f)
									playerAmbientLight.setDistance(2);
								else
									playerAmbientLight.setDistance( playerAmbientLight.getDistance() - 0.1f);
							}
							else if( playerAmbientLight.getDistance() < 2){
								playerAmbientLight.setDistance( playerAmbientLight.getDistance() + 0.1f);
							}
							
							if(player.isCrawling == false)
								playerAmbientLight.setPosition(player.body.getPosition().x + 0.5f,player.body.getPosition().y + 2f);
							else
								playerAmbientLight.setPosition(player.body.getPosition().x + 0.5f,player.body.getPosition().y + 1.2f);
						}
						
						spriteBatch.begin();

						
						// Medium and High draw the first dust emitter; High adds the second and
						// fourth. All are anchored 8.5 units left of and 12.5 above the player.
						if(currentQuality == "Medium" || currentQuality == "High"){
							dustEffect.setPosition((player.body.getPosition().x - 8.5f), player.body.getPosition().y + 12.5f);
							dustEffect.draw(spriteBatch, Gdx.graphics.getDeltaTime());
						}
						if(currentQuality == "High"){
							dustEffect2.setPosition((player.body.getPosition().x - 8.5f), player.body.getPosition().y + 12.5f);
							dustEffect2.draw(spriteBatch, Gdx.graphics.getDeltaTime());
							
							dustEffect4.setPosition((player.body.getPosition().x - 8.5f), player.body.getPosition().y + 12.5f);
							dustEffect4.draw(spriteBatch, Gdx.graphics.getDeltaTime());
						}
						
						if(currentQuality != "Low"){
							// Running starts two bubble emitters. When running stops,
							// allowCompletion lets their particles finish instead of cutting them
							// off.
							if(player.isRunning == false){
									bubbleEffect.allowCompletion();
									bubbleEffect3.allowCompletion();
								
								}else{
									
									bubbleEffect.start();
									bubbleEffect3.start();
								}
							
							if(player.runningRight){
								
								if(player.isCrawling == false){
									bubbleEffect3.setPosition((player.body.getPosition().x) + 0.5f, player.body.getPosition().y + 0.25f);								
									bubbleEffect3.draw(spriteBatch, Gdx.graphics.getDeltaTime());															
								}else{
									bubbleEffect2.setPosition((player.body.getPosition().x) + 0.5f, player.body.getPosition().y + 0.50f);
									bubbleEffect2.draw(spriteBatch, Gdx.graphics.getDeltaTime());
								}
							}else{
								if(player.isCrawling == false){
									bubbleEffect3.setPosition((player.body.getPosition().x) + 0.5f, player.body.getPosition().y + 0.25f);								
									bubbleEffect3.draw(spriteBatch, Gdx.graphics.getDeltaTime());															
								}else{
									bubbleEffect2.setPosition((player.body.getPosition().x) + 0.5f, player.body.getPosition().y + 0.50f);
									bubbleEffect2.draw(spriteBatch, Gdx.graphics.getDeltaTime());
								}
							}
							
							
		
							// Moving only vertically starts the head-height bubble effect, which
							// keeps drawing until it completes.
							if(player.body.getLinearVelocity().y != 0 && player.body.getLinearVelocity().x == 0){
								bubbleEffect5.start();
								bubbleEffect5.setPosition(player.body.getPosition().x + 0.35f, player.body.getPosition().y + 1.25f);
								bubbleEffect5.draw(spriteBatch, Gdx.graphics.getDeltaTime());
								
							}
								if(bubbleEffect5.isComplete() == false){
									bubbleEffect5.draw(spriteBatch, Gdx.graphics.getDeltaTime());
								}
							
							
							// Standing fully still draws a steady stream of bubbles 1.75 units
							// above the body.
							if(player.body.getLinearVelocity().x == 0 && player.body.getLinearVelocity().y == 0){
								
							bubbleEffect2.setPosition(player.body.getPosition().x, player.body.getPosition().y + 1.75f);
							
							
							bubbleEffect2.draw(spriteBatch, Gdx.graphics.getDeltaTime());
							}
							
						}
						spriteBatch.end();

						if(darknessHasBeenLifted){
							if(currentLevel == 1){
								
								// Once the orb's alternate animation reaches frame 8 or 9, the
								// three orb doors at animations 22 to 24 disappear.
								if(mapAnimations[13].currentFrame == mapAnimations[13].altAnimationFrames[8] || mapAnimations[13].currentFrame == mapAnimations[13].altAnimationFrames[9]){
									mapAnimations[22].isVisible = false;
									mapAnimations[23].isVisible = false;
									mapAnimations[24].isVisible = false;
								}
								
								// During counts 151 to 289 the camera moves 1.5% of the way to
								// (127.14, 45.54) each frame, and the player is turned to face
								// right while in the cutscene.
								if(darknessLiftedLimiter > 150 && darknessLiftedLimiter < 290){
									camera.position.lerp(new Vector3(127.14f, 45.54f, camera.position.z), 0.015f);
									
									if(player.isCutscene){
										player.runningRight = true;
									}
								}
								
								
								
								if(darknessLiftedLimiter < 299){
								}
								
								
								if(darknessLiftedLimiter == 1){
									mapAnimations[13].altAnimationEnabled = true;
									mapAnimations[13].stateTime = 0;
								}
								
								if(darknessLiftedLimiter == 299){
									player.isReading = false;
								}
								
								// At 300 the three blockades become sensors with the lightDodger
								// filter, so they stop blocking bodies and light. refilter makes
								// Box2D recheck contacts they already have.
								if(darknessLiftedLimiter == 300){
									mapAnimations[13].isVisible = false;
									
									objectParser.getFixtures().get("darknessBlockade1").setSensor(true);
									objectParser.getFixtures().get("darknessBlockade1").setFilterData(lightDodger);
									objectParser.getFixtures().get("darknessBlockade1").refilter();
									
									objectParser.getFixtures().get("darknessBlockade2").setSensor(true);
									objectParser.getFixtures().get("darknessBlockade2").setFilterData(lightDodger);
									objectParser.getFixtures().get("darknessBlockade2").refilter();
									
									objectParser.getFixtures().get("darknessBlockade3").setSensor(true);
									objectParser.getFixtures().get("darknessBlockade3").setFilterData(lightDodger);
									objectParser.getFixtures().get("darknessBlockade3").refilter();
									
									
									player.isCutscene = false;
								}else{
									player.isCutscene = true;
									darknessLiftedLimiter++;
								}
								
								
							}
							
							if(currentLevel == 2){
								
								
							}
							
							if(currentLevel == 3){
								
								
							}

						}
						
						// The batch alpha follows exclamationMarkOpacity, which rises or falls
						// 0.05 per frame, so the mark takes 20 frames to fade fully in.
						spriteBatch.setColor(1,1,1,player.exclamationMarkOpacity);
						spriteBatch.begin();
						//Render current interaction bubble above the player if near an item:
						player.nextToItem = false;
						// The player counts as next to an item when an interactive item is within
						// 3 units on both axes of a point 0.3 right of and above the body.
						// attemptToInteract uses the same test.
						for(i = 0; i < itemsNumber; i++){
							if( player.nextToItem == false){
								float diffX = Math.abs(player.body.getPosition().x + 0.3f - Items[i].body.getPosition().x);
								if(Math.abs(player.body.getPosition().y + 0.3f - Items[i].body.getPosition().y) < 3 && diffX < 3){
									if(Items[i].isInteractive){
										player.nextToItem = true;
									}
								}
							}

						}
						
						
						if( player.nextToItem){
							if( player.exclamationMarkOpacity < 1)
									player.exclamationMarkOpacity += 0.05f;

						}else{
							// Subtracting 0.05 can step just below zero through float error; the
							// else branch pins it to 0 on the following frame.
							if( player.exclamationMarkOpacity > 0)
								player.exclamationMarkOpacity -= 0.05f;
							else
								player.exclamationMarkOpacity = 0;
								
						}
						
						if(player.isCrawling ==false)
							spriteBatch.draw(player.exclamationMark,player.body.getPosition().x - 0.25f,player.body.getPosition().y + 2.2f,1.6f,1.6f);
						else{
							if(player.runningRight == false)
								spriteBatch.draw(player.exclamationMark,player.body.getPosition().x - 0.45f,player.body.getPosition().y + 1.3f,1.6f,1.6f);
							else
								spriteBatch.draw(player.exclamationMark,player.body.getPosition().x  ,player.body.getPosition().y + 1.3f,1.6f,1.6f);
						}
						spriteBatch.end();
						spriteBatch.setColor(1,1,1,1f);

						
						// The light map is drawn after all world sprites, so it shades everything
						// drawn so far. The water overlay comes next and is drawn over the
						// lighting.
						if(lightingEnabled){
							rayHandler.setCombinedMatrix(vp.getCamera().combined);
							rayHandler.updateAndRender();
						}
						
						//Render the water shader:
						spriteBatch.begin();
						// The water overlay uses the same size formula as the backdrop, scrolled
						// by counter3.
						spriteBatch.draw(waterTexture,  camera.position.x - (vp.getWorldWidth() / ( 1 / player.cameraZoom)) / 2 - backdropManager.counter3 * ((vp.getWorldWidth() / ( 1 / player.cameraZoom)) / 1000),
								camera.position.y - (vp.getWorldHeight() / ( 1 / player.cameraZoom)) / 2, (vp.getWorldWidth() / ( 1 / player.cameraZoom)),(vp.getWorldHeight() / ( 1 / player.cameraZoom)));
						
						spriteBatch.draw(waterTexture,  camera.position.x - (vp.getWorldWidth() / ( 1 / player.cameraZoom)) / 2 - backdropManager.counter3 * ((vp.getWorldWidth() / ( 1 / player.cameraZoom)) / 1000) + (vp.getWorldWidth()/( 1 / player.cameraZoom)),
									camera.position.y - (vp.getWorldHeight()/( 1 / player.cameraZoom)) / 2,(vp.getWorldWidth()/( 1 / player.cameraZoom)),(vp.getWorldHeight() /  ( 1 / player.cameraZoom )));
						spriteBatch.end();
						
						
						// The death sequence runs 200 frames counted by deathCounter. Frame 1
						// plays the glass break, 25 restarts the flicker and 50 turns the light
						// off. The scene is redrawn over the normal frame, and above 90 it is
						// cleared to black. At 200 the player is moved to respawnPosition with the
						// light on and control back.
						if(player.calledForRestart){
							if(player.deathCounter < 200){ 
								
								player.isCutscene = true;
								
								Gdx.gl.glClearColor( 0, 0, 0, 100 - player.deathCounter );
								
								Gdx.gl.glClear( GL20.GL_COLOR_BUFFER_BIT );
								
								if(currentQuality == "High"){
									backdropManager.step();
									spriteBatch.begin();
							
									spriteBatch.draw(backdropManager.layer1,  camera.position.x - (vp.getWorldWidth() / ( 1 / player.cameraZoom)) / 2 - backdropManager.counter * ((vp.getWorldWidth() / ( 1 / player.cameraZoom)) / 1000),
										camera.position.y - (vp.getWorldHeight() / ( 1 / player.cameraZoom)) / 2, (vp.getWorldWidth() / ( 1 / player.cameraZoom)),(vp.getWorldHeight() / ( 1 / player.cameraZoom)));
									
									spriteBatch.draw(backdropManager.layer1,  camera.position.x - (vp.getWorldWidth() / ( 1 / player.cameraZoom)) / 2 - backdropManager.counter * ((vp.getWorldWidth() / ( 1 / player.cameraZoom)) / 1000) + (vp.getWorldWidth()/( 1 / player.cameraZoom)),
												camera.position.y - (vp.getWorldHeight()/( 1 / player.cameraZoom)) / 2,(vp.getWorldWidth()/( 1 / player.cameraZoom)),(vp.getWorldHeight() /  ( 1 / player.cameraZoom )));
									spriteBatch.end();
								}
								
								tileRenderer.render(new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11});
								
								
								//Clear the darkness spikes' contact with the player while dying:
								if(darknessSpikes != null){
									for(i = 0; i < darknessSpikes.length; i++){
										darknessSpikes[i].touchingPlayer = false;
									}
								}
								
								if( player.deathCounter == 1 && !player.glassBreak.isPlaying()){
									player.glassBreak.play();
								}
								
								if(player.deathCounter == 25 ){
									
									player.lightFlickerLimiter = 0;
									
								}
								if(player.deathCounter == 50){
									
									player.lightIsOn = false;
									
								}
								player.deathCounter++;
								
								
								spriteBatch.begin();
								for(i = 0; i < darknessSpikes.length; i++){
									if(Math.abs(player.body.getPosition().x - darknessSpikes[i].position.x) < 25  && Math.abs(player.body.getPosition().y - darknessSpikes[i].position.y) < 25){
										
										if(darknessSpikes[i].differenceX < 5){
											darknessSpikes[i].stateTime += Gdx.graphics.getDeltaTime();
										}else{
											darknessSpikes[i].stateTime += Gdx.graphics.getDeltaTime();
										}
									
										darknessSpikes[i].step(player.body.getPosition(), player.body.getLinearVelocity().y);
								
										spriteBatch.draw(darknessSpikes[i].currentFrame,darknessSpikes[i].position.x,darknessSpikes[i].position.y,3.2f * darknessSpikes[i].drawScale,3.2f * darknessSpikes[i].drawScale);
									}
								}
								
								spriteBatch.end();
								
								spriteBatch.begin();
								for(i = 0; i < itemsNumber; i++){
									if(Items[i].drawPostPlayer){ 
										if(Math.abs(player.body.getPosition().x - Items[i].body.getPosition().x) < 30  && Math.abs(player.body.getPosition().y - Items[i].body.getPosition().y) < 30){
											
											if(Items[i].isInteractive){ 
												
												if(Items[i].flaggedForDelete == true && Items[i].body.getUserData() != null){
													Items[i].body.setActive(false);
													
													Items[i].body.setUserData( null);
													
												}
												
												if(Items[i].flaggedForDelete == false && Items[i].isVisible){
												
													spriteBatch.draw(Items[i].currentTexture, Items[i].body.getPosition().x + (Items[i].drawOffset.x / 10), Items[i].body.getPosition().y + (Items[i].drawOffset.y / 10) , 0,0,(float)Items[i].currentTexture.getRegionWidth() / 10,(float)Items[i].currentTexture.getRegionHeight() / 10,1f,1f,Items[i].rotation);
												}
											}
										}
									}
								}
								spriteBatch.end();
								
								spriteBatch.setColor(Color.WHITE);
								spriteBatch.begin();
								for(i = 0; i < itemsNumber; i++){
									if(Items[i].drawPostPlayer){
										if(Math.abs(player.body.getPosition().x - Items[i].body.getPosition().x) < 30  && Math.abs(player.body.getPosition().y - Items[i].body.getPosition().y) < 30){
											
											if(Items[i].isInteractive == false){ 

											
												
												if(Items[i].flaggedForDelete == true && Items[i].body.getUserData() != null){
													Items[i].body.setActive(false);
													
													Items[i].body.setUserData( null);
													
												}
												
												if(Items[i].flaggedForDelete == false && Items[i].isVisible && Items[i].currentTexture != null){
												
													spriteBatch.draw(Items[i].currentTexture, Items[i].body.getPosition().x + (Items[i].drawOffset.x / 10), Items[i].body.getPosition().y + (Items[i].drawOffset.y / 10) , 0,0,(float)Items[i].currentTexture.getRegionWidth() / 10,(float)Items[i].currentTexture.getRegionHeight() / 10,1f,1f,Items[i].rotation);
												}
											}
										}
										
										if(Math.abs(player.body.getPosition().x - Items[i].body.getPosition().x) < 30  && Math.abs(player.body.getPosition().y - Items[i].body.getPosition().y) < 30){
											if(Items[i].shouldRenderBubbles == true && Items[i].body != null && (Items[i].body.getLinearVelocity().y != 0 || Items[i].body.getLinearVelocity().x != 0)){
												Items[i].bubbleEffect.setPosition(Items[i].body.getPosition().x + 1.6f, Items[i].body.getPosition().y + 1.6f);
												Items[i].bubbleEffect.draw(spriteBatch, Gdx.graphics.getDeltaTime());
											}
										}
									}
								}
								spriteBatch.end();
								
								spriteBatch.begin();
								// The death frames are flipped to match the facing direction.
								// Because flip changes the shared region, the current state is
								// tested first so it is not toggled back on every frame.
								if(player.runningRight){
									if(player.deathAnimation.getKeyFrame(player.stateTime).isFlipX()){
										player.deathAnimation.getKeyFrame(player.stateTime).flip(true,false);
									}
									spriteBatch.draw(player.deathAnimation.getKeyFrame(player.stateTime),player.body.getPosition().x - 0.8f,player.body.getPosition().y,2.8f,2.8f);
								}else{
									if(!player.deathAnimation.getKeyFrame(player.stateTime).isFlipX()){
										player.deathAnimation.getKeyFrame(player.stateTime).flip(true,false);
									}
									spriteBatch.draw(player.deathAnimation.getKeyFrame(player.stateTime),player.body.getPosition().x - 0.8f,player.body.getPosition().y,2.8f,2.8f);
								}
								spriteBatch.end();
								
								tileRenderer.render(new int[] {12,13});
								rayHandler.updateAndRender();
									
								//Render the water shader:
								spriteBatch.begin();
								spriteBatch.draw(waterTexture,  camera.position.x - (vp.getWorldWidth() / ( 1 / player.cameraZoom)) / 2 - backdropManager.counter3 * ((vp.getWorldWidth() / ( 1 / player.cameraZoom)) / 1000),
										camera.position.y - (vp.getWorldHeight() / ( 1 / player.cameraZoom)) / 2, (vp.getWorldWidth() / ( 1 / player.cameraZoom)),(vp.getWorldHeight() / ( 1 / player.cameraZoom)));
								
								spriteBatch.draw(waterTexture,  camera.position.x - (vp.getWorldWidth() / ( 1 / player.cameraZoom)) / 2 - backdropManager.counter3 * ((vp.getWorldWidth() / ( 1 / player.cameraZoom)) / 1000) + (vp.getWorldWidth()/( 1 / player.cameraZoom)),
											camera.position.y - (vp.getWorldHeight()/( 1 / player.cameraZoom)) / 2,(vp.getWorldWidth()/( 1 / player.cameraZoom)),(vp.getWorldHeight() /  ( 1 / player.cameraZoom )));
								spriteBatch.end();
								
								
								
								//Fade to Black:
								if(player.deathCounter > 90){
									Gdx.gl.glClearColor( 0, 0, 0, 100 - player.deathCounter/2 );
									
									Gdx.gl.glClear( GL20.GL_COLOR_BUFFER_BIT );
								}
								
								
							}
							else {
								
								// Respawn puts the body at respawnPosition with zero velocity and
								// snaps the camera there, since the follow code would otherwise
								// ease it over.
								player.body.setTransform(player.respawnPosition.x, player.respawnPosition.y, 0);
								player.body.setLinearVelocity(0,0);
								
								camera.position.x = player.body.getPosition().x;
								camera.position.y = player.body.getPosition().y;
								
								player.lightIsOn = true;
								player.lightFlickerLimiter = 0;
								
								player.isCutscene = false;
								player.calledForRestart = false;
									
								Gdx.gl.glClearColor( 0, 0, 0, 0);
								Gdx.gl.glClear( GL20.GL_COLOR_BUFFER_BIT );
							}
						}else{
							
							// While no restart is pending the counter stays at 0, so the next
							// death starts from frame 0.
							player.deathCounter = 0;
							
							
						}
						
						
						//Update and render the information field.
						if(fpsVisible){
							// The FPS readout is written into the player's info field every frame
							// while visible.
							player.infoField.setVisible(true);
							player.infoField.setText(String.valueOf(Gdx.graphics.getFramesPerSecond()));
							

						}
						else
							player.infoField.setVisible(false);
						
						if(player.isReading){
							
							// Story images fade 0.01 per frame, so a full fade in or out takes 100
							// frames.
							if(player.storyImageField.getColor().a < 1)
								player.storyImageField.setColor(1,1,1,player.storyImageField.getColor().a + 0.01f);
							
						}
						else{
							
							if(player.storyImageField.getColor().a > 0)
								player.storyImageField.setColor(1,1,1,player.storyImageField.getColor().a - 0.01f);
							
						}
						
						
						//Run the command that renders the control overlay:
							player.controlStage.act(Gdx.graphics.getDeltaTime());
							// The control overlay is drawn after the lighting and water, so it is
							// not shaded.
							player.controlStage.draw();
							
						
						
							
				//Fade out once the player has succeeded and passes the end of the level:
							if(player.body.getPosition().x > 290){
								if(player.successCounter >= 1400){
									
									
									
									spriteBatch.setColor(1,1,1,1f - (300 - player.body.getPosition().x) / 10);
									System.out.println( 1 - (300 - player.body.getPosition().x) / 10);
									
									spriteBatch.begin();
									
									spriteBatch.draw(backdropManager.layer1,  camera.position.x - (vp.getWorldWidth() / ( 1 / player.cameraZoom)) / 2 - backdropManager.counter * ((vp.getWorldWidth() / ( 1 / player.cameraZoom)) / 1000),
											camera.position.y - (vp.getWorldHeight() / ( 1 / player.cameraZoom)) / 2, (vp.getWorldWidth() / ( 1 / player.cameraZoom)),(vp.getWorldHeight() / ( 1 / player.cameraZoom)));
									
									spriteBatch.draw(backdropManager.layer1,  camera.position.x - (vp.getWorldWidth() / ( 1 / player.cameraZoom)) / 2 - backdropManager.counter * ((vp.getWorldWidth() / ( 1 / player.cameraZoom)) / 1000) + (vp.getWorldWidth()/( 1 / player.cameraZoom)),
										camera.position.y - (vp.getWorldHeight()/( 1 / player.cameraZoom)) / 2,(vp.getWorldWidth()/( 1 / player.cameraZoom)),(vp.getWorldHeight() /  ( 1 / player.cameraZoom )));
									spriteBatch.end();
									
									spriteBatch.setColor(Color.WHITE);
									
									
									if( 1 - (300 - player.body.getPosition().x) / 10 > .99f){
										gameRunning = false;
										currentMenuScreen = "postGame";
										
									}
								}
							}
							
							// The hardware back key, caught in create, pauses the game.
							if(Gdx.input.isKeyPressed(Keys.BACK))
								isPaused = true;
							

								
				}
				
	/**
	 * Updates the shared viewport. menuStage uses the same viewport, and its centring update moves
	 * the camera to the world centre; in play the follow code then eases it back.
	 */
	@Override
	public void resize (int width, int height) {
		
			vp.update(width, height);
		
		
		menuStage.getViewport().update(width, height, true);
		
		if(player != null)
			{
			}
		
	

	}

  /**
   * Builds one chapter from scratch: sounds, a world with gravity -20, the Tiled map and its
   * bodies, the sprite batch, the ray handler and player lights, filters, player, items, chapter
   * actors and animations, ladder and ground filters, the contact listener, particles and layer
   * opacities. initialize must run first. A level number other than 1 to 3 leaves Items null after
   * initialize, so Items.length throws.
   */
  public void loadLevel(int levelToLoad){

  	// Rendering is paused for the whole load and switched back on at the end of this method.
  	Gdx.graphics.setContinuousRendering(false);
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// Shows the backdrop while loading, using the menu camera position reset by renderMenu.
		menuBatch.begin();
		menuBatch.draw(backdropManager.layer1, camera.position.x - camera.viewportWidth/2, camera.position.y - camera.viewportHeight/2, 720, 512);
		menuBatch.end();

		// A new parser per level, so fixture, body and joint names always refer to the current
		// map.
		objectParser = new Box2DMapObjectParser();

		// Shared clips are loaded stopped. Their volumes set the mix: crates at 0.6, creaks at
		// 0.35 (0.5 in chapter 2) and the rest at 1.
		crateCrash = Gdx.audio.newMusic(Gdx.files.internal("audio/crash.ogg"));
		crateCrash.setLooping(false);
		crateCrash.setVolume(0.6f);
		crateCrash.stop();

		shockedSound = Gdx.audio.newMusic(Gdx.files.internal("audio/shocked.ogg"));
		shockedSound.setLooping(false);
		shockedSound.setVolume(1f);
		shockedSound.stop();

		breatheIn = Gdx.audio.newMusic(Gdx.files.internal("audio/breathein.ogg"));
		breatheIn.setLooping(false);
		breatheIn.setVolume(1f);
		breatheIn.stop();

		loomNoise = Gdx.audio.newMusic(Gdx.files.internal("audio/loom1.ogg"));
		loomNoise.setLooping(false);
		loomNoise.setVolume(1f);
		loomNoise.stop();

		oceanWhispers = Gdx.audio.newMusic(Gdx.files.internal("audio/whispers.ogg"));
		oceanWhispers.setLooping(false);
		oceanWhispers.setVolume(1f);
		oceanWhispers.stop();

		oceanBloops = Gdx.audio.newMusic(Gdx.files.internal("audio/oceanbloops.ogg"));
		oceanBloops.setLooping(false);
		oceanBloops.setVolume(1f);
		oceanBloops.stop();

		childrenStaircase = Gdx.audio.newMusic(Gdx.files.internal("audio/childrenstaircase.ogg"));
		childrenStaircase.setLooping(false);
		childrenStaircase.setVolume(1f);
		childrenStaircase.stop();

		// Load creak array
		creak = new Music[5];
		for (int i = 0; i < 5; i++) {
			String fName = ("audio/creak" + Integer.toString(i + 1) + ".ogg");
			creak[i] = Gdx.audio.newMusic(Gdx.files.internal(fName));
			creak[i].setLooping(false);
			creak[i].setVolume(0.35f);
			creak[i].stop();
		}

		// Load bubbles array
		bubbles = new Music[6];
		for (int i = 0; i < 6; i++) {
			String fName = ("audio/bubbles" + Integer.toString(i + 1) + ".ogg");
			bubbles[i] = Gdx.audio.newMusic(Gdx.files.internal(fName));
			bubbles[i].setLooping(false);
			bubbles[i].setVolume(1f);
			bubbles[i].stop();
		}

		//region CHAPTER ONE PRE-INIT
		if(levelToLoad == 1){
			// Gravity points down at 20 units per second squared, and bodies may sleep.
			this.world = new World(new Vector2(0, -20), true);
			map = new TmxMapLoader().load("tilemaps/chapter1.tmx");
			// These counts must match the map: Items needs fixtures Item0 to Item31, and
			// ladderCount needs ladder1Body to ladder19Body, or the name lookups return null.
			ladderCount = 19;
			mapAnimations = new mapAnimation[25];
			darknessSpikes = new DarknessSpike[0];
			ambientLightColor = new Color(Color.CLEAR);
			fish = new Fish[9];
			Items = new Item[32];

			// Every slot is given its own vector before the fixed points are set; each point
			// becomes one dark particle emitter in the order listed.
			for(int i = 0; i < upDarkParticleVertices.length; i++){
				upDarkParticleVertices[i] = new Vector2(0f, 0f);
			}
			upDarkParticleVertices[0].set(125.40f, 37.72f);
			upDarkParticleVertices[1].set(128.62f, 38.41f);
			upDarkParticleVertices[2].set(131.62f, 38.49f);
			upDarkParticleVertices[3].set(133.79f, 38.44f);
			upDarkParticleVertices[4].set(140.85f, 38.31f);
			upDarkParticleVertices[5].set(143.23f, 44.34f);
			upDarkParticleVertices[6].set(144.87f, 38.39f);

			upDarkParticleVertices[7].set(135.29f, 40.51f);
			upDarkParticleVertices[8].set(137.57f, 40.466f);

			upDarkParticleVertices[9].set(128.77f, 43.60f);
			upDarkParticleVertices[10].set(138.13f, 44.78f);
			upDarkParticleVertices[11].set(140.69f, 44.81f);

			upDarkParticleVertices[12].set(144.53f, 48.05f);
			upDarkParticleVertices[13].set(147.65f, 48.00f);
			upDarkParticleVertices[14].set(150.45f, 48.07f);

			upDarkParticleVertices[15].set(111.97f, 44.33f);
			upDarkParticleVertices[16].set(114.93f, 44.33f);
			upDarkParticleVertices[17].set(118.97f, 44.33f);

			// Chapter 1 starts its background loop here and calls play again at the end of
			// loading.
			backgroundNoise = Gdx.audio.newMusic(Gdx.files.internal("audio/bgnoise.ogg"));
			backgroundNoise.setLooping(true);
			backgroundNoise.setVolume(0.4f);
			backgroundNoise.play();

			// Loaded stopped; controlHiddenLights plays and stops it from the player's position.
			restaurantNoise = Gdx.audio.newMusic(Gdx.files.internal("audio/restaurant.ogg"));
			restaurantNoise.setLooping(true);
			restaurantNoise.setVolume(1.0f);
			restaurantNoise.stop();
		}
		//endregion CHAPTER ONE PRE-INIT

		//region CHAPTER TWO PRE-INIT
		if(levelToLoad == 2){
			this.world = new World(new Vector2(0, -20), true);
			map = new TmxMapLoader().load("tilemaps/chapter2.tmx");
			Items = new Item[35];
			// Chapter 2 starts with both levers unpulled, so its horizontal blocks are the active
			// ones at first.
			leverAPulled = false;
			leverBPulled = false;
			upDarkParticleVertices = new Vector2[0];

			darknessSpikes = new DarknessSpike[14];
			// Spikes 0 to 7 run leftward from x 301 in 3.2-unit steps (301, 297.8 ... 278.6) at y
			// 207.95. Spikes 8 to 13 run rightward from x 77 to 93 at y 172.77.
			for(int i = 0; i < 8; i++){
				darknessSpikes[i] = new DarknessSpike("darknessSpike");
				darknessSpikes[i].position.set(301f - (i*3.2f), 207.95f);
			}
			for(int i = 8; i < 14; i++){
				darknessSpikes[i] = new DarknessSpike("darknessSpike");
				darknessSpikes[i].position.set(77f + ((i-8)*3.2f), 172.77f);
			}

			ladderCount = 18;
			mapAnimations = new mapAnimation[38];
			fish = new Fish[0];

			elevatorTexture = new Texture(Gdx.files.internal("environment/elevator.png"));
			brokenElevatorTexture = new Texture(Gdx.files.internal("environment/elevatorbroken.png"));

			// Chapter 2's background loop is quieter (0.225) and is started at the end of loading.
			backgroundNoise = Gdx.audio.newMusic(Gdx.files.internal("audio/bgnoise.ogg"));
			backgroundNoise.setLooping(true);
			backgroundNoise.setVolume(0.225f);

			leverClunk = Gdx.audio.newMusic(Gdx.files.internal("audio/leverclunk.ogg"));
			leverClunk.setLooping(false);
			leverClunk.setVolume(1f);

			elevatorCrash = Gdx.audio.newMusic(Gdx.files.internal("audio/elevatorcrash.ogg"));
			elevatorCrash.setLooping(false);
			elevatorCrash.stop();

			// Load creak array
			for (Music oldCreak : creak) oldCreak.dispose();
			// The creak clips loaded above are disposed and replaced with louder ones for this
			// chapter.
			creak = new Music[5];
			for (int i = 0; i < 5; i++) {
				String fName = ("audio/creak" + Integer.toString(i + 1) + ".ogg");
				creak[i] = Gdx.audio.newMusic(Gdx.files.internal(fName));
				creak[i].setLooping(false);
				creak[i].setVolume(0.5f);
				creak[i].stop();
			}
		}
		//endregion CHAPTER TWO PRE-INIT

		//region CHAPTER THREE
		if(levelToLoad == 3){
			this.world = new World(new Vector2(0, -20), true);
			map = new TmxMapLoader().load("tilemaps/chapter3.tmx");
			// Chapter 3 needs item fixtures Item0 to Item32.
			Items = new Item[33];

			tomWheeze = Gdx.audio.newMusic(Gdx.files.internal("audio/tomWheeze.ogg"));
			tomWheeze.setLooping(true);

			totem1 = Gdx.audio.newMusic(Gdx.files.internal("audio/totem1.ogg"));
			totem2 = Gdx.audio.newMusic(Gdx.files.internal("audio/totem2.ogg"));

			backgroundNoise = Gdx.audio.newMusic(Gdx.files.internal("audio/bgnoise.ogg"));
			backgroundNoise.setLooping(true);
			backgroundNoise.setVolume(0.4f);
			backgroundNoise.play();

			// Sixteen ticklers, 0 to 10 on statues, 11 to 13 already spawned, and 14 and 15 on two
			// more statues.
			ticklers = new Tickler[16];
			upDarkParticleVertices = new Vector2[0];

			darknessSpikes = new DarknessSpike[16];
			// Spikes 0 to 6 run from x 67.14 to 86.34 at y 185.51, and spikes 7 to 15 from x
			// 156.65 to 182.25 at y 172.79, each 3.2 units apart.
			for(int i = 0; i < 7; i++){
				darknessSpikes[i] = new DarknessSpike("darknessSpike");
				darknessSpikes[i].position.set((float)(67.14 + (i*3.2)), 185.51f);
			}
			for(int i = 7; i < 16; i++){
				darknessSpikes[i] = new DarknessSpike("darknessSpike");
				darknessSpikes[i].position.set((float)(156.65 + ((i-7)*3.2)), 172.79f);
			}

			ladderCount = 10;
			mapAnimations = new mapAnimation[25];

			// Statue animations 1 to 11 share positions with ticklers 0 to 10, so
			// levelSpecificSteps spawns tickler i when animation i + 1 finishes. Animations 13 and
			// 14 pair with ticklers 14 and 15 the same way.
			mapAnimations[0] = new mapAnimation("tomIdle");
			mapAnimations[0].position.set(82.5f, 156.664f);

			mapAnimations[1] = new mapAnimation("breakingStatue1");
			mapAnimations[1].position.set(217.875f, 166.395f);
			ticklers[0] = new Tickler(this, "chaserA");
			ticklers[0].position.set(217.875f, 166.395f);

			mapAnimations[2] = new mapAnimation("breakingStatue2");
			mapAnimations[2].position.set(205.254f, 166.395f);
			ticklers[1] = new Tickler(this, "chaserA");
			ticklers[1].position.set(205.254f, 166.395f);

			mapAnimations[3] = new mapAnimation("breakingStatue1");
			mapAnimations[3].position.set(211.49f, 159.960f);
			ticklers[2] = new Tickler(this, "chaserA");
			ticklers[2].position.set(211.49f, 159.960f);

			mapAnimations[4] = new mapAnimation("breakingStatue3");
			mapAnimations[4].position.set(191.44f, 159.960f);
			ticklers[3] = new Tickler(this, "chaserA");
			ticklers[3].position.set(191.44f, 159.960f);

			mapAnimations[5] = new mapAnimation("breakingStatue3");
			mapAnimations[5].position.set(222.7f, 153.62f);
			ticklers[4] = new Tickler(this, "chaserA");
			ticklers[4].position.set(222.7f, 153.62f);

			mapAnimations[6] = new mapAnimation("breakingStatue2");
			mapAnimations[6].position.set(214.72f, 153.62f);
			ticklers[5] = new Tickler(this, "chaserA");
			ticklers[5].position.set(214.72f, 153.62f);

			mapAnimations[7] = new mapAnimation("breakingStatue1");
			mapAnimations[7].position.set(198.66f, 153.62f);
			ticklers[6] = new Tickler(this, "chaserA");
			ticklers[6].position.set(198.66f, 153.62f);

			mapAnimations[8] = new mapAnimation("breakingStatue3");
			mapAnimations[8].position.set(189.82f, 153.62f);
			ticklers[7] = new Tickler(this, "chaserA");
			ticklers[7].position.set(189.82f, 153.62f);

			mapAnimations[9] = new mapAnimation("breakingStatue2");
			mapAnimations[9].position.set(205.07f, 147.18f);
			ticklers[8] = new Tickler(this, "chaserA");
			ticklers[8].position.set(205.07f, 147.18f);

			mapAnimations[10] = new mapAnimation("breakingStatue1");
			mapAnimations[10].position.set(200.829f, 140.78f);
			ticklers[9] = new Tickler(this, "chaserA");
			ticklers[9].position.set(200.829f, 140.78f);

			mapAnimations[11] = new mapAnimation("breakingStatue3");
			mapAnimations[11].position.set(211.41f, 140.78f);
			ticklers[10] = new Tickler(this, "chaserA");
			ticklers[10].position.set(211.41f, 140.78f);

			// These three ticklers start spawned, with no statue to break first.
			ticklers[11] = new Tickler(this, "chaserA");
			ticklers[11].position.set(127.93f, 127.961f);
			ticklers[11].hasSpawned = true;
			ticklers[11].finishedSpawn = true;

			ticklers[12] = new Tickler(this, "chaserA");
			ticklers[12].position.set(136.37f, 127.961f);
			ticklers[12].hasSpawned = true;
			ticklers[12].finishedSpawn = true;

			ticklers[13] = new Tickler(this, "chaserA");
			ticklers[13].position.set(147.52f, 127.961f);
			ticklers[13].hasSpawned = true;
			ticklers[13].finishedSpawn = true;

			// Its opacity is raised during the totem ending, and its alternate animation starts at
			// count 605.
			mapAnimations[12] = new mapAnimation("glowingMan");
			mapAnimations[12].position.set(137.71f, 153.44f);

			mapAnimations[13] = new mapAnimation("breakingStatue3");
			mapAnimations[13].position.set(225.899f, 140.78f);
			ticklers[14] = new Tickler(this, "chaserA");
			ticklers[14].position.set(225.899f, 140.78f);

			mapAnimations[14] = new mapAnimation("breakingStatue3");
			mapAnimations[14].position.set(230.986f, 153.62f);
			ticklers[15] = new Tickler(this, "chaserA");
			ticklers[15].position.set(230.986f, 153.62f);


			// Orb doors 15 to 17, orb 18, doors 19 and 20 and orb 21 are switched by chapter 3
			// items 17 and 18. Door 15 starts on its alternate animation.
			mapAnimations[15] = new mapAnimation("orbDoor");
			mapAnimations[15].position.set(73.8f, 175.993f);
			mapAnimations[15].altAnimationEnabled = true;

			mapAnimations[16] = new mapAnimation("orbDoor");
			mapAnimations[16].position.set(118.728f, 160.067f);

			mapAnimations[17] = new mapAnimation("orbDoor");
			mapAnimations[17].position.set(76.96f, 144.060f);

			mapAnimations[18] = new mapAnimation("orbIdle");
			mapAnimations[18].position.set(113.5f, 161.65f);


			mapAnimations[19] = new mapAnimation("orbDoor");
			mapAnimations[19].position.set(51.06f, 182.39f);

			mapAnimations[20] = new mapAnimation("orbDoor");
			mapAnimations[20].position.set(118.433f, 201.563f);

			mapAnimations[21] = new mapAnimation("orbIdle");
			mapAnimations[21].position.set(109.37f, 203.232f);

			mapAnimations[22] = new mapAnimation("fish3");
			mapAnimations[22].position.set(95.69f, 243.4200f);

			mapAnimations[23] = new mapAnimation("fish4");
			mapAnimations[23].position.set(106.6f, 242.77f);

			mapAnimations[24] = new mapAnimation("fish3");
			mapAnimations[24].position.set(112.9f, 245.7f);

			// Chapter 3 replaces the empty fish array with a single fish.
			fish = new Fish[1];
			fish[0] = new Fish(1, new Vector2(131f, 246f), new Vector2(88f, 88f));
			// The clip loaded a few lines above is disposed and replaced by a fresh looping one
			// that starts now.
			backgroundNoise.dispose();
			backgroundNoise = Gdx.audio.newMusic(Gdx.files.internal("audio/bgnoise.ogg"));
			backgroundNoise.setLooping(true);
			backgroundNoise.setVolume(0.4f);
			backgroundNoise.play();

			leverClunk = Gdx.audio.newMusic(Gdx.files.internal("audio/leverclunk.ogg"));
			leverClunk.setLooping(false);
			leverClunk.setVolume(1f);
		}
		//endregion CHAPTER THREE

		itemsNumber = Items.length;

    // The scale must be set before load, so bodies come out in world units: an object at pixel
    // 1000 lands at 100.
    objectParser.setUnitScale(0.1f);
		objectParser.load(world, map);

    // Tiles use the same 0.1 scale, so map art lines up with the bodies.
    tileRenderer = new OrthogonalTiledMapRenderer(map, 0.1f);
    tileRenderer.setView((OrthographicCamera)vp.getCamera());

    renderer = new Box2DDebugRenderer();

		// Inits
		spriteBatch = new SpriteBatch(75);
		// The batch holds 75 sprites per flush and starts with the viewport camera's matrix.
		spriteBatch.setProjectionMatrix(vp.getCamera().combined);

		// Marking these platform bodies as bullets turns on continuous collision for them.
		if(levelToLoad == 1) {
			//Light off platform body bullet toggle
			objectParser.getFixtures().get("LightOffPlatform1").getBody().setBullet(true);
			objectParser.getFixtures().get("LightOffPlatform2").getBody().setBullet(true);
			objectParser.getFixtures().get("LightOffPlatform3").getBody().setBullet(true);
			objectParser.getFixtures().get("LightOffPlatform4").getBody().setBullet(true);
			objectParser.getFixtures().get("LightOffPlatform5").getBody().setBullet(true);
			objectParser.getFixtures().get("LightOffPlatform6").getBody().setBullet(true);
			objectParser.getFixtures().get("LightOffPlatform7").getBody().setBullet(true);
			objectParser.getFixtures().get("LightOffPlatform8").getBody().setBullet(true);
		}

		if(levelToLoad == 2) {
			//Light off platform body bullet toggle
			objectParser.getFixtures().get("LightOffPlatform1").getBody().setBullet(true);
		}

		// The light map buffers are a tenth of the screen width on both axes: a 1280-pixel-wide
		// screen gives 128 by 128.
		this.rayHandler = new CustomRayHandler(world, Gdx.graphics.getWidth() / 10,
				Gdx.graphics.getWidth() / 10);
		// Culling skips lights outside the camera view; diffuse mode and the blend function set
		// how the light map combines with the scene.
		rayHandler.setCulling(true);

		CustomRayHandler.useDiffuseLight(true);
		rayHandler.diffuseBlendFunc.set(GL20.GL_DST_COLOR, GL20.GL_SRC_COLOR);

		waterTexture = new Texture(Gdx.files.internal("environment/waterShade.png"));
		rayHandler.setLightMapRendering(true);

		// Main player lights
		playerVision = new ConeLight(rayHandler, 150, Color.valueOf("74b4cf"), 18, 0, 0, 0, 40);
		playerVision.setSoft(true);
		playerVision.setSoftnessLength(1.5f);

		// Lights created from here on default to category 1, group 2 and mask 1. Under Box2D
		// filter rules they pass through lightDodger fixtures (category 2, group 1), since 2 AND 1
		// is 0. They are always blocked by fixtures in group 2.
		Light.setGlobalContactFilter((short) 1, (short) 2, (short) 1);

		// Omnidirectional companion light; renderGameplay widens it to 180 when the player light
		// is off.
		playerAmbientLight = new ConeLight(rayHandler, 96, Color.valueOf("a1e2ff"), 16, 0, 0, 180, 180);
		playerAmbientLight.setSoft(true);
		playerAmbientLight.setSoftnessLength(1f);

		// Filter for fixtures that let light through: category 2 is not in a light's mask of 1,
		// and group 1 differs from the lights' group 2.
		lightDodger = new Filter();
		lightDodger.categoryBits = 2;
		lightDodger.groupIndex = 1;
		lightDodger.maskBits = 1;

		// Given to lights, not fixtures: group -1 and mask 0 match no fixture, so a light with
		// this filter is blocked by nothing.
		regularFilter = new Filter();
		regularFilter.categoryBits = 2;
		regularFilter.groupIndex = -1;
		regularFilter.maskBits = 0;

		// Id and assign global bodies
		groundBody = objectParser.getFixtures().get("ground").getBody();
		// The player is wired to the map fixture named "player". Its filter is lightDodger, so its
		// own body casts no shadow from the player lights.
		player = new Player(this);
		player.body = objectParser.getFixtures().get("player").getBody();
		player.fixture = objectParser.getFixtures().get("player");
		player.body.setLinearDamping(0f);
		player.body.setAngularDamping(0f);
		player.body.isBullet();
		player.changeToStanding();
		player.body.getFixtureList().get(0).setFilterData(lightDodger);

		// On touch devices outside devMode, gestures drive the player from the start.
		if(Gdx.app.getType() != Application.ApplicationType.Desktop && !player.devMode){
			Gdx.input.setInputProcessor(player.gestureDetector);
		}

		// Now assign lists from objectparse to entites
		for(int i = 0; i < itemsNumber; i++){
			String indexIdentifier = "Item" + Integer.toString(i);
			Items[i] = new Item();
			Items[i].body = objectParser.getFixtures().get(indexIdentifier).getBody();
			System.out.println("Item " + i + " density:" + Items[i].body.getFixtureList().get(0).getDensity());
			System.out.println("Item " + i + " position:" + Items[i].body.getPosition());
			Items[i].body.isBullet();
			Items[i].body.setFixedRotation(true);
			Items[i].body.setSleepingAllowed(false);
			if(Items[i].body.getFixtureList().get(0).getDensity() == 0.33f){
				Items[i].body.getFixtureList().get(0).setFilterData(lightDodger);
			}
		}

		// CHAPTER ONE INITS
		if(levelToLoad == 1){
			// currentLevel is still 0 while this loads; the chapter's hidden lights are created
			// here and again by setGraphicsQuality.
			tallMan = new TallMan(this);
			ticklers = new Tickler[2];
			ticklers[0] = new Tickler(this, "chapterOneTroll");
			ticklers[1] = new Tickler(this, "chapterOneCocoon");

			loadHiddenLights(1);

			// Apply textures to desynchronised arrays
			Items[0].setTexture("pushableCrate");
			Items[0].body.getFixtureList().get(0).setFilterData(lightDodger);

			Items[1].setTexture("trapDoor");

			Items[2].setTexture("pushableCrate");
			Items[2].body.getFixtureList().get(0).setFilterData(lightDodger);

      Items[3].setTexture("pushableCrate");
			Items[3].body.getFixtureList().get(0).setFilterData(lightDodger);

			Items[4].setTexture("key");
			Items[4].body.getFixtureList().get(0).setFilterData(lightDodger);

			Items[5].setTexture("doorLeft");

			Items[6].setTexture("pushableCrate");
			Items[6].body.getFixtureList().get(0).setFilterData(lightDodger);

			Items[7].setTexture("book");
			Items[7].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[8].setTexture("book");
			Items[8].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[9].setTexture("book");
			Items[9].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[10].setTexture("book");
			Items[10].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[11].setTexture("book");
			Items[11].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[12].setTexture("book");
			Items[12].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[13].setTexture("book");
			Items[13].body.getFixtureList().get(0).setFilterData(lightDodger);

			Items[14].setTexture("pushableCrate");
			Items[14].body.getFixtureList().get(0).setFilterData(lightDodger);

			Items[15].setTexture("tallPushableCrate");
			Items[15].body.getFixtureList().get(0).setFilterData(lightDodger);

			Items[16].setTexture("book");
			Items[16].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[17].setTexture("book");
			Items[17].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[18].setTexture("book");
			Items[18].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[19].setTexture("book");
			Items[19].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[20].setTexture("book");
			Items[20].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[21].setTexture("book");
			Items[21].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[22].setTexture("book");
			Items[22].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[23].setTexture("book");
			Items[23].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[24].setTexture("book");
			Items[24].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[25].setTexture("book");
			Items[25].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[26].setTexture("book");
			Items[26].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[27].setTexture("book");
			Items[27].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[28].setTexture("floatingBox");
			Items[28].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[29].setTexture("book");
			Items[29].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[30].setTexture("book");
			Items[30].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[31].setTexture("book");
			Items[31].body.getFixtureList().get(0).setFilterData(lightDodger);

			// Populate map animations
			mapAnimations[0] = new mapAnimation("seaweed");
			mapAnimations[0].position.set(33.29f, 105.47f);

			mapAnimations[1] = new mapAnimation("fish3");
			mapAnimations[1].position.set(41.21f, 108.79f);

			mapAnimations[2] = new mapAnimation("fish4");
			mapAnimations[2].position.set(34.74f, 109.41f);

			mapAnimations[3] = new mapAnimation("fish4");
			mapAnimations[3].position.set(34.74f, 109.41f);

			mapAnimations[4] = new mapAnimation("fish3");
			mapAnimations[4].position.set(36.2f, 107.4f);

			mapAnimations[5] = new mapAnimation("fish3");
			mapAnimations[5].position.set(159.1f, 109.4f);

			mapAnimations[6] = new mapAnimation("seaweed");
			mapAnimations[6].position.set(151.92f, 105.2f);

			mapAnimations[7] = new mapAnimation("fish4");
			mapAnimations[7].position.set(148.7f, 110.2f);

			mapAnimations[8] = new mapAnimation("seaweed2");
			mapAnimations[8].position.set(162.75f, 105.66f);

			mapAnimations[9] = new mapAnimation("seaweed2");
			mapAnimations[9].position.set(164.75f, 105.66f);

			mapAnimations[10] = new mapAnimation("darknessDribble");
			mapAnimations[10].position.set(146.24f, 48.79f);

			mapAnimations[11] = new mapAnimation("darknessDribble");
			mapAnimations[11].position.set(134.89f, 49.7f);

			mapAnimations[12] = new mapAnimation("darknessSpread");
			mapAnimations[12].position.set(127.02f, 44.91f);

			// Orb 13 plays its alternate animation during the darkness lift, and doors 22 to 24
			// vanish when it reaches frame 8 or 9.
			mapAnimations[13] = new mapAnimation("orbIdle");
			mapAnimations[13].position.set(112.65f, 46.25f);

			mapAnimations[14] = new mapAnimation("seaweed");
			mapAnimations[14].position.set(61.99f, 73.61f);

			mapAnimations[15] = new mapAnimation("seaweed2");
			mapAnimations[15].position.set(59.23f, 73.61f);

			mapAnimations[16] = new mapAnimation("seaweed3");
			mapAnimations[16].position.set(52.54f, 73.61f);

			mapAnimations[17] = new mapAnimation("seaweed");
			mapAnimations[17].position.set(55.0f, 73.61f);

			mapAnimations[18] = new mapAnimation("fish3");
			mapAnimations[18].position.set(54.1f, 75.8f);

			mapAnimations[19] = new mapAnimation("fish4");
			mapAnimations[19].position.set(58.52f, 77.31f);

			mapAnimations[20] = new mapAnimation("fish4");
			mapAnimations[20].position.set(61.54f, 76.1f);

			mapAnimations[21] = new mapAnimation("fish3");
			mapAnimations[21].position.set(67.2f, 78.84f);

			mapAnimations[22] = new mapAnimation("orbDoor");
			mapAnimations[22].position.set(121.45f, 44.79f);

			mapAnimations[23] = new mapAnimation("orbDoor");
			mapAnimations[23].position.set(83.12f, 47.98f);

			mapAnimations[24] = new mapAnimation("orbDoor");
			mapAnimations[24].position.set(32.12f, 48.016f);

			fish[0] = new Fish(1, new Vector2(180f, 88f), new Vector2(198f, 88f));
			fish[1] = new Fish(0, new Vector2(145f, 108f), new Vector2(172f, 108f));
			fish[2] = new Fish(1, new Vector2(144f, 109.7f), new Vector2(172.21f, 109.70f));
			fish[3] = new Fish(2, new Vector2(133f, 48.8f), new Vector2(148f, 48.8f));
			fish[4] = new Fish(0, new Vector2(129.9f, 44.08f), new Vector2(144.70f, 44.08f));
			fish[5] = new Fish(0, new Vector2(127.5f, 50.64f), new Vector2(146.22f, 50.64f));
			fish[6] = new Fish(3, new Vector2(51.83f, 78.49f), new Vector2(73.34f, 77.85f));
			fish[7] = new Fish(0, new Vector2(48.09f, 75.77f), new Vector2(67.10f, 74.70f));
			fish[8] = new Fish(0, new Vector2(49.29f, 82.16f), new Vector2(76.13f, 81.76f));

			// The chapter 1 cocoon; chapters 2 and 3 have none.
			cocoons = new Cocoon[1];
			cocoons[0] = new Cocoon(this, "chapterOneEnd");

			// Child and parent are wired to their named map bodies. The child never sleeps and
			// uses continuous collision, so it keeps moving off-screen.
			child = new Child(this);
			child.body = objectParser.getFixtures().get("child").getBody();
			child.fixture = objectParser.getFixtures().get("child");
			child.body.getFixtureList().get(0).setFilterData(lightDodger);
			child.body.setSleepingAllowed(false);
			child.body.setBullet(true);
			child.body.setFixedRotation(true);

			parent = new Parent(this);
			parent.body = objectParser.getFixtures().get("parent").getBody();
			parent.fixture = objectParser.getFixtures().get("parent");
			parent.body.getFixtureList().get(0).setFilterData(lightDodger);

			// Keeps the filter LightOffPlatform2 had from the map, before any step changes it.
			defaultFilter = objectParser.getFixtures().get("LightOffPlatform2").getFilterData();
		}

		// CHAPTER TWO INITS
		if(levelToLoad == 2){
			// Nine ticklers sit on statues 12 to 20; levelSpecificSteps spawns tickler i - 12 when
			// statue i finishes.
			loadHiddenLights(2);
			ticklers = new Tickler[9];
			ticklers[0] = new Tickler(this, "chaser");
			ticklers[0].position.set(147.40f, 163.196f);

			ticklers[1] = new Tickler(this, "chaser");
			ticklers[1].position.set(151.22f, 163.196f);

			ticklers[2] = new Tickler(this, "chaser");
			ticklers[2].position.set(158.16f, 163.196f);

			ticklers[3] = new Tickler(this, "chaser");
			ticklers[3].position.set(162.34f, 163.196f);

			ticklers[4] = new Tickler(this, "chaser");
			ticklers[4].position.set(166.49f, 163.196f);

			ticklers[5] = new Tickler(this, "chaser");
			ticklers[5].position.set(170.51f, 163.196f);

			ticklers[6] = new Tickler(this, "chaser");
			ticklers[6].position.set(146.51f, 163.196f);

			ticklers[7] = new Tickler(this, "chaser");
			ticklers[7].position.set(161.30f, 163.196f);

			ticklers[8] = new Tickler(this, "chaser");
			ticklers[8].position.set(165.52f, 163.196f);

			cocoons = new Cocoon[0];


			// Orb 0 and doors 1 to 4 are opened by item 2, doors and orbs 5 to 11 by item 7, and
			// 21 to 24 by item 14; door 37 opens on reaching an area.
			mapAnimations[0] = new mapAnimation("orbIdle");
			mapAnimations[0].position.set(269.37f, 215.91f);

			mapAnimations[1] = new mapAnimation("orbDoor");
			mapAnimations[1].position.set(275.42f, 214.33f);

			mapAnimations[2] = new mapAnimation("orbDoor");
			mapAnimations[2].position.set(262.42f, 217.57f);

			mapAnimations[3] = new mapAnimation("orbDoor");
			mapAnimations[3].position.set(240.1f, 217.57f);

			mapAnimations[4] = new mapAnimation("orbDoor");
			mapAnimations[4].position.set(246.48f, 211.13f);

			mapAnimations[5] = new mapAnimation("orbDoor");
			mapAnimations[5].position.set(172.711f, 188.77f);

			mapAnimations[6] = new mapAnimation("orbDoor");
			mapAnimations[6].position.set(207.77f, 163.20f);

			mapAnimations[7] = new mapAnimation("orbDoor");
			mapAnimations[7].position.set(185.69f, 166.395f);

			mapAnimations[8] = new mapAnimation("orbDoor");
			mapAnimations[8].position.set(188.78f, 172.77f);

			mapAnimations[9] = new mapAnimation("orbDoor");
			mapAnimations[9].position.set(166.36f, 172.79f);

			mapAnimations[10] = new mapAnimation("orbDoor");
			mapAnimations[10].position.set(185.49f, 179.56f);
			// This door is drawn turned 90 degrees.
			mapAnimations[10].rotated = true;

			mapAnimations[11] = new mapAnimation("orbIdle");
			mapAnimations[11].position.set(180.715f, 188.837f);

			mapAnimations[12] = new mapAnimation("breakingStatue1");
			mapAnimations[12].position.set(147.40f, 163.196f);

			mapAnimations[13] = new mapAnimation("breakingStatue2");
			mapAnimations[13].position.set(151.22f, 163.196f);

			mapAnimations[14] = new mapAnimation("breakingStatue3");
			mapAnimations[14].position.set(158.16f, 163.196f);

			mapAnimations[15] = new mapAnimation("breakingStatue2");
			mapAnimations[15].position.set(162.34f, 163.196f);

			mapAnimations[16] = new mapAnimation("breakingStatue1");
			mapAnimations[16].position.set(166.49f, 163.196f);

			mapAnimations[17] = new mapAnimation("breakingStatue3");
			mapAnimations[17].position.set(170.51f, 163.196f);

			mapAnimations[18] = new mapAnimation("breakingStatue2");
			mapAnimations[18].position.set(146.51f, 163.196f);

			mapAnimations[19] = new mapAnimation("breakingStatue1");
			mapAnimations[19].position.set(161.30f, 163.196f);

			mapAnimations[20] = new mapAnimation("breakingStatue3");
			mapAnimations[20].position.set(165.52f, 163.196f);

			mapAnimations[21] = new mapAnimation("orbDoor");
			mapAnimations[21].position.set(130.659f, 163.196f);

			mapAnimations[22] = new mapAnimation("orbDoor");
			mapAnimations[22].position.set(102.10f, 163.196f);

			mapAnimations[23] = new mapAnimation("orbDoor");
			mapAnimations[23].position.set(105.59f, 150.37f);

			mapAnimations[24] = new mapAnimation("orbIdle");
			mapAnimations[24].position.set(91.154f, 164.79f);

			mapAnimations[25] = new mapAnimation("seaweed");
			mapAnimations[25].position.set(214.183f, 118.450f);

			mapAnimations[26] = new mapAnimation("seaweed2");
			mapAnimations[26].position.set(225.53f, 118.281f);

			mapAnimations[27] = new mapAnimation("seaweed3");
			mapAnimations[27].position.set(233.366f, 118.148f);

			mapAnimations[28] = new mapAnimation("fish3");
			mapAnimations[28].position.set(224.074f, 124.32f);

			mapAnimations[29] = new mapAnimation("fish4");
			mapAnimations[29].position.set(234.80f, 122.85f);

			mapAnimations[30] = new mapAnimation("fish3");
			mapAnimations[30].position.set(201.566f, 124.01f);

			mapAnimations[31] = new mapAnimation("fish3");
			mapAnimations[31].position.set(240.844f, 120.99f);

			mapAnimations[32] = new mapAnimation("fish4");
			mapAnimations[32].position.set(253.91f, 125.297f);

			mapAnimations[33] = new mapAnimation("fish4");
			mapAnimations[33].position.set(256.826f, 120.76f);

			mapAnimations[34] = new mapAnimation("fish3");
			mapAnimations[34].position.set(262.25f, 128.45f);

			mapAnimations[35] = new mapAnimation("fish4");
			mapAnimations[35].position.set(247.34f, 131.58f);

			mapAnimations[36] = new mapAnimation("fish3");
			mapAnimations[36].position.set(221.68f, 120.90f);

			mapAnimations[37] = new mapAnimation("orbDoor");
			mapAnimations[37].position.set(153.79f, 223.97f);


			Items[0].setTexture("switchableVent");
			Items[0].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[1].setTexture("lever");
			Items[1].body.getFixtureList().get(0).setFilterData(lightDodger);
      Items[2].setTexture("book");
			Items[2].body.getFixtureList().get(0).setFilterData(lightDodger);
      Items[3].setTexture("pushableCrate");
			Items[3].body.getFixtureList().get(0).setFilterData(lightDodger);
      Items[4].setTexture("glowingBox");
			Items[4].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[5].setTexture("pushableCrate");
			Items[5].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[6].setTexture("floatingBox");
			Items[6].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[7].setTexture("book");
			Items[7].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[8].setTexture("switchableVent");
			Items[8].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[9].setTexture("switchableVent");
			Items[9].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[10].setTexture("lever");
			Items[10].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[10].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[11].setTexture("floatingBox");
			Items[11].body.getFixtureList().get(0).setFilterData(lightDodger);
			// drawOffset is in pixels, so -2 shifts these boxes 0.2 units left.
			Items[11].drawOffset.set(-2f,0);
			Items[12].setTexture("floatingBox");
			Items[12].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[12].drawOffset.set(-2f,0);
			Items[13].setTexture("tallPushableCrate");
			Items[13].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[14].setTexture("book");
			Items[14].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[15].setTexture("doorLeft");
			Items[16].setTexture("key");
			Items[16].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[17].setTexture("book");
			Items[17].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[18].setTexture("book");
			Items[18].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[19].setTexture("book");
			Items[19].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[20].setTexture("book");
			Items[20].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[21].setTexture("book");
			Items[21].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[22].setTexture("book");
			Items[22].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[23].setTexture("book");
			Items[23].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[24].setTexture("book");
			Items[24].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[25].setTexture("book");
			Items[25].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[26].setTexture("book");
			Items[26].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[27].setTexture("book");
			Items[27].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[28].setTexture("book");
			Items[28].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[29].setTexture("book");
			Items[29].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[30].setTexture("book");
			Items[30].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[31].setTexture("book");
			Items[31].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[32].setTexture("book");
			Items[32].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[33].setTexture("book");
			Items[33].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[34].setTexture("book");
			Items[34].body.getFixtureList().get(0).setFilterData(lightDodger);



			// Chapter 2 starts facing left and chapter 3 facing right.
			player.runningRight = false;
		}

		if(levelToLoad == 3){
			loadHiddenLights(3);
			cocoons = new Cocoon[0];
			// Chapter 3 starts with lever A pulled.
			leverAPulled = true;

			Items[0].setTexture("pushableCrate");
			Items[0].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[1].setTexture("pushableCrate");
			Items[1].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[2].setTexture("lever");
			Items[2].body.getFixtureList().get(0).setFilterData(lightDodger);
			// Lever A and lever C start pulled, so both show the second 32-pixel cell of the lever
			// sheet.
			Items[2].currentTexture = TextureRegion.split(Items[0].leverTexture, 32, 32)[0][1];
			Items[3].setTexture("switchableVent");
			Items[3].body.getFixtureList().get(0).setFilterData(lightDodger);
			// An offset of 0.5 pixels moves these vents 0.05 units up.
			Items[3].drawOffset.set(0,0.5f);
			Items[4].setTexture("switchableVent");
			Items[4].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[4].drawOffset.set(0,0.5f);
			Items[5].setTexture("glowingBox");
			Items[5].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[6].setTexture("tallPushableCrate");
			Items[6].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[7].setTexture("lever");
			Items[7].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[8].setTexture("switchableVent");
			Items[8].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[9].setTexture("floatingBox");
			Items[9].body.getFixtureList().get(0).setFilterData(lightDodger);



			Items[10].setTexture("pushableCrate");
			Items[10].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[11].setTexture("pushableCrateMind");
			Items[11].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[12].setTexture("pushableCrateBody");
			Items[12].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[13].setTexture("pushableCrateSoul");
			Items[13].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[14].setTexture("pushableCrateStrength");
			Items[14].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[15].setTexture("lever");
			Items[15].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[15].currentTexture = TextureRegion.split(Items[0].leverTexture, 32, 32)[0][1];
			Items[16].setTexture("switchableVent");
			Items[16].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[17].setTexture("book");
			Items[17].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[18].setTexture("book");
			Items[18].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[19].setTexture("book");
			Items[19].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[20].setTexture("book");
			Items[20].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[21].setTexture("book");
			Items[21].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[22].setTexture("book");
			Items[22].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[23].setTexture("book");
			Items[23].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[24].setTexture("book");
			Items[24].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[25].setTexture("book");
			Items[25].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[26].setTexture("book");
			Items[26].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[27].setTexture("book");
			Items[27].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[28].setTexture("book");
			Items[28].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[29].setTexture("book");
			Items[29].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[30].setTexture("book");
			Items[30].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[31].setTexture("book");
			Items[31].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[32].setTexture("book");
			Items[32].body.getFixtureList().get(0).setFilterData(lightDodger);


			player.runningRight = true;
		}

		// Keyboard play is set up only on desktop; stepPhysics steps it.
		if(Gdx.app.getType() == Application.ApplicationType.Desktop){
			desktopListener = new PlayerDesktopListener(player);
		}

		// Ladder bodies let light through so they cast no shadow.
		for(int i = 0; i < ladderCount; i++){
			String resolvedStr = "ladder" + Integer.toString(i + 1) + "Body";
			objectParser.getBodies().get(resolvedStr).getFixtureList().get(0).setFilterData(lightDodger);
		}

		// Ground fixtures are sorted by density. Densities 9 and 3 let light through, 2 becomes a
		// sensor, and 4 gets a filter in group 2, which always blocks lights in group 2 (the
		// player lights and hidden lights).
		for(int i = 0; i < groundBody.getFixtureList().size; i++){
			if(groundBody.getFixtureList().get(i).getDensity() == 9f){
				groundBody.getFixtureList().get(i).setFilterData(lightDodger);
			}
			if(groundBody.getFixtureList().get(i).getDensity() == 3f){
				System.out.println("Fixture " + i + " flagged as lightDodger!");
				groundBody.getFixtureList().get(i).setFilterData(lightDodger);
			}else if(groundBody.getFixtureList().get(i).getDensity() == 2f){
				groundBody.getFixtureList().get(i).setSensor(true);
				System.out.println("Fixture " + i + " flagged as sensor!");
			}else if(groundBody.getFixtureList().get(i).getDensity() == 4f){
				Filter partialLightDodger = new Filter();
				partialLightDodger.categoryBits = 2;
				partialLightDodger.groupIndex = 2;
				partialLightDodger.maskBits = 1;
				groundBody.getFixtureList().get(i).setFilterData(partialLightDodger);
			}
		}



		// Contacts are recognised by fixture values. Densities 9 and 8 are ladders entered facing
		// right and left, friction 75000 is stairs, densities 10 and 8.5 are pushables, and the
		// fixture named "elevator" has its own rules. Falls are also read from body speeds here.
		world.setContactListener(new ContactListener() {
			@Override
			public void beginContact(Contact c) {
				// Start ladder contact
				if(c.getFixtureA().getBody() == player.body && c.getFixtureB().getDensity() == 9f && player.runningRight){
					if(player.runningRight){
						player.ladderRight = true;
						player.onLadder = true;
						player.isRunning = false;
						player.body.setLinearVelocity(0, player.body.getLinearVelocity().y);
						player.body.setGravityScale(0.0f);
						System.out.println("Start ladder contact!");
					}

					if(c.getFixtureA().getBody() == player.body){
						player.currentLadderFixture = c.getFixtureB();
					}else{
						player.currentLadderFixture = c.getFixtureA();
					}

				}

				// The left-facing ladder needs the player to face left to latch, but the touched
				// fixture is recorded either way.
				if(c.getFixtureA().getBody() == player.body && c.getFixtureB().getDensity() == 8f){
					if(!player.runningRight) {
						player.ladderRight = false;
						player.onLadder = true;
						player.isRunning = false;
						player.body.setLinearVelocity(0, player.body.getLinearVelocity().y);
						player.body.setGravityScale(0.0f);
						System.out.println("Start ladder contact!");
					}

					if(c.getFixtureA().getBody() == player.body){
						player.currentLadderFixture = c.getFixtureB();
					}else{
						player.currentLadderFixture = c.getFixtureA();
					}

				}

				// Start stair contact
				if((c.getFixtureA().getBody() == player.body && c.getFixtureB().getFriction() == 75000.0f) ||
						(c.getFixtureB().getBody() == player.body && c.getFixtureA().getFriction() == 75000.0f)){
					player.climbingStairs = true;
					System.out.println("Start stair contact!");
				}

				if((c.getFixtureA().getBody() == player.body && c.getFixtureB().getDensity() == 10f) ||
						(c.getFixtureB().getBody() == player.body && c.getFixtureA().getDensity() == 10f)){
					player.isPushing = true;
					System.out.println("Start pushing!");
				}

				if((c.getFixtureA().getBody() == player.body && c.getFixtureB().getDensity() == 8.5f) ||
						(c.getFixtureB().getBody() == player.body && c.getFixtureA().getDensity() == 8.5f)){
					player.isPushing = true;
					System.out.println("Start pushing!");
				}

				// The elevator shakes the camera when the player touches it, until it has fallen.
				if((c.getFixtureA().getBody() == player.body && c.getFixtureB() == objectParser.getFixtures().get("elevator")) ||
						(c.getFixtureB().getBody() == player.body && c.getFixtureA() == objectParser.getFixtures().get("elevator"))){
					if(!elevatorHasFallen) {
						player.cameraShakingLimiter = 70;
						player.cameraShaking = true;
					}
				}

				// When the elevator meets the ground it shakes the camera from 40, is marked
				// fallen and becomes a sensor, so it no longer collides.
				if((c.getFixtureA().getBody() == groundBody && c.getFixtureB() == objectParser.getFixtures().get("elevator")) ||
						(c.getFixtureB().getBody() == groundBody && c.getFixtureA() == objectParser.getFixtures().get("elevator"))){
					if(!elevatorHasFallen) {
						player.cameraShakingLimiter = 40;
						player.cameraShaking = true;
						elevatorHasFallen = true;
						objectParser.getFixtures().get("elevator").setSensor(true);
					}
				}

				// Any player contact while falling faster than 2 plays the footsteps clip if it is
				// not already playing. Faster than 13 also nudges the camera offset by a tenth of
				// the speed: -20 gives -2.
				if((c.getFixtureB().getBody() == player.body || c.getFixtureA().getBody() == player.body) && player.body.getLinearVelocity().y < -2f){
					System.out.println(player.body.getLinearVelocity().y);
					if (!player.footstepsNoise.isPlaying()) {
						player.footstepsNoise.play();
            if (player.body.getLinearVelocity().y < -13f) {
              cameraPostProcessMovement.y += player.body.getLinearVelocity().y / 10;
            }
					}
				}

        // Two non-player bodies meeting while either falls faster than 8 plays the crash and
        // shakes from (vA + vB) * 1.5 + 100. Speeds of -10 and 0 give 85, or 15 frames of shake;
        // -30 and 0 give 55, or 45 frames.
        if((c.getFixtureA().getBody().getLinearVelocity().y < -8f || c.getFixtureB().getBody().getLinearVelocity().y < -8f) &&
								(c.getFixtureA().getBody() != player.body && c.getFixtureB().getBody() != player.body)){
          System.out.println("A linear vel : " + c.getFixtureA().getBody().getLinearVelocity().y + " B linear vel: " + c.getFixtureB().getBody().getLinearVelocity().y);
					player.cameraShakingLimiter = (int) ((c.getFixtureA().getBody().getLinearVelocity().y + c.getFixtureB().getBody().getLinearVelocity().y) * 1.5f) + 100;
					crateCrash.play();
					player.cameraShaking = true;
				}
			}

			@Override
			public void endContact(Contact c) {
				// End ladder contact
				if(c.getFixtureA().getBody() == player.body && c.getFixtureB().getDensity() == 9f) {
					player.onLadder = false;
					player.body.setGravityScale(1.0f);
					if (player.body.getLinearVelocity().y > 0f || Gdx.input.isKeyPressed(Input.Keys.UP)) {
						player.body.setLinearVelocity(player.body.getLinearVelocity().x, 10f);
						player.isJumping = true;
						player.jumpLimiter = 1;
					}
					if(Gdx.input.isKeyPressed(Input.Keys.LEFT)){
						player.isRunning = true;
						player.runningRight = false;
					}
					if(Gdx.input.isKeyPressed(Input.Keys.RIGHT)){
						player.isRunning = true;
						player.runningRight = true;
					}
					System.out.println("End ladder contact!");
				}

				// The left ladder's exit also sets jumpLimiter to 25 before the same jump and run
				// rules.
				if(c.getFixtureA().getBody() == player.body && c.getFixtureB().getDensity() == 8f) {
          player.onLadder = false;
					player.jumpLimiter = 25;
					player.body.setGravityScale(1.0f);
					if (player.body.getLinearVelocity().y > 0f || Gdx.input.isKeyPressed(Input.Keys.UP)) {
						player.body.setLinearVelocity(player.body.getLinearVelocity().x, 10f);
						player.isJumping = true;
						player.jumpLimiter = 1;
					}

					if(Gdx.input.isKeyPressed(Input.Keys.LEFT)){
						player.isRunning = true;
						player.runningRight = false;
					}
					if(Gdx.input.isKeyPressed(Input.Keys.RIGHT)){
						player.isRunning = true;
						player.runningRight = true;
					}

					System.out.println("End ladder contact!");
				}


				// End stair contact
				if((c.getFixtureA().getBody() == player.body && c.getFixtureB().getFriction() == 75000.0f) ||
						(c.getFixtureB().getBody() == player.body && c.getFixtureA().getFriction() == 75000.0f)){
					player.climbingStairs = false;
					System.out.println("End stair contact!");
				}

				if((c.getFixtureA().getBody() == player.body && c.getFixtureB().getDensity() == 10f) ||
						(c.getFixtureB().getBody() == player.body && c.getFixtureA().getDensity() == 10f)){
					player.isPushing = false;
					System.out.println("End pushing!");
				}

				if((c.getFixtureA().getBody() == player.body && c.getFixtureB().getDensity() == 8.5f) ||
						(c.getFixtureB().getBody() == player.body && c.getFixtureA().getDensity() == 8.5f)){
					player.isPushing = false;
					System.out.println("End pushing!");
				}

				if((c.getFixtureA().getBody() == player.body && c.getFixtureB().getDensity() == 0.1) ||
						(c.getFixtureB().getBody() == player.body && c.getFixtureA().getDensity() == 8.5f)){
					player.isPushing = false;
					System.out.println("End pushing!");
				}


			}

			@Override
			public void preSolve(Contact contact, Manifold manifold) {

			}

			@Override
			public void postSolve(Contact contact, ContactImpulse contactImpulse) {

			}
		});

		// Particles are loaded from particles/ and scaled by 0.1 to world units.
		gameRunning = true;
		dustEffect = new ParticleEffect();
		dustEffect.load(Gdx.files.internal("particles/dust.p"), Gdx.files.internal("particles/"));
		dustEffect.scaleEffect(0.1f);
		dustEffect2 = new ParticleEffect();
		dustEffect2.load(Gdx.files.internal("particles/dust.p"), Gdx.files.internal("particles/"));
		dustEffect2.scaleEffect(0.1f);
		dustEffect3 = new ParticleEffect();
		dustEffect3.load(Gdx.files.internal("particles/dust.p"), Gdx.files.internal("particles/"));
		dustEffect3.scaleEffect(0.1f);
		dustEffect4 = new ParticleEffect();
		dustEffect4.load(Gdx.files.internal("particles/dust.p"), Gdx.files.internal("particles/"));
		dustEffect4.scaleEffect(0.1f);

		// Initialise dark clouds
		if(upDarkParticleVertices.length > 0) {
			darkParticles = new ParticleEffect[upDarkParticleVertices.length];
			for (int i = 0; i < upDarkParticleVertices.length; i++) {
				darkParticles[i] = new ParticleEffect();

				darkParticles[i].load(Gdx.files.internal("particles/darkparticles.p"), Gdx.files.internal("particles/"));
				darkParticles[i].scaleEffect(1.5f);
				darkParticles[i].setPosition(upDarkParticleVertices[i].x, upDarkParticleVertices[i].y);
			}
		}

		bubbleEffect = new ParticleEffect();
		bubbleEffect.load(Gdx.files.internal("particles/bubble2.p"), Gdx.files.internal("particles/"));

		bubbleEffect2 = new ParticleEffect();
		bubbleEffect2.load(Gdx.files.internal("particles/bubble2.p"), Gdx.files.internal("particles/"));

		bubbleEffect3 = new ParticleEffect();
		bubbleEffect3.load(Gdx.files.internal("particles/bubble3.p"), Gdx.files.internal("particles/"));

		bubbleEffect4 = new ParticleEffect();
		bubbleEffect4.load(Gdx.files.internal("particles/bubble2.p"), Gdx.files.internal("particles/"));

		bubbleEffect5 = new ParticleEffect();
		bubbleEffect5.load(Gdx.files.internal("particles/bubble4.p"), Gdx.files.internal("particles/"));

		// Layer indexes 7, 8, 5 and 6 are fixed, so every chapter map must keep that order.
		// Lights-off art starts fully shown and lights-on art hidden.
		lightsOffLayer = ((TiledMapTileLayer) map.getLayers().get(7));
		lightsOffLayer.setOpacity(1f);
		lightsOffLayer2 = ((TiledMapTileLayer) map.getLayers().get(8));
		lightsOffLayer2.setOpacity(1f);
		lightsOnLayer = ((TiledMapTileLayer) map.getLayers().get(5));
		lightsOnLayer.setOpacity(0f);
		lightsOnLayer2 = ((TiledMapTileLayer) map.getLayers().get(6));
		lightsOnLayer2.setOpacity(0f);

    // The camera starts on the player. Zoom 0.04 shows 720 * 0.04 = 28.8 units across.
    camera.position.set(player.body.getPosition().x, player.body.getPosition().y, camera.position.z);
    player.cameraZoom = 0.04f;

		if(levelToLoad == 1){
			backgroundNoise.play();
		}

		if(levelToLoad == 2){
			backgroundNoise.play();
		}

  	Gdx.graphics.setContinuousRendering(true);
	}

	/**
	 * Returns false when any ground fixture contains the point 2 units above the player's
	 * position, or 2 up and 1 right; it returns true otherwise, including when the ground has no
	 * fixtures.
	 */
	public boolean checkIfCanStand(){
		Vector2 pointToTest = player.body.getPosition();
		for(int q = 0; q < groundBody.getFixtureList().size; q ++){
			if(groundBody.getFixtureList().get(q).testPoint(pointToTest.x, pointToTest.y + 2)){
				return false;
			}
			if(groundBody.getFixtureList().get(q).testPoint(pointToTest.x + 1, pointToTest.y + 2)){
				return false;
			}
		}
	return true;
	}
	
    /**
     * Logs and moves the player body to (130, 292); no tiles are changed.
     */
    public void messWithTiles(){
    System.out.println("Mess with tiles called!");
    player.body.setTransform(130, 292, 0);
    }

    /**
     * Converts a screen point to world coordinates through vp. Only a press inside the player's
     * first fixture leads to an interaction attempt.
     */
    public void longPressAt(float x, float y){
    unprojectedCoordinates = vp.unproject(new Vector2(x,y));
	System.out.println(unprojectedCoordinates);
	if(player.body.getFixtureList().get(0).testPoint(unprojectedCoordinates)){
		
		attemptToInteract();
	}
	}
	
	/**
	 * Every item within 3 units on both axes of a point 0.3 right of and above the player is
	 * handled by its index. Depending on chapter and index, that shows a story image, sets an
	 * inspection line, flips a lever or opens darkness blockades. The loop does not stop at a
	 * match, so items close together can all react to one call.
	 */
	public void attemptToInteract(){
		for(int q = 0; q < itemsNumber; q++){
		float diffX = Math.abs((player.body.getPosition().x + 0.3f) - Items[q].body.getPosition().x);
		float diffY = Math.abs((player.body.getPosition().y + 0.3f) - Items[q].body.getPosition().y);
		//Handle book collisions (show text)
		if(diffY < 3 && diffX < 3 && Items[q].type == "book"){
			System.out.println("Book " + q + " click detected.");
			if(currentLevel == 1){
				if(q == 8){
				if(player.lightIsOn == false){
					player.storyImageField.setDrawable(new TextureRegionDrawable(new TextureRegion(player.Isaac1)));
					player.isReading = true;
				}
				}
                if(q == 7){
                if(player.lightIsOn == false){
					player.storyImageField.setDrawable(new TextureRegionDrawable(new TextureRegion(player.Beatrice2B)));
					player.isReading = true;
				}
                }
                if(q == 22){
                if(player.lightIsOn == false){
					player.storyImageField.setDrawable(new TextureRegionDrawable(new TextureRegion(player.Beatrice1)));
					player.isReading = true;
				}
                }
                if(q == 9){
                if(player.lightIsOn == false){
					player.storyImageField.setDrawable(new TextureRegionDrawable(new TextureRegion(player.tom1)));
					player.isReading = true;
				}
                }
				// This item starts chapter 1's darkness-lift cutscene once: it stops being
				// interactive, and darknessHasBeenLifted drives renderGameplay from the next
				// frame.
				if(q == 10){
				if(diffY < 3 && diffX < 3){
					if(darknessHasBeenLifted == false){
                        Items[q].isInteractive = false;
                		darknessHasBeenLifted = true;
                	}
				}

				}
				if(q == 11){
				if(player.lightIsOn == false){
					player.storyImageField.setDrawable(new TextureRegionDrawable(new TextureRegion(player.tomBirds)));
					player.isReading = true;
				}
				}
				if(q == 12){
				if(player.lightIsOn == false){
					player.storyImageField.setDrawable(new TextureRegionDrawable(new TextureRegion(player.tomCubes)));
					player.isReading = true;
				}
				}
				if(q == 13){
				if(player.lightIsOn == false){
					player.storyImageField.setDrawable(new TextureRegionDrawable(new TextureRegion(player.tomBeatrice)));
					player.isReading = true;
				}
				}
				if(q == 16){
				if(player.lightIsOn == false){
					player.storyImageField.setDrawable(new TextureRegionDrawable(new TextureRegion(player.tom5)));
					player.isReading = true;
				}
				}
				if(q == 17){
				if(player.lightIsOn == false){
					player.storyImageField.setDrawable(new TextureRegionDrawable(new TextureRegion(player.Isaac2)));
					player.isReading = true;
				}
				}
				if(q == 18){
				if(player.lightIsOn == false){
					player.storyImageField.setDrawable(new TextureRegionDrawable(new TextureRegion(player.tomIsaac)));
					player.isReading = true;
				}
				}
				if(q == 19){
				if(player.lightIsOn == false){player.isInspecting = true;
					player.controlTipField.setText("It's a map of the world's oceans.");
				}
				}
				if(q == 20){
				if(player.lightIsOn == false){
					player.storyImageField.setDrawable(new TextureRegionDrawable(new TextureRegion(player.Beatrice2A)));
					player.isReading = true;
				}
				}
				if(q == 21){
					player.storyImageField.setDrawable(new TextureRegionDrawable(new TextureRegion(player.Beatrice2)));
					player.isReading = true;
				}
				if(q == 23){
					player.isInspecting = true;
					player.controlTipField.setText("There isn't much point trying to steer now.");
				}
				// The sink text depends on whether the darkness has been lifted.
				if(q == 24){
					player.isInspecting = true;
					if(darknessHasBeenLifted == false){
                player.controlTipField.setText("It's a sink filled with black gunk.");
                	}else{
                	player.controlTipField.setText("It's a sink.");
					}	
				}
				if(q == 25){
					player.isInspecting = true;
					player.controlTipField.setText("'Annie' is scrawled on the left paw.");
				}
				if(q == 26){
					player.isInspecting = true;
					player.controlTipField.setText("If you soak a raisin in grape juice, it turns into a grape.");
				}
				if(q == 27){
					player.isInspecting = true;
					player.controlTipField.setText("It appeared to react badly to the light.");
				}
				if(q == 29){
				if(player.lightIsOn == false){
					player.storyImageField.setDrawable(new TextureRegionDrawable(new TextureRegion(player.tom2)));
					player.isReading = true;
				}
				}
				if(q == 30){
					player.isInspecting = true;
					player.controlTipField.setText("It's marked 'Anchovies'.");
				}
				if(q == 31){
					player.isInspecting = true;
					player.controlTipField.setText("The crates are empty.");
				}

			}
			// Levers flip their flag and play the clunk; levelSpecificSteps applies the block
			// bodies and textures on the next step.
			if(currentLevel == 2){
				if(q == 1){
			if(leverAPulled == true){
			leverAPulled = false;
			}else{
			leverAPulled = true;
			}
			leverClunk.play();
				}
			if(q == 10){
			if(leverBPulled == true){
			leverBPulled = false;
			}else{
			leverBPulled = true;
			}
			leverClunk.play();
			}
			// The first read makes darkness blockades 1 to 4 sensors and restarts orb and doors 0
			// to 4 on their alternate animations. Clearing isInteractive makes later reads do
			// nothing here and moves the item to the non-interactive draw passes.
			if(q == 2){
			if(Items[2].isInteractive == true){
			//Sensor all fixtures relating to darkness.
			objectParser.getFixtures().get("darknessBlockade1").setSensor(true);
            objectParser.getFixtures().get("darknessBlockade2").setSensor(true);
            objectParser.getFixtures().get("darknessBlockade3").setSensor(true);
            objectParser.getFixtures().get("darknessBlockade4").setSensor(true);
            mapAnimations[0].altAnimationEnabled = true;
            mapAnimations[0].stateTime = 0;
            mapAnimations[1].altAnimationEnabled = true;
            mapAnimations[1].stateTime = 0;
            mapAnimations[2].altAnimationEnabled = true;
            mapAnimations[2].stateTime = 0;
            mapAnimations[3].altAnimationEnabled = true;
            mapAnimations[3].stateTime = 0;
            mapAnimations[4].altAnimationEnabled = true;
            mapAnimations[4].stateTime = 0;
            Items[2].isInteractive = false;
			}
			}
			// Opens blockades 11 to 13 and switches orb and doors 21 to 24, once.
			if(q == 14){
			if(Items[14].isInteractive == true){
			//Sensor all fixtures relating to darkness.
			objectParser.getFixtures().get("darknessBlockade11").setSensor(true);
            objectParser.getFixtures().get("darknessBlockade12").setSensor(true);
            objectParser.getFixtures().get("darknessBlockade13").setSensor(true);
            for(int p = 21; p < 25; p++){
            mapAnimations[p].altAnimationEnabled = true;
            mapAnimations[p].stateTime = 0;
            }
            Items[14].isInteractive = false;
			}
			}
			// Opens blockades 5 to 10 and switches animations 5 to 11, once.
			if(q == 7){
			if(Items[7].isInteractive == true){
			//Sensor all fixtures relating to darkness.
			objectParser.getFixtures().get("darknessBlockade5").setSensor(true);
            objectParser.getFixtures().get("darknessBlockade6").setSensor(true);
            objectParser.getFixtures().get("darknessBlockade7").setSensor(true);
            objectParser.getFixtures().get("darknessBlockade8").setSensor(true);
            objectParser.getFixtures().get("darknessBlockade9").setSensor(true);
            objectParser.getFixtures().get("darknessBlockade10").setSensor(true);
            for(int m = 5; m < 12; m++){
            mapAnimations[m].altAnimationEnabled = true;
            mapAnimations[m].stateTime = 0;
            }
            Items[7].isInteractive = false;
			}
			}
			if(q == 17){
					player.storyImageField.setDrawable(new TextureRegionDrawable(new TextureRegion(player.tom3)));
					player.isReading = true;
				}
			if(q == 18){
				if(player.lightIsOn == false){
					player.storyImageField.setDrawable(new TextureRegionDrawable(new TextureRegion(player.Isaac3)));
					player.isReading = true;
				}
				}
			if(q == 19){
					player.storyImageField.setDrawable(new TextureRegionDrawable(new TextureRegion(player.tom4)));
					player.isReading = true;
				}
			if(q == 20){
					player.storyImageField.setDrawable(new TextureRegionDrawable(new TextureRegion(player.Isaac4)));
					player.isReading = true;
				}
			if(q == 21){
				if(player.lightIsOn == false){
					player.storyImageField.setDrawable(new TextureRegionDrawable(new TextureRegion(player.tom6)));
					player.isReading = true;
				}
				}	
			if(q == 22){
				if(player.lightIsOn == false){
					player.storyImageField.setDrawable(new TextureRegionDrawable(new TextureRegion(player.Beatrice3)));
					player.isReading = true;
				}
				}	
			if(q == 23){
					player.storyImageField.setDrawable(new TextureRegionDrawable(new TextureRegion(player.Isaac5)));
					player.isReading = true;
				}
			if(q == 24){
					player.storyImageField.setDrawable(new TextureRegionDrawable(new TextureRegion(player.tomLibrary)));
					player.isReading = true;
				}
				if(q == 25){
					player.isInspecting = true;
					player.controlTipField.setText("The steam valve is jammed with DRM.");
				}
				if(q == 26){
					player.isInspecting = true;
					player.controlTipField.setText("Chateau Lafite, 1787.");
				}
				if(q == 27){
					player.isInspecting = true;
					player.controlTipField.setText("It's a scale model of the SS Eurydice.");
				}
				if(q == 28){
					player.isInspecting = true;
					player.controlTipField.setText("There are half of the volumes of the Encyclopaedia Britannica here.");
				}
				if(q == 29){
					player.isInspecting = true;
					player.controlTipField.setText("The skin has become cracked with purple residue.");
				}
				if(q == 30){
					player.isInspecting = true;
					player.controlTipField.setText("'Andreas Achenbach - Sturmabend an der Mole'");
				}
				if(q == 31){
					player.isInspecting = true;
					player.controlTipField.setText("The bar is probably closed.");
				}
				if(q == 32){
					player.isInspecting = true;
					player.controlTipField.setText("The beds have been poorly made.");
				}
				if(q == 33){
					player.isInspecting = true;
					player.controlTipField.setText("Dinosaurs had big ears, but everyone forgot this because dinosaur ears don't have bones.");
				}
				if(q == 34){
					player.isInspecting = true;
					player.controlTipField.setText("The boxes are filled with tea leaves.");
				}
			}
			// Chapter 3 levers: item 2 is lever A, item 7 lever B and item 15 lever C.
			if(currentLevel == 3){
			if(q == 2){
			if(leverAPulled == true){
			leverAPulled = false;
			}else{
			leverAPulled = true;
			}
			leverClunk.play();
				}
			if(q == 7){
			if(leverBPulled == true){
			leverBPulled = false;
			}else{
			leverBPulled = true;
			}
			leverClunk.play();
			}
			if(q == 15){
			if(leverCPulled == true){
			leverCPulled = false;
			}else{
			leverCPulled = true;
			}
			leverClunk.play();
			}
			if(q == 19){
					player.storyImageField.setDrawable(new TextureRegionDrawable(new TextureRegion(player.tom7)));
					player.isReading = true;
					if(crookeDeadRead == false){
					shockedSound.play();
					crookeDeadRead = true;
					}
				}
				if(q == 20){
					player.storyImageField.setDrawable(new TextureRegionDrawable(new TextureRegion(player.tomTotem1)));
					player.isReading = true;
				}
				if(q == 21){
					player.storyImageField.setDrawable(new TextureRegionDrawable(new TextureRegion(player.tomTotem2)));
					player.isReading = true;
				}
				if(q == 22){
					player.storyImageField.setDrawable(new TextureRegionDrawable(new TextureRegion(player.tomTotem3)));
					player.isReading = true;
				}
				// Depends on item 5's body: above y 165 it shows a line of text. At or below that,
				// the story image opens only when item 5 is also past x 88.2.
				if(q == 23){
				if(Items[5].body.getPosition().y > 165){
					player.isInspecting = true;
					player.controlTipField.setText("I'm so sorry...");
				}else{
					if(Items[5].body.getPosition().x > 88.2f){
						player.storyImageField.setDrawable(new TextureRegionDrawable(new TextureRegion(player.tom9)));
						player.isReading = true;
					}
				}
				}
				if(q == 24){
					player.storyImageField.setDrawable(new TextureRegionDrawable(new TextureRegion(player.tom8)));
					player.isReading = true;
				}
				if(q == 25){
					player.storyImageField.setDrawable(new TextureRegionDrawable(new TextureRegion(player.Isaac6)));
					player.isReading = true;
				}
				if(q == 26){
					player.storyImageField.setDrawable(new TextureRegionDrawable(new TextureRegion(player.Isaac7)));
					player.isReading = true;
				}
				// Opens blockades 4, 2 and 3 and switches animations 15 to 18, once.
				if(q == 17){
			if(Items[17].isInteractive == true){
			//Sensor all fixtures relating to darkness.
			objectParser.getFixtures().get("darknessBlockade4").setSensor(true);
            objectParser.getFixtures().get("darknessBlockade2").setSensor(true);
            objectParser.getFixtures().get("darknessBlockade3").setSensor(true);
            mapAnimations[15].altAnimationEnabled = true;
            mapAnimations[15].stateTime = 0;
            mapAnimations[16].altAnimationEnabled = true;
            mapAnimations[16].stateTime = 0;
            mapAnimations[17].altAnimationEnabled = true;
            mapAnimations[17].stateTime = 0;
            mapAnimations[18].altAnimationEnabled = true;
            mapAnimations[18].stateTime = 0;
            Items[17].isInteractive = false;
			}
			}
			// Opens blockades 5 and 6 and switches animations 19 to 21, once.
			if(q == 18){
			if(Items[18].isInteractive == true){
			//Sensor all fixtures relating to darkness.
			objectParser.getFixtures().get("darknessBlockade5").setSensor(true);
            objectParser.getFixtures().get("darknessBlockade6").setSensor(true);
            mapAnimations[19].altAnimationEnabled = true;
            mapAnimations[19].stateTime = 0;
            mapAnimations[20].altAnimationEnabled = true;
            mapAnimations[20].stateTime = 0;
            mapAnimations[21].altAnimationEnabled = true;
            mapAnimations[21].stateTime = 0;
            Items[18].isInteractive = false;
			}
			}
			if(q == 27){
				player.isInspecting = true;
				player.controlTipField.setText("The mug is stained brown with tea.");
			}
			if(q == 28){
				player.isInspecting = true;
				player.controlTipField.setText("The radiator appears to be broken.");
			}
			if(q == 29){
				player.isInspecting = true;
				player.controlTipField.setText("The ingredients for beef bourguignon are scattered across the counter.");
			}
			if(q == 30){
				player.isInspecting = true;
				player.controlTipField.setText("Wet-look trousers are in at the moment.");
			}
			if(q == 31){
				player.isInspecting = true;
				player.controlTipField.setText("It looks like there is some kind of lettering on the wall.");
			}
			if(q == 32){
				player.isInspecting = true;
				player.controlTipField.setText("The wood is starting to green with algae.");
			}
				}
			}
		//handle long press on nearby items and doors
			if(diffY < 3 && diffX < 3){
			// In chapters 1 and 2 a nearby item is long-pressed with "playerHasKey" while the key
			// is held, otherwise with "Null". Opening a door uses the key and sets the key item (4
			// in chapter 1, 16 in chapter 2) back to not picked up. levelSpecificSteps sets
			// holdingKey from that flag, so clearing it keeps the key used up. A locked door
			// shakes the camera from 80 and plays the locked sound.
			if(currentLevel == 1){
				if(player.holdingKey == true){
				Items[q].longPressed("playerHasKey");
				if(Items[q].type == "doorLeft"){
					player.holdingKey = false;
					Items[4].keyIsPickedUp = false;
					player.doorOpen.play();
				}
				}else{
					if(Items[q].type == "doorLeft"){
					player.subtleCameraShakingLimiter = 80;
					player.subtleCameraShaking = true;
					player.doorLocked.play();
					}
				Items[q].longPressed("Null");
				}
				}
			if(currentLevel == 2){
				if(player.holdingKey == true){
				Items[q].longPressed("playerHasKey");
				if(Items[q].type == "doorLeft"){
					player.holdingKey = false;
					Items[16].keyIsPickedUp = false;
					player.doorOpen.play();
					player.subtleCameraShakingLimiter = 80;
					player.subtleCameraShaking = true;
				}
				}else{
				if(Items[q].type == "doorLeft"){
				player.subtleCameraShakingLimiter = 80;
				player.subtleCameraShaking = true;
				player.doorLocked.play();
				}
				Items[q].longPressed("Null");
				}
				}
			}
		}



    }

    /**
     * Creates the chapter's hidden point lights at fixed map positions, plus lights attached to
     * glowing and floating item bodies. controlHiddenLights switches and sizes the hidden ones.
     * rayHandler, objectParser and regularFilter must already be set, which loadLevel does before
     * calling this.
     */
    public void loadHiddenLights(int level){
        loadSwingingLights(level);
        System.out.println("Loading Hidden Lights for Level:" + level);
        hiddenLightDodger = new Filter();
        hiddenLightDodger.categoryBits = 0x0002;
        hiddenLightDodger.groupIndex = 2;
        hiddenLightDodger.maskBits = 0x0001;
        // Chapter 1 has 27 hidden lights, all starting at distance 0.
        if(level == 1){
            hiddenLights = new Light[27];

            hiddenLights[0] = new PointLight(rayHandler, 16, Color.PINK, 0, 123.245f, 115.810f);
            hiddenLights[0].setContactFilter(hiddenLightDodger);
            hiddenLights[1] = new PointLight(rayHandler, 16, Color.PINK, 0, 140.600f, 116.230f);
            hiddenLights[1].setContactFilter(hiddenLightDodger);
            hiddenLights[2] = new PointLight(rayHandler, 28, Color.PINK, 0, 193.580f, 101.200f);
            hiddenLights[2].setContactFilter(hiddenLightDodger);
            hiddenLights[3] = new PointLight(rayHandler, 28, Color.PINK, 0, 98.610f, 96.900f);
            // Lights 3 and 4 use regularFilter, so they are blocked by no fixture and shine
            // through walls.
            hiddenLights[3].setContactFilter(regularFilter);
            hiddenLights[4] = new PointLight(rayHandler, 28, Color.PINK, 0, 104.130f, 87.000f);
            hiddenLights[4].setContactFilter(regularFilter);
            hiddenLights[5] = new PointLight(rayHandler, 28, Color.PINK, 0, 158.260f, 67.830f);
            hiddenLights[5].setContactFilter(hiddenLightDodger);
            hiddenLights[6] = new PointLight(rayHandler, 28, Color.PINK, 0, 150.970f, 61.750f);
            hiddenLights[6].setContactFilter(hiddenLightDodger);
            hiddenLights[7] = new PointLight(rayHandler, 28, Color.PINK, 0, 170.100f, 32.870f);
            hiddenLights[7].setContactFilter(hiddenLightDodger);
            hiddenLights[8] = new PointLight(rayHandler, 28, Color.PINK, 0, 197.870f, 29.830f);
            hiddenLights[8].setContactFilter(hiddenLightDodger);
            hiddenLights[9] = new PointLight(rayHandler, 28, Color.LIGHT_GRAY, 0, 87.8214f, 111.570f);
            hiddenLights[9].setContactFilter(hiddenLightDodger);
            hiddenLights[10] = new PointLight(rayHandler, 28, Color.LIGHT_GRAY, 0, 97.4314f, 111.570f);
            hiddenLights[10].setContactFilter(hiddenLightDodger);
            hiddenLights[11] = new PointLight(rayHandler, 28, Color.PINK, 0, 69.970f, 97.130f);
            hiddenLights[11].setContactFilter(hiddenLightDodger);
            hiddenLights[12] = new PointLight(rayHandler, 28, Color.PINK, 0, 116.800f, 46.810f);
            hiddenLights[12].setContactFilter(hiddenLightDodger);
            hiddenLights[13] = new PointLight(rayHandler, 28, Color.valueOf("e7d490"), 0, 106.100f, 29.760f);
            hiddenLights[13].setContactFilter(hiddenLightDodger);
            hiddenLights[14] = new PointLight(rayHandler, 28, Color.valueOf("e7d490"), 0, 121.100f, 29.760f);
            hiddenLights[14].setContactFilter(hiddenLightDodger);
            hiddenLights[15] = new PointLight(rayHandler, 28, Color.PINK, 0, 63.400f, 68.170f);
            hiddenLights[15].setContactFilter(hiddenLightDodger);
            hiddenLights[16] = new PointLight(rayHandler, 28, Color.valueOf("e7d490"), 0, 195.500f, 20.050f);
            hiddenLights[16].setContactFilter(hiddenLightDodger);
            hiddenLights[17] = new PointLight(rayHandler, 28, Color.PINK, 0, 86.380f, 35.840f);
            hiddenLights[17].setContactFilter(hiddenLightDodger);
            hiddenLights[18] = new PointLight(rayHandler, 28, Color.PINK, 0, 94.420f, 18.030f);
            hiddenLights[18].setContactFilter(hiddenLightDodger);
            hiddenLights[19] = new PointLight(rayHandler, 28, Color.PINK, 0, 51.760f, 20.210f);
            hiddenLights[19].setContactFilter(hiddenLightDodger);
            hiddenLights[20] = new PointLight(rayHandler, 28, Color.PINK, 0, 29.350f, 61.750f);
            hiddenLights[20].setContactFilter(hiddenLightDodger);
            hiddenLights[21] = new PointLight(rayHandler, 28, Color.PINK, 0, 10.980f, 57.290f);
            hiddenLights[21].setContactFilter(hiddenLightDodger);
            hiddenLights[22] = new PointLight(rayHandler, 28, Color.PINK, 0, 59.060f, 60.540f);
            hiddenLights[22].setContactFilter(hiddenLightDodger);
            hiddenLights[23] = new PointLight(rayHandler, 28, Color.PINK, 0, 17.400f, 111.530f);
            hiddenLights[23].setContactFilter(hiddenLightDodger);
            hiddenLights[24] = new PointLight(rayHandler, 28, Color.PINK, 0, 190.280f, 75.300f);
            hiddenLights[24].setContactFilter(hiddenLightDodger);
            hiddenLights[25] = new PointLight(rayHandler, 28, Color.PINK, 0, 133.770f, 68.179f);
            hiddenLights[25].setContactFilter(hiddenLightDodger);
            hiddenLights[26] = new PointLight(rayHandler, 28, Color.PINK, 0, 219.168f, 56.350f);
            hiddenLights[26].setContactFilter(hiddenLightDodger);

            // Desktop gives the floating box light 250 rays against 30 elsewhere. It is attached
            // 1.6 units up and right of the Item28 body.
            if(Gdx.app.getType() == Application.ApplicationType.Desktop){
                floatingBoxLight = new PointLight(rayHandler, 250, Color.TEAL, 10,0,0);
            }else{
                floatingBoxLight = new PointLight(rayHandler, 30, Color.TEAL, 10,0,0);
            }
            floatingBoxLight.attachToBody(objectParser.getFixtures().get("Item28").getBody(), 1.6f, 1.6f);

        }

        if(level == 2){

            // Chapter 2 fills all 11 slots (index 10 before 7), each starting at distance 6.
            hiddenLights = new Light[11];

            hiddenLights[0] =  (new PointLight(rayHandler, 28, Color.PINK, 6, 207.620f, 44.840f));
            hiddenLights[0].setContactFilter(hiddenLightDodger);
            hiddenLights[1] =  (new PointLight(rayHandler, 28, Color.PINK, 6, 225.550f, 171.460f));
            hiddenLights[1].setContactFilter(hiddenLightDodger);
            hiddenLights[2] =  (new PointLight(rayHandler, 28, Color.PINK, 6, 231.970f, 171.460f));
            hiddenLights[2].setContactFilter(hiddenLightDodger);
            hiddenLights[3] =  (new PointLight(rayHandler, 28, Color.PINK, 6, 123.123f, 136.490f));
            hiddenLights[3].setContactFilter(hiddenLightDodger);
            hiddenLights[4] =  (new PointLight(rayHandler, 28, Color.PINK, 6, 132.860f, 136.490f));
            hiddenLights[4].setContactFilter(hiddenLightDodger);
            hiddenLights[5] =  (new PointLight(rayHandler, 28, Color.PINK, 6, 84.751f, 136.544f));
            hiddenLights[5].setContactFilter(hiddenLightDodger);
            hiddenLights[6] =  (new PointLight(rayHandler, 28, Color.PINK, 6, 97.500f, 136.544f));
            hiddenLights[6].setContactFilter(hiddenLightDodger);
            hiddenLights[10] =  (new PointLight(rayHandler, 28, Color.PINK, 6, 100.820f, 123.660f));
            hiddenLights[10].setContactFilter(hiddenLightDodger);
            hiddenLights[7] = new PointLight(rayHandler, 28, Color.PINK, 6, 51.750f, 162.761f);
            hiddenLights[7].setContactFilter(hiddenLightDodger);
            hiddenLights[8] =  (new PointLight(rayHandler, 28, Color.PINK, 6, 254.380f, 234.350f));
            hiddenLights[8].setContactFilter(hiddenLightDodger);
            hiddenLights[9] =  (new PointLight(rayHandler, 28, Color.PINK, 6, 174.255f, 229.896f));
            hiddenLights[9].setContactFilter(hiddenLightDodger);

            if(Gdx.app.getType() == Application.ApplicationType.Desktop){
                floatingBoxLight1 = new PointLight(rayHandler, 250, Color.TEAL, 10,0,0);
                floatingBoxLight2 = new PointLight(rayHandler, 250, Color.TEAL, 10,0,0);
                floatingBoxLight3 = new PointLight(rayHandler, 250, Color.TEAL, 10,0,0);
            }else{
                floatingBoxLight1 = new PointLight(rayHandler, 30, Color.TEAL, 10,0,0);
                floatingBoxLight2 = new PointLight(rayHandler, 30, Color.TEAL, 10,0,0);
                floatingBoxLight3 = new PointLight(rayHandler, 30, Color.TEAL, 10,0,0);
            }

            // The three floating boxes get their own lights, grown and shrunk by
            // levelSpecificSteps.
            floatingBoxLight1.attachToBody(objectParser.getFixtures().get("Item6").getBody(), 1.6f, 1.6f);
            floatingBoxLight2.attachToBody(objectParser.getFixtures().get("Item11").getBody(), 1.6f, 1.6f);
            floatingBoxLight3.attachToBody(objectParser.getFixtures().get("Item12").getBody(), 1.6f, 1.6f);

            glowingBlockLight = new PointLight(rayHandler, 120, Color.valueOf("FFFFA3"), 16,0,0);
            // Two glow lights ride on the body named Item4Body.
            glowingBlockLight.attachToBody(objectParser.getBodies().get("Item4Body"), 1.6f, 1.6f);
            glowingBlockLight2 = new PointLight(rayHandler, 60, Color.ORANGE, 6,0,0);
            glowingBlockLight2.attachToBody(objectParser.getBodies().get("Item4Body"), 1.6f, 1.6f);

        }

        if(level == 3){

            // Chapter 3 has 7 hidden lights, 0 to 3, 4 and 5, and 6 in three areas.
            hiddenLights = new Light[7];

            hiddenLights[0] =  (new PointLight(rayHandler, 28, Color.PINK, 6, 156.060f, 183.770f));
            hiddenLights[0].setContactFilter(hiddenLightDodger);
            hiddenLights[1] =  (new PointLight(rayHandler, 28, Color.PINK, 6, 164.158f, 176.900f));
            hiddenLights[1].setContactFilter(hiddenLightDodger);
            hiddenLights[2] =  (new PointLight(rayHandler, 28, Color.PINK, 6, 175.433f, 186.541f));
            hiddenLights[2].setContactFilter(hiddenLightDodger);
            hiddenLights[3] =  (new PointLight(rayHandler, 28, Color.PINK, 6, 191.413f, 178.596f));
            hiddenLights[3].setContactFilter(hiddenLightDodger);

            hiddenLights[4] =  (new PointLight(rayHandler, 28, Color.PINK, 6, 49.656f, 232.404f));
            hiddenLights[4].setContactFilter(hiddenLightDodger);
            hiddenLights[5] =  (new PointLight(rayHandler, 28, Color.PINK, 6,  68.835f, 232.404f));
            hiddenLights[5].setContactFilter(hiddenLightDodger);

            hiddenLights[6] =  (new PointLight(rayHandler, 28, Color.PINK, 6, 251.02f, 297.050f));
            hiddenLights[6].setContactFilter(hiddenLightDodger);



            glowingBlockLight = new PointLight(rayHandler, 120, Color.valueOf("FFFFA3"), 16,0,0);
            glowingBlockLight.attachToBody(objectParser.getBodies().get("Item5Body"), 1.6f, 1.6f);
            glowingBlockLight2 = new PointLight(rayHandler, 60, Color.ORANGE, 6,0,0);
            glowingBlockLight2.attachToBody(objectParser.getBodies().get("Item5Body"), 1.6f, 1.6f);

            if(Gdx.app.getType() == Application.ApplicationType.Desktop){
                floatingBoxLight = new PointLight(rayHandler, 250, Color.TEAL, 10,0,0);
            }else{
                floatingBoxLight = new PointLight(rayHandler, 30, Color.TEAL, 10,0,0);
            }
            floatingBoxLight.attachToBody(objectParser.getFixtures().get("Item9").getBody(), 1.6f, 1.6f);

            // One white light per totem item 11 to 14, starting at distance 5.
            totemLight1 = new PointLight(rayHandler, 30, Color.WHITE, 5,0,0);
            totemLight1.attachToBody(objectParser.getFixtures().get("Item11").getBody(), 1.6f, 1.6f);
            totemLight2 = new PointLight(rayHandler, 30, Color.WHITE, 5,0,0);
            totemLight2.attachToBody(objectParser.getFixtures().get("Item12").getBody(), 1.6f, 1.6f);
            totemLight3 = new PointLight(rayHandler, 30, Color.WHITE, 5,0,0);
            totemLight3.attachToBody(objectParser.getFixtures().get("Item13").getBody(), 1.6f, 1.6f);
            totemLight4 = new PointLight(rayHandler, 30, Color.WHITE, 5,0,0);
            totemLight4.attachToBody(objectParser.getFixtures().get("Item14").getBody(), 1.6f, 1.6f);
            // Starts at distance 0 at a fixed point; the totem ending grows it.
            glowingManLight = new PointLight(rayHandler, 30, Color.WHITE, 0, 0 ,0);
            glowingManLight.setPosition(139.221f,153.639f);

            // These two are held only by the ray handler, which keeps drawing them until
            // removeAll.
            PointLight bossLight = new PointLight(rayHandler, 30, Color.WHITE, 18,0,0);
            bossLight.setPosition(66.380f, 77.160f);
            PointLight bossLight2 = new PointLight(rayHandler, 30, Color.WHITE, 18,0,0);
            bossLight2.setPosition(222.010f, 71.160f);
        }



    }

    /**
     * Sets swingingLights to an empty array for any level.
     */
    public void loadSwingingLights(int level){
        swingingLights = new SwingingLight[0];
    }

    /**
     * Builds a minimal skin from the default bitmap font. Buttons use gui/menuButton.png tinted
     * grey, light grey on hover and with red text when disabled; text fields use white text. The
     * slider background is a white texture a quarter of the screen wide and a tenth high (320 by
     * 72 on a 1280 by 720 screen).
     */
    private void createBasicSkin(){

        BitmapFont font = new BitmapFont();
        skin = new Skin();
        skin.add("default", font);

        skin.add("background", new Texture(Gdx.files.internal("gui/menuButton.png")));

        // Create a button style
        TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
        textButtonStyle.up = skin.newDrawable("background", Color.GRAY);
        textButtonStyle.over = skin.newDrawable("background", Color.LIGHT_GRAY);
        textButtonStyle.font = skin.getFont("default");
        textButtonStyle.disabledFontColor = Color.RED;
        skin.add("default", textButtonStyle);

        // Create a text field style
        TextField.TextFieldStyle textFieldStyle = new TextField.TextFieldStyle();
        textFieldStyle.font = skin.getFont("default");
        textFieldStyle.fontColor = Color.WHITE;
        skin.add("default", textFieldStyle);

        // Generate a white texture and store it in the skin named "bgColor".
        Pixmap pixmap = new Pixmap(Gdx.graphics.getWidth()/4, Gdx.graphics.getHeight()/10, Pixmap.Format.RGB888);


        pixmap.setColor(Color.WHITE);
        pixmap.fill();
        skin.add("bgColor", new Texture(pixmap));
        Slider.SliderStyle sliderStyle = new Slider.SliderStyle();
        sliderStyle.background = skin.newDrawable("bgColor");
        skin.add("default-horizontal", sliderStyle);
    }

    /**
     * Returns the body's own position vector, which Box2D updates in place, so a caller that keeps
     * it should copy it.
     */
    public Vector2 queryPlayerPosition(){
        return player.body.getPosition();
    }

    @Override
    public void dispose () {
    }

    /**
     * Runs once per physics step after world.step. Shared rules reset the zoom mode, step ticklers
     * and cocoons, clear inspection text when running and cross-fade the light layers. The chapter
     * blocks then handle position triggers, floating boxes, lever blocks, light-dependent
     * platforms, spikes, exits and cutscenes. passedLevel picks the chapter block, but the
     * tall-man step and controlHiddenLights read currentLevel.
     */
    public void levelSpecificSteps(int passedLevel){
        // Zoom goes back to normal each step unless forced; the chapter boxes below set it again
        // while the player stays inside them.
        if(!player.forcedZoom){player.zoomMode="normal";}

        if(currentLevel==1){tallMan.step();}

        int i=0;
        for(i=0;i<ticklers.length;i++){
            if(ticklers[i].shouldStep){ticklers[i].step();}
        }
        for(i=0;i<cocoons.length;i++){
            cocoons[i].step();
        }

        // Moving faster than 2 horizontally clears any inspection line.
        if(Math.abs(player.body.getLinearVelocity().x)>2){
            player.isInspecting=false;
            player.controlTipField.setText("");
        }

        // The lights-on pair rises 0.1 per step and is pinned at 1; the lights-off pair falls 0.1
        // per step while above 0.
        if(player.lightIsOn) {

            if(lightsOffLayer.getOpacity()>0) {
                lightsOffLayer.setOpacity(lightsOffLayer.getOpacity() - 0.1f);
                lightsOffLayer2.setOpacity(lightsOffLayer2.getOpacity() - 0.1f);
            }
            if(lightsOnLayer.getOpacity()<1) {
                lightsOnLayer.setOpacity(lightsOnLayer.getOpacity() + 0.1f);
                lightsOnLayer2.setOpacity(lightsOnLayer2.getOpacity() + 0.1f);
            }else{
                lightsOnLayer.setOpacity(1);
                lightsOnLayer2.setOpacity(1);
            }
        }

        if(!player.lightIsOn) {
            if(lightsOffLayer.getOpacity()<1) {
                lightsOffLayer.setOpacity(lightsOffLayer.getOpacity() + 0.1f);
                lightsOffLayer2.setOpacity(lightsOffLayer2.getOpacity() + 0.1f);
            }
            if(lightsOnLayer.getOpacity()>0) {
                lightsOnLayer.setOpacity(lightsOnLayer.getOpacity() - 0.1f);
                lightsOnLayer2.setOpacity(lightsOnLayer2.getOpacity() - 0.1f);
            }
        }

        if (passedLevel == 1) {


            // Inside x 55 to 71, y 61 to 73, cell (25, 20) of layer 1 is swapped to tile 583 the
            // first time. If spookometer is 1 at that moment, it becomes 2 and tickler 0's door is
            // marked open.
            if(player.body.getPosition().x>55&& player.body.getPosition().x<71&&player.body.getPosition().y>61f&& player.body.getPosition().y<73f){
                TiledMapTileLayer tilesLayer = (TiledMapTileLayer) map.getLayers().get(1);
                if(tilesLayer.getCell(25,20).getTile().getId()!=583) {
                    System.out.println("Tried to change tile!");
                    tilesLayer.getCell(25, 20).setTile(map.getTileSets().getTile(583));
                    if (player.spookometer == 1) {
                        player.spookometer = 2;
                        System.out.print("Spook level increased to 2!");
                        ticklers[0].doorIsOpened = true;
                    }
                }
                }

            // With the light off inside x 106 to 144, y 60 to 80, item 28 rises. Its velocity
            // takes item 0's x speed and a y eased 10% toward 12 from item 0's y speed (0 gives
            // 1.2). Its x is pinned at 124.82 and its light grows 0.05 per step up to 18.
            // Otherwise the light shrinks toward 3 and the box falls, still pinned.
            if(!player.lightIsOn&&player.body.getPosition().x>106f&&player.body.getPosition().x<144.00f&&player.body.getPosition().y>60f&&player.body.getPosition().y<80f){
                objectParser.getFixtures().get("Item28").getBody().setLinearVelocity(objectParser.getFixtures().get("Item0").getBody().getLinearVelocity().x, MathUtils.lerp(objectParser.getFixtures().get("Item0").getBody().getLinearVelocity().y, 12f, 0.1f));
                objectParser.getFixtures().get("Item28").getBody().setTransform(124.82f,objectParser.getFixtures().get("Item28").getBody().getPosition().y,0);
                if(floatingBoxLight.getDistance()<18){
                    floatingBoxLight.setDistance(floatingBoxLight.getDistance()+0.05f);
                }
                Items[28].isFloating=true;
            }else{
                if(floatingBoxLight.getDistance()>3){
                    floatingBoxLight.setDistance(floatingBoxLight.getDistance()-0.05f);
                }
                objectParser.getFixtures().get("Item28").getBody().setTransform(124.82f,objectParser.getFixtures().get("Item28").getBody().getPosition().y,0);
                Items[28].isFloating=false;
            }

            // While the player is at x below 25.5, y below 51, and tickler 1 is still right of -2,
            // the player is stopped and locked in a cutscene.
            if(player.body.getPosition().x<25.5f&& player.body.getPosition().y<51f){
                if(ticklers[1].position.x>-2){
                    player.runningRight=false;
                    player.isRunning=false;
                    player.allowingControl=false;
                    player.isCutscene=true;
                }else{
                    player.allowingControl=true;
                    player.isCutscene=false;
                }
            }
            if(player.body.getPosition().x<5&& player.body.getPosition().y<81f){
                player.controlTipField.setText("Continue to exit chapter 1...");
                }
            // Reaching the left edge ends chapter 1: the save's first digit becomes 2 (for example
            // "12" becomes "22"), and the chapter 2 button is added if missing.
            if(player.body.getPosition().x<0.05f&& player.body.getPosition().y<40f){gameRunning=false;
                userFile.writeString("2"+userFile.readString().substring(1,2),false);
                if(!levelSelectStage.getActors().contains(levelButton1,true)){
                    levelSelectStage.addActor(levelButton1);
                }}

            // Tips show while the player is past x 31.8 and above y 105, and item 0's fixture is
            // not a sensor. Later checks overwrite earlier ones, so the last matching range wins:
            // x above 154, 108.5 to 142.6, 59.55 to 64.01, 44.35 to 48.9, 81.3 to 104.02, or below
            // 44.35.
            if(player.body.getPosition().x>31.8f&& player.body.getPosition().y>((420f/4f))&&!Items[0].body.getFixtureList().get(0).isSensor()){
                if(Gdx.app.getType()== Application.ApplicationType.Desktop) {
                    if (player.body.getPosition().x > (1232f / 8f)) {
                        player.controlTipField.setText("Interact with some items by standing nearby and pressing right-shift / E.");
                    }
                    if (player.body.getPosition().x > (868f / 8f) && player.body.getPosition().x < 142.6f) {
                        player.controlTipField.setText("Press space to turn your light on or off.");
                    }
                    if (player.body.getPosition().x > (476.4f / 8f) && player.body.getPosition().x < 64.01f) {
                        player.controlTipField.setText("Press the up arrow key or W to stand, then again to jump.");
                    }
                    if (player.body.getPosition().x > (868f / 8f) && player.body.getPosition().x < 142.6f) {
                        player.controlTipField.setText("Press space to turn your light on or off.");
                    }
                    if (player.body.getPosition().x > 44.35f && player.body.getPosition().x < (391.2f / 8f)) {
                        player.controlTipField.setText("Press the down arrow key or S to crouch.");
                    }
                    if (player.body.getPosition().x > (650.4f / 8f) && player.body.getPosition().x < (832.16f / 8f)) {
                        player.controlTipField.setText("Press P or ESCAPE to pause.");
                    }
                    if (player.body.getPosition().x < 44.35f) {
                        if (!player.isRunning) {
                            player.controlTipField.setText("Press [left arrow] / [A] or [right arrow] / [D] key to run in that direction.");
                        } else {
                            player.controlTipField.setText("");
                        }
                    }
                }else{
                        if (player.body.getPosition().x > (1232f / 8f)) {
                            player.controlTipField.setText("Interact with some items by standing next to them and tapping your character.");
                    }
                    if (player.body.getPosition().x > (868f / 8f) && player.body.getPosition().x < 142.6f) {
                        player.controlTipField.setText("Double tap anywhere to turn your light on or off.");
                    }
                    if (player.body.getPosition().x > (476.4f / 8f) && player.body.getPosition().x < 64.01f) {
                        player.controlTipField.setText("Swipe up to stand, then again to jump.");
                    }
                    if (player.body.getPosition().x > (868f / 8f) && player.body.getPosition().x < 142.6f) {
                        player.controlTipField.setText("Double tap anywhere to turn your light on or off.");
                    }
                    if (player.body.getPosition().x > 44.35f && player.body.getPosition().x < (391.2f / 8f)) {
                        player.controlTipField.setText("Swipe down to crouch.");
                    }
                    if (player.body.getPosition().x > (650.4f / 8f) && player.body.getPosition().x < (832.16f / 8f)) {
                        player.controlTipField.setText("Press the back button or long-press your character to pause.");
                    }
                    if (player.body.getPosition().x < 44.35f) {
                        if (!player.isRunning) {
                            player.controlTipField.setText("Swipe left or right to run in that direction.");
                        } else {
                            player.controlTipField.setText("Tap once anywhere to stop running.");
                        }
                    }
                }
            }

            // Boxes that change the zoom, unless a zoom is forced.
            if(!player.forcedZoom){
            if(player.body.getPosition().x>185.6f&&player.body.getPosition().x<202.9f&&player.body.getPosition().y>60f&&player.body.getPosition().y<70.5f){player.zoomMode="near";}
            if(player.body.getPosition().x>170.2f&&player.body.getPosition().x<202.8f&&player.body.getPosition().y>83f&&player.body.getPosition().y<91.35f){player.zoomMode="far";}}

            if(!player.forcedZoom) {
                if (player.body.getPosition().x > 41.41f && player.body.getPosition().x < 105.58f && player.body.getPosition().y > 13.2f && player.body.getPosition().y < 39.08f) {
                    player.zoomMode = "far";
                }
            }
            // holdingKey is set every step while the key item stays picked up; using the key on a
            // door clears that flag.
            if(Items[4].keyIsPickedUp){player.holdingKey=true;}



            // Light on: platforms 1 and 5 are inactive, 2, 3 and 6 to 8 active, and 4 is a sensor
            // that lets light through. Light off reverses this, and 4 takes the ground's filter.
            // refilter rebuilds contacts on newly active bodies, and waking the player makes it
            // react at once to floors that appear or vanish.
            if(player.lightIsOn){
                objectParser.getFixtures().get("LightOffPlatform1").getBody().setActive(false);
                objectParser.getFixtures().get("LightOffPlatform2").getBody().setActive(true);
                objectParser.getFixtures().get("LightOffPlatform2").refilter();
                objectParser.getFixtures().get("LightOffPlatform3").getBody().setActive(true);
                objectParser.getFixtures().get("LightOffPlatform3").refilter();
                objectParser.getFixtures().get("LightOffPlatform4").setSensor(true);
                objectParser.getFixtures().get("LightOffPlatform4").setFilterData(lightDodger);
                objectParser.getFixtures().get("LightOffPlatform5").getBody().setActive(false);
                objectParser.getFixtures().get("LightOffPlatform6").getBody().setActive(true);
                objectParser.getFixtures().get("LightOffPlatform6").refilter();
                objectParser.getFixtures().get("LightOffPlatform7").getBody().setActive(true);
                objectParser.getFixtures().get("LightOffPlatform7").refilter();
                objectParser.getFixtures().get("LightOffPlatform8").getBody().setActive(true);
                objectParser.getFixtures().get("LightOffPlatform8").refilter();
                player.body.setAwake(true);
            }else{
                objectParser.getFixtures().get("LightOffPlatform1").getBody().setActive(true);
                objectParser.getFixtures().get("LightOffPlatform1").refilter();
                objectParser.getFixtures().get("LightOffPlatform2").getBody().setActive(false);
                objectParser.getFixtures().get("LightOffPlatform3").getBody().setActive(false);
                objectParser.getFixtures().get("LightOffPlatform4").setSensor(false);
                objectParser.getFixtures().get("LightOffPlatform4").setFilterData(objectParser.getFixtures().get("ground").getFilterData());
                objectParser.getFixtures().get("LightOffPlatform5").getBody().setActive(true);
                objectParser.getFixtures().get("LightOffPlatform5").refilter();
                objectParser.getFixtures().get("LightOffPlatform6").getBody().setActive(false);
                objectParser.getFixtures().get("LightOffPlatform7").getBody().setActive(false);
                objectParser.getFixtures().get("LightOffPlatform8").getBody().setActive(false);
                player.body.setAwake(true);
            }

            // Hidden lights are updated after the platforms; the child and parent then step when
            // flagged.
            controlHiddenLights();

            if(child.needsToStep) {
                child.step();
                parent.step();
            }

        }

        //----------------------------------------------------------------------------------------------------------------------------------

        if (passedLevel == 2) {
            controlHiddenLights();
            if(player.body.getPosition().x>180.3f&&player.body.getPosition().x<265.91f&&player.body.getPosition().y>116.57&&player.body.getPosition().y<132.4f){
                player.zoomMode="far";}

            // While the elevator moves, a new subtle shake starts once the last one has parked
            // above 90. The light gets a 1 in 50 chance per step of a flicker restart once past
            // 20. Jumping is cancelled and the player's x is pulled 17.5% toward the elevator's x
            // + 0.8.
            if(objectParser.getFixtures().get("elevator").getBody().getLinearVelocity().y!=0){

                if(player.subtleCameraShakingLimiter>90){
                    player.subtleCameraShakingLimiter =0;
                    player.subtleCameraShaking =true;
                }

                if(player.lightFlickerLimiter>20&&rand.nextInt(50)==2){
                    player.lightFlickerLimiter=0;
                }
               player.isJumping =false;
                player.body.setTransform(MathUtils.lerp(player.body.getPosition().x,objectParser.getFixtures().get("elevator").getBody().getPosition().x+0.8f,0.175f),player.body.getPosition().y,0);
            }
            // A statue whose animation has finished spawns its tickler (statue 12 spawns tickler
            // 0).
            for(i=12;i<21;i++){
                if(mapAnimations[i].animation.isAnimationFinished(mapAnimations[i].stateTime)){ticklers[i-12].hasSpawned=true;}
            }

            // The crash sound plays while the elevator is between y 213 and 215.
            if(objectParser.getFixtures().get("elevator").getBody().getPosition().y>213f&&objectParser.getFixtures().get("elevator").getBody().getPosition().y<215f){
                if(!elevatorCrash.isPlaying()){elevatorCrash.play();}
            }
            // Landing on spikes 0 to 7 while falling, with no restart pending, sends the player
            // back to (314.68, 207.977) facing left and resets both levers. Contact flags are
            // cleared every step.
            for(i=0;i<8;i++){
                if(darknessSpikes[i].touchingPlayer&&player.body.getLinearVelocity().y<0&&!player.calledForRestart){
                    player.respawnPosition.set(314.68f,207.977f);
                    System.out.println("Returned player to chapter beginning.");
                    player.calledForRestart=true;
                    player.runningRight=false;
                    leverAPulled=false;
                    leverBPulled=false;
                }
                darknessSpikes[i].touchingPlayer=false;
            }
            if(player.body.getPosition().x>298.3f&&player.body.getPosition().y<127.8f){
               player.controlTipField.setText("Continue to exit chapter 2...");
            }

            // Past x 318.9 and below y 109 (2551.2/8 and 872/8) chapter 2 ends: the first save
            // digit becomes 3 and the chapter 3 button is added if missing.
            if(player.body.getPosition().x>(2551.2/8f)&&player.body.getPosition().y<(872/8f)) {
                gameRunning = false;
                userFile.writeString("3" + userFile.readString().substring(1, 2), false);
                if(!levelSelectStage.getActors().contains(levelButton2,true)){
                    levelSelectStage.addActor(levelButton2);
                }

            }
            // Spikes 8 to 13 respawn the player at (107.82, 182.378), facing left.
            for(i=8;i<14;i++){
                if(darknessSpikes[i].touchingPlayer&&player.body.getLinearVelocity().y<0&&!player.calledForRestart){
                    player.respawnPosition.set((862.56f/8f),(1459.024f/8f));
                    player.calledForRestart=true;
                    player.runningRight=false;
                }
                darknessSpikes[i].touchingPlayer=false;
            }
            // Inside x 112.1 to 114.9, y 172.56 to 176.18, every tickler is hidden and stopped,
            // blockade 14 opens and door 37 switches animation.
            if(player.body.getPosition().x>112.1f&&player.body.getPosition().x<(919.2f/8f)&&player.body.getPosition().y>(1380.48f/8f)&&player.body.getPosition().y<(1409.44f/8f)){
            for(i=0;i<ticklers.length;i++){
                if(ticklers[i].isVisible){ticklers[i].isVisible=false;}
                if(ticklers[i].shouldStep){ticklers[i].shouldStep=false;}

            }
                objectParser.getFixtures().get("darknessBlockade14").setSensor(true);
                mapAnimations[37].altAnimationEnabled=true;
                mapAnimations[37].stateTime=0;
            }

            if(Items[16].keyIsPickedUp){player.holdingKey=true;}

            // Item 6 floats with the light off inside x 193.59 to 219, y 209.9 to 235, with the
            // same easing and light growth as chapter 1's box.
            if(!player.lightIsOn&&player.body.getPosition().x>193.59f&&player.body.getPosition().x<1752/8f&&player.body.getPosition().y>1679.2f/8f&&player.body.getPosition().y<235f){
                objectParser.getFixtures().get("Item6").getBody().setLinearVelocity(objectParser.getFixtures().get("Item0").getBody().getLinearVelocity().x, MathUtils.lerp(objectParser.getFixtures().get("Item0").getBody().getLinearVelocity().y, 12f, 0.1f));
                if(floatingBoxLight1.getDistance()<18){
                    floatingBoxLight1.setDistance(floatingBoxLight1.getDistance()+0.05f);
                }
                Items[6].isFloating=true;
            }else{
                if(floatingBoxLight1.getDistance()>3){
                    floatingBoxLight1.setDistance(floatingBoxLight1.getDistance()-0.05f);
                }
                Items[6].isFloating=false;
            }


            // The tile check looks at cell (76, 60) only, but three cells are swapped. The player
            // light is forced off and the strong shake starts from 0, so it lasts 100 frames.
            if(player.body.getPosition().x>1920/8f&&player.body.getPosition().x<1936/8f&&player.body.getPosition().y>1528/8f&&player.body.getPosition().y<1592/8f&&!creepyDoorBit){
                creepyDoorBit=true;
                TiledMapTileLayer tilesLayer = (TiledMapTileLayer) map.getLayers().get(1);
                if(tilesLayer.getCell(76, 60).getTile().getId()!=582) {
                    System.out.println("Tried to change tile!");
                    tilesLayer.getCell(74, 60).setTile(map.getTileSets().getTile(582));
                    tilesLayer.getCell(76, 60).setTile(map.getTileSets().getTile(582));
                    tilesLayer.getCell(78, 60).setTile(map.getTileSets().getTile(582));
                }
                shockedSound.play();
                player.lightIsOn=false;
                playerAmbientLight.setDistance(0);
                playerVision.setDistance(0);
                player.cameraShaking =true;
                player.cameraShakingLimiter=0;
            }

            // Items 11 and 12 have their x pinned every step; they float with the light off inside
            // x 56.7 to 105.38, y 172.43 to 202.57.
            objectParser.getFixtures().get("Item11").getBody().setTransform(80.2145f,objectParser.getFixtures().get("Item11").getBody().getPosition().y,0);
            objectParser.getFixtures().get("Item12").getBody().setTransform(89.81451f,objectParser.getFixtures().get("Item12").getBody().getPosition().y,0);
            if(!player.lightIsOn&&player.body.getPosition().x>56.7f&&player.body.getPosition().y<202.57f&&player.body.getPosition().x<105.38f&&player.body.getPosition().y>172.43f){
                objectParser.getFixtures().get("Item11").getBody().setLinearVelocity(objectParser.getFixtures().get("Item0").getBody().getLinearVelocity().x, MathUtils.lerp(objectParser.getFixtures().get("Item0").getBody().getLinearVelocity().y, 12f, 0.1f));
                objectParser.getFixtures().get("Item12").getBody().setLinearVelocity(objectParser.getFixtures().get("Item0").getBody().getLinearVelocity().x, MathUtils.lerp(objectParser.getFixtures().get("Item0").getBody().getLinearVelocity().y, 12f, 0.1f));
                if(floatingBoxLight2.getDistance()<18){
                    floatingBoxLight2.setDistance(floatingBoxLight2.getDistance()+0.05f);
                    floatingBoxLight3.setDistance(floatingBoxLight3.getDistance()+0.05f);
                }
                Items[11].isFloating=true;
                Items[12].isFloating=true;
            }else{
                if(floatingBoxLight2.getDistance()>3){
                    floatingBoxLight2.setDistance(floatingBoxLight2.getDistance()-0.05f);
                    floatingBoxLight3.setDistance(floatingBoxLight3.getDistance()-0.05f);
                }
                Items[11].isFloating=false;
                Items[12].isFloating=false;
            }


            //_------------------------------------------------------------------------------------

            if(camera.position.x>(4840f/16f)){camera.position.x=(4840/16f);} //if camera is beyond the right hand side of the level, lock it.

            // Light on: platform 1 is active and 2 and 3 are inactive; light off reverses this.
            if(player.lightIsOn){
                objectParser.getFixtures().get("LightOffPlatform1").getBody().setActive(true);
                objectParser.getFixtures().get("LightOffPlatform1").refilter();
                objectParser.getFixtures().get("LightOffPlatform2").getBody().setActive(false);
                objectParser.getFixtures().get("LightOffPlatform3").getBody().setActive(false);
            }else{
                objectParser.getFixtures().get("LightOffPlatform1").getBody().setActive(false);
                objectParser.getFixtures().get("LightOffPlatform2").getBody().setActive(true);
                objectParser.getFixtures().get("LightOffPlatform2").refilter();
                objectParser.getFixtures().get("LightOffPlatform3").getBody().setActive(true);
                objectParser.getFixtures().get("LightOffPlatform3").refilter();
            }


            // Lever A pulled: the vertical blocks are active, the horizontal ones inactive, and
            // vent item 0 and lever item 1 show frame [0][1]. Unpulled reverses this. The isActive
            // tests make each change happen once per flip rather than every step.
            if (leverAPulled) {
                if (!objectParser.getFixtures().get("leverABlockVertical1").getBody().isActive()) {
                    objectParser.getFixtures().get("leverABlockVertical1").getBody().setActive(true);
                    objectParser.getFixtures().get("leverABlockVertical1").refilter();
                    objectParser.getFixtures().get("leverABlockVertical2").getBody().setActive(true);
                    objectParser.getFixtures().get("leverABlockVertical2").refilter();
                    Items[0].currentTexture = TextureRegion.split(Items[0].ventTexture, 32, 32)[0][1];
                    Items[1].currentTexture = TextureRegion.split(Items[0].leverTexture, 32, 32)[0][1];
                }
                if (objectParser.getFixtures().get("leverABlockHorizontal1").getBody().isActive()) {
                    objectParser.getFixtures().get("leverABlockHorizontal1").getBody().setActive(false);
                    objectParser.getFixtures().get("leverABlockHorizontal2").getBody().setActive(false);
                }
            } else {
                if (objectParser.getFixtures().get("leverABlockVertical1").getBody().isActive()) {
                    objectParser.getFixtures().get("leverABlockVertical1").getBody().setActive(false);
                    objectParser.getFixtures().get("leverABlockVertical2").getBody().setActive(false);
                    Items[0].currentTexture = TextureRegion.split(Items[0].ventTexture, 32, 32)[0][0];
                    Items[1].currentTexture = TextureRegion.split(Items[0].leverTexture, 32, 32)[0][0];
                }
                if (!objectParser.getFixtures().get("leverABlockHorizontal1").getBody().isActive()) {
                    objectParser.getFixtures().get("leverABlockHorizontal1").getBody().setActive(true);
                    objectParser.getFixtures().get("leverABlockHorizontal1").refilter();
                    objectParser.getFixtures().get("leverABlockHorizontal2").getBody().setActive(true);
                    objectParser.getFixtures().get("leverABlockHorizontal2").refilter();
                }
            }


            // Lever B drives four vertical and four horizontal blocks, vents 8 and 9 and lever 10
            // the same way.
            if (leverBPulled) {
                if (!objectParser.getFixtures().get("leverBBlockVertical1").getBody().isActive()) {
                    objectParser.getFixtures().get("leverBBlockVertical1").getBody().setActive(true);
                    objectParser.getFixtures().get("leverBBlockVertical1").refilter();
                    objectParser.getFixtures().get("leverBBlockVertical2").getBody().setActive(true);
                    objectParser.getFixtures().get("leverBBlockVertical2").refilter();
                    objectParser.getFixtures().get("leverBBlockVertical3").getBody().setActive(true);
                    objectParser.getFixtures().get("leverBBlockVertical3").refilter();
                    objectParser.getFixtures().get("leverBBlockVertical4").getBody().setActive(true);
                    objectParser.getFixtures().get("leverBBlockVertical4").refilter();
                    Items[8].currentTexture = TextureRegion.split(Items[9].ventTexture, 32, 32)[0][1];
                    Items[9].currentTexture = TextureRegion.split(Items[9].ventTexture, 32, 32)[0][1];
                    Items[10].currentTexture = TextureRegion.split(Items[0].leverTexture, 32, 32)[0][1];
                }
                if (objectParser.getFixtures().get("leverBBlockHorizontal1").getBody().isActive()) {
                    objectParser.getFixtures().get("leverBBlockHorizontal1").getBody().setActive(false);
                    objectParser.getFixtures().get("leverBBlockHorizontal2").getBody().setActive(false);
                    objectParser.getFixtures().get("leverBBlockHorizontal3").getBody().setActive(false);
                    objectParser.getFixtures().get("leverBBlockHorizontal4").getBody().setActive(false);
                }
            } else {
                if (objectParser.getFixtures().get("leverBBlockVertical1").getBody().isActive()) {
                    objectParser.getFixtures().get("leverBBlockVertical1").getBody().setActive(false);
                    objectParser.getFixtures().get("leverBBlockVertical2").getBody().setActive(false);
                    objectParser.getFixtures().get("leverBBlockVertical3").getBody().setActive(false);
                    objectParser.getFixtures().get("leverBBlockVertical4").getBody().setActive(false);
                    Items[8].currentTexture = TextureRegion.split(Items[0].ventTexture, 32, 32)[0][0];
                    Items[9].currentTexture = TextureRegion.split(Items[0].ventTexture, 32, 32)[0][0];
                    Items[10].currentTexture = TextureRegion.split(Items[0].leverTexture, 32, 32)[0][0];
                }
                if (!objectParser.getFixtures().get("leverBBlockHorizontal1").getBody().isActive()) {
                    objectParser.getFixtures().get("leverBBlockHorizontal1").getBody().setActive(true);
                    objectParser.getFixtures().get("leverBBlockHorizontal1").refilter();
                    objectParser.getFixtures().get("leverBBlockHorizontal2").getBody().setActive(true);
                    objectParser.getFixtures().get("leverBBlockHorizontal2").refilter();
                    objectParser.getFixtures().get("leverBBlockHorizontal3").getBody().setActive(true);
                    objectParser.getFixtures().get("leverBBlockHorizontal3").refilter();
                    objectParser.getFixtures().get("leverBBlockHorizontal4").getBody().setActive(true);
                    objectParser.getFixtures().get("leverBBlockHorizontal4").refilter();
                }
            }

            // The loom sound plays inside x 199 to 203, y 115 to 123 while skeletonLoomed is
            // false.
            if(player.body.getPosition().x>199f&&player.body.getPosition().x<(1624/8f)&&player.body.getPosition().y>(920/8f)&&player.body.getPosition().y<(984/8f)&&!skeletonLoomed){loomNoise.play();}

        }

        //----------------------------------------------------------------------------------------------------------------------------------
        if(passedLevel==3){

            controlHiddenLights();

            // The camera is held at x 30.18 (965.76/32) or more.
            if (camera.position.x < (965.76f / 32f)) {
                camera.position.x = (965.76f / 32f);
            } //if camera is beyond the left of the level, lock it.

            // Once item 5 drops below y 163.8, animation 0 switches to its alternate animation
            // once.
            if(objectParser.getFixtures().get("Item5").getBody().getPosition().y<163.8f){
                if(!mapAnimations[0].altAnimationEnabled){
                    mapAnimations[0].altAnimationEnabled=true;
                    mapAnimations[0].stateTime=0;
                }
            }

            // Two boxes give the widest zoom; the second spans x 117.35 to 160.02, y 126.51 to
            // 172.63.
            if(player.body.getPosition().x>75.97f&&player.body.getPosition().x<104.33f&&player.body.getPosition().y>167.185&&player.body.getPosition().y<183.85){player.zoomMode="veryFar";}
            if(player.body.getPosition().x>(3755.2f/32f)&&player.body.getPosition().x<(5120.64f/32f)&&player.body.getPosition().y>(4048.32f/32f)&&player.body.getPosition().y<(5524.16f/32f)){player.zoomMode="veryFar";}

            // The wheeze uses the average of |dx| and |dy| from (87.72, 158.883). Under 30, and
            // before animation 0 switches, it loops at volume 1 - average/30, so an average of 15
            // gives 0.5. Otherwise looping is turned off and the clip ends after its current play.
            float tomDiffX=Math.abs(player.body.getPosition().x-87.72f);
            float tomDiffY=Math.abs(player.body.getPosition().y-158.883f);

            if((tomDiffX+tomDiffY)/2f<30&&!mapAnimations[0].altAnimationEnabled) {
                if(!tomWheeze.isPlaying()){tomWheeze.play();tomWheeze.setLooping(true);}
                tomWheeze.setVolume(1-(((tomDiffX+tomDiffY)/2f)/10f)/3);
            }else{
                tomWheeze.setLooping(false);
            }


            //-------------------------------

            if(player.lightIsOn){
                objectParser.getFixtures().get("LightOffPlatform1").getBody().setActive(false);
                objectParser.getFixtures().get("LightOffPlatform2").getBody().setActive(false);
                objectParser.getFixtures().get("LightOffPlatform3").getBody().setActive(false);
                objectParser.getFixtures().get("LightOffPlatform4").getBody().setActive(false);
                objectParser.getFixtures().get("LightOffPlatform5").getBody().setActive(false);
                objectParser.getFixtures().get("LightOnPlatform1").getBody().setActive(true);
                objectParser.getFixtures().get("LightOnPlatform1").refilter();
                objectParser.getFixtures().get("LightOnPlatform2").getBody().setActive(true);
                objectParser.getFixtures().get("LightOnPlatform2").refilter();
                objectParser.getFixtures().get("LightOnPlatform3").getBody().setActive(true);
                objectParser.getFixtures().get("LightOnPlatform3").refilter();
                objectParser.getFixtures().get("LightOnPlatform4").getBody().setActive(true);
                objectParser.getFixtures().get("LightOnPlatform4").refilter();
            }else{
                objectParser.getFixtures().get("LightOffPlatform1").getBody().setActive(true);
                objectParser.getFixtures().get("LightOffPlatform1").refilter();
                objectParser.getFixtures().get("LightOffPlatform2").getBody().setActive(true);
                objectParser.getFixtures().get("LightOffPlatform2").refilter();
                objectParser.getFixtures().get("LightOffPlatform3").getBody().setActive(true);
                objectParser.getFixtures().get("LightOffPlatform3").refilter();
                objectParser.getFixtures().get("LightOffPlatform4").getBody().setActive(true);
                objectParser.getFixtures().get("LightOffPlatform4").refilter();
                objectParser.getFixtures().get("LightOffPlatform5").getBody().setActive(true);
                objectParser.getFixtures().get("LightOffPlatform5").refilter();
                objectParser.getFixtures().get("LightOnPlatform1").getBody().setActive(false);
                objectParser.getFixtures().get("LightOnPlatform2").getBody().setActive(false);
                objectParser.getFixtures().get("LightOnPlatform3").getBody().setActive(false);
                objectParser.getFixtures().get("LightOnPlatform4").getBody().setActive(false);
            }

            //-------------------------------

            if(objectParser.getFixtures().get("Item11").getBody().getLinearVelocity().x>0.75){
                objectParser.getFixtures().get("Item11").getBody().setLinearVelocity(0.75f,objectParser.getFixtures().get("Item11").getBody().getLinearVelocity().y);
            }
            if(objectParser.getFixtures().get("Item12").getBody().getLinearVelocity().x>0.75){
                objectParser.getFixtures().get("Item12").getBody().setLinearVelocity(0.75f,objectParser.getFixtures().get("Item12").getBody().getLinearVelocity().y);
            }
            if(objectParser.getFixtures().get("Item13").getBody().getLinearVelocity().x>0.75){
                objectParser.getFixtures().get("Item13").getBody().setLinearVelocity(0.75f,objectParser.getFixtures().get("Item13").getBody().getLinearVelocity().y);
            }
            if(objectParser.getFixtures().get("Item14").getBody().getLinearVelocity().x>0.75){
                objectParser.getFixtures().get("Item14").getBody().setLinearVelocity(0.75f,objectParser.getFixtures().get("Item14").getBody().getLinearVelocity().y);
            }

            if(objectParser.getFixtures().get("Item11").getBody().getLinearVelocity().x<-0.75){
                objectParser.getFixtures().get("Item11").getBody().setLinearVelocity(-0.75f,objectParser.getFixtures().get("Item11").getBody().getLinearVelocity().y);
            }
            if(objectParser.getFixtures().get("Item12").getBody().getLinearVelocity().x<-0.75){
                objectParser.getFixtures().get("Item12").getBody().setLinearVelocity(-0.75f,objectParser.getFixtures().get("Item12").getBody().getLinearVelocity().y);
            }
            if(objectParser.getFixtures().get("Item13").getBody().getLinearVelocity().x<-0.75){
                objectParser.getFixtures().get("Item13").getBody().setLinearVelocity(-0.75f,objectParser.getFixtures().get("Item13").getBody().getLinearVelocity().y);
            }
            if(objectParser.getFixtures().get("Item14").getBody().getLinearVelocity().x<-0.75){
                objectParser.getFixtures().get("Item14").getBody().setLinearVelocity(-0.75f,objectParser.getFixtures().get("Item14").getBody().getLinearVelocity().y);
            }

            //-------------------------------

            if(objectParser.getFixtures().get("Item11").getBody().getPosition().y<(5024f/32f)&&objectParser.getFixtures().get("Item12").getBody().getPosition().y<(5024f/32f)&&objectParser.getFixtures().get("Item13").getBody().getPosition().y<(5024f/32f)&&objectParser.getFixtures().get("Item14").getBody().getPosition().y<(5024f/32f)){

                    if(player.isPushing&&player.body.getPosition().x>134.9f&&player.body.getPosition().x<142.93f&&player.body.getPosition().y>(4719.68f/32f)&&player.body.getPosition().y<(4932/32f)){
                    player.isCutscene= true;

                    player.body.setLinearVelocity(0f,0f);
                    player.body.setTransform(MathUtils.lerp(player.body.getPosition().x,138.546f,0.1f),player.body.getPosition().y,0);

                    // Solved when item 14 is lowest, item 12 next, and items 11 and 13 both above
                    // 12, in either order.
                    if(objectParser.getFixtures().get("Item14").getBody().getPosition().y<objectParser.getFixtures().get("Item12").getBody().getPosition().y&&objectParser.getFixtures().get("Item12").getBody().getPosition().y<objectParser.getFixtures().get("Item11").getBody().getPosition().y&&objectParser.getFixtures().get("Item12").getBody().getPosition().y<objectParser.getFixtures().get("Item13").getBody().getPosition().y){
                        // Solved sequence by successCounter: 1 plays the first totem sound, and
                        // past 50 the glowing man fades in. From 201 to 599 the camera pans to
                        // (66.98, 75.338) and two dark layers fade 0.005 per step, with the
                        // counter held at 550 until the fade ends. At 605 the layers return. From
                        // 601 to 899 it pans to (222.6, 70.29); from 901 on it pans back while the
                        // totem and man lights shrink.
                        if(player.successCounter<1400){
                            player.lightIsOn=false;
                            playerAmbientLight.setActive(false);
                        if(player.successCounter==1){totem1.play();}
                        if(player.successCounter>50&&mapAnimations[12].opacity<1){mapAnimations[12].opacity=mapAnimations[12].opacity+0.05f;}
                            if(player.successCounter>200&&player.successCounter<600){
                                camera.position.lerp(new Vector3(66.98f,75.338f,camera.position.z),0.025f);
                                if (map.getLayers().get("dark platforms").getOpacity()>0.00001) {
                                    player.successCounter=550;
                                    map.getLayers().get("dark platforms").setOpacity(map.getLayers().get("dark platforms").getOpacity() - 0.0025f);
                                    map.getLayers().get("dark platforms").setOpacity(map.getLayers().get("dark platforms").getOpacity() - 0.0025f);
                                    map.getLayers().get("darkbackground").setOpacity(map.getLayers().get("darkbackground").getOpacity() - 0.0025f);
                                    map.getLayers().get("darkbackground").setOpacity(map.getLayers().get("darkbackground").getOpacity() - 0.0025f);
                                } else {
                                    map.getLayers().get("dark platforms").setOpacity(0);
                                    map.getLayers().get("darkbackground").setOpacity(0);
                                }
                            }
                                if(player.successCounter==605){
                                    map.getLayers().get("dark platforms").setOpacity(1);
                                    map.getLayers().get("darkbackground").setOpacity(1);
                                    mapAnimations[12].altAnimationEnabled=true;}
                            if(player.successCounter>600&&player.successCounter<900){
                                camera.position.lerp(new Vector3(222.6f,70.29f,camera.position.z),0.025f);
                                if (map.getLayers().get("dark platforms").getOpacity()>0.01) {
                                    map.getLayers().get("dark platforms").setOpacity(map.getLayers().get("dark platforms").getOpacity() - 0.001f);
                                    map.getLayers().get("dark platforms").setOpacity(map.getLayers().get("dark platforms").getOpacity() - 0.001f);
                                    map.getLayers().get("darkbackground").setOpacity(map.getLayers().get("darkbackground").getOpacity() - 0.001f);
                                    map.getLayers().get("darkbackground").setOpacity(map.getLayers().get("darkbackground").getOpacity() - 0.001f);
                                } else {
                                    map.getLayers().get("dark platforms").setOpacity(0);
                                    map.getLayers().get("darkbackground").setOpacity(0);
                                }
                            }
                            if(player.successCounter>900&&player.successCounter<1500){
                                camera.position.lerp(new Vector3(138.746f,player.body.getPosition().y,camera.position.z),0.025f);
                                if(totemLight1.getDistance()>0){
                                    totemLight1.setDistance(totemLight1.getDistance()-0.02f);
                                    // Totem light 1 sets the distance for the other three.
                                    totemLight2.setDistance(totemLight1.getDistance());
                                    totemLight3.setDistance(totemLight1.getDistance());
                                    totemLight4.setDistance(totemLight1.getDistance());
                                    glowingManLight.setDistance(glowingManLight.getDistance()-0.04f);
                                }
                            }else{
                               // Outside counts 901 to 1499 the glowing man's light grows 0.1 per
                               // step up to 12.
                               if(glowingManLight.getDistance()<12) {glowingManLight.setDistance(glowingManLight.getDistance() + 0.1f);}
                            }
                            player.successCounter++;
                        }else{
                            if(player.successCounter<2600){
                                // At 1400 the light and control return and the player is moved to
                                // (228, 287.977), outside the trigger box, so this block stops
                                // running. renderGameplay's end fade takes over past x 290.
                                if(player.successCounter==1400){
                                    player.lightIsOn=true;
                                    player.body.setTransform(228f,287.977f,0);
                                    player.isCutscene=false;
                                    player.allowingControl=true;
                                    playerAmbientLight.setActive(true);
                                }else {
                                    player.successCounter++;
                                    spriteBatch.begin();
                                    spriteBatch.draw(backdropManager.layer1, camera.position.x - (vp.getWorldWidth() / (1 / player.cameraZoom)) / 2f - backdropManager.counter * ((vp.getWorldWidth() / (1 / player.cameraZoom)) / 1000), camera.position.y - (vp.getWorldHeight() / (1 / player.cameraZoom)) / 2f, (vp.getWorldWidth() / (1 / player.cameraZoom)), (vp.getWorldHeight() / (1 / player.cameraZoom)));
                                    spriteBatch.draw(backdropManager.layer1, camera.position.x - (vp.getWorldWidth() / (1 / player.cameraZoom)) / 2f - backdropManager.counter * ((vp.getWorldWidth() / (1 / player.cameraZoom)) / 1000) +  (vp.getWorldWidth() / (1 / player.cameraZoom)), camera.position.y - (vp.getWorldHeight() / (1 / player.cameraZoom)) / 2f, (vp.getWorldWidth() / (1 / player.cameraZoom)), (vp.getWorldHeight() / (1 / player.cameraZoom)));
                                    spriteBatch.end();
                            }
                            player.isRunning=!false;
                            }else{
                                gameRunning=false;
                                currentMenuScreen="postGame";
                            }
                        }
                    }else{
                        totemLight1.setDistance(totemLight1.getDistance()-0.1f);
                        totemLight2.setDistance(totemLight1.getDistance()-0.1f);
                        totemLight3.setDistance(totemLight1.getDistance()-0.1f);
                        totemLight4.setDistance(totemLight1.getDistance()-0.1f);
                        if(totemLight1.getDistance()<0.2f){
                            objectParser.getFixtures().get("Item11").getBody().setTransform(4200/32f,160.01447f,0);
                            objectParser.getFixtures().get("Item12").getBody().setTransform(134.45f,166.41478f,0);
                            objectParser.getFixtures().get("Item13").getBody().setTransform(140.85f,166.41486f,0);
                            objectParser.getFixtures().get("Item14").getBody().setTransform(144.05f,160.01486f,0);
                            player.isCutscene=false;
                        }
                        System.out.println("Failure!");
                    }
                }
            }else{
                if(totemLight1.getDistance()<5){
                    totemLight1.setDistance(totemLight1.getDistance()+0.1f);}
                if(totemLight2.getDistance()<5){
                    totemLight2.setDistance(totemLight2.getDistance()+0.1f);}
                if(totemLight3.getDistance()<5){
                    totemLight3.setDistance(totemLight3.getDistance()+0.1f);}
                if(totemLight4.getDistance()<5){
                    totemLight4.setDistance(totemLight4.getDistance()+0.1f);}
            }


            //-------------------------------

    if(!player.lightIsOn&&player.body.getPosition().x>74.7f&&player.body.getPosition().x<117.55f&&player.body.getPosition().y<168.312f&&player.body.getPosition().y>142.2f){
        objectParser.getFixtures().get("Item9").getBody().setLinearVelocity(0f, MathUtils.lerp(objectParser.getFixtures().get("Item0").getBody().getLinearVelocity().y, 12f, 0.1f));
        objectParser.getFixtures().get("Item9").getBody().setTransform(96.085f,objectParser.getFixtures().get("Item9").getBody().getPosition().y,0);
        if(floatingBoxLight.getDistance()<6){
            floatingBoxLight.setDistance(floatingBoxLight.getDistance()+0.05f);
        }
        Items[9].isFloating=true;
    }else{
        if(floatingBoxLight.getDistance()>3){
            floatingBoxLight.setDistance(floatingBoxLight.getDistance()-0.05f);
        }
        objectParser.getFixtures().get("Item9").getBody().setTransform(96.085f,objectParser.getFixtures().get("Item9").getBody().getPosition().y,0);
        Items[9].isFloating=false;
    }


            // Chapter 3 lever A swaps four vertical and two horizontal blocks inside a single
            // isActive guard, and shows frame [0][1] on vents 3 and 4 and lever 2 when pulled.
            if (leverAPulled) {
                if (!objectParser.getFixtures().get("leverABlockVertical1").getBody().isActive()) {
                    objectParser.getFixtures().get("leverABlockVertical1").getBody().setActive(true);
                    objectParser.getFixtures().get("leverABlockVertical1").refilter();
                    objectParser.getFixtures().get("leverABlockVertical2").getBody().setActive(true);
                    objectParser.getFixtures().get("leverABlockVertical2").refilter();
                    objectParser.getFixtures().get("leverABlockVertical3").getBody().setActive(true);
                    objectParser.getFixtures().get("leverABlockVertical3").refilter();
                    objectParser.getFixtures().get("leverABlockVertical4").getBody().setActive(true);
                    objectParser.getFixtures().get("leverABlockVertical4").refilter();
                    objectParser.getFixtures().get("leverABlockHorizontal1").getBody().setActive(false);
                    objectParser.getFixtures().get("leverABlockHorizontal2").getBody().setActive(false);
                    Items[4].currentTexture = TextureRegion.split(Items[0].ventTexture, 32, 32)[0][1];
                    Items[3].currentTexture = TextureRegion.split(Items[0].ventTexture, 32, 32)[0][1];
                    Items[2].currentTexture = TextureRegion.split(Items[0].leverTexture, 32, 32)[0][1];
                }
            } else {
                if (objectParser.getFixtures().get("leverABlockVertical1").getBody().isActive()) {
                    objectParser.getFixtures().get("leverABlockVertical1").getBody().setActive(false);
                    objectParser.getFixtures().get("leverABlockVertical2").getBody().setActive(false);
                    objectParser.getFixtures().get("leverABlockVertical3").getBody().setActive(false);
                    objectParser.getFixtures().get("leverABlockVertical4").getBody().setActive(false);
                    objectParser.getFixtures().get("leverABlockHorizontal1").getBody().setActive(true);
                    objectParser.getFixtures().get("leverABlockHorizontal1").refilter();
                    objectParser.getFixtures().get("leverABlockHorizontal2").getBody().setActive(true);
                    objectParser.getFixtures().get("leverABlockHorizontal2").refilter();
                    Items[4].currentTexture = TextureRegion.split(Items[0].ventTexture, 32, 32)[0][0];
                    Items[3].currentTexture = TextureRegion.split(Items[0].ventTexture, 32, 32)[0][0];
                    Items[2].currentTexture = TextureRegion.split(Items[0].leverTexture, 32, 32)[0][0];
                }
            }


            // Lever B drives two block pairs, vent 8 and lever 7.
            if (leverBPulled) {
                if (!objectParser.getFixtures().get("leverBBlockVertical1").getBody().isActive()) {
                    objectParser.getFixtures().get("leverBBlockVertical1").getBody().setActive(true);
                    objectParser.getFixtures().get("leverBBlockVertical1").refilter();
                    objectParser.getFixtures().get("leverBBlockVertical2").getBody().setActive(true);
                    objectParser.getFixtures().get("leverBBlockVertical2").refilter();
                    Items[8].currentTexture = TextureRegion.split(Items[8].ventTexture, 32, 32)[0][1];
                    Items[7].currentTexture = TextureRegion.split(Items[0].leverTexture, 32, 32)[0][1];
                }
                if (objectParser.getFixtures().get("leverBBlockHorizontal1").getBody().isActive()) {
                    objectParser.getFixtures().get("leverBBlockHorizontal1").getBody().setActive(false);
                    objectParser.getFixtures().get("leverBBlockHorizontal2").getBody().setActive(false);
                }
            } else {
                if (objectParser.getFixtures().get("leverBBlockVertical1").getBody().isActive()) {
                    objectParser.getFixtures().get("leverBBlockVertical1").getBody().setActive(false);
                    objectParser.getFixtures().get("leverBBlockVertical2").getBody().setActive(false);
                    Items[8].currentTexture = TextureRegion.split(Items[0].ventTexture, 32, 32)[0][0];
                    Items[7].currentTexture = TextureRegion.split(Items[0].leverTexture, 32, 32)[0][0];
                }
                if (!objectParser.getFixtures().get("leverBBlockHorizontal1").getBody().isActive()) {
                    objectParser.getFixtures().get("leverBBlockHorizontal1").getBody().setActive(true);
                    objectParser.getFixtures().get("leverBBlockHorizontal1").refilter();
                    objectParser.getFixtures().get("leverBBlockHorizontal2").getBody().setActive(true);
                    objectParser.getFixtures().get("leverBBlockHorizontal2").refilter();
                }
            }

            // Lever C is inverted: unpulled shows the [0][1] frames and activates its vertical
            // blocks.
            if (!leverCPulled) {
                if (!objectParser.getFixtures().get("leverCBlockVertical1").getBody().isActive()) {
                    objectParser.getFixtures().get("leverCBlockVertical1").getBody().setActive(true);
                    objectParser.getFixtures().get("leverCBlockVertical1").refilter();
                    objectParser.getFixtures().get("leverCBlockVertical2").getBody().setActive(true);
                    objectParser.getFixtures().get("leverCBlockVertical2").refilter();
                    Items[16].currentTexture = TextureRegion.split(Items[16].ventTexture, 32, 32)[0][1];
                    Items[15].currentTexture = TextureRegion.split(Items[15].leverTexture, 32, 32)[0][1];
                }
                if (objectParser.getFixtures().get("leverCBlockHorizontal1").getBody().isActive()) {
                    objectParser.getFixtures().get("leverCBlockHorizontal1").getBody().setActive(false);
                    objectParser.getFixtures().get("leverCBlockHorizontal2").getBody().setActive(false);
                }
            } else {
                if (objectParser.getFixtures().get("leverCBlockVertical1").getBody().isActive()) {
                    objectParser.getFixtures().get("leverCBlockVertical1").getBody().setActive(false);
                    objectParser.getFixtures().get("leverCBlockVertical2").getBody().setActive(false);
                    Items[16].currentTexture = TextureRegion.split(Items[16].ventTexture, 32, 32)[0][0];
                    Items[15].currentTexture = TextureRegion.split(Items[15].leverTexture, 32, 32)[0][0];
                }
                if (!objectParser.getFixtures().get("leverCBlockHorizontal1").getBody().isActive()) {
                    objectParser.getFixtures().get("leverCBlockHorizontal1").getBody().setActive(true);
                    objectParser.getFixtures().get("leverCBlockHorizontal1").refilter();
                    objectParser.getFixtures().get("leverCBlockHorizontal2").getBody().setActive(true);
                    objectParser.getFixtures().get("leverCBlockHorizontal2").refilter();
                }
            }
            // Spikes 0 to 6 respawn at (64.61, 188.81) and 7 to 15 at (150.7, 179.225). Here any
            // contact counts, with no test on falling or a pending restart.
            for(i=0;i<7;i++){
                if(darknessSpikes[i].touchingPlayer){
                    player.respawnPosition.set((2067.52f/32f),188.81f);
                    player.runningRight=true;
                    player.calledForRestart=true;
                }
                darknessSpikes[i].touchingPlayer=false;
            }
            for(i=7;i<16;i++){
                if(darknessSpikes[i].touchingPlayer){
                    player.respawnPosition.set((4822.4f/32f),(5735.2f/32f));
                    player.runningRight=true;
                    player.calledForRestart=true;
                }
                darknessSpikes[i].touchingPlayer=false;
            }

            // Statue i + 1 finishing spawns tickler i; statues 13 and 14 spawn ticklers 14 and 15.
            for(i=0;i<11;i++){
                if(mapAnimations[i+1].animation.isAnimationFinished(mapAnimations[i+1].stateTime)&&!ticklers[i].hasSpawned){ticklers[i].hasSpawned=true;}
            }
            for(i=13;i<15;i++){
               if(mapAnimations[i].animation.isAnimationFinished(mapAnimations[i].stateTime)){ticklers[i+1].hasSpawned=true;}}

// Inside x 199.8 to 214.11, y 140.1 to 146.27, ticklers 0 to 8 are hidden and stopped.
if(player.body.getPosition().x>(6393.6f/32f)&&player.body.getPosition().x<(6851.52f/32f)&&player.body.getPosition().y>(4483.2f/32f)&&(player.body.getPosition().y<146.27f)){
    for(i=0;i<9;i++){
        ticklers[i].isVisible=false;
        ticklers[i].shouldStep=false;
    }
}
           // This box hides and stops ticklers 9, 10, 14 and 15.
           if(player.body.getPosition().x>153.25f&&player.body.getPosition().x<173f&&player.body.getPosition().y>144.91f&&player.body.getPosition().y<153.25f){
               ticklers[9].isVisible=false;
               ticklers[9].shouldStep =false;
               ticklers[10].isVisible=false;
               ticklers[10].shouldStep =false;
               ticklers[14].isVisible=false;
               ticklers[14].shouldStep =false;
               ticklers[15].isVisible=false;
               ticklers[15].shouldStep =false;
           }

        }

    }

    /**
     * Handles the hidden lights of the current level: each light is switched on, brightened,
     * dimmed or turned off depending on where the player stands and whether the player's own
     * light is on.
     */
    public void controlHiddenLights() {
        if (currentLevel == 1) {
            // In this box with the light off, the ambient light is cut with no hidden light tied
            // to it.
            if (player.body.getPosition().x < 103.7 && player.body.getPosition().x > 67.3 && player.body.getPosition().y > 63 && player.body.getPosition().y < 68.2) {
                if (!player.lightIsOn) {
                    playerAmbientLight.setDistance(0f);
                }
            }

            // Lights 0 and 1 use x 105 to 145, y 105 to 121 with the light off. Inside, the
            // ambient light is cut; an inactive light is switched on, then grows 0.5 per step
            // while under 10. A coin flip adds 0.2 below 12 or removes it at 12 or more, or on
            // tails adds 0.2 above 10, so it hovers near 12. Otherwise it drops 2 per step, and
            // once not above 0 it is zeroed and deactivated.
            for (int i = 0; i < 2; i++) {
                if (!player.lightIsOn && player.body.getPosition().x > 105 && player.body.getPosition().x < 145 && player.body.getPosition().y > 105 && player.body.getPosition().y < 121) {
                    playerAmbientLight.setDistance(0f);
                    if (!hiddenLights[i].isActive()) {
                        hiddenLights[i].setActive(true);
                    }
                    else {
                        if (hiddenLights[i].getDistance() < 10) {
                            hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.5f);
                        }

                        if (rand.nextBoolean()) {
                            if (hiddenLights[i].getDistance() < 12) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                            else {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 0.2f);
                            }
                        }
                        else {
                            if (hiddenLights[i].getDistance() > 10) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                        }
                    }
                }
                else {
                    if (hiddenLights[i].getDistance() > 0) {
                        hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 2.0f);
                    }
                    else {
                        hiddenLights[i].setDistance(0);
                        hiddenLights[i].setActive(false);
                    }
                }
            }

            // Light 2 follows the same rules inside x 188.8 to 205.35, y 99.1 to 108.75.
            if (player.body.getPosition().x < 205.35f && player.body.getPosition().x > 188.8f && player.body.getPosition().y > 99.1f && player.body.getPosition().y < 108.75 && !player.lightIsOn) {
                playerAmbientLight.setDistance(0f);
                if (!hiddenLights[2].isActive()) {
                    hiddenLights[2].setActive(true);
                }
                else {
                    if (hiddenLights[2].getDistance() < 10) {
                        hiddenLights[2].setDistance(hiddenLights[2].getDistance() + 0.5f);
                    }

                    if (rand.nextBoolean()) {
                        if (hiddenLights[2].getDistance() < 12) {
                            hiddenLights[2].setDistance(hiddenLights[2].getDistance() + 0.2f);
                        }
                        else {
                            hiddenLights[2].setDistance(hiddenLights[2].getDistance() - 0.2f);
                        }
                    }
                    else {
                        if (hiddenLights[2].getDistance() > 10) {
                            hiddenLights[2].setDistance(hiddenLights[2].getDistance() + 0.2f);
                        }
                    }
                }
            }
            else {
                if (hiddenLights[2].getDistance() > 0) {
                    hiddenLights[2].setDistance(hiddenLights[2].getDistance() - 2.0f);
                }
                else {
                    hiddenLights[2].setDistance(0);
                    hiddenLights[2].setActive(false);
                }
            }

            // Lights 3 and 4 use x 76.8 to 108.5, y 83.1 to 102.5, with the 10 and 12 thresholds.
            for (int i = 3; i < 5; i++) {
                if (!player.lightIsOn && player.body.getPosition().x > 76.8f && player.body.getPosition().x < 108.5f && player.body.getPosition().y > 83.1f && player.body.getPosition().y < 102.5f) {
                    playerAmbientLight.setDistance(0f);
                    if (!hiddenLights[i].isActive()) {
                        hiddenLights[i].setActive(true);
                    }
                    else {
                        if (hiddenLights[i].getDistance() < 10) {
                            hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.5f);
                        }

                        if (rand.nextBoolean()) {
                            if (hiddenLights[i].getDistance() < 12) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                            else {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 0.2f);
                            }
                        }
                        else {
                            if (hiddenLights[i].getDistance() > 10) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                        }
                    }
                }
                else {
                    if (hiddenLights[i].getDistance() > 0) {
                        hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 2.0f);
                    }
                    else {
                        hiddenLights[i].setDistance(0);
                        hiddenLights[i].setActive(false);
                    }
                }
            }

            // Lights 5 and 6 use x 150.27 to 166.5, y 57.5 to 73.
            for (int i = 5; i < 7; i++) {
                if (!player.lightIsOn && player.body.getPosition().x > 150.27f && player.body.getPosition().x < 166.5f && player.body.getPosition().y > 57.5f && player.body.getPosition().y < 73f) {
                    playerAmbientLight.setDistance(0f);
                    if (!hiddenLights[i].isActive()) {
                        hiddenLights[i].setActive(true);
                    }
                    else {
                        if (hiddenLights[i].getDistance() < 10) {
                            hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.5f);
                        }

                        if (rand.nextBoolean()) {
                            if (hiddenLights[i].getDistance() < 12) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                            else {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 0.2f);
                            }
                        }
                        else {
                            if (hiddenLights[i].getDistance() > 10) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                        }
                    }
                }
                else {
                    if (hiddenLights[i].getDistance() > 0) {
                        hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 2.0f);
                    }
                    else {
                        hiddenLights[i].setDistance(0);
                        hiddenLights[i].setActive(false);
                    }
                }
            }

            // Lights 7 and 8 grow larger, with thresholds 24 and 26, inside x 162.01 to 201, y 21
            // to 38.9.
            for (int i = 7; i < 9; i++) {
                if (!player.lightIsOn && player.body.getPosition().x > 162.01f && player.body.getPosition().x < 201f && player.body.getPosition().y > 21f && player.body.getPosition().y < 38.9f) {
                    playerAmbientLight.setDistance(0f);
                    if (!hiddenLights[i].isActive()) {
                        hiddenLights[i].setActive(true);
                    }
                    else {
                        if (hiddenLights[i].getDistance() < 24) {
                            hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.5f);
                        }

                        if (rand.nextBoolean()) {
                            if (hiddenLights[i].getDistance() < 26) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                            else {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 0.2f);
                            }
                        }
                        else {
                            if (hiddenLights[i].getDistance() > 24) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                        }
                    }
                }
                else {
                    if (hiddenLights[i].getDistance() > 0) {
                        hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 2.0f);
                    }
                    else {
                        hiddenLights[i].setDistance(0);
                        hiddenLights[i].setActive(false);
                    }
                }
            }

            // Lights 9 and 10 use x 80.5 to 104.34, y 105 to 112.3.
            for (int i = 9; i < 11; i++) {
                if (!player.lightIsOn && player.body.getPosition().x > 80.5f && player.body.getPosition().x < 104.34f && player.body.getPosition().y > 105f && player.body.getPosition().y < 112.3) {
                    playerAmbientLight.setDistance(0f);
                    if (!hiddenLights[i].isActive()) {
                        hiddenLights[i].setActive(true);
                    }
                    else {
                        if (hiddenLights[i].getDistance() < 10) {
                            hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.5f);
                        }

                        if (rand.nextBoolean()) {
                            if (hiddenLights[i].getDistance() < 12) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                            else {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 0.2f);
                            }
                        }
                        else {
                            if (hiddenLights[i].getDistance() > 10) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                        }
                    }
                }
                else {
                    if (hiddenLights[i].getDistance() > 0) {
                        hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 2.0f);
                    }
                    else {
                        hiddenLights[i].setDistance(0);
                        hiddenLights[i].setActive(false);
                    }
                }
            }

            // Light 11 uses thresholds 16 and 18 inside x 57 to 70.2, y 91 to 97.2.
            for (int i = 11; i < 12; i++) {
                if (!player.lightIsOn && player.body.getPosition().x > 57f && player.body.getPosition().x < 70.2f && player.body.getPosition().y > 91f && player.body.getPosition().y < 97.2f) {
                    playerAmbientLight.setDistance(0f);
                    if (!hiddenLights[i].isActive()) {
                        hiddenLights[i].setActive(true);
                    }
                    else {
                        if (hiddenLights[i].getDistance() < 16) {
                            hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.5f);
                        }

                        if (rand.nextBoolean()) {
                            if (hiddenLights[i].getDistance() < 18) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                            else {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 0.2f);
                            }
                        }
                        else {
                            if (hiddenLights[i].getDistance() > 16) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                        }
                    }
                }
                else {
                    if (hiddenLights[i].getDistance() > 0) {
                        hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 2.0f);
                    }
                    else {
                        hiddenLights[i].setDistance(0);
                        hiddenLights[i].setActive(false);
                    }
                }
            }

            // Light 12 uses x 110 to 123.7, y 43.7 to 52.26.
            for (int i = 12; i < 13; i++) {
                if (!player.lightIsOn && player.body.getPosition().x > 110f && player.body.getPosition().x < 123.7f && player.body.getPosition().y > 43.7f && player.body.getPosition().y < 52.26f) {
                    playerAmbientLight.setDistance(0f);
                    if (!hiddenLights[i].isActive()) {
                        hiddenLights[i].setActive(true);
                    }
                    else {
                        if (hiddenLights[i].getDistance() < 16) {
                            hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.5f);
                        }

                        if (rand.nextBoolean()) {
                            if (hiddenLights[i].getDistance() < 18) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                            else {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 0.2f);
                            }
                        }
                        else {
                            if (hiddenLights[i].getDistance() > 16) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                        }
                    }
                }
                else {
                    if (hiddenLights[i].getDistance() > 0) {
                        hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 2.0f);
                    }
                    else {
                        hiddenLights[i].setDistance(0);
                        hiddenLights[i].setActive(false);
                    }
                }
            }

            // Lights 13 and 14 also set spookometer to 3 while the player is in x 102 to 123.3, y
            // 25 to 32.5 with the light off.
            for (int i = 13; i < 15; i++) {
                if (!player.lightIsOn && player.body.getPosition().x > 102f && player.body.getPosition().x < 123.3f && player.body.getPosition().y > 25f && player.body.getPosition().y < 32.5f) {
                    if (player.spookometer != 3) {
                        player.spookometer = 3;
                        System.out.print("Spookometer: " + player.spookometer);
                    }

                    playerAmbientLight.setDistance(0f);
                    if (!hiddenLights[i].isActive()) {
                        hiddenLights[i].setActive(true);
                    }
                    else {
                        if (hiddenLights[i].getDistance() < 16) {
                            hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.5f);
                        }

                        if (rand.nextBoolean()) {
                            if (hiddenLights[i].getDistance() < 18) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                            else {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 0.2f);
                            }
                        }
                        else {
                            if (hiddenLights[i].getDistance() > 16) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                        }
                    }
                }
                else {
                    if (hiddenLights[i].getDistance() > 0) {
                        hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 2.0f);
                    }
                    else {
                        hiddenLights[i].setDistance(0);
                        hiddenLights[i].setActive(false);
                    }
                }
            }

            // Light 15 uses x 56 to 63.2, y 63.2 to 72.1.
            for (int i = 15; i < 16; i++) {
                if (!player.lightIsOn && player.body.getPosition().x > 56f && player.body.getPosition().x < 63.2f && player.body.getPosition().y > 63.2f && player.body.getPosition().y < 72.1f) {
                    playerAmbientLight.setDistance(0f);
                    if (!hiddenLights[i].isActive()) {
                        hiddenLights[i].setActive(true);
                    }
                    else {
                        if (hiddenLights[i].getDistance() < 16) {
                            hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.5f);
                        }

                        if (rand.nextBoolean()) {
                            if (hiddenLights[i].getDistance() < 18) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                            else {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 0.2f);
                            }
                        }
                        else {
                            if (hiddenLights[i].getDistance() > 16) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                        }
                    }
                }
                else {
                    if (hiddenLights[i].getDistance() > 0) {
                        hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 2.0f);
                    }
                    else {
                        hiddenLights[i].setDistance(0);
                        hiddenLights[i].setActive(false);
                    }
                }
            }

            // Light 16 uses x 194 to 202.5, y 15.1 to 21.9.
            for (int i = 16; i < 17; i++) {
                if (!player.lightIsOn && player.body.getPosition().x > 194f && player.body.getPosition().x < 202.5f && player.body.getPosition().y > 15.1f && player.body.getPosition().y < 21.9f) {
                    playerAmbientLight.setDistance(0f);
                    if (!hiddenLights[i].isActive()) {
                        hiddenLights[i].setActive(true);
                    }
                    else {
                        if (hiddenLights[i].getDistance() < 16) {
                            hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.5f);
                        }

                        if (rand.nextBoolean()) {
                            if (hiddenLights[i].getDistance() < 18) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                            else {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 0.2f);
                            }
                        }
                        else {
                            if (hiddenLights[i].getDistance() > 16) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                        }
                    }
                }
                else {
                    if (hiddenLights[i].getDistance() > 0) {
                        hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 2.0f);
                    }
                    else {
                        hiddenLights[i].setDistance(0);
                        hiddenLights[i].setActive(false);
                    }
                }
            }

            // The restaurant noise plays only while the player stands in this area with the light off
            for (int i = 17; i < 20; i++) {
                // Lights 17 to 19 use thresholds 26 and 30 inside x 41.41 to 105.58, y 13.2 to
                // 39.08, the same box that sets the far zoom.
                if (!player.lightIsOn && player.body.getPosition().x > 41.41f && player.body.getPosition().x < 105.58f && player.body.getPosition().y > 13.2f && player.body.getPosition().y < 39.08f) {
                    if (!restaurantNoise.isPlaying()) {
                        restaurantNoise.play();
                    }

                    playerAmbientLight.setDistance(0f);
                    if (!hiddenLights[i].isActive()) {
                        hiddenLights[i].setActive(true);
                    }
                    else {
                        if (hiddenLights[i].getDistance() < 26) {
                            hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.5f);
                        }

                        if (rand.nextBoolean()) {
                            if (hiddenLights[i].getDistance() < 30) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                            else {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 0.2f);
                            }
                        }
                        else {
                            if (hiddenLights[i].getDistance() > 26) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                        }
                    }
                }
                else {
                    if (restaurantNoise.isPlaying()) {
                        restaurantNoise.stop();
                    }

                    if (hiddenLights[i].getDistance() > 0) {
                        hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 2.0f);
                    }
                    else {
                        hiddenLights[i].setDistance(0);
                        hiddenLights[i].setActive(false);
                    }
                }
            }

            // Light 20 uses x 25.1 to 41.8, y 53.23 to 66.32.
            for (int i = 20; i < 21; i++) {
                if (!player.lightIsOn && player.body.getPosition().x > 25.1f && player.body.getPosition().x < 41.8f && player.body.getPosition().y > 53.23f && player.body.getPosition().y < 66.32f) {
                    playerAmbientLight.setDistance(0f);
                    if (!hiddenLights[i].isActive()) {
                        hiddenLights[i].setActive(true);
                    }
                    else {
                        if (hiddenLights[i].getDistance() < 16) {
                            hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.5f);
                        }

                        if (rand.nextBoolean()) {
                            if (hiddenLights[i].getDistance() < 18) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                            else {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 0.2f);
                            }
                        }
                        else {
                            if (hiddenLights[i].getDistance() > 16) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                        }
                    }
                }
                else {
                    if (hiddenLights[i].getDistance() > 0) {
                        hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 2.0f);
                    }
                    else {
                        hiddenLights[i].setDistance(0);
                        hiddenLights[i].setActive(false);
                    }
                }
            }

            // Light 21 uses x 2.03 to 17.53, y 45.75 to 58.02.
            for (int i = 21; i < 22; i++) {
                if (!player.lightIsOn && player.body.getPosition().x > 2.03f && player.body.getPosition().x < 17.53f && player.body.getPosition().y > 45.75f && player.body.getPosition().y < 58.02f) {
                    playerAmbientLight.setDistance(0f);
                    if (!hiddenLights[i].isActive()) {
                        hiddenLights[i].setActive(true);
                    }
                    else {
                        if (hiddenLights[i].getDistance() < 16) {
                            hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.5f);
                        }

                        if (rand.nextBoolean()) {
                            if (hiddenLights[i].getDistance() < 18) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                            else {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 0.2f);
                            }
                        }
                        else {
                            if (hiddenLights[i].getDistance() > 16) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                        }
                    }
                }
                else {
                    if (hiddenLights[i].getDistance() > 0) {
                        hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 2.0f);
                    }
                    else {
                        hiddenLights[i].setDistance(0);
                        hiddenLights[i].setActive(false);
                    }
                }
            }

            // Light 22 uses x 53.38 to 66.73, y 53.05 to 61.88.
            for (int i = 22; i < 23; i++) {
                if (!player.lightIsOn && player.body.getPosition().x > 53.38f && player.body.getPosition().x < 66.73f && player.body.getPosition().y > 53.05f && player.body.getPosition().y < 61.88f) {
                    playerAmbientLight.setDistance(0f);
                    if (!hiddenLights[i].isActive()) {
                        hiddenLights[i].setActive(true);
                    }
                    else {
                        if (hiddenLights[i].getDistance() < 16) {
                            hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.5f);
                        }

                        if (rand.nextBoolean()) {
                            if (hiddenLights[i].getDistance() < 18) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                            else {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 0.2f);
                            }
                        }
                        else {
                            if (hiddenLights[i].getDistance() > 16) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                        }
                    }
                }
                else {
                    if (hiddenLights[i].getDistance() > 0) {
                        hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 2.0f);
                    }
                    else {
                        hiddenLights[i].setDistance(0);
                        hiddenLights[i].setActive(false);
                    }
                }
            }

            // Light 23 uses x 2.76 to 31.71, y 104.48 to 112.456.
            for (int i = 23; i < 24; i++) {
                if (!player.lightIsOn && player.body.getPosition().x > 2.76f && player.body.getPosition().x < 31.71f && player.body.getPosition().y > 104.48f && player.body.getPosition().y < 112.456f) {
                    playerAmbientLight.setDistance(0f);
                    if (!hiddenLights[i].isActive()) {
                        hiddenLights[i].setActive(true);
                    }
                    else {
                        if (hiddenLights[i].getDistance() < 16) {
                            hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.5f);
                        }

                        if (rand.nextBoolean()) {
                            if (hiddenLights[i].getDistance() < 18) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                            else {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 0.2f);
                            }
                        }
                        else {
                            if (hiddenLights[i].getDistance() > 16) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                        }
                    }
                }
                else {
                    if (hiddenLights[i].getDistance() > 0) {
                        hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 2.0f);
                    }
                    else {
                        hiddenLights[i].setDistance(0);
                        hiddenLights[i].setActive(false);
                    }
                }
            }

            // Light 24 uses x 175.95 to 198.45, y 72.95 to 83.02.
            for (int i = 24; i < 25; i++) {
                if (!player.lightIsOn && player.body.getPosition().x > 175.95f && player.body.getPosition().x < 198.45f && player.body.getPosition().y > 72.95f && player.body.getPosition().y < 83.02f) {
                    playerAmbientLight.setDistance(0f);
                    if (!hiddenLights[i].isActive()) {
                        hiddenLights[i].setActive(true);
                    }
                    else {
                        if (hiddenLights[i].getDistance() < 16) {
                            hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.5f);
                        }

                        if (rand.nextBoolean()) {
                            if (hiddenLights[i].getDistance() < 18) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                            else {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 0.2f);
                            }
                        }
                        else {
                            if (hiddenLights[i].getDistance() > 16) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                        }
                    }
                }
                else {
                    if (hiddenLights[i].getDistance() > 0) {
                        hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 2.0f);
                    }
                    else {
                        hiddenLights[i].setDistance(0);
                        hiddenLights[i].setActive(false);
                    }
                }
            }

            // Light 26 uses x 204 to 221.15, y 53.94 to 74.28.
            for (int i = 26; i < 27; i++) {
                if (!player.lightIsOn && player.body.getPosition().x > 204f && player.body.getPosition().x < 221.15f && player.body.getPosition().y > 53.94f && player.body.getPosition().y < 74.28f) {
                    playerAmbientLight.setDistance(0f);
                    if (!hiddenLights[i].isActive()) {
                        hiddenLights[i].setActive(true);
                    }
                    else {
                        if (hiddenLights[i].getDistance() < 16) {
                            hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.5f);
                        }

                        if (rand.nextBoolean()) {
                            if (hiddenLights[i].getDistance() < 18) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                            else {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 0.2f);
                            }
                        }
                        else {
                            if (hiddenLights[i].getDistance() > 16) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                        }
                    }
                }
                else {
                    if (hiddenLights[i].getDistance() > 0) {
                        hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 2.0f);
                    }
                    else {
                        hiddenLights[i].setDistance(0);
                        hiddenLights[i].setActive(false);
                    }
                }
            }
        }

        if (currentLevel == 2) {
            if (player.body.getPosition().x < 103.7 && player.body.getPosition().x > 67.3 && player.body.getPosition().y > 63 && player.body.getPosition().y < 68.2) {
                if (!player.lightIsOn) {
                    playerAmbientLight.setDistance(0f);
                }
            }

            // Chapter 2 lights 1 and 2 use x 211.35 to 245.7, y 162.68 to 173.87, with thresholds
            // 10 and 12.
            for (int i = 1; i < 3; i++) {
                if (!player.lightIsOn && player.body.getPosition().x > 211.35f && player.body.getPosition().x < 245.7f && player.body.getPosition().y > 162.68f && player.body.getPosition().y < 173.87f) {
                    playerAmbientLight.setDistance(0f);
                    if (!hiddenLights[i].isActive()) {
                        hiddenLights[i].setActive(true);
                    }
                    else {
                        if (hiddenLights[i].getDistance() < 10) {
                            hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.5f);
                        }
                        if (rand.nextBoolean()) {
                            if (hiddenLights[i].getDistance() < 12) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                            else {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 0.2f);
                            }
                        }
                        else {
                            if (hiddenLights[i].getDistance() > 10) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                        }
                    }
                }
                else {
                    if (hiddenLights[i].getDistance() > 0) {
                        hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 2.0f);
                    }
                    else {
                        hiddenLights[i].setDistance(0);
                        hiddenLights[i].setActive(false);
                    }
                }
            }

            // Lights 3 and 4 use thresholds 16 and 18 inside x 114.85 to 144.2, y 130.25 to
            // 138.47.
            for (int i = 3; i < 5; i++) {
                if (!player.lightIsOn && player.body.getPosition().x > 114.85f && player.body.getPosition().x < 144.2f && player.body.getPosition().y > 130.25f && player.body.getPosition().y < 138.47f) {
                    playerAmbientLight.setDistance(0f);
                    if (!hiddenLights[i].isActive()) {
                        hiddenLights[i].setActive(true);
                    }
                    else {
                        if (hiddenLights[i].getDistance() < 16) {
                            hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.5f);
                        }

                        if (rand.nextBoolean()) {
                            if (hiddenLights[i].getDistance() < 18) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                            else {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 0.2f);
                            }
                        }
                        else {
                            if (hiddenLights[i].getDistance() > 16) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                        }
                    }
                }
                else {
                    if (hiddenLights[i].getDistance() > 0) {
                        hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 2.0f);
                    }
                    else {
                        hiddenLights[i].setDistance(0);
                        hiddenLights[i].setActive(false);
                    }
                }
            }

            // Lights 5 and 6 use x 78.29 to 107.336, y 119.581 to 139.213.
            for (int i = 5; i < 7; i++) {
                if (!player.lightIsOn && player.body.getPosition().x > 78.29f && player.body.getPosition().x < 107.336f && player.body.getPosition().y > 119.581f && player.body.getPosition().y < 139.213f) {
                    playerAmbientLight.setDistance(0f);
                    if (!hiddenLights[i].isActive()) {
                        hiddenLights[i].setActive(true);
                    }
                    else {
                        if (hiddenLights[i].getDistance() < 16) {
                            hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.5f);
                        }

                        if (rand.nextBoolean()) {
                            if (hiddenLights[i].getDistance() < 18) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                            else {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 0.2f);
                            }
                        }
                        else {
                            if (hiddenLights[i].getDistance() > 16) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                        }
                    }
                }
                else {
                    if (hiddenLights[i].getDistance() > 0) {
                        hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 2.0f);
                    }
                    else {
                        hiddenLights[i].setDistance(0);
                        hiddenLights[i].setActive(false);
                    }
                }
            }

            // Same area as the lights 5 and 6
            for (int i = 10; i < 11; i++) {
                if (!player.lightIsOn && player.body.getPosition().x > 78.29f && player.body.getPosition().x < 107.336f && player.body.getPosition().y > 119.581f && player.body.getPosition().y < 139.213f) {
                    playerAmbientLight.setDistance(0f);
                    if (!hiddenLights[i].isActive()) {
                        hiddenLights[i].setActive(true);
                    }
                    else {
                        if (hiddenLights[i].getDistance() < 16) {
                            hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.5f);
                        }

                        if (rand.nextBoolean()) {
                            if (hiddenLights[i].getDistance() < 18) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                            else {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 0.2f);
                            }
                        }
                        else {
                            if (hiddenLights[i].getDistance() > 16) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                        }
                    }
                }
                else {
                    if (hiddenLights[i].getDistance() > 0) {
                        hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 2.0f);
                    }
                    else {
                        hiddenLights[i].setDistance(0);
                        hiddenLights[i].setActive(false);
                    }
                }
            }

            // Light 7 uses x 49.51 to 64.514, y 156.5 to 171.034.
            for (int i = 7; i < 8; i++) {
                if (!player.lightIsOn && player.body.getPosition().x > 49.51 && player.body.getPosition().x < 64.514f && player.body.getPosition().y > 156.5f && player.body.getPosition().y < 171.034f) {
                    playerAmbientLight.setDistance(0f);
                    if (!hiddenLights[i].isActive()) {
                        hiddenLights[i].setActive(true);
                    }
                    else {
                        if (hiddenLights[i].getDistance() < 16) {
                            hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.5f);
                        }

                        if (rand.nextBoolean()) {
                            if (hiddenLights[i].getDistance() < 18) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                            else {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 0.2f);
                            }
                        }
                        else {
                            if (hiddenLights[i].getDistance() > 16) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                        }
                    }
                }
                else {
                    if (hiddenLights[i].getDistance() > 0) {
                        hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 2.0f);
                    }
                    else {
                        hiddenLights[i].setDistance(0);
                        hiddenLights[i].setActive(false);
                    }
                }
            }

            // Light 8 uses x 251.184 to 268.431, y 221.398 to 244.445.
            for (int i = 8; i < 9; i++) {
                if (!player.lightIsOn && player.body.getPosition().x > 251.184f && player.body.getPosition().x < 268.431f && player.body.getPosition().y > 221.398f && player.body.getPosition().y < 244.445f) {
                    playerAmbientLight.setDistance(0f);
                    if (!hiddenLights[i].isActive()) {
                        hiddenLights[i].setActive(true);
                    }
                    else {
                        if (hiddenLights[i].getDistance() < 16) {
                            hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.5f);
                        }

                        if (rand.nextBoolean()) {
                            if (hiddenLights[i].getDistance() < 18) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                            else {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 0.2f);
                            }
                        }
                        else {
                            if (hiddenLights[i].getDistance() > 16) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                        }
                    }
                }
                else {
                    if (hiddenLights[i].getDistance() > 0) {
                        hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 2.0f);
                    }
                    else {
                        hiddenLights[i].setDistance(0);
                        hiddenLights[i].setActive(false);
                    }
                }
            }

            // Light 9 uses x 163.23 to 182.435, y 221.361 to 231.9.
            for (int i = 9; i < 10; i++) {
                if (!player.lightIsOn && player.body.getPosition().x > 163.23f && player.body.getPosition().x < 182.435f && player.body.getPosition().y > 221.361f && player.body.getPosition().y < 231.9f) {
                    playerAmbientLight.setDistance(0f);
                    if (!hiddenLights[i].isActive()) {
                        hiddenLights[i].setActive(true);
                    }
                    else {
                        if (hiddenLights[i].getDistance() < 16) {
                            hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.5f);
                        }

                        if (rand.nextBoolean()) {
                            if (hiddenLights[i].getDistance() < 18) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                            else {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 0.2f);
                            }
                        }
                        else {
                            if (hiddenLights[i].getDistance() > 16) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                        }
                    }
                }
                else {
                    if (hiddenLights[i].getDistance() > 0) {
                        hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 2.0f);
                    }
                    else {
                        hiddenLights[i].setDistance(0);
                        hiddenLights[i].setActive(false);
                    }
                }
            }
        }

        if (currentLevel == 3) {
            // Chapter 3 lights 0 to 3 use thresholds 18 and 20 inside x 143.71 to 198.2, y 171.66
            // to 188.98.
            for (int i = 0; i < 4; i++) {
                if (!player.lightIsOn && player.body.getPosition().x > 143.71f && player.body.getPosition().x < 198.2f && player.body.getPosition().y > 171.66f && player.body.getPosition().y < 188.98f) {
                    playerAmbientLight.setDistance(0f);
                    if (!hiddenLights[i].isActive()) {
                        hiddenLights[i].setActive(true);
                    }
                    else {
                        if (hiddenLights[i].getDistance() < 18) {
                            hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.5f);
                        }

                        if (rand.nextBoolean()) {
                            if (hiddenLights[i].getDistance() < 20) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                            else {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 0.2f);
                            }
                        }
                        else {
                            if (hiddenLights[i].getDistance() > 18) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                        }
                    }
                }
                else {
                    if (hiddenLights[i].getDistance() > 0) {
                        hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 2.0f);
                    }
                    else {
                        hiddenLights[i].setDistance(0);
                        hiddenLights[i].setActive(false);
                    }
                }
            }

            // Lights 4 and 5 use x 34.86 to 84.62, y 218.99 to 235.11.
            for (int i = 4; i < 6; i++) {
                if (!player.lightIsOn && player.body.getPosition().x > 34.86f && player.body.getPosition().x < 84.62f && player.body.getPosition().y > 218.99f && player.body.getPosition().y < 235.11f) {
                    playerAmbientLight.setDistance(0f);
                    if (!hiddenLights[i].isActive()) {
                        hiddenLights[i].setActive(true);
                    }
                    else {
                        if (hiddenLights[i].getDistance() < 18) {
                            hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.5f);
                        }

                        if (rand.nextBoolean()) {
                            if (hiddenLights[i].getDistance() < 20) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                            else {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 0.2f);
                            }
                        }
                        else {
                            if (hiddenLights[i].getDistance() > 18) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                        }
                    }
                }
                else {
                    if (hiddenLights[i].getDistance() > 0) {
                        hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 2.0f);
                    }
                    else {
                        hiddenLights[i].setDistance(0);
                        hiddenLights[i].setActive(false);
                    }
                }
            }

            // Light 6 uses x 223.7 to 270.3, y 287.46 to 297.85.
            for (int i = 6; i < 7; i++) {
                if (!player.lightIsOn && player.body.getPosition().x > 223.7f && player.body.getPosition().x < 270.3f && player.body.getPosition().y > 287.46f && player.body.getPosition().y < 297.85f) {
                    playerAmbientLight.setDistance(0f);
                    if (!hiddenLights[i].isActive()) {
                        hiddenLights[i].setActive(true);
                    }
                    else {
                        if (hiddenLights[i].getDistance() < 18) {
                            hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.5f);
                        }

                        if (rand.nextBoolean()) {
                            if (hiddenLights[i].getDistance() < 20) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                            else {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 0.2f);
                            }
                        }
                        else {
                            if (hiddenLights[i].getDistance() > 18) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                        }
                    }
                }
                else {
                    if (hiddenLights[i].getDistance() > 0) {
                        hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 2.0f);
                    }
                    else {
                        hiddenLights[i].setDistance(0);
                        hiddenLights[i].setActive(false);
                    }
                }
            }
        }
    }

    @Override
    public void resume() {

        // Leave and re-enter fullscreen to restore the display
        Gdx.graphics.setWindowedMode(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        Gdx.graphics.setFullscreenMode(Gdx.graphics.getDisplayMode());

        // A running game recentres the camera on the player, since the display change may have
        // moved the shared camera.
        if (gameRunning == true) {
            camera.position.set(player.body.getPosition().x, player.body.getPosition().y, camera.position.z);

        }


    }

    /**
     * Rebuilds lighting for a quality level. It sets blur passes, removes every light from the ray
     * handler and makes new player lights: High 600 and 128 rays, Medium 140 and 12, Low 64 and 22
     * with shorter reach and two blur passes. It then reloads the current chapter's lights, since
     * removeAll also took them. rayHandler must exist, and with currentLevel 0 no chapter lights
     * come back.
     */
    public void setGraphicsQuality(String quality) {

        changeQualityButton.setText("Quality: " + quality);

        System.out.println("Setting GFX quality to : " + quality);

        if (quality == "High") {
            playerVision.setSoft(true);
            playerAmbientLight.setSoft(true);
            rayHandler.setBlur(true);
            rayHandler.setBlurNum(1);
            rayHandler.removeAll();

            playerVision = new ConeLight(rayHandler, 600, Color.valueOf("2b9fcf"), 18F, 0, 0, 0, 40F); // Coloured, long range light for forward visibility
            playerVision.setSoft(true);
            playerVision.setSoftnessLength(1);
            // The vision light gets the same filter as the global default, so lightDodger fixtures
            // do not block it.
            playerVision.setContactFilter((short) 1, (short) 2, (short) 1);
            playerAmbientLight = new ConeLight(rayHandler, 128, Color.valueOf("47c6ff"), 16F, 0, 0, 180, 180F); //Coloured, omnidirectional light for ambient visibility
            playerAmbientLight.setSoft(true);
            playerAmbientLight.setSoftnessLength(1);

            rayHandler.update();

        }

        if (quality == "Medium") {
            rayHandler.setBlur(true);
            rayHandler.setBlurNum(1);
            rayHandler.removeAll();

            playerVision = new ConeLight(rayHandler, 140, Color.valueOf("2b9fcf"), 16F, 0, 0, 0, 40F); // Coloured, long range light for forward visibility
            playerVision.setSoft(true);
            playerVision.setSoftnessLength(1);
            playerVision.setContactFilter((short) 1, (short) 2, (short) 1);
            playerAmbientLight = new ConeLight(rayHandler, 12, Color.valueOf("47c6ff"), 16F, 0, 0, 180, 180F); //Coloured, omnidirectional light for ambient visibility
            playerAmbientLight.setSoft(true);
            playerAmbientLight.setSoftnessLength(1);

            rayHandler.update();

        }

        if (quality == "Low") {
            rayHandler.setBlur(true);
            rayHandler.setBlurNum(2);
            rayHandler.removeAll();

            playerVision = new ConeLight(rayHandler, 64, Color.valueOf("2b9fcf"), 14F, 0, 0, 0, 40F); // Coloured, long range light for forward visibility
            playerVision.setSoft(true);
            playerVision.setSoftnessLength(1);
            playerVision.setContactFilter((short) 1, (short) 2, (short) 1);

            playerAmbientLight = new ConeLight(rayHandler, 22, Color.valueOf("47c6ff"), 12F, 0, 0, 180, 180F); //Coloured, omnidirectional light for ambient visibility
            playerAmbientLight.setSoft(true);
            playerAmbientLight.setSoftnessLength(0.6f);

            rayHandler.update();

        }


        // Hidden, floating, glowing and totem lights are recreated on the emptied ray handler.
        if (currentLevel == 1) {
            loadHiddenLights(1);
            loadSwingingLights(1);

        }

        if (currentLevel == 2) {

            loadHiddenLights(2);
            loadSwingingLights(2);

        }

        if (currentLevel == 3) {

            loadHiddenLights(3);
            loadSwingingLights(3);

        }

    }

    /**
     * Resets state to "no level loaded", with gameRunning and currentLevel back to false and 0.
     * Items and hanging lights are disposed; lighting, physics and map references are dropped,
     * not disposed here.
     */
    public void initialize() {

        gameRunning = false; // The game ISN'T RUNNING!
        isPaused = false;
        multiplexer = null;
        desktopListener = null;
        map = null;
        objectParser = null;
        tileRenderer = null;
        renderer = null;
        world = null;
        // Items and hanging-light textures are disposed before their arrays are dropped below.
        if (Items != null) { for (Item item : Items) item.dispose(); }
        if (swingingLights != null) { for (SwingingLight light : swingingLights) light.hangingLightTexture.dispose(); }
        Items = null;
        itemsNumber = 0;
        currentLevel = 0;
        hiddenLights = null;
        swingingLights = null;
        darknessHasBeenLifted = false; // reset darknessHasBeenLifted variable
        tallMan = null;
        ticklers = null;
        fpsVisible = false;
        physicsRendererOn = false;
        lightingEnabled = true;
        dustEffect = null;
        dustEffect2 = null;
        dustEffect3 = null;
        dustEffect4 = null;
        bubbleEffect = null;
        bubbleEffect2 = null;
        bubbleEffect3 = null;
        bubbleEffect4 = null;
        bubbleEffect5 = null;
        darkParticles = null;
        mapAnimations = null;
        darknessSpikes = null;
        fish = null;

        // Reset lighting variables
        rayHandler = null;
        playerAmbientLight = null;
        playerVision = null;
        lightDodger = null;
        hiddenLightDodger = null;
        regularFilter = null;
        defaultFilter = null;
        floatingBoxLight = null;
        ambientLightColor = null;
        lightGlow = 0;
        waterTexture = null;

        // Playing clips are stopped so they do not carry on over the menu; the clip objects are
        // replaced on the next load.
        if (restaurantNoise != null) { if (restaurantNoise.isPlaying() == true) restaurantNoise.stop(); }
        if (backgroundNoise != null) {if (backgroundNoise.isPlaying() == true) backgroundNoise.stop(); }
        if (crateCrash != null) { if (crateCrash.isPlaying() == true) { crateCrash.stop(); } }
        if (creak != null) {
            for (int i = 0; i < creak.length; i++) {
                if (creak[i] != null) {
                    if (creak[i].isPlaying() == true) { creak[i].stop(); }
                }
            }
        }
        if (childrenStaircase !=null) { if (childrenStaircase.isPlaying()) childrenStaircase.stop(); }
        if (oceanBloops !=null) { if (oceanBloops.isPlaying()) oceanBloops.stop(); }
        if (oceanWhispers !=null) { if (oceanWhispers.isPlaying()) oceanWhispers.stop(); }

        lightsOffLayer = null;
        lightsOffLayer2 = null;
        lightsOnLayer2 = null;
        lightsOnLayer = null;
        shader = null;
        groundBody = null;
        player = null;
        // Resetting this lets chapter 1's darkness-lift cutscene run from its first frame on a
        // replay.
        darknessLiftedLimiter = 0;
        cocoons = null;
        hasSeenMonster = false;
        parent = null;
        child = null;
        // A fresh 18-slot array, so chapter 1's loader can fill it again after chapters 2 and 3
        // emptied it.
        upDarkParticleVertices = new Vector2[18];

        elevatorTexture = null;
        brokenElevatorTexture = null;
        // Lets chapter 2's elevator fall again on a replay.
        elevatorHasFallen = false;
        ladderCount = 0;

        performanceCounter = null;

    }
}
