package com.telvinex.revealthedeep;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * Job 12's start as far as Robolectric reaches: the manifest makes AndroidLauncher the app's
 * launcher and the resources keep R.java's ids. Robolectric has no EGL, so libGDX's Android
 * backend itself cannot start here (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {
    @Test
    public void manifestLaunchesAndroidLauncherWithTheResourcesOfR() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage("com.telvinex.revealthedeep");
        assertEquals(AndroidLauncher.class.getName(), launch.getComponent().getClassName());
        assertEquals("Game", context.getString(R.string.app_name));
        assertEquals(R.drawable.ic_launcher, context.getApplicationInfo().icon);
    }
}
