/*
 * Robolectric test of the Android start: it takes the launch intent the manifest declares for the
 * package, builds and sets up that activity, then checks the listener and application type libGDX
 * now reports, a bundled tilemap reachable as an internal file, and the app name and icon
 * resources.
 */
package com.telvinex.revealthedeep;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import lanrara.depthcharge.Game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The Android start in its host: the manifest's launch intent starts AndroidLauncher, which hands
 * the real Game to libGDX's Android backend. Robolectric has no GL surface, so Game.create()
 * does not run here (see README).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class AndroidLauncherTest {
    @Test
    public void launchIntentStartsTheGameOnTheAndroidBackend() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage("com.telvinex.revealthedeep");
        // The class comes from the intent's component, so the test follows whichever activity the
        // manifest marks as the launcher rather than naming one.
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        assertTrue(Gdx.app.getApplicationListener() instanceof Game);
        assertEquals(Application.ApplicationType.Android, Gdx.app.getType());
        assertTrue(Gdx.files.internal("tilemaps/chapter1.tmx").exists());
        assertEquals("Game", context.getString(R.string.app_name));
        assertEquals(R.drawable.ic_launcher, context.getApplicationInfo().icon);
    }
}
