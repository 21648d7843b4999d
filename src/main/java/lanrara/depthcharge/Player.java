/*
 * Holds the player character's sprites, sounds, physics fixtures, movement flags and on-screen
 * text and image actors, and drives them each frame. The constructor loads every asset and builds
 * the fixture definitions, the control stage and a gesture detector. The body itself is not
 * created here, so `body` must be assigned before `step`, `graphicsStep` or the fixture-swap
 * methods run. `step` sets velocities, jump impulses, ladder and light-toggle timing, and ambient
 * scares. `graphicsStep` then picks `currentFrame` from the same flags, and `step`'s footstep
 * sounds match against the frame chosen by the most recent `graphicsStep`.
 */
package lanrara.depthcharge;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Scaling;

public class Player {

    /**
     * Each frame array is filled in the constructor from the first row of its sprite sheet and
     * wrapped in the Animation declared beside it.
     */
    TextureRegion[] runFrames;
    Animation<TextureRegion> runAnimation;
    TextureRegion[] idleFrames;
    Animation<TextureRegion> idleAnimation;
    TextureRegion[] crawlFrames;
    Animation<TextureRegion> crawlAnimation;
    TextureRegion[] crawlIdleFrames;
    Animation<TextureRegion> crawlIdleAnimation;
    TextureRegion[] deathFrames;
    Animation<TextureRegion> deathAnimation;
    TextureRegion[] climbFrames;
    Animation<TextureRegion> climbAnimation;
    TextureRegion[] pushFrames;
    Animation<TextureRegion> pushAnimation;
    TextureRegion[] holdingKeyIdleFrames;
    Animation<TextureRegion> holdingKeyIdleAnimation;
    TextureRegion[] lightToggleFrames;
    Animation<TextureRegion> lightToggleAnimation;
    TextureRegion[] diverXWalkFrames;
    Animation<TextureRegion> diverXWalkAnimation;
    Animation<TextureRegion> crouchedLightToggleAnimation;

    /**
     * These two jump frames have no Animation: `graphicsStep` picks index 1 while rising and early
     * in a fall, and index 0 once a fall has lasted more than 25 steps.
     */
    TextureRegion[] jumpFrames;

    /**
     * Stays null until the first `graphicsStep`. `step` compares it by reference against entries
     * of the frame arrays, so sounds keyed to frames can only fire after a frame has been chosen.
     */
    TextureRegion currentFrame = null;
    TextureRegion currentPage;
    TextureRegion[] crouchedLightToggleFrames;
    /**
     * Each of these single-frame arrays is shown only while `justTurnedLimiter` is below 11: one
     * for standing, one for airborne and one for crawling.
     */
    TextureRegion[] turnFrame;
    TextureRegion[] jumpTurnFrame;
    TextureRegion[] crawlTurnFrame;

    //Story elements for the game
    Texture tom1;
    Texture tom2;
    Texture tom3;
    Texture tom4;
    Texture tom5;
    Texture tom6;
    Texture tom7;
    Texture tom8;
    Texture tom9;
    Texture tomLibrary;
    Texture tomCubes;
    Texture tomBeatrice;
    Texture tomBirds;
    Texture tomIsaac;
    Texture tomTotem1;
    Texture tomTotem2;
    Texture tomTotem3;
    Texture Isaac1;
    Texture Isaac2;
    Texture Isaac3;
    Texture Isaac4;
    Texture Isaac5;
    Texture Isaac6;
    Texture Isaac7;
    Texture Beatrice1;
    Texture Beatrice2;
    Texture Beatrice2A;
    Texture Beatrice2B;
    Texture Beatrice3;

    Texture exclamationMark;

    /**
     * Every TextureRegion cut in the constructor points into one of these textures, so a sheet
     * must stay loaded as long as its frames can still be drawn.
     */
    Texture runSheet;
    Texture idleSheet;
    Texture jumpSheet;
    Texture crawlSheet;
    Texture crawlIdleSheet;
    Texture deathSheet;
    Texture climbSheet;
    Texture pushSheet;
    Texture lightToggleSheet;
    Texture holdingKeyIdleSheet;
    Texture diverXWalkSheet;
    Texture turnSheet;
    Texture jumpTurnSheet;
    Texture crawlTurnSheet;
    Texture crouchedLightToggleSheet;

    /**
     * Grows by the frame delta in `graphicsStep` and is set back to 0 when a light toggle starts
     * or ends and on each turn step. This restarts the non-looping animations from frame 0.
     * Knockback timing also measures against it.
     */
    float stateTime;

    /**
     * Every clip is opened as a streamed Music object and stopped right away, so nothing plays
     * until a `play()` call elsewhere in this class.
     */
    Music footstepsNoise;
    Music quietfootstepsNoise;
    Music headbang;
    Music loom1;
    Music spooked;
    Music doorOpen;
    Music doorLocked;
    Music glassBreak;
    Music gotHit;
    Music metalScraping;

    /**
     * Both outlines are one unit wide and start at the body origin, with the bottom corners cut by
     * 0.1 across and 0.04 up. They differ only in height: 2.5 standing, 1.7 crawling.
     */
    PolygonShape standingRectangle;
    PolygonShape crawlingRectangle;
    FixtureDef standingDef;
    FixtureDef crawlingDef;

    /**
     * Never created in this class. Every physics call here depends on it having been set first.
     */
    Body body;

    Fixture fixture;

    Stage controlStage;

    Skin skin;

    TextButton backButton;

    /**
     * Counts the steps of the current jump. Step 0 applies the impulse, steps 1 to 24 shape the
     * rise, and 25 ends the jump. It is set back to 0 by `resetJumpLimiter`.
     */
    int jumpLimiter = 0;
    boolean isJumping = false;
    boolean isRunning = false;
    /**
     * Facing direction. It selects `VisionDegree` (0 for right, 180 for left), the horizontal flip
     * of the drawn frame, and which way the running code pushes.
     */
    boolean runningRight = true;
    boolean isCrawling = false;
    boolean lightIsOn = true;
    /**
     * `ladderRight` decides how `step` offsets the body from the ladder's x and which facing drops
     * the player off the ladder. Facing left on a right-side ladder, or right on a left-side
     * ladder, clears `onLadder`.
     */
    boolean onLadder = false;
    boolean ladderRight = true;
    boolean climbingStairs = false;
    boolean isPushing = false;
    /**
     * Works with `lightTogglingLimiter` as a 100-step sequence. The body is held still for steps 0
     * to 69, `lightIsOn` flips at step 70, and the flag clears on the step after the counter
     * reaches 100.
     */
    boolean togglingLight = false;
    boolean holdingKey = false;
    boolean godMode = false;
    boolean devMode = false;

    /**
     * This class sets these flags to true along with their limiters and never clears them itself.
     */
    boolean cameraShaking;
    boolean subtleCameraShaking;
    boolean isBlocking;
    boolean forcedZoom = false;

    Fixture currentLadderFixture;

    /**
     * Holds the `stateTime` at which the last knockback began. A knockback ends once `stateTime`
     * is more than 1 past it, or as soon as the body is fully at rest.
     */
    float startKnockBack;
    boolean isIdle = true;
    boolean isDiverX = false;

