/*
 * onCreate wires the parts around one 800x1280 bitmap: AndroidGraphics draws into it and the
 * render view shows it. AndroidInput scales touches into its coordinates. Lifecycle calls are
 * ordered so the screen is ready before the loop starts and the loop has stopped before the screen
 * pauses. setScreen hands control from one screen to the next while running on the render thread.
 */
package com.obriro.framework.impl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.obriro.framework.FileIO;
import com.obriro.framework.Game;
import com.obriro.framework.Graphics;
import com.obriro.framework.Input;
import com.obriro.framework.Screen;

/**
 * An Activity that runs a Game: screens draw into an 800x1280 portrait frame buffer, which the
 * render view shows scaled to its size.
 */
public abstract class AndroidGame extends Activity implements Game {
    public static final int FRAME_BUFFER_WIDTH = 800;
    public static final int FRAME_BUFFER_HEIGHT = 1280;

    AndroidFastRenderView renderView;
    Bitmap frameBuffer;
    Graphics graphics;
    Input input;
    FileIO fileIO;
    Screen screen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        frameBuffer = Bitmap.createBitmap(FRAME_BUFFER_WIDTH, FRAME_BUFFER_HEIGHT, Bitmap.Config.ARGB_8888);
        // The view must exist before AndroidInput, which attaches its listeners to it.
        renderView = new AndroidFastRenderView(this, frameBuffer);
        graphics = new AndroidGraphics(getAssets(), frameBuffer);
        fileIO = new AndroidFileIO(this);
        input = new AndroidInput(renderView, FRAME_BUFFER_WIDTH, FRAME_BUFFER_HEIGHT);
        // Asked for last, so a start screen can use every getter from its constructor on.
        screen = getStartScreen();
        setContentView(renderView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen resumes before the loop starts, so its first update sees a resumed screen.
        screen.resume();
        renderView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and joins the render thread first, so screen.pause never overlaps an update or
        // present.
        renderView.pause();
        screen.pause();
        // Disposed only when the activity is closing; otherwise the same screen comes back on
        // onResume.
        if (isFinishing())
            screen.dispose();
    }

    @Override
    public Input getInput() {
        return input;
    }

    @Override
    public FileIO getFileIO() {
        return fileIO;
    }

    @Override
    public Graphics getGraphics() {
        return graphics;
    }

    @Override
    public void setScreen(Screen screen) {
        if (screen == null)
            throw new IllegalArgumentException("Screen must not be null");
        // The old screen is paused and disposed, and the new one is resumed and given one
        // zero-length update. Only then does it become current, so during that update
        // getCurrentScreen still returns the old screen.
        this.screen.pause();
        this.screen.dispose();
        screen.resume();
        screen.update(0);
        this.screen = screen;
    }

    @Override
    public Screen getCurrentScreen() {
        return screen;
    }

    /**
     * What the screens have drawn, as the render view shows it.
     */
    public Bitmap getFrameBuffer() {
        return frameBuffer;
    }
}
