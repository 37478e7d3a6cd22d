/*
 * Plays the game through touches and frames, then checks the world's board, lanes, queue, score,
 * level and state, and sometimes the drawn pixels. Setups that need a particular layout write into
 * world.fields or a lane directly before tapping. fillBorder builds a board that the game treats
 * as lost.
 */
package com.obriro.blocks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Color;
import android.view.MotionEvent;

import com.obriro.blocks.GameScreen.GameState;
import com.obriro.blocks.SelectedBlock.DirectionState;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class PlayTest extends GameTest {
    /**
     * Pixels expected at (210, 710) while the game-over or you-win picture is shown.
     */
    static final int GAME_OVER_RED = 0xffaa1e1e;
    static final int YOU_WIN_GREEN = 0xff1e823c;

    @Test
    public void aimAndDropTwoBlocks() {
        GameScreen screen = start();
        World world = screen.world;
        // Cloned because the lane array is changed in place when a block is launched.
        int[] lane = world.nextBlocks[0][6].clone();
        // Read before the launch because this value becomes the lane's new back slot.
        int next = world.ShowNextBlock();

        // column 6 stops above the block at (6, 5)
        int[] cell = cell(0, 6);
        // A press only aims: it selects panel 0 lane 6 heading Down with stop row 4, and draws the
        // lane's three colours at x = 161, 231, 301 on row 333.
        touch(MotionEvent.ACTION_DOWN, cell[0], cell[1]);
        assertEquals(0, screen.sb.panelNumber);
        assertEquals(6, screen.sb.blockNumber);
        assertEquals(DirectionState.Down, screen.sb.blockDirection);
        assertEquals(4, screen.sb.stopPosition);
        for (int i = 0; i < 3; i++)
            assertEquals(fishka(lane[i]), pixel(157 + 70 * i + 4, 329 + 4));
        assertEquals(Color.BLACK, pixel(157 + 32, 329 + 32));

        // The release launches the front colour into (6, 0), moves the lane forward and pulls the
        // next block into its back slot, leaving two in the queue.
        touch(MotionEvent.ACTION_UP, cell[0], cell[1]);
        assertEquals(GameState.Running, screen.state);
        assertEquals(lane[0], world.fields[6][0].color);
        assertArrayEquals(new int[]{lane[1], lane[2], next}, world.nextBlocks[0][6]);
        assertEquals(2, world.futureBlocks.size());
        // One frame moves the block one row down.
        frame();
        assertNull(world.fields[6][0]);
        assertEquals(lane[0], world.fields[6][1].color);
        settle(screen);
        assertEquals(lane[0], world.fields[6][4].color);
        assertEquals(DirectionState.Down, world.fields[6][4].direction);
        // The pixel sits 4 in from the cell corner: x = 6 * 64 + 82 + 4 = 470 and y = 4 * 64 + 560
        // + 4 = 820.
        assertEquals(fishka(lane[0]), pixel(6 * 64 + 82 + 4, 4 * 64 + 560 + 4));

        // row 5 from the left stops beside the block at (3, 5)
        int colour = world.nextBlocks[3][5][0];
        tapCell(3, 5);
        settle(screen);
        assertEquals(colour, world.fields[2][5].color);
        assertEquals(DirectionState.Right, world.fields[2][5].direction);
        assertNull(world.fields[1][5]);
    }

    @Test
    public void releaseOnEmptyLaneLaunchesNothing() {
        GameScreen screen = start();
        int[] lane = screen.world.nextBlocks[0][0].clone();
        // Only a press and a release on cell 0; the state stays Ready and the lane keeps all three
        // colours.
        tapCell(0, 0);
        assertEquals(GameState.Ready, screen.state);
        assertArrayEquals(lane, screen.world.nextBlocks[0][0]);
    }

    @Test
    public void dropsClearGroupsAndSlideOthersIntoPanels() {
        GameScreen screen = start();
        World world = screen.world;
        // Column 2 gets colour 1 at rows 5 and 6 and an Up block of colour 3 at row 7; the lane's
        // front is set to colour 1.
        world.fields[2][5] = new Block(1);
        world.fields[2][6] = new Block(1);
        world.fields[2][7] = new Block(3, DirectionState.Up);
        world.nextBlocks[0][2][0] = 1;
        int[] top = world.nextBlocks[0][2].clone();

        tapCell(0, 2);
        settle(screen);
        // three of colour 1 cleared for 3 points; the Up block freed below them left at the top
        for (int j = 0; j < 10; j++)
            assertNull(world.fields[2][j]);
        assertEquals(3, world.score);
        // The lane was {top[1], top[2], next} after the launch; the returning block takes the
        // front slot and next drops off, giving {3, top[1], top[2]}.
        assertArrayEquals(new int[]{3, top[1], top[2]}, world.nextBlocks[0][2]);

        // Colour 2 at (3, 8) and (4, 8) and a colour-2 block sent left from the right panel: the
        // three clear, adding 3 to make 6.
        world.fields[3][8] = new Block(2);
        world.fields[4][8] = new Block(2);
        world.nextBlocks[1][8][0] = 2;
        tapCell(1, 8);
        settle(screen);
        assertNull(world.fields[3][8]);
        assertNull(world.fields[4][8]);
        assertNull(world.fields[5][8]);
        assertEquals(6, world.score);
    }

    @Test
    public void clearingTheBoardGoesToNextLevelUntilWin() {
        GameScreen screen = start();
        World world = screen.world;
        // A fresh board holding only two colour-1 blocks, so the launched third one clears it
        // completely.
        world.fields = new Block[10][10];
        world.fields[5][5] = new Block(1);
        world.fields[5][6] = new Block(1);
        world.nextBlocks[0][5][0] = 1;

        tapCell(0, 5);
        settle(screen);
        // The extra frame lets the game see the empty board: level 2, score 3 plus 1 * 100, and
        // six blocks dealt, i.e. hardLevel + level - 1 = 5 + 2 - 1.
        frame();
        assertEquals(GameState.Ready, screen.state);
        assertEquals(2, world.level);
        assertEquals(3 + 100, world.score);
        assertEquals(6, 100 - world.GetFreeCelsCount());

        // At level 95 with hardLevel 5 an empty board gives Win instead of a new level, and the
        // level stays 95.
        world.level = 95;
        world.fields = new Block[10][10];
        frame();
        assertEquals(GameState.Win, screen.state);
        assertEquals(95, world.level);
        assertEquals(YOU_WIN_GREEN, pixel(210, 710));
    }

    @Test
    public void gameOverButtonsStartAgain() {
        GameScreen screen = start();
        World world = screen.world;
        // Level 3 so the two restart buttons can be told apart by the level they leave.
        world.level = 3;
        fillBorder(world);
        frame();
        assertEquals(GameState.GameOver, screen.state);
        assertEquals(GAME_OVER_RED, pixel(210, 710));

        // This button keeps level 3 and deals 5 + 3 - 1 = 7 blocks on a cleared board.
        tap(396, 1012);
        assertEquals(GameState.Ready, screen.state);
        assertEquals(3, world.level);
        assertEquals(5 + 3 - 1, 100 - world.GetFreeCelsCount());

        fillBorder(world);
        frame();
        // This one goes back to level 1 with 5 blocks.
        tap(396, 888);
        assertEquals(GameState.Ready, screen.state);
        assertEquals(1, world.level);
        assertEquals(5, 100 - world.GetFreeCelsCount());
    }

    /**
     * Fills all 36 edge cells with colours 0 to 4 so no free edge cell remains. Corners are
     * written twice and the later write wins, e.g. (0, 0) gets 0 from the first line and then 2.
     */
    static void fillBorder(World world) {
        for (int n = 0; n < 10; n++) {
            world.fields[n][0] = new Block(n % 5);
            world.fields[n][9] = new Block((n + 1) % 5);
            world.fields[0][n] = new Block((n + 2) % 5);
            world.fields[9][n] = new Block((n + 3) % 5);
        }
    }

    @Test
    public void headerButtonsChangeComplexityAndLevel() {
        GameScreen screen = start();
        World world = screen.world;
        Block first = world.fields[6][5];

        // At hardLevel 5 this button changes nothing and keeps the same board object, so no new
        // deal happens.
        tap(629, 229);
        assertEquals(5, world.hardLevel);
        assertSame(first, world.fields[6][5]);

        // Raising hardLevel to 6 deals a new board of 6 blocks.
        tap(763, 229);
        assertEquals(6, world.hardLevel);
        assertEquals(6, 100 - world.GetFreeCelsCount());

        // A level step adds the old level times 100 to the score (1 * 100) and deals 6 + 2 - 1 = 7
        // blocks; the step back takes the 100 away.
        tap(549, 359);
        assertEquals(2, world.level);
        assertEquals(100, world.score);
        assertEquals(7, 100 - world.GetFreeCelsCount());

        tap(415, 359);
        assertEquals(1, world.level);
        assertEquals(0, world.score);

        // A block added by hand shows that this button deals a fresh board of 6.
        world.fields[0][0] = new Block(1);
        tap(694, 362);
        assertNull(world.fields[0][0]);
        assertEquals(6, 100 - world.GetFreeCelsCount());
    }

    @Test
    public void boardTouchUndoesLastDrop() {
        GameScreen screen = start();
        World world = screen.world;
        int[] lane = world.nextBlocks[0][6].clone();
        List<Integer> queue = new ArrayList<>(world.futureBlocks);

        tapCell(0, 6);
        settle(screen);
        // A tap on the board after the drop removes the landed block and restores the lane and the
        // queue, in order.
        tap(400, 1000);
        assertNull(world.fields[6][4]);
        assertArrayEquals(lane, world.nextBlocks[0][6]);
        assertEquals(queue, new ArrayList<>(world.futureBlocks));
    }
}