    /**
     * The starting value of 95 is above the 90 threshold that `graphicsStep` checks before
     * starting a push shake. `spook` and `knockBack` lower these limiters to 0, 20, 50, 60 or -20.
     */
    int cameraShakingLimiter = 95;
    int subtleCameraShakingLimiter = 95;
    int lightFlickerLimiter = 25;
    boolean isReading = false;
    boolean isKnockedBack = false;
    int groundedTimer = 0;
    int lightTogglingLimiter = 0;
    /**
     * Starting at 12 keeps the turn frames off. `graphicsStep` shows them only while the value is
     * below 11, counting up by one per call.
     */
    int justTurnedLimiter = 12;
    /**
     * Caps the children-staircase clip at one play for the life of this Player, across both levels
     * that can trigger it.
     */
    int childStairCasePlayCount = 0;
    /**
     * Counts level-2 hits from `ticklerKnockBack`. After four counted hits, the fifth and any
     * later hit take the restart branch instead.
     */
    int hitCount = 0;
    /**
     * Passed to `spook` on every step. On level 1, values 1, 2, 3 and 9 each select a different
     * set of random events; any other value leaves only the generic creaks and bubbles.
     */
    int spookometer = 1;
    float exclamationMarkOpacity = 0;
    boolean nextToItem = false;
    boolean gammaEnabled = false;

    boolean hasTriedToLeaveStage = false;

    boolean isInspecting = false;
    String inspectionTest = "Oh god why can u see this i am not good with computer";

    int VisionDegree = 0;
    Vector2 startingPosition;
    /**
     * `ticklerKnockBack` overwrites this with fixed coordinates before asking for a restart.
     */
    Vector2 respawnPosition= new Vector2(164.60f,224.11f);

    Boolean calledForRestart = false;

    /**
     * Recorded by `step` only while pushing, running and nearly level. `graphicsStep` compares the
     * current x against it to tell a slow, blocked push from free movement.
     */
    float lastPos;
    TextField infoField;
    TextField controlTipField;
    Image storyImageField;

    int cameraRotation = 0;
    /**
     * `graphicsStep` eases this value toward the target of the current `zoomMode` by small fixed
     * steps every call.
     */
    float cameraZoom = .04f;
    String zoomMode = "normal";

    boolean cameraFollowing = true;
    /**
     * `graphicsStep` clears this for the whole light-toggle sequence and sets it back on every
     * other call.
     */
    boolean allowingControl = true;
    boolean isCutscene = false;

    boolean inDarknessArea = false;

    /**
     * Both counters only grow in this class. The windup counter stops at 6 and the winddown
     * counter at 26, which is just past the 25 that `graphicsStep` tests.
     */
    int jumpWindupCounter = 0;
    int jumpWinddownCounter = 0;

    int deathCounter = 0;

    /**
     * Any value from 1 to 101 forces the turn frame at the end of `graphicsStep`, overriding every
     * other choice.
     */
    int successCounter = 0;


    Game game;

    /**
     * Built and tuned in the constructor around a `PlayerGestureListener` bound to this Player.
     * Nothing here registers it as an input processor.
     */
    GestureDetector gestureDetector;

