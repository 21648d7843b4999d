package lanrara.depthcharge;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.kotcrab.vis.ui.widget.VisSlider;

import java.io.Serializable;

/**
 * Application entry point. render() picks between gameplay, the pause menu, the graphics options
 * screen and the front-end menus each frame, from gameRunning, isPaused, atGraphicsScreen and
 * currentMenuScreen.
 */
public class Game extends ApplicationAdapter implements Serializable{
	BackdropManager backdropManager;
	Player player;
	Item Items[];
	boolean gameRunning,atGraphicsScreen,isPaused=false;	// PAUSED BOOLEAN
	float currentVolume = 100.0f;
	OrthographicCamera camera;
	World world;
	PlayerDesktopListener desktopListener;
	SpriteBatch menuBatch;
	Stage levelSelectStage,pauseMenuStage,postGameStage,graphicsOptionsStage,menuStage,mainMenuSettings;
	TextButton returnToMainButton,returnToMainButton2,returnToMainButton3,enableFpsButton,enablePhysicsRendererButton, // MAIN MENU BUTTONS
		toggleLightingButton, changeQualityButton, backToPauseScreenButton, quitGameButton, toGraphicsOptionsButton,
		resumeGamePlayButton,levelButton0,levelButton1,levelButton2,exitToWindowsButton,
		levelSelectButton,mainMenuSettingsButton,mainMenuFullscreenButton, mainMenuQualityButton;	// PAUSE BUTTONS
	VisSlider volumeSlider;
	/**
	 * Stays 0 until a level is chosen. Level buttons 0, 1 and 2 load levels 1, 2 and 3.
	 */
	int currentLevel = 0;
	SwingingLight swingingLights[];
	boolean fpsVisible=false,physicsRendererOn=false,lightingEnabled=true;
	/**
	 * Holds "Low", "Medium" or "High". The quality buttons cycle only among these three.
	 */
	String currentQuality = "Medium";
	int itemsNumber;
	/**
	 * Takes the values "main", "levelSelect", "postGame" and "mainMenuSettings".
	 */
	String currentMenuScreen="main";
	FileHandle userFile;
	String userFileString;
	CustomRayHandler rayHandler;

