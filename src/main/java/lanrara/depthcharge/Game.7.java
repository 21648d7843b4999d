package lanrara.depthcharge;

import box2dLight.ConeLight;
import box2dLight.PointLight;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.io.Serializable;
import java.util.Random;

import net.dermetfan.gdx.physics.box2d.Box2DMapObjectParser;

/**
 * Holds one chapter's map, bodies, lights, sounds and puzzle flags, which levelSpecificSteps reads
 * and updates every frame.
 */
public class Game extends ApplicationAdapter implements Serializable {
    SpriteBatch spriteBatch;
    boolean gameRunning;
    OrthographicCamera camera;
    TiledMap map;
    Viewport vp;
    Random rand;
    int currentLevel=0;
    /**
     * Set to "postGame" when chapter 3's ending finishes.
     */
    String currentMenuScreen="main";
    PointLight totemLight1;
    PointLight totemLight2;
    PointLight totemLight3;
    PointLight totemLight4;
    PointLight floatingBoxLight;
    PointLight floatingBoxLight1;
    PointLight floatingBoxLight2;
    PointLight floatingBoxLight3;
    PointLight glowingManLight;
    boolean leverAPulled=false;
    boolean leverBPulled=false;
    boolean skeletonLoomed=false;
    /**
     * leverCPulled starts true, so in chapter 3 lever C's horizontal blocks are active at first.
     */
    boolean leverCPulled=true;
    boolean creepyDoorBit=false;
    Filter lightDodger;

    Tickler[] ticklers;
    Stage levelSelectStage;
    TextButton levelButton1;
    TextButton levelButton2;
    mapAnimation[] mapAnimations;
    Item[] Items;
    DarknessSpike[] darknessSpikes;
    Player player;
    Cocoon[] cocoons;
    FileHandle userFile;

    Parent parent;
    Child child;

    Box2DMapObjectParser objectParser;

    TiledMapTileLayer lightsOffLayer;
    TiledMapTileLayer lightsOnLayer;
    TiledMapTileLayer lightsOffLayer2;
    TiledMapTileLayer lightsOnLayer2;

    Music shockedSound;
    Music elevatorCrash;
    Music loomNoise;
    Music totem1;
    Music tomWheeze;

    ConeLight playerVision;
    ConeLight playerAmbientLight;

    BackdropManager backdropManager;

    TallMan tallMan;

