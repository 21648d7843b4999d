/*
 * Drives a cocoon that, for the "chapterOneEnd" type, waits at a fixed map position until the
 * player comes near. It then plays a break animation, runs an ooze timer and, when that ends,
 * turns on the game's tickler at index 1. The constructor loads the sheets and animations. step is
 * called each frame to measure the player's distance, advance the two timers and move through
 * isBreaking, isOozing and hasGrown in that order; none of these flags is ever set back to false,
 * so each stage happens once.
 */
package lanrara.depthcharge;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

public class Cocoon {
    
    //cocoon specifics
    String cocoonType = "null";
    Body body;
    float stateTime;
    boolean facingRight = true;
    boolean isVisible = true;
    float breakStateTime = 0f;
    //animation
    Animation<TextureRegion> breakAnimation;
    Animation<TextureRegion> oozeAnimation;
    Animation<TextureRegion> shakeAnimation;
    Animation<TextureRegion> staticAnimation;
    TextureRegion currentFrame;
    Texture breakSheet;
    Texture oozeSheet;
    Texture shakeSheet;
    Texture staticSheet;
    TextureRegion[] breakFrames;
    TextureRegion[] oozeFrames;
    TextureRegion[] shakeFrames;
    TextureRegion[] staticFrames;
    Game game;
    //position variables
    Vector2 position = new Vector2(0,0);
    Vector2 drawOffset = new Vector2(-1.6f,0);
    
    
    //utilitites
    Vector2 startPosition;
    float differenceX;
    float differenceY;
    
        //states
        boolean isBreaking = false;
        boolean isOozing = false;
        boolean hasSpawnedTickler = false;
        
        //booleans that make things happen
        boolean hasGrown = false;
    
    /**
     * Only the "chapterOneEnd" type loads anything; any other type leaves cocoonType as "null" and
     * currentFrame null, which step's final block checks before it touches the frame.
     */
    public Cocoon(Game passedGame, String type) {
        game = passedGame;
        if (type.equals("chapterOneEnd")) {
            cocoonType = "chapterOneEnd";
            position.set(17.96f, 47.96f);
            breakSheet = new Texture(Gdx.files.internal("creatures/cocoons/coccoon-break1.png"));
            oozeSheet = new Texture(Gdx.files.internal("creatures/cocoons/coccoon-ooze.png"));
            shakeSheet = new Texture(Gdx.files.internal("creatures/cocoons/coccoon-shake1.png"));
            staticSheet = new Texture(Gdx.files.internal("creatures/cocoons/coccoon-static1.png"));
            breakFrames = new TextureRegion[8];
            oozeFrames = new TextureRegion[9];
            shakeFrames = new TextureRegion[4];
            staticFrames = new TextureRegion[1];
            // Each sheet is one row of 32x32 cells, so row 0 of the split grid holds every frame.
            TextureRegion[][] tmp = TextureRegion.split(breakSheet, 32, 32);
            for(int i = 0; i < 8; i++){
                breakFrames[i] = tmp[0][i];
            }
            tmp = TextureRegion.split(oozeSheet, 32, 32);
            for(int i = 0; i < 9; i++){
                oozeFrames[i] = tmp[0][i];
            }
            tmp = TextureRegion.split(shakeSheet, 32, 32);
            for(int i = 0; i < 4; i++){
                shakeFrames[i] = tmp[0][i];
            }
            tmp = TextureRegion.split(staticSheet, 32, 32);
            for(int i = 0; i < 1; i++){
                staticFrames[i] = tmp[0][i];
            }
            //animations
            breakAnimation = new Animation(0.6f, breakFrames);
            oozeAnimation = new Animation(0.3f, oozeFrames);
            shakeAnimation = new Animation(0.2f, shakeFrames);
            staticAnimation = new Animation(0.2f, staticFrames);
            
            currentFrame = staticFrames[0];
        }
    }
    
    public void step() {
        // Distance is measured per axis, so the trigger area is a box 20 wide and 8 tall around
        // the cocoon; a player at (25, 49) gives 7.04 and 1.04 and starts the break.
        differenceX = game.queryPlayerPosition().x - position.x;
        differenceY = game.queryPlayerPosition().y - position.y; 
        
         differenceX = Math.abs(differenceX);
        differenceY = Math.abs(differenceY);
        
        stateTime += Gdx.graphics.getDeltaTime();
        // breakStateTime only grows once breaking has started, so the break animation begins on
        // its first frame however long the cocoon has existed.
        if (isBreaking) {
            breakStateTime += Gdx.graphics.getDeltaTime();
        }
        if (cocoonType == "chapterOneEnd") {
            if (!isBreaking) {
                
                if (differenceX < 10 && differenceY < 4) {
                    isBreaking = true;
                }
            }
            else {
                // Once the break finishes, getKeyFrame keeps returning its last frame, so
                // currentFrame holds that frame through the ooze stage.
                currentFrame = breakAnimation.getKeyFrame(breakStateTime);
                if (breakAnimation.isAnimationFinished(breakStateTime) && !isOozing) {
                    isOozing = true;
                    // From here on stateTime measures the ooze rather than time since creation.
                    stateTime = 0;
                }
                
            }
            if (isOozing && !hasSpawnedTickler) {
                if(oozeAnimation.isAnimationFinished(stateTime) && !hasGrown) {
                    //spawn tickler here
                    game.ticklers[1].isVisible = true;
                    game.ticklers[1].shouldStep = true;
                    game.ticklers[1].isSpawning = true;
                    // hasGrown stops the tickler's flags from being set again on later steps.
                    hasGrown = true;
                }
            }
            else if (hasSpawnedTickler) {
            
            }
            
        }
        
        
        // flip toggles the region, so it is only called when the current flip state disagrees with
        // facingRight; an unconditional flip would reverse the frame every step.
        if (cocoonType != "null") {
            if (facingRight) {
                if (!currentFrame.isFlipX()) {
                    
                }
                else {
                    currentFrame.flip(true, false);
                }
            }
            else {
                if (currentFrame.isFlipX()) {
                    
                }
                else {
                    currentFrame.flip(true, false);
                }

            }
        }
    }
}
