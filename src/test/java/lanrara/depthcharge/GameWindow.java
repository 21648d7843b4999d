/*
 * Harness for the desktop tests: start writes the save file and runs DesktopLauncher on its own
 * thread, play clicks into a chapter, and stop exits and cleans up. Game state is only touched
 * through read, which runs a query on the render thread, and await polls that read. Input is sent
 * as real X events from the xdotool command, so an X display and xdotool are needed.
 */
package lanrara.depthcharge;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Graphics;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.kotcrab.vis.ui.VisUI;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/**
 * Runs the real game through DesktopLauncher on the X display and drives it as a player does:
 * real X pointer and key events (xdotool), state read on the render thread.
 */
class GameWindow {
    /**
     * Game loop thread of the current test; start sets it, and stop and the exit test join it.
     */
    static Thread thread;

    /** Starts the game on a save holding the given text, or on no save when it is null. */
    static Game start(String save) throws Exception {
        // userData.txt in the working directory is the save file the game reads and writes.
        File file = new File("userData.txt");
        if (save == null) Files.deleteIfExists(file.toPath());
        else Files.writeString(file.toPath(), save);
        // Cleared so the wait below cannot pass on the previous test's application.
        Gdx.app = null;
        thread = new Thread(() -> DesktopLauncher.main(new String[0]));
        thread.start();
        // Allows up to 20 seconds for the backend to exist and render three frames, by which point
        // create has run.
        long end = System.currentTimeMillis() + 20000;
        while (Gdx.app == null || Gdx.graphics == null || Gdx.graphics.getFrameId() < 3) {
            if (System.currentTimeMillis() > end) throw new AssertionError("game did not start");
            Thread.sleep(50);
        }
        Game game = (Game) read(() -> Gdx.app.getApplicationListener());
        Lwjgl3Window window = ((Lwjgl3Graphics) Gdx.graphics).getWindow();
        // Puts the pointer 5 pixels inside the window's top-left corner, in screen coordinates.
        xdotool("mousemove", "" + (window.getPositionX() + 5), "" + (window.getPositionY() + 5));
        return game;
    }

    /** Starts on the given save, then opens its chapter from Chapter Select as a player does. */
    static Game play(String save, int chapter) throws Exception {
        Game game = start(save);
        click(game.levelSelectButton);
        // Any number other than 1 or 2 opens the third chapter button.
        click(chapter == 1 ? game.levelButton0 : chapter == 2 ? game.levelButton1 : game.levelButton2);
        await("chapter " + chapter, () -> game.gameRunning && game.currentLevel == chapter);
        return game;
    }

    /** Ends the program the way its own exit does, and waits for the window to close. */
    static void stop() throws Exception {
        // If the game has already ended, as after Exit Application, there is no app to exit and no
        // thread to join.
        if (thread.isAlive()) {
            Gdx.app.exit();
            thread.join(20000);
        }
        // VisUI keeps its skin in static state across games in this JVM, so it is unloaded before
        // the next start.
        if (VisUI.isLoaded()) VisUI.dispose(false);
    }

    /**
     * Posts the query to the render loop and blocks for its answer; an exception thrown in the
     * query comes back from get as ExecutionException, and no answer within 20 seconds comes back
     * as TimeoutException.
     */
    static <T> T read(Supplier<T> query) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        Gdx.app.postRunnable(() -> {
            try { result.complete(query.get()); } catch (Throwable t) { result.completeExceptionally(t); }
        });
        return result.get(20, TimeUnit.SECONDS);
    }

    static void await(String what, BooleanSupplier condition) throws Exception {
        await(what, 20, condition);
    }

    static void await(String what, int seconds, BooleanSupplier condition) throws Exception {
        // Makes one posted read every 20 ms, so a condition that is true only between two polls is
        // not seen.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!read(condition::getAsBoolean)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(20);
        }
    }

    /** Presses and releases the left mouse button over the middle of the actor. */
    static void click(Actor actor) throws Exception {
        // The actor's centre goes from local to stage to screen coordinates, which are y down as
        // moveTo expects.
        press(() -> actor.getStage().stageToScreenCoordinates(actor.localToStageCoordinates(
                new Vector2(actor.getWidth() / 2, actor.getHeight() / 2))), 150);
        // A click therefore takes at least 600 ms: 150 held, then 100 and 350 of waiting.
        Thread.sleep(350);
    }

    /** Moves the X pointer to a point of the window (screen coordinates, y down, read on the render thread). */
    static void moveTo(Supplier<Vector2> point) throws Exception {
        Vector2 at = read(() -> {
            Lwjgl3Window window = ((Lwjgl3Graphics) Gdx.graphics).getWindow();
            // Shifts by the window's screen position, because xdotool moves the pointer in screen
            // coordinates.
            return point.get().add(window.getPositionX(), window.getPositionY());
        });
        xdotool("mousemove", "" + (int) at.x, "" + (int) at.y);
        Thread.sleep(100);
    }

    /** Holds the left mouse button at a point of the window for the given time. */
    static void press(Supplier<Vector2> point, long millis) throws Exception {
        moveTo(point);
        xdotool("mousedown", "1");
        Thread.sleep(millis);
        xdotool("mouseup", "1");
        Thread.sleep(100);
    }

    /** Holds a key (an X keysym such as Right or space) for the given time. */
    static void key(String keysym, long millis) throws Exception {
        xdotool("keydown", keysym);
        Thread.sleep(millis);
        xdotool("keyup", keysym);
        Thread.sleep(100);
    }

    /** Holds a key until the condition holds on the render thread. */
    static void holdUntil(String keysym, String what, BooleanSupplier condition) throws Exception {
        xdotool("keydown", keysym);
        try {
            await(what, condition);
        } finally {
            // Released even when the wait times out, so no key stays held after a failure.
            xdotool("keyup", keysym);
        }
    }

    static void xdotool(String... args) throws Exception {
        String[] command = new String[args.length + 1];
        command[0] = "xdotool";
        System.arraycopy(args, 0, command, 1, args.length);
        // Runs xdotool with the test's standard streams and waits for it; any non-zero exit code
        // fails the test.
        if (new ProcessBuilder(command).inheritIO().start().waitFor() != 0)
            throw new AssertionError("xdotool failed");
    }

    static String save() throws Exception {
        return Files.readString(new File("userData.txt").toPath());
    }
}
