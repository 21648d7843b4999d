/*
 * A game creature that loads its sounds and sprite sheets according to a type string, then changes
 * its frame, position and facing each time step() is called, which happens once per frame, since
 * movement steps are fixed per call and stateTime grows by Gdx.graphics.getDeltaTime(). The type
 * string chosen in the constructor decides which branch of step() runs. The troll branch places
 * the sprite at scripted spots as the player moves on. The cocoon branch waits, shows a blind
 * reaction when the player comes close, then runs off to the left while player control is held.
 * The chaser branches run only when game.currentLevel matches. In them the creature runs toward
 * the player, knocks the player back on contact, and is scared off by light or by the player's
 * vision. The code reads and writes shared state on game (player, lights, rand, currentLevel), and
 * reads flags such as hasSpawned, doorIsOpened and isSpawning that this class never sets to true.
 */
package lanrara.depthcharge;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;

public class Tickler {

    Vector2 startPosition;
	/**
	 * Read at the end of step() to flip currentFrame, so the drawn region faces this way.
	 */
	boolean facingRight = true;
	Body body;
	Fixture fixture;
	boolean isVisible = true;
	boolean shouldStep = true;
	boolean isSpawning = false;
	/**
	 * Animation clock in seconds, built up from frame deltas. Branches reset it to zero when a new
	 * non-looping animation starts, so that animation begins at its first frame.
	 */
	float stateTime;
	/**
	 * Current world position, in the same units as the player's position. Every type moves it by a
	 * fixed amount per step rather than by elapsed time.
	 */
	Vector2 position = new Vector2(0, 0);
	/**
	 * Absolute horizontal and vertical distances to the player. The active branch of step()
	 * recomputes them before using them.
	 */
	float differenceX;
	float differenceY;
	/**
	 * Set to true once the cocoon starts fleeing. Nothing in this class clears it again.
	 */
	boolean bubblesShouldDraw = false;
	/**
	 * Speed factor for the chaser types. It scales both their movement per step and the range at
	 * which the player's vision scares them.
	 */
	float msMultiplier = 1;
	/**
	 * Kept at 2 minus msMultiplier for chasers, so a slower creature gets a larger scale.
	 */
	float drawScale = 1;
	Game game;
	String type;
	boolean startedRunning;
	ParticleEffect bubbleEffect;
	/**
	 * Gates the troll's first scripted placement under the stairs. Nothing in this class sets it.
	 */
	boolean doorIsOpened = false;
	/**
	 * Together with seenInBigRoom, this moves the troll through its appearances in order: first
	 * under the stairs, then in the big room, then off to the origin.
	 */
	boolean seenUnderStairs = false;
	boolean seenInBigRoom = false;
	/**
	 * Set to true as soon as the cocoon first detects the player, before the blind animation is
	 * shown. The same step resets stateTime, so the blind frames on later steps start from frame
	 * zero.
	 */
	boolean finishedBlindAnimation = false;

	/** Chaser Variables: **/

	boolean isScared = false;
	/**
	 * Horizontal distance a scared chaser keeps fleeing before it calms down. getScared() rolls a
	 * new value each time.
	 */
	int requiredRunDistance = 25;
	/**
	 * While this is false, the chaser branches keep stateTime at zero. This class never sets it to
	 * true.
	 */
	boolean hasSpawned = false;
	/**
	 * Set once the spawn animation has played out. After that the chaser switches to its chase and
	 * scare logic.
	 */
	boolean finishedSpawn = false;

	/**********************/

    /** Sound Effects: **/

    Music spawnNoise;
    /**
     * Non-looping one-shot sounds. The two footstep sounds are created only for the troll type.
     */
    Music blindNoise;
    Music footstepLeft;
    Music footstepRight;

    /********************/

    /** Animation Assets: **/

    //Chapter One:
    Texture runSheet;
    /**
     * Each sheet is split into 32x32 cells, and only the first row is used. Every sheet must
     * therefore be at least as many cells wide as its frame array is long.
     */
    TextureRegion[] runFrames;
    Texture smilingRunSheet;
    TextureRegion[] smilingRunFrames;
    Texture idleSheet;
    TextureRegion[] idleFrames;
    Animation<TextureRegion> runAnimation;
    Animation<TextureRegion> smilingRunAnimation;
    Animation<TextureRegion> idleAnimation;
    /**
     * The region that is currently shown. It comes from one of the animations, and step() flips it
     * in place to match facingRight.
     */
    TextureRegion currentFrame;

    Texture spawnSheet;
    TextureRegion[] spawnFrames;
    Texture blindSheet;
    TextureRegion[] blindFrames;
    Animation<TextureRegion> spawnAnimation;
    Animation<TextureRegion> blindAnimation;

