/*
 * Animates a spike that extends while the player is within 6 units horizontally and retracts
 * otherwise, using the inherited stateTime, animation and frames, and plays a sheath sound while
 * it extends. step also records in touchingPlayer whether a point near the player lies inside the
 * spike's 3 by 2.6 box.
 */
package lanrara.depthcharge;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class DarknessSpike extends mapAnimation {
    
    boolean animationFinished = false;
    boolean reverseAnimationFinished = true;
    boolean touchingPlayer = false;
    Rectangle bodyRectangle;
    
    float differenceX;
    float differenceY;
    
    Music sheath;
    
    
    public DarknessSpike(String type) {
        super(type);
        stateTime = 0;
        bodyRectangle = new Rectangle(0, 0, 3, 2.6f);
        sheath = Gdx.audio.newMusic(Gdx.files.internal("audio/spike.ogg"));
    }
    
    public void step(Vector2 playerPosition, float playerYVelocity) {
        differenceX = playerPosition.x - position.x;
        differenceY = playerPosition.y - position.y; 
        
        differenceX = Math.abs(differenceX);
        differenceY = Math.abs(differenceY);
        
        bodyRectangle.x = position.x;
        bodyRectangle.y = position.y;
        
        // The test point is offset (1, 0.5) from the player; with the spike at (10, 5) and the
        // player at (11, 6), the point (12, 6.5) lies inside [10, 13] x [5, 7.6].
        if (bodyRectangle.contains(playerPosition.x + 1, playerPosition.y + 0.5f)) {
            touchingPlayer = true;
            
        }
        else {
            touchingPlayer = false;
        }
        
        // Frame 8 is the fully extended pose, so animationFrames must hold at least nine frames.
        if (differenceX < 6) {
            reverseAnimationFinished = false;
            if (!animationFinished) {
                currentFrame = animation.getKeyFrame(stateTime);
                if (currentFrame == animationFrames[8]) {
                    animationFinished = true;
                }
            }
            else {
                currentFrame = animationFrames[8];
                // Zeroing stateTime while the spike is held extended lets the retract branch count
                // its indices up from 0.
                stateTime = 0;
            }
            
        }
        else {
            animationFinished = false;
            if (!reverseAnimationFinished) {
                if (8 - animation.getKeyFrameIndex(stateTime) > 0) {
                    // Retraction plays the indices backwards: index 0 shows frame 8, index 3 shows
                    // frame 5, and index 8 ends on frame 0.
                    currentFrame = animationFrames[8 - animation.getKeyFrameIndex(stateTime)];
                }
                else {
                    reverseAnimationFinished = true;
                    currentFrame = animationFrames[0];
                }
            }
            else {
                currentFrame = animationFrames[0];
                stateTime = 0;
            }
        }
        
        // The retract branch only runs when differenceX is at least 6, so this distance test
        // limits the sound to the extending spike.
        if (currentFrame == animationFrames[2] && !sheath.isPlaying() && ((differenceX < 6) && (differenceY < 4))) {
           sheath.play();
        }
        
    }
    
}
