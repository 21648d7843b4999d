/*
 * Couples a box2dLight ConeLight to a hanging physics body. The constructor gives the body's first
 * fixture a collision filter, creates an inactive soft pink cone, places it at the body and picks
 * the lamp texture. swing() gives the body a large random sideways push. step() is called each
 * frame: on level 2 it switches the light by the tall man's distance, and on every level it moves
 * the light to the body.
 */
package lanrara.depthcharge;

import box2dLight.ConeLight;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Filter;

import java.util.Random;

public class SwingingLight {
    Game game;
    float rotation=0;
    double lastDegree=0;
    Body lightBody;
    Body socketBody;
    ConeLight light;
    Vector2 drawOffset;
    TextureRegion currentTexture;
    Texture hangingLightTexture=new Texture(Gdx.files.internal("items/hanginglight.png"));
    Filter lightDodger = new Filter();
    Random rand;

    public SwingingLight(String lightType, Game passedGame, Body body, Body passedSocketBody){
        // In Box2D the shared positive group index 1 makes this fixture always collide with other
        // group-1 fixtures. Against other groups it uses category 2 and mask 1, so it collides
        // only with fixtures in category 1 whose masks include bit 2.
        lightDodger.categoryBits = 2;
        lightDodger.groupIndex = 1;
        lightDodger.maskBits = 1;
        if(passedGame.currentQuality=="Low") {
            // 8 rays, pink, reach 11, placed at the origin, pointing at 0 degrees with a 25-degree
            // cone. The Medium and High branches pass the same values.
            light = new ConeLight(passedGame.rayHandler, 8, Color.PINK, 11, 0, 0, 0, 25);
        }
        if(passedGame.currentQuality=="Medium") {
            light = new ConeLight(passedGame.rayHandler, 8, Color.PINK, 11, 0, 0, 0, 25);
        }
        if(passedGame.currentQuality=="High") {
            light = new ConeLight(passedGame.rayHandler, 8, Color.PINK, 11, 0, 0, 0, 25);
        }
        // The light starts off; only step() on level 2 turns it on.
        light.setActive(false);
        light.setSoft(true);
        lightBody = body;
        socketBody=passedSocketBody;
        (lightBody.getFixtureList().get(0)).setFilterData(lightDodger);
        light.setPosition(lightBody.getPosition().x,lightBody.getPosition().y);
        setTexture(lightType);
        game=passedGame;
    }

    /**
     * Only "regularLight" picks a texture: the first 32×32 region of the lamp sheet. Any other
     * type leaves currentTexture unset.
     */
    public void setTexture(String lightType){
        if(lightType == "regularLight"){
            TextureRegion [][] tmp= TextureRegion.split(hangingLightTexture, 32, 32);
            currentTexture=tmp[0][0];
        }
    }

    public void swing(){
        // A coin flip picks the direction. The size comes from nextInt(20000000) + 20000000, so it
        // lies between 20,000,000 and 39,999,999.
        if(game.rand.nextBoolean()) {
            lightBody.applyForceToCenter(game.rand.nextInt(20000000)+20000000, 0, true);
        }else{
            lightBody.applyForceToCenter(-(game.rand.nextInt(20000000)+20000000), 0, true);
        }
    }

    public void step() {
        if (game.player != null) {
            if (game.player.cameraShaking) {
            }
        }

        // on level 2 the light flickers when the tall man is near
        if (game.currentLevel == 2) {
            // Within 5 units of the tall man horizontally the light is on, except on a 1-in-35
            // draw (nextInt(35) == 5) that turns it off. Farther away it is turned off.
            if (Math.abs(game.tallMan.position.x - lightBody.getPosition().x) < 5) {
                light.setActive(true);
                if (game.rand.nextInt(35) == 5) {
                    light.setActive(false);
                }
            } else {
                light.setActive(false);
            }
            // Within 7 units a coin flip may turn it back on. At distance 6, the check above
            // switches it off and this one turns it on half the time, so it flickers. Inside 5,
            // the flip can override the 1-in-35 blackout.
            if(Math.abs(game.tallMan.position.x - lightBody.getPosition().x) < 7) {
                if (game.rand.nextBoolean()) {
                    light.setActive(true);
                }
            }
        }
        // Runs on every level, so the cone follows the swinging body each frame.
        light.setPosition(lightBody.getPosition().x, lightBody.getPosition().y);

    }
}
