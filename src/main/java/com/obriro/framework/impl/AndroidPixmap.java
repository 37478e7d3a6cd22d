/*
 * Wraps the decoded Bitmap; package access lets AndroidGraphics read it when drawing.
 */
package com.obriro.framework.impl;

import android.graphics.Bitmap;

import com.obriro.framework.Pixmap;

public class AndroidPixmap implements Pixmap {
    final Bitmap bitmap;

    public AndroidPixmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
