/*
 * Drives a creature that guards the child and menaces the player. The constructor cuts five sprite
 * sheets into 64×64 frames, loads three sounds and builds the idle, prepare and eat animations.
 * step() is meant to run once per frame. It measures the player's distance, picks the frame,
 * lunges or knocks back, fades out once the child has returned, plays the eat sequence and finally
 * flips the frame to match facingRight. stateTime is shared by all three animations, so any reset
 * restarts whichever one is showing. body is not set here and must be assigned before the first
 * step().
 */
package lanrara.depthcharge;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;

public class Parent {
    Game game;
    Body body;
    Fixture fixture;
    Texture idleSheet;
    TextureRegion[] idleFrames;
    Texture screamSheet;
    TextureRegion[] screamFrames;
    Texture prepareSheet;
    TextureRegion[] prepareFrames;
    Texture eatSheet;
    TextureRegion[] eatFrames;
    Texture sleepSheet;
    TextureRegion[] sleepFrame;
    Music groan;
    Music crabCrunch;
    Music woosh;

    Animation<TextureRegion> idleAnimation;
    Animation<TextureRegion> prepareAnimation;
    Animation<TextureRegion> eatAnimation;

    TextureRegion currentFrame;

    /**
     * Seconds into the current animation; it is advanced in step() and zeroed on entering the
     * prepare range, after a lunge reset and at the last idle frame.
     */
    float stateTime;
    float differenceX;
    float differenceY;
    /**
     * Lets the prepare range zero stateTime only once per approach; it is re-armed when the player
     * leaves that range.
     */
    boolean prepareCanPlay=true;
    boolean facingRight=false;
    boolean isVisible=true;
    /**
     * Ensures the woosh starts only once, even though eat frames 3 and 4 stay on screen for
     * several steps.
     */
    boolean wooshHasPlayed=false;

    /**
     * Opacity for drawing; it drops toward 0 once the child has returned.
     */
    float currentAlpha=1;
    Vector2 startPosition;

    public Parent (Game passedGame) {
        game = passedGame;
        idleSheet = new Texture(Gdx.files.internal("creatures/banshee-idle-test.png"));
        idleFrames = new TextureRegion[11];
        screamSheet = new Texture(Gdx.files.internal("creatures/hungryfish-attack.png"));
        screamFrames = new TextureRegion[3];
        prepareSheet = new Texture(Gdx.files.internal("creatures/hungryfish-prepare.png"));
        prepareFrames = new TextureRegion[3];
        eatSheet = new Texture(Gdx.files.internal("creatures/hungryfish-eat.png"));
        eatFrames = new TextureRegion[18];
        sleepSheet = new Texture(Gdx.files.internal("creatures/hungryfish-sleeping.png"));
        sleepFrame = new TextureRegion[1];

        // Only row 0 of each split grid is used; the loop bounds and array sizes (11, 3, 3, 18, 1)
        // must not exceed the number of 64-pixel columns in each sheet.
        TextureRegion[][] tmp = TextureRegion.split(idleSheet, 64, 64);
        for (int i = 0; i < 11; i++) {
            idleFrames[i] = tmp[0][i];
        }
        tmp = TextureRegion.split(screamSheet, 64, 64);
        screamFrames[0] = tmp[0][0];
        screamFrames[1] = tmp[0][1];
        screamFrames[2] = tmp[0][2];
        tmp= TextureRegion.split(prepareSheet, 64, 64);
        for(int i=0; i<3; i++){
            prepareFrames[i]=tmp[0][i];
        }
        tmp=TextureRegion.split(eatSheet, 64, 64);
        for(int i=0; i<18; i++){
            eatFrames[i]=tmp[0][i];
        }
        tmp=TextureRegion.split(sleepSheet, 64, 64);
        sleepFrame[0]=tmp[0][0];
        groan = Gdx.audio.newMusic(Gdx.files.internal("audio/groan.ogg"));
        crabCrunch = Gdx.audio.newMusic(Gdx.files.internal("audio/crunch.ogg"));
        woosh=Gdx.audio.newMusic(Gdx.files.internal("audio/woosh.ogg"));
        // Ping-pong at 0.35 s per frame runs 0→10→0, so a full cycle is 20 steps of 0.35 s, or 7
        // s.
        idleAnimation = new Animation(0.35f, idleFrames);
        idleAnimation.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);

        // NORMAL mode holds the last frame once 3 × 0.5 = 1.5 s have passed, so the creature stays
        // raised.
        prepareAnimation=new Animation(0.5f, prepareFrames);
        prepareAnimation.setPlayMode(Animation.PlayMode.NORMAL);

        // 18 frames at 0.35 s give a 6.3 s eat sequence that then holds its last frame.
        eatAnimation=new Animation (0.35f, eatFrames);
        eatAnimation.setPlayMode(Animation.PlayMode.NORMAL);

