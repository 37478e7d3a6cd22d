/*
 * Runs the game as a state machine: update passes touch events to the handler for the current
 * state, and present redraws the board, side panels and counters, then that state's overlay. A
 * touch released on a panel cell with a direction chosen launches the shared block, which Running
 * advances until World reports it done. Clear and Sliding then alternate until nothing more
 * clears, and play returns to Ready. World is loaded from Settings in the constructor and written
 * back and saved in pause.
 */
package com.obriro.blocks;

import com.obriro.framework.Game;
import com.obriro.framework.Graphics;
import com.obriro.framework.Input;
import com.obriro.framework.Screen;

import java.util.List;

public class GameScreen extends Screen {
    enum GameState {
        Ready,
        Running,
        Clear,
        Sliding,
        GameOver,
        NextLevel,
        Win,
    }

    /**
     * Board origin and cell pitch in pixels: cell (i, j) sits at i*64+82, j*64+82 before the
     * vertical offset, so cell (2, 3) lands at x 210, y 146.
     */
    final int startX = 82;
    final int startY = 82;
    final int stepX = 64;
    final int stepY = 64;
    GameState state = GameState.Ready;
    SelectedBlock sb = new SelectedBlock();
    Block block = new Block(0);
    int oldScore = 0;
    String score = "0";
    World world;

    public GameScreen(Game game) {
        super(game);
        world = new World(1, 5);
        // clone copies only the outer array, so the inner rows and their Block objects stay shared
        // with Settings.
        world.fields = Settings.fields.clone();
        world.nextBlocks = Settings.nextBlocks.clone();
        world.futureBlocks = Settings.futureBlocks;
        world.score = Settings.score;
        world.level = Settings.level;
        world.hardLevel = Settings.hardLevel;
        world.RememberWorld();
    }

    @Override
    public void update(float deltaTime) {
        List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
        game.getInput().getKeyEvents();

        // The checks run in sequence rather than as else-if, so a state set by one handler is
        // handled in the same frame when its check comes later. Ready to Running runs
        // updateRunning at once, and NextLevel to Win runs updateGameOver with the same touches,
        // while Sliding back to Clear waits a frame.
        if (state == GameState.Ready)
            updateReady(touchEvents);
        if (state == GameState.Running)
            updateRunning(touchEvents, deltaTime);
        if (state == GameState.Clear)
            updateClear(deltaTime);
        if (state == GameState.Sliding)
            updateSliding(deltaTime);
        if (state == GameState.NextLevel)
            updateNextLevel();
        if (state == GameState.GameOver || state == GameState.Win)
            updateGameOver(touchEvents);
    }

    private void updateClear(float deltaTime) {
        // Alternates with updateSliding: while Clear returns true the board slides and then clears
        // again, and the first false ends the cascade in Ready.
        if (world.Clear())
            state = GameState.Sliding;
        else
            state = GameState.Ready;
    }

    private void updateSliding(float deltaTime) {
        if (world.SlideNext(deltaTime))
            state = GameState.Sliding;
        else
            state = GameState.Clear;
    }

    private void updateReady(List<Input.TouchEvent> touchEvents) {
        ///check level
        int wl = world.CheckWinLose();
        // 2 leads to GameOver and 1 to NextLevel; any other value lets this frame's touches be
        // handled.
        if (wl == 2) {
            state = GameState.GameOver;
        } else if (wl == 1) {
            state = GameState.NextLevel;
        } else {
            //touches
            int len = touchEvents.size();
            for (int i = 0; i < len; i++) {
                Input.TouchEvent event = touchEvents.get(i);
                // Runs for every event type, so sb follows the finger: a drag off all panels sets
                // panelNumber to -1, and on touch up sb holds the release cell.
                GetSelectedBlock(event, sb);
                if (sb.panelNumber != -1)
                    world.FeelArrowAndPosition(sb);
                if (event.type == Input.TouchEvent.TOUCH_DOWN) {
                    if (CheckButton(event, 605, 309, 178, 106))
                        world.ResetLevel();
                    if (CheckButton(event, 604, 205, 50, 48))
                        world.ReduceComplexity();
                    if (CheckButton(event, 738, 205, 50, 48))
                        world.IncraseComplexity();
                    // This area covers the board, so a touch down anywhere on it calls
                    // RestoreWorld.
                    if (CheckButton(event, 160, 640, 560, 560))
                        world.RestoreWorld();
                    if (CheckButton(event, 390, 335, 50, 48))
                        world.LevelDown();
                    if (CheckButton(event, 524, 335, 50, 48))
                        world.LevelUp();
                }
                // The level arrows also react to drags, not only to touch downs.
                if (event.type == Input.TouchEvent.TOUCH_DRAGGED) {
                    if (CheckButton(event, 390, 335, 50, 48))
                        world.LevelDown();
                    if (CheckButton(event, 524, 335, 50, 48))
                        world.LevelUp();
                }
                if (event.type == Input.TouchEvent.TOUCH_UP) {
                    // A block launches only with a direction and a panel cell chosen, but any touch
                    // up still clears the selection.
                    if (sb.blockDirection != SelectedBlock.DirectionState.None && sb.panelNumber != -1 && sb.blockNumber != -1) {
                        // The release point must itself lie on a panel cell, because
                        // GetSelectedBlock has just run on this event.
                        block.direction = sb.blockDirection;
                        block.rowNumber = sb.blockNumber;
                        // The colour comes from index 0, the head of the chosen stack, and is read
                        // before ChangePanelState alters the panel.
                        block.color = world.nextBlocks[sb.panelNumber][sb.blockNumber][0];
                        block.stopPosition = sb.stopPosition;
                        block.currentPosition = -1;
                        // RememberWorld runs before ChangePanelState, so its snapshot holds the
                        // panels and board as they were before this move.
                        world.RememberWorld();
                        world.ChangePanelState(sb);
                        state = GameState.Running;
                    }
                    sb.reset();
                }
            }
        }
    }