    /**
     * Creates textures and Music objects through `Gdx`, so it can only run after the libGDX
     * application is up. `createBasicSkin` must run before the text fields are built, because they
     * take their style from the skin.
     */
    public Player(final Game passedGame){
        game = passedGame;
        calledForRestart = false;

        runSheet = new Texture(Gdx.files.internal("playerAnimations/firstAnimation.png"));
        runFrames = new TextureRegion[6];
        idleSheet = new Texture(Gdx.files.internal("playerAnimations/idleAnimation.png"));
        idleFrames = new TextureRegion[4];
        jumpSheet = new Texture(Gdx.files.internal("playerAnimations/jumpFrames.png"));
        jumpFrames = new TextureRegion[2];
        crawlSheet = new Texture(Gdx.files.internal("playerAnimations/crawlFrames.png"));
        crawlFrames = new TextureRegion[4];
        crawlIdleSheet = new Texture(Gdx.files.internal("playerAnimations/crawlIdleFrames.png"));
        crawlIdleFrames = new TextureRegion[2];
        deathSheet = new Texture(Gdx.files.internal("playerAnimations/deathFrames.png"));
        deathFrames = new TextureRegion[8];
        climbSheet = new Texture(Gdx.files.internal("playerAnimations/climbFrames.png"));
        climbFrames = new TextureRegion[2];
        pushSheet = new Texture(Gdx.files.internal("playerAnimations/pushingFrames.png"));
        pushFrames = new TextureRegion[6];
        lightToggleSheet = new Texture(Gdx.files.internal("playerAnimations/lightToggleFrames.png"));
        lightToggleFrames = new TextureRegion[8];
        holdingKeyIdleSheet = new Texture(Gdx.files.internal("playerAnimations/holdingKeyIdleFrames.png"));
        holdingKeyIdleFrames = new TextureRegion[12];
        diverXWalkSheet = new Texture(Gdx.files.internal("playerAnimations/diverXWalkFrames.png"));
        diverXWalkFrames = new TextureRegion[4];
        turnSheet = new Texture(Gdx.files.internal("playerAnimations/turn-frame.png"));
        turnFrame = new TextureRegion[1];
        jumpTurnSheet = new Texture(Gdx.files.internal("playerAnimations/jump-turn.png"));
        jumpTurnFrame = new TextureRegion[1];
        crawlTurnSheet = new Texture(Gdx.files.internal("playerAnimations/crawl-turn.png"));
        crawlTurnFrame = new TextureRegion[1];
        crouchedLightToggleSheet = new Texture(Gdx.files.internal("playerAnimations/crouchingLightToggle.png"));
        crouchedLightToggleFrames = new TextureRegion[8];

        // `split` cuts a sheet into a grid of 32x32 regions, and only row 0 is read. Each loop
        // bound must not exceed the sheet's column count; a six-frame run sheet, for example,
        // needs at least 192 pixels of width.
        TextureRegion[][] tmp = TextureRegion.split(runSheet, 32, 32);
        for (int i = 0; i < 6; i++){
            runFrames[i] = tmp[0][i];
        }
        tmp = TextureRegion.split(idleSheet, 32, 32);
        for (int i = 0; i < 4; i++){
            idleFrames[i] = tmp[0][i];
        }
        tmp = TextureRegion.split(jumpSheet, 32, 32);
        jumpFrames[0] = tmp[0][0];
        jumpFrames[1] = tmp[0][1];
        tmp = TextureRegion.split(crawlSheet, 32, 32);
        for (int i = 0; i < 4; i++){
            crawlFrames[i] = tmp[0][i];
        }
        tmp = TextureRegion.split(crawlIdleSheet, 32, 32);
        crawlIdleFrames[0] = tmp[0][0];
        crawlIdleFrames[1] = tmp[0][1];
        tmp = TextureRegion.split(deathSheet, 32, 32);
        for (int i = 0; i < 8; i++){
            deathFrames[i] = tmp[0][i];
        }
        tmp = TextureRegion.split(climbSheet, 32, 32);
        climbFrames[0] = tmp[0][0];
        climbFrames[1] = tmp[0][1];
        tmp = TextureRegion.split(pushSheet, 32, 32);
        for (int i = 0; i < 6; i++){
            pushFrames[i] = tmp[0][i];
        }
        tmp = TextureRegion.split(lightToggleSheet, 32, 32);
        for (int i = 0; i < 8; i++){
            lightToggleFrames[i] = tmp[0][i];
        }
        tmp = TextureRegion.split(holdingKeyIdleSheet, 32, 32);
        for (int i = 0; i < 12; i++){
            holdingKeyIdleFrames[i] = tmp[0][i];
        }
        tmp = TextureRegion.split(diverXWalkSheet, 32, 32);
        for (int i = 0; i < 4; i++){
            diverXWalkFrames[i] = tmp[0][i];
        }
        tmp = TextureRegion.split(turnSheet, 32, 32);
        turnFrame[0] = tmp[0][0];
        tmp = TextureRegion.split(jumpTurnSheet, 32, 32);
        jumpTurnFrame[0] = tmp[0][0];
        tmp = TextureRegion.split(crawlTurnSheet, 32, 32);
        crawlTurnFrame[0] = tmp[0][0];
        tmp = TextureRegion.split(crouchedLightToggleSheet, 32,32);
        for (int i = 0; i < 8; i++){
            crouchedLightToggleFrames[i] = tmp[0][i];
        }


        tom1 = new Texture(Gdx.files.internal("storyElements/tom1.png"));
        tom2 = new Texture(Gdx.files.internal("storyElements/tom2.png"));
        tom3 = new Texture(Gdx.files.internal("storyElements/tom3.png"));
        tom4 = new Texture(Gdx.files.internal("storyElements/tom4.png"));
        tom5 = new Texture(Gdx.files.internal("storyElements/tom5.png"));
        tom6 = new Texture(Gdx.files.internal("storyElements/tom6.png"));
        tom7 = new Texture(Gdx.files.internal("storyElements/tom7.png"));
        tom8 = new Texture(Gdx.files.internal("storyElements/tom8.png"));
        tom9 = new Texture(Gdx.files.internal("storyElements/tom9.png"));
        tomLibrary = new Texture(Gdx.files.internal("storyElements/tom-alpha.png"));
        tomCubes = new Texture(Gdx.files.internal("storyElements/tom-floating cubes.png"));
        tomBeatrice = new Texture(Gdx.files.internal("storyElements/tom-beatrice sketch.png"));
        tomBirds = new Texture(Gdx.files.internal("storyElements/tom-birds.png"));
        tomIsaac = new Texture(Gdx.files.internal("storyElements/tom-isaac.png"));
        tomTotem1 = new Texture(Gdx.files.internal("storyElements/tom-totem-guide1.png"));
        tomTotem2 = new Texture(Gdx.files.internal("storyElements/tom-totem-guide2.png"));
        tomTotem3 = new Texture(Gdx.files.internal("storyElements/tom-totem-guide3.png"));
        Isaac1 = new Texture(Gdx.files.internal("storyElements/Isaac1.png"));
        Isaac2 = new Texture(Gdx.files.internal("storyElements/Isaac2.png"));
        Isaac3 = new Texture(Gdx.files.internal("storyElements/Isaac3.png"));
        Isaac4 = new Texture(Gdx.files.internal("storyElements/Isaac4.png"));
        Isaac5 = new Texture(Gdx.files.internal("storyElements/Isaac5.png"));
        Isaac6 = new Texture(Gdx.files.internal("storyElements/Isaac6.png"));
        Isaac7 = new Texture(Gdx.files.internal("storyElements/Isaac7.png"));
        Beatrice1 = new Texture(Gdx.files.internal("storyElements/Beatrice1.png"));
        Beatrice2 = new Texture(Gdx.files.internal("storyElements/Beatrice2.png"));
        Beatrice2A = new Texture(Gdx.files.internal("storyElements/Beatrice2A.png"));
        Beatrice2B = new Texture(Gdx.files.internal("storyElements/Beatrice2B.png"));
        Beatrice3 = new Texture(Gdx.files.internal("storyElements/Beatrice3.png"));

        exclamationMark = new Texture(Gdx.files.internal("playerAnimations/exclamation.png"));

        footstepsNoise = Gdx.audio.newMusic(Gdx.files.internal("audio/footsteps.ogg"));
        footstepsNoise.stop();
        quietfootstepsNoise = Gdx.audio.newMusic(Gdx.files.internal("audio/quietfootsteps.ogg"));
        quietfootstepsNoise.stop();
        headbang = Gdx.audio.newMusic(Gdx.files.internal("audio/headbang.ogg"));
        headbang.stop();
        loom1 = Gdx.audio.newMusic(Gdx.files.internal("audio/loom1.ogg"));
        loom1.stop();
        spooked = Gdx.audio.newMusic(Gdx.files.internal("audio/spooked.ogg"));
        spooked.stop();
        doorOpen = Gdx.audio.newMusic(Gdx.files.internal("audio/door.ogg"));
        doorOpen.stop();
        doorOpen.setVolume(0.5f);
        doorLocked = Gdx.audio.newMusic(Gdx.files.internal("audio/doorlocked.ogg"));
        doorLocked.stop();
        glassBreak = Gdx.audio.newMusic(Gdx.files.internal("audio/glassbreak.ogg"));
        glassBreak.setLooping(false);
        glassBreak.stop();
        gotHit = Gdx.audio.newMusic(Gdx.files.internal("audio/gotHit.ogg"));
        gotHit.setLooping(false);
        gotHit.stop();
        metalScraping = Gdx.audio.newMusic(Gdx.files.internal("audio/scrape.ogg"));
        metalScraping.setLooping(true);
        metalScraping.setVolume(0.5f);
        metalScraping.stop();

        // Frame durations are in seconds. Run, idle and crawl stay in NORMAL mode but loop because
        // `graphicsStep` passes `true` to `getKeyFrame`. Push and climb are read without that
        // flag, so they need LOOP here. Light toggle stays NORMAL and holds its last frame after 8
        // × 0.2 = 1.6 s.
        runAnimation = new Animation(0.24f, runFrames);
        idleAnimation = new Animation(0.5f,idleFrames);
        crawlAnimation = new Animation(0.6f, crawlFrames);
        crawlIdleAnimation = new Animation(1f, crawlIdleFrames);
        deathAnimation = new Animation(0.6f, deathFrames);
        deathAnimation.setPlayMode(Animation.PlayMode.NORMAL);
        climbAnimation = new Animation(0.4f, climbFrames);
        pushAnimation = new Animation(0.4f, pushFrames);
        holdingKeyIdleAnimation = new Animation(0.4f, holdingKeyIdleFrames);
        lightToggleAnimation = new Animation(0.2f, lightToggleFrames);
        diverXWalkAnimation = new Animation(0.3f, diverXWalkFrames);
        diverXWalkAnimation.setPlayMode(Animation.PlayMode.LOOP);
        pushAnimation.setPlayMode(Animation.PlayMode.LOOP);
        climbAnimation.setPlayMode(Animation.PlayMode.LOOP);
        holdingKeyIdleAnimation.setPlayMode(Animation.PlayMode.LOOP);
        crouchedLightToggleAnimation = new Animation(0.2f, crouchedLightToggleFrames);

        tmp = null;
        TextureRegion[][] regions = tmp;


        // Seven vertices go in as x,y pairs, the last repeating the first. The outline spans x 0
        // to 1 and y 0 to 2.5, so the body position sits at the fixture's bottom-left.
        standingRectangle = new PolygonShape();
        standingRectangle.set(new float[]{
                0f, 0.04f,
                0.1f, 0f,
                0.9f, 0f,
                1f, 0.04f,
                1f,2.5f,
                0f, 2.5f,
                0f,0.04f
        });

        // Same footprint and bevel as the standing outline, cut down to 1.7 high, which is why
        // `changeToStanding` must first ask the game whether there is room.
        crawlingRectangle = new PolygonShape();
        crawlingRectangle.set(new float[]{
                0f, 0.04f,
                0.1f, 0f,
                0.9f, 0f,
                1f, 0.04f,
                1f,1.7f,
                0f, 1.7f,
                0f,0.04f
        });

        // With friction this close to zero, ground contact barely slows the body. When the player
        // is not running, `step` damps horizontal speed itself by lerping it toward 0.
        standingDef = new FixtureDef();
        standingDef.shape = standingRectangle;
        standingDef.friction = 0.00001f;
        standingDef.restitution = 0f;

        crawlingDef = new FixtureDef();
        crawlingDef.shape = crawlingRectangle;
        crawlingDef.friction = 0.00001f;
        crawlingDef.restitution = 0f;

        controlStage = new Stage();

        createBasicSkin();

        infoField = new TextField("Text", skin);
        // Positions are screen pixels from the bottom. A 720-pixel-high window puts this field at
        // 720 / 1.25 = 576. Alignment 1 centres the text, and disabling the field stops typing
        // into it.
        infoField.setPosition(0, (Gdx.graphics.getHeight()/1.25f));
        infoField.setSize(500,100);
        infoField.setAlignment(1);
        infoField.setDisabled(true);

        controlTipField = new TextField("", skin);
        // `getHeight()/5` is integer division: 720 gives 144. The height 720 / 16 gives a 45-pixel
        // strip across the full width.
        controlTipField.setPosition(0, (Gdx.graphics.getHeight()/5));
        controlTipField.setSize(Gdx.graphics.getWidth(),Gdx.graphics.getHeight()/16);
        controlTipField.setAlignment(1);
        // Sets this style's text to opaque white, whereas `createBasicSkin` gives the text field
        // style half alpha.
        controlTipField.getStyle().fontColor.set(1f,1f,1f,1f);

        // Starts fully transparent (alpha 0) and screen-sized. `Scaling.fit` keeps the aspect
        // ratio of whatever it draws. It accepts touches even while invisible.
        storyImageField = new Image(runFrames[0]);
        storyImageField.setSize(Gdx.graphics.getWidth(),Gdx.graphics.getHeight());
        storyImageField.setScaling(Scaling.fit);
        storyImageField.setTouchable(Touchable.enabled);
        storyImageField.setColor(1f,1f,1f,0f);

        controlStage.addActor(infoField);
        controlStage.addActor(controlTipField);
        // The stage draws actors in the order they were added, so the story image sits above both
        // text fields.
        controlStage.addActor(storyImageField);

        GestureDetector.GestureListener gestureListener = new PlayerGestureListener(this);

        gestureDetector = new GestureDetector(gestureListener);

        // A press held 0.3 s counts as a long press, taps up to 0.85 s apart count as one
        // multi-tap, and a touch may drift 55 pixels and still be a tap.
        gestureDetector.setLongPressSeconds(0.3f);
        gestureDetector.setTapCountInterval(0.85f);
        gestureDetector.setTapSquareSize(55);

    }

