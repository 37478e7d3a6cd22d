/*
 * Decodes asset images into AndroidPixmaps and draws them through one Canvas bound to the frame
 * buffer. Every draw therefore lands in the bitmap that the render view scales to the screen. The
 * two Rects are shared by all region draws.
 */
package com.obriro.framework.impl;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.obriro.framework.Graphics;
import com.obriro.framework.Pixmap;

import java.io.IOException;
import java.io.InputStream;

public class AndroidGraphics implements Graphics {
    final AssetManager assets;
    final Canvas canvas;
    /**
     * Reused for every region draw instead of allocating per call; each call resets both first.
     */
    final Rect srcRect = new Rect();
    final Rect dstRect = new Rect();

    public AndroidGraphics(AssetManager assets, Bitmap frameBuffer) {
        this.assets = assets;
        this.canvas = new Canvas(frameBuffer);
    }

    @Override
    public Pixmap newPixmap(String fileName) {
        // try-with-resources closes the asset stream once decoding is done, on success or failure.
        try (InputStream in = assets.open(fileName)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream returns null for data it cannot decode; this and a failed open both
            // become an unchecked RuntimeException naming the file.
            if (bitmap == null)
                throw new RuntimeException("Couldn't load bitmap from asset '" + fileName + "'");
            return new AndroidPixmap(bitmap);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load bitmap from asset '" + fileName + "'", e);
        }
    }

    @Override
    public void drawPixmap(Pixmap pixmap, int x, int y) {
        // Only AndroidPixmap is accepted; any other Pixmap fails the cast with ClassCastException.
        canvas.drawBitmap(((AndroidPixmap) pixmap).bitmap, x, y, null);
    }

    @Override
    public void drawPixmap(Pixmap pixmap, int x, int y, int srcX, int srcY, int srcWidth, int srcHeight) {
        // Rect.set takes left, top, right, bottom, and both rectangles have the same size, so
        // there is no scaling. E.g. a 32x32 region at (64, 0) drawn at (10, 20) gives src (64, 0,
        // 96, 32) and dst (10, 20, 42, 52).
        srcRect.set(srcX, srcY, srcX + srcWidth, srcY + srcHeight);
        dstRect.set(x, y, x + srcWidth, y + srcHeight);
        canvas.drawBitmap(((AndroidPixmap) pixmap).bitmap, srcRect, dstRect, null);
    }
}
