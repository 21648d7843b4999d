package lanrara.depthcharge;

import box2dLight.ConeLight;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.maps.tiled.TiledMapRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.io.Serializable;
import java.util.Random;

import net.dermetfan.gdx.physics.box2d.Box2DMapObjectParser;

/**
 * Application entry for the game. It holds the world, cameras, lights and gameplay objects used by
 * renderGameplay.
 */
public class Game extends ApplicationAdapter implements Serializable{

	//Declaring Box2D world variables
	World world;
	Box2DDebugRenderer renderer;
	OrthographicCamera camera;
	OrthographicCamera parallaxCamera;
	boolean isPaused = false;
	/**
	 * Camera target offset that decays by 1% each frame.
	 */
	Vector2 cameraPostProcessMovement = new Vector2(0,0);
	Box2DMapObjectParser objectParser;
	SpriteBatch spriteBatch;
	TiledMapRenderer tileRenderer;


	//Required for Stage obj instantiation.
	Stage menuStage;
	Viewport vp;

	//Assorted gameplay object declaration:
	Player player;
	Tickler[] ticklers;
	Child child;
	Parent parent;
	Fish[] fish;
	Item[] Items;
	int itemsNumber;
	int currentLevel = 0;
	boolean darknessHasBeenLifted = false;
	/**
	 * Frame counter for the darkness-lifting cutscene. It stops at 300.
	 */
	public int darknessLiftedLimiter;
	boolean gameRunning;

	
	//Information field settings:
	boolean fpsVisible = false;
	
	//Declare lighting objects:
	ConeLight playerVision;
	ConeLight playerAmbientLight;
	
	CustomRayHandler rayHandler;
	DarknessSpike[] darknessSpikes;
	
	
	//Declare random variable:
	Random rand;

	
	//Debug control settings.
	boolean physicsRendererOn = false;
	boolean lightingEnabled = true;


	//Backdrop Layers:	
	BackdropManager backdropManager;


	
	//game environment PFX:
	ParticleEffect dustEffect;
	ParticleEffect dustEffect2;
	ParticleEffect dustEffect4;
	ParticleEffect bubbleEffect;
	ParticleEffect bubbleEffect2;
	ParticleEffect bubbleEffect3;
	
	ParticleEffect bubbleEffect5;
	
	
	Texture elevatorTexture;
	Texture brokenElevatorTexture;

	Texture waterTexture;
	
	
	Cocoon[] cocoons;
	mapAnimation[] mapAnimations;
	TallMan tallMan;
	
	SwingingLight[] swingingLights;
	
	
	String currentQuality = "Medium";
	String currentMenuScreen = "main";
	
	boolean elevatorHasFallen = false;
	
	/**
	 * Filter given to the darkness blockade fixtures once they are lifted.
	 */
	Filter lightDodger;


