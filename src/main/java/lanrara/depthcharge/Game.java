package lanrara.depthcharge;

import box2dLight.ConeLight;
import box2dLight.Light;
import box2dLight.PointLight;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapRenderer;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.PerformanceCounter;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.kotcrab.vis.ui.VisUI;
import com.kotcrab.vis.ui.widget.VisSlider;

import java.io.Serializable;
import java.util.Random;

import net.dermetfan.gdx.physics.box2d.Box2DMapObjectParser;

public class Game extends ApplicationAdapter implements Serializable
{
    TextButton exitToWindowsButton, quitGameButton, resumeGamePlayButton, returnToMainButton, returnToMainButton2, returnToMainButton3, backToPauseScreenButton, levelButton0, levelButton1, levelButton2, levelSelectButton, changeQualityButton, enableFpsButton, enablePhysicsRendererButton, mainMenuSettingsButton,
            toggleLightingButton, toGraphicsOptionsButton, mainMenuQualityButton, mainMenuFullscreenButton;

    String userFileString;
    FileHandle userFile;
    Random rand;
    VisSlider volumeSlider;
    boolean atGraphicsScreen, lightingEnabled = true, skeletonLoomed, hasSeenMonster;
    boolean darknessHasBeenLifted = false;
    boolean isPaused = false;
    boolean elevatorHasFallen = false;
    boolean leverAPulled = false;
    boolean leverBPulled = false;
    boolean leverCPulled = true;
    boolean creepyDoorBit = false;
    boolean crookeDeadRead = false;
    int ladderCount = 0;
    float currentVolume = 100;

    Music elevatorCrash,leverClunk,shockedSound,crateCrash,tomWheeze, restaurantNoise, loomNoise, breatheIn, oceanBloops, oceanWhispers, backgroundNoise, childrenStaircase, totem1, totem2;
    Music[] creak, bubbles; //Arrays for sound effects
    int currentLevel = 0;

    int itemsNumber;
    Item[] Items;

    boolean fpsVisible = false;
    boolean physicsRendererOn = false;

    public int darknessLiftedLimiter;
    String currentQuality = "Medium";
    int lightGlow = 0;
    String currentMenuScreen = "main";
    boolean gameRunning;
    Vector2 cameraPostProcessMovement = new Vector2(0, 0);
    Vector2 unprojectedCoordinates = new Vector2(0, 0);
    Vector2[] upDarkParticleVertices = new Vector2[18];
    PerformanceCounter performanceCounter;

    Box2DDebugRenderer renderer;
    Filter defaultFilter, lightDodger, hiddenLightDodger, regularFilter; //Collision filters for fixtures

    OrthographicCamera camera, parallaxCamera;
    Viewport vp;
    SpriteBatch menuBatch, spriteBatch;
    Texture menuTexture, brokenElevatorTexture, elevatorTexture, waterTexture;
    Stage menuStage, levelSelectStage, postGameStage, pauseMenuStage, graphicsOptionsStage, mainMenuSettings;
    Skin skin;
    InputMultiplexer multiplexer;
    ShaderProgram shader;
    Color ambientLightColor;
    BackdropManager backdropManager;

    World world;
    Body groundBody;
    CustomRayHandler rayHandler;
    Box2DMapObjectParser objectParser;
    TiledMap map;
    TiledMapRenderer tileRenderer;
    TiledMapTileLayer lightsOffLayer, lightsOffLayer2, lightsOnLayer, lightsOnLayer2;
    mapAnimation[] mapAnimations;

    ParticleEffect bubbleEffect, bubbleEffect2, bubbleEffect3, bubbleEffect4, bubbleEffect5;
    ParticleEffect dustEffect, dustEffect2, dustEffect3, dustEffect4;
    ParticleEffect[] darkParticles;

    PointLight floatingBoxLight, floatingBoxLight1, floatingBoxLight2, floatingBoxLight3;
    PointLight glowingBlockLight, glowingBlockLight2, glowingManLight;
    PointLight totemLight1, totemLight2, totemLight3, totemLight4;
    ConeLight playerAmbientLight, playerVision;
    Light[] hiddenLights;
    SwingingLight[] swingingLights;

    Player player;
    PlayerDesktopListener desktopListener;
    Child child;
    Parent parent;
    TallMan tallMan;
    Cocoon[] cocoons;
    DarknessSpike[] darknessSpikes;
    Fish[] fish;
    Tickler[] ticklers;


