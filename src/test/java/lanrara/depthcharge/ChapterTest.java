package lanrara.depthcharge;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import static lanrara.depthcharge.GameWindow.*;
import static org.junit.jupiter.api.Assertions.*;

/** Jobs 6 and 10: play a chapter, interact, die and respawn. */
class ChapterTest {
    @AfterEach
    void close() throws Exception {
        stop();
    }

    static Game play(int chapter) throws Exception {
        Game game = start("32");
        click(game.levelSelectButton);
        TextButton button = chapter == 1 ? game.levelButton0 : chapter == 2 ? game.levelButton1 : game.levelButton2;
        click(button);
        await("chapter " + chapter, () -> game.gameRunning && game.currentLevel == chapter);
        return game;
    }

    static Vector2 position(Game game) throws Exception {
        return read(() -> game.player.body.getPosition().cpy());
    }

    @ParameterizedTest
    @ValueSource(ints = {1, 2, 3})
    void chapterLoadsAndHeldArrowRunsThePlayer(int chapter) throws Exception {
        Game game = play(chapter);
        float x = position(game).x;
        key("Right", 800);
        assertTrue(position(game).x > x + 1, "player ran right");
    }

    @Test
    void bookShowsItsStoryImageInTheDark() throws Exception {
        Game game = play(1);
        xdotool("keydown", "Right");
        await("player at book 20", () -> Math.abs(game.player.body.getPosition().x + 0.3f - game.Items[20].body.getPosition().x) < 1);
        xdotool("keyup", "Right");
        Thread.sleep(500);
        key("space", 100);
        await("light off", () -> !game.player.lightIsOn);
        key("e", 200);
        await("story image", () -> game.player.isReading);
    }

    @Test
    void darknessSpikeSendsThePlayerBackToTheRespawnPoint() throws Exception {
        Game game = play(3);
        xdotool("keydown", "Right");
        await("spike touched", () -> game.player.calledForRestart);
        xdotool("keyup", "Right");
        await("respawned", () -> !game.player.calledForRestart);
        Vector2 at = position(game);
        assertEquals(64.61f, at.x, 0.5f);
    }
}
