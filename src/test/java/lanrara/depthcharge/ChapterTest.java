/*
 * End-to-end tests that open a chapter in the real desktop window, steer the player with held X
 * keys or pointer gestures, and read bodies, flags, fixtures and layer opacities on the render
 * thread. Every test starts its own game from a save string, and the AfterEach stops it.
 */
package lanrara.depthcharge;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.math.Vector2;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import static lanrara.depthcharge.GameWindow.*;
import static org.junit.jupiter.api.Assertions.*;

/**
 * Playing a chapter, interacting, dying and respawning, and the contact and light rules; and the
 * touch controls, with the X pointer as a finger.
 */
class ChapterTest {
    /**
     * Runs even when a test fails, so the next start finds no game thread still running.
     */
    @AfterEach
    void close() throws Exception {
        stop();
    }

    /**
     * Copied on the render thread because Body.getPosition returns a vector that the body reuses
     * as the world steps.
     */
    static Vector2 position(Game game) throws Exception {
        return read(() -> game.player.body.getPosition().cpy());
    }

    static Fixture fixture(Game game, String name) {
        return game.objectParser.getFixtures().get(name);
    }

    /** Chapter 1 from its spawn: crouch under the low ceiling, stand, run onto the ladder. */
    static void crawlThroughTheTunnelToTheLadder(Game game) throws Exception {
        // Down is tapped once past x 41.5 and Up once past 57, and each tap is awaited so the
        // crawl state has flipped before running on.
        holdUntil("Right", "tunnel mouth", () -> game.player.body.getPosition().x > 41.5f);
        key("Down", 100);
        await("crawling", () -> game.player.isCrawling);
        holdUntil("Right", "through the tunnel", () -> game.player.body.getPosition().x > 57f);
        key("Up", 100);
        await("standing", () -> !game.player.isCrawling);
        holdUntil("Right", "on the ladder", () -> game.player.onLadder);
    }

    @ParameterizedTest
    @ValueSource(ints = {1, 2, 3})
    void chapterLoadsAndHeldArrowRunsThePlayer(int chapter) throws Exception {
        // Save "32" unlocks all three chapters, so any of them can be opened.
        Game game = play("32", chapter);
        float x = position(game).x;
        key("Right", 800);
        assertTrue(position(game).x > x + 1, "player ran right");
    }

    @Test
    void bookShowsItsStoryImageInTheDark() throws Exception {
        Game game = play("12", 1);
        // Stops once the player, offset by 0.3, is within one unit of book 20.
        holdUntil("Right", "player at book 20",
                () -> Math.abs(game.player.body.getPosition().x + 0.3f - game.Items[20].body.getPosition().x) < 1);
        Thread.sleep(500);
        key("space", 100);
        // togglingLight must be false as well, so the switch has finished before Shift_L reads the
        // book.
        await("light off", () -> !game.player.lightIsOn && !game.player.togglingLight);
        key("Shift_L", 100);
        await("story image", () -> game.player.isReading);
    }

    @Test
    void darknessSpikeSendsThePlayerBackToTheRespawnPoint() throws Exception {
        Game game = play("32", 3);
        // calledForRestart is set by the spike and cleared after respawn, so the two waits bracket
        // the respawn.
        holdUntil("Right", "spike touched", () -> game.player.calledForRestart);
        await("respawned", () -> !game.player.calledForRestart);
        assertEquals(64.61f, position(game).x, 0.5f);
    }

    @Test
    void crouchUnderTheCeilingThenTheLadderHoldsAndReleasesThePlayer() throws Exception {
        Game game = play("12", 1);
        crawlThroughTheTunnelToTheLadder(game);
        // Gravity scale 0 keeps the player from falling while on the ladder.
        assertEquals(0f, read(() -> game.player.body.getGravityScale()));
        // Right goes down here and stays down through the climb; the holdUntil on Right below ends
        // with its keyup, which releases it.
        xdotool("keydown", "Right");
        holdUntil("Up", "climbed", () -> game.player.body.getPosition().y > 118f);
        holdUntil("Right", "over the shelf", () -> game.player.body.getPosition().x > 63.5f);
        // Leaving the ladder must give gravity back and stop vertical motion, with y still above
        // 117 so the player stands on the shelf.
        await("on the shelf", () -> !game.player.onLadder && game.player.body.getGravityScale() == 1f
                && game.player.body.getLinearVelocity().y == 0 && game.player.body.getPosition().y > 117f);
    }