    @Override
    public void create()
    {
        if(Gdx.app.getType() == Application.ApplicationType.Desktop);

        if(Gdx.app.getType() == Application.ApplicationType.Desktop)
            currentQuality = "Medium"; //Desktop defaults to Medium

        // Must run before initMenu, which reads userFileString and currentQuality to build the
        // chapter list and quality labels.
        checkUserSave();

        performanceCounter = new PerformanceCounter("perfCounter");

        // Continuous rendering stays off until the end of create(). Until then, frames are drawn
        // only when requested.
        Gdx.graphics.setContinuousRendering(false);

        // z = 1 places the camera in front of the z = 0 drawing plane.
        camera = new OrthographicCamera(720, 512); //Set the camera to 720x512 and set its position to the world's origin
        camera.position.set(0, 0, 1);

        parallaxCamera = new OrthographicCamera(720, 512);

        // StretchViewport ignores aspect ratio, so 720x512 always fills the whole screen, with
        // distortion on other ratios.
        vp = new StretchViewport(720, 512, camera); //Stretch the 720x512 world over the screen
        vp.apply();

        rand = new Random();

        Gdx.input.setCatchBackKey(true);
        Gdx.input.setCatchMenuKey(true);

        initMenu();

        backdropManager = new BackdropManager();
        Gdx.graphics.setContinuousRendering(true);
    }



