/*
 * Drives World directly, without an activity, on a board emptied before each test. Tests call
 * Clear, SlideNext, CheckWinLose, LevelUp and the RememberWorld/RestoreWorld pair. They then check
 * the board, lanes, queue, score and level that result.
 */
package com.obriro.blocks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.obriro.blocks.SelectedBlock.DirectionState;

import org.junit.Before;
import org.junit.Test;

public class WorldTest {
    World world;

    @Before
    public void emptyBoard() {
        // The board the constructor dealt is replaced, so each test sees only the blocks it
        // places.
        world = new World(1, 5);
        world.fields = new Block[10][10];
    }

    @Test
    public void clearNeedsAnArrowAndThreeOfAColour() {
        // a pair, and a group of three with no arrow, stay
        world.fields[0][0] = new Block(1, DirectionState.Up);
        world.fields[1][0] = new Block(1);
        world.fields[5][5] = new Block(2);
        world.fields[5][6] = new Block(2);
        world.fields[5][7] = new Block(2);
        // Clear returns false and scores nothing, which shows it needs both an arrowed block and
        // three of a colour.
        assertFalse(world.Clear());
        assertEquals(0, world.score);

        // three of one colour score 3, five of another 9, each colour on its own
        world.fields[2][0] = new Block(1);
        world.fields[5][4] = new Block(2, DirectionState.Down);
        world.fields[4][5] = new Block(2);
        assertTrue(world.Clear());
        assertEquals(3 + 9, world.score);
        // Both groups leave, so the board is empty again.
        assertEquals(100, world.GetFreeCelsCount());

        // a square on one side of the arrowed block leaves the search for a line on another
        world.fields[4][4] = new Block(3, DirectionState.Up);
        world.fields[3][4] = new Block(3);
        world.fields[3][5] = new Block(3);
        world.fields[4][5] = new Block(3);
        for (int i = 5; i < 8; i++) world.fields[i][4] = new Block(3);
        assertTrue(world.Clear());
        // All seven colour-3 blocks are cleared.
        assertEquals(100, world.GetFreeCelsCount());
    }

    @Test
    public void slidingBlocksStopAtOthersOrLeaveIntoPanels() {
        // Right panel lane 4 starts as {7, 8, 9}.
        world.nextBlocks[1][4] = new int[]{7, 8, 9};
        world.fields[8][4] = new Block(3, DirectionState.Right);
        world.fields[2][6] = new Block(4, DirectionState.Left);
        world.fields[1][6] = new Block(0);
        // SlideNext returns true while something still moved, so the loop ends once everything has
        // stopped.
        while (world.SlideNext(0.02f)) {
        }
        assertNull(world.fields[8][4]);
        assertNull(world.fields[9][4]);
        // The Right block slides out of row 4 into the front of the lane, pushing 9 off: {3, 7,
        // 8}.
        assertArrayEquals(new int[]{3, 7, 8}, world.nextBlocks[1][4]);
        // The Left block is already against (1, 6), so it stays at (2, 6).
        assertEquals(4, world.fields[2][6].color);
    }

    @Test
    public void checkWinLoseTellsEmptyBlockedAndOpen() {
        // An empty board gives 1, a full edge gives 2, and a single open edge cell at (9, 5) gives
        // 0.
        assertEquals(1, world.CheckWinLose());
        PlayTest.fillBorder(world);
        assertEquals(2, world.CheckWinLose());
        world.fields[9][5] = null;
        assertEquals(0, world.CheckWinLose());
    }

    @Test
    public void levelUpStopsWhenLevelAndComplexityReach100() {
        world.hardLevel = 10;
        world.level = 89;
        // From level 89 with hardLevel 10 the step succeeds: the score gains 89 * 100 and 10 + 90
        // - 1 = 99 blocks are dealt.
        assertTrue(world.LevelUp());
        assertEquals(89 * 100, world.score);
        assertEquals(99, 100 - world.GetFreeCelsCount());
        // At level 90 with hardLevel 10 the sum is 100, so LevelUp refuses and leaves level and
        // score alone.
        assertFalse(world.LevelUp());
        assertEquals(90, world.level);
        assertEquals(89 * 100, world.score);
    }

    @Test
    public void restoreWorldBringsBackSnapshotUnmarked() {
        Block kept = new Block(2);
        world.fields[3][3] = kept;
        // The snapshot is taken before the lane and the next block are read, so both must come
        // back as they were.
        world.RememberWorld();
        int[] lane = world.nextBlocks[2][2].clone();
        int next = world.ShowNextBlock();

        // After the snapshot the block is marked for deleting and removed, a new block is placed,
        // a lane slot is changed and the queue is emptied.
        kept.forDeleting = true;
        world.fields[3][3] = null;
        world.fields[4][4] = new Block(1);
        world.nextBlocks[2][2][0] = 9;
        world.futureBlocks.clear();
        world.RestoreWorld();

        // The same Block object returns with forDeleting cleared, and the board, lane, next block
        // and queue of two are as they were.
        assertSame(kept, world.fields[3][3]);
        assertFalse(kept.forDeleting);
        assertNull(world.fields[4][4]);
        assertArrayEquals(lane, world.nextBlocks[2][2]);
        assertEquals(next, world.ShowNextBlock());
        assertEquals(2, world.futureBlocks.size());
    }
}
