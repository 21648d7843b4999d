/*
 * Android entry activity: after the base activity setup, it starts the shared Game on libGDX's
 * Android backend with an unchanged default configuration.
 */
package com.telvinex.revealthedeep;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import lanrara.depthcharge.Game;

/**
 * Android start: hands the game to libGDX's Android backend.
 */
public class AndroidLauncher extends AndroidApplication {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize(new Game(), new AndroidApplicationConfiguration());
    }
}
