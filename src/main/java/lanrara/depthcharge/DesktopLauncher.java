/*
 * Desktop entry point that runs the shared Game on LWJGL3 in a 720 by 512 window; the constructor
 * runs the game loop until the game exits.
 */
package lanrara.depthcharge;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Desktop start: runs the game in a 720x512 window with the LWJGL3 backend.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setWindowedMode(720, 512);
        new Lwjgl3Application(new Game(), config);
    }
}