    /**
     * Per-frame level logic; passedLevel selects the chapter block. Fixed indices assume Items
     * reaches 28, ticklers 15, mapAnimations 37 and darknessSpikes 15.
     */
    public void levelSpecificSteps(int passedLevel){
        // Zoom falls back to "normal" every frame unless forced. Each zoom region below must
        // reassert its mode on every frame it applies.
        if(!player.forcedZoom){player.zoomMode="normal";}

        // tallMan steps on the currentLevel field, not on passedLevel.
        if(currentLevel==1){tallMan.step();}

        int i=0;
        for(i=0;i<ticklers.length;i++){
            if(ticklers[i].shouldStep){ticklers[i].step();}
        }
        for(i=0;i<cocoons.length;i++){
            cocoons[i].step();
        }

        // This clearing runs before the chapter 1 tip checks below. A tip band therefore re-sets
        // its text in the same frame, even while the player runs fast.
        if(Math.abs(player.body.getLinearVelocity().x)>2){
            player.isInspecting=false;
            player.controlTipField.setText("");
        }

        if(player.lightIsOn) {

            // Layers fade by 0.1 per call, so a full fade takes ten frames. The second layer of
            // each pair is stepped under the first layer's test, so both pairs must start at
            // matching opacities to stay in step. Only the on-layers are snapped to exactly 1.
            if(lightsOffLayer.getOpacity()>0) {
                lightsOffLayer.setOpacity(lightsOffLayer.getOpacity() - 0.1f);
                lightsOffLayer2.setOpacity(lightsOffLayer2.getOpacity() - 0.1f);
            }
            if(lightsOnLayer.getOpacity()<1) {
                lightsOnLayer.setOpacity(lightsOnLayer.getOpacity() + 0.1f);
                lightsOnLayer2.setOpacity(lightsOnLayer2.getOpacity() + 0.1f);
            }else{
                lightsOnLayer.setOpacity(1);
                lightsOnLayer2.setOpacity(1);
            }
        }

        if(!player.lightIsOn) {
            if(lightsOffLayer.getOpacity()<1) {
                lightsOffLayer.setOpacity(lightsOffLayer.getOpacity() + 0.1f);
                lightsOffLayer2.setOpacity(lightsOffLayer2.getOpacity() + 0.1f);
            }
            if(lightsOnLayer.getOpacity()>0) {
                lightsOnLayer.setOpacity(lightsOnLayer.getOpacity() - 0.1f);
                lightsOnLayer2.setOpacity(lightsOnLayer2.getOpacity() - 0.1f);
            }
        }

        if (passedLevel == 1) {


            if(player.body.getPosition().x>55&& player.body.getPosition().x<71&&player.body.getPosition().y>61f&& player.body.getPosition().y<73f){
                TiledMapTileLayer ntilesLayer = (TiledMapTileLayer) map.getLayers().get(1);
                // The tile check makes this run once. After cell (25, 20) of layer 1 shows tile
                // 583 the branch is skipped, so spookometer moves from 1 to 2 at most once and
                // opens ticklers[0]'s door.
                if(ntilesLayer.getCell(25,20).getTile().getId()!=583) {
                    System.out.println("Tried to change tile!");
                    ntilesLayer.getCell(25, 20).setTile(map.getTileSets().getTile(583));
                    if (player.spookometer == 1) {
                        player.spookometer = 2;
                        System.out.print("Spook level increased to 2!");
                        ticklers[0].doorIsOpened = true;
                    }
                }
                }

            if(!player.lightIsOn&&player.body.getPosition().x>106f&&player.body.getPosition().x<144.00f&&player.body.getPosition().y>60f&&player.body.getPosition().y<80f){
                // Vertical speed is eased 10% of the way from Item0's vertical speed toward 12, so
                // with Item0 at rest the box rises at 1.2. Horizontal speed copies Item0's.
                objectParser.getFixtures().get("Item28").getBody().setLinearVelocity(objectParser.getFixtures().get("Item0").getBody().getLinearVelocity().x, MathUtils.lerp(objectParser.getFixtures().get("Item0").getBody().getLinearVelocity().y, 12f, 0.1f));
                // Pinning x to 124.82 every frame, in both branches, keeps the floating box on a
                // vertical track.
                objectParser.getFixtures().get("Item28").getBody().setTransform(124.82f,objectParser.getFixtures().get("Item28").getBody().getPosition().y,0);
                // The glow grows or shrinks by 0.05 per frame between 3 and 18, so a full swing
                // takes 300 frames.
                if(floatingBoxLight.getDistance()<18){
                    floatingBoxLight.setDistance(floatingBoxLight.getDistance()+0.05f);
                }
                Items[28].isFloating=true;
            }else{
                if(floatingBoxLight.getDistance()>3){
                    floatingBoxLight.setDistance(floatingBoxLight.getDistance()-0.05f);
                }
                objectParser.getFixtures().get("Item28").getBody().setTransform(124.82f,objectParser.getFixtures().get("Item28").getBody().getPosition().y,0);
                Items[28].isFloating=false;
            }

            if(player.body.getPosition().x<25.5f&& player.body.getPosition().y<51f){
                // Control stays locked as a cutscene until ticklers[1] has moved to x -2 or less.
                if(ticklers[1].position.x>-2){
                    player.runningRight=false;
                    player.isRunning=false;
                    player.allowingControl=false;
                    player.isCutscene=true;
                }else{
                    player.allowingControl=true;
                    player.isCutscene=false;
                }
            }
            if(player.body.getPosition().x<5&& player.body.getPosition().y<81f){
                player.controlTipField.setText("Continue to exit chapter 1...");
                }
            // Reaching x below 0.05 under y 40 ends chapter 1 and stops the game loop.
            if(player.body.getPosition().x<0.05f&& player.body.getPosition().y<40f){gameRunning=false;
                // The save file is overwritten with "2" followed by its current second character;
                // for example "13" becomes "23". readString must return at least two characters or
                // substring throws StringIndexOutOfBoundsException.
                userFile.writeString("2"+userFile.readString().substring(1,2),false);
                // This runs every frame while the player is past the exit. The identity check
                // keeps the button from being added to the stage more than once.
                if(!levelSelectStage.getActors().contains(levelButton1,true)){
                    levelSelectStage.addActor(levelButton1);
                }}

            // Tips apply only past x 31.8 and above y 105 (420 / 4), and only while Items[0]'s
            // first fixture is not a sensor. The x bands, in world units, are below 44.35, 44.35
            // to 48.9, 59.55 to 64.01, 81.3 to 104.02, 108.5 to 142.6 and above 154 (pixel values
            // divided by 8). Outside them nothing is written, so the last tip set stays on screen.
            if(player.body.getPosition().x>31.8f&& player.body.getPosition().y>((420f/4f))&&!Items[0].body.getFixtureList().get(0).isSensor()){
                if(Gdx.app.getType()== Application.ApplicationType.Desktop) {
                    if (player.body.getPosition().x > (1232f / 8f)) {
                        player.controlTipField.setText("Interact with some items by standing nearby and pressing right-shift / E.");
                    }
                    if (player.body.getPosition().x > (868f / 8f) && player.body.getPosition().x < 142.6f) {
                        player.controlTipField.setText("Press space to turn your light on or off.");
                    }
                    if (player.body.getPosition().x > (476.4f / 8f) && player.body.getPosition().x < 64.01f) {
                        player.controlTipField.setText("Press the up arrow key or W to stand, then again to jump.");
                    }
                    if (player.body.getPosition().x > (868f / 8f) && player.body.getPosition().x < 142.6f) {
                        player.controlTipField.setText("Press space to turn your light on or off.");
                    }
                    if (player.body.getPosition().x > 44.35f && player.body.getPosition().x < (391.2f / 8f)) {
                        player.controlTipField.setText("Press the down arrow key or S to crouch.");
                    }
                    if (player.body.getPosition().x > (650.4f / 8f) && player.body.getPosition().x < (832.16f / 8f)) {
                        player.controlTipField.setText("Press P or ESCAPE to pause.");
                    }
                    if (player.body.getPosition().x < 44.35f) {
                        if (!player.isRunning) {
                            player.controlTipField.setText("Press [left arrow] / [A] or [right arrow] / [D] key to run in that direction.");
                        } else {
                            player.controlTipField.setText("");
                        }
                    }
                }else{
                        if (player.body.getPosition().x > (1232f / 8f)) {
                            player.controlTipField.setText("Interact with some items by standing next to them and tapping your character.");
                    }
                    if (player.body.getPosition().x > (868f / 8f) && player.body.getPosition().x < 142.6f) {
                        player.controlTipField.setText("Double tap anywhere to turn your light on or off.");
                    }
                    if (player.body.getPosition().x > (476.4f / 8f) && player.body.getPosition().x < 64.01f) {
                        player.controlTipField.setText("Swipe up to stand, then again to jump.");
                    }
                    if (player.body.getPosition().x > (868f / 8f) && player.body.getPosition().x < 142.6f) {
                        player.controlTipField.setText("Double tap anywhere to turn your light on or off.");
                    }
                    if (player.body.getPosition().x > 44.35f && player.body.getPosition().x < (391.2f / 8f)) {
                        player.controlTipField.setText("Swipe down to crouch.");
                    }
                    if (player.body.getPosition().x > (650.4f / 8f) && player.body.getPosition().x < (832.16f / 8f)) {
                        player.controlTipField.setText("Press the back button or long-press your character to pause.");
                    }
                    if (player.body.getPosition().x < 44.35f) {
                        if (!player.isRunning) {
                            player.controlTipField.setText("Swipe left or right to run in that direction.");
                        } else {
                            player.controlTipField.setText("Tap once anywhere to stop running.");
                        }
                    }
                }
            }

            if(!player.forcedZoom){
            // The near and far regions do not overlap in y, so at most one applies.
            if(player.body.getPosition().x>185.6f&&player.body.getPosition().x<202.9f&&player.body.getPosition().y>60f&&player.body.getPosition().y<70.5f){player.zoomMode="near";}
            if(player.body.getPosition().x>170.2f&&player.body.getPosition().x<202.8f&&player.body.getPosition().y>83f&&player.body.getPosition().y<91.35f){player.zoomMode="far";}}

            if(!player.forcedZoom) {
                if (player.body.getPosition().x > 41.41f && player.body.getPosition().x < 105.58f && player.body.getPosition().y > 13.2f && player.body.getPosition().y < 39.08f) {
                    player.zoomMode = "far";
                }
            }
            if(Items[4].keyIsPickedUp){player.holdingKey=true;}



            // Inactive bodies drop out of the simulation, and reactivated fixtures are refiltered
            // so their contacts are recomputed. LightOffPlatform4 is not deactivated. It switches
            // between a sensor with the lightDodger filter and a solid with the ground filter.
            if(player.lightIsOn){
                objectParser.getFixtures().get("LightOffPlatform1").getBody().setActive(false);
                objectParser.getFixtures().get("LightOffPlatform2").getBody().setActive(true);
                objectParser.getFixtures().get("LightOffPlatform2").refilter();
                objectParser.getFixtures().get("LightOffPlatform3").getBody().setActive(true);
                objectParser.getFixtures().get("LightOffPlatform3").refilter();
                objectParser.getFixtures().get("LightOffPlatform4").setSensor(true);
                objectParser.getFixtures().get("LightOffPlatform4").setFilterData(lightDodger);
                objectParser.getFixtures().get("LightOffPlatform5").getBody().setActive(false);
                objectParser.getFixtures().get("LightOffPlatform6").getBody().setActive(true);
                objectParser.getFixtures().get("LightOffPlatform6").refilter();
                objectParser.getFixtures().get("LightOffPlatform7").getBody().setActive(true);
                objectParser.getFixtures().get("LightOffPlatform7").refilter();
                objectParser.getFixtures().get("LightOffPlatform8").getBody().setActive(true);
                objectParser.getFixtures().get("LightOffPlatform8").refilter();
                // A resting body can sleep. Waking the player makes it respond to platforms
                // appearing or vanishing under it.
                player.body.setAwake(true);
            }else{
                objectParser.getFixtures().get("LightOffPlatform1").getBody().setActive(true);
                objectParser.getFixtures().get("LightOffPlatform1").refilter();
                objectParser.getFixtures().get("LightOffPlatform2").getBody().setActive(false);
                objectParser.getFixtures().get("LightOffPlatform3").getBody().setActive(false);
                objectParser.getFixtures().get("LightOffPlatform4").setSensor(false);
                objectParser.getFixtures().get("LightOffPlatform4").setFilterData(objectParser.getFixtures().get("ground").getFilterData());
                objectParser.getFixtures().get("LightOffPlatform5").getBody().setActive(true);
                objectParser.getFixtures().get("LightOffPlatform5").refilter();
                objectParser.getFixtures().get("LightOffPlatform6").getBody().setActive(false);
                objectParser.getFixtures().get("LightOffPlatform7").getBody().setActive(false);
                objectParser.getFixtures().get("LightOffPlatform8").getBody().setActive(false);
                player.body.setAwake(true);
            }

            controlHiddenLights();

            // parent steps only alongside child, and after it.
            if(child.needsToStep) {
                child.step();
                parent.step();
            }

        }

        //----------------------------------------------------------------------------------------------------------------------------------

        if (passedLevel == 2) {
            controlHiddenLights();
            if(player.body.getPosition().x>180.3f&&player.body.getPosition().x<265.91f&&player.body.getPosition().y>116.57&&player.body.getPosition().y<132.4f){
                player.zoomMode="far";}

            // These effects apply only while the elevator moves. Camera shaking starts once its
            // limiter exceeds 90, which also restarts the limiter from 0. Past 20, the flicker
            // limiter resets with a 1-in-50 chance per frame.
            if(objectParser.getFixtures().get("elevator").getBody().getLinearVelocity().y!=0){

                if(player.subtleCameraShakingLimiter>90){
                    player.subtleCameraShakingLimiter =0;
                    player.subtleCameraShaking =true;
                }

                if(player.lightFlickerLimiter>20&&rand.nextInt(50)==2){
                    player.lightFlickerLimiter=0;
                }
               player.isJumping =false;
                // The player is pulled 17.5% of the way toward the elevator's x plus 0.8 each
                // frame; a gap of 1.0 shrinks to 0.825 after one frame.
                player.body.setTransform(MathUtils.lerp(player.body.getPosition().x,objectParser.getFixtures().get("elevator").getBody().getPosition().x+0.8f,0.175f),player.body.getPosition().y,0);
            }
            // mapAnimations 12 to 20 map to ticklers 0 to 8. A tickler spawns once its animation
            // has finished.
            for(i=12;i<21;i++){
                if(mapAnimations[i].animation.isAnimationFinished(mapAnimations[i].stateTime)){ticklers[i-12].hasSpawned=true;}
            }

            // The isPlaying guard keeps the crash sound from restarting each frame while the
            // elevator passes y 213 to 215.
            if(objectParser.getFixtures().get("elevator").getBody().getPosition().y>213f&&objectParser.getFixtures().get("elevator").getBody().getPosition().y<215f){
                if(!elevatorCrash.isPlaying()){elevatorCrash.play();}
            }
            // Spikes 0 to 7 count only while the player is falling and no restart is pending. They
            // send the player back to (314.68, 207.977) and reset both levers. The touching flag
            // is cleared every frame, so it must be set again before the next call.
            for(i=0;i<8;i++){
                if(darknessSpikes[i].touchingPlayer&&player.body.getLinearVelocity().y<0&&!player.calledForRestart){
                    player.respawnPosition.set(314.68f,207.977f);
                    System.out.println("Returned player to chapter beginning.");
                    player.calledForRestart=true;
                    player.runningRight=false;
                    leverAPulled=false;
                    leverBPulled=false;
                }
                darknessSpikes[i].touchingPlayer=false;
            }
            if(player.body.getPosition().x>298.3f&&player.body.getPosition().y<127.8f){
               player.controlTipField.setText("Continue to exit chapter 2...");
            }

            // The exit lies beyond x 318.9 and below y 109 (2551.2 / 8 and 872 / 8).
            if(player.body.getPosition().x>(2551.2/8f)&&player.body.getPosition().y<(872/8f)) {
                gameRunning = false;
                // Same rewrite as chapter 1, with "3" as the first character. The file must hold
                // at least two characters.
                userFile.writeString("3" + userFile.readString().substring(1, 2), false);
                if(!levelSelectStage.getActors().contains(levelButton2,true)){
                    levelSelectStage.addActor(levelButton2);
                }

            }
            // Spikes 8 to 13 respawn the player at (107.82, 182.378) and leave the levers as they
            // are.
            for(i=8;i<14;i++){
                if(darknessSpikes[i].touchingPlayer&&player.body.getLinearVelocity().y<0&&!player.calledForRestart){
                    player.respawnPosition.set((862.56f/8f),(1459.024f/8f));
                    player.calledForRestart=true;
                    player.runningRight=false;
                }
                darknessSpikes[i].touchingPlayer=false;
            }
            // Inside x 112.1 to 114.9 and y 172.56 to 176.18, every tickler is hidden and stopped.
            // Blockade 14 becomes a sensor so it can be passed, and animation 37 starts its
            // alternate clip.
            if(player.body.getPosition().x>112.1f&&player.body.getPosition().x<(919.2f/8f)&&player.body.getPosition().y>(1380.48f/8f)&&player.body.getPosition().y<(1409.44f/8f)){
            for(i=0;i<ticklers.length;i++){
                if(ticklers[i].isVisible){ticklers[i].isVisible=false;}
                if(ticklers[i].shouldStep){ticklers[i].shouldStep=false;}

            }
                objectParser.getFixtures().get("darknessBlockade14").setSensor(true);
                mapAnimations[37].altAnimationEnabled=true;
                mapAnimations[37].stateTime=0;
            }

            if(Items[16].keyIsPickedUp){player.holdingKey=true;}

            // Item6 floats while the light is off in x 193.59 to 219 and y 209.9 to 235. Its glow
            // uses the same 3 to 18 range.
            if(!player.lightIsOn&&player.body.getPosition().x>193.59f&&player.body.getPosition().x<1752/8f&&player.body.getPosition().y>1679.2f/8f&&player.body.getPosition().y<235f){
                objectParser.getFixtures().get("Item6").getBody().setLinearVelocity(objectParser.getFixtures().get("Item0").getBody().getLinearVelocity().x, MathUtils.lerp(objectParser.getFixtures().get("Item0").getBody().getLinearVelocity().y, 12f, 0.1f));
                if(floatingBoxLight1.getDistance()<18){
                    floatingBoxLight1.setDistance(floatingBoxLight1.getDistance()+0.05f);
                }
                Items[6].isFloating=true;
            }else{
                if(floatingBoxLight1.getDistance()>3){
                    floatingBoxLight1.setDistance(floatingBoxLight1.getDistance()-0.05f);
                }
                Items[6].isFloating=false;
            }


            // creepyDoorBit makes this fire once. Only cell (76, 60) is checked, but cells 74, 76
            // and 78 in row 60 all switch to tile 582. The scare then forces the light off, zeroes
            // both player lights and starts camera shaking from 0.
            if(player.body.getPosition().x>1920/8f&&player.body.getPosition().x<1936/8f&&player.body.getPosition().y>1528/8f&&player.body.getPosition().y<1592/8f&&!creepyDoorBit){
                creepyDoorBit=true;
                TiledMapTileLayer xtilesLayer = (TiledMapTileLayer) map.getLayers().get(1);
                if(xtilesLayer.getCell(76, 60).getTile().getId()!=582) {
                    System.out.println("Tried to change tile!");
                    xtilesLayer.getCell(74, 60).setTile(map.getTileSets().getTile(582));
                    xtilesLayer.getCell(76, 60).setTile(map.getTileSets().getTile(582));
                    xtilesLayer.getCell(78, 60).setTile(map.getTileSets().getTile(582));
                }
                shockedSound.play();
                player.lightIsOn=false;
                playerAmbientLight.setDistance(0);
                playerVision.setDistance(0);
                player.cameraShaking =true;
                player.cameraShakingLimiter=0;
            }

            // Item11 and Item12 are pinned to fixed x positions each frame, so floating moves them
            // only vertically.
            objectParser.getFixtures().get("Item11").getBody().setTransform(80.2145f,objectParser.getFixtures().get("Item11").getBody().getPosition().y,0);
            objectParser.getFixtures().get("Item12").getBody().setTransform(89.81451f,objectParser.getFixtures().get("Item12").getBody().getPosition().y,0);
            if(!player.lightIsOn&&player.body.getPosition().x>56.7f&&player.body.getPosition().y<202.57f&&player.body.getPosition().x<105.38f&&player.body.getPosition().y>172.43f){
                objectParser.getFixtures().get("Item11").getBody().setLinearVelocity(objectParser.getFixtures().get("Item0").getBody().getLinearVelocity().x, MathUtils.lerp(objectParser.getFixtures().get("Item0").getBody().getLinearVelocity().y, 12f, 0.1f));
                objectParser.getFixtures().get("Item12").getBody().setLinearVelocity(objectParser.getFixtures().get("Item0").getBody().getLinearVelocity().x, MathUtils.lerp(objectParser.getFixtures().get("Item0").getBody().getLinearVelocity().y, 12f, 0.1f));
                if(floatingBoxLight2.getDistance()<18){
                    floatingBoxLight2.setDistance(floatingBoxLight2.getDistance()+0.05f);
                    // floatingBoxLight3 follows floatingBoxLight2's range test rather than its
                    // own.
                    floatingBoxLight3.setDistance(floatingBoxLight3.getDistance()+0.05f);
                }
                Items[11].isFloating=true;
                Items[12].isFloating=true;
            }else{
                if(floatingBoxLight2.getDistance()>3){
                    floatingBoxLight2.setDistance(floatingBoxLight2.getDistance()-0.05f);
                    floatingBoxLight3.setDistance(floatingBoxLight3.getDistance()-0.05f);
                }
                Items[11].isFloating=false;
                Items[12].isFloating=false;
            }


            //_------------------------------------------------------------------------------------

            if(camera.position.x>(4840f/16f)){camera.position.x=(4840/16f);} //if camera is beyond the right hand side of the level, lock it.

            // In chapter 2 the platforms map the other way round from chapter 1. LightOffPlatform1
            // is solid with the light on, and 2 and 3 with it off.
            if(player.lightIsOn){
                objectParser.getFixtures().get("LightOffPlatform1").getBody().setActive(true);
                objectParser.getFixtures().get("LightOffPlatform1").refilter();
                objectParser.getFixtures().get("LightOffPlatform2").getBody().setActive(false);
                objectParser.getFixtures().get("LightOffPlatform3").getBody().setActive(false);
            }else{
                objectParser.getFixtures().get("LightOffPlatform1").getBody().setActive(false);
                objectParser.getFixtures().get("LightOffPlatform2").getBody().setActive(true);
                objectParser.getFixtures().get("LightOffPlatform2").refilter();
                objectParser.getFixtures().get("LightOffPlatform3").getBody().setActive(true);
                objectParser.getFixtures().get("LightOffPlatform3").refilter();
            }


            // Each lever state is applied only when the blocks are not yet in it, so texture
            // regions are split only on a change. split cuts the sheet into 32 by 32 cells.
            // [0][1], the second cell of the first row, marks the pulled state and [0][0] the
            // released state.
            if (leverAPulled) {
                if (!objectParser.getFixtures().get("leverABlockVertical1").getBody().isActive()) {
                    objectParser.getFixtures().get("leverABlockVertical1").getBody().setActive(true);
                    objectParser.getFixtures().get("leverABlockVertical1").refilter();
                    objectParser.getFixtures().get("leverABlockVertical2").getBody().setActive(true);
                    objectParser.getFixtures().get("leverABlockVertical2").refilter();
                    Items[0].currentTexture = TextureRegion.split(Items[0].ventTexture, 32, 32)[0][1];
                    Items[1].currentTexture = TextureRegion.split(Items[0].leverTexture, 32, 32)[0][1];
                }
                if (objectParser.getFixtures().get("leverABlockHorizontal1").getBody().isActive()) {
                    objectParser.getFixtures().get("leverABlockHorizontal1").getBody().setActive(false);
                    objectParser.getFixtures().get("leverABlockHorizontal2").getBody().setActive(false);
                }
            } else {
                if (objectParser.getFixtures().get("leverABlockVertical1").getBody().isActive()) {
                    objectParser.getFixtures().get("leverABlockVertical1").getBody().setActive(false);
                    objectParser.getFixtures().get("leverABlockVertical2").getBody().setActive(false);
                    Items[0].currentTexture = TextureRegion.split(Items[0].ventTexture, 32, 32)[0][0];
                    Items[1].currentTexture = TextureRegion.split(Items[0].leverTexture, 32, 32)[0][0];
                }
                if (!objectParser.getFixtures().get("leverABlockHorizontal1").getBody().isActive()) {
                    objectParser.getFixtures().get("leverABlockHorizontal1").getBody().setActive(true);
                    objectParser.getFixtures().get("leverABlockHorizontal1").refilter();
                    objectParser.getFixtures().get("leverABlockHorizontal2").getBody().setActive(true);
                    objectParser.getFixtures().get("leverABlockHorizontal2").refilter();
                }
            }


            if (leverBPulled) {
                if (!objectParser.getFixtures().get("leverBBlockVertical1").getBody().isActive()) {
                    objectParser.getFixtures().get("leverBBlockVertical1").getBody().setActive(true);
                    objectParser.getFixtures().get("leverBBlockVertical1").refilter();
                    objectParser.getFixtures().get("leverBBlockVertical2").getBody().setActive(true);
                    objectParser.getFixtures().get("leverBBlockVertical2").refilter();
                    objectParser.getFixtures().get("leverBBlockVertical3").getBody().setActive(true);
                    objectParser.getFixtures().get("leverBBlockVertical3").refilter();
                    objectParser.getFixtures().get("leverBBlockVertical4").getBody().setActive(true);
                    objectParser.getFixtures().get("leverBBlockVertical4").refilter();
                    Items[8].currentTexture = TextureRegion.split(Items[9].ventTexture, 32, 32)[0][1];
                    Items[9].currentTexture = TextureRegion.split(Items[9].ventTexture, 32, 32)[0][1];
                    Items[10].currentTexture = TextureRegion.split(Items[0].leverTexture, 32, 32)[0][1];
                }
                if (objectParser.getFixtures().get("leverBBlockHorizontal1").getBody().isActive()) {
                    objectParser.getFixtures().get("leverBBlockHorizontal1").getBody().setActive(false);
                    objectParser.getFixtures().get("leverBBlockHorizontal2").getBody().setActive(false);
                    objectParser.getFixtures().get("leverBBlockHorizontal3").getBody().setActive(false);
                    objectParser.getFixtures().get("leverBBlockHorizontal4").getBody().setActive(false);
                }
            } else {
                if (objectParser.getFixtures().get("leverBBlockVertical1").getBody().isActive()) {
                    objectParser.getFixtures().get("leverBBlockVertical1").getBody().setActive(false);
                    objectParser.getFixtures().get("leverBBlockVertical2").getBody().setActive(false);
                    objectParser.getFixtures().get("leverBBlockVertical3").getBody().setActive(false);
                    objectParser.getFixtures().get("leverBBlockVertical4").getBody().setActive(false);
                    Items[8].currentTexture = TextureRegion.split(Items[0].ventTexture, 32, 32)[0][0];
                    Items[9].currentTexture = TextureRegion.split(Items[0].ventTexture, 32, 32)[0][0];
                    Items[10].currentTexture = TextureRegion.split(Items[0].leverTexture, 32, 32)[0][0];
                }
                if (!objectParser.getFixtures().get("leverBBlockHorizontal1").getBody().isActive()) {
                    objectParser.getFixtures().get("leverBBlockHorizontal1").getBody().setActive(true);
                    objectParser.getFixtures().get("leverBBlockHorizontal1").refilter();
                    objectParser.getFixtures().get("leverBBlockHorizontal2").getBody().setActive(true);
                    objectParser.getFixtures().get("leverBBlockHorizontal2").refilter();
                    objectParser.getFixtures().get("leverBBlockHorizontal3").getBody().setActive(true);
                    objectParser.getFixtures().get("leverBBlockHorizontal3").refilter();
                    objectParser.getFixtures().get("leverBBlockHorizontal4").getBody().setActive(true);
                    objectParser.getFixtures().get("leverBBlockHorizontal4").refilter();
                }
            }

            if(player.body.getPosition().x>199f&&player.body.getPosition().x<(1624/8f)&&player.body.getPosition().y>(920/8f)&&player.body.getPosition().y<(984/8f)&&!skeletonLoomed){loomNoise.play();}

        }

        //----------------------------------------------------------------------------------------------------------------------------------
        if(passedLevel==3){

            controlHiddenLights();

            // The left clamp is at x 30.18 (965.76 / 32).
            if (camera.position.x < (965.76f / 32f)) {
                camera.position.x = (965.76f / 32f);
            } //if camera is beyond the left of the level, lock it.

            // Once Item5 drops below y 163.8, animation 0 switches to its alternate clip,
            // restarting it only the first time.
            if(objectParser.getFixtures().get("Item5").getBody().getPosition().y<163.8f){
                if(!mapAnimations[0].altAnimationEnabled){
                    mapAnimations[0].altAnimationEnabled=true;
                    mapAnimations[0].stateTime=0;
                }
            }

            if(player.body.getPosition().x>75.97f&&player.body.getPosition().x<104.33f&&player.body.getPosition().y>167.185&&player.body.getPosition().y<183.85){player.zoomMode="veryFar";}
            // The region is x 117.35 to 160.02 and y 126.51 to 172.63 (pixel values divided by
            // 32).
            if(player.body.getPosition().x>(3755.2f/32f)&&player.body.getPosition().x<(5120.64f/32f)&&player.body.getPosition().y>(4048.32f/32f)&&player.body.getPosition().y<(5524.16f/32f)){player.zoomMode="veryFar";}

            // Nearness uses the mean of the x and y gaps to (87.72, 158.883), not a true distance.
            float tomDiffX=Math.abs(player.body.getPosition().x-87.72f);
            float tomDiffY=Math.abs(player.body.getPosition().y-158.883f);

            if((tomDiffX+tomDiffY)/2f<30&&!mapAnimations[0].altAnimationEnabled) {
                if(!tomWheeze.isPlaying()){tomWheeze.play();tomWheeze.setLooping(true);}
                // Volume falls linearly from 1 at that point to 0 at a mean gap of 30; a mean gap
                // of 15 gives 0.5.
                tomWheeze.setVolume(1-(((tomDiffX+tomDiffY)/2f)/10f)/3);
            }else{
                // Turning looping off lets the current play finish instead of cutting it.
                tomWheeze.setLooping(false);
            }


            //-------------------------------

            if(player.lightIsOn){
                objectParser.getFixtures().get("LightOffPlatform1").getBody().setActive(false);
                objectParser.getFixtures().get("LightOffPlatform2").getBody().setActive(false);
                objectParser.getFixtures().get("LightOffPlatform3").getBody().setActive(false);
                objectParser.getFixtures().get("LightOffPlatform4").getBody().setActive(false);
                objectParser.getFixtures().get("LightOffPlatform5").getBody().setActive(false);
                objectParser.getFixtures().get("LightOnPlatform1").getBody().setActive(true);
                objectParser.getFixtures().get("LightOnPlatform1").refilter();
                objectParser.getFixtures().get("LightOnPlatform2").getBody().setActive(true);
                objectParser.getFixtures().get("LightOnPlatform2").refilter();
                objectParser.getFixtures().get("LightOnPlatform3").getBody().setActive(true);
                objectParser.getFixtures().get("LightOnPlatform3").refilter();
                objectParser.getFixtures().get("LightOnPlatform4").getBody().setActive(true);
                objectParser.getFixtures().get("LightOnPlatform4").refilter();
            }else{
                objectParser.getFixtures().get("LightOffPlatform1").getBody().setActive(true);
                objectParser.getFixtures().get("LightOffPlatform1").refilter();
                objectParser.getFixtures().get("LightOffPlatform2").getBody().setActive(true);
                objectParser.getFixtures().get("LightOffPlatform2").refilter();
                objectParser.getFixtures().get("LightOffPlatform3").getBody().setActive(true);
                objectParser.getFixtures().get("LightOffPlatform3").refilter();
                objectParser.getFixtures().get("LightOffPlatform4").getBody().setActive(true);
                objectParser.getFixtures().get("LightOffPlatform4").refilter();
                objectParser.getFixtures().get("LightOffPlatform5").getBody().setActive(true);
                objectParser.getFixtures().get("LightOffPlatform5").refilter();
                objectParser.getFixtures().get("LightOnPlatform1").getBody().setActive(false);
                objectParser.getFixtures().get("LightOnPlatform2").getBody().setActive(false);
                objectParser.getFixtures().get("LightOnPlatform3").getBody().setActive(false);
                objectParser.getFixtures().get("LightOnPlatform4").getBody().setActive(false);
            }

            //-------------------------------

            if(objectParser.getFixtures().get("Item11").getBody().getLinearVelocity().x>0.75){
                objectParser.getFixtures().get("Item11").getBody().setLinearVelocity(0.75f,objectParser.getFixtures().get("Item11").getBody().getLinearVelocity().y);
            }
            if(objectParser.getFixtures().get("Item12").getBody().getLinearVelocity().x>0.75){
                objectParser.getFixtures().get("Item12").getBody().setLinearVelocity(0.75f,objectParser.getFixtures().get("Item12").getBody().getLinearVelocity().y);
            }
            if(objectParser.getFixtures().get("Item13").getBody().getLinearVelocity().x>0.75){
                objectParser.getFixtures().get("Item13").getBody().setLinearVelocity(0.75f,objectParser.getFixtures().get("Item13").getBody().getLinearVelocity().y);
            }
            if(objectParser.getFixtures().get("Item14").getBody().getLinearVelocity().x>0.75){
                objectParser.getFixtures().get("Item14").getBody().setLinearVelocity(0.75f,objectParser.getFixtures().get("Item14").getBody().getLinearVelocity().y);
            }

            if(objectParser.getFixtures().get("Item11").getBody().getLinearVelocity().x<-0.75){
                objectParser.getFixtures().get("Item11").getBody().setLinearVelocity(-0.75f,objectParser.getFixtures().get("Item11").getBody().getLinearVelocity().y);
            }
            if(objectParser.getFixtures().get("Item12").getBody().getLinearVelocity().x<-0.75){
                objectParser.getFixtures().get("Item12").getBody().setLinearVelocity(-0.75f,objectParser.getFixtures().get("Item12").getBody().getLinearVelocity().y);
            }
            if(objectParser.getFixtures().get("Item13").getBody().getLinearVelocity().x<-0.75){
                objectParser.getFixtures().get("Item13").getBody().setLinearVelocity(-0.75f,objectParser.getFixtures().get("Item13").getBody().getLinearVelocity().y);
            }
            if(objectParser.getFixtures().get("Item14").getBody().getLinearVelocity().x<-0.75){
                objectParser.getFixtures().get("Item14").getBody().setLinearVelocity(-0.75f,objectParser.getFixtures().get("Item14").getBody().getLinearVelocity().y);
            }

            //-------------------------------

            if(objectParser.getFixtures().get("Item11").getBody().getPosition().y<(5024f/32f)&&objectParser.getFixtures().get("Item12").getBody().getPosition().y<(5024f/32f)&&objectParser.getFixtures().get("Item13").getBody().getPosition().y<(5024f/32f)&&objectParser.getFixtures().get("Item14").getBody().getPosition().y<(5024f/32f)){

                    // The trigger zone spans x 134.9 to 142.93 and y 147.49 to 154.125 (4719.68 /
                    // 32 and 4932 / 32). Each frame inside it the player is stopped and eased 10%
                    // of the way toward x 138.546.
                    if(player.isPushing&&player.body.getPosition().x>134.9f&&player.body.getPosition().x<142.93f&&player.body.getPosition().y>(4719.68f/32f)&&player.body.getPosition().y<(4932/32f)){
                    player.isCutscene= true;

                    player.body.setLinearVelocity(0f,0f);
                    player.body.setTransform(MathUtils.lerp(player.body.getPosition().x,138.546f,0.1f),player.body.getPosition().y,0);

                    // The solved order, by height: Item14 lowest, then Item12, with Item11 and
                    // Item13 both above Item12. The order between Item11 and Item13 is not
                    // checked.
                    if(objectParser.getFixtures().get("Item14").getBody().getPosition().y<objectParser.getFixtures().get("Item12").getBody().getPosition().y&&objectParser.getFixtures().get("Item12").getBody().getPosition().y<objectParser.getFixtures().get("Item11").getBody().getPosition().y&&objectParser.getFixtures().get("Item12").getBody().getPosition().y<objectParser.getFixtures().get("Item13").getBody().getPosition().y){
                        // successCounter drives the success cutscene one step per frame. At 1 the
                        // totem sound starts, and past 50 animation 12 fades in by 0.05 per frame,
                        // reaching full in 20 frames. From 200 to 600 the camera pans toward
                        // (66.98, 75.338), from 600 to 900 toward (222.6, 70.29), and from 900
                        // back to the totems at x 138.746.
                        if(player.successCounter<1400){
                            player.lightIsOn=false;
                            playerAmbientLight.setActive(false);
                        if(player.successCounter==1){totem1.play();}
                        if(player.successCounter>50&&mapAnimations[12].opacity<1){mapAnimations[12].opacity=mapAnimations[12].opacity+0.05f;}
                            if(player.successCounter>200&&player.successCounter<600){
                                camera.position.lerp(new Vector3(66.98f,75.338f,camera.position.z),0.025f);
                                if (map.getLayers().get("dark platforms").getOpacity()>0.00001) {
                                    // Pinning the counter at 550 holds this phase until both dark
                                    // layers have faded out. The increment at the end of the block
                                    // leaves it at 551, so counting resumes only after the layers
                                    // reach zero. Each frame removes 0.005 in two steps, so a
                                    // layer at 1 takes 200 frames.
                                    player.successCounter=550;
                                    map.getLayers().get("dark platforms").setOpacity(map.getLayers().get("dark platforms").getOpacity() - 0.0025f);
                                    map.getLayers().get("dark platforms").setOpacity(map.getLayers().get("dark platforms").getOpacity() - 0.0025f);
                                    map.getLayers().get("darkbackground").setOpacity(map.getLayers().get("darkbackground").getOpacity() - 0.0025f);
                                    map.getLayers().get("darkbackground").setOpacity(map.getLayers().get("darkbackground").getOpacity() - 0.0025f);
                                } else {
                                    map.getLayers().get("dark platforms").setOpacity(0);
                                    map.getLayers().get("darkbackground").setOpacity(0);
                                }
                            }
                                // At 605 the dark layers are restored to full opacity and
                                // animation 12 switches to its alternate clip. The second pan then
                                // fades them again, at 0.002 per frame.
                                if(player.successCounter==605){
                                    map.getLayers().get("dark platforms").setOpacity(1);
                                    map.getLayers().get("darkbackground").setOpacity(1);
                                    mapAnimations[12].altAnimationEnabled=true;}
                            if(player.successCounter>600&&player.successCounter<900){
                                camera.position.lerp(new Vector3(222.6f,70.29f,camera.position.z),0.025f);
                                if (map.getLayers().get("dark platforms").getOpacity()>0.01) {
                                    map.getLayers().get("dark platforms").setOpacity(map.getLayers().get("dark platforms").getOpacity() - 0.001f);
                                    map.getLayers().get("dark platforms").setOpacity(map.getLayers().get("dark platforms").getOpacity() - 0.001f);
                                    map.getLayers().get("darkbackground").setOpacity(map.getLayers().get("darkbackground").getOpacity() - 0.001f);
                                    map.getLayers().get("darkbackground").setOpacity(map.getLayers().get("darkbackground").getOpacity() - 0.001f);
                                } else {
                                    map.getLayers().get("dark platforms").setOpacity(0);
                                    map.getLayers().get("darkbackground").setOpacity(0);
                                }
                            }
                            // Totem lights shrink by 0.02 per frame, and lights 2 to 4 copy light
                            // 1's distance. The glowing light shrinks twice as fast. Up to 900 the
                            // else branch instead grows the glowing light by 0.1 per frame, up to
                            // 12.
                            if(player.successCounter>900&&player.successCounter<1500){
                                camera.position.lerp(new Vector3(138.746f,player.body.getPosition().y,camera.position.z),0.025f);
                                if(totemLight1.getDistance()>0){
                                    totemLight1.setDistance(totemLight1.getDistance()-0.02f);
                                    totemLight2.setDistance(totemLight1.getDistance());
                                    totemLight3.setDistance(totemLight1.getDistance());
                                    totemLight4.setDistance(totemLight1.getDistance());
                                    glowingManLight.setDistance(glowingManLight.getDistance()-0.04f);
                                }
                            }else{
                               if(glowingManLight.getDistance()<12) {glowingManLight.setDistance(glowingManLight.getDistance() + 0.1f);}
                            }
                            player.successCounter++;
                        }else{
                            if(player.successCounter<2600){
                                // At exactly 1400 control is handed back and the player is moved
                                // to (228, 287.977). This branch does not advance the counter.
                                if(player.successCounter==1400){
                                    player.lightIsOn=true;
                                    player.body.setTransform(228f,287.977f,0);
                                    player.isCutscene=false;
                                    player.allowingControl=true;
                                    playerAmbientLight.setActive(true);
                                }else {
                                    player.successCounter++;
                                    spriteBatch.begin();
                                    // Two copies of the backdrop are drawn side by side. Dividing
                                    // by (1 / zoom) multiplies by the zoom, so each copy is the
                                    // visible world size. The strip is shifted left by counter /
                                    // 1000 of that width. Example: world width 40 at zoom 0.5
                                    // gives a 20-unit copy, and counter 100 shifts it by 2 units.
                                    spriteBatch.draw(backdropManager.layer1, camera.position.x - (float) (vp.getWorldWidth() / (1 / player.cameraZoom)) / 2f - (float) backdropManager.counter * ((float) ((float) vp.getWorldWidth() / (1 / (float) player.cameraZoom)) / 1000), camera.position.y - (float) (vp.getWorldHeight() / (1 / (float) player.cameraZoom)) / 2f, (vp.getWorldWidth() / (1 / (float) player.cameraZoom)), (vp.getWorldHeight() / (1 / (float) player.cameraZoom)));
                                    spriteBatch.draw(backdropManager.layer1, camera.position.x - (float) (vp.getWorldWidth() / (1 / (float) player.cameraZoom)) / 2f - (float) backdropManager.counter * ((float) ((float) vp.getWorldWidth() / (1 / (float) player.cameraZoom)) / 1000) +  (float) (vp.getWorldWidth() / (1 / (float) player.cameraZoom)), camera.position.y - (float) (vp.getWorldHeight() / (1 / (float) player.cameraZoom)) / 2f, (vp.getWorldWidth() / (1 / (float) player.cameraZoom)), (vp.getWorldHeight() / (1 / (float) player.cameraZoom)));
                                    spriteBatch.end();
                            }
                            player.isRunning=!false;
                            }else{
                                // At 2600 the chapter ends and the menu switches to the post-game
                                // screen.
                                gameRunning=false;
                                currentMenuScreen="postGame";
                            }
                        }
                    }else{
                        // A wrong order shrinks the totem lights. Each of lights 2 to 4 is set
                        // from light 1's distance minus 0.1, not from its own. Once light 1 is
                        // below 0.2, the four totems return to their start positions and the
                        // cutscene ends.
                        totemLight1.setDistance(totemLight1.getDistance()-0.1f);
                        totemLight2.setDistance(totemLight1.getDistance()-0.1f);
                        totemLight3.setDistance(totemLight1.getDistance()-0.1f);
                        totemLight4.setDistance(totemLight1.getDistance()-0.1f);
                        if(totemLight1.getDistance()<0.2f){
                            objectParser.getFixtures().get("Item11").getBody().setTransform(4200/32f,160.01447f,0);
                            objectParser.getFixtures().get("Item12").getBody().setTransform(134.45f,166.41478f,0);
                            objectParser.getFixtures().get("Item13").getBody().setTransform(140.85f,166.41486f,0);
                            objectParser.getFixtures().get("Item14").getBody().setTransform(144.05f,160.01486f,0);
                            player.isCutscene=false;
                        }
                        System.out.println("Failure!");
                    }
                }
            }else{
                // While any totem is at or above y 157, each totem light grows back by 0.1 per
                // frame toward 5.
                if(totemLight1.getDistance()<5){
                    totemLight1.setDistance(totemLight1.getDistance()+0.1f);}
                if(totemLight2.getDistance()<5){
                    totemLight2.setDistance(totemLight2.getDistance()+0.1f);}
                if(totemLight3.getDistance()<5){
                    totemLight3.setDistance(totemLight3.getDistance()+0.1f);}
                if(totemLight4.getDistance()<5){
                    totemLight4.setDistance(totemLight4.getDistance()+0.1f);}
            }


            //-------------------------------

    if(!player.lightIsOn&&player.body.getPosition().x>74.7f&&player.body.getPosition().x<117.55f&&player.body.getPosition().y<168.312f&&player.body.getPosition().y>142.2f){
        // Item9 rises with no horizontal speed and its x pinned at 96.085. Here the glow grows
        // only to 6.
        objectParser.getFixtures().get("Item9").getBody().setLinearVelocity(0f, MathUtils.lerp(objectParser.getFixtures().get("Item0").getBody().getLinearVelocity().y, 12f, 0.1f));
        objectParser.getFixtures().get("Item9").getBody().setTransform(96.085f,objectParser.getFixtures().get("Item9").getBody().getPosition().y,0);
        if(floatingBoxLight.getDistance()<6){
            floatingBoxLight.setDistance(floatingBoxLight.getDistance()+0.05f);
        }
        Items[9].isFloating=true;
    }else{
        if(floatingBoxLight.getDistance()>3){
            floatingBoxLight.setDistance(floatingBoxLight.getDistance()-0.05f);
        }
        objectParser.getFixtures().get("Item9").getBody().setTransform(96.085f,objectParser.getFixtures().get("Item9").getBody().getPosition().y,0);
        Items[9].isFloating=false;
    }


            // In chapter 3 lever A drives four vertical blocks, and the horizontal ones switch
            // inside the same guard.
            if (leverAPulled) {
                if (!objectParser.getFixtures().get("leverABlockVertical1").getBody().isActive()) {
                    objectParser.getFixtures().get("leverABlockVertical1").getBody().setActive(true);
                    objectParser.getFixtures().get("leverABlockVertical1").refilter();
                    objectParser.getFixtures().get("leverABlockVertical2").getBody().setActive(true);
                    objectParser.getFixtures().get("leverABlockVertical2").refilter();
                    objectParser.getFixtures().get("leverABlockVertical3").getBody().setActive(true);
                    objectParser.getFixtures().get("leverABlockVertical3").refilter();
                    objectParser.getFixtures().get("leverABlockVertical4").getBody().setActive(true);
                    objectParser.getFixtures().get("leverABlockVertical4").refilter();
                    objectParser.getFixtures().get("leverABlockHorizontal1").getBody().setActive(false);
                    objectParser.getFixtures().get("leverABlockHorizontal2").getBody().setActive(false);
                    Items[4].currentTexture = TextureRegion.split(Items[0].ventTexture, 32, 32)[0][1];
                    Items[3].currentTexture = TextureRegion.split(Items[0].ventTexture, 32, 32)[0][1];
                    Items[2].currentTexture = TextureRegion.split(Items[0].leverTexture, 32, 32)[0][1];
                }
            } else {
                if (objectParser.getFixtures().get("leverABlockVertical1").getBody().isActive()) {
                    objectParser.getFixtures().get("leverABlockVertical1").getBody().setActive(false);
                    objectParser.getFixtures().get("leverABlockVertical2").getBody().setActive(false);
                    objectParser.getFixtures().get("leverABlockVertical3").getBody().setActive(false);
                    objectParser.getFixtures().get("leverABlockVertical4").getBody().setActive(false);
                    objectParser.getFixtures().get("leverABlockHorizontal1").getBody().setActive(true);
                    objectParser.getFixtures().get("leverABlockHorizontal1").refilter();
                    objectParser.getFixtures().get("leverABlockHorizontal2").getBody().setActive(true);
                    objectParser.getFixtures().get("leverABlockHorizontal2").refilter();
                    Items[4].currentTexture = TextureRegion.split(Items[0].ventTexture, 32, 32)[0][0];
                    Items[3].currentTexture = TextureRegion.split(Items[0].ventTexture, 32, 32)[0][0];
                    Items[2].currentTexture = TextureRegion.split(Items[0].leverTexture, 32, 32)[0][0];
                }
            }


            if (leverBPulled) {
                if (!objectParser.getFixtures().get("leverBBlockVertical1").getBody().isActive()) {
                    objectParser.getFixtures().get("leverBBlockVertical1").getBody().setActive(true);
                    objectParser.getFixtures().get("leverBBlockVertical1").refilter();
                    objectParser.getFixtures().get("leverBBlockVertical2").getBody().setActive(true);
                    objectParser.getFixtures().get("leverBBlockVertical2").refilter();
                    Items[8].currentTexture = TextureRegion.split(Items[8].ventTexture, 32, 32)[0][1];
                    Items[7].currentTexture = TextureRegion.split(Items[0].leverTexture, 32, 32)[0][1];
                }
                if (objectParser.getFixtures().get("leverBBlockHorizontal1").getBody().isActive()) {
                    objectParser.getFixtures().get("leverBBlockHorizontal1").getBody().setActive(false);
                    objectParser.getFixtures().get("leverBBlockHorizontal2").getBody().setActive(false);
                }
            } else {
                if (objectParser.getFixtures().get("leverBBlockVertical1").getBody().isActive()) {
                    objectParser.getFixtures().get("leverBBlockVertical1").getBody().setActive(false);
                    objectParser.getFixtures().get("leverBBlockVertical2").getBody().setActive(false);
                    Items[8].currentTexture = TextureRegion.split(Items[0].ventTexture, 32, 32)[0][0];
                    Items[7].currentTexture = TextureRegion.split(Items[0].leverTexture, 32, 32)[0][0];
                }
                if (!objectParser.getFixtures().get("leverBBlockHorizontal1").getBody().isActive()) {
                    objectParser.getFixtures().get("leverBBlockHorizontal1").getBody().setActive(true);
                    objectParser.getFixtures().get("leverBBlockHorizontal1").refilter();
                    objectParser.getFixtures().get("leverBBlockHorizontal2").getBody().setActive(true);
                    objectParser.getFixtures().get("leverBBlockHorizontal2").refilter();
                }
            }

            // Lever C works the other way round: its vertical blocks are up while it is not
            // pulled.
            if (!leverCPulled) {
                if (!objectParser.getFixtures().get("leverCBlockVertical1").getBody().isActive()) {
                    objectParser.getFixtures().get("leverCBlockVertical1").getBody().setActive(true);
                    objectParser.getFixtures().get("leverCBlockVertical1").refilter();
                    objectParser.getFixtures().get("leverCBlockVertical2").getBody().setActive(true);
                    objectParser.getFixtures().get("leverCBlockVertical2").refilter();
                    Items[16].currentTexture = TextureRegion.split(Items[16].ventTexture, 32, 32)[0][1];
                    Items[15].currentTexture = TextureRegion.split(Items[15].leverTexture, 32, 32)[0][1];
                }
                if (objectParser.getFixtures().get("leverCBlockHorizontal1").getBody().isActive()) {
                    objectParser.getFixtures().get("leverCBlockHorizontal1").getBody().setActive(false);
                    objectParser.getFixtures().get("leverCBlockHorizontal2").getBody().setActive(false);
                }
            } else {
                if (objectParser.getFixtures().get("leverCBlockVertical1").getBody().isActive()) {
                    objectParser.getFixtures().get("leverCBlockVertical1").getBody().setActive(false);
                    objectParser.getFixtures().get("leverCBlockVertical2").getBody().setActive(false);
                    Items[16].currentTexture = TextureRegion.split(Items[16].ventTexture, 32, 32)[0][0];
                    Items[15].currentTexture = TextureRegion.split(Items[15].leverTexture, 32, 32)[0][0];
                }
                if (!objectParser.getFixtures().get("leverCBlockHorizontal1").getBody().isActive()) {
                    objectParser.getFixtures().get("leverCBlockHorizontal1").getBody().setActive(true);
                    objectParser.getFixtures().get("leverCBlockHorizontal1").refilter();
                    objectParser.getFixtures().get("leverCBlockHorizontal2").getBody().setActive(true);
                    objectParser.getFixtures().get("leverCBlockHorizontal2").refilter();
                }
            }
            // Spikes 0 to 6 respawn at (64.61, 188.81) and spikes 7 to 15 at (150.7, 179.225).
            // Unlike chapter 2, any touch counts, falling or not.
            for(i=0;i<7;i++){
                if(darknessSpikes[i].touchingPlayer){
                    player.respawnPosition.set((2067.52f/32f),188.81f);
                    player.runningRight=true;
                    player.calledForRestart=true;
                }
                darknessSpikes[i].touchingPlayer=false;
            }
            for(i=7;i<16;i++){
                if(darknessSpikes[i].touchingPlayer){
                    player.respawnPosition.set((4822.4f/32f),(5735.2f/32f));
                    player.runningRight=true;
                    player.calledForRestart=true;
                }
                darknessSpikes[i].touchingPlayer=false;
            }

            // mapAnimations 1 to 11 map to ticklers 0 to 10, and mapAnimations 13 and 14 to
            // ticklers 14 and 15.
            for(i=0;i<11;i++){
                if(mapAnimations[i+1].animation.isAnimationFinished(mapAnimations[i+1].stateTime)&&!ticklers[i].hasSpawned){ticklers[i].hasSpawned=true;}
            }
            for(i=13;i<15;i++){
               if(mapAnimations[i].animation.isAnimationFinished(mapAnimations[i].stateTime)){ticklers[i+1].hasSpawned=true;}}

// The region x 199.8 to 214.11, y 140.1 to 146.27 retires ticklers 0 to 8.
if(player.body.getPosition().x>(6393.6f/32f)&&player.body.getPosition().x<(6851.52f/32f)&&player.body.getPosition().y>(4483.2f/32f)&&(player.body.getPosition().y<146.27f)){
    for(i=0;i<9;i++){
        ticklers[i].isVisible=false;
        ticklers[i].shouldStep=false;
    }
}
           if(player.body.getPosition().x>153.25f&&player.body.getPosition().x<173f&&player.body.getPosition().y>144.91f&&player.body.getPosition().y<153.25f){
               ticklers[9].isVisible=false;
               ticklers[9].shouldStep =false;
               ticklers[10].isVisible=false;
               ticklers[10].shouldStep =false;
               ticklers[14].isVisible=false;
               ticklers[14].shouldStep =false;
               ticklers[15].isVisible=false;
               ticklers[15].shouldStep =false;
           }

        }

    }
}