	/**
	 * Renders one gameplay frame. It also advances state: animations, counters, the camera, light
	 * flicker, and body destruction. tallMan, child and parent must exist on level 1, and
	 * darknessSpikes must not be null.
	 */
	public void renderGameplay(){
		//Quickly clear the screen.
				Gdx.gl.glClearColor( 0, 0, 0, 1 );
				Gdx.gl.glClear( GL20.GL_COLOR_BUFFER_BIT );
				
					player.graphicsStep();	
					
			
					
					//Setup to draw backdrop layers:
						if(currentQuality != "Low"){
							backdropManager.step();
							spriteBatch.begin();
					
							// The backdrop is drawn twice, side by side, at viewport width times
							// zoom. With a world width of 20 and zoom 1.5 each copy is 30 wide.
							// counter shifts it left by counter × width / 1000, so a counter of
							// 1000 moves it one full width. The second copy starts one width to
							// the right to fill the gap.
							spriteBatch.draw(backdropManager.layer1,  camera.position.x - (vp.getWorldWidth() / ( 1 / player.cameraZoom)) / 2 - backdropManager.counter * ((vp.getWorldWidth() / ( 1 / player.cameraZoom)) / 1000),
								camera.position.y - (vp.getWorldHeight() / ( 1 / player.cameraZoom)) / 2, (vp.getWorldWidth() / ( 1 / player.cameraZoom)),(vp.getWorldHeight() / ( 1 / player.cameraZoom)));
							
							spriteBatch.draw(backdropManager.layer1,  camera.position.x - (vp.getWorldWidth() / ( 1 / player.cameraZoom)) / 2 - backdropManager.counter * ((vp.getWorldWidth() / ( 1 / player.cameraZoom)) / 1000) + (vp.getWorldWidth()/( 1 / player.cameraZoom)),
										camera.position.y - (vp.getWorldHeight()/( 1 / player.cameraZoom)) / 2,(vp.getWorldWidth()/( 1 / player.cameraZoom)),(vp.getWorldHeight() /  ( 1 / player.cameraZoom )));
							spriteBatch.end();
						}
						// The backdrop draws above use whatever projection the batch already had.
						// From here on the batch uses the viewport camera.
						spriteBatch.setProjectionMatrix(vp.getCamera().combined);
					
							
						// Layer 0 is drawn with a 1.35× zoomed parallax camera so it moves more
						// slowly than the main layers. The view is then set back to the main
						// camera.
						parallaxCamera.zoom =  (float) 1.35 * player.cameraZoom;
						
						parallaxCamera.update();

						tileRenderer.setView(parallaxCamera);
						tileRenderer.render(new int[] {0});
						tileRenderer.setView(camera);
						camera.update();

						
						if(currentLevel == 1){
							if(tallMan.isVisible){
								spriteBatch.begin();
								spriteBatch.draw(tallMan.currentFrame,tallMan.position.x,tallMan.position.y,(float)1.2 * 2,(float)2.4 * 2);
								spriteBatch.end();
								
							}
						}
					
						
						
						spriteBatch.begin();
						int i;
						
						
						
						
						// Fish more than 30 units away on either axis are neither stepped nor
						// drawn. Their size is pixels / 20, half the scale used for items.
						for(i = 0; i < fish.length; i++){
							if(Math.abs(player.body.getPosition().x - fish[i].currentPosition.x) < 30  && Math.abs(player.body.getPosition().y - fish[i].currentPosition.y) < 30){
								fish[i].step();
								spriteBatch.draw(fish[i].currentFrame,fish[i].currentPosition.x,fish[i].currentPosition.y,(float)fish[i].currentFrame.getRegionWidth()/20,(float)fish[i].currentFrame.getRegionHeight()/20);
							}
						}
						
						spriteBatch.end();

						tileRenderer.render(new int[] {1,2});
						spriteBatch.begin();
						
						
						for(i = 0; i < mapAnimations.length; i++){
							// The colour is set for every animation, including skipped ones. The
							// batch therefore ends with the last one's opacity, which is why the
							// colour is reset to white afterwards.
							spriteBatch.setColor(1f, 1f, 1f, mapAnimations[i].opacity);
							if(mapAnimations[i].isVisible && Math.abs(player.body.getPosition().x - mapAnimations[i].position.x) < 25 && Math.abs(player.body.getPosition().y - mapAnimations[i].position.y) < 25){
								
								
								// Animation time only advances while an animation is visible and
								// within 25 units, so distant animations pause.
								mapAnimations[i].stateTime += Gdx.graphics.getDeltaTime();
								
								if(mapAnimations[i].requiresStep){
									mapAnimations[i].step(player.body.getPosition());
								}
								
								//Run the default animation unless the alternate animation is enabled:
								if( !mapAnimations[i].altAnimationEnabled)
									mapAnimations[i].currentFrame = mapAnimations[i].animation.getKeyFrame(mapAnimations[i].stateTime);
								else
									mapAnimations[i].currentFrame = mapAnimations[i].altAnimation.getKeyFrame(mapAnimations[i].stateTime);
								
								// Region sizes are divided by 10 to turn pixels into world units,
								// so a 32 px frame is 3.2 units. Rotated frames turn 90 degrees
								// about their bottom-left corner.
								if( !mapAnimations[i].rotated)
									spriteBatch.draw(mapAnimations[i].currentFrame,mapAnimations[i].position.x + mapAnimations[i].drawOffset.x,mapAnimations[i].position.y + mapAnimations[i].drawOffset.y,((float)mapAnimations[i].currentFrame.getRegionWidth() / 10) * mapAnimations[i].drawScale,((float)mapAnimations[i].currentFrame.getRegionHeight() / 10) * mapAnimations[i].drawScale);
								else{
									spriteBatch.draw(mapAnimations[i].currentFrame,mapAnimations[i].position.x + mapAnimations[i].drawOffset.x,mapAnimations[i].position.y + mapAnimations[i].drawOffset.y,0,0,((float)mapAnimations[i].currentFrame.getRegionWidth() / 10) ,((float)mapAnimations[i].currentFrame.getRegionHeight() / 10) ,mapAnimations[i].drawScale,mapAnimations[i].drawScale,90);
								}
								
								
								
								
							}
						}
					
						spriteBatch.end();
						
						spriteBatch.setColor(Color.WHITE);
						spriteBatch.begin();
						
						// Unlike fish, cocoons are stepped every frame whatever the distance.
						for(i = 0; i < cocoons.length; i++){
							cocoons[i].step();
							if(cocoons[i].isVisible){
								spriteBatch.draw(cocoons[i].currentFrame,cocoons[i].position.x + cocoons[i].drawOffset.x,cocoons[i].position.y + cocoons[i].drawOffset.y,(float)3.2,(float)3.2);
								
								if(cocoons[i].isOozing){
									spriteBatch.draw(cocoons[i].oozeAnimation.getKeyFrame(cocoons[i].stateTime),cocoons[i].position.x + cocoons[i].drawOffset.x,cocoons[i].position.y + cocoons[i].drawOffset.y,(float)3.2,(float)3.2);
								}
							}
						}
						for(i = 0; i < ticklers.length; i++){
							if(ticklers[i].isVisible){
								
								// The 1.6 offset is half of the 3.2 draw width at drawScale 1.
								spriteBatch.draw(ticklers[i].currentFrame,ticklers[i].position.x - (float)1.6,ticklers[i].position.y,(float)3.2 *ticklers[i].drawScale,(float)3.2 * ticklers[i].drawScale);
							
								if(ticklers[i].bubblesShouldDraw)
								{
									
									ticklers[i].bubbleEffect.setPosition(ticklers[i].position.x + (float)0.5, ticklers[i].position.y + (float)0.25);
									ticklers[i].bubbleEffect.draw(spriteBatch, Gdx.graphics.getDeltaTime());
								}
							}
						}
						
						spriteBatch.end();
						

						
						//Render main layer: 
						tileRenderer.render(new int[] {3,4,5,6,7,8,9});
						spriteBatch.begin();
						
						if(currentLevel == 2){
						}
						
						spriteBatch.end();
						spriteBatch.begin();
						// Only lights within 30 units are redrawn and re-aimed. Lights further
						// away keep their last direction.
						for(i = 0; i < swingingLights.length; i++){
							if(Math.abs(player.body.getPosition().x - swingingLights[i].lightBody.getPosition().x) < 30  && Math.abs(player.body.getPosition().y - swingingLights[i].lightBody.getPosition().y) < 30){
								double lastDegree = swingingLights[i].lastDegree;
								// swingingLights[i] must match the parser joint named "lightJoint"
								// + (i + 1), so the first light uses "lightJoint1".
								Vector2 p1 = ((Joint) objectParser.getJoints().get("lightJoint"+ Integer.toString(i+1))).getAnchorA();
								Vector2 p2 = ((Joint) objectParser.getJoints().get("lightJoint"+ Integer.toString(i+1))).getAnchorB();
				
								//Work out the light's angle from its joint anchors:
								double calculatedDegree =  Math.toDegrees(Math.atan2(p2.y - p1.y, p2.x - p1.x));
		
								spriteBatch.draw(swingingLights[i].currentTexture,swingingLights[i].socketBody.getPosition().x - (float)0.25,swingingLights[i].socketBody.getPosition().y - (float)1,0,(float)1.2,(float)1.2,(float)1.2,(float)1,(float)1,(float)calculatedDegree + 90);
						
								
								swingingLights[i].light.setDirection((float)calculatedDegree );
								
							}
						}
						spriteBatch.end();

						tileRenderer.render(new int[] {10,11});

						if(physicsRendererOn)
							renderer.render(world, vp.getCamera().combined);

					
						
						spriteBatch.begin();
						//Render the interactive items drawn before the player:
						for(i = 0; i < itemsNumber; i++){
							if(Items[i].drawPostPlayer == false){
								if(Math.abs(player.body.getPosition().x - Items[i].body.getPosition().x) < 40  && Math.abs(player.body.getPosition().y - Items[i].body.getPosition().y) < 40){
									
									if(Items[i].isInteractive){ 
										
										// A null userData marks a body that has already been
										// destroyed. This lets destroyBody run once per item, even
										// though several passes check the same delete flag.
										if(Items[i].flaggedForDelete == true && Items[i].body.getUserData() != null){
											world.destroyBody(Items[i].body);
											
											Items[i].body.setUserData(null);
											
										}
										
										if(Items[i].flaggedForDelete == false && Items[i].isVisible){
										
											spriteBatch.draw(Items[i].currentTexture, Items[i].body.getPosition().x + (Items[i].drawOffset.x / 10), Items[i].body.getPosition().y + (Items[i].drawOffset.y / 10) , 0,0,(float)Items[i].currentTexture.getRegionWidth() / 10,(float)Items[i].currentTexture.getRegionHeight() / 10,(float)1,(float)1,Items[i].rotation);
										}
									}
								}
							}
						}
						spriteBatch.end();
						
						
						spriteBatch.setColor(Color.WHITE);
						spriteBatch.begin();
						for(i = 0; i < itemsNumber; i++){
							if(Items[i].drawPostPlayer == false){
								if(Math.abs(player.body.getPosition().x - Items[i].body.getPosition().x) < 40  && Math.abs(player.body.getPosition().y - Items[i].body.getPosition().y) < 40){
									
									if(Items[i].isInteractive == false){ 

									
										
										if(Items[i].flaggedForDelete == true && Items[i].body.getUserData() != null){
											world.destroyBody(Items[i].body);
											
											Items[i].body.setUserData(null);
											
										}
										
										if(Items[i].flaggedForDelete == false && Items[i].isVisible && Items[i].currentTexture != null){
										
											spriteBatch.draw(Items[i].currentTexture, Items[i].body.getPosition().x + (Items[i].drawOffset.x / 10), Items[i].body.getPosition().y + (Items[i].drawOffset.y / 10) , 0,0,(float)Items[i].currentTexture.getRegionWidth() / 10,(float)Items[i].currentTexture.getRegionHeight() / 10,(float)1,(float)1,Items[i].rotation);
										}
									}
								}
								
								if(Math.abs(player.body.getPosition().x - Items[i].body.getPosition().x) < 30  && Math.abs(player.body.getPosition().y - Items[i].body.getPosition().y) < 30){
									// Item bubbles are drawn only while the item's body is moving.
									if(Items[i].shouldRenderBubbles == true && Items[i].body != null && (Items[i].body.getLinearVelocity().y != 0 || Items[i].body.getLinearVelocity().x != 0)){
										Items[i].bubbleEffect.setPosition(Items[i].body.getPosition().x + (float)1.6, Items[i].body.getPosition().y + (float)1.6);
										Items[i].bubbleEffect.draw(spriteBatch, Gdx.graphics.getDeltaTime());
									}
								}
							}
						}
						spriteBatch.end();
						
						spriteBatch.begin();
						// successCounter 1 to 99 fades the player out with alpha 1 - c/100, so 25
						// gives 0.75. From 100 to 1399 the player is not drawn, and from 1400 it
						// is drawn fully opaque again.
						if(player.successCounter > 0){
							if(player.successCounter < 100){
								spriteBatch.setColor(1,1,1,(float)1-(float)player.successCounter/(float)100);
								spriteBatch.draw(player.currentFrame,player.body.getPosition().x - (float)0.8,player.body.getPosition().y,(float)2.8,(float)2.8);
								spriteBatch.setColor(Color.WHITE);
							}
							
							
							if(player.successCounter >= 1400){
								spriteBatch.draw(player.currentFrame,player.body.getPosition().x - (float)0.8,player.body.getPosition().y,(float)2.8,(float)2.8);
							}
							
							spriteBatch.setColor(Color.WHITE);
						}
						else
							spriteBatch.draw(player.currentFrame,player.body.getPosition().x - (float)0.8,player.body.getPosition().y,(float)2.8,(float)2.8);
						spriteBatch.end();
				
						//Render child and parent: 
						if(currentLevel == 1){
							
							// On level 1 the camera's x never drops below 16.46. This takes effect
							// at the next camera.update().
							if(camera.position.x < (float)16.46){
								camera.position.set((float)16.46,camera.position.y,camera.position.z);
							}
							
							
							if(child.isEaten == false){
								spriteBatch.begin();
								spriteBatch.draw(child.currentFrame,child.body.getPosition().x - (float)0.25,child.body.getPosition().y,(float)2.6,(float)2.6);
								spriteBatch.end();
							}
							
							spriteBatch.begin();
							spriteBatch.draw(parent.currentFrame,parent.body.getPosition().x - (float)2.5,parent.body.getPosition().y,(float)6.4,(float)6.4);
							spriteBatch.end();
						}
						
						
						//Render the elevator, intact or broken, when currentLevel is 2:
						if(currentLevel == 2){
							spriteBatch.begin();
							if(!elevatorHasFallen)
								spriteBatch.draw(elevatorTexture,((Fixture) objectParser.getFixtures().get("elevator")).getBody().getPosition().x,((Fixture) objectParser.getFixtures().get("elevator")).getBody().getPosition().y,(float)3,(float)4.4);	
							else
								spriteBatch.draw(brokenElevatorTexture,((Fixture) objectParser.getFixtures().get("elevator")).getBody().getPosition().x,((Fixture) objectParser.getFixtures().get("elevator")).getBody().getPosition().y,(float)3,(float)4.4);
							spriteBatch.end();
						}

						
						
						spriteBatch.begin();
						//Update processes needed for rendering the game camera and its movement:
						if(player.cameraFollowing){
							if(player.isCutscene == false){
								// The camera aims 2 units ahead of the player in the facing
								// direction. Each frame it covers 3.5% of the remaining gap, so
								// from 10 units away it moves 0.35.
								Vector2 cameraFirstPos = new Vector2(0,0);
								cameraFirstPos.set(camera.position.x,camera.position.y);
								Vector2 playerFirstPos = new Vector2(0,0);
								if(player.runningRight)
									playerFirstPos.set(player.body.getPosition().x + 0 + 2,player.body.getPosition().y + 0);
								else 
									playerFirstPos.set(player.body.getPosition().x + 0 - 2,player.body.getPosition().y + 0);


								
								
								if(player.subtleCameraShaking == true){
									player.subtleCameraShakingLimiter++;
									
									
									
									// The subtle shake grows with the limiter: the offset reaches
									// up to limiter / 80, about 1 unit at 80. Both axes move in
									// the same direction on each frame.
									if(player.subtleCameraShakingLimiter < 100){
										

										

										if(rand.nextBoolean()){
											playerFirstPos.x += (float)rand.nextFloat() / (float) 1 * (float)player.subtleCameraShakingLimiter / (float)80;
											playerFirstPos.y += (float)rand.nextFloat() / (float) 1 * (float)player.subtleCameraShakingLimiter / (float)80;
										}
										else{
											playerFirstPos.x -= (float)rand.nextFloat() / (float) 1 * (float)player.subtleCameraShakingLimiter / (float)80;	
											playerFirstPos.y -= (float)rand.nextFloat() / (float) 1 * (float)player.subtleCameraShakingLimiter / (float)80;
										}
									}else {
										player.subtleCameraShaking = false;
										// The limiter is left at 95 rather than 0. If shaking is
										// turned on again without resetting it, it lasts only four
										// more frames.
										player.subtleCameraShakingLimiter = 95;
									}
									
								}
								
								
								// The post-process offset loses 1% of itself each frame and is
								// added to the follow target before easing.
								cameraPostProcessMovement.lerp(new Vector2(0,0), (float)0.01);
								playerFirstPos.add(cameraPostProcessMovement);
								cameraFirstPos.lerp(playerFirstPos, (float)0.035);
								
								camera.position.set(cameraFirstPos.x,cameraFirstPos.y,camera.position.z);
								// The parallax camera shares the follow position, but its zoom is
								// set separately before each parallax layer.
								parallaxCamera.position.set(cameraFirstPos.x,cameraFirstPos.y,camera.position.z);	
							}
						}	
							
							parallaxCamera.update();
							

							
							// The strong shake moves the main camera by up to a third of a unit
							// per axis. It runs after parallaxCamera.update(), so the parallax
							// layers do not shake. Its limiter ends at 95 in the same way as the
							// subtle shake.
							if(player.cameraShaking == true){
								player.cameraShakingLimiter++;
								if(player.cameraShakingLimiter < 100){
									
									if(rand.nextBoolean()){
										camera.position.x += (float)rand.nextFloat()/(float) 3;
										camera.position.y += (float)rand.nextFloat()/(float) 3;
									}else{
										camera.position.x -= (float)rand.nextFloat()/(float) 3;
										camera.position.y -= (float)rand.nextFloat()/(float) 3;
									}
								} else{
									player.cameraShaking = false;
									player.cameraShakingLimiter = 95;
								}
							}
							
							//Step and draw the darkness spikes near the player:
							for(i = 0; i < darknessSpikes.length; i++){
								if(Math.abs(player.body.getPosition().x - darknessSpikes[i].position.x) < 25  && Math.abs(player.body.getPosition().y - darknessSpikes[i].position.y) < 25){
									
									if(darknessSpikes[i].differenceX < 5){
										

										
										darknessSpikes[i].stateTime += Gdx.graphics.getDeltaTime();
									}else{
										
										darknessSpikes[i].stateTime += Gdx.graphics.getDeltaTime();
									}
								
									darknessSpikes[i].step(player.body.getPosition(), player.body.getLinearVelocity().y);
							
									spriteBatch.draw(darknessSpikes[i].currentFrame,darknessSpikes[i].position.x,darknessSpikes[i].position.y,(float)3.2 * darknessSpikes[i].drawScale,(float)3.2 * darknessSpikes[i].drawScale);
								}
						}
						spriteBatch.end();
						
						spriteBatch.begin();
						for(i = 0; i < itemsNumber; i++){
							if(Items[i].drawPostPlayer){ 
								if(Math.abs(player.body.getPosition().x - Items[i].body.getPosition().x) < 30  && Math.abs(player.body.getPosition().y - Items[i].body.getPosition().y) < 30){
									
									if(Items[i].isInteractive){ 
										
										if(Items[i].flaggedForDelete == true && Items[i].body.getUserData() != null){
											world.destroyBody(Items[i].body);
											
											Items[i].body.setUserData( null);
											
										}
										
										if(Items[i].flaggedForDelete == false && Items[i].isVisible){
										
											spriteBatch.draw(Items[i].currentTexture, Items[i].body.getPosition().x + (Items[i].drawOffset.x / 10), Items[i].body.getPosition().y + (Items[i].drawOffset.y / 10) , 0,0,(float)Items[i].currentTexture.getRegionWidth() / 10,(float)Items[i].currentTexture.getRegionHeight() / 10,(float)1,(float)1,Items[i].rotation);
										}
									}
								}
							}
						}
						spriteBatch.end();
						
						spriteBatch.setColor(Color.WHITE);
						spriteBatch.begin();
						for(i = 0; i < itemsNumber; i++){
							if(Items[i].drawPostPlayer){
								if(Math.abs(player.body.getPosition().x - Items[i].body.getPosition().x) < 30  && Math.abs(player.body.getPosition().y - Items[i].body.getPosition().y) < 30){
									
									if(Items[i].isInteractive == false){ 

									
										
										if(Items[i].flaggedForDelete == true && Items[i].body.getUserData() != null){
											world.destroyBody(Items[i].body);
											
											Items[i].body.setUserData( null);
											
										}
										
										if(Items[i].flaggedForDelete == false && Items[i].isVisible && Items[i].currentTexture != null){
										
											spriteBatch.draw(Items[i].currentTexture, Items[i].body.getPosition().x + (Items[i].drawOffset.x / 10), Items[i].body.getPosition().y + (Items[i].drawOffset.y / 10) , 0,0,(float)Items[i].currentTexture.getRegionWidth() / 10,(float)Items[i].currentTexture.getRegionHeight() / 10,(float)1,(float)1,Items[i].rotation);
										}
									}
								}
								
								if(Math.abs(player.body.getPosition().x - Items[i].body.getPosition().x) < 30  && Math.abs(player.body.getPosition().y - Items[i].body.getPosition().y) < 30){
									if(Items[i].shouldRenderBubbles == true && Items[i].body != null && (Items[i].body.getLinearVelocity().y != 0 || Items[i].body.getLinearVelocity().x != 0)){
										Items[i].bubbleEffect.setPosition(Items[i].body.getPosition().x + (float)1.6, Items[i].body.getPosition().y + (float)1.6);
										Items[i].bubbleEffect.draw(spriteBatch, Gdx.graphics.getDeltaTime());
									}
								}
							}
						}
						spriteBatch.end();
						
						
						// Zoom and position changes from this frame reach the tile layers drawn
						// from here on.
						camera.zoom = player.cameraZoom;
						camera.update();
						
						tileRenderer.render(new int[] {12});

						// The foreground layer 13 uses a 0.75× zoomed parallax camera, after which
						// the main view is restored.
						parallaxCamera.zoom =  (float) .75 * player.cameraZoom;
						parallaxCamera.update();
						
						tileRenderer.setView(parallaxCamera);
						tileRenderer.render(new int[] {13});
						tileRenderer.setView(camera);
						camera.update();


						if(player.lightIsOn){
							
							playerAmbientLight.setConeDegree(140);
							
							
							// Flicker sequence. The limiter counts up to 25 while the light is on,
							// and is set back to 0 whenever the light is off. The lights blink off
							// on the frames where it reads 6, 7, 12, 13 and 22.
							if(player.lightFlickerLimiter < 25 ){
								player.lightFlickerLimiter++;
	
								
								playerVision.setDistance(35);
								playerAmbientLight.setDistance(5);
								
								
								for(i = 0; i < swingingLights.length; i++){
									swingingLights[i].light.setDistance(11);
								}
								

								
								// This is a one-in-four random blackout per frame. It only applies
								// while the limiter is still negative after the increment above.
								if(player.lightFlickerLimiter < 0 && rand.nextInt(4) == 3){
									playerVision.setDistance(0);
									playerAmbientLight.setDistance(0);
									
									for(i = 0; i < swingingLights.length; i++){
										swingingLights[i].light.setDistance(0);
									}
									
								}
								
								if(player.lightFlickerLimiter == 6){
									playerVision.setDistance(0);
									playerAmbientLight.setDistance(0);
									
									for(i = 0; i < swingingLights.length; i++){
										swingingLights[i].light.setDistance(0);
									}
									
								}
	
	
								
								if(player.lightFlickerLimiter == 7){
									playerVision.setDistance(0);
									playerAmbientLight.setDistance(0);
									
									for(i = 0; i < swingingLights.length; i++){
										swingingLights[i].light.setDistance(0);
									}
									
								}
								
								if(player.lightFlickerLimiter == 12){
									playerVision.setDistance(0);
									playerAmbientLight.setDistance(0);
									
									for(i = 0; i < swingingLights.length; i++){
										swingingLights[i].light.setDistance(0);
									}
									
								}
								
								if(player.lightFlickerLimiter == 13){
									playerVision.setDistance(0);
									playerAmbientLight.setDistance(0);
									
									for(i = 0; i < swingingLights.length; i++){
										swingingLights[i].light.setDistance(0);
									}
									
								}
								
								if(player.lightFlickerLimiter == 22){
									playerVision.setDistance(0);
									playerAmbientLight.setDistance(0);
									
									for(i = 0; i < swingingLights.length; i++){
										swingingLights[i].light.setDistance(0);
									}
									
								}
								
	
							}
							else{
								
								// After the flicker, vision distance closes half of its gap to 35
								// each frame: 0, 17.5, 26.25 and so on.
								playerVision.setDistance(MathUtils.lerp(playerVision.getDistance(), 35, (float)0.5));
								playerAmbientLight.setDistance(5);
		
								
								for(i = 0; i < swingingLights.length; i++){
									swingingLights[i].light.setDistance(11);
								}
								
							}
							
							if(player.isCrawling == false && player.isKnockedBack == false){
								playerVision.setPosition(player.body.getPosition().x + (float)0.5,player.body.getPosition().y + (float)2);	
								playerAmbientLight.setPosition(player.body.getPosition().x + (float)0.5,player.body.getPosition().y + (float)2);
							}else{
								playerVision.setPosition(player.body.getPosition().x + (float)0.5,player.body.getPosition().y + (float)1.2);	
								playerAmbientLight.setPosition(player.body.getPosition().x + (float)0.5,player.body.getPosition().y + (float)1.2);
							}
							
							playerVision.setDirection((float)player.VisionDegree);
							// The ambient cone points at the mirror image of the vision angle, so
							// a vision angle of 30 gives 150.
							playerAmbientLight.setDirection((float)180 - player.VisionDegree);
							
	
							// For the first frames after a turn both lights are cut to 5. This
							// overrides whatever the flicker logic set above.
							if(player.justTurnedLimiter < 8){
								playerVision.setDistance(5);
								playerAmbientLight.setDistance(5);
							}

						}
						else{	
							
							// With the light off the ambient cone widens to 180 and eases toward a
							// distance of 2 in steps of 0.1. From 5 that takes 30 frames.
							playerAmbientLight.setConeDegree(180);
							
							player.lightFlickerLimiter = 0;
							
							playerVision.setDistance(0);
							
							
	
							//Ease the ambient light back to its resting distance:
							if( playerAmbientLight.getDistance() > 2){
								// Snapping to 2 when within 0.1 above it stops the value from
								// overshooting. From below, 1.95 steps to 2.05 and is then snapped
								// to 2.
								if( playerAmbientLight.getDistance() < (float)2.1)
									playerAmbientLight.setDistance(2);
								else
									playerAmbientLight.setDistance( playerAmbientLight.getDistance() - (float)0.1);
							}
							else if( playerAmbientLight.getDistance() < 2){
								playerAmbientLight.setDistance( playerAmbientLight.getDistance() + (float)0.1);
							}
							
							if(player.isCrawling == false)
								playerAmbientLight.setPosition(player.body.getPosition().x + (float)0.5,player.body.getPosition().y + (float)2);
							else
								playerAmbientLight.setPosition(player.body.getPosition().x + (float)0.5,player.body.getPosition().y + (float)1.2);
						}
						
						spriteBatch.begin();

						
						// Dust effects depend on quality: none on "Low", one on "Medium", three on
						// "High".
						if(currentQuality == "Medium" || currentQuality == "High"){
							dustEffect.setPosition((player.body.getPosition().x - (float)8.5), player.body.getPosition().y + (float)12.5);
							dustEffect.draw(spriteBatch, Gdx.graphics.getDeltaTime());
						}
						if(currentQuality == "High"){
							dustEffect2.setPosition((player.body.getPosition().x - (float)8.5), player.body.getPosition().y + (float)12.5);
							dustEffect2.draw(spriteBatch, Gdx.graphics.getDeltaTime());
							
							dustEffect4.setPosition((player.body.getPosition().x - (float)8.5), player.body.getPosition().y + (float)12.5);
							dustEffect4.draw(spriteBatch, Gdx.graphics.getDeltaTime());
						}
						
						if(currentQuality != "Low"){
							if(player.isRunning == false){
									// allowCompletion lets bubbles already emitted finish, instead
									// of cutting them off when running stops.
									bubbleEffect.allowCompletion();
									bubbleEffect3.allowCompletion();
								
								}else{
									
									bubbleEffect.start();
									bubbleEffect3.start();
								}
							
							if(player.runningRight){
								
								if(player.isCrawling == false){
									bubbleEffect3.setPosition((player.body.getPosition().x) + (float)0.5, player.body.getPosition().y + (float)0.25);								
									bubbleEffect3.draw(spriteBatch, Gdx.graphics.getDeltaTime());															
								}else{
									bubbleEffect2.setPosition((player.body.getPosition().x) + (float)0.5, player.body.getPosition().y + (float)0.50);
									bubbleEffect2.draw(spriteBatch, Gdx.graphics.getDeltaTime());
								}
							}else{
								if(player.isCrawling == false){
									bubbleEffect3.setPosition((player.body.getPosition().x) + (float)0.5, player.body.getPosition().y + (float)0.25);								
									bubbleEffect3.draw(spriteBatch, Gdx.graphics.getDeltaTime());															
								}else{
									bubbleEffect2.setPosition((player.body.getPosition().x) + (float)0.5, player.body.getPosition().y + (float)0.50);
									bubbleEffect2.draw(spriteBatch, Gdx.graphics.getDeltaTime());
								}
							}
							
							
		
							if(player.body.getLinearVelocity().y != 0 && player.body.getLinearVelocity().x == 0){
								bubbleEffect5.start();
								bubbleEffect5.setPosition(player.body.getPosition().x + (float)0.35, player.body.getPosition().y + (float)1.25);
								bubbleEffect5.draw(spriteBatch, Gdx.graphics.getDeltaTime());
								
							}
								// The vertical-movement bubbles keep drawing until their particles
								// finish, even after the movement stops.
								if(bubbleEffect5.isComplete() == false){
									bubbleEffect5.draw(spriteBatch, Gdx.graphics.getDeltaTime());
								}
							
							
							if(player.body.getLinearVelocity().x == 0 && player.body.getLinearVelocity().y == 0){
								
							bubbleEffect2.setPosition(player.body.getPosition().x, player.body.getPosition().y + (float)1.75);
							
							
							bubbleEffect2.draw(spriteBatch, Gdx.graphics.getDeltaTime());
							}
							
						}
						spriteBatch.end();

						if(darknessHasBeenLifted){
							if(currentLevel == 1){
								
								// Level 1 darkness-lifting cutscene, driven by
								// darknessLiftedLimiter as a frame counter. The fixed indexes 13
								// and 22 to 24, and alt frames 8 and 9, depend on the order the
								// map animations were loaded.
								if(mapAnimations[13].currentFrame == mapAnimations[13].altAnimationFrames[8] || mapAnimations[13].currentFrame == mapAnimations[13].altAnimationFrames[9]){
									mapAnimations[22].isVisible = false;
									mapAnimations[23].isVisible = false;
									mapAnimations[24].isVisible = false;
								}
								
								// Between frames 151 and 289 the camera eases 1.5% per frame
								// toward a fixed point in the level, and the player is kept facing
								// right.
								if(darknessLiftedLimiter > 150 && darknessLiftedLimiter < 290){
									camera.position.lerp(new Vector3((float)127.14, (float)45.54, camera.position.z), (float)0.015);
									
									if(player.isCutscene){
										player.runningRight = true;
									}
								}
								
								
								
								if(darknessLiftedLimiter < 299){
								}
								
								
								// On frame 1 the alternate animation of animation 13 starts from
								// its first frame.
								if(darknessLiftedLimiter == 1){
									mapAnimations[13].altAnimationEnabled = true;
									mapAnimations[13].stateTime = 0;
								}
								
								if(darknessLiftedLimiter == 299){
									player.isReading = false;
								}
								
								// At 300 the three blockade fixtures become sensors with the
								// lightDodger filter. refilter() makes Box2D apply the new filter
								// to contacts that already exist. The counter stops at 300, so
								// this branch repeats every frame and isCutscene stays false.
								if(darknessLiftedLimiter == 300){
									mapAnimations[13].isVisible = false;
									
									((Fixture) objectParser.getFixtures().get("darknessBlockade1")).setSensor(true);
									((Fixture) objectParser.getFixtures().get("darknessBlockade1")).setFilterData(lightDodger);
									((Fixture) objectParser.getFixtures().get("darknessBlockade1")).refilter();
									
									((Fixture) objectParser.getFixtures().get("darknessBlockade2")).setSensor(true);
									((Fixture) objectParser.getFixtures().get("darknessBlockade2")).setFilterData(lightDodger);
									((Fixture) objectParser.getFixtures().get("darknessBlockade2")).refilter();
									
									((Fixture) objectParser.getFixtures().get("darknessBlockade3")).setSensor(true);
									((Fixture) objectParser.getFixtures().get("darknessBlockade3")).setFilterData(lightDodger);
									((Fixture) objectParser.getFixtures().get("darknessBlockade3")).refilter();
									
									
									player.isCutscene = false;
								}else{
									// Every frame before 300 keeps the player in cutscene mode and
									// advances the counter by one.
									player.isCutscene = true;
									darknessLiftedLimiter++;
								}
								
								
							}
							
							if(currentLevel == 2){
								
								
							}
							
							if(currentLevel == 3){
								
								
							}

						}
						
						spriteBatch.setColor(1,1,1,player.exclamationMarkOpacity);
						spriteBatch.begin();
						//Render current interaction bubble above the player if near an item:
						player.nextToItem = false;
						// nextToItem is recomputed each frame. It is set by the first interactive
						// item within 3 units on both axes, measured from the player offset by
						// 0.3.
						for(i = 0; i < itemsNumber; i++){
							if( player.nextToItem == false){
								float diffX = Math.abs(player.body.getPosition().x + (float)0.3 - Items[i].body.getPosition().x);
								if(Math.abs(player.body.getPosition().y + (float)0.3 - Items[i].body.getPosition().y) < 3 && diffX < 3){
									if(Items[i].isInteractive){
										player.nextToItem = true;
									}
								}
							}

						}
						
						
						// The prompt fades at 0.05 per frame, taking 20 frames from hidden to
						// full. It is clamped at 0 on the way down.
						if( player.nextToItem){
							if( player.exclamationMarkOpacity < 1)
									player.exclamationMarkOpacity += (float)0.05;

						}else{
							if( player.exclamationMarkOpacity > 0)
								player.exclamationMarkOpacity -= (float)0.05;
							else
								player.exclamationMarkOpacity = 0;
								
						}
						
						if(player.isCrawling ==false)
							spriteBatch.draw(player.exclamationMark,player.body.getPosition().x - (float)0.25,player.body.getPosition().y + (float)2.2,(float)1.6,(float)1.6);
						else{
							if(player.runningRight == false)
								spriteBatch.draw(player.exclamationMark,player.body.getPosition().x - (float)0.45,player.body.getPosition().y + (float)1.3,(float)1.6,(float)1.6);
							else
								spriteBatch.draw(player.exclamationMark,player.body.getPosition().x  ,player.body.getPosition().y + (float)1.3,(float)1.6,(float)1.6);
						}
						spriteBatch.end();
						spriteBatch.setColor(1,1,1,(float)1);

						
						if(lightingEnabled){
							// Lighting is rendered after all sprites so it shades them. The water
							// layer is drawn on top of the lighting.
							rayHandler.setCombinedMatrix(vp.getCamera().combined);
							rayHandler.updateAndRender();
						}
						
						//Render the water shader:
						spriteBatch.begin();
						spriteBatch.draw(waterTexture,  camera.position.x - (vp.getWorldWidth() / ( 1 / player.cameraZoom)) / 2 - backdropManager.counter3 * ((vp.getWorldWidth() / ( 1 / player.cameraZoom)) / 1000),
								camera.position.y - (vp.getWorldHeight() / ( 1 / player.cameraZoom)) / 2, (vp.getWorldWidth() / ( 1 / player.cameraZoom)),(vp.getWorldHeight() / ( 1 / player.cameraZoom)));
						
						spriteBatch.draw(waterTexture,  camera.position.x - (vp.getWorldWidth() / ( 1 / player.cameraZoom)) / 2 - backdropManager.counter3 * ((vp.getWorldWidth() / ( 1 / player.cameraZoom)) / 1000) + (vp.getWorldWidth()/( 1 / player.cameraZoom)),
									camera.position.y - (vp.getWorldHeight()/( 1 / player.cameraZoom)) / 2,(vp.getWorldWidth()/( 1 / player.cameraZoom)),(vp.getWorldHeight() /  ( 1 / player.cameraZoom )));
						spriteBatch.end();
						
						
						// Death sequence, with deathCounter counting frames from 0 to 199. Frame 1
						// plays the glass sound once, frame 25 restarts the flicker, and frame 50
						// switches the light off. From frame 200 the player respawns.
						if(player.calledForRestart){
							if(player.deathCounter < 200){ 
								
								player.isCutscene = true;
								
								// Clearing here throws away the whole scene drawn above in this
								// frame. The death view then redraws only the layers and objects
								// below.
								Gdx.gl.glClearColor( 0, 0, 0, (float)(100 - player.deathCounter) );
								
								Gdx.gl.glClear( GL20.GL_COLOR_BUFFER_BIT );
								
								if(currentQuality == "High"){
									backdropManager.step();
									spriteBatch.begin();
							
									spriteBatch.draw(backdropManager.layer1,  camera.position.x - (vp.getWorldWidth() / ( 1 / player.cameraZoom)) / 2 - backdropManager.counter * ((vp.getWorldWidth() / ( 1 / player.cameraZoom)) / 1000),
										camera.position.y - (vp.getWorldHeight() / ( 1 / player.cameraZoom)) / 2, (vp.getWorldWidth() / ( 1 / player.cameraZoom)),(vp.getWorldHeight() / ( 1 / player.cameraZoom)));
									
									spriteBatch.draw(backdropManager.layer1,  camera.position.x - (vp.getWorldWidth() / ( 1 / player.cameraZoom)) / 2 - backdropManager.counter * ((vp.getWorldWidth() / ( 1 / player.cameraZoom)) / 1000) + (vp.getWorldWidth()/( 1 / player.cameraZoom)),
												camera.position.y - (vp.getWorldHeight()/( 1 / player.cameraZoom)) / 2,(vp.getWorldWidth()/( 1 / player.cameraZoom)),(vp.getWorldHeight() /  ( 1 / player.cameraZoom )));
									spriteBatch.end();
								}
								
								tileRenderer.render(new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11});
								
								
								//Clear the darkness spikes' contact with the player while dying:
								if(darknessSpikes != null){
									for(i = 0; i < darknessSpikes.length; i++){
										darknessSpikes[i].touchingPlayer = false;
									}
								}
								
								if( player.deathCounter == 1 && !player.glassBreak.isPlaying()){
									player.glassBreak.play();
								}
								
								if(player.deathCounter == 25 ){
									
									player.lightFlickerLimiter = 0;
									
								}
								if(player.deathCounter == 50){
									
									player.lightIsOn = false;
									
								}
								player.deathCounter++;
								
								
								spriteBatch.begin();
								for(i = 0; i < darknessSpikes.length; i++){
									if(Math.abs(player.body.getPosition().x - darknessSpikes[i].position.x) < 25  && Math.abs(player.body.getPosition().y - darknessSpikes[i].position.y) < 25){
										
										if(darknessSpikes[i].differenceX < 5){
											darknessSpikes[i].stateTime += Gdx.graphics.getDeltaTime();
										}else{
											darknessSpikes[i].stateTime += Gdx.graphics.getDeltaTime();
										}
									
										darknessSpikes[i].step(player.body.getPosition(), player.body.getLinearVelocity().y);
								
										spriteBatch.draw(darknessSpikes[i].currentFrame,darknessSpikes[i].position.x,darknessSpikes[i].position.y,(float)3.2 * darknessSpikes[i].drawScale,(float)3.2 * darknessSpikes[i].drawScale);
									}
								}
								
								spriteBatch.end();
								
								spriteBatch.begin();
								for(i = 0; i < itemsNumber; i++){
									if(Items[i].drawPostPlayer){ 
										if(Math.abs(player.body.getPosition().x - Items[i].body.getPosition().x) < 30  && Math.abs(player.body.getPosition().y - Items[i].body.getPosition().y) < 30){
											
											if(Items[i].isInteractive){ 
												
												if(Items[i].flaggedForDelete == true && Items[i].body.getUserData() != null){
													world.destroyBody(Items[i].body);
													
													Items[i].body.setUserData( null);
													
												}
												
												if(Items[i].flaggedForDelete == false && Items[i].isVisible){
												
													spriteBatch.draw(Items[i].currentTexture, Items[i].body.getPosition().x + (Items[i].drawOffset.x / 10), Items[i].body.getPosition().y + (Items[i].drawOffset.y / 10) , 0,0,(float)Items[i].currentTexture.getRegionWidth() / 10,(float)Items[i].currentTexture.getRegionHeight() / 10,(float)1,(float)1,Items[i].rotation);
												}
											}
										}
									}
								}
								spriteBatch.end();
								
								spriteBatch.setColor(Color.WHITE);
								spriteBatch.begin();
								for(i = 0; i < itemsNumber; i++){
									if(Items[i].drawPostPlayer){
										if(Math.abs(player.body.getPosition().x - Items[i].body.getPosition().x) < 30  && Math.abs(player.body.getPosition().y - Items[i].body.getPosition().y) < 30){
											
											if(Items[i].isInteractive == false){ 

											
												
												if(Items[i].flaggedForDelete == true && Items[i].body.getUserData() != null){
													world.destroyBody(Items[i].body);
													
													Items[i].body.setUserData( null);
													
												}
												
												if(Items[i].flaggedForDelete == false && Items[i].isVisible && Items[i].currentTexture != null){
												
													spriteBatch.draw(Items[i].currentTexture, Items[i].body.getPosition().x + (Items[i].drawOffset.x / 10), Items[i].body.getPosition().y + (Items[i].drawOffset.y / 10) , 0,0,(float)Items[i].currentTexture.getRegionWidth() / 10,(float)Items[i].currentTexture.getRegionHeight() / 10,(float)1,(float)1,Items[i].rotation);
												}
											}
										}
										
										if(Math.abs(player.body.getPosition().x - Items[i].body.getPosition().x) < 30  && Math.abs(player.body.getPosition().y - Items[i].body.getPosition().y) < 30){
											if(Items[i].shouldRenderBubbles == true && Items[i].body != null && (Items[i].body.getLinearVelocity().y != 0 || Items[i].body.getLinearVelocity().x != 0)){
												Items[i].bubbleEffect.setPosition(Items[i].body.getPosition().x + (float)1.6, Items[i].body.getPosition().y + (float)1.6);
												Items[i].bubbleEffect.draw(spriteBatch, Gdx.graphics.getDeltaTime());
											}
										}
									}
								}
								spriteBatch.end();
								
								spriteBatch.begin();
								if(player.runningRight){
									// flip() toggles the shared key frame in place, so isFlipX is
									// checked first to leave it facing the run direction without
									// flipping it back.
									if(player.deathAnimation.getKeyFrame(player.stateTime).isFlipX()){
										player.deathAnimation.getKeyFrame(player.stateTime).flip(true,false);
									}
									spriteBatch.draw(player.deathAnimation.getKeyFrame(player.stateTime),player.body.getPosition().x - (float)0.8,player.body.getPosition().y,(float)2.8,(float)2.8);
								}else{
									if(!player.deathAnimation.getKeyFrame(player.stateTime).isFlipX()){
										player.deathAnimation.getKeyFrame(player.stateTime).flip(true,false);
									}
									spriteBatch.draw(player.deathAnimation.getKeyFrame(player.stateTime),player.body.getPosition().x - (float)0.8,player.body.getPosition().y,(float)2.8,(float)2.8);
								}
								spriteBatch.end();
								
								tileRenderer.render(new int[] {12,13});
								rayHandler.updateAndRender();
									
								//Render the water shader:
								spriteBatch.begin();
								spriteBatch.draw(waterTexture,  camera.position.x - (vp.getWorldWidth() / ( 1 / player.cameraZoom)) / 2 - backdropManager.counter3 * ((vp.getWorldWidth() / ( 1 / player.cameraZoom)) / 1000),
										camera.position.y - (vp.getWorldHeight() / ( 1 / player.cameraZoom)) / 2, (vp.getWorldWidth() / ( 1 / player.cameraZoom)),(vp.getWorldHeight() / ( 1 / player.cameraZoom)));
								
								spriteBatch.draw(waterTexture,  camera.position.x - (vp.getWorldWidth() / ( 1 / player.cameraZoom)) / 2 - backdropManager.counter3 * ((vp.getWorldWidth() / ( 1 / player.cameraZoom)) / 1000) + (vp.getWorldWidth()/( 1 / player.cameraZoom)),
											camera.position.y - (vp.getWorldHeight()/( 1 / player.cameraZoom)) / 2,(vp.getWorldWidth()/( 1 / player.cameraZoom)),(vp.getWorldHeight() /  ( 1 / player.cameraZoom )));
								spriteBatch.end();
								
								
								
								//Fade to Black:
								if(player.deathCounter > 90){
									// After frame 90 the screen is cleared again after the redraw.
									// Only what is drawn later in this method, such as the control
									// overlay, stays visible.
									Gdx.gl.glClearColor( 0, 0, 0, (float) (100 - player.deathCounter/2) );
									
									Gdx.gl.glClear( GL20.GL_COLOR_BUFFER_BIT );
								}
								
								
							}
							else {
								
								// Respawn teleports the body, stops it, and snaps the camera
								// straight to the player instead of easing it there. It then
								// restores the light and ends the cutscene.
								player.body.setTransform(player.respawnPosition.x, player.respawnPosition.y, 0);
								player.body.setLinearVelocity(0,0);
								
								camera.position.x = player.body.getPosition().x;
								camera.position.y = player.body.getPosition().y;
								
								player.lightIsOn = true;
								player.lightFlickerLimiter = 0;
								
								player.isCutscene = false;
								player.calledForRestart = false;
									
								Gdx.gl.glClearColor( 0, 0, 0, 0);
								Gdx.gl.glClear( GL20.GL_COLOR_BUFFER_BIT );
							}
						}else{
							
							// The counter is reset whenever no restart is pending, so each death
							// starts again from frame 0.
							player.deathCounter = 0;
							
							
						}
						
						
						//Update and render the information field.
						if(fpsVisible){
							player.infoField.setVisible(true);
							player.infoField.setText(String.valueOf(Gdx.graphics.getFramesPerSecond()));
							

						}
						else
							player.infoField.setVisible(false);
						
