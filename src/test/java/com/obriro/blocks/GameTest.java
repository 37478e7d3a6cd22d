/*
 * Base for the game tests. Each test starts the real launcher activity under Robolectric and steps
 * screens by hand, as the render loop would. Touches are dispatched to the render view, so they
 * pass through AndroidInput's scaling. Helpers turn panel cells into frame-buffer points and read
 * back frame-buffer pixels.
 */
package com.obriro.blocks;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.obriro.framework.Screen;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Runs the game as Android starts it. No frame loop runs under Robolectric, so frame() steps
 * the current screen as the loop does; touches go to the view in view coordinates.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTest {
    ActivityController<BlocksActivity> controller;
    BlocksActivity activity;

    /** Settings keeps static state; a new process would start without it. */
    @Before
    public void newProcess() {
        // An empty 10x10 board, 4 panels of 10 lanes of 3 slots, an empty queue and zeroed
        // counters.
        Settings.fields = new Block[10][10];
        Settings.nextBlocks = new int[4][10][3];
        Settings.futureBlocks = new LinkedBlockingQueue<>();
        Settings.score = Settings.level = Settings.hardLevel = 0;
    }

    /** Starts the launcher activity and steps the loading screen into GameScreen. */
    GameScreen start() {
        // setup() runs create, start and resume, so the current screen is the LoadingScreen.
        controller = Robolectric.buildActivity(BlocksActivity.class).setup();
        activity = controller.get();
        // The first frame runs LoadingScreen.update, which switches to GameScreen; that screen
        // then presents.
        frame();
        return (GameScreen) activity.getCurrentScreen();
    }

    void frame() {
        Screen screen = activity.getCurrentScreen();
        screen.update(0.02f);
        // Read again after update, as the render loop does, so a screen switched in during update
        // is the one presented.
        activity.getCurrentScreen().present(0.02f);
    }

    /** Sends a touch at frame-buffer coordinates, then steps one frame. */
    void touch(int action, int x, int y) {
        // The first child of the content frame is the render view that setContentView installed.
        View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Inverse of AndroidInput's scaling, e.g. x = 400 on a 1080-wide view gives 540.
        float viewX = x * view.getWidth() / 800f;
        float viewY = y * view.getHeight() / 1280f;
        // The arguments are downTime, eventTime, action, x, y and metaState.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, viewX, viewY, 0));
        frame();
    }

    void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** The middle of a side-panel cell: panel 0 top, 1 right, 2 bottom, 3 left. */
    static int[] cell(int panel, int cell) {
        // Cells are 64 apart, e.g. cell 6 gives along = 496: panel 0 yields (496, 526) and panel 1
        // yields (752, 972).
        int along = cell * 64 + 82 + 30;
        int[][] xy = {{along, 526}, {752, along + 476}, {along, 1228}, {50, along + 476}};
        return xy[panel];
    }

    void tapCell(int panel, int cell) {
        int[] xy = cell(panel, cell);
        tap(xy[0], xy[1]);
    }

    /** Steps frames until the game takes input again. */
    void settle(GameScreen screen) {
        // At most 100 frames; if Ready never comes it returns anyway and the caller's assertions
        // fail.
        for (int i = 0; i < 100 && screen.state != GameScreen.GameState.Ready; i++)
            frame();
    }

    int pixel(int x, int y) {
        return activity.getFrameBuffer().getPixel(x, y);
    }

    /** The colour of block colour c, as its picture shows it. */
    static int fishka(int c) {
        int[] colours = {0xe62828, 0x28b43c, 0x285ae6, 0xfadc1e, 0xe63cc8, 0x1ed2dc, 0xfa8c14, 0x8232c8, 0x8c5a28, 0xebebeb};
        // The alpha is forced to opaque so the value compares equal with getPixel's ARGB result.
        return 0xff000000 | colours[c];
    }
}
