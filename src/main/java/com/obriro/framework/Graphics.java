package com.obriro.framework;

/**
 * Draws onto the game's frame buffer.
 */
public interface Graphics {
    /**
     * Loads a picture from the assets.
     */
    Pixmap newPixmap(String fileName);

    void drawPixmap(Pixmap pixmap, int x, int y);

    /**
     * Copies the srcWidth by srcHeight region at srcX, srcY to x, y without scaling.
     */
    void drawPixmap(Pixmap pixmap, int x, int y, int srcX, int srcY, int srcWidth, int srcHeight);
}
