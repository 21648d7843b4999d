/*
 * Tests of the pause and graphics screens, of whole chapter runs that must rewrite the save and
 * list the next chapter, and of resize and resume. The chapter runs are scripted routes of held
 * keys that end at world-coordinate checkpoints, so a change to a map or to movement can shift
 * where each hold has to stop.
 */
package lanrara.depthcharge;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Graphics;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFWNativeX11;

import static lanrara.depthcharge.GameWindow.*;
import static org.junit.jupiter.api.Assertions.*;

/** Pause menu, graphics settings, finishing chapters, resize and resume. */
class ProgressTest {
    @AfterEach
    void close() throws Exception {
        stop();
    }

    /** The camera eases after the player from where it is put, so "on the player" is within a few units. */
    static boolean cameraOnPlayer(Game game) {
        // Each axis must be within 5 units, which is a 10 by 10 box around the body.
        return Math.abs(game.camera.position.x - game.player.body.getPosition().x) < 5
                && Math.abs(game.camera.position.y - game.player.body.getPosition().y) < 5;
    }

    @Test
    void pauseMenuResumesStoresVolumeAndQuits() throws Exception {
        Game game = play("12", 1);
        key("p", 100);
        // The pause stage must also have taken over input.
        await("pause screen", () -> game.isPaused && Gdx.input.getInputProcessor() == game.pauseMenuStage);
        // The click lands on the slider's middle; any volume under 100 shows the value was stored.
        click(game.volumeSlider);
        await("volume stored", () -> game.currentVolume < 100);
        click(game.resumeGamePlayButton);
        // Read without waiting, because the click's own 450 ms of pauses after release give the
        // resume time.
        assertTrue(read(() -> !game.isPaused && cameraOnPlayer(game)));
        key("Escape", 100);
        await("paused again", () -> game.isPaused);
        // Kept to compare against the first item after chapter 1 is reopened.
        Item crate = game.Items[0];
        click(game.quitGameButton);
        await("back in the menu", () -> !game.gameRunning && !game.isPaused);
        click(game.levelButton0);
        // A new Items[0] object shows that the chapter was built again.
        await("chapter 1 again", () -> game.gameRunning && game.Items[0] != crate);
        // libGDX sets a texture's handle to 0 when it is disposed, so 0 means the texture was
        // freed.
        assertEquals(0, read(() -> crate.pushableCrateTexture.getTextureObjectHandle()), "the left level's items are disposed");
    }

    @Test
    void graphicsSettingsApplyQualityToLightsAndSaveAndToggleFps() throws Exception {
        Game game = play("12", 1);
        key("p", 100);
        await("pause screen", () -> game.isPaused);
        click(game.toGraphicsOptionsButton);
        await("graphics screen", () -> game.atGraphicsScreen);
        // The physics-renderer and lighting buttons stay hidden on this screen.
        assertFalse(read(() -> game.enablePhysicsRendererButton.isVisible() || game.toggleLightingButton.isVisible()));
        click(game.changeQualityButton);
        // High quality in play shows up as 600 rays on playerVision.
        await("high quality", () -> game.currentQuality.equals("High") && game.playerVision.getRayNum() == 600);
        // Save "12" becomes "13": the chapter count is kept and the quality digit is 3 for High.
        assertEquals("13", save());
        assertEquals("Quality: High", read(() -> game.mainMenuQualityButton.getText().toString()));
        click(game.enableFpsButton);
        assertTrue(read(() -> game.fpsVisible && game.enableFpsButton.getText().toString().equals("FPS Visible")));
        click(game.backToPauseScreenButton);
        await("pause screen", () -> !game.atGraphicsScreen && Gdx.input.getInputProcessor() == game.pauseMenuStage);
    }

    @Test
    void finishingChapterOneUnlocksChapterTwo() throws Exception {
        // Begins on "13", which is one chapter at High, and must end on "23".
        Game game = play("13", 1);
        ChapterTest.crawlThroughTheTunnelToTheLadder(game);
        // Right is already down when the climb reaches the top; the holdUntil on Right below
        // releases it.
        xdotool("keydown", "Right");
        holdUntil("Up", "climbed", () -> game.player.body.getPosition().y > 118f);
        // Right stays held: leaving the ladder with Right held runs on, a press made on the ladder is ignored.
        holdUntil("Right", "key", () -> game.player.body.getPosition().x > 118f);
        // Shift_L acts on whatever the player stands at: here it takes the key, and below it opens
        // the door and trap door and reads book 10.
        key("Shift_L", 100);
        await("holding the key", () -> game.player.holdingKey);
        holdUntil("Right", "door", () -> game.player.body.getPosition().x > 148.5f);
        key("Shift_L", 100);
        // Opening makes the door's first fixture a sensor, so the door no longer blocks.
        await("door open", () -> game.Items[5].body.getFixtureList().get(0).isSensor());
        holdUntil("Right", "trap door", () -> game.player.body.getPosition().x > 169f);
        key("Shift_L", 100);
        await("trap door open", () -> game.Items[1].body.getFixtureList().get(0).isSensor());
        holdUntil("Right", "middle deck", () -> game.player.body.getPosition().y < 100f);
        holdUntil("Left", "floating box", () -> game.player.body.getPosition().x < 131f);
        await("standing still", () -> game.player.isIdle);
        key("space", 100);
        // With the light off, item 28 rises above y 66; the toggle must also have finished before
        // walking on.
        await("box floats up", () -> game.Items[28].body.getPosition().y > 66f && !game.player.togglingLight);
        holdUntil("Left", "past the box", () -> game.player.body.getPosition().x < 100f);
        await("standing still", () -> game.player.isIdle);
        key("space", 100);
        await("light on", () -> game.player.lightIsOn && !game.player.togglingLight);
        holdUntil("Left", "lower deck", () -> game.player.body.getPosition().y < 50f);
        holdUntil("Right", "book 10", () -> game.player.body.getPosition().x > 58.5f);
        key("Shift_L", 100);
        // Reading book 10 brings darknessLiftedLimiter to 300.
        await("darkness lifted", () -> game.darknessLiftedLimiter == 300);
        holdUntil("Left", "cocoon", () -> game.player.body.getPosition().x < 26f);
        // ticklers[1] at x -2 or less, with control given back, ends the cocoon scene.
        await("the cocoon's creature runs off", () -> game.ticklers[1].position.x <= -2 && game.player.allowingControl);
        holdUntil("Left", "exit", () -> !game.gameRunning);
        assertEquals("23", save());
        assertTrue(read(() -> game.levelSelectStage.getActors().contains(game.levelButton1, true)));
    }

