/*
 * Turns keyboard state into changes on a Player and is polled once per frame through step().
 * One-shot actions such as pause, interact, jump, light, turning and crouching use
 * isKeyJustPressed, so holding a key fires them once. The stop-running check uses isKeyPressed
 * across all eight movement keys. Nothing happens while player.allowingControl is false. Extra
 * keys for zoom, fear level, lights and camera shake work only when player.devMode is set.
 */
package lanrara.depthcharge;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

public class PlayerDesktopListener {
    Player player;

    public PlayerDesktopListener(Player passedPlayer) {
        player = passedPlayer;
    }

    /**
     * Call once per frame. The checks run in a fixed order, so a stop and a new run press in the
     * same frame end with isRunning true.
     */
    public void step() {
        //can only control if allowed to control.
        if (player.allowingControl) {
            if (Gdx.input.isKeyJustPressed(Input.Keys.P) || Gdx.input.isKeyJustPressed(Input.Keys.ESCAPE)) {
                player.callforPause();
            }
            // The shift keys and E fire only on the press.
            if (Gdx.input.isKeyJustPressed(Input.Keys.SHIFT_RIGHT)|| Gdx.input.isKeyJustPressed(Input.Keys.SHIFT_LEFT)|| Gdx.input.isKeyJustPressed(Input.Keys.E)) {
                // Interaction is delegated to the game, not the player.
                player.game.attemptToInteract();
            }
            // No movement key held: stop running.
            if (!Gdx.input.isKeyPressed(Input.Keys.LEFT) && !Gdx.input.isKeyPressed(Input.Keys.RIGHT) && !Gdx.input.isKeyPressed(Input.Keys.UP) && !Gdx.input.isKeyPressed(Input.Keys.DOWN) && !Gdx.input.isKeyPressed(Input.Keys.W) && !Gdx.input.isKeyPressed(Input.Keys.A) && !Gdx.input.isKeyPressed(Input.Keys.S) && !Gdx.input.isKeyPressed(Input.Keys.D) || player.togglingLight) {
                // Because && binds tighter than ||, running also stops whenever togglingLight is
                // set, even with a movement key held.
                player.isRunning = false;
                //means that if they are doing something different or facing a different direction the sprites are reset.
                if ((player.body.getLinearVelocity().x != 0 || player.body.getLinearVelocity().y != 0) && player.holdingKey) {
                    player.stateTime = 0;
                }
                // On a ladder, releasing every key halts the body so it does not keep sliding.
                if (player.onLadder) {
                    player.body.setLinearVelocity(0, 0);
                }
            }
            // JUMP, or climb up when on a ladder
            if (Gdx.input.isKeyJustPressed(Input.Keys.UP) || Gdx.input.isKeyJustPressed(Input.Keys.W)) {
                // Off a ladder, up means stand (if crawling) or jump. On a ladder it means climb.
                if (!player.onLadder) {
                    //will only jump if not jumping already
                    if (player.isCrawling) {
                        player.changeToStanding();

                    } else {
                        // A jump starts when the body is not rising, when the player is idle, or
                        // when rising without isJumping. This blocks a second jump only while a
                        // jump is already carrying the body upward.
                        if (player.body.getLinearVelocity().y <= 0 || player.isIdle || (player.body.getLinearVelocity().y > 0 && !player.isJumping)) {
                            player.jumpWindupCounter = 0;
                            player.jumpWinddownCounter = 0;
                            player.isJumping = true;
                        }
                    }
                } else {
                    // The net effect is an upward climb speed of 10 with x unchanged.
                    player.body.setLinearVelocity(player.body.getLinearVelocity().x, 0);
                    player.body.setLinearVelocity(player.body.getLinearVelocity().x, 10);
                }

            }
            // toggle the light
            if (Gdx.input.isKeyJustPressed(Input.Keys.SPACE) && player.isIdle && !player.togglingLight && !player.onLadder) {
                // Needs an idle player who is off any ladder and not already toggling. The player
                // position is also printed to standard output.
                player.togglingLight = true;
                System.out.println("Player position:" + player.body.getPosition());
            }
            // All three digit keys must be held together in the same frame, and only in dev mode.
            if (Gdx.input.isKeyPressed(Input.Keys.NUM_4) && Gdx.input.isKeyPressed(Input.Keys.NUM_2) && Gdx.input.isKeyPressed(Input.Keys.NUM_0) && player.devMode) {
                player.godMode = true;

            }

            //Moving player to the right
            if (Gdx.input.isKeyJustPressed(Input.Keys.RIGHT) || Gdx.input.isKeyJustPressed(Input.Keys.D)) {
                // Any horizontal press ends reading.
                if (player.isReading) {
                    player.isReading = false;
                }
                // On a ladder, right runs only when ladderRight is false. The left branch mirrors
                // this. justTurnedLimiter is zeroed only on a real change of direction, so
                // repeated presses do not restart the turn.
                if (!player.onLadder || !player.ladderRight) {
                    player.isRunning = true;
                    if (!player.runningRight) {
                        //sprite has to change, but if they press the key again they shouldn't slide backwards
                        player.runningRight = true;
                        player.justTurnedLimiter = 0;
                    }
                }
            }
            //player to the left. Same story.
            if (Gdx.input.isKeyJustPressed(Input.Keys.LEFT) || Gdx.input.isKeyJustPressed(Input.Keys.A)) {
                if (player.isReading) {
                    player.isReading = false;
                }
                if (!player.onLadder || player.ladderRight) {
                    player.isRunning = true;
                    if (player.runningRight) {
                        player.runningRight = false;
                        player.justTurnedLimiter = 0;
                    }
                }
            }
            // CROUCH: only when not falling; climbs down on a ladder.
            if (Gdx.input.isKeyJustPressed(Input.Keys.DOWN) || Gdx.input.isKeyJustPressed(Input.Keys.S)) {
                // Off a ladder, down means crawl; on one it means descend at speed 5.
                if (!player.onLadder) {
                    // Vertical speed under 0.1 stands in for being on the ground, so no crawl
                    // starts mid-jump or mid-fall.
                    if (Math.abs(player.body.getLinearVelocity().y) < 0.1f) {
                        player.changeToCrawling();
                    }
                } else {
                    player.body.setLinearVelocity(player.body.getLinearVelocity().x, -5);
                }
            }

            // Dev-only keys follow. X lifts the darkness, the numpad sets zoom and fear level, U
            // swings every light, Y may shake the camera and N sets the zoom directly.
            if (player.devMode) {
                if (Gdx.input.isKeyJustPressed(Input.Keys.X)) {
                    player.game.darknessHasBeenLifted = true;
                }
                if (Gdx.input.isKeyJustPressed(Input.Keys.NUMPAD_5)) {
                    // Each press of numpad 5 flips forcedZoom.
                    if (player.forcedZoom) {
                        player.forcedZoom = false;
                    } else {
                        player.forcedZoom = true;
                    }
                }

                // Numpad 6 to 9 pick the zoom mode by string name, from near to far.
                if (Gdx.input.isKeyJustPressed(Input.Keys.NUMPAD_6)) {
                    player.zoomMode = "near";
                }
                if (Gdx.input.isKeyJustPressed(Input.Keys.NUMPAD_7)) {
                    player.zoomMode = "normal";
                }
                if (Gdx.input.isKeyJustPressed(Input.Keys.NUMPAD_8)) {
                    player.zoomMode = "quiteFar";
                }
                if (Gdx.input.isKeyJustPressed(Input.Keys.NUMPAD_9)) {
                    player.zoomMode = "far";
                }
                // Numpad 1 to 3 set spookometer directly; numpad 0 calls spook with 9 instead.
                if (Gdx.input.isKeyJustPressed(Input.Keys.NUMPAD_1)) {
                    player.spookometer = 1;
                }
                if (Gdx.input.isKeyJustPressed(Input.Keys.NUMPAD_2)) {
                    player.spookometer = 2;
                }
                if (Gdx.input.isKeyJustPressed(Input.Keys.NUMPAD_3)) {
                    player.spookometer = 3;

                }
                if (Gdx.input.isKeyJustPressed(Input.Keys.NUMPAD_0)) {
                    player.spook(9);
                }
                if (Gdx.input.isKeyJustPressed(Input.Keys.U)) {
                    // Every light in the game's array is swung on one press of U.
                    for (int i = 0; i < player.game.swingingLights.length; i++) {
                        player.game.swingingLights[i].swing();
                    }
                }
                if (Gdx.input.isKeyPressed(Input.Keys.Y)) {
                    //1% chance per step
                    if (player.game.rand.nextInt(100) == 1) {
                        // While Y is held, nextInt(100) equals 1 with odds of 1 in 100 per step,
                        // so shaking starts on average about every 100 frames, with its limiter
                        // set to 20.
                        player.subtleCameraShakingLimiter = 20;
                        player.subtleCameraShaking = true;
                    }
                }

                if (Gdx.input.isKeyJustPressed(Input.Keys.N)) {
                    // N sets cameraZoom directly to 0.04.
                    player.cameraZoom = 0.04f;
                }



            }
        }
    }
}