        currentFrame = idleFrames[0];

    }

    public void step() {
        // Distances are taken as absolute values, so every range check below ignores which side
        // the player is on.
        differenceX = game.queryPlayerPosition().x - body.getPosition().x;
        differenceY = game.queryPlayerPosition().y - body.getPosition().y;
        differenceX = Math.abs(differenceX);
        differenceY = Math.abs(differenceY);
        stateTime += Gdx.graphics.getDeltaTime();
        if(!game.child.returnedToMum) {
        if (body.getLinearVelocity().x != 0) {
            currentFrame = idleAnimation.getKeyFrame(stateTime);
        } else {
            currentFrame = idleAnimation.getKeyFrame(stateTime);
        }
            // Player is nearby: the creature raises itself in preparation to attack.
            if (differenceX < 8 && differenceY < 2 && differenceX>3 && !game.player.isKnockedBack) {

               // Prepare band: horizontally more than 3 but less than 8 away and within 2
               // vertically, unless the player is being knocked back. Zeroing stateTime on entry
               // starts the NORMAL-mode prepare animation from its first frame.
               if(prepareCanPlay) {

                   stateTime=0;
                   prepareCanPlay=false;

                }
               currentFrame = prepareAnimation.getKeyFrame(stateTime);

            } else {
                prepareCanPlay = true;
            }

        // Player is close: scream and lunge forward.
        if (differenceX < 5 && differenceY < 2) {
            // Closer means a later scream frame. For example, dx 4.5 gives frame 0, dx 3 gives
            // frame 1 and dx 1.5 keeps frame 2. This overrides any prepare frame chosen above.
            currentFrame = screamFrames[2];
            if(differenceX>2) {
                currentFrame = screamFrames[1];
            }
            if (differenceX > 4) {
                currentFrame = screamFrames[0];
            }

            // The lunge pushes only in +x. Left of 151.7 it pushes again on every step. Past 152.5
            // it snaps back. Between the two it coasts untouched.
            if (body.getPosition().x < 151.7f) {
                if(!groan.isPlaying()){
                    groan.play();
                }
                // Impulse of 18 at the body's local centre, waking the body so it reacts at once.
                body.applyLinearImpulse(18, 0, body.getLocalCenter().x, body.getLocalCenter().y, true);
            }else if (body.getPosition().x> 152.5){
                // lunged too far: return to the start position
                body.setLinearVelocity(0, 0);
                // Velocity is cleared first so the body does not keep its lunge speed after the
                // teleport back to (145.7, 25.7).
                body.setTransform(145.7f, 25.7f, 0);

                stateTime=0;
            }
        }
            // Also resets a creature stranded past 152.5 once the player is more than 8 away or
            // being knocked back, even outside the scream range.
            if(body.getPosition().x> 152.5 && (differenceX>8 || game.player.isKnockedBack)){
                body.setLinearVelocity(0, 0);
                body.setTransform(145.7f, 25.7f, 0);

            }

            // If you keep too close
        if (differenceX < 2 && differenceY < 2) {
            // Within 2 on both axes, the player is knocked back, with the creature's position
            // passed as the origin.
            game.player.knockBack(body.getPosition());

        }
    }else{
            // child is back with its mother: fade out
            if(currentAlpha>0.02){
                // At 0.02 per step, alpha goes from 1 to 0 in about 50 steps. The else branch
                // clamps the small remainder to exactly 0 rather than letting it go negative.
                currentAlpha-=0.02f;
            }else{
                currentAlpha=0;
            }
        }
        // Runs whether or not the child has returned: the eat animation shows while the creature
        // is within 2 units of the child horizontally, or after the child is eaten.
        if(Math.abs(body.getPosition().x-game.child.body.getPosition().x)<2||game.child.isEaten){
            currentFrame=eatAnimation.getKeyFrame(stateTime);
        }
        // After 6.3 s of eating, idle frame 3 replaces the held last eat frame.
        if(game.child.isEaten && eatAnimation.isAnimationFinished(stateTime)){

                currentFrame=idleFrames[3];

        }
        // At idle frame 10, stateTime is zeroed and the frame duration is redrawn from [0, 1),
        // which changes the pace of the next idle cycle.
        if(currentFrame==idleFrames[10]){
            stateTime=0;
            idleAnimation.setFrameDuration(game.rand.nextFloat());
        }
        if(currentFrame==eatFrames[4]||currentFrame==eatFrames[3]){
            if(!wooshHasPlayed){
                woosh.play();
                wooshHasPlayed=true;
            }
        }
        // The isPlaying check keeps the crunch from restarting while eat frame 10 lasts.
        if(currentFrame==eatFrames[10]&&!crabCrunch.isPlaying()){
            crabCrunch.play();

        }
        // The last eat frame marks the child eaten and hides the creature.
        if(currentFrame==eatFrames[17]){
            game.child.isEaten=true;
            isVisible=false;
        }
        // TextureRegion.flip changes the shared region in place, so each frame is flipped only
        // when its current state disagrees with facingRight. Flipping on every step would toggle
        // it back and forth.
        if (facingRight) {
            if (!currentFrame.isFlipX()) {
                currentFrame.flip(true, false);
            }
        } else {
            if (currentFrame.isFlipX()) {
                currentFrame.flip(true, false);
            }
        }

    }
}
