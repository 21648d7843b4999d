/*
 * Menu tests outside play: each starts on a chosen save or none, clicks scene2d buttons with the X
 * pointer, and checks labels, the input processor, the menu screen name and the save file.
 * Together they show what the save's two digits hold: unlocked chapters, then quality.
 */
package lanrara.depthcharge;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import java.util.ArrayList;
import java.util.List;

import static lanrara.depthcharge.GameWindow.*;
import static org.junit.jupiter.api.Assertions.*;

/** Start, save file, chapter select, main-menu settings, exit. */
class MenuTest {
    @AfterEach
    void close() throws Exception {
        stop();
    }

    /**
     * Reads the labels of the stage's top-level actors in stage order; any actor that is not a
     * TextButton throws ClassCastException.
     */
    static List<String> labels(Stage stage) {
        List<String> labels = new ArrayList<>();
        for (Actor actor : stage.getActors()) labels.add(((TextButton) actor).getText().toString());
        return labels;
    }

    @Test
    void firstStartWritesDefaultSaveAndOpensMainMenu() throws Exception {
        Game game = start(null);
        // With no save, the game writes "12": one chapter and Medium quality.
        assertEquals("12", save());
        assertEquals(List.of("Chapter Select", "Settings", "Exit Application"), read(() -> labels(game.menuStage)));
        assertSame(game.menuStage, read(() -> Gdx.input.getInputProcessor()));
        assertEquals("Quality: Medium", read(() -> game.mainMenuQualityButton.getText().toString()));
    }

    @ParameterizedTest
    @CsvSource({"19, Medium, Chapter 1", "23, High, Chapter 1|Chapter 2", "31, Low, Chapter 1|Chapter 2|Chapter 3"})
    void saveDecidesChaptersAndQualityAndBackReturns(String save, String quality, String chapters) throws Exception {
        Game game = start(save);
        assertEquals("Quality: " + quality, read(() -> game.mainMenuQualityButton.getText().toString()));
        click(game.levelSelectButton);
        await("chapter select", () -> game.currentMenuScreen.equals("levelSelect"));
        List<String> expected = new ArrayList<>(List.of(chapters.split("\\|")));
        expected.add("Back");
        assertEquals(expected, read(() -> labels(game.levelSelectStage)));
        click(game.returnToMainButton3);
        await("main menu", () -> game.currentMenuScreen.equals("main"));
    }

    @Test
    void settingsCycleQualityIntoSaveAndToggleFullscreen() throws Exception {
        Game game = start("22");
        click(game.mainMenuSettingsButton);
        await("settings", () -> game.currentMenuScreen.equals("mainMenuSettings"));
        // From Medium, each click steps through High, Low and Medium, and each step is written at
        // once as the save's second digit while the first digit stays 2.
        String[] cycle = {"High", "Low", "Medium"};
        String[] digit = {"3", "1", "2"};
        for (int i = 0; i < 3; i++) {
            click(game.mainMenuQualityButton);
            assertEquals("Quality: " + cycle[i], read(() -> game.mainMenuQualityButton.getText().toString()));
            assertEquals("2" + digit[i], save());
        }
        click(game.mainMenuFullscreenButton);
        await("fullscreen", () -> Gdx.graphics.isFullscreen());
        click(game.mainMenuFullscreenButton);
        await("window", () -> !Gdx.graphics.isFullscreen()
                && Gdx.graphics.getWidth() == Gdx.graphics.getDisplayMode().width / 10 * 8);
        click(game.returnToMainButton2);
        await("main menu", () -> game.currentMenuScreen.equals("main"));
    }

    @Test
    void exitApplicationEndsTheProgram() throws Exception {
        Game game = start(null);
        click(game.exitToWindowsButton);
        // Exit ends the LWJGL loop, so DesktopLauncher.main returns and the thread dies within 10
        // seconds.
        thread.join(10000);
        assertFalse(thread.isAlive());
    }
}
