/*
 * Starts with no saved files and checks the default world and the pixels the first present draws
 * into the frame buffer. Board pixels are read at cell centres and panel pixels at the front slot
 * of a lane. The frame buffer is also written to a PNG file.
 */
package com.obriro.blocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;

import java.io.FileOutputStream;

public class StartTest extends GameTest {
    @Test
    public void startWithNoSaveShowsNewBoard() throws Exception {
        GameScreen screen = start();
        World world = screen.world;

        // Cell of block colour c for c = 0 to 4.
        int[][] basePos = {{6, 5}, {5, 6}, {4, 6}, {3, 5}, {3, 4}};
        int blocks = 0;
        for (int i = 0; i < 10; i++)
            for (int j = 0; j < 10; j++)
                if (world.fields[i][j] != null)
                    blocks++;
        assertEquals(5, blocks);
        for (int c = 0; c < 5; c++) {
            int i = basePos[c][0], j = basePos[c][1];
            assertEquals(c, world.fields[i][j].color);
            // The cell centre, e.g. c = 0 at (6, 5) gives x = 6 * 64 + 82 + 32 = 498 and y = 5 *
            // 64 + 82 + 478 + 32 = 912.
            assertEquals(fishka(c), pixel(i * 64 + 82 + 32, j * 64 + 82 + 478 + 32));
        }
        assertEquals(5, world.hardLevel);
        assertEquals(1, world.level);
        assertEquals(0, world.score);
        assertEquals(2, world.futureBlocks.size());
        // The last index of each loaded array, so every loop in LoadingScreen completed.
        assertNotNull(Assets.fishki[9]);
        assertNotNull(Assets.arrows[3]);

        // the four side panels, front slot of a cell each, and the next-block preview
        assertEquals(fishka(world.nextBlocks[0][0][0]), pixel(82 + 32, 498 + 32));
        assertEquals(fishka(world.nextBlocks[1][0][0]), pixel(722 + 32, 82 + 478 + 32));
        assertEquals(fishka(world.nextBlocks[2][9][0]), pixel(9 * 64 + 82 + 32, 740 + 478 + 32));
        assertEquals(fishka(world.nextBlocks[3][9][0]), pixel(18 + 32, 9 * 64 + 82 + 478 + 32));
        // The preview is read at (70, 361).
        assertEquals(fishka(world.ShowNextBlock()), pixel(38 + 32, 329 + 32));
        // score, complexity and level digits, white on the background
        assertTrue(hasWhite(155, 215, 20));
        assertTrue(hasWhite(678, 215, 20));
        assertTrue(hasWhite(470, 340, 20));

        // A relative path, resolved against the test's working directory; the directory must
        // exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            activity.getFrameBuffer().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Scans a width by 32 box from (x, y) for any pure white pixel.
     */
    boolean hasWhite(int x, int y, int width) {
        for (int dx = 0; dx < width; dx++)
            for (int dy = 0; dy < 32; dy++)
                if (pixel(x + dx, y + dy) == Color.WHITE)
                    return true;
        return false;
    }
}
