/*
 * The services a Screen reaches through its game field, plus switching screens and supplying the
 * first one.
 */
package com.obriro.framework;

public interface Game {
    Input getInput();

    FileIO getFileIO();

    Graphics getGraphics();

    /**
     * Pauses and disposes the current screen, then resumes and updates the new one.
     */
    void setScreen(Screen screen);

    Screen getCurrentScreen();

    Screen getStartScreen();
}
