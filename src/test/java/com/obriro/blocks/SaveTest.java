/*
 * Checks that a pause writes the game to four files and that a fresh start, with the static
 * Settings fields reset, rebuilds the same world from them. Also checks that files it cannot read
 * lead to a fresh default game. Both tests use the same files directory as the activity.
 */
package com.obriro.blocks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class SaveTest extends GameTest {
    @Test
    public void pausedGameComesBackOnNextStart() throws Exception {
        World played = start().world;
        // Raises hardLevel to 6, then launches from bottom lane 5 so the board holds a block
        // moving Up at (5, 7).
        tap(763, 229);
        tapCell(2, 5);
        settle((GameScreen) activity.getCurrentScreen());
        assertEquals(SelectedBlock.DirectionState.Up, played.fields[5][7].direction);
        // An odd score set by hand, so the reload must have read it from the saved file.
        played.score = 42;
        // Pausing the controller runs onPause, which must leave all four files in the files
        // directory.
        controller.pause();
        for (String name : new String[]{".blcks", ".fields.blk", ".next.blk", ".future.blk"})
            assertTrue(name, new File(activity.getFilesDir(), name).isFile());

        // Clears the static state so the second start can only get the world from the files.
        newProcess();
        World world = start().world;
        assertEquals(6, world.hardLevel);
        assertEquals(1, world.level);
        assertEquals(42, world.score);
        assertEquals(new ArrayList<>(played.futureBlocks), new ArrayList<>(world.futureBlocks));
        for (int i = 0; i < 4; i++)
            for (int j = 0; j < 10; j++)
                assertArrayEquals(played.nextBlocks[i][j], world.nextBlocks[i][j]);
        for (int i = 0; i < 10; i++)
            for (int j = 0; j < 10; j++) {
                // Blocks are new objects after loading, so color and direction are compared rather
                // than identity.
                Block was = played.fields[i][j], is = world.fields[i][j];
                if (was == null) {
                    assertNull(is);
                } else {
                    assertEquals(was.color, is.color);
                    assertEquals(was.direction, is.direction);
                }
            }
    }

    @Test
    public void damagedSaveDealsNewBoard() throws Exception {
        // The application's files directory is the one AndroidFileIO uses for the activity.
        File dir = org.robolectric.RuntimeEnvironment.getApplication().getFilesDir();
        try (FileOutputStream out = new FileOutputStream(new File(dir, ".blcks"))) {
            out.write("true\n500\n4\n7".getBytes());
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, ".fields.blk"))) {
            out.write("not a board".getBytes());
        }
        // Despite a four-line .blcks file, the unreadable board file leads to the defaults for
        // everything: score 0, level 1, hardLevel 5, five blocks and two queued.
        World world = start().world;
        assertEquals(0, world.score);
        assertEquals(1, world.level);
        assertEquals(5, world.hardLevel);
        assertEquals(5, 100 - world.GetFreeCelsCount());
        assertEquals(2, world.futureBlocks.size());
    }
}
