package lanrara.depthcharge;

import box2dLight.ConeLight;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapRenderer;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.io.Serializable;

import net.dermetfan.gdx.physics.box2d.Box2DMapObjectParser;

public class Game extends ApplicationAdapter implements Serializable {

	TiledMapRenderer tileRenderer;
	SpriteBatch spriteBatch, menuBatch;

	Viewport vp;
	
	// Box2D
	Box2DDebugRenderer renderer;
	Box2DMapObjectParser objectParser;
	OrthographicCamera camera;
	Vector2 cameraPostProcessMovement = new Vector2(0,0);

	Color ambientLightColor;

	// Lighting
	World world;
	CustomRayHandler rayHandler;
	ConeLight playerVision;
	ConeLight playerAmbientLight;

	// Entities & animations
	int itemsNumber;

	Filter lightDodger;
	Filter defaultFilter;
	Filter regularFilter;

	// Player, enemies and NPC's
	Player player;
	TallMan tallMan;
	Tickler[] ticklers;
	Child child;
	Parent parent;
	Cocoon[] cocoons;
	Fish[] fish;
	Texture waterTexture;

	ParticleEffect dustEffect, dustEffect2, dustEffect3, dustEffect4;
	ParticleEffect[] darkParticles;
	Vector2[] upDarkParticleVertices = new Vector2[18];

	ParticleEffect bubbleEffect, bubbleEffect2, bubbleEffect3, bubbleEffect4, bubbleEffect5;

	TiledMapTileLayer lightsOnLayer, lightsOnLayer2, lightsOffLayer, lightsOffLayer2;

	TiledMap map;
	Body groundBody;

	mapAnimation[] mapAnimations;
	DarknessSpike[] darknessSpikes ;
	BackdropManager backdropManager;
	Item[] Items;

	PlayerDesktopListener desktopListener;

	// Audio / SFX

	Music tomWheeze, totem1, totem2, shockedSound, leverClunk, elevatorCrash, crateCrash, breatheIn, loomNoise, backgroundNoise, restaurantNoise;
	Music oceanWhispers, oceanBloops, childrenStaircase;
	Music[] creak, bubbles;

	// Boolean helpers
	boolean gameRunning;
	boolean elevatorHasFallen = false;
	boolean leverAPulled = false, leverBPulled = false;
	int ladderCount = 0;

	Texture elevatorTexture, brokenElevatorTexture;