    /**
     * Only swaps shapes when `game.checkIfCanStand()` allows it; otherwise the call does nothing
     * and `isCrawling` stays true. Standing also frees the body's rotation, which crawling leaves
     * unchanged.
     */
    public void changeToStanding(){
        if(game.checkIfCanStand()) {
            // Assumes the body carries exactly one fixture, so that after `createFixture` the
            // fixture at index 0 is the new one.
            body.destroyFixture(body.getFixtureList().first());
            body.createFixture(standingDef);
            isCrawling = false;
            // A newly created fixture gets the default collision filter, so `game.lightDodger` has
            // to be applied again after every swap, here and in `changeToCrawling`.
            body.getFixtureList().get(0).setFilterData(game.lightDodger);
            body.setFixedRotation(false);
        }
    }

    /**
     * Swaps to the shorter fixture with no room check, since shrinking cannot collide with a
     * ceiling.
     */
    public void changeToCrawling(){
        body.destroyFixture(body.getFixtureList().first());
        body.createFixture(crawlingDef);
        isCrawling = true;
        body.getFixtureList().get(0).setFilterData(game.lightDodger);
    }

    public void step() {
        // Gravity is tripled left of x = -2 and normal between -2 and 1. At exactly -2, or at 1
        // and beyond, the previous scale is kept.
        if (body.getPosition().x < -2f){
            body.setGravityScale(3);
        } else if (body.getPosition().x > -2f && body.getPosition().x < 1f){
            body.setGravityScale(1);
        }

        // When horizontal speed is exactly 0, x moves 10% of the way to the ladder body's x, then
        // shifts by -0.1 for a right ladder or +0.05 for a left one. For example, x 10 with the
        // ladder at 12 on the right gives 10 + 0.2 - 0.1 = 10.1.
        if (onLadder && body.getLinearVelocity().x ==0){
            if (ladderRight){
                body.setTransform(body.getPosition().lerp(currentLadderFixture.getBody().getPosition(), 0.1f).x - 0.1f, body.getPosition().y, 0);
            } else {
                body.setTransform(body.getPosition().lerp(currentLadderFixture.getBody().getPosition(), 0.1f).x + 0.05f, body.getPosition().y, 0);
            }
        }
        // Rolls the ambient random events once per step; the odds below are all per call.
        spook(spookometer);
        // Jump; on desktop, releasing the jump key cuts the jump short
        if (isJumping){
            if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                if (Gdx.input.isKeyPressed(Input.Keys.UP) || Gdx.input.isKeyPressed(Input.Keys.W)) {
                    body.setLinearDamping(0);
                } else {
                    body.setLinearDamping(8f);
                }
            }
            // Step 0 adds 13.5 upward. Steps 1 to 10 add nothing. Steps 11 to 24 add 1.6 - n/10:
            // +0.5 at 11, 0 at 16, -0.4 at 20, -0.8 at 24. At 25 `isJumping` clears.
            if (jumpLimiter<1){
                    body.setLinearVelocity(body.getLinearVelocity().x, body.getLinearVelocity().y+13.5f);
                    jumpLimiter++;
                } else if (jumpLimiter <25) {
                    if (jumpLimiter > 10) {
                        body.setLinearVelocity(body.getLinearVelocity().x, body.getLinearVelocity().y + 1.6f - (jumpLimiter / 10f));
                    }
                    jumpLimiter++;
                } else {
                    isJumping = false;
                }
            } else {
            body.setLinearDamping(0f);
            }