    @Test
    void finishingChapterTwoUnlocksChapterThree() throws Exception {
        Game game = play("22", 2);
        holdUntil("Right", "lever A", () -> game.player.body.getPosition().x > 320.5f);
        // E stays held through the checks below, showing that the pull happens on the press and
        // not on every frame the key is down.
        xdotool("keydown", "e");
        try {
            await("lever pulled", () -> game.leverAPulled);
            // Ten reads 50 ms apart cover about half a second with E still held.
            for (int i = 0; i < 10; i++) {
                Thread.sleep(50);
                assertTrue(read(() -> game.leverAPulled), "a held E pulls the lever once");
            }
        } finally {
            xdotool("keyup", "e");
        }
        // The pull deactivates the body of leverABlockHorizontal1, which opens the shaft.
        await("shaft open", () -> game.leverAPulled
                && !ChapterTest.fixture(game, "leverABlockHorizontal1").getBody().isActive());
        holdUntil("Right", "exit", () -> !game.gameRunning);
        // Save "22" becomes "32": one more chapter, with quality kept.
        assertEquals("32", save());
        assertTrue(read(() -> game.levelSelectStage.getActors().contains(game.levelButton2, true)));
    }

    @Test
    void chapterThreeEndingShowsThePostGameScreenWhoseButtonReturns() throws Exception {
        Game game = play("32", 3);
        // Right stays held from here to the bridge, and Up is tapped once the gap at x 65 is
        // reached.
        xdotool("keydown", "Right");
        await("at the gap", () -> game.player.body.getPosition().x > 65f);
        key("Up", 100);
        await("on the bridge", () -> game.player.body.getPosition().x > 72f);
        xdotool("keyup", "Right");
        holdUntil("Right", "in the totem pit", () -> game.player.body.getPosition().y < 150f);
        Thread.sleep(1000);
        holdUntil("Right", "before Mind", () -> game.player.body.getPosition().x > 129.5f);
        // Holding Up with Right carries the player over Mind; Up is released past x 131.3.
        xdotool("keydown", "Up");
        holdUntil("Right", "over Mind", () -> game.player.body.getPosition().x > 131.3f);
        xdotool("keyup", "Up");
        await("standing on Mind", () -> game.player.isIdle && game.player.body.getPosition().y > 149.5f);
        holdUntil("Right", "totems in order", () -> game.player.isCutscene);
        // The walk-out gets 90 seconds instead of 20 and ends at successCounter 1400 with control
        // given back.
        await("walk-out", 90, () -> game.player.successCounter >= 1400 && game.player.allowingControl);
        // Chapter 3's end opens the postGame menu screen, not Chapter Select.
        holdUntil("Right", "post-game screen", () -> !game.gameRunning && game.currentMenuScreen.equals("postGame"));
        click(game.returnToMainButton);
        await("main menu", () -> game.currentMenuScreen.equals("main"));
    }

    @Test
    void resizeMovesTheViewportsAndResumeRecentresOnThePlayer() throws Exception {
        Game game = play("12", 1);
        // xdotool needs the X11 window id, which GLFW gives from the window handle on the render
        // thread.
        long window = read(() -> GLFWNativeX11.glfwGetX11Window(((Lwjgl3Graphics) Gdx.graphics).getWindow().getWindowHandle()));
        xdotool("windowsize", "" + window, "900", "600");
        // The game viewport and the menu stage viewport must both take the new size.
        await("viewports follow", () -> game.vp.getScreenWidth() == 900 && game.vp.getScreenHeight() == 600
                && game.menuStage.getViewport().getScreenWidth() == 900);
        holdUntil("Right", "moved", () -> game.player.body.getPosition().x > 36f);
        // What the backend calls when the window comes back from being minimised.
        read(() -> { game.resume(); return null; });
        // Besides putting the camera back on the player, resume also switches the window to
        // fullscreen.
        await("fullscreen, camera on the player", () -> Gdx.graphics.isFullscreen() && cameraOnPlayer(game));
    }
}
