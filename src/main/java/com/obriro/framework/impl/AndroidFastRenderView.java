/*
 * The render thread exists only while both flags hold: resumed is set by the activity, and
 * surfaceReady by the surface callbacks. Every change to them is synchronized and ends in
 * startLoop or stopLoop, so the two events may arrive in either order. stopLoop does not return
 * until the thread has ended, so no update or present can still be running after pause or after
 * the surface is gone.
 */
package com.obriro.framework.impl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Runs the game loop on its own thread while the activity is resumed and the surface exists:
 * each frame the current screen's update, then present, then the frame buffer drawn scaled to
 * the view.
 */
public class AndroidFastRenderView extends SurfaceView implements Runnable, SurfaceHolder.Callback {
    final AndroidGame game;
    final Bitmap frameBuffer;
    Thread renderThread;
    /**
     * Volatile because the UI thread clears it while the render thread reads it each pass.
     */
    volatile boolean running;
    boolean resumed, surfaceReady;

    public AndroidFastRenderView(AndroidGame game, Bitmap frameBuffer) {
        super(game);
        this.game = game;
        this.frameBuffer = frameBuffer;
        getHolder().addCallback(this);
    }

    public synchronized void resume() {
        resumed = true;
        startLoop();
    }

    public synchronized void pause() {
        resumed = false;
        stopLoop();
    }

    @Override
    public synchronized void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startLoop();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public synchronized void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        stopLoop();
    }

    private void startLoop() {
        // Starts a thread only when none is alive, so a resume and a surfaceCreated arriving
        // together still give one loop.
        if (resumed && surfaceReady && renderThread == null) {
            running = true;
            renderThread = new Thread(this);
            renderThread.start();
        }
    }

    private void stopLoop() {
        // Clearing the flag lets run leave its while loop; the join then waits for it to finish.
        // The join is retried after an interrupt, so renderThread is null only once the thread has
        // ended.
        running = false;
        while (renderThread != null) {
            try {
                renderThread.join();
                renderThread = null;
            } catch (InterruptedException e) {
                // retry until the loop has ended
            }
        }
    }

    @Override
    public void run() {
        SurfaceHolder holder = getHolder();
        Rect dstRect = new Rect();
        long startTime = System.nanoTime();
        while (running) {
            Canvas canvas = holder.lockCanvas();
            // The surface can refuse a canvas; the pass is skipped and the loop tries again
            // without stepping the game.
            if (canvas == null)
                continue;
            // Nanoseconds to seconds, e.g. 16,666,667 ns gives about 0.0167.
            float deltaTime = (System.nanoTime() - startTime) / 1000000000.0f;
            startTime = System.nanoTime();

            // The current screen is read again for present, so a screen installed by setScreen
            // during update is the one drawn.
            game.getCurrentScreen().update(deltaTime);
            game.getCurrentScreen().present(deltaTime);

            // The clip bounds span the whole view, so the 800x1280 buffer is stretched to fit it,
            // e.g. by 1.35 across and 1.5 down on a 1080x1920 view.
            canvas.getClipBounds(dstRect);
            canvas.drawBitmap(frameBuffer, null, dstRect, null);
            holder.unlockCanvasAndPost(canvas);
        }
    }
}