						if(player.isReading){
							
							if(player.storyImageField.getColor().a < 1)
								player.storyImageField.setColor(1,1,1,player.storyImageField.getColor().a + (float)0.01);
							
						}
						else{
							
							if(player.storyImageField.getColor().a > 0)
								player.storyImageField.setColor(1,1,1,player.storyImageField.getColor().a - (float)0.01);
							
						}
						
						
						//Run the command that renders the control overlay:
							player.controlStage.act(Gdx.graphics.getDeltaTime());
							player.controlStage.draw();
							
						
						
							
				//Fade out once the player has succeeded and passes the end of the level:
							if(player.body.getPosition().x > 290){
								// The end-of-level fade only runs after a win. Alpha is 1 - (300 -
								// x) / 10: at x = 295 it is 0.5, and at x = 299.9 it is 0.99. When
								// it passes 0.99 the game stops and the post-game menu is chosen.
								if(player.successCounter >= 1400){
									
									
									
									spriteBatch.setColor(1,1,1,(float)1 - (float)(300 - player.body.getPosition().x) / 10);
									System.out.println( 1 - (float) (300 - player.body.getPosition().x) / 10);
									
									spriteBatch.begin();
									
									spriteBatch.draw(backdropManager.layer1,  camera.position.x - (vp.getWorldWidth() / ( 1 / player.cameraZoom)) / 2 - backdropManager.counter * ((vp.getWorldWidth() / ( 1 / player.cameraZoom)) / 1000),
											camera.position.y - (vp.getWorldHeight() / ( 1 / player.cameraZoom)) / 2, (vp.getWorldWidth() / ( 1 / player.cameraZoom)),(vp.getWorldHeight() / ( 1 / player.cameraZoom)));
									
									spriteBatch.draw(backdropManager.layer1,  camera.position.x - (vp.getWorldWidth() / ( 1 / player.cameraZoom)) / 2 - backdropManager.counter * ((vp.getWorldWidth() / ( 1 / player.cameraZoom)) / 1000) + (vp.getWorldWidth()/( 1 / player.cameraZoom)),
										camera.position.y - (vp.getWorldHeight()/( 1 / player.cameraZoom)) / 2,(vp.getWorldWidth()/( 1 / player.cameraZoom)),(vp.getWorldHeight() /  ( 1 / player.cameraZoom )));
									spriteBatch.end();
									
									spriteBatch.setColor(Color.WHITE);
									
									
									// This repeats the alpha formula above, so the switch to the
									// post-game screen happens at the same point where the
									// backdrop has covered the scene.
									if( 1 - (float) (300 - player.body.getPosition().x) / 10 > (float) .99){
										gameRunning = false;
										currentMenuScreen = "postGame";
										
									}
								}
							}
							
							// The Android back key only sets the pause flag here.
							if(Gdx.input.isKeyPressed(Keys.BACK))
								isPaused = true;
							

								
				}
				
	@Override
	public void resize (int width, int height) {
		
			vp.update(width, height);
		
		
		// The menu viewport recentres its camera on resize; the game viewport does not.
		menuStage.getViewport().update(width, height, true);
		
		if(player != null)
			{
			}
		
	

	}

}
