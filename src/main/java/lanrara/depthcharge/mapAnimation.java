package lanrara.depthcharge;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

/**
 * Builds one map animation from a type name. The constructor loads the sprite sheets for that
 * type, and step() holds triggered animations on their first frame until the player comes close.
 */
public class mapAnimation {
    /**
     * Elapsed playback time in seconds. step() forces it back to 0 while the player is out of
     * range.
     */
    float stateTime;
    TextureRegion currentFrame;
    Vector2 position = new Vector2(0, 0);
    Texture animationSheet;
    TextureRegion [] animationFrames;
    Animation<TextureRegion> animation;
    //some animations have a second, alternate animation
    Texture altAnimationSheet;
    TextureRegion [] altAnimationFrames;
    Animation<TextureRegion> altAnimation;

    //animation scaling
    float drawScale = 1;

    //if the animation needs to be stepped on (eg. darkness spread or breaking statue)
    boolean requiresStep = false;
    /**
     * Absolute x and y distance from the player at the last step() call.
     */
    float differenceX;
    float differenceY;
    /**
     * Once step() sets this, nothing in this class clears it, so a triggered animation keeps
     * playing.
     */
    boolean animationFinished = false;
    boolean isDarkness = false;
    boolean isVisible = true;
    boolean altAnimationEnabled = false;

    String animationType = "";
    Random rand;

    boolean rotated = false;

    Vector2 drawOffset = new Vector2(0,0);

    //draw opacity (the glowing man starts fully transparent)
    float opacity = 1f;

