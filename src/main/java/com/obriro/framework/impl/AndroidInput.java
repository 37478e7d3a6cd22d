/*
 * Listeners run on the UI thread and append events to two buffers under this object's lock. The
 * render thread takes each buffer whole through its getter, which swaps in a fresh list. Touches
 * are stored already scaled to frame-buffer size, so screens never see view pixels.
 */
package com.obriro.framework.impl;

import android.view.MotionEvent;
import android.view.View;

import com.obriro.framework.Input;

import java.util.ArrayList;
import java.util.List;

/**
 * Gathers the view's touch and key events; touches are scaled from view to frame-buffer
 * coordinates. The render thread takes them once a frame.
 */
public class AndroidInput implements Input, View.OnTouchListener, View.OnKeyListener {
    final int frameBufferWidth;
    final int frameBufferHeight;
    /**
     * Written by the UI thread and swapped out by the render thread, always under this object's
     * lock.
     */
    List<TouchEvent> touchEventsBuffer = new ArrayList<>();
    List<KeyEvent> keyEventsBuffer = new ArrayList<>();

    public AndroidInput(View view, int frameBufferWidth, int frameBufferHeight) {
        this.frameBufferWidth = frameBufferWidth;
        this.frameBufferHeight = frameBufferHeight;
        view.setOnTouchListener(this);
        view.setOnKeyListener(this);
        // The view must be focusable and focused for key events to reach onKey.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        TouchEvent touchEvent = new TouchEvent();
        // The masked action drops the pointer index, so a second finger's down or up maps like the
        // first.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                touchEvent.type = TouchEvent.TOUCH_DOWN;
                break;
            case MotionEvent.ACTION_MOVE:
                touchEvent.type = TouchEvent.TOUCH_DRAGGED;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                touchEvent.type = TouchEvent.TOUCH_UP;
                break;
            // Other actions, such as hover, are not recorded and not consumed.
            default:
                return false;
        }
        // Moves carry no action index, so this is 0 and a drag reports the first pointer only.
        int pointerIndex = event.getActionIndex();
        // Scales by frame-buffer size over view size and truncates, e.g. x = 540 on a 1080-wide
        // view gives 540 * 800 / 1080 = 400.
        touchEvent.x = (int) (event.getX(pointerIndex) * frameBufferWidth / v.getWidth());
        touchEvent.y = (int) (event.getY(pointerIndex) * frameBufferHeight / v.getHeight());
        // The lock keeps the add from racing with the render thread's swap in getTouchEvents.
        synchronized (this) {
            touchEventsBuffer.add(touchEvent);
        }
        return true;
    }

    @Override
    public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
        KeyEvent keyEvent = new KeyEvent();
        // Any action other than ACTION_DOWN is recorded as KEY_UP.
        keyEvent.type = event.getAction() == android.view.KeyEvent.ACTION_DOWN ? KeyEvent.KEY_DOWN : KeyEvent.KEY_UP;
        keyEvent.keyCode = keyCode;
        synchronized (this) {
            keyEventsBuffer.add(keyEvent);
        }
        // The key goes on to the activity, so back still leaves the game.
        return false;
    }

    @Override
    public synchronized List<TouchEvent> getTouchEvents() {
        // Hands over the filled list instead of copying it; the caller owns it, and new events go
        // to the fresh list.
        List<TouchEvent> touchEvents = touchEventsBuffer;
        touchEventsBuffer = new ArrayList<>();
        return touchEvents;
    }

    @Override
    public synchronized List<KeyEvent> getKeyEvents() {
        List<KeyEvent> keyEvents = keyEventsBuffer;
        keyEventsBuffer = new ArrayList<>();
        return keyEvents;
    }
}