        // Vertical speed must be exactly 0 on two consecutive steps before the jump counter
        // resets. Any nonzero step in between starts the count again.
        if (body.getLinearVelocity().y == 0){
            groundedTimer++;
            if (groundedTimer == 2) {
                resetJumpLimiter();
                groundedTimer = 0;
            }
        } else {
            groundedTimer=0;
        }
        // Running controls

        if (runningRight){
            VisionDegree =0;
        } else {
            VisionDegree = 180;
        }


        // Skipped during a knockback, so the knockback speed decays through the not-running branch
        // below instead of being overwritten.
        if (isRunning && !isKnockedBack){
            if(runningRight) {
                if (!isCrawling && lightIsOn) {
                    // Moving left at more than 1 while facing right pushes with a force of 12,
                    // except in diver mode.
                    if (body.getLinearVelocity().x < 0) {
                        if (!(body.getLinearVelocity().x > -1) && !isDiverX) {
                            body.applyForceToCenter(new Vector2(12, 0), true);
                        }
                    }
                    // Any x speed under 10, including leftward, becomes 7, or 12 with right Shift
                    // in dev mode. Speeds of 10 or more are left alone.
                    if (body.getLinearVelocity().x < 10.0f) {
                        body.setLinearVelocity(7, body.getLinearVelocity().y);
                        if (Gdx.input.isKeyPressed(Input.Keys.SHIFT_RIGHT) && devMode){
                            body.setLinearVelocity(12, body.getLinearVelocity().y);
                        }
                    }
                } else {
                    // In the slow mode, used when crawling or when the light is off, a small
                    // leftward drift under 1 is zeroed. Speeds under 5 become 3.5, and anything
                    // over 4 is cut to 4, so 4.5 ends at 3.5 and 6 ends at 4.
                    if (body.getLinearVelocity().x < 0) {
                        if (body.getLinearVelocity().x > -1) {
                            body.setLinearVelocity(0, body.getLinearVelocity().y);
                        } else {
                            body.applyForceToCenter(new Vector2(7.5f, 0), true);
                        }
                    }
                    if (body.getLinearVelocity().x < 5.0f) {
                        body.setLinearVelocity(3.5f, body.getLinearVelocity().y);
                    }
                    if (body.getLinearVelocity().x > 4.0f) {
                        body.setLinearVelocity(4f, body.getLinearVelocity().y);
                    }
                }
                } else if (!runningRight){
                // Mirror of the right-hand logic: targets -7 (or -12), and -3.5 with a cap of -4
                // in the slow mode.
                if (!isCrawling && lightIsOn){
                    if(body.getLinearVelocity().x > 0) {
                        if (!(body.getLinearVelocity().x < 1)) {
                            body.applyForceToCenter(new Vector2(-15, 0), true);
                        }
                    }
                    if (body.getLinearVelocity().x > -10){
                        body.setLinearVelocity(-7, body.getLinearVelocity().y);
                        if (Gdx.input.isKeyPressed(Input.Keys.SHIFT_RIGHT) && devMode) {
                            body.setLinearVelocity(-12, body.getLinearVelocity().y);
                        }
                    }
                } else {
                    if (body.getLinearVelocity().x > 0) {
                        if (body.getLinearVelocity().x < 1) {
                            body.setLinearVelocity(0, body.getLinearVelocity().y);
                        } else {
                            body.applyForceToCenter(new Vector2(-7.5f, 0), true);
                        }
                    }
                    if (body.getLinearVelocity().x > -5.0f) {
                        body.setLinearVelocity(-3.5f, body.getLinearVelocity().y);
                    }
                    if (body.getLinearVelocity().x < -4.0f) {
                        body.setLinearVelocity(-4f, body.getLinearVelocity().y);
                    }
                }

                }


        } else {
            // Not running: horizontal speed keeps 70% per step on the ground and 95% in the air. A
            // ground speed of 7 goes 4.9, then 3.43. A knockback at 45 drops to 31.5 after one
            // grounded step.
            if (body.getLinearVelocity().x != 0 && body.getLinearVelocity().y == 0) {
                body.setLinearVelocity(body.getLinearVelocity().lerp(new Vector2(0, 0), 0.3f).x, body.getLinearVelocity().y);
            }
            if (body.getLinearVelocity().x != 0 && body.getLinearVelocity().y != 0) {
                body.setLinearVelocity(body.getLinearVelocity().lerp(new Vector2(0, 0), 0.05f).x, body.getLinearVelocity().y);
            }
            if (body.getLinearVelocity().x < 0){
            }
        }

        if (isJumping && jumpWindupCounter<=5){
            jumpWindupCounter++;
        }
        if (body.getLinearVelocity().y < 0 && !isJumping && jumpWinddownCounter <=25){
            jumpWinddownCounter++;
        }

        // Same expiry test as in `graphicsStep`, with an added end when the body has fully
        // stopped.
        if(isKnockedBack){
            if ((stateTime - startKnockBack > 1)
                    || (body.getLinearVelocity().y == 0 && body.getLinearVelocity().x == 0)){
                isKnockedBack = false;
            }
        }

        if (onLadder){
            if (ladderRight){
                if (!runningRight){
                    onLadder = false;
                }
            } else {
                if (runningRight){
                    onLadder = false;
                }
            }
           // On a ladder, vertical speed snaps to +5 or -5 beyond a ±1 dead zone and to 0 inside
           // it, so the climb has a constant speed.
           if (body.getLinearVelocity().y > 1){
                body.setLinearVelocity(body.getLinearVelocity().x, 5);
           } else if (body.getLinearVelocity().y < -1){
               body.setLinearVelocity(body.getLinearVelocity().x, -5);
           } else {
               body.setLinearVelocity(body.getLinearVelocity().x, 0);
           }
        }

        if (isPushing && isRunning && Math.abs(body.getLinearVelocity().y)<0.5f){
            lastPos = body.getPosition().x;
        }

        // The counter rises once per step, so one toggle spans 101 steps: 100 increments plus the
        // step that clears the flag.
        if(togglingLight){
            if (lightTogglingLimiter<100){
                if (lightTogglingLimiter ==0) {

                }
                if (lightTogglingLimiter <70) {
                    body.setLinearVelocity(0, 0);
                }
                // `lightIsOn` changes only here, once per sequence, at step 70, after the 70 steps
                // of forced standstill.
                if (lightTogglingLimiter == 70){
                    if (lightIsOn){
                        lightIsOn = false;
                    } else{
                        lightIsOn = true;
                    }
                }
                lightTogglingLimiter++;
                // Setting `stateTime` back to 0 as the sequence ends restarts the animations for
                // whatever state follows.
                if (lightTogglingLimiter == 100){
                    stateTime = 0;
                }
            } else{
                togglingLight = false;
                lightTogglingLimiter = 0;
            }
        }

