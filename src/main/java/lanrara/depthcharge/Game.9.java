package lanrara.depthcharge;

import box2dLight.ConeLight;
import box2dLight.Light;
import box2dLight.PointLight;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapRenderer;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.PerformanceCounter;

import java.io.Serializable;

import net.dermetfan.gdx.physics.box2d.Box2DMapObjectParser;

/**
 * Top-level game state for the current run. initialize() puts every field back to its pre-level
 * value so a level can be loaded again from scratch.
 */
public class Game extends ApplicationAdapter implements Serializable {
    Player player; // Player object
    boolean gameRunning; // Set to true when game is running
    boolean isPaused = false;
    int currentLevel = 0;
    public int darknessLiftedLimiter;
    Parent parent;
    Child child;
    int ladderCount = 0;
    Vector2[] upDarkParticleVertices = new Vector2[18];

    Texture elevatorTexture;
    Texture brokenElevatorTexture;
    boolean elevatorHasFallen = false;

    OrthographicCamera camera;
    Box2DMapObjectParser objectParser;
    TiledMapRenderer tileRenderer;
    Box2DDebugRenderer renderer;
    World world;
    CustomRayHandler rayHandler;
    InputMultiplexer multiplexer;
    PlayerDesktopListener desktopListener;

    ParticleEffect[] darkParticles;

    ConeLight playerAmbientLight;
    ConeLight playerVision;
    Filter lightDodger;
    Filter hiddenLightDodger;
    Filter regularFilter;
    Filter defaultFilter;
    PointLight floatingBoxLight;
    Color ambientLightColor;
    int lightGlow = 0;

    Texture waterTexture;

    Music restaurantNoise;
    Music backgroundNoise;
    Music crateCrash;
    Music[] creak;
    Music childrenStaircase;
    Music oceanBloops;
    Music oceanWhispers;

    TiledMap map;
    TiledMapTileLayer lightsOnLayer;
    TiledMapTileLayer lightsOnLayer2;
    TiledMapTileLayer lightsOffLayer;
    TiledMapTileLayer lightsOffLayer2;

    ShaderProgram shader;

    Item[] Items;
    int itemsNumber;
    Light[] hiddenLights;
    SwingingLight[] swingingLights;
    Fish[] fish;
    boolean darknessHasBeenLifted = false; // Determines if the game has lifted the darkness or not
    Body groundBody;
    Tickler[] ticklers;
    TallMan tallMan;

    boolean fpsVisible = false;
    boolean physicsRendererOn = false;
    boolean lightingEnabled = true;

    boolean hasSeenMonster = false;

    PerformanceCounter performanceCounter;

    TextButton changeQualityButton;

    mapAnimation[]mapAnimations;

    ParticleEffect dustEffect;
    ParticleEffect dustEffect2;
    ParticleEffect dustEffect3;
    ParticleEffect dustEffect4;

    ParticleEffect bubbleEffect;
    ParticleEffect bubbleEffect2;
    ParticleEffect bubbleEffect3;
    ParticleEffect bubbleEffect4;
    ParticleEffect bubbleEffect5;

    Cocoon[] cocoons;

    DarknessSpike[] darknessSpikes;

    @Override
    public void resume() {

        // Leave and re-enter fullscreen to restore the display
        Gdx.graphics.setDisplayMode(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false);
        Gdx.graphics.setDisplayMode(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);

        // The camera is only re-centred while a game is running; initialize() sets player to null,
        // so this guard keeps resume() usable from menus.
        if (gameRunning == true) {
            camera.position.set(player.body.getPosition().x, player.body.getPosition().y, camera.position.z);

        }


    }

    /**
     * Rebuilds both player lights for the chosen quality and then reloads the current level's
     * hidden and swinging lights. It needs changeQualityButton, rayHandler, playerVision and
     * playerAmbientLight to be non-null, and initialize() nulls the last three. A quality string
     * matching none of the three branches changes only the button text and the log.
     */
    public void setGraphicsQuality(String quality) {

        changeQualityButton.setText("Quality: " + quality);

        System.out.println("Setting GFX quality to : " + quality);

        // Ray counts per quality for vision/ambient are 600/128 (High), 140/12 (Medium) and 64/22
        // (Low). Vision range drops 18 → 16 → 14, and ambient range is 16, 16 and 12.
        if (quality == "High") {
            playerVision.setSoft(true);
            playerAmbientLight.setSoft(true);
            rayHandler.setBlur(true);
            rayHandler.setBlurNum(1);
            // removeAll() drops every light the handler owns, including level lights. That is why
            // both player lights are recreated here and the level lights are reloaded further
            // down.
            rayHandler.removeAll();

            // The coneDegree of 40 is a half-angle, so the forward cone spans 80°. The light
            // starts at (0, 0) with direction 0.
            playerVision = new ConeLight(rayHandler, 600, Color.valueOf("2b9fcf"), 18F, 0, 0, 0, 40F); // Coloured, long range light for forward visibility
            playerVision.setSoft(true);
            playerVision.setSoftnessLength(1);
            // Arguments are category 1, group 2 and mask 1, so these rays are blocked only by
            // fixtures whose category includes bit 1.
            playerVision.setContactFilter((short) 1, (short) 2, (short) 1);
            // Direction 180 with a 180° half-angle covers the full circle, which makes this cone
            // act as a point light.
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
            // Low is the only setting with two blur passes; the others use one.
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


        // Only levels 1 to 3 have level lights to restore. At level 0, the handler is left holding
        // just the two player lights.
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
     * Lighting, physics and map references are dropped, not disposed here.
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

        // The Music fields are stopped but kept, not nulled. The null checks cover a first call,
        // made before any track has been loaded.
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
        darknessLiftedLimiter = 0;
        cocoons = null;
        hasSeenMonster = false;
        parent = null;
        child = null;
        // This is a new array of 18 null slots, so stale vertices from the previous level are
        // never reused.
        upDarkParticleVertices = new Vector2[18];

        elevatorTexture = null;
        brokenElevatorTexture = null;
        elevatorHasFallen = false;
        ladderCount = 0;

        performanceCounter = null;

    }

}