  /**
   * Builds the whole chapter for levelToLoad. Only 1, 2 and 3 create a world, map and Items.
   * Before the call, menuBatch, backdropManager, camera and vp must already exist, because they
   * are used before anything is loaded.
   */
  public void loadLevel(int levelToLoad){

  	// Continuous rendering stays off for the whole load and is turned back on as the last step, so
  	// the backdrop below stays on screen while assets load.
  	Gdx.graphics.setContinuousRendering(false);
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		menuBatch.begin();
		// The backdrop is drawn once at 720 by 512, with its corner at the camera's lower-left
		// edge, so the view is filled while the frame is held.
		menuBatch.draw(backdropManager.layer1, camera.position.x - camera.viewportWidth/2, camera.position.y - camera.viewportHeight/2, 720, 512);
		menuBatch.end();

		// A fresh parser per load, so fixture and body names resolve against this chapter's map
		// only.
		objectParser = new Box2DMapObjectParser();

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
		// Loads creak1.ogg to creak5.ogg into indexes 0 to 4. Each file must exist, since the
		// names are built from the index.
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
			// Every chapter uses the same downward gravity of 20 units per second squared and lets
			// bodies sleep.
			this.world = new World(new Vector2(0, -20), true);
			map = new TmxMapLoader().load("tilemaps/chapter1.tmx");
			ladderCount = 19;
			mapAnimations = new mapAnimation[25];
			darknessSpikes = new DarknessSpike[0];
			ambientLightColor = new Color(Color.CLEAR);
			fish = new Fish[9];
			Items = new Item[32];

			// Vertices 0 to 17 are reset to the origin first and then all given chapter one
			// positions. Each one becomes the spawn point of one dark particle cloud further down.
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

			backgroundNoise = Gdx.audio.newMusic(Gdx.files.internal("audio/bgnoise.ogg"));
			backgroundNoise.setLooping(true);
			backgroundNoise.setVolume(0.4f);
			backgroundNoise.play();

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
			leverAPulled = false;
			leverBPulled = false;
			// An empty array means no dark particle clouds are built for this chapter.
			upDarkParticleVertices = new Vector2[0];

			// 14 spikes: 8 stepping left from x = 301 (301, 297.8, ... 278.6) at y = 207.95, then
			// 6 stepping right from x = 77 (77 ... 93) at y = 172.77.
			darknessSpikes = new DarknessSpike[14];
			for(int i = 0; i < 8; i++){
				darknessSpikes[i] = new DarknessSpike("darknessSpike");
				// The 3.2 step equals one 32-pixel tile at the 0.1 unit scale used for the map, so
				// neighbouring spikes sit one tile apart.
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
			creak = new Music[5];
			// Chapter two replaces the creak set loaded above with a louder one, 0.5 instead of
			// 0.35.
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
			Items = new Item[33];

			tomWheeze = Gdx.audio.newMusic(Gdx.files.internal("audio/tomWheeze.ogg"));
			tomWheeze.setLooping(true);

			totem1 = Gdx.audio.newMusic(Gdx.files.internal("audio/totem1.ogg"));
			totem2 = Gdx.audio.newMusic(Gdx.files.internal("audio/totem2.ogg"));

			backgroundNoise = Gdx.audio.newMusic(Gdx.files.internal("audio/bgnoise.ogg"));
			backgroundNoise.setLooping(true);
			backgroundNoise.setVolume(0.4f);
			backgroundNoise.play();

			ticklers = new Tickler[16];
			upDarkParticleVertices = new Vector2[0];

			// 16 spikes: 7 from x = 67.14 up to 86.34 at y = 185.51, then 9 from x = 156.65 up to
			// 182.25 at y = 172.79, one tile (3.2 units) apart.
			darknessSpikes = new DarknessSpike[16];
			for(int i = 0; i < 7; i++){
				darknessSpikes[i] = new DarknessSpike("darknessSpike");
				darknessSpikes[i].position.set((float)(67.14 + (i*3.2)), 185.51f);
			}
			for(int i = 7; i < 16; i++){
				darknessSpikes[i] = new DarknessSpike("darknessSpike");
				darknessSpikes[i].position.set((float)(156.65 + ((i-7)*3.2)), 172.79f);
			}

			ladderCount = 10;
			// Chapter three fills indexes 0 to 24, so the length must stay 25 or more if
			// animations are added.
			mapAnimations = new mapAnimation[25];

			mapAnimations[0] = new mapAnimation("tomIdle");
			mapAnimations[0].position.set(82.5f, 156.664f);

			mapAnimations[1] = new mapAnimation("breakingStatue1");
			mapAnimations[1].position.set(217.875f, 166.395f);
			// Each breaking statue animation is paired with a tickler at exactly the same
			// position. Moving one without the other separates the statue from its tickler.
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

			// Ticklers 11 to 13 have no statue and are flagged as already spawned and finished
			// spawning, so they start out active.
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

			// One fish only in this chapter, replacing any earlier array.
			fish = new Fish[1];
			fish[0] = new Fish(1, new Vector2(131f, 246f), new Vector2(88f, 88f));
			backgroundNoise = Gdx.audio.newMusic(Gdx.files.internal("audio/bgnoise.ogg"));
			backgroundNoise.setLooping(true);
			backgroundNoise.setVolume(0.4f);

			leverClunk = Gdx.audio.newMusic(Gdx.files.internal("audio/leverclunk.ogg"));
			leverClunk.setLooping(false);
			leverClunk.setVolume(1f);
		}
		//endregion CHAPTER THREE

		itemsNumber = Items.length;

    // Parser and tile renderer share the 0.1 scale, so physics shapes line up with tiles. A
    // 32-pixel tile becomes 3.2 world units.
    objectParser.setUnitScale(0.1f);
		objectParser.load(world, map);

    tileRenderer = new OrthogonalTiledMapRenderer(map, 0.1f);
    // The tile renderer is bound to the viewport's camera, and the cast requires that camera to be
    // orthographic.
    tileRenderer.setView((OrthographicCamera)vp.getCamera());

    renderer = new Box2DDebugRenderer();

		// Inits
		spriteBatch = new SpriteBatch(75);
		// The projection is copied once here. Later camera moves do not reach this batch unless it
		// is set again.
		spriteBatch.setProjectionMatrix(vp.getCamera().combined);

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

		// Both arguments come from the screen width divided by ten. A 1280-pixel-wide window gives
		// 128 and 128.
		this.rayHandler = new CustomRayHandler(world, Gdx.graphics.getWidth() / 10,
				Gdx.graphics.getWidth() / 10);
		rayHandler.setCulling(true);

		CustomRayHandler.useDiffuseLight(true);
		// With DST_COLOR and SRC_COLOR the result is 2 × light × scene. A scene value of 0.5 under
		// light 0.5 stays 0.5, under full light it doubles, and under no light it goes black.
		rayHandler.diffuseBlendFunc.set(GL20.GL_DST_COLOR, GL20.GL_SRC_COLOR);

		waterTexture = new Texture(Gdx.files.internal("environment/waterShade.png"));
		rayHandler.setLightMapRendering(true);

		// Main player lights
		playerVision = new ConeLight(rayHandler, 150, Color.valueOf("74b4cf"), 18, 0, 0, 0, 40);
		// The vision cone above casts 150 rays up to 18 units along angle 0, with a 40-degree
		// half-angle.
		playerVision.setSoft(true);
		playerVision.setSoftnessLength(1.5f);

		// This filter is global to all lights: rays have category 1, mask 1 and group 2. It
		// decides which fixtures block light, using the same group-then-bits rule Box2D uses
		// between fixtures.
		ConeLight.setContactFilter((short) 1, (short) 2, (short) 1);

		// The ambient light casts 96 rays to 16 units. A 180-degree half-angle makes the cone a
		// full circle around its origin.
		playerAmbientLight = new ConeLight(rayHandler, 96, Color.valueOf("a1e2ff"), 16, 0, 0, 180, 180);
		playerAmbientLight.setSoft(true);
		playerAmbientLight.setSoftnessLength(1f);

		// Category 2 does not intersect the lights' mask of 1, and the groups differ (1 against
		// 2), so rays pass through fixtures with this filter. Two lightDodger fixtures share
		// positive group 1, so they always collide with each other. They still collide with
		// default fixtures of category 1 and full mask.
		lightDodger = new Filter();
		lightDodger.categoryBits = 2;
		lightDodger.groupIndex = 1;
		lightDodger.maskBits = 1;

		regularFilter = new Filter();
		// A mask of 0 plus negative group -1 means a fixture given this filter collides with
		// nothing.
		regularFilter.categoryBits = 2;
		regularFilter.groupIndex = -1;
		regularFilter.maskBits = 0;

		// Id and assign global bodies
		groundBody = objectParser.getFixtures().get("ground").getBody();
		player = new Player(this);
		// The map must contain a fixture named "player". Its body becomes the player body, and its
		// first fixture is switched to lightDodger so the player does not cast shadows.
		player.body = objectParser.getFixtures().get("player").getBody();
		player.fixture = objectParser.getFixtures().get("player");
		player.body.setLinearDamping(0f);
		player.body.setAngularDamping(0f);
		player.body.isBullet();
		player.changeToStanding();
		player.body.getFixtureList().get(0).setFilterData(lightDodger);

		// Touch gestures are wired only off desktop and outside devMode. Desktop input goes
		// through the PlayerDesktopListener created further down.
		if(Gdx.app.getType() != Application.ApplicationType.Desktop && !player.devMode){
			Gdx.input.setInputProcessor(player.gestureDetector);
		}

		// Now assign lists from objectparse to entites
		for(int i = 0; i < itemsNumber; i++){
			// Items are matched by name: the map must contain fixtures "Item0" up to "Item" +
			// (length - 1). The array lengths set above (32, 35, 33) must match those counts.
			String indexIdentifier = "Item" + Integer.toString(i);
			Items[i] = new Item();
			Items[i].body = objectParser.getFixtures().get(indexIdentifier).getBody();
			System.out.println("Item " + i + " density:" + Items[i].body.getFixtureList().get(0).getDensity());
			System.out.println("Item " + i + " position:" + Items[i].body.getPosition());
			Items[i].body.isBullet();
			// Items keep a fixed rotation and never sleep, so they keep reacting to contacts while
			// at rest.
			Items[i].body.setFixedRotation(true);
			Items[i].body.setSleepingAllowed(false);
			// A density of exactly 0.33 on an item's first fixture is used as a tag for
			// light-passing items. The exact float compare holds because the map value is parsed
			// to the same float.
			if(Items[i].body.getFixtureList().get(0).getDensity() == 0.33f){
				Items[i].body.getFixtureList().get(0).setFilterData(lightDodger);
			}
		}

		// CHAPTER ONE INITS
		if(levelToLoad == 1){
			// Chapter one builds its ticklers here, after the Items loop, while chapter three
			// already built them during pre-init.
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

			cocoons = new Cocoon[1];
			cocoons[0] = new Cocoon(this, "chapterOneEnd");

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

			// Only chapter one captures defaultFilter, taken from a platform fixture as the map
			// defined it.
			defaultFilter = objectParser.getFixtures().get("LightOffPlatform2").getFilterData();
		}

		// CHAPTER TWO INITS
		if(levelToLoad == 2){
			loadHiddenLights(2);
			ticklers = new Tickler[9];
			// Ticklers 0 to 8 sit at the same positions as breaking statue animations 12 to 20,
			// one to one, in the same order.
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



			// Chapter two starts with the player facing left, and chapter three starts facing
			// right.
			player.runningRight = false;
		}

		if(levelToLoad == 3){
			loadHiddenLights(3);
			cocoons = new Cocoon[0];
			// Chapter three starts with lever A already counted as pulled.
			leverAPulled = true;

			Items[0].setTexture("pushableCrate");
			Items[0].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[1].setTexture("pushableCrate");
			Items[1].body.getFixtureList().get(0).setFilterData(lightDodger);
			Items[2].setTexture("lever");
			Items[2].body.getFixtureList().get(0).setFilterData(lightDodger);
			// Starts this lever on the second 32 by 32 frame of the top row of the lever sheet,
			// taken from Items[0]'s leverTexture field.
			Items[2].currentTexture = TextureRegion.split(Items[0].leverTexture, 32, 32)[0][1];
			Items[3].setTexture("switchableVent");
			Items[3].body.getFixtureList().get(0).setFilterData(lightDodger);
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

		if(Gdx.app.getType() == Application.ApplicationType.Desktop){
			desktopListener = new PlayerDesktopListener(player);
		}

		// The map must hold bodies "ladder1Body" up to "ladder" + ladderCount + "Body" (19, 18 or
		// 10 per chapter). Each gets lightDodger so ladders do not block light.
		for(int i = 0; i < ladderCount; i++){
			String resolvedStr = "ladder" + Integer.toString(i + 1) + "Body";
			objectParser.getBodies().get(resolvedStr).getFixtureList().get(0).setFilterData(lightDodger);
		}

		// Ground fixtures are tagged by density in the map: 9 becomes lightDodger, 3 becomes
		// lightDodger with a log line, 2 becomes a sensor (contacts reported, no collision
		// response), and 4 becomes partialLightDodger.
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
				// Group 2 equals the lights' group, so rays always hit these fixtures and they
				// cast shadows. Against a lightDodger fixture the groups differ and category 2
				// misses mask 1, so such bodies do not collide with them.
				Filter partialLightDodger = new Filter();
				partialLightDodger.categoryBits = 2;
				partialLightDodger.groupIndex = 2;
				partialLightDodger.maskBits = 1;
				groundBody.getFixtureList().get(i).setFilterData(partialLightDodger);
			}
		}