    /**
     * Only a type that matches a branch below gets a sheet. Any other name leaves animation null
     * but is still stored in animationType.
     */
    public mapAnimation(String type) {
        stateTime = 0f;
        Random rand = new Random();

        // Seaweed, fish and tomIdle start at an offset of getDeltaTime() times 0 to 4. At 60
        // frames per second that is at most about 4 × 0.0167 = 0.067 seconds.
        if(type == "seaweed") {
            //load texture sheet
            animationSheet = new Texture(Gdx.files.internal("mapAnimations/seaweed.png"));
            // Two frames at 0.8 seconds each give a 1.6 second loop.
            animationFrames = new TextureRegion[2];
            //put frames from spreadsheet into animation object
            TextureRegion[][] tmp = TextureRegion.split(animationSheet, 32, 32); //divide spritesheet into 32x32 frames
            //need a random value for stateTime so seaweed isnt completely still or in sync with all the other seaweed
            stateTime = Gdx.graphics.getDeltaTime() * rand.nextInt(5);
            // Frames come from the first row, so the sheet must be at least two 32 pixel frames
            // wide.
            animationFrames[0] = tmp[0][0];
            animationFrames[1] = tmp[0][1];

            animation = new Animation(0.8f, animationFrames);
            animation.setPlayMode(Animation.PlayMode.LOOP);

        }
        if(type == "glowingMan"){
            animationSheet = new Texture(Gdx.files.internal("mapAnimations/glowingMan.png"));
            animationFrames = new TextureRegion[5];
            //put frames from spreadsheet into animation object
            TextureRegion[][] tmp = TextureRegion.split(animationSheet, 32, 32); //divide spritesheet into 32x32 frames

            stateTime = 0f;

            animationFrames[0] = tmp[0][0];
            animationFrames[1] = tmp[0][1];
            animationFrames[2] = tmp[0][2];
            animationFrames[3] = tmp[0][3];
            animationFrames[4] = tmp[0][4];


            // With LOOP_PINGPONG the five frames run 0 to 4 and back, 0.2 seconds per frame.
            animation = new Animation(0.2f, animationFrames);
            animation.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);

            //load alt animation

            altAnimationSheet = new Texture("items/glowing man statue.png");
            // The statue is a single frame, so its 0.1 second duration has no visible effect.
            altAnimationFrames = new TextureRegion[1];
            //put frames from spreadsheet into animation object
            tmp = TextureRegion.split(altAnimationSheet, 32, 32); //divide spritesheet into 32x32 frames

            altAnimationFrames[0] = tmp[0][0];

            altAnimation = new Animation(0.1f, altAnimationFrames);

            //set opacity to 0
            opacity = 0f;
        }
        if(type == "seaweed2") {
            //load texture sheet
            animationSheet = new Texture(Gdx.files.internal("mapAnimations/seaweed2.png"));
            animationFrames = new TextureRegion[2];
            //put frames from spreadsheet into animation object
            TextureRegion[][] tmp = TextureRegion.split(animationSheet, 32, 32); //divide spritesheet into 32x32 frames
            //need a random value for stateTime so seaweed isnt completely still or in sync with all the other seaweed
            stateTime = Gdx.graphics.getDeltaTime() * rand.nextInt(5);
            animationFrames[0] = tmp[0][0];
            animationFrames[1] = tmp[0][1];

            animation = new Animation(0.8f, animationFrames);
            animation.setPlayMode(Animation.PlayMode.LOOP);

        }
        if(type == "seaweed3") {
            //load texture sheet
            animationSheet = new Texture(Gdx.files.internal("mapAnimations/seaweed3.png"));
            animationFrames = new TextureRegion[2];
            //put frames from spreadsheet into animation object
            TextureRegion[][] tmp = TextureRegion.split(animationSheet, 32, 32); //divide spritesheet into 32x32 frames
            //need a random value for stateTime so seaweed isnt completely still or in sync with all the other seaweed
            stateTime = Gdx.graphics.getDeltaTime() * rand.nextInt(5);
            animationFrames[0] = tmp[0][0];
            animationFrames[1] = tmp[0][1];

            animation = new Animation(0.8f, animationFrames);
            animation.setPlayMode(Animation.PlayMode.LOOP);

        }
        if(type == "fish3") {
            //load texture sheet
            animationSheet = new Texture(Gdx.files.internal("mapAnimations/fish3.png"));
            // Nine 32 pixel frames need a sheet at least 288 pixels wide. A narrower sheet makes
            // tmp[0][i] throw ArrayIndexOutOfBoundsException.
            animationFrames = new TextureRegion[9];
            drawScale = 0.35f;
            //need a random value for stateTime so the animation isnt in sync with all the others
            stateTime = Gdx.graphics.getDeltaTime() * rand.nextInt(5);
            //put frames from spreadsheet into animation object
            TextureRegion[][] tmp = TextureRegion.split(animationSheet, 32, 32); //divide spritesheet into 32x32 frames
            for(int i=0; i < animationFrames.length; i++) {
                animationFrames[i] = tmp[0][i];
            }
            animation = new Animation(0.15f, animationFrames);
            animation.setPlayMode(Animation.PlayMode.LOOP);

        }
        if(type == "fish4") {
            //load texture sheet
            animationSheet = new Texture(Gdx.files.internal("mapAnimations/fish4.png"));
            // Fourteen 32 pixel frames need a sheet at least 448 pixels wide.
            animationFrames = new TextureRegion[14];
            drawScale = 0.25f;
            //need a random value for stateTime so the animation isnt in sync with all the others
            stateTime = Gdx.graphics.getDeltaTime() * rand.nextInt(5);
            //put frames from spreadsheet into animation object
            TextureRegion[][] tmp = TextureRegion.split(animationSheet, 32, 32); //divide spritesheet into 32x32 frames
            for(int i=0; i < animationFrames.length; i++) {
                animationFrames[i] = tmp[0][i];
            }
            animation = new Animation(0.3f, animationFrames);
            animation.setPlayMode(Animation.PlayMode.LOOP);

        }
        if(type == "tomIdle") {
            animationSheet = new Texture(Gdx.files.internal("mapAnimations/tom-idle.png"));
            // The first row fills indices 0 to 9 with 10 frames and the second row fills 10 to 17
            // with 8 frames. The sheet therefore needs two rows of 96 pixel frames, with at least
            // 10 in the top row.
            animationFrames = new TextureRegion[18];
            drawScale = 1.15f;
            //need a random value for stateTime so the animation isnt in sync with all the others
            stateTime = Gdx.graphics.getDeltaTime() * rand.nextInt(5);
            //put frames from spreadsheet into animation object
            TextureRegion[][] tmp = TextureRegion.split(animationSheet, 96, 96); //divide spritesheet into 96x96 frames
            for(int i=0; i < 10; i++) {
                animationFrames[i] = tmp[0][i];
            }
            for(int i=0; i < 8; i++) {
                animationFrames[i+10] = tmp[1][i];
            }
            animation = new Animation(0.3f, animationFrames);
            animation.setPlayMode(Animation.PlayMode.LOOP);

            //set up alt animation
            altAnimationSheet = new Texture(Gdx.files.internal("mapAnimations/tom-squash.png"));
            altAnimationFrames = new TextureRegion[9];

            tmp = TextureRegion.split(altAnimationSheet, 96, 96);
            for(int i=0; i < altAnimationFrames.length; i++) {
                altAnimationFrames[i] = tmp[0][i];
            }
            altAnimation = new Animation(0.2f, altAnimationFrames);
            // NORMAL plays the nine squash frames once (9 × 0.2 = 1.8 seconds) and then holds the
            // last frame.
            altAnimation.setPlayMode(Animation.PlayMode.NORMAL);
        }
        if(type == "darknessSpike") {
            animationSheet = new Texture(Gdx.files.internal("environment/spikes.png"));
            animationFrames = new TextureRegion[9];
            //put frames from spreadsheet into animation object
            TextureRegion[][] tmp = TextureRegion.split(animationSheet, 32, 32); //divide spritesheet into 32x32 frames
            for(int i=0; i < animationFrames.length; i++) {
                animationFrames[i] = tmp[0][i];
            }
            animation = new Animation(0.06f, animationFrames);
            animation.setPlayMode(Animation.PlayMode.LOOP);
        }
        if(type == "darknessDribble") {
            animationSheet = new Texture(Gdx.files.internal("environment/darknessDribble.png"));
            animationFrames = new TextureRegion[9];
            //put frames from spreadsheet into animation object
            TextureRegion[][] tmp = TextureRegion.split(animationSheet, 32, 32); //divide spritesheet into 32x32 frames
            for(int i=0; i < animationFrames.length; i++) {
                animationFrames[i] = tmp[0][i];
            }
            animation = new Animation(0.15f, animationFrames);
            animation.setPlayMode(Animation.PlayMode.NORMAL);
            // Dribble, spread and the breaking statues all set requiresStep and use NORMAL, so
            // each plays once and stops on its last frame after step() triggers it.
            isDarkness = true;
            requiresStep = true;

        }
        if(type == "darknessSpread") {
            animationSheet = new Texture(Gdx.files.internal("environment/darknessSpread.png"));
            animationFrames = new TextureRegion[5];
            // Spread frames are 64 by 64, unlike the 32 pixel frames most other types use.
            TextureRegion[][] tmp = TextureRegion.split(animationSheet, 64, 64); //divide spritesheet into 64x64 frames
            for(int i=0; i < animationFrames.length; i++) {
                animationFrames[i] = tmp[0][i];
            }
            animation = new Animation(0.35f, animationFrames);
            animation.setPlayMode(Animation.PlayMode.NORMAL);
            isDarkness = true;
            requiresStep = true;
        }
        if(type == "breakingStatue1") {
            animationSheet = new Texture(Gdx.files.internal("creatures/cocoons/coccoon-break1.png"));
            animationFrames = new TextureRegion[8];
            TextureRegion[][] tmp = TextureRegion.split(animationSheet, 32, 32); //divide spritesheet into 32x32 frames
            for(int i=0; i < animationFrames.length; i++) {
                animationFrames[i] = tmp[0][i];
            }
            animation = new Animation(0.25f, animationFrames);
            animation.setPlayMode(Animation.PlayMode.NORMAL);
            isDarkness = true;
            requiresStep = true;
            drawOffset.set(-1.6f, 0);

        }
        if(type == "breakingStatue2") {
            animationSheet = new Texture(Gdx.files.internal("creatures/cocoons/coccoon-break2.png"));
            animationFrames = new TextureRegion[8];
            TextureRegion[][] tmp = TextureRegion.split(animationSheet, 32, 32); //divide spritesheet into 32x32 frames
            for(int i=0; i < animationFrames.length; i++) {
                animationFrames[i] = tmp[0][i];
            }
            animation = new Animation(0.25f, animationFrames);
            animation.setPlayMode(Animation.PlayMode.NORMAL);
            isDarkness = true;
            requiresStep = true;
            drawOffset.set(-1.6f, 0);
        }
        if(type == "breakingStatue3") {
            animationSheet = new Texture(Gdx.files.internal("creatures/cocoons/coccoon-break3.png"));
            animationFrames = new TextureRegion[8];
            TextureRegion[][] tmp = TextureRegion.split(animationSheet, 32, 32); //divide spritesheet into 32x32 frames
            for(int i=0; i < animationFrames.length; i++) {
                animationFrames[i] = tmp[0][i];
            }
            animation = new Animation(0.25f, animationFrames);
            animation.setPlayMode(Animation.PlayMode.NORMAL);
            isDarkness = true;
            requiresStep = true;
            drawOffset.set(-1.6f, 0);
        }
        if(type == "orbIdle") {
            animationSheet = new Texture(Gdx.files.internal("mapAnimations/orb-idle.png"));
            animationFrames = new TextureRegion[5];
            TextureRegion[][] tmp = TextureRegion.split(animationSheet, 32, 32); //divide spritesheet into 32x32 frames

            for(int i=0; i < animationFrames.length; i++) {
                animationFrames[i] = tmp[0][i];
            }

            drawScale = 1f;

            altAnimationSheet = new Texture(Gdx.files.internal("mapAnimations/orbshatter.png"));
            altAnimationFrames = new TextureRegion[12];
            tmp = TextureRegion.split(altAnimationSheet, 32, 32);
            for(int i=0; i < altAnimationFrames.length; i++) {
                altAnimationFrames[i] = tmp[0][i];
            }
            // The shatter plays once, 12 × 0.3 = 3.6 seconds, and ends on its last frame.
            altAnimation = new Animation(0.3f, altAnimationFrames);
            altAnimation.setPlayMode(Animation.PlayMode.NORMAL);

            animation = new Animation(0.3f, animationFrames);
            animation.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);


        }
        if(type == "orbDoor") {
            //idle animation first

            animationSheet = new Texture(Gdx.files.internal("mapAnimations/orbwall.png"));
            animationFrames = new TextureRegion[5];
            TextureRegion[][] tmp = TextureRegion.split(animationSheet, 32, 32); //divide spritesheet into 32x32 frames
            for(int i=0; i < animationFrames.length; i++) {
                animationFrames[i] = tmp[0][i];
            }
            animation = new Animation(0.3f, animationFrames);
            animation.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);

            altAnimationSheet = new Texture(Gdx.files.internal("mapAnimations/orbwallbreak.png"));
            altAnimationFrames = new TextureRegion[11];
            tmp = TextureRegion.split(altAnimationSheet, 32, 32);
            for(int i=0; i < altAnimationFrames.length; i++) {
                altAnimationFrames[i] = tmp[0][i];
            }
            altAnimation = new Animation(0.3f, altAnimationFrames);
            altAnimation.setPlayMode(Animation.PlayMode.NORMAL);

            drawScale = 1f;
        }
        // This is stored after the branches, so step() compares against the same type string that
        // chose the sheets.
        animationType = type;
    }
    /**
     * Call this with the player's position. Until the player is in range, the animation is pinned
     * to its first frame.
     */
    public void step(Vector2 playerPosition) {
        differenceX = playerPosition.x - position.x;
        differenceY = playerPosition.y - position.y;
        differenceX = Math.abs(differenceX);
        differenceY = Math.abs(differenceY);

        //breaking statues trigger over a wider but shorter range than other animations
        if(animationType == "breakingStatue1" || animationType == "breakingStatue2" || animationType == "breakingStatue3")
        {
            // The bounds are strict. With the statue at (100, 0), a player at (109, 2) triggers
            // it, but one at (110, 0) or (100, 3) does not.
            if(differenceX < 10 && differenceY < 3) {
                animationFinished = true;
            }
        } else {
            // Other types need the player within 8 on both axes, which is a square rather than the
            // statues' wide, flat box.
            if(differenceX < 8 && differenceY < 8) {
                animationFinished = true;
            }
        }
        // Resetting stateTime on every step is what freezes an untriggered animation on frame 0.
        if(animationFinished == false) {
            stateTime = 0f;
        } else {
            // Once triggered, requiresStep is cleared. Because animationFinished stays true, later
            // calls no longer reset stateTime.
            requiresStep = false;
        }

    }
}
