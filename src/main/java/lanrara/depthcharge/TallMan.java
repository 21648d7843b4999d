/*
 * Runs the tall figure, which is placed by its own position vector rather than by a physics body
 * in the code shown. The constructor cuts a four-frame run strip at 32×64 and a single 64×128
 * watcher frame, then builds a looping run animation. step() is called each frame: it measures the
 * distance to the player, advances the run frame and flips it to match facingRight. On level 1 it
 * swaps in the watcher frame. On level 2, T moves the figure onto the player and holding Y walks
 * it right, sometimes shaking the camera.
 */
package lanrara.depthcharge;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;

public class TallMan {
    Game game;
    Body body;
    Fixture fixture;
    Texture idleSheet;
    Texture runSheet;
    TextureRegion[] runFrames;
    TextureRegion[] watcherFrame;
    Texture watcherSheet;

    Music groan;

    Animation<TextureRegion> runAnimation;

    TextureRegion currentFrame;

    Vector2 startPosition;

    /**
     * Starts at (0, 0) and is moved only by the level-2 keys in step(); SwingingLight reads it to
     * place the figure.
     */
    Vector2 position;

    float stateTime;
    float differenceX;
    float differenceY;

    boolean facingRight=true;
    boolean isVisible=false;

    float currentAlpha=1;


    public TallMan (Game passedGame) {
        game = passedGame;
        position=new Vector2(0,0);
        runSheet = new Texture(Gdx.files.internal("creatures/tall-man-run.png"));
        runFrames = new TextureRegion[4];
        watcherSheet = new Texture(Gdx.files.internal("creatures/watcher.png"));
        watcherFrame = new TextureRegion[1];

        // Only row 0 is used: four 32×64 run frames, then the first 64×128 region of the watcher
        // sheet.
        TextureRegion[][] tmp = TextureRegion.split(runSheet, 32, 64);
        for (int i = 0; i < 4; i++) {
            runFrames[i] = tmp[0][i];
        }
        tmp=TextureRegion.split(watcherSheet, 64, 128);
        watcherFrame[0]=tmp[0][0];

        // Loops at 0.2 s per frame, a 0.8 s cycle. At stateTime 0.5, for example, frame index 2 is
        // shown.
        runAnimation = new Animation(0.2f, runFrames);
        runAnimation.setPlayMode(Animation.PlayMode.LOOP);
        currentFrame = runFrames[0];

    }

    public void step() {
        differenceX = game.queryPlayerPosition().x - position.x;
        differenceY = game.queryPlayerPosition().y - position.y;
        differenceX = Math.abs(differenceX);
        differenceY = Math.abs(differenceY);
        stateTime += Gdx.graphics.getDeltaTime();
        currentFrame = runAnimation.getKeyFrame(stateTime);
        
        // flip changes the shared region in place, so it is flipped only when its state differs
        // from facingRight.
        if(facingRight){
            if(!currentFrame.isFlipX()) {
                currentFrame.flip(true, false);

            }

        }else{
            if(currentFrame.isFlipX()) {
                currentFrame.flip(true, false);
            }
        }
        //change this based on level
        if(game.currentLevel==1){
            // The watcher frame is shown on level 1 without passing through the flip logic.
            currentFrame=watcherFrame[0];
        }
        if(game.currentLevel==2){
            if(Gdx.input.isKeyPressed(Input.Keys.T)){
                // While T is held, the figure is placed on the player's body position.
                position.set(game.player.body.getPosition().x, game.player.body.getPosition().y);
            }
            if(Gdx.input.isKeyPressed(Input.Keys.Y)){
                position.x +=0.1f;
                // Holding Y moves the figure 0.1 units right per step. Each step has a 1-in-1000
                // chance of starting camera shaking, with its limiter set to 50.
                if(game.rand.nextInt(1000)==1){
                    game.player.cameraShakingLimiter=50;
                    game.player.cameraShaking=true;
                }
            }
            // With the same stateTime, this fetches the same region object that was already
            // flipped above, so facing is kept.
            currentFrame = runAnimation.getKeyFrame(stateTime);
        }


    }
}
