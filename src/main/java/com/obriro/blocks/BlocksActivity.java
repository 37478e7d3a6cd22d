/*
 * Launcher activity: AndroidGame builds the frame buffer, view, input and file access, then asks
 * getStartScreen for the first screen, here a LoadingScreen bound to this activity.
 */
package com.obriro.blocks;

import com.obriro.framework.Screen;
import com.obriro.framework.impl.AndroidGame;

/**
 * The launcher activity: starts with the loading screen.
 */
public class BlocksActivity extends AndroidGame {
    @Override
    public Screen getStartScreen() {
        return new LoadingScreen(this);
    }
}
