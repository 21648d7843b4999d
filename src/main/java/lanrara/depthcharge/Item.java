/*
 * Represents map objects such as crates, totems, doors, a trap door, a key and animated blocks as
 * one class switched by a type string. The constructor loads every shared texture and a Box2D
 * filter, and setTexture must then be called to pick the type, frame, draw offset and extras such
 * as bubbles or animations. longPressed changes door, trap door and key state using the body the
 * caller has attached. step advances the block animations each frame, and dispose frees the
 * textures.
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
import com.badlogic.gdx.physics.box2d.Filter;

import java.util.Random;

public class Item {
    
    /**
     * The region drawn this frame; setTexture, longPressed and step swap it as the item changes
     * state.
     */
    TextureRegion currentTexture;
    Texture pushableCrateTexture;
    Texture tallPushableCrateTexture;
    Texture trapDoorTexture;
    Texture key1Texture;
    Texture diverXTexture;
    Texture ventTexture;
    Texture leverTexture;
    
    //coloured totem textures
    Texture mindTexture;
    Texture soulTexture;
    Texture bodyTexture;
    Texture strengthTexture;
    
    //block animations
    
    Texture glowingBlockStatic;
    Texture glowingBlockSheet;
    TextureRegion[] glowingBlockFrames;
    Animation<TextureRegion> glowingBlockAnimation;
    
    Texture floatingBlockStatic;
    Texture floatingBlockSheet;
    TextureRegion[] floatingBlockFrames;
    Animation<TextureRegion> floatingBlockAnimation;
    
    Texture doorLeftTexture;
    String type;
    Body body;
    ParticleEffect bubbleEffect;
    boolean shouldRenderBubbles = false;
    /**
     * Every type that setTexture recognises assigns this; it stays null until then.
     */
    Vector2 drawOffset;
    float rotation = 0;
    boolean isDead = false;
    boolean flaggedForDelete = false;
    boolean isVisible = true;
    boolean isInteractive = false;
    boolean isFloating = false;
    boolean drawPostPlayer = true;
    /**
     * Filter put on a door's fixture once it is opened; its bits are set in the constructor.
     */
    Filter lightDodger;
    //booleans
    
        //key
        boolean keyIsPickedUp;
        /**
         * Drives the floating and glowing block animations; only step advances it.
         */
        float stateTime = 0;
    
    Music enterEcho;

    Random rand;
    
        public Item() {
            // Every item loads all twelve of these textures whatever its type, and dispose
            // releases all of them.
            pushableCrateTexture = new Texture(Gdx.files.internal("items/steelrustbox.png"));
            tallPushableCrateTexture = new Texture(Gdx.files.internal("items/tallBox.png"));
            trapDoorTexture = new Texture(Gdx.files.internal("items/trap-door.png"));
            doorLeftTexture = new Texture(Gdx.files.internal("items/door-left.png"));
            key1Texture = new Texture(Gdx.files.internal("items/key1.png"));
            diverXTexture = new Texture(Gdx.files.internal("items/diverXidle.png"));
            ventTexture = new Texture(Gdx.files.internal("environment/switchable vent.png"));
            leverTexture = new Texture(Gdx.files.internal("items/lever.png"));
            
            mindTexture = new Texture(Gdx.files.internal("items/totem-mind.png"));
            soulTexture = new Texture(Gdx.files.internal("items/totem-soul.png"));
            bodyTexture = new Texture(Gdx.files.internal("items/totem-body.png"));
            strengthTexture = new Texture(Gdx.files.internal("items/totem-strength.png"));
            // Under Box2D filtering, fixtures sharing the positive groupIndex 1 always collide
            // with each other; with any other fixture they collide only when each one's category
            // matches the other's mask, so with maskBits 1 this fixture only meets category-1
            // fixtures.
            lightDodger = new Filter();
            lightDodger.categoryBits = 2;
            lightDodger.groupIndex = 1;
            lightDodger.maskBits = 1;
        }
        public void setTexture(String itemType){
            // The branches are separate ifs, but at most one matches a given itemType; an
            // unrecognised type leaves type, currentTexture and drawOffset null.
            if (itemType == "pushableCrate") {
                currentTexture = TextureRegion.split(pushableCrateTexture, 32, 32)[0][0];
                type = "pushableCrate";
                
                drawOffset = new Vector2(0f,0f);
                bubbleEffect = new ParticleEffect();
                bubbleEffect.load(Gdx.files.internal("particles/crateBubble.p"), Gdx.files.internal("particles/"));
                shouldRenderBubbles = true;
            }
            // The four totem variants only change the picture: each sets type "pushableCrate", so
            // longPressed and step treat them like a plain crate.
            if (itemType == "pushableCrateMind") {
                currentTexture = TextureRegion.split(mindTexture, 32, 32)[0][0];
                type = "pushableCrate";
                
                drawOffset = new Vector2(0f,0f);
                bubbleEffect = new ParticleEffect();
                bubbleEffect.load(Gdx.files.internal("particles/crateBubble.p"), Gdx.files.internal("particles/"));
                shouldRenderBubbles = true;
            }
            if (itemType == "pushableCrateBody") {
                currentTexture = TextureRegion.split(bodyTexture, 32, 32)[0][0];
                type = "pushableCrate";
                
                drawOffset = new Vector2(0f,0f);
                bubbleEffect = new ParticleEffect();
                bubbleEffect.load(Gdx.files.internal("particles/crateBubble.p"), Gdx.files.internal("particles/"));
                shouldRenderBubbles = true;
            }
            if (itemType == "pushableCrateSoul") {
                currentTexture = TextureRegion.split(soulTexture, 32, 32)[0][0];
                type = "pushableCrate";
                
                drawOffset = new Vector2(0f,0f);
                bubbleEffect = new ParticleEffect();
                bubbleEffect.load(Gdx.files.internal("particles/crateBubble.p"), Gdx.files.internal("particles/"));
                shouldRenderBubbles = true;
            }
            if (itemType == "pushableCrateStrength") {
                currentTexture = TextureRegion.split(strengthTexture, 32, 32)[0][0];
                type = "pushableCrate";
                
                drawOffset = new Vector2(0f,0f);
                bubbleEffect = new ParticleEffect();
                bubbleEffect.load(Gdx.files.internal("particles/crateBubble.p"), Gdx.files.internal("particles/"));
                shouldRenderBubbles = true;
            }
            
            if (itemType == "floatingBox") {
                // currentTexture starts on the crate cell; step replaces it with the static or
                // animated block frame on its first call.
                currentTexture = TextureRegion.split(pushableCrateTexture, 32, 32)[0][0];
                type = "floatingBox";
                
                drawOffset = new Vector2(0,0);
                
                //load up floating block animation
                floatingBlockStatic = new Texture(Gdx.files.internal("items/glowing-block-1-static.png"));
                floatingBlockSheet = new Texture(Gdx.files.internal("items/glowing-block-1.png"));
                floatingBlockFrames = new TextureRegion[7];
                TextureRegion[][] tmp = TextureRegion.split(floatingBlockSheet, 32, 32);
                for(int i = 0; i < 7; i++){
                    floatingBlockFrames[i] = tmp[0][i];
                }
                floatingBlockAnimation = new Animation(0.1f, floatingBlockFrames);
                // LOOP_PINGPONG plays frames 0 to 6 and back, a period of (2 x 7 - 2) x 0.1 = 1.2
                // seconds.
                floatingBlockAnimation.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);
            }
            if (itemType == "glowingBox") {
                currentTexture = TextureRegion.split(pushableCrateTexture, 32, 32)[0][0];
                type = "glowingBox";
                
                drawOffset = new Vector2(0,0);
                
                //load up glowing block animation
                glowingBlockStatic = new Texture(Gdx.files.internal("items/glowingboxstatic.png"));
                glowingBlockSheet = new Texture(Gdx.files.internal("items/glowingbox.png"));
                glowingBlockFrames = new TextureRegion[5];
                TextureRegion[][] tmp = TextureRegion.split(glowingBlockSheet, 32, 32);
                for(int i = 0; i < 5; i++){
                    glowingBlockFrames[i] = tmp[0][i];
                }
                glowingBlockAnimation = new Animation(0.3f, glowingBlockFrames);
                // Five frames at 0.3 seconds give a ping-pong period of (2 x 5 - 2) x 0.3 = 2.4
                // seconds.
                glowingBlockAnimation.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);
                 
                
            }
            if (itemType == "tallPushableCrate") {
                // The tall crate's cell is 32 wide and 64 high, so one frame covers the full
                // height.
                currentTexture = TextureRegion.split(tallPushableCrateTexture, 32, 64)[0][0];
                type = "tallPushableCrate";
                
                drawOffset = new Vector2(0f,0f);
                bubbleEffect = new ParticleEffect();
                bubbleEffect.load(Gdx.files.internal("particles/crateBubble.p"), Gdx.files.internal("particles/"));
                shouldRenderBubbles = true;
            }
            
            if (itemType == "doorLeft") {
                currentTexture = TextureRegion.split(doorLeftTexture, 32, 32)[0][0];
                type = "doorLeft";
                
                drawOffset = new Vector2(0,0);
                isInteractive = true;
            }
            
            if (itemType == "trapDoor") {
                currentTexture = TextureRegion.split(trapDoorTexture, 32, 32)[0][0];
                type = "trapDoor";
                
                drawOffset = new Vector2(0,14);
                isInteractive = true;
                // The echo is created stopped and is only played when longPressed opens the trap
                // door.
                enterEcho = Gdx.audio.newMusic(Gdx.files.internal("audio/enter-echo.ogg"));
                enterEcho.stop();
            }
            
            if (itemType == "key") {
                // The uncollected key shows cell 1; longPressed switches it to cell 0 when it is
                // picked up.
                currentTexture = TextureRegion.split(key1Texture, 32, 32)[0][1];
                drawOffset = new Vector2(4, 4);
                type = "key";
                isInteractive = true;
            }
            
            if (itemType == "diverX") {
                currentTexture = TextureRegion.split(diverXTexture, 32, 32)[0][0];
                drawOffset = new Vector2(0, 0);
                type = "diverX";
                isVisible = false;
            }
            
            if (itemType == "book") {
                // The book reuses the key sheet's cell 1 and starts hidden.
                currentTexture = TextureRegion.split(key1Texture, 32, 32)[0][1];
                drawOffset = new Vector2(0, 0);
                type = "book";
                isVisible = false;
                isInteractive = true;
            }
            
            if (itemType == "switchableVent") {
                type = "switchableVent";
                isVisible = true;
                drawOffset = new Vector2(0, -2);
                currentTexture = TextureRegion.split(ventTexture, 32, 32)[0][1];
                isInteractive = false;
                drawPostPlayer = false;
            }
            
            if (itemType == "lever") {
                // The lever is stored as type "book", so it gets the book's behaviour in
                // longPressed and step.
                type = "book";
                isVisible = true;
                drawOffset = new Vector2(0, 0);
                currentTexture = TextureRegion.split(leverTexture, 32, 32)[0][0];
                isInteractive = true;
                drawPostPlayer = true;
            }
        }
        /**
         * For the door types, body must already be set and have at least one fixture; the left
         * door only opens when args is the "playerHasKey" string.
         */
        public void longPressed(String args) {
            if (type == "doorLeft" && args == "playerHasKey") {
                currentTexture = TextureRegion.split(doorLeftTexture, 32, 32)[0][1];
                // As a sensor the first fixture no longer blocks the player but still reports
                // overlaps, and the new filter changes what it collides with.
                body.getFixtureList().get(0).setSensor(true);
                body.getFixtureList().get(0).setFilterData(lightDodger);
                isInteractive = false;
            }
            if (type == "trapDoor") {
                currentTexture = TextureRegion.split(trapDoorTexture, 32, 32)[0][1];
                body.getFixtureList().get(0).setSensor(true);
                body.getFixtureList().get(0).setFilterData(lightDodger);
                isInteractive = false;
                enterEcho.play();
            }
            if (type == "key") {
                //is picked up
                System.out.println("Key picked up!");
                currentTexture = TextureRegion.split(key1Texture, 32, 32)[0][0];
                keyIsPickedUp = true;
                isInteractive = false;
            }
            if (type == "book") {
                
            }
        }
        public void step() { 
            if (type == "diverX") {
            }
            if (type == "floatingBox") {
                // stateTime keeps running while the block is static, so when isFloating turns true
                // the animation resumes mid-cycle rather than from frame 0.
                stateTime += Gdx.graphics.getDeltaTime();
                if (isFloating){
                    currentTexture = floatingBlockAnimation.getKeyFrame(stateTime);
                    
                }
                else {
                    // While not floating the block shows the first 32x32 cell of its static
                    // texture.
                    currentTexture = TextureRegion.split(floatingBlockStatic, 32, 32)[0][0];
                }
            }
            if (type == "glowingBox") {
                stateTime += Gdx.graphics.getDeltaTime();
                currentTexture = glowingBlockAnimation.getKeyFrame(stateTime);
            }
        }
        /**
         * Releases the textures and the trap door's echo; the level calls this when it is left.
         */
        public void dispose() {
            pushableCrateTexture.dispose();
            tallPushableCrateTexture.dispose();
            trapDoorTexture.dispose();
            doorLeftTexture.dispose();
            key1Texture.dispose();
            diverXTexture.dispose();
            ventTexture.dispose();
            leverTexture.dispose();
            mindTexture.dispose();
            soulTexture.dispose();
            bodyTexture.dispose();
            strengthTexture.dispose();
            // The block textures exist only for their own type and each pair is created together,
            // so the sheet's null check covers both.
            if (floatingBlockSheet != null) { floatingBlockStatic.dispose(); floatingBlockSheet.dispose(); }
            if (glowingBlockSheet != null) { glowingBlockStatic.dispose(); glowingBlockSheet.dispose(); }
            // enterEcho is only created for trap doors.
            if (enterEcho != null) enterEcho.dispose();
        }
}