    @Test
    void pushingMovesACrateOnlyWhileTouchingIt() throws Exception {
        Game game = play("22", 2);
        float crate = read(() -> game.Items[3].body.getPosition().x);
        holdUntil("Left", "pushing", () -> game.player.isPushing);
        // After isPushing is seen, one more second of Left must carry the crate more than one
        // unit.
        key("Left", 1000);
        assertTrue(read(() -> game.Items[3].body.getPosition().x) < crate - 1, "crate pushed left");
        // Walking away must clear isPushing once contact ends.
        holdUntil("Right", "stepped away", () -> !game.player.isPushing);
    }

    @Test
    void lightSwitchesPlatformsAndLayers() throws Exception {
        Game game = play("12", 1);
        key("space", 100);
        // Also waits for the layer opacities to reach their ends, not only for the light flag.
        await("light off, its platforms and layers in", () -> !game.player.lightIsOn && !game.player.togglingLight
                && game.lightsOffLayer.getOpacity() >= 1 && game.lightsOnLayer.getOpacity() <= 0);
        // With the light off, platform 1's body is active, platform 2's is not, and platform 4's
        // fixture is solid; each of these flips back once the light is on.
        assertTrue(read(() -> fixture(game, "LightOffPlatform1").getBody().isActive()
                && !fixture(game, "LightOffPlatform2").getBody().isActive()
                && !fixture(game, "LightOffPlatform4").isSensor()));
        Thread.sleep(500);
        key("space", 100);
        await("light on, its platforms and layers back", () -> game.player.lightIsOn
                && game.lightsOnLayer.getOpacity() == 1 && game.lightsOffLayer.getOpacity() <= 0);
        assertTrue(read(() -> !fixture(game, "LightOffPlatform1").getBody().isActive()
                && fixture(game, "LightOffPlatform2").getBody().isActive()
                && fixture(game, "LightOffPlatform4").isSensor()));
    }

    @Test
    void touchGesturesJumpToggleTheLightTurnAndPause() throws Exception {
        Game game = play("12", 1);
        // What Game.initialize does off desktop. PlayerDesktopListener still clears isRunning each
        // frame while no key is held, so what stays is checked: height, light, facing, pause.
        read(() -> { Gdx.input.setInputProcessor(game.player.gestureDetector); return null; });
        // Starting from rest makes the y read next the standing height that the jump is measured
        // against.
        await("standing still", () -> game.player.isIdle);
        float y = position(game).y;
        // A point on the right half of the window, so presses here cannot count as left-half
        // presses.
        moveTo(() -> new Vector2(Gdx.graphics.getWidth() * 0.75f, Gdx.graphics.getHeight() * 0.75f));
        xdotool("mousedown", "1");
        // A quick 200-pixel upward drag between button down and up makes an upward fling.
        xdotool("mousemove_relative", "--", "0", "-200");
        xdotool("mouseup", "1");
        await("a fling up jumps", () -> game.player.body.getPosition().y > y + 1);
        await("landed", () -> game.player.isIdle);
        xdotool("click", "--repeat", "2", "--delay", "150", "1");
        await("a double tap turns the light off", () -> !game.player.lightIsOn && !game.player.togglingLight);
        // A 1.5 s hold on the left half is a long press; it turns the player left and must not
        // pause.
        press(() -> new Vector2(Gdx.graphics.getWidth() * 0.1f, Gdx.graphics.getHeight() * 0.25f), 1500);
        assertFalse(read(() -> game.player.runningRight || game.isPaused), "a long press on the left half turns left");
        // The middle of the standing shape (0 to 1 by 0 to 2.5 from the body's origin); project gives y up.
        press(() -> {
            // Turns the world point into window pixels and flips y into the y-down form that
            // moveTo expects.
            Vector2 on = game.vp.project(game.player.body.getWorldPoint(new Vector2(0.5f, 1.25f)).cpy());
            return on.set(on.x, Gdx.graphics.getHeight() - on.y);
        }, 1500);
        await("a long press on the player pauses", () -> game.isPaused);
    }
}