	@Override
	public void render() {
		if (gameRunning) {
			if (!isPaused) {
				stepPhysics();
				// Dev mode hands input to the gesture detector on every frame, whatever else last
				// claimed it.
				if (player.devMode)
					Gdx.input.setInputProcessor(player.gestureDetector);
				// God mode steps physics four times in total this frame.
				if (player.godMode) {
					stepPhysics();
					stepPhysics();
					stepPhysics();
					renderGameplay();
					renderGameplay();
					renderGameplay();
				}
				renderGameplay();
			}
			else {	// PAUSED
				Gdx.gl.glClearColor(0, 0, 0, 1);	// R,G,B,alpha
				Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
				menuBatch.begin();
				menuBatch.draw(backdropManager.layer1,
						camera.position.x - (camera.viewportWidth / 2),
						camera.position.y - (camera.viewportHeight / 2), 720, 512);
				menuBatch.end();
				// 360,256 is the centre of the 720x512 view, so the backdrop drawn at position
				// minus half the viewport fills it from the origin.
				camera.position.set(360, 256, 1);
				camera.zoom = 1f;
				camera.update();
				if (!atGraphicsScreen) {	// ON MAIN PAUSE SCREEN
					Gdx.input.setInputProcessor(pauseMenuStage);
					pauseMenuStage.act();
					pauseMenuStage.draw();
					if (resumeGamePlayButton.isPressed()) {
						resumeGamePlayButton.getClickListener().cancel();
						System.out.println("Unpaused!");
						// Desktop play is polled through desktopListener in stepPhysics, so only
						// non-desktop builds hand input back to the gesture detector here. In dev
						// mode render() already does it each frame.
						if (
								Gdx.app.getType()!= Application.ApplicationType.Desktop	// IF NOT DESKTOP APP
										&& !player.devMode)	// IF NOT IN DEVMODE
							Gdx.input.setInputProcessor(player.gestureDetector);
						isPaused = false;
						// Puts the camera back on the player, since the pause screen moved it to
						// the menu centre.
						camera.position.x = player.body.getPosition().x;
						camera.position.y = player.body.getPosition().y;
					}
					if (toGraphicsOptionsButton.isPressed()) {
						toGraphicsOptionsButton.getClickListener().cancel();
						atGraphicsScreen = true;
					}
					if (quitGameButton.isPressed()) {
						quitGameButton.getClickListener().cancel();
						isPaused=false;
						gameRunning=false;
					}
					// The slider is polled every frame. Only a changed value is stored and logged.
					if (currentVolume != volumeSlider.getVisualValue()) {
						currentVolume = volumeSlider.getVisualValue();
						System.out.println("Volume updated to " + currentVolume);
					}
				}
				else {
					// The physics-bounds and lighting toggles are shown and usable only in dev
					// mode.
					if (!player.devMode) {
						enablePhysicsRendererButton.setDisabled(true);
						enablePhysicsRendererButton.setVisible(false);
						toggleLightingButton.setDisabled(true);
						toggleLightingButton.setVisible(false);
					} else {
						enablePhysicsRendererButton.setDisabled(false);
						enablePhysicsRendererButton.setVisible(true);
						toggleLightingButton.setVisible(true);
						toggleLightingButton.setDisabled(false);
					}
					Gdx.input.setInputProcessor(graphicsOptionsStage);
					graphicsOptionsStage.act();
					graphicsOptionsStage.draw();
					if (backToPauseScreenButton.isPressed()) {	// BACK TO PAUSE SCREEN
						backToPauseScreenButton.getClickListener().cancel();
						Gdx.input.setInputProcessor(graphicsOptionsStage);
						atGraphicsScreen=false;
					}
					if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
						if (enablePhysicsRendererButton.isPressed()) {
							enablePhysicsRendererButton.getClickListener().cancel();
							// Sleeps 300 ms on the render thread after the press is cancelled,
							// stalling the whole frame for that long.
							try { Thread.sleep(300);
							} catch (InterruptedException e) { e.printStackTrace(); }
							if (!physicsRendererOn) {
								physicsRendererOn=true;
								enablePhysicsRendererButton.setText("Physics Bounds: Enabled");
							} else {
								physicsRendererOn=false;
								enablePhysicsRendererButton.setText("Physics Bounds: Disabled");
							}
						}
					} else if (enablePhysicsRendererButton.isOver()) {
						enablePhysicsRendererButton.getClickListener().cancel();
						if (!physicsRendererOn) {
							physicsRendererOn=true;
							enablePhysicsRendererButton.setText("Physics Bounds: Enabled");
						} else {
							physicsRendererOn=false;
							enablePhysicsRendererButton.setText("Physics Bounds: Disabled");
						}
					}
					if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
						if (toggleLightingButton.isPressed()) {
							toggleLightingButton.getClickListener().cancel();
							try { Thread.sleep(300);
							} catch (InterruptedException e) { e.printStackTrace(); }
							if (lightingEnabled) {
								rayHandler.setLightMapRendering(false);
								toggleLightingButton.setText("Lighting: Disabled");
								lightingEnabled=false;
							} else {
								rayHandler.setLightMapRendering(true);
								toggleLightingButton.setText("Lighting: Enabled");
								lightingEnabled=true;
							}
						}
					} else if (toggleLightingButton.isOver()) {
						toggleLightingButton.getClickListener().cancel();
						if (lightingEnabled) {
							rayHandler.setLightMapRendering(false);
							toggleLightingButton.setText("Lighting: Disabled");
							lightingEnabled=false;
						} else {
							rayHandler.setLightMapRendering(true);
							toggleLightingButton.setText("Lighting: Enabled");
							lightingEnabled=true;
						}
					}
					if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
						if (enableFpsButton.isPressed()) {
							enableFpsButton.getClickListener().cancel();
							try { Thread.sleep(300);
							} catch (InterruptedException e) { e.printStackTrace(); }
							if (!fpsVisible) {
								fpsVisible = true;
								enableFpsButton.setText("FPS Visible");
							} else {
								fpsVisible = false;
								enableFpsButton.setText("FPS Hidden");
							}
						}
					} else if (enableFpsButton.isOver()) {
						if (!fpsVisible) {
							fpsVisible = true;
							enableFpsButton.setText("FPS Visible");
						} else {
							fpsVisible = false;
							enableFpsButton.setText("FPS Hidden");
						}
						enableFpsButton.getClickListener().cancel();
					}
					if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
						if (changeQualityButton.isPressed()) {
							changeQualityButton.getClickListener().cancel();
							try { Thread.sleep(300);
							} catch (InterruptedException e) { e.printStackTrace(); }
							// Cycles High to Low, Medium to High, and Low to Medium. Any other
							// value leaves everything unchanged.
							if (currentQuality=="High") {
								currentQuality="Low";
								// Keeps the file's first character and replaces the rest with the
								// quality digit: 1 for Low, 2 for Medium, 3 for High. The file
								// must hold at least one character, or substring throws
								// StringIndexOutOfBoundsException.
								userFile.writeString(userFile.readString().substring(0,1) + "1",false);
								changeQualityButton.setText("Quality: Low");
								mainMenuQualityButton.setText("Quality: Low");
								setGraphicsQuality("Low");
							} else if (currentQuality=="Medium") {
								currentQuality="High";
								userFile.writeString(userFile.readString().substring(0,1) + "3",false);
								changeQualityButton.setText("Quality: High");
								mainMenuQualityButton.setText("Quality: High");
								setGraphicsQuality("High");
							} else if (currentQuality=="Low") {
								currentQuality="Medium";
								userFile.writeString(userFile.readString().substring(0,1) + "2",false);
								changeQualityButton.setText("Quality: Medium");
								mainMenuQualityButton.setText("Quality: Medium");
								setGraphicsQuality("Medium");
							}
						}
					} else if (changeQualityButton.isOver()) {
						changeQualityButton.getClickListener().cancel();
						if (currentQuality=="High") {
							currentQuality="Low";
							changeQualityButton.setText("Quality: Low");
							setGraphicsQuality("Low");
						} else if (currentQuality=="Medium") {
							currentQuality="High";
							changeQualityButton.setText("Quality: High");
							setGraphicsQuality("High");
						} else if (currentQuality=="Low") {
							currentQuality="Medium";
							changeQualityButton.setText("Quality: Medium");
							setGraphicsQuality("Medium");
						}
					}
				}
			}
		}
		else {	// GAME NOT RUNNING
			renderMenu();
		}
	}

	public void renderMenu() {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		camera.position.set(360, 256, 1);
		camera.zoom = 1f;
		camera.update();
		menuBatch.begin();
			menuBatch.draw(backdropManager.menuBG,
					camera.position.x - (camera.viewportWidth / 2),
					camera.position.y - (camera.viewportHeight / 2), 720, 512);
		menuBatch.end();
		// The screens are checked in sequence. Switching from "main" to "levelSelect" lets the
		// level-select block run in the same frame.
		if (currentMenuScreen == "main") {
			Gdx.input.setInputProcessor(menuStage);
			menuStage.act();
			menuStage.draw();
			if (levelSelectButton.isPressed()) {
				levelSelectButton.getClickListener().cancel();
				currentMenuScreen = "levelSelect";
			}
			if (mainMenuSettingsButton.isPressed()) {
				mainMenuSettingsButton.getClickListener().cancel();
				currentMenuScreen = "mainMenuSettings";
			}
			if (exitToWindowsButton.isPressed()) {
				exitToWindowsButton.getClickListener().cancel();
				Gdx.app.exit();
			}
		}
		if (currentMenuScreen == "levelSelect") {
			Gdx.input.setInputProcessor(levelSelectStage);
			levelSelectStage.act();
			levelSelectStage.draw();
			if (returnToMainButton3.isPressed()) {
				returnToMainButton3.getClickListener().cancel();
				currentMenuScreen="main";
			}
			if (levelButton0.isPressed()) {
				// Clears the screen and draws layer1 before the level is built in this same frame.
				Gdx.gl.glClearColor(0, 0, 0, 1);	// R,G,B,alpha
				Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
				menuBatch.begin();
				menuBatch.draw(backdropManager.layer1,
						camera.position.x - (camera.viewportWidth / 2),
						camera.position.y - (camera.viewportHeight / 2), 720, 512);
				menuBatch.end();
				levelButton0.getClickListener().cancel();
				// Order matters: initialize(), then loadLevel, then currentLevel, then quality is
				// applied to the newly loaded level.
				initialize();
				loadLevel(1);
				currentLevel = 1;
				setGraphicsQuality(currentQuality);
			}
			if (levelButton1.isPressed()) {
				Gdx.gl.glClearColor(0, 0, 0, 1);	// R,G,B,alpha
				Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
				menuBatch.begin();
				menuBatch.draw(backdropManager.layer1,
						camera.position.x - (camera.viewportWidth / 2),
						camera.position.y - (camera.viewportHeight / 2), 720, 512);
				menuBatch.end();
				levelButton1.getClickListener().cancel();
				initialize();
				loadLevel(2);
				currentLevel=2;
				setGraphicsQuality(currentQuality);
			}
			if (levelButton2.isPressed()) {
				Gdx.gl.glClearColor(0, 0, 0, 1);	// R,G,B,alpha
				Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
				menuBatch.begin();
				menuBatch.draw(backdropManager.layer1,
						camera.position.x - (camera.viewportWidth / 2),
						camera.position.y - (camera.viewportHeight / 2), 720, 512);
				menuBatch.end();
				levelButton2.getClickListener().cancel();
				initialize();
				loadLevel(3);
				currentLevel = 3;
				setGraphicsQuality(currentQuality);
			}
		}
		if (currentMenuScreen == "postGame") {
			Gdx.input.setInputProcessor(postGameStage);
			postGameStage.act();
			postGameStage.draw();
			if (returnToMainButton.isPressed()) {
				returnToMainButton.getClickListener().cancel();
				currentMenuScreen="main";
			}
		}
		if (currentMenuScreen == "mainMenuSettings") {
			Gdx.input.setInputProcessor(mainMenuSettings);
			mainMenuSettings.act();
			mainMenuSettings.draw();
			if (returnToMainButton2.isPressed()) {
				returnToMainButton2.getClickListener().cancel();
				currentMenuScreen = "main";
			}
			if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
				if (mainMenuQualityButton.isPressed()) {
					mainMenuQualityButton.getClickListener().cancel();
					try { Thread.sleep(300);
					} catch (InterruptedException e) { e.printStackTrace(); }
					// Same cycle as the pause screen, but only the stored setting and label change
					// here. setGraphicsQuality runs when a level starts.
					if (currentQuality == "High") {
						mainMenuQualityButton.setText("Quality: Low");
						currentQuality = "Low";
						userFile.writeString(userFile.readString().substring(0,1) + "1",false);
					} else if (currentQuality == "Medium") {
						mainMenuQualityButton.setText("Quality: High");
						currentQuality = "High";
						userFile.writeString(userFile.readString().substring(0,1) + "3",false);
					} else if (currentQuality == "Low") {
						mainMenuQualityButton.setText("Quality: Medium");
						currentQuality = "Medium";
						userFile.writeString(userFile.readString().substring(0,1) + "2",false);
					}
				}
				if (mainMenuFullscreenButton.isPressed()) {
					mainMenuFullscreenButton.getClickListener().cancel();
					try { Thread.sleep(500);
					} catch (InterruptedException e) { e.printStackTrace(); }
					if (Gdx.graphics.isFullscreen())
						Gdx.graphics.setDisplayMode(Gdx.graphics.getDesktopDisplayMode().width / 10 * 8,Gdx.graphics.getDesktopDisplayMode().height / 10 * 8,false);
					else
						Gdx.graphics.setDisplayMode(Gdx.graphics.getDesktopDisplayMode().width,Gdx.graphics.getDesktopDisplayMode().height,true);
				}
			} else {
				if (mainMenuQualityButton.isOver()) {
					mainMenuQualityButton.getClickListener().cancel();
					if (currentQuality == "High") {
						currentQuality = "Low";
						mainMenuQualityButton.setText("Quality: Low");
						// Builds from the cached userFileString instead of rereading the file, so
						// its first character must already be present.
						userFile.writeString(userFileString.substring(0, 1) + "1", false);
					} else if (currentQuality == "Medium") {
						currentQuality = "High";
						mainMenuQualityButton.setText("Quality: High");
						userFile.writeString(userFileString.substring(0, 1) + "3", false);
					} else if (currentQuality == "Low") {
						currentQuality = "Medium";
						mainMenuQualityButton.setText("Quality: Medium");
						userFile.writeString(userFileString.substring(0, 1) + "2", false);
					}
				}
			}
		}
	}

	/**
	 * Advances one fixed physics tick. It does not use the frame's delta time.
	 */
	public void stepPhysics() {
		player.step();
		int i;
		// Uses itemsNumber, not Items.length, so itemsNumber must not exceed the array size.
		for (i=0; i<itemsNumber; i++) {
			Items[i].step();
		}
		for (i=0; i<swingingLights.length; i++) {
			swingingLights[i].step();
		}
		if (!player.calledForRestart) {	// IF NO RESTART PENDING
			// Each tick is a fixed 1/100 s. While a restart is pending the world is not stepped,
			// so bodies hold their positions, but the player, items and lights still step.
			world.step(1/100f, 8, 3);	// TIME STEP, VELOCITY ITERATIONS, POSITION ITERATIONS
		}
		if (Gdx.app.getType() == Application.ApplicationType.Desktop && !player.isCutscene) {	// IF DESKTOP APP & NOT DURING A CUTSCENE
			desktopListener.step();
		}
		// Level-specific logic runs after the world step, so it sees this tick's positions.
		levelSpecificSteps(currentLevel);
	}

}
