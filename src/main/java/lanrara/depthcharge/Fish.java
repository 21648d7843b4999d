/*
 * Moves a fish or squid back and forth along x between two waypoints, one step per call to step.
 * The constructor picks the starting waypoint at random. It loads either a single still image
 * (type 0) or a looping five-frame strip (types 1 to 3, which all run as Type 1). Type 0 moves at
 * a fixed speed and flips its one frame when it turns. Type 1 eases its speed up on frames 1 and 3
 * and down on the others, and keeps each shown frame's flip matched to its direction.
 */
package lanrara.depthcharge;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public class Fish {
    
    Texture sheet1;
    
    //animation related
    float stateTime;
    
    //movement
    boolean movingRight = true;  //direction of travel between the waypoints
    /**
     * Distance added to x on each step; it is not scaled by frame time.
     */
    float currentSpeed = 0.025f;
    
    //types
    int Type = 0; //if 0 = when you bump the wayPoint, object changes its direction of movement in the X
    
    //passed parameters
    Vector2 wayPointA;
    Vector2 wayPointB;
    
    //local parameters
    Vector2 currentPosition;
    float initialXpos;
    float initialYpos;
    int passedIndex;
    
    Random rand;
    
    //animation parameters
    TextureRegion currentFrame;
    TextureRegion[] animationFrames;
    Animation<TextureRegion> animation;
    
    public Fish(int passedType, Vector2 passedWayPointA, Vector2 passedWayPointB) {
        Random rand = new Random();
        wayPointA = passedWayPointA;
        wayPointB = passedWayPointB;
        if (rand.nextBoolean()) {
            // The coordinates are copied, so moving the fish never changes the waypoint vectors.
            currentPosition = new Vector2(wayPointA.x, wayPointA.y);
        }
        else {
            currentPosition = new Vector2(wayPointB.x, wayPointB.y);
        }
        if (passedType == 0) {
            Type = 0;
            sheet1 = new Texture(Gdx.files.internal("fish/fish0.png"));
            // The whole texture is a single cell, so type 0 has no animation.
            currentFrame = TextureRegion.split(sheet1, sheet1.getWidth(), sheet1.getHeight())[0][0];
        }
        if (passedType == 1) {
            Type = 1;
            sheet1 = new Texture(Gdx.files.internal("fish/fish1.png"));
            animationFrames = new TextureRegion[5];
            for(int i = 0; i < animationFrames.length; i++) {
                // Each frame is one fifth of the sheet's width; at 0.6 seconds per frame the loop
                // lasts 3 seconds.
                animationFrames[i] = TextureRegion.split(sheet1, sheet1.getWidth()/5, sheet1.getHeight())[0][i];
                animation = new Animation(0.6f, animationFrames);
                animation.setPlayMode(Animation.PlayMode.LOOP);
            }
        }
        if (passedType == 2) {
            Type = 1;
            sheet1 = new Texture(Gdx.files.internal("fish/fish2.png"));
            animationFrames = new TextureRegion[5];
            for(int i = 0; i < animationFrames.length; i++) {
                animationFrames[i] = TextureRegion.split(sheet1, sheet1.getWidth()/5, sheet1.getHeight())[0][i];
                animation = new Animation(0.6f, animationFrames);
                animation.setPlayMode(Animation.PlayMode.LOOP);
            }
        }
        if (passedType == 3) {
            Type = 1;
            sheet1 = new Texture(Gdx.files.internal("fish/bigSquid.png"));
            animationFrames = new TextureRegion[5];
            for(int i = 0; i < animationFrames.length; i++) {
                animationFrames[i] = TextureRegion.split(sheet1, sheet1.getWidth()/5, sheet1.getHeight())[0][i];
                animation = new Animation(0.6f, animationFrames);
                animation.setPlayMode(Animation.PlayMode.LOOP);
            }
        }
    }
    
    public void step() {
        stateTime += Gdx.graphics.getDeltaTime();
        // Travel assumes wayPointA.x lies left of wayPointB.x; the position is tested before speed
        // is added, so the fish can pass a waypoint by up to one step before it turns.
        if (Type == 0){
            if (movingRight) {
                if(currentPosition.x < wayPointB.x) {
                    currentPosition.x += currentSpeed;
                }
                else {
                    movingRight = false;
                    // flip toggles the frame, so each turn reverses the image once; a fish that
                    // starts at wayPointB turns and flips on its first step.
                    currentFrame.flip(true, false);
                }
            }
            else {
                if (currentPosition.x > wayPointA.x) {
                    currentPosition.x -= currentSpeed;
                }
                else {
                    movingRight = true;
                    currentFrame.flip(true, false);
                }
            }
        }
        if (Type == 1){
            currentFrame = animation.getKeyFrame(stateTime);
            
            //Speed up on the flapping frames, slow down otherwise.
            
            if (animation.getKeyFrameIndex(stateTime) == 3 || animation.getKeyFrameIndex(stateTime) == 1) {
                if (currentSpeed < 0.055f) {
                    // Each step closes a quarter of the gap: from 0.025 the next speed is 0.025 +
                    // 0.25 x (0.055 - 0.025) = 0.0325, approaching 0.055 without passing it.
                    currentSpeed = MathUtils.lerp(currentSpeed, 0.055f, 0.25f);
                }
            }
            else {
                if (currentSpeed > 0.01f) {
                    currentSpeed = MathUtils.lerp(currentSpeed, 0.01f, 0.25f);
                }
                
            }
            if (movingRight) {
                if(currentPosition.x < wayPointB.x) {
                    currentPosition.x += currentSpeed;
                    // Frames are reused as the animation loops, so the flip is set on whichever
                    // frame is current: unflipped when moving right, flipped when moving left.
                    if (currentFrame.isFlipX()) {
                        currentFrame.flip(true, false);
                    }
                }
                else {
                    movingRight = false;
                    
                }
            }
            else {
                if (currentPosition.x > wayPointA.x) {
                    currentPosition.x -= currentSpeed;
                    if (!currentFrame.isFlipX()) {
                        currentFrame.flip(true, false);
                    } 
                }
                else {
                    movingRight = true;
                    
                }
            }
        }
    }
}
