/*
 * Static Pixmaps shared by screens; fishki is indexed by block colour and arrows by direction
 * Value.
 */
package com.obriro.blocks;

import com.obriro.framework.Pixmap;

public class Assets {
    public static Pixmap background;
    public static Pixmap[] arrows = new Pixmap[4];
    public static Pixmap numbers;
    public static Pixmap youWin;
    public static Pixmap gameOver;
    public static Pixmap[] fishki = new Pixmap[10];
}
