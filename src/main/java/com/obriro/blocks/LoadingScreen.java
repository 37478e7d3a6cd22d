/*
 * Does all its work in one update on the render thread: it fills the static pixmaps in Assets,
 * calls Settings.load, then replaces itself with a GameScreen through setScreen. setScreen makes
 * GameScreen current inside that same update, so this update runs only once. The loop's present
 * call then reaches GameScreen instead of the empty present here.
 */
package com.obriro.blocks;

import com.obriro.framework.Game;
import com.obriro.framework.Graphics;
import com.obriro.framework.Screen;

/**
 * Loads every picture into Assets and the saved game into Settings, then hands on to GameScreen.
 */
public class LoadingScreen extends Screen {
    // Indexed by DirectionState.Value: Up 0, Right 1, Down 2, Left 3.
    static final String[] ARROWS = {"up", "right", "down", "left"};

    public LoadingScreen(Game game) {
        super(game);
    }

    @Override
    public void update(float deltaTime) {
        // Each newPixmap throws a RuntimeException on a missing or undecodable asset, so one bad
        // file stops loading before the switch.
        Graphics g = game.getGraphics();
        Assets.background = g.newPixmap("background.png");
        // Names come from ARROWS, e.g. i = 2 loads arrow_down.png into Assets.arrows[2].
        for (int i = 0; i < 4; i++)
            Assets.arrows[i] = g.newPixmap("arrow_" + ARROWS[i] + ".png");
        Assets.numbers = g.newPixmap("numbers.png");
        Assets.youWin = g.newPixmap("youwin.png");
        Assets.gameOver = g.newPixmap("gameover.png");
        for (int i = 0; i < 10; i++)
            Assets.fishki[i] = g.newPixmap("fishka" + i + ".png");
        // Runs after every picture is loaded and before GameScreen is constructed.
        Settings.load(game.getFileIO());
        game.setScreen(new GameScreen(game));
    }

    @Override
    public void present(float deltaTime) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
    }
}