    private void updateRunning(List<Input.TouchEvent> touchEvents, float deltaTime) {
        // The same block object advances each frame until updateSingleBlock returns true, and
        // touches are ignored in the meantime.
        if (world.updateSingleBlock(block, deltaTime)) {
            state = GameState.Clear;
        }
    }

    private void updateGameOver(List<Input.TouchEvent> touchEvents) {
        int len = touchEvents.size();
        for (int i = 0; i < len; i++) {
            Input.TouchEvent event = touchEvents.get(i);
            // Only touch downs count; every matched button returns the screen to Ready, and both
            // reset rectangles do the same thing.
            if (event.type == Input.TouchEvent.TOUCH_DOWN) {
                if (CheckButton(event, 605, 309, 178, 106) || CheckButton(event, 221, 966, 350, 92)) {
                    world.ResetLevel();
                    state = GameState.Ready;
                }
                if (CheckButton(event, 604, 205, 50, 48)) {
                    world.ReduceComplexity();
                    state = GameState.Ready;
                }
                if (CheckButton(event, 738, 205, 50, 48)) {
                    world.IncraseComplexity();
                    state = GameState.Ready;
                }
                if (CheckButton(event, 221, 842, 350, 92)) {
                    world.GetFirstLevel();
                    state = GameState.Ready;
                }
            }
        }
    }

    private void updateNextLevel() {
        if (world.LevelUp())
            state = GameState.Ready;
        else
            state = GameState.Win;
    }

    @Override
    public void present(float deltaTime) {
        Graphics g = game.getGraphics();
        // Background and world are redrawn every frame. Only Ready, Win and GameOver add anything
        // on top, so Clear, Sliding and NextLevel show the bare board.
        g.drawPixmap(Assets.background, 0, 0);
        drawWorld(world);
        if (state == GameState.Ready)
            drawReadyUI();
        if (state == GameState.Running)
            drawRunningUI();
        if (state == GameState.Win)
            drawYouWinUI();
        if (state == GameState.GameOver)
            drawGameOverUI();
    }

    private void drawWorld(World world) {
        Graphics g = game.getGraphics();
        int x = 0;
        int y = 0;
        int offsetY = 478;
        // Each panel cell shows a stack of three colours 9 pixels apart, drawn from index 2 down
        // to 0, so index 0 is painted last, on top and nearest the board. For panel 0, y runs 2,
        // 11, 20 before the 478 offset; panels 1, 2 and 3 use x 740..722, y 740..722 and x 0..18.
        for (int i = 0; i < World.NEXT_BLOCK_PANEL; i++)
            for (int j = 0; j < World.NEXT_BLOCK_PANEL_WIDTH; j++)
                for (int n = 2; n >= 0; n--) {
                    x = 0;
                    y = 0;
                    int step = 9;
                    if (i == 0) {
                        x = j * stepX + startX;
                        y = (2 - n) * step + 10 - 8;
                    } else if (i == 1) {
                        x = 740 - (2 - n) * step;
                        y = j * stepY + startY;
                    } else if (i == 2) {
                        x = j * stepX + startX;
                        y = 740 - (2 - n) * step;
                    } else if (i == 3) {
                        x = (2 - n) * step + 0;
                        y = j * stepY + startY;
                    }
                    // Colour values index the 10-entry fishki array, so they must stay within
                    // 0..9.
                    g.drawPixmap(Assets.fishki[world.nextBlocks[i][j][n]], x, y + offsetY);
                }

        for (int i = 0; i < World.WORLD_WIDTH; i++)
            for (int j = 0; j < World.WORLD_HEIGHT; j++) {
                if (world.fields[i][j] != null) {
                    x = i * stepX + startX;
                    y = j * stepY + startY;
                    g.drawPixmap(Assets.fishki[world.fields[i][j].color], x, y + offsetY);
                    // This check keeps None, whose Value is 4, out of the 4-entry arrows array.
                    if (world.fields[i][j].direction != SelectedBlock.DirectionState.None)
                        g.drawPixmap(Assets.arrows[world.fields[i][j].direction.Value], x, y + offsetY);
                }
            }
        x = 38;
        y = 329;
        g.drawPixmap(Assets.fishki[world.ShowNextBlock()], x, y);
        drawText(g, "" + world.score, 155, 215);
        drawText(g, "" + world.hardLevel, 678, 215);
        drawText(g, "" + world.level, 470, 340);

    }