    /***********************/






	public Tickler(Game passedGame, String typeToSpawn){

        // Only the branch whose type string matches loads its assets. A type that matches no
        // branch leaves currentFrame null, and step() then skips the flip.
        game = passedGame;

        type = typeToSpawn;

		bubbleEffect = new ParticleEffect();

		// The second argument is the directory where the effect's images are looked up.
		bubbleEffect.load(Gdx.files.internal("particles/bubble2.p"), Gdx.files.internal("particles/"));

        /** Load in sound effects: **/

        spawnNoise = Gdx.audio.newMusic(Gdx.files.internal("audio/tickler-spawn1.ogg"));
        // Looping is off, so each play() call sounds the clip once.
        spawnNoise.setLooping(false);
        spawnNoise.setVolume(1f);
        spawnNoise.stop();

        blindNoise = Gdx.audio.newMusic(Gdx.files.internal("audio/tickler-blinded.ogg"));
        blindNoise.setLooping(false);
        blindNoise.setVolume(1f);
        blindNoise.stop();



        /********************************/

        /** Load in animation assets: **/

        if (typeToSpawn == "chapterOneTroll"){

            // The footstep sounds exist only for this type, and step() plays them only inside the
            // troll branch.
            footstepLeft = Gdx.audio.newMusic(Gdx.files.internal("audio/tickler-left-footstep.ogg"));
            footstepLeft.stop();
            footstepLeft.setLooping(false);

            footstepRight = Gdx.audio.newMusic(Gdx.files.internal("audio/tickler-right-footstep.ogg"));
            footstepRight.stop();
            footstepRight.setLooping(false);


            runSheet = new Texture(Gdx.files.internal("creatures/tickler-run.png"));
            runFrames = new TextureRegion[4];

            smilingRunSheet = new Texture(Gdx.files.internal("creatures/tickler-run-smile.png"));
            smilingRunFrames = new TextureRegion[4];

            idleSheet = new Texture(Gdx.files.internal("creatures/tickler-idle.png"));
            idleFrames = new TextureRegion[7];

            // tmp[0] is the top row of 32-pixel cells, and the loops copy its first N cells into
            // the frame array.
            TextureRegion[][] tmp = TextureRegion.split(runSheet, 32, 32);

            for (int i = 0; i < 4; i++){
                runFrames[i] = tmp[0][i];
            }

            tmp = TextureRegion.split(smilingRunSheet, 32, 32);

            for (int i = 0; i < 4; i++){
                smilingRunFrames[i] = tmp[0][i];
            }

            tmp = TextureRegion.split(idleSheet, 32, 32);

            for (int i = 0; i < 7; i++){
                idleFrames[i] = tmp[0][i];
            }

            // The loop takes 4 frames at 0.1 s each, so one cycle lasts 0.4 s.
            runAnimation = new Animation(0.1f, runFrames);
            runAnimation.setPlayMode(Animation.PlayMode.LOOP);

            smilingRunAnimation = new Animation(0.1f, runFrames);
            smilingRunAnimation.setPlayMode(Animation.PlayMode.LOOP);

            // Seven idle frames at 0.2 s each give a 1.4 s loop.
            idleAnimation = new Animation(0.2f, idleFrames);
            idleAnimation.setPlayMode(Animation.PlayMode.LOOP);

            // Gives currentFrame a value from the start, so the flip at the end of step() has a
            // region to work on.
            currentFrame = runFrames[0];

        }

        if (type == "chapterOneCocoon"){

            // The cocoon starts at a fixed spot in chapter one.
            position.set(17.99f, 48.015f);

            runSheet = new Texture(Gdx.files.internal("creatures/tickler-run.png"));
            runFrames = new TextureRegion[4];

            smilingRunSheet = new Texture(Gdx.files.internal("creatures/tickler-run-smile.png"));
            smilingRunFrames = new TextureRegion[4];

            idleSheet = new Texture(Gdx.files.internal("creatures/tickler-idle.png"));
            idleFrames = new TextureRegion[7];

            spawnSheet = new Texture(Gdx.files.internal("creatures/cocoons/tickler-spawn.png"));
            spawnFrames = new TextureRegion[20];

            blindSheet = new Texture(Gdx.files.internal("creatures/tickler-blinded.png"));
            blindFrames = new TextureRegion[5];

            TextureRegion[][] tmp = TextureRegion.split(runSheet, 32, 32);

            for (int i = 0; i < 4; i++){
                runFrames[i] = tmp[0][i];
            }

            tmp = TextureRegion.split(smilingRunSheet, 32, 32);

            for (int i = 0; i < 4; i++){
                smilingRunFrames[i] = tmp[0][i];
            }

            tmp = TextureRegion.split(idleSheet, 32, 32);

            for (int i = 0; i < 7; i++){
                idleFrames[i] = tmp[0][i];
            }

            tmp = TextureRegion.split(spawnSheet, 32, 32);

            for (int i = 0; i < 20; i++){
                spawnFrames[i] = tmp[0][i];
            }

            tmp = TextureRegion.split(blindSheet, 32, 32);

            for (int i = 0; i < 5; i++){
                blindFrames[i] = tmp[0][i];
            }

            runAnimation = new Animation(0.1f, runFrames);
            runAnimation.setPlayMode(Animation.PlayMode.LOOP);

            smilingRunAnimation = new Animation(0.1f, runFrames);
            smilingRunAnimation.setPlayMode(Animation.PlayMode.LOOP);

            idleAnimation = new Animation(0.2f, idleFrames);
            idleAnimation.setPlayMode(Animation.PlayMode.LOOP);

            // Twenty frames at 0.125 s play once over 2.5 s. NORMAL mode holds the last frame
            // after that, and isAnimationFinished reports true from 2.5 s on.
            spawnAnimation = new Animation(0.125f, spawnFrames);
            spawnAnimation.setPlayMode(Animation.PlayMode.NORMAL);

            // Five frames at 0.1 s give a 0.5 s blind reaction, played once.
            blindAnimation = new Animation(0.1f, blindFrames);
            blindAnimation.setPlayMode(Animation.PlayMode.NORMAL);

            // The cocoon starts hidden and is not stepped. Both flags are left for the code that
            // owns this instance to switch on.
            currentFrame = spawnFrames[0];

            isVisible = false;
            shouldStep = false;

        }

        if (type == "chaser"){

            // Unlike the cocoon, the chaser types start visible and stepping. step() still holds
            // them on the first spawn frame until hasSpawned is true.
            position.set(17.99f, 48.015f); //Default position.

            runSheet = new Texture(Gdx.files.internal("creatures/tickler-run.png"));
            runFrames = new TextureRegion[4];

            smilingRunSheet = new Texture(Gdx.files.internal("creatures/tickler-run-smile.png"));
            smilingRunFrames = new TextureRegion[4];

            idleSheet = new Texture(Gdx.files.internal("creatures/tickler-idle.png"));
            idleFrames = new TextureRegion[7];

            spawnSheet = new Texture(Gdx.files.internal("creatures/cocoons/tickler-spawn.png"));
            spawnFrames = new TextureRegion[20];

            blindSheet = new Texture(Gdx.files.internal("creatures/tickler-blinded.png"));
            blindFrames = new TextureRegion[5];

            // If nextInt(5) returns 0 to 4, the subtraction takes 0 to 0.4 off, so msMultiplier
            // ends up between 0.8 and 1.2. For example, a roll of 3 gives 1.2 - 0.3 = 0.9.
            msMultiplier = 1.2f - (game.rand.nextInt(5) / 10f); //Randomizes the Tickler's movespeed.
            // Continuing that example, msMultiplier 0.9 gives drawScale 1 + 0.1 = 1.1. The full
            // range runs from 0.8 (fastest) to 1.2 (slowest).
            drawScale = 1f + (1f - msMultiplier); //Changes Tickler's draw scale according to his movement speed.

            TextureRegion[][] tmp = TextureRegion.split(runSheet, 32, 32);

            for (int i = 0; i < 4; i++){
                runFrames[i] = tmp[0][i];
            }

            tmp = TextureRegion.split(smilingRunSheet, 32, 32);

            for (int i = 0; i < 4; i++){
                smilingRunFrames[i] = tmp[0][i];
            }

            tmp = TextureRegion.split(idleSheet, 32, 32);

            for (int i = 0; i < 7; i++){
                idleFrames[i] = tmp[0][i];
            }

            tmp = TextureRegion.split(spawnSheet, 32, 32);

            for (int i = 0; i < 20; i++){
                spawnFrames[i] = tmp[0][i];
            }

            tmp = TextureRegion.split(blindSheet, 32, 32);

            for (int i = 0; i < 5; i++){
                blindFrames[i] = tmp[0][i];
            }

            runAnimation = new Animation(0.1f, runFrames);
            runAnimation.setPlayMode(Animation.PlayMode.LOOP);

            smilingRunAnimation = new Animation(0.1f, smilingRunFrames);
            smilingRunAnimation.setPlayMode(Animation.PlayMode.LOOP);

            idleAnimation = new Animation(0.2f, idleFrames);
            idleAnimation.setPlayMode(Animation.PlayMode.LOOP);

            // The plain chaser's spawn runs 20 frames at 0.2 s, 4 s in total, and finishedSpawn is
            // set once it is done.
            spawnAnimation = new Animation(0.2f, spawnFrames);
            spawnAnimation.setPlayMode(Animation.PlayMode.NORMAL);

            blindAnimation = new Animation(0.1f, blindFrames);
            blindAnimation.setPlayMode(Animation.PlayMode.NORMAL);

            currentFrame = spawnFrames[0];

            isVisible = true;
            shouldStep = true;

        }



        // Used by the level 3 branch of step(). It matches the chaser setup except that its spawn
        // takes 20 × 0.1 = 2 s.
        if (type == "chaserA"){

            position.set(17.99f, 48.015f); //Default position.

            runSheet = new Texture(Gdx.files.internal("creatures/tickler-run.png"));
            runFrames = new TextureRegion[4];

            smilingRunSheet = new Texture(Gdx.files.internal("creatures/tickler-run-smile.png"));
            smilingRunFrames = new TextureRegion[4];

            idleSheet = new Texture(Gdx.files.internal("creatures/tickler-idle.png"));
            idleFrames = new TextureRegion[7];

            spawnSheet = new Texture(Gdx.files.internal("creatures/cocoons/tickler-spawn.png"));
            spawnFrames = new TextureRegion[20];

            blindSheet = new Texture(Gdx.files.internal("creatures/tickler-blinded.png"));
            blindFrames = new TextureRegion[5];

            msMultiplier = 1.2f - (game.rand.nextInt(5) / 10f); //Randomizes the Tickler's movespeed.
            drawScale = 1f + (1f - msMultiplier); //Changes Tickler's draw scale according to his movement speed.

            TextureRegion[][] tmp = TextureRegion.split(runSheet, 32, 32);

            for (int i = 0; i < 4; i++){
                runFrames[i] = tmp[0][i];
            }

            tmp = TextureRegion.split(smilingRunSheet, 32, 32);

            for (int i = 0; i < 4; i++){
                smilingRunFrames[i] = tmp[0][i];
            }

            tmp = TextureRegion.split(idleSheet, 32, 32);

            for (int i = 0; i < 7; i++){
                idleFrames[i] = tmp[0][i];
            }

            tmp = TextureRegion.split(spawnSheet, 32, 32);

            for (int i = 0; i < 20; i++){
                spawnFrames[i] = tmp[0][i];
            }

            tmp = TextureRegion.split(blindSheet, 32, 32);

            for (int i = 0; i < 5; i++){
                blindFrames[i] = tmp[0][i];
            }

            runAnimation = new Animation(0.1f, runFrames);
            runAnimation.setPlayMode(Animation.PlayMode.LOOP);

            smilingRunAnimation = new Animation(0.1f, smilingRunFrames);
            smilingRunAnimation.setPlayMode(Animation.PlayMode.LOOP);

            idleAnimation = new Animation(0.2f, idleFrames);
            idleAnimation.setPlayMode(Animation.PlayMode.LOOP);

            spawnAnimation = new Animation(0.1f, spawnFrames);
            spawnAnimation.setPlayMode(Animation.PlayMode.NORMAL);

            blindAnimation = new Animation(0.1f, blindFrames);
            blindAnimation.setPlayMode(Animation.PlayMode.NORMAL);

            currentFrame = spawnFrames[0];

            isVisible = true;
            shouldStep = true;

        }


        // step() has no branch for this type string, so here step() only re-applies the flip to
        // currentFrame.
        if (type == "chaserB"){

            position.set(17.99f, 48.015f); //Default position.

            runSheet = new Texture(Gdx.files.internal("creatures/tickler-run.png"));
            runFrames = new TextureRegion[4];

            smilingRunSheet = new Texture(Gdx.files.internal("creatures/tickler-run-smile.png"));
            smilingRunFrames = new TextureRegion[4];

            idleSheet = new Texture(Gdx.files.internal("creatures/tickler-idle.png"));
            idleFrames = new TextureRegion[7];

            spawnSheet = new Texture(Gdx.files.internal("creatures/cocoons/tickler-spawn.png"));
            spawnFrames = new TextureRegion[20];

            blindSheet = new Texture(Gdx.files.internal("creatures/tickler-blinded.png"));
            blindFrames = new TextureRegion[5];

            msMultiplier = 1.2f - (game.rand.nextInt(5) / 10f); //Randomizes the Tickler's movespeed.
            drawScale = 1f + (1f - msMultiplier); //Changes Tickler's draw scale according to his movement speed.

            TextureRegion[][] tmp = TextureRegion.split(runSheet, 32, 32);

            for (int i = 0; i < 4; i++){
                runFrames[i] = tmp[0][i];
            }

            tmp = TextureRegion.split(smilingRunSheet, 32, 32);

            for (int i = 0; i < 4; i++){
                smilingRunFrames[i] = tmp[0][i];
            }

            tmp = TextureRegion.split(idleSheet, 32, 32);

            for (int i = 0; i < 7; i++){
                idleFrames[i] = tmp[0][i];
            }

            tmp = TextureRegion.split(spawnSheet, 32, 32);

            for (int i = 0; i < 20; i++){
                spawnFrames[i] = tmp[0][i];
            }

            tmp = TextureRegion.split(blindSheet, 32, 32);

            for (int i = 0; i < 5; i++){
                blindFrames[i] = tmp[0][i];
            }

            runAnimation = new Animation(0.1f, runFrames);
            runAnimation.setPlayMode(Animation.PlayMode.LOOP);

            smilingRunAnimation = new Animation(0.1f, smilingRunFrames);
            smilingRunAnimation.setPlayMode(Animation.PlayMode.LOOP);

            idleAnimation = new Animation(0.2f, idleFrames);
            idleAnimation.setPlayMode(Animation.PlayMode.LOOP);

            spawnAnimation = new Animation(0.1f, spawnFrames);
            spawnAnimation.setPlayMode(Animation.PlayMode.NORMAL);

            blindAnimation = new Animation(0.1f, blindFrames);
            blindAnimation.setPlayMode(Animation.PlayMode.NORMAL);

            currentFrame = spawnFrames[0];

            isVisible = true;
            shouldStep = true;

        }


        // Like chaserB, step() has no branch for this type; only the final flip applies to it.
        if (type == "chaserC"){

            position.set(17.99f, 48.015f); //Default position.

            runSheet = new Texture(Gdx.files.internal("creatures/tickler-run.png"));
            runFrames = new TextureRegion[4];

            smilingRunSheet = new Texture(Gdx.files.internal("creatures/tickler-run-smile.png"));
            smilingRunFrames = new TextureRegion[4];

            idleSheet = new Texture(Gdx.files.internal("creatures/tickler-idle.png"));
            idleFrames = new TextureRegion[7];

            spawnSheet = new Texture(Gdx.files.internal("creatures/cocoons/tickler-spawn.png"));
            spawnFrames = new TextureRegion[20];

            blindSheet = new Texture(Gdx.files.internal("creatures/tickler-blinded.png"));
            blindFrames = new TextureRegion[5];

            msMultiplier = 1.2f - (game.rand.nextInt(5) / 10f); //Randomizes the Tickler's movespeed.
            drawScale = 1f + (1f - msMultiplier); //Changes Tickler's draw scale according to his movement speed.

            TextureRegion[][] tmp = TextureRegion.split(runSheet, 32, 32);

            for (int i = 0; i < 4; i++){
                runFrames[i] = tmp[0][i];
            }

            tmp = TextureRegion.split(smilingRunSheet, 32, 32);

            for (int i = 0; i < 4; i++){
                smilingRunFrames[i] = tmp[0][i];
            }

            tmp = TextureRegion.split(idleSheet, 32, 32);

            for (int i = 0; i < 7; i++){
                idleFrames[i] = tmp[0][i];
            }

            tmp = TextureRegion.split(spawnSheet, 32, 32);

            for (int i = 0; i < 20; i++){
                spawnFrames[i] = tmp[0][i];
            }

            tmp = TextureRegion.split(blindSheet, 32, 32);

            for (int i = 0; i < 5; i++){
                blindFrames[i] = tmp[0][i];
            }

            runAnimation = new Animation(0.1f, runFrames);
            runAnimation.setPlayMode(Animation.PlayMode.LOOP);

            smilingRunAnimation = new Animation(0.1f, smilingRunFrames);
            smilingRunAnimation.setPlayMode(Animation.PlayMode.LOOP);

            idleAnimation = new Animation(0.2f, idleFrames);
            idleAnimation.setPlayMode(Animation.PlayMode.LOOP);

            spawnAnimation = new Animation(0.1f, spawnFrames);
            spawnAnimation.setPlayMode(Animation.PlayMode.NORMAL);

            blindAnimation = new Animation(0.1f, blindFrames);
            blindAnimation.setPlayMode(Animation.PlayMode.NORMAL);

            currentFrame = spawnFrames[0];

            isVisible = true;
            shouldStep = true;

        }


        /*********************************/

	}

