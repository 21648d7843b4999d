/*
 * Holds a creature's body, state flags and two animations. The constructor splits a four-frame run
 * sheet and a two-frame idle sheet into 32x32 cells and builds the animations, while step has an
 * empty body.
 */
package lanrara.depthcharge;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;

public class Monster {
    Body body;
    Fixture fixture;
    Boolean calledForRestart = false;
    boolean isJumping = false;
    boolean isRunning = false;
    boolean runningRight = true;

    //Textures and Animations
    TextureRegion currentFrame;
    float stateTime;
    Game game;
    
    Texture runSheet;
    TextureRegion[] runFrames;
    Texture idleSheet;
    TextureRegion[] idleFrames;
    
    Animation runAnimation;
    Animation idleAnimation;
    
    public Monster(Game passedGame) {
        game = passedGame;
        calledForRestart = false;
        runSheet = new Texture(Gdx.files.internal("firstAnimation.png"));
        runFrames = new TextureRegion[4];
        
        idleSheet = new Texture(Gdx.files.internal("idleAnimation.png"));
        idleFrames = new TextureRegion[2];
        
        // Each sheet is one row of 32x32 cells, so only row 0 of the split grid is read.
        TextureRegion[][] tmp = TextureRegion.split(runSheet, 32, 32);
        runFrames[0] = tmp[0][0];
        runFrames[1] = tmp[0][1];
        runFrames[2] = tmp[0][2];
        runFrames[3] = tmp[0][3];
        
        tmp = TextureRegion.split(idleSheet, 32, 32);
        idleFrames[0] = tmp[0][0];
        idleFrames[1] = tmp[0][1];
        
        // At 0.12 seconds per frame the run cycle lasts 0.48 seconds; the idle cycle lasts 2 x 0.5
        // = 1 second.
        runAnimation = new Animation(0.12f, runFrames);
        idleAnimation = new Animation(0.5f, idleFrames);
    }
    public void step() {
        
    }
}