        // Sounds fire while `currentFrame` is one of the marked frames. Because a frame stays up
        // across several steps, `play()` may be called on several steps in a row. Climbing frames
        // only sound while the body moves vertically.
        if (isRunning || onLadder || isCrawling){
            if ((currentFrame == crawlFrames[1]||currentFrame == crawlFrames[3])) {
                quietfootstepsNoise.play();
            }
            if (currentFrame == runFrames[0]){
                footstepsNoise.play();
            }
            if (currentFrame == runFrames[3]) {
                quietfootstepsNoise.play();
            }
            if ((currentFrame == climbFrames[0] && body.getLinearVelocity().y !=0)){
                quietfootstepsNoise.play();
            }
            if ((currentFrame == climbFrames[1] && body.getLinearVelocity().y !=0)){
                footstepsNoise.play();
            }
        }
        // Checked outside the movement test, so toggling the light always reaches this cue on
        // frame 3 of either toggle animation.
        if (currentFrame == lightToggleFrames[3] || currentFrame == crouchedLightToggleFrames[3]){
            headbang.play();
        }

        // Holds the body fully still on stairs whenever no run input is active, cancelling any
        // damping or gravity effect from earlier in this step.
        if (climbingStairs && !isRunning){
            body.setLinearVelocity(0,0);
        }
    }

    /**
     * Called from `step` after two grounded steps and from `graphicsStep` whenever the chosen
     * frame counts as idle.
     */
    public void resetJumpLimiter(){
        jumpLimiter = 0;
    }

    /**
     * Each block below may overwrite `currentFrame`, so later checks take precedence. The order
     * is: base run or crawl, jump, fall, idle, ladder, push, light toggle, stairs, turn, success.
     */
    public void graphicsStep(){

        stateTime += Gdx.graphics.getDeltaTime();

        // Base frame from the running / crawling state
        if(isRunning){
            // With no run input, the base frame is a fixed one: `runFrames[0]` standing or
            // `crawlIdleFrames[0]` crawling.
            if(!isCrawling) {
                currentFrame = runAnimation.getKeyFrame(stateTime, true);
            } else {
                currentFrame = crawlAnimation.getKeyFrame(stateTime, true);
            }
        } else {
            if (!isCrawling) {
                currentFrame = runFrames[0];
            } else {
                currentFrame = crawlIdleFrames[0];
            }
        }

        if (isJumping){
            if (jumpWindupCounter > 5) {
                currentFrame = jumpFrames[1];
            }else{
                currentFrame = jumpFrames[1];
            }
            currentFrame = jumpFrames[1];
        }

        // Falling without a jump shows `jumpFrames[1]` until the winddown counter in `step` passes
        // 25, then `jumpFrames[0]`. A crawling fall always shows `crawlFrames[0]`.
        if (body.getLinearVelocity().y < 0 && !isJumping){
            if (jumpWinddownCounter > 25) {
                currentFrame = jumpFrames[0];
            }else{
                currentFrame = jumpFrames[1];
            }
            if (isCrawling){
                currentFrame = crawlFrames[0];
            }
        }

        // With no jump active and the winddown counter still 0, `jumpFrames[1]` replaces the base
        // frame; the idle check below can still override it.
        if (!isJumping && jumpWinddownCounter == 0){
            currentFrame = jumpFrames[1];
        }

        // Counts as at rest only when both speeds are almost exactly 0. The key-holding idle then
        // takes priority, and crawling takes priority over both.
        if (Math.abs(body.getLinearVelocity().x) < 0.0001f && Math.abs(body.getLinearVelocity().y) < 0.00001f && !isJumping){
            if (holdingKey){
                currentFrame = holdingKeyIdleAnimation.getKeyFrame(stateTime, true);
            } else {
                currentFrame = idleAnimation.getKeyFrame(stateTime, true);
            }
            if (isCrawling){
                currentFrame = crawlIdleAnimation.getKeyFrame(stateTime, true);
            }
        }

        if(isKnockedBack){
            if (stateTime - startKnockBack >1){
                isKnockedBack = false;
            }
        }

        // The climb animation is in LOOP mode, so it cycles while the body moves vertically. A
        // still body shows `climbFrames[0]`.
        if(onLadder){
            if (ladderRight){
            }
            if (body.getLinearVelocity().y != 0){
                currentFrame = climbAnimation.getKeyFrame(stateTime);
            } else {
                currentFrame = climbFrames[0];
            }
        }

        // A push shows when x has moved by more than 0 but less than 0.025 since `step` recorded
        // `lastPos`, with vertical speed under 0.8. A 0.01 move counts as pushing; a 0.03 move
        // does not.
        if (isPushing && isRunning && Math.abs(body.getLinearVelocity().y)<0.8f && Math.abs(body.getPosition().x - lastPos)<0.025 && (Math.abs(body.getPosition().x - lastPos)>0)){

            currentFrame = pushAnimation.getKeyFrame(stateTime);

            // Triggers a subtle shake only when the limiter is above 90, and drops it to 60 so
            // this block cannot trigger again until the limiter rises back past 90.
            if (subtleCameraShakingLimiter >90) {
                subtleCameraShakingLimiter = 60;
                subtleCameraShaking = true;
            }
            if (!metalScraping.isPlaying() && Math.abs(body.getLinearVelocity().x)>=0.11f) {
                metalScraping.play();
            }
        }
        // Scraping stops as soon as pushing ends or horizontal speed is exactly 0, even if the
        // push animation is still showing.
        if (metalScraping.isPlaying() && (!isPushing || body.getLinearVelocity().x == 0)){
            metalScraping.stop();
        }

        // Player control is taken away for the whole toggle sequence and given back on the first
        // call after the flag clears.
        if(togglingLight){
            allowingControl = false;
            if (lightTogglingLimiter<100){
                // This reset only takes effect if `graphicsStep` runs while the counter is still
                // 0, before `step`'s first increment. Otherwise the animation starts from whatever
                // `stateTime` holds.
                if (lightTogglingLimiter ==0) {
                    stateTime = 0;
                }
                if (lightTogglingLimiter <70) {
                }
                if (lightTogglingLimiter == 70){
                }
                if (!isCrawling) {
                    currentFrame = lightToggleAnimation.getKeyFrame(stateTime);
                } else {
                    currentFrame = crouchedLightToggleAnimation.getKeyFrame(stateTime);
                }
            } else {
                // Once the counter reaches 100, `stateTime` stays at 0 until `step` clears the
                // flag.
                stateTime = 0;
            }
        } else {
            allowingControl = true;
        }

        // On stairs with no run input, the idle or crouched-idle animation is shown, or the
        // matching light-toggle animation while toggling.
        if (climbingStairs && !isRunning){
            if (!isCrawling) {
                currentFrame = idleAnimation.getKeyFrame(stateTime);
                if (togglingLight){
                    currentFrame = lightToggleAnimation.getKeyFrame(stateTime);
                }
            } else {
                currentFrame = crawlIdleAnimation.getKeyFrame(stateTime);
                if (togglingLight){
                    currentFrame = crouchedLightToggleAnimation.getKeyFrame(stateTime);
                }
            }
        }
        // Each call while below 11 shows a turn frame and zeroes `stateTime`, so the animation
        // that follows starts fresh. A value set to 0 gives 11 calls of turn frames.
        if (justTurnedLimiter < 11){
            if(!isCrawling &&body.getLinearVelocity().y == 0){
                currentFrame = turnFrame[0];
            }
            if(body.getLinearVelocity().y != 0 && !isCrawling){
                currentFrame = jumpTurnFrame[0];
            }
            if (isCrawling){
                currentFrame = crawlTurnFrame[0];
            }
            justTurnedLimiter++;
            stateTime = 0;
        }

        // Fade the darkness layer in or out
        if (inDarknessArea){
            // Opacity moves by 0.01 per call between 0.5 and 1. Going fully from 1 down to 0.5
            // takes 50 calls.
            if (game.lightsOffLayer2.getOpacity()>0.5f){
                game.lightsOffLayer2.setOpacity(game.lightsOffLayer2.getOpacity() -0.01f);
            }
        } else {
            if (game.lightsOffLayer2.getOpacity()<1f) {
                game.lightsOffLayer2.setOpacity(game.lightsOffLayer2.getOpacity() +0.01f);
            }
        }

        // `flip` changes the shared TextureRegion itself. Checking `isFlipX` first makes sure each
        // frame is flipped at most once per direction change.
        if(runningRight) {
        if (currentFrame.isFlipX()){
            currentFrame.flip(true, false);
        }
        } else {
            if (!currentFrame.isFlipX()){
                currentFrame.flip(true, false);
            }

        }

        // `isIdle` is true for any idle, crouched-idle or key-holding frame, or for `runFrames[0]`
        // below speed 6. Any idle frame also resets the jump counter.
        isIdle = false;
        for (int i =0 ; i<idleFrames.length; i++){
            if (currentFrame == idleFrames[i]){
                isIdle = true;
            }
        }
        for (int i =0 ; i<crawlIdleFrames.length; i++){
            if (currentFrame == crawlIdleFrames[i]){
                isIdle = true;
            }
        }
        for (int i =0 ; i<holdingKeyIdleFrames.length; i++){
            if (currentFrame == holdingKeyIdleFrames[i]){
                isIdle = true;
            }
        }
        if (currentFrame == runFrames[0]&&Math.abs(body.getLinearVelocity().x) < 6){
            isIdle = true;
        }
        if (isIdle){
            resetJumpLimiter();
        }
        if (successCounter > 0 && successCounter < 102){
            currentFrame = turnFrame[0];
        }
        // Above 0.085, the zoom closes 0.25% of its gap to 0.04 per call. At 0.1, that is a step
        // of about 0.00015.
        if (cameraZoom > 0.085){
            cameraZoom = MathUtils.lerp(cameraZoom,0.04f,0.0025f);
        }

        // `==` compares references, so these branches match only when `zoomMode` holds the same
        // interned literal, as Java string literals are. In normal mode the zoom moves 0.00025 per
        // call toward 0.04; going from 0.05 back takes 40 calls.
        if (zoomMode == "normal"){
            if (cameraZoom < 0.04f){
                cameraZoom+=0.00025f;
            }
            if (cameraZoom > 0.04f){
                cameraZoom-=0.00025f;
            }
        }

        // The far modes only grow the zoom, to 0.05, 0.07 and 0.085. A larger zoom left over from
        // another mode stays where it is, apart from the easing above 0.085.
        if (zoomMode == "quiteFar"){
            if (cameraZoom < 0.05) {
                cameraZoom += 0.00025f;
            }
        }

        if (zoomMode == "far"){
            if (cameraZoom < 0.07) {
                cameraZoom += 0.00025f;
            }
        }

        if (zoomMode == "veryFar"){
            if (cameraZoom < 0.085) {
                cameraZoom += 0.00025f;
            }
        }

        // Near mode only shrinks the zoom, at half the normal rate, down to 0.025.
        if (zoomMode == "near"){
            if (cameraZoom > 0.05f/2) {
                cameraZoom -= 0.00025f/2;
            }
        }
    }

    /**
     * Vibrates for 300 ms, starts a strong shake from 50, and sets the light flicker limiter to
     * -20. It then stops running and launches the body right at speed 45 with no vertical speed.
     */
    public void knockBack(Vector2 fromPosition){
        System.out.println("Knockback called!");
        System.out.println(Gdx.graphics.getDeltaTime());
        Gdx.input.vibrate(300);
        cameraShakingLimiter = 50;
        cameraShaking = true;
        startKnockBack = stateTime;
        isKnockedBack = true;
        isRunning = false;
        lightFlickerLimiter = -20;
       if (body.getLinearVelocity().x>0){
           body.setLinearVelocity(0,body.getLinearVelocity().y);
       }
       // This assignment replaces both velocity components, so any vertical speed, such as an
       // active jump's, is cancelled.
       body.setLinearVelocity(45f, 0);
    }

    // Knocks the player away from fromPosition without vibrating; on level 2 repeated hits force a restart.

    public void ticklerKnockBack(Vector2 fromPosition){
        // Unlike `knockBack`, this neither vibrates nor changes the light flicker. The hit sound
        // starts only if it is not already playing.
        System.out.println("Knockback called!");
        System.out.println(Gdx.graphics.getDeltaTime());
        cameraShakingLimiter = 50;
        cameraShaking = true;
        startKnockBack = stateTime;
        isKnockedBack = true;
        isRunning = false;
        if (body.getLinearVelocity().x>0){
            body.setLinearVelocity(0,body.getLinearVelocity().y);
        }
        if (!gotHit.isPlaying()){
            gotHit.play();
        }
        // On level 2, the first four hits only raise `hitCount` to 4. The fifth and any later hit
        // set the respawn point, raise `calledForRestart` and turn the player to face left.
        if (game.currentLevel == 2) {
            if (hitCount < 4) {
                hitCount++;
            } else {
                respawnPosition.set(158.895f, 172.836f);
                calledForRestart = true;
                runningRight = false;
            }
        }
        // The launch points away from `fromPosition`. A source to the player's left gives +75, and
        // anything else, including the same x, gives -75.
        if (fromPosition.x<body.getPosition().x) {
            body.setLinearVelocity(75f, 0);
        } else {
            body.setLinearVelocity(-75f, 0);
        }
    }

    /**
     * Builds the shared skin used by the text fields. Every style is registered under the name
     * "default"; the skin keys entries by type as well as name, so they do not replace one
     * another.
     */
    private void createBasicSkin() {
        //Create a font
        BitmapFont font = new BitmapFont(Gdx.files.internal("gui/font0.fnt"));
        // The font must be added before the `getFont("default")` calls below can find it.
        skin = new Skin();
        skin.add("default", font);

        //Add the background texture
        skin.add("background", new Texture(Gdx.files.internal("gui/menuButton.png")));

        //Create a button style
        Button.ButtonStyle buttonStyle = new Button.ButtonStyle();
        // The same background texture is tinted per state. A CLEAR tint makes it invisible, which
        // is how the pressed button and the text field background are hidden.
        buttonStyle.up = skin.newDrawable("background", Color.WHITE);
        buttonStyle.down = skin.newDrawable("background", Color.CLEAR);
        //Create a text field style
        TextField.TextFieldStyle textFieldStyle = new TextField.TextFieldStyle();
        textFieldStyle.background = skin.newDrawable("background", Color.CLEAR);
        textFieldStyle.font = skin.getFont("default");
        textFieldStyle.fontColor = new Color(1,1,1,0.5f);

        //Create a text button style
        TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
        textButtonStyle.up = skin.newDrawable("background", Color.GRAY);
        textButtonStyle.over = skin.newDrawable("background", Color.LIGHT_GRAY);
        textButtonStyle.font = skin.getFont("default");

        //Add the styles to the skin
        skin.add("default", textFieldStyle);
        // A `TextButton` built from this skin looks up the `TextButtonStyle` stored under
        // "default" here.
        skin.add("default", buttonStyle);
        skin.add("default", textButtonStyle);
    }

    /**
     * Passes the touch position straight to the game, unchanged.
     */
    public void longPressAt(float x, float y){
        game.longPressAt(x, y);
    }

    /**
     * The parameter shadows the field of the same name. `step` passes the field, so both hold the
     * same value in that path.
     */
    public void spook(int spookometer){
        //generic creaking and bubbles

        int randNo = game.rand.nextInt(1000);
        // One roll from 0 to 999 decides two things. A 1 plays a random one of five creaks (1 in
        // 1000 per call), but only when none is already playing. A 37 or 59 plays one of six
        // bubble sounds (2 in 1000).
        if((randNo==1)&&(!game.creak[0].isPlaying()&&!game.creak[1].isPlaying()&&!game.creak[2].isPlaying()&&!game.creak[3].isPlaying()&&!game.creak[4].isPlaying())){
            game.creak[game.rand.nextInt(5)].play();
            subtleCameraShakingLimiter = 0;
            subtleCameraShaking = true;
        }

        if(((randNo==37)||randNo==59)&&(!game.bubbles[0].isPlaying()&&!game.bubbles[1].isPlaying()&&!game.bubbles[2].isPlaying()&&!game.bubbles[3].isPlaying()&&!game.bubbles[4].isPlaying()&&!game.bubbles[5].isPlaying())){
            game.bubbles[game.rand.nextInt(6)].play();
        }

        // On level 1, a flicker event sets `lightFlickerLimiter` and `subtleCameraShakingLimiter`
        // to 0. The milder shake event instead sets the shake limiter to 50, or 20 at level 3.
        if (game.currentLevel == 1) {
            if (spookometer==1) {
                if (game.rand.nextInt(2000) == 1) {
                    lightFlickerLimiter = 0;
                    subtleCameraShakingLimiter = 0;
                    subtleCameraShaking = true;
                }
                if (game.rand.nextInt(800) == 1) {
                    subtleCameraShakingLimiter = 50;
                    subtleCameraShaking = true;
                }
            }

            // At level 2, the flicker roll is 1 in 800. `game.tallMan` is made visible only if the
            // player is on the ground and a coin flip succeeds.
            if (spookometer==2) {
                if (game.rand.nextInt(800) == 1) {
                    lightFlickerLimiter = 0;
                    subtleCameraShakingLimiter = 0;
                    subtleCameraShaking = true;
                    if (body.getLinearVelocity().y == 0 && game.rand.nextBoolean()) {
                        game.tallMan.isVisible = true;
                    }
                }
                if (game.rand.nextInt(600) == 1) {
                    subtleCameraShakingLimiter = 50;
                    subtleCameraShaking = true;
                }
                if (game.rand.nextInt(700) == 1 && (!game.oceanBloops.isPlaying() && !game.oceanWhispers.isPlaying())) {
                    if (game.rand.nextBoolean()) {
                        game.oceanWhispers.play();
                    } else {
                        game.oceanBloops.play();
                    }
                }
            }

            // Level 3 adds the children-staircase clip to the flicker event, limited by
            // `childStairCasePlayCount` to one play.
            if (spookometer==3) {
                if (game.rand.nextInt(800) == 1) {
                    lightFlickerLimiter = 0;
                    subtleCameraShakingLimiter = 0;
                    subtleCameraShaking = true;
                    if (body.getLinearVelocity().y == 0 && game.rand.nextBoolean()) {
                        game.tallMan.isVisible = true;
                    }
                    if (!game.childrenStaircase.isPlaying() && childStairCasePlayCount < 1) {
                        game.childrenStaircase.play();
                        childStairCasePlayCount++;
                    }
                }
                if (game.rand.nextInt(700) == 1 && (!game.oceanBloops.isPlaying() && !game.oceanWhispers.isPlaying())) {
                    if (game.rand.nextBoolean()) {
                        game.oceanWhispers.play();
                    } else {
                        game.oceanBloops.play();
                    }
                }
                if (game.rand.nextInt(500) == 1) {
                    subtleCameraShakingLimiter = 20;
                    subtleCameraShaking = true;
                }
            }

            // At value 9, the flicker, shake and `game.tallMan` visibility are applied on every
            // call, with no roll at all.
            if (spookometer==9) {
                lightFlickerLimiter = 0;
                subtleCameraShakingLimiter = 0;
                subtleCameraShaking = true;
                game.tallMan.isVisible = true;
            }
        }

        // Level 2 ignores `spookometer`. Its odds per call are 1 in 700 for a flicker and 1 in 600
        // for ocean audio, which plays only when neither ocean clip is playing.
        if (game.currentLevel == 2) {
            if (game.rand.nextInt(700) == 1) {
                lightFlickerLimiter = 0;
                subtleCameraShakingLimiter = 0;
                subtleCameraShaking = true;
            }
            if (game.rand.nextInt(600) == 1 && (!game.oceanBloops.isPlaying() && !game.oceanWhispers.isPlaying())) {
                if (game.rand.nextBoolean()) {
                    game.oceanWhispers.play();
                } else {
                    game.oceanBloops.play();
                }
            }
            if (game.rand.nextInt(500) == 1) {
                subtleCameraShakingLimiter = 20;
                subtleCameraShaking = true;
            }
        }

        // Level 3 rolls two separate 1-in-500 flicker chances per call, alongside a 1-in-1500
        // chance for the single children-staircase play.
        if (game.currentLevel == 3) {
            if (game.rand.nextInt(500) == 1) {
                lightFlickerLimiter = 0;
                subtleCameraShakingLimiter = 0;
                subtleCameraShaking = true;
            }
            if (game.rand.nextInt(700) == 1 && (!game.oceanBloops.isPlaying() && !game.oceanWhispers.isPlaying())) {
                if (game.rand.nextBoolean()) {
                    game.oceanWhispers.play();
                } else {
                    game.oceanBloops.play();
                }
            }
            if (game.rand.nextInt(500) == 1) {
                lightFlickerLimiter = 0;
                subtleCameraShakingLimiter = 0;
                subtleCameraShaking = true;
            }
            if (game.rand.nextInt(1500) == 1 && !game.childrenStaircase.isPlaying() && childStairCasePlayCount < 1) {
                game.childrenStaircase.play();
                childStairCasePlayCount++;
            }
            if (game.rand.nextInt(500) == 1) {
                subtleCameraShakingLimiter = 20;
                subtleCameraShaking = true;
            }
        }
    }

    /**
     * Only raises `game.isPaused`; nothing in this class reads it back.
     */
    public void callforPause(){
        game.isPaused = true;
    }
}
