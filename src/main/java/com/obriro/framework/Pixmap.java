package com.obriro.framework;

/**
 * A picture loaded by Graphics.newPixmap.
 */
public interface Pixmap {
}
