/*
 * Shadow that stands in for AndroidGraphics.checkGL20 alone; AndroidLauncherTest turns it on
 * through its @Config shadows, and the rest of the backend runs unchanged.
 */
package com.telvinex.revealthedeep;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test-only shadow of the Android backend's OpenGL ES 2 check alone: Robolectric has no EGL to
 * ask, so the check answers yes and the backend goes on starting. Nothing of the game is replaced.
 */
@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {
    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