		// Contacts are recognised by tag values set in the map: density 9 for a ladder taken while
		// facing right, 8 for one taken while facing left, 10 and 8.5 for pushables, and friction
		// 75000 for stairs. These callbacks run inside world.step.
		world.setContactListener(new ContactListener() {
			@Override
			public void beginContact(Contact c) {
				// Start ladder contact
				if(c.getFixtureA().getBody() == player.body && c.getFixtureB().getDensity() == 9f && player.runningRight){
					// Taking a ladder stops horizontal motion and zeroes gravity scale, so the
					// player hangs on the ladder until endContact restores a scale of 1.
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

				// Density 8 is the left-facing ladder, entered only while not running right.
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
					// The stairs flag stays true until the matching endContact with the same
					// friction tag.
					player.climbingStairs = true;
					System.out.println("Start stair contact!");
				}

				// 10 and 8.5 both start pushing, and each has a matching endContact check that
				// clears the flag.
				if((c.getFixtureA().getBody() == player.body && c.getFixtureB().getDensity() == 10f) ||
						(c.getFixtureB().getBody() == player.body && c.getFixtureA().getDensity() == 10f)){
					player.isPushing = true;
					System.out.println("Start pushing!");
				}

				if((c.getFixtureA().getBody() == player.body && c.getFixtureB().getDensity() == (float) 8.5) ||
						(c.getFixtureB().getBody() == player.body && c.getFixtureA().getDensity() == (float) 8.5)){
					player.isPushing = true;
					System.out.println("Start pushing!");
				}

				// While the elevator has not fallen, any player contact with it shakes the camera
				// for a limiter of 70.
				if((c.getFixtureA().getBody() == player.body && c.getFixtureB() == objectParser.getFixtures().get("elevator")) ||
						(c.getFixtureB().getBody() == player.body && c.getFixtureA() == objectParser.getFixtures().get("elevator"))){
					if(!elevatorHasFallen) {
						player.cameraShakingLimiter = 70;
						player.cameraShaking = true;
					}
				}

				// The first elevator-to-ground contact sets elevatorHasFallen, shakes for 40, and
				// turns the elevator into a sensor. From then on it no longer collides, and
				// neither elevator shake repeats.
				if((c.getFixtureA().getBody() == groundBody && c.getFixtureB() == objectParser.getFixtures().get("elevator")) ||
						(c.getFixtureB().getBody() == groundBody && c.getFixtureA() == objectParser.getFixtures().get("elevator"))){
					if(!elevatorHasFallen) {
						player.cameraShakingLimiter = 40;
						player.cameraShaking = true;
						elevatorHasFallen = true;
						objectParser.getFixtures().get("elevator").setSensor(true);
					}
				}

				// A landing faster than 2 units per second downward plays footsteps, unless they
				// are already playing.
				if((c.getFixtureB().getBody() == player.body || c.getFixtureA().getBody() == player.body) && player.body.getLinearVelocity().y < -2f){
					System.out.println(player.body.getLinearVelocity().y);
					if (!player.footstepsNoise.isPlaying()) {
						player.footstepsNoise.play();
            // Below -13 the camera offset is nudged by a tenth of the speed. At -20 units per
            // second, y moves by -2.
            if (player.body.getLinearVelocity().y < -13f) {
              cameraPostProcessMovement.y += player.body.getLinearVelocity().y / 10;
            }
					}
				}

        // Any contact between two non-player bodies, one of them falling faster than 8, plays the
        // crash sound and starts a shake.
        if((c.getFixtureA().getBody().getLinearVelocity().y < -8f || c.getFixtureB().getBody().getLinearVelocity().y < -8f) &&
								(c.getFixtureA().getBody() != player.body && c.getFixtureB().getBody() != player.body)){
          System.out.println("A linear vel : " + c.getFixtureA().getBody().getLinearVelocity().y + " B linear vel: " + c.getFixtureB().getBody().getLinearVelocity().y);
					// Limiter = (int)((vyA + vyB) × 1.5) + 100. For vyA = -10 and vyB = 0 that
					// gives -15 + 100 = 85. A combined speed of about -66.7 reaches 0.
					player.cameraShakingLimiter = (int) ((c.getFixtureA().getBody().getLinearVelocity().y + c.getFixtureB().getBody().getLinearVelocity().y) * 1.5f) + 100;
					crateCrash.play();
					player.cameraShaking = true;
				}
			}

			@Override
			public void endContact(Contact c) {
				// End ladder contact
				if(c.getFixtureA().getBody() == player.body && c.getFixtureB().getDensity() == 9f) {
					// Leaving a right-facing ladder restores normal gravity before the exit checks
					// below.
					player.onLadder = false;
					player.body.setGravityScale(1.0f);
					// Moving up or holding UP when the contact ends gives an upward velocity of 10
					// and marks a jump, so the player hops clear of the ladder top.
					if (player.body.getLinearVelocity().y > 0f || Gdx.input.isKeyPressed(Input.Keys.UP)) {
						player.body.setLinearVelocity(player.body.getLinearVelocity().x, 10f);
						player.isJumping = true;
						player.jumpLimiter = 1;
					}
					// The held arrow keys decide the running direction after leaving the ladder.
					// If both are held, RIGHT is checked last and wins.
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

				if(c.getFixtureA().getBody() == player.body && c.getFixtureB().getDensity() == 8f) {
          player.onLadder = false;
					// A left-facing ladder exit sets jumpLimiter to 25. The upward-exit branch
					// below overrides it to 1.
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

				if((c.getFixtureA().getBody() == player.body && c.getFixtureB().getDensity() == (float) 8.5) ||
						(c.getFixtureB().getBody() == player.body && c.getFixtureA().getDensity() == (float) 8.5)){
					player.isPushing = false;
					System.out.println("End pushing!");
				}

				if((c.getFixtureA().getBody() == player.body && c.getFixtureB().getDensity() == 0.1) ||
						(c.getFixtureB().getBody() == player.body && c.getFixtureA().getDensity() == (float) 8.5)){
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

		gameRunning = true;
		dustEffect = new ParticleEffect();
		dustEffect.load(Gdx.files.internal("particles/dust.p"), Gdx.files.internal("particles/"));
		// The particle effect is scaled by 0.1, the same factor as the map units.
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
			// One dark cloud effect per vertex, each scaled by 1.5 and placed at its vertex.
			// Chapters with no vertices skip this block entirely.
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

		// Each chapter map must have tile layers at indexes 5 to 8: 5 and 6 for lights on, 7 and 8
		// for lights off. The chapter starts with the lights-off layers fully shown and the
		// lights-on layers hidden.
		lightsOffLayer = ((TiledMapTileLayer) map.getLayers().get(7));
		lightsOffLayer.setOpacity(1f);
		lightsOffLayer2 = ((TiledMapTileLayer) map.getLayers().get(8));
		lightsOffLayer2.setOpacity(1f);
		lightsOnLayer = ((TiledMapTileLayer) map.getLayers().get(5));
		lightsOnLayer.setOpacity(0f);
		lightsOnLayer2 = ((TiledMapTileLayer) map.getLayers().get(6));
		lightsOnLayer2.setOpacity(0f);

    // The camera starts on the player's spawn point, keeping its current z.
    camera.position.set(player.body.getPosition().x, player.body.getPosition().y, camera.position.z);
    player.cameraZoom = 0.04f;

		// Chapter one's noise was already started in pre-init, and calling play() on a playing
		// track keeps it going.
		if(levelToLoad == 1){
			backgroundNoise.play();
		}

		if(levelToLoad == 2){
			backgroundNoise.play();
		}

  	// Rendering resumes only once every field above is set.
  	Gdx.graphics.setContinuousRendering(true);
	}


}
