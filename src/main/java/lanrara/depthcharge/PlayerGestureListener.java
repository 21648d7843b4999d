/*
 * Turns touch gestures into the same Player changes the keyboard makes, as a listener for libGDX's
 * GestureDetector. A tap stops running, a double tap toggles the light, and each tap is passed on
 * to player.longPressAt. A long press faces the player toward the touched half of the screen, and
 * pauses the game if the touch lands on the player's first fixture. A fast horizontal fling runs,
 * an upward fling jumps or climbs, and a harder downward fling crawls or descends. Every callback
 * returns false, so no gesture is marked as handled. Nothing acts during a cutscene or while
 * allowingControl is false.
 */
package lanrara.depthcharge;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;

public class PlayerGestureListener implements GestureDetector.GestureListener {
    Player player;

    public PlayerGestureListener(Player passedPlayer) {
        player = passedPlayer;
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        // Returning false from touchDown leaves the event unconsumed.
        return false;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        // Taps are ignored during a cutscene and while control is withheld.
        if (!player.isCutscene) {
            if (player.allowingControl) {
                if (player.isReading) {
                    player.isReading = false;
                }

                if(player.allowingControl){
                    //means that if they are doing something different or facing a different direction the sprites are reset.
                    player.isRunning = false;
                    // Every tap stops running and restarts the animation clock, and on a ladder it
                    // also halts the body.
                    player.stateTime = 0;
                    if (player.onLadder) {
                        player.body.setLinearVelocity(0, 0);
                    }
                    // on double tap light switch
                    if (count == 2 && player.isIdle && !player.togglingLight && !player.onLadder) {
                        // count is the tap count from the detector; 2 means a double tap. The
                        // light needs the same idle, off-ladder, not-yet-toggling state as the
                        // space key.
                        player.togglingLight = true;
                        System.out.println("Player position:" + player.body.getPosition());
                    }
                    // Screen coordinates of the tap are handed on as they are.
                    player.longPressAt(x, y);
                }

            }
        }
        return false;
    }

    /**
     * The direction part is skipped on a ladder, but the pause test below still runs there.
     */
    @Override
    public boolean longPress(float x, float y) {
        if (!player.isCutscene && player.allowingControl) {

            if (player.allowingControl && !player.onLadder) {
                //if its the right half, toggle right
                if (x > Gdx.graphics.getWidth() / 2) {
                    // Halves are split by integer division of the screen width: on a 1280-pixel
                    // screen, x above 640 faces right. justTurnedLimiter resets only on a real
                    // change of direction.
                    if (!player.runningRight) { //no point changing to a direction they are already in.
                        player.runningRight = true;
                        //restart the just started counter when they change direction
                        player.justTurnedLimiter = 0;
                    }
                } else {
                    if (player.runningRight) {
                        player.runningRight = false;
                        player.justTurnedLimiter = 0;
                    }
                }
            }
            // The viewport converts the screen point into world coordinates so it can be compared
            // with the physics fixture.
            Vector2 unprojectedCoordinates = player.game.vp.unproject(new Vector2(x, y));
            // touching the player's own fixture pauses the game
            if (player.body.getFixtureList().get(0).testPoint(unprojectedCoordinates)) {
                // Only the body's first fixture is tested for the touch point.
                player.callforPause();
            }
        }
        return false;
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        if (!player.isCutscene && player.allowingControl) {
            player.isReading = false;
            //fast fling to the right
            if (velocityX > 600) {
                // Flings need more than 600 pixels per second horizontally. The ladder rule
                // matches the arrow keys: right runs only when ladderRight is false, left only
                // when it is true.
                if (!player.onLadder || (!player.ladderRight)) {
                    player.isRunning = true;
                    if (!player.runningRight) {
                        //sprite has to change, but if they fling again they shouldn't slide backwards
                        player.runningRight = true;
                        player.justTurnedLimiter = 0;
                    }
                }
            }
            //fast fling to the left
            if (velocityX < -600) {
                if (!player.onLadder || (player.ladderRight)) {
                    player.isRunning = true;
                    if (player.runningRight) {
                        player.runningRight = false;
                        player.justTurnedLimiter = 0;
                    }
                }
            }
            // SWIPE UP = JUMP: if not on ladder
            if (velocityY < -600) {
                // Touch y grows downward, so an upward swipe has negative velocityY. The jump test
                // matches the keyboard's, but the ladder climb speed here is 5 rather than 10.
                if (!player.onLadder) {
                    //will only jump if not jumping already
                    if (player.isCrawling) {
                        player.changeToStanding();

                    } else {
                        if (player.body.getLinearVelocity().y <= 0 || player.isIdle || (player.body.getLinearVelocity().y > 0 && !player.isJumping)) {
                            player.jumpWindupCounter = 0;
                            player.jumpWinddownCounter = 0;
                            player.isJumping = true;
                        }
                    }
                } else {
                    player.body.setLinearVelocity(player.body.getLinearVelocity().x, 5);
                }
            }
            // CROUCH - but only if you're not on a ladder!
            if (velocityY > 1600) {
                // A downward swipe must exceed 1600, well above the 600 used for the other
                // directions. Crawling again needs vertical speed under 0.1.
                if (!player.onLadder) {
                    if (Math.abs(player.body.getLinearVelocity().y) < 0.1f) {
                        player.changeToCrawling();
                    }
                } else {
                    player.body.setLinearVelocity(player.body.getLinearVelocity().x, -5);
                }
            }
        }
        return false;
    }

    /**
     * Pan, zoom and pinch are ignored and left unconsumed.
     */
    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        return false;
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean zoom(float originalDistance, float currentDistance) {
        return false;
    }

    @Override
    public boolean pinch(Vector2 initialFirstPointer, Vector2 initialSecondPointer, Vector2 firstPointer,
                         Vector2 secondPointer) {
        return false;
    }

    @Override
    public void pinchStop() {
    }
}