    public void checkUserSave()
    {
        System.out.println("Checking user save...");
        userFile = Gdx.files.local("userData.txt");//Local storage of the platform
        if(userFile.exists()) //Does the save file exist?
        {
            // The save is read by character position. The first character is the unlocked level
            // ("1" to "3") and the second is the quality ("1" Low, "2" Medium, "3" High). A file
            // shorter than two characters makes substring throw StringIndexOutOfBoundsException.
            userFileString = userFile.readString();                                                //What level progression is this file at?

            System.out.println("User file contains: " + userFile.readString());                    //Purely debug for console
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
            // Re-reading the file just written means userFileString is set on both paths. initMenu
            // depends on this when it reads the level character.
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

    public void initMenu()
    {
        gameRunning = false; //The game is not running when the menu is on
        // Centres the 720x512 camera at (360, 256) so that world (0, 0) is the bottom-left corner
        // of the screen. All menu positions below are in these world units.
        camera.position.set(360, 256, 1);
        camera.update();

        menuBatch = new SpriteBatch();

        // Must follow camera.update() above, or the batch would take the projection from the
        // position set in create().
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


        // Must come before the VisSlider is created further down, because VisUI widgets take their
        // style from the loaded VisUI skin.
        VisUI.load(); //Load VisUI widgets

        // Only the main menu stage receives input at this point. The other stages get no events
        // until one of them is made the input processor.
        Gdx.input.setInputProcessor(menuStage); //Set the input processor to be the menu stage for now



        float fifthHeight;

        // 512 / 5 = 102.4, used as the vertical spacing on the chapter select screen.
        fifthHeight = vp.getWorldHeight() / 5;

        // Every TextButton below takes this skin, so it has to exist before they are built.
        createBasicSkin();

        levelSelectButton = new TextButton("Chapter Select", skin);
        // Every menu button's left edge is at 720 / 2 - 720 / 8 = 270. Main menu rows are at y =
        // 256 + 64 * 1.5 = 352, then 256, then 160.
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
        // 256 - 102.4 * 2 = 51.2, below the three chapter rows at 358.4, 256 and 153.6.
        returnToMainButton3.setPosition(vp.getWorldWidth() / 2 - vp.getWorldWidth() / 8, vp.getWorldHeight() / 2 - fifthHeight * 2);

        postGameStage.addActor(returnToMainButton);


        levelButton0 = new TextButton("Chapter 1", skin);
        levelButton1 = new TextButton("Chapter 2", skin);
        levelButton2 = new TextButton("Chapter 3", skin);

        levelButton0.setPosition(vp.getWorldWidth() / 2 - vp.getWorldWidth() / 8, vp.getWorldHeight() / 2 + fifthHeight); //apply the final positions to all items.
        levelButton1.setPosition(vp.getWorldWidth() / 2 - vp.getWorldWidth() / 8, vp.getWorldHeight() / 2);
        levelButton2.setPosition(vp.getWorldWidth() / 2 - vp.getWorldWidth() / 8, vp.getWorldHeight() / 2 - fifthHeight);

        // Chapter 1 is always listed. Any level character other than "2" or "3" shows Chapter 1
        // only.
        levelSelectStage.addActor(levelButton0);

        //If the user save has discovered an area, show it in level select
        if(userFileString.substring(0, 1).equals("2")) //Level 2 unlocks chapter 2
        {
            levelSelectStage.addActor(levelButton1);
        }

        // A "3" save adds both later chapters. The two checks cannot both match, so no button is
        // added twice.
        if(userFileString.substring(0, 1).equals("3")) //Level 3 unlocks chapters 2 and 3
        {
            levelSelectStage.addActor(levelButton1);
            levelSelectStage.addActor(levelButton2);
        }

        levelSelectStage.addActor(returnToMainButton3);

        resumeGamePlayButton = new TextButton("Resume", skin);
        // Pause rows are spaced by world width / 6 = 120 rather than height, giving y = 376, 256,
        // 136 and 16.
        resumeGamePlayButton.setPosition(vp.getWorldWidth() / 2 - (vp.getWorldWidth()/8), vp.getWorldHeight() / 2 + ((vp.getWorldWidth() /6) * 1));

        toGraphicsOptionsButton = new TextButton("Graphics Settings", skin);
        toGraphicsOptionsButton.setPosition(vp.getWorldWidth() / 2 - (vp.getWorldWidth()/8), vp.getWorldHeight() / 2 -((vp.getWorldWidth() /6) * 0));

        volumeSlider = new VisSlider(0f, 100f, 1f, false);
        volumeSlider.setPosition(vp.getWorldWidth() / 2 - (vp.getWorldWidth()/8), vp.getWorldHeight() / 2 -((vp.getWorldWidth() /6) * 1));
        // Size is taken from screen pixels, not world units, so the slider's size on screen
        // changes with window resolution.
        volumeSlider.setSize(Gdx.graphics.getWidth() / 10, Gdx.graphics.getHeight() / 10);
        volumeSlider.setValue(100);

        quitGameButton = new TextButton("Quit (Lose level progress!)", skin);
        quitGameButton.setPosition(vp.getWorldWidth() / 2 - (vp.getWorldWidth()/8), vp.getWorldHeight() / 2 -((vp.getWorldWidth() /6) * 2));

        // This platform-dependent label is always replaced with currentQuality before initMenu
        // returns.
        if(Gdx.app.getType() != Application.ApplicationType.Desktop)
            changeQualityButton = new TextButton("Quality: Medium", skin);
        else
            changeQualityButton = new TextButton("Quality: High", skin);
        // Graphics option rows are spaced by 720 / 8 = 90, giving y = 436, 346, 256, 166 and 76.
        changeQualityButton.setPosition(vp.getWorldWidth() / 2 - (vp.getWorldWidth()/8), vp.getWorldHeight() / 2 + ((vp.getWorldWidth() /8) * 2));

        enableFpsButton = new TextButton("FPS Hidden", skin);
        enableFpsButton.setPosition(vp.getWorldWidth() / 2 - (vp.getWorldWidth()/8), vp.getWorldHeight() / 2 + ((vp.getWorldWidth() /8) * 1));

        enablePhysicsRendererButton = new TextButton("Physics Bounds: Disabled", skin);
        enablePhysicsRendererButton.setPosition(vp.getWorldWidth() / 2 - (vp.getWorldWidth()/8), vp.getWorldHeight() / 2 + ((vp.getWorldWidth() /8) * 0));

        toggleLightingButton = new TextButton("Lighting: Enabled", skin);
        toggleLightingButton.setPosition(vp.getWorldWidth() / 2 - (vp.getWorldWidth()/8), vp.getWorldHeight() / 2 -((vp.getWorldWidth() /8) * 1));

        backToPauseScreenButton = new TextButton("Back", skin);
        backToPauseScreenButton.setPosition(vp.getWorldWidth() / 2 - (vp.getWorldWidth()/8), vp.getWorldHeight() / 2 -((vp.getWorldWidth() /8) * 2));

        mainMenuQualityButton = new TextButton("Quality: " + currentQuality, skin);
        // 512 / 6 is about 85.3, so the quality button is at about y = 170.7 and the fullscreen
        // button at about 341.3.
        mainMenuQualityButton.setPosition(vp.getWorldWidth() / 2 - (vp.getWorldWidth()/8), vp.getWorldHeight() / 2 - ((vp.getWorldHeight() / 6)));

        mainMenuFullscreenButton = new TextButton("Toggle Fullscreen", skin);
        mainMenuFullscreenButton.setPosition(vp.getWorldWidth() / 2 - (vp.getWorldWidth()/8), vp.getWorldHeight() / 2 + ((vp.getWorldHeight() / 6)));

        mainMenuSettings.addActor(returnToMainButton2);
        mainMenuSettings.addActor(mainMenuQualityButton);

        pauseMenuStage.addActor(resumeGamePlayButton);
        pauseMenuStage.addActor(toGraphicsOptionsButton);
        pauseMenuStage.addActor(quitGameButton);

        graphicsOptionsStage.addActor(backToPauseScreenButton);
        graphicsOptionsStage.addActor(enablePhysicsRendererButton);
        graphicsOptionsStage.addActor(enableFpsButton);
        graphicsOptionsStage.addActor(changeQualityButton);
        graphicsOptionsStage.addActor(toggleLightingButton);

        // Both quality labels are synced to the value loaded from the save, overriding the
        // defaults given at construction.
        changeQualityButton.setText("Quality: " + currentQuality);
        mainMenuQualityButton.setText("Quality: " + currentQuality);


    }


}