	/** Chaser methods: **/

    public void getScared(){
        // Sets up the scared state. stateTime goes back to zero, so the blind pause (stateTime at
        // or below 0.3 s) plays before fleeing, and a new flee distance is rolled from 15 to 29.
        isScared = true;
        stateTime = 0f;
        requiredRunDistance = game.rand.nextInt(15) + 15; //15 - 29 metres
    }

    /***********************/



    public void step(){

        // For the troll, stateTime drives the frame choice and the distance to the player sets the
        // footstep volume. The position itself is fixed by the script below.
        if (type == "chapterOneTroll") {

            differenceX = game.queryPlayerPosition().x - position.x;
            differenceY = game.queryPlayerPosition().y - position.y;

            differenceX = Math.abs(differenceX);
            differenceY = Math.abs(differenceY);

            stateTime += Gdx.graphics.getDeltaTime();

            currentFrame = runAnimation.getKeyFrame(stateTime);

            // This second assignment wins, so the frame kept for the troll is the idle key frame
            // at stateTime.
            currentFrame = idleAnimation.getKeyFrame(stateTime);

            // The troll does nothing until doorIsOpened. Then it waits at the stairs facing left
            // until the player's body passes x 118.4. Next it waits in the big room facing right
            // until the player is left of x 72.5. Finally it is moved to the origin.
            if (!seenUnderStairs) {
                if (doorIsOpened) {

                    position.set(121.18f, 63.86f);
                    facingRight = false;

                    if (game.player.body.getPosition().x > 118.4) {
                        seenUnderStairs = true;
                    }
                }

            } else if (!seenInBigRoom) {

                position.set(68.38f, 34.05f);
                facingRight = true;

                if (game.player.body.getPosition().x < 72.5f) {
                    seenInBigRoom = true;
                }

            } else {

                position.set(0, 0);

            }

            // Volume drops linearly with horizontal distance. At 15 units it is 1 - 15/60 = 0.75,
            // and from 60 units on it is clamped to zero.
            float resolvedVolume = 1f - (differenceX / 60f);

            if (resolvedVolume < 0f) {
                resolvedVolume = 0f;
            }

            // Footsteps are tied to frame 1 (right) and frame 3 (left) of the run cycles. A frame
            // lasts 0.1 s and so spans several steps, and the isPlaying check keeps those steps
            // from restarting the clip.
            if (currentFrame == runFrames[1] || currentFrame == smilingRunFrames[1]) {
                footstepRight.setVolume(resolvedVolume);
                if (!footstepRight.isPlaying()) {
                    footstepRight.play();
                }
            }
            if (currentFrame == runFrames[3] || currentFrame == smilingRunFrames[3]) {
                footstepLeft.setVolume(resolvedVolume);
                if (!footstepLeft.isPlaying()) {
                    footstepLeft.play();
                }
            }

        }






		if (type == "chapterOneCocoon"){

			// The cocoon has three stages: the spawn animation while isSpawning is true, idle
			// until the player comes close, then fleeing to the left.
			differenceX = game.queryPlayerPosition().x - position.x;
			differenceY = game.queryPlayerPosition().y - position.y;
			
			differenceX = Math.abs(differenceX);
			differenceY = Math.abs(differenceY);
			
			stateTime += Gdx.graphics.getDeltaTime();

			if (isSpawning){

				currentFrame = spawnAnimation.getKeyFrame(stateTime);

				// NORMAL play mode holds the last spawn frame, so clearing isSpawning here hands
				// over to the idle stage with no gap.
				if (spawnAnimation.isAnimationFinished(stateTime)){
					isSpawning = false;
				}

			} else {

				if (!startedRunning){

					currentFrame = idleAnimation.getKeyFrame(stateTime);

					// The player counts as close within 9 units horizontally and 6 vertically.
					// Both checks run on every step, so the blind animation only advances while
					// the player stays in range. stateTime keeps growing in the meantime, so the
					// animation can count as finished as soon as the player returns.
					if (differenceX < 9){
						if (differenceY < 6){

							if (!finishedBlindAnimation) {

                                finishedBlindAnimation = true;
                                stateTime = 0f;

                            } else {

                                currentFrame = blindAnimation.getKeyFrame(stateTime);

                                if (blindAnimation.isAnimationFinished(stateTime)){
                                    // From now on the cocoon stays in the running stage, however
                                    // far away the player is.
                                    startedRunning = true;
                                }

                            }

						}
					}

				} else {

					facingRight = false;

					// Moves 0.25 units per call while player control is held off. For example,
					// starting from x 17.99 it takes about 92 steps to pass -5. After that control
					// is restored once and the cocoon is hidden, although the running frame is
					// still chosen.
					if (position.x > -5f){

						game.player.allowingControl = false;
						position.x -= 0.25f;

						if (!bubblesShouldDraw){
							 bubblesShouldDraw = true;
						}


					} else {

						if (!game.player.allowingControl){
							game.player.allowingControl = true;
						}

						isVisible = false;
					}

					currentFrame = runAnimation.getKeyFrame(stateTime);

				}
			}

		}

        if (game.currentLevel == 2){

            if (type == "chaser") {

                // Level 2 chaser: a spawn phase, then a chase. Contact, light, or being seen
                // switches it to scared, which means a short blind pause followed by fleeing.
                differenceX = game.queryPlayerPosition().x - position.x;
                differenceY = game.queryPlayerPosition().y - position.y;


                differenceX = Math.abs(differenceX);
                differenceY = Math.abs(differenceY);

                stateTime += Gdx.graphics.getDeltaTime();

                // Default frame for this step. The state branches below replace it whenever they
                // pick a run, blind or smiling frame.
                currentFrame = spawnAnimation.getKeyFrame(stateTime);

                if (hasSpawned) {

                    if (finishedSpawn) {

                        if (isScared) {

                            // After the 0.3 s blind pause, the creature moves directly away from
                            // the player at 0.125 × msMultiplier per step (0.15 when msMultiplier
                            // is 1.2). Once its horizontal distance reaches requiredRunDistance it
                            // calms down and chases again.
                            if (stateTime > 0.3f) {

                                if (differenceX < requiredRunDistance) {

                                    if (game.queryPlayerPosition().x < position.x) {

                                        position.x += 0.125f * msMultiplier;
                                        facingRight = true;

                                        currentFrame = runAnimation.getKeyFrame(stateTime);

                                    } else {

                                        position.x -= 0.125f * msMultiplier;
                                        facingRight = false;

                                        currentFrame = runAnimation.getKeyFrame(stateTime);

                                    }

                                } else {
                                    isScared = false;
                                }

                            } else {

                                /** Stays blinded for a moment before running away **/

                                if (game.queryPlayerPosition().x < position.x) {

                                    // During the blind pause the creature turns to face the player
                                    // if the player is running toward it. If the player runs away
                                    // instead, it calms down early when it is left of
                                    // glowingBlockLight2 and the test point at its offset is
                                    // outside that light.
                                    if (game.player.runningRight) {
                                        facingRight = false;
                                    } else {
                                        if (position.x < game.glowingBlockLight2.getPosition().x) {
                                            if (!game.glowingBlockLight2.contains(position.x + 4f, position.y + 4f * 0.2f)) {
                                                isScared = false;
                                            }
                                        }
                                    }

                                } else {

                                    // Mirror case for a player on the right: a player moving left
                                    // means moving toward it, so it turns to face right.
                                    if (!game.player.runningRight) {
                                        facingRight = true;
                                    } else {

                                        if (position.x < game.glowingBlockLight2.getPosition().x) {
                                            if (!game.glowingBlockLight2.contains(position.x + 4f, position.y + 4f * 0.2f)) {
                                                isScared = false;
                                            }
                                        }

                                    }

                                }


                                currentFrame = blindAnimation.getKeyFrame(stateTime);

                            }

                        } else {

                            // While calm, it closes in at 0.1 × msMultiplier per step until it is
                            // within 0.2 units horizontally. That counts as contact.
                            if (differenceX > 0.2) {

                                if (game.queryPlayerPosition().x < position.x) {

                                    position.x -= msMultiplier * 0.1f;
                                    facingRight = false;

                                } else {
                                    position.x += msMultiplier * 0.1f;
                                    facingRight = true;
                                }

                                currentFrame = smilingRunAnimation.getKeyFrame(stateTime);

                            } else {

                                if (differenceY < 3f) {

                                    // The knockback only applies when the player is also within 3
                                    // units vertically. The switch to the scared state below
                                    // happens either way.
                                    game.player.ticklerKnockBack(position);

                                }

                                if (!isScared) {
                                    getScared();
                                }

                                // getScared() has just set stateTime to zero. Raising it to 0.5
                                // skips the 0.3 s blind pause, so after contact the creature
                                // starts fleeing on the next step.
                                stateTime = 0.5f;

                            }

                            // The probe point is offset from position by 1.6 units in x and 0.8 in
                            // y. Standing in glowingBlockLight2 scares the creature even when the
                            // player is far away.
                            if (game.glowingBlockLight2.contains(position.x + 4f * 0.4f, position.y + 4f * 0.2f)) {
                                if (!isScared) {
                                    getScared();
                                }
                            }

                            // The vision range shrinks with speed: msMultiplier 0.8 gives 7.2
                            // units, and 1.2 gives 10.8.
                            if (game.playerVision.contains(position.x + 4f * 0.4f, position.y + 4f * 0.2f) && (differenceX < 9f * msMultiplier)) {
                                if (!isScared) {
                                    getScared();
                                }
                            }

                        }

                        // This check runs after the scared and calm logic and overrides their
                        // frame. While glowingBlockLight is left of x 146 and the creature is left
                        // of it, the creature retreats left at 0.15 per step. Below x 120 it is
                        // hidden and no longer stepped.
                        if (game.glowingBlockLight.getPosition().x < 146f) {

                            if (position.x < game.glowingBlockLight.getPosition().x) {

                                facingRight = false;
                                currentFrame = runAnimation.getKeyFrame(stateTime);
                                position.x -= 0.15f;

                                if (position.x < 120f) {
                                    isVisible = false;
                                    shouldStep = false;
                                }

                            }

                        }

                    } else {

                        // During the spawn phase the creature only turns toward the player. The
                        // chase starts once the non-looping spawn animation reports finished.
                        currentFrame = spawnAnimation.getKeyFrame(stateTime);

                        if (game.queryPlayerPosition().x < position.x) {
                            facingRight = false;
                        } else {
                            facingRight = true;
                        }

                        if (spawnAnimation.isAnimationFinished(stateTime)) {
                            finishedSpawn = true;
                        }

                    }

                } else {

                    // Holding the clock at zero means the spawn animation starts from its first
                    // frame on the step where hasSpawned becomes true.
                    stateTime = 0f;

                }

            }

        }

        if (game.currentLevel == 3){

            if (type == "chaserA") {

                // Level 3 chaser: the same flow as the level 2 chaser, but its blind pause only
                // turns it toward an approaching player and never calms it early. It also has no
                // glowingBlockLight or glowingBlockLight2 checks.
                differenceX = game.queryPlayerPosition().x - position.x;
                differenceY = game.queryPlayerPosition().y - position.y;


                differenceX = Math.abs(differenceX);
                differenceY = Math.abs(differenceY);

                stateTime += Gdx.graphics.getDeltaTime();

                currentFrame = spawnAnimation.getKeyFrame(stateTime);

                if (hasSpawned) {

                    if (finishedSpawn) {

                        if (isScared) {

                            if (stateTime > 0.3f) {

                                if (differenceX < requiredRunDistance) {

                                    if (game.queryPlayerPosition().x < position.x) {

                                        position.x += 0.125f * msMultiplier;
                                        facingRight = true;

                                        currentFrame = runAnimation.getKeyFrame(stateTime);

                                    } else {

                                        position.x -= 0.125f * msMultiplier;
                                        facingRight = false;

                                        currentFrame = runAnimation.getKeyFrame(stateTime);

                                    }

                                } else {
                                    isScared = false;
                                }

                            } else {

                                /** Stays blinded for a moment before running away **/

                                if (game.queryPlayerPosition().x < position.x) {

                                    if (game.player.runningRight) {
                                        facingRight = false;
                                    }

                                } else {

                                    if (!game.player.runningRight) {
                                        facingRight = true;
                                    }

                                }


                                currentFrame = blindAnimation.getKeyFrame(stateTime);

                            }

                        } else {

                            if (differenceX > 0.2) {

                                if (game.queryPlayerPosition().x < position.x) {

                                    position.x -= msMultiplier * 0.1f;
                                    facingRight = false;

                                } else {
                                    position.x += msMultiplier * 0.1f;
                                    facingRight = true;
                                }

                                currentFrame = smilingRunAnimation.getKeyFrame(stateTime);

                            } else {

                                if (differenceY < 3f) {

                                    game.player.ticklerKnockBack(position);

                                }

                                if (!isScared) {
                                    getScared();
                                }

                                // As on level 2, this skips the blind pause that getScared() just
                                // armed, so after contact the creature flees on the next step.
                                stateTime = 0.5f;

                            }


                            // Being seen is the only light-based trigger on this level, with the
                            // same range of 9 × msMultiplier units.
                            if (game.playerVision.contains(position.x + 4f * 0.4f, position.y + 4f * 0.2f) && (differenceX < 9f * msMultiplier)) {
                                if (!isScared) {
                                    getScared();
                                }
                            }

                        }

                    } else {

                        currentFrame = spawnAnimation.getKeyFrame(stateTime);

                        if (game.queryPlayerPosition().x < position.x) {
                            facingRight = false;
                        } else {
                            facingRight = true;
                        }

                        if (spawnAnimation.isAnimationFinished(stateTime)) {
                            finishedSpawn = true;
                        }

                    }

                } else {

                    stateTime = 0f;

                }

            }

        }


        // flip() changes the shared region itself, so the same frame object keeps its flip state
        // between steps and between animations. Checking isFlipX first means a flip is applied
        // only when the region's current state differs from facingRight.
        if (currentFrame != null) {
            if (facingRight) {

                if (currentFrame.isFlipX()) {
                    currentFrame.flip(true, false);
                }

            } else {

                if (!currentFrame.isFlipX()) {
                    currentFrame.flip(true, false);
                }

            }
        }

	}

}