    private void drawReadyUI() {
        Graphics g = game.getGraphics();
        int x, y;
        // Draws nothing unless a panel cell is selected. A selected cell's stack is laid out from
        // x 157 in 70-pixel steps, with the chosen arrow over the head.
        if (sb == null || sb.panelNumber == -1 || sb.blockNumber == -1) return;
        x = 157;
        y = 329;
        for (int i = 0; i < World.NEXT_BLOCK_PANEL_HEIGHT; i++) {
            g.drawPixmap(Assets.fishki[world.nextBlocks[sb.panelNumber][sb.blockNumber][i]], x, y);
            if (i == 0 && sb.blockDirection != SelectedBlock.DirectionState.None)
                g.drawPixmap(Assets.arrows[sb.blockDirection.Value], x, y);
            x += 70;
        }
    }

    private void drawRunningUI() {
    }

    private void drawGameOverUI() {
        Graphics g = game.getGraphics();
        g.drawPixmap(Assets.gameOver, 200, 700);
        // Runs every frame the GameOver overlay shows, so from the next frame the score readout
        // shows 0.
        world.score = 0;
    }

    private void drawYouWinUI() {
        Graphics g = game.getGraphics();
        g.drawPixmap(Assets.youWin, 200, 700);
    }

    // Finds which side-panel cell (panel 0..3, cell 0..9) was touched
    private void GetSelectedBlock(Input.TouchEvent event, SelectedBlock block) {
        // Boxes sit on each panel cell's head tile, and their bounds are strict. A touch at (150,
        // 510) hits panel 0, cell 1, whose box is x strictly between 147 and 206 and y strictly
        // between 497 and 556. If no box matches, both numbers become -1.
        int x = 0, y = 0;
        int offsetY = 476;
        for (int i = 0; i < World.NEXT_BLOCK_PANEL; i++)
            for (int j = 0; j < World.NEXT_BLOCK_PANEL_WIDTH; j++) {
                x = 0;
                y = 0;
                if (i == 0) {
                    x = j * stepX + startX;
                    y = 10 + 10;
                } else if (i == 1) {
                    x = 722;
                    y = j * stepY + startY;
                } else if (i == 2) {
                    x = j * stepX + startX;
                    y = 722;
                } else if (i == 3) {
                    x = 10 + 10;
                    y = j * stepY + startY;
                }
                if (event.x > x + 1 && event.x < x + 60 && event.y > y + offsetY + 1 && event.y < y + offsetY + 60) {
                    block.panelNumber = i;
                    block.blockNumber = j;
                    return;
                }
            }
        block.panelNumber = -1;
        block.blockNumber = -1;
    }

    public void drawText(Graphics g, String line, int x, int y) {
        // A digit takes the 20-pixel slice at digit*20, '.' takes the 10-pixel slice at 200, and a
        // space only advances x by 20. For "305" the slices start at 60, 0 and 100, and the glyphs
        // land at x, x+20 and x+40.
        int len = line.length();
        for (int i = 0; i < len; i++) {
            char character = line.charAt(i);

            if (character == ' ') {
                x += 20;
                continue;
            }
            int srcX = 0;
            int srcWidth = 0;
            if (character == '.') {
                srcX = 200;
                srcWidth = 10;
            } else {
                srcX = (character - '0') * 20;
                srcWidth = 20;
            }
            g.drawPixmap(Assets.numbers, x, y, srcX, 0, srcWidth, 32);
            x += srcWidth;
        }

    }

    @Override
    public void pause() {
        // The outer arrays are cloned again, so the inner rows stay shared; save runs last and
        // writes the values just set.
        Settings.fields = world.fields.clone();
        Settings.nextBlocks = world.nextBlocks.clone();
        Settings.futureBlocks = world.futureBlocks;
        Settings.setScore(world.score);
        Settings.setLevel(world.level);
        Settings.setHardLevel(world.hardLevel);
        Settings.save(game.getFileIO());
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
    }

    private boolean CheckButton(Input.TouchEvent event, int lx, int ly, int dx, int dy) {
        boolean result = false;
        // The bounds are strict, so the edge pixels of each rectangle do not count as hits.
        if (event.x > lx && event.x < lx + dx && event.y > ly && event.y < ly + dy) result = true;
        return result;
    }
}
