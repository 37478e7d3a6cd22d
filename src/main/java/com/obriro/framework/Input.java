/*
 * Plain event records that the platform layer fills in and screens read. TouchEvent has a type
 * constant and a position; KeyEvent has a type and a platform key code. Each getter hands over
 * only what arrived since its previous call, so events read by one caller are gone for any other.
 */
package com.obriro.framework;

import java.util.List;

public interface Input {
    class TouchEvent {
        public static final int TOUCH_DOWN = 0;
        public static final int TOUCH_UP = 1;
        public static final int TOUCH_DRAGGED = 2;

        public int type;
        public int x, y;
    }

    class KeyEvent {
        public static final int KEY_DOWN = 0;
        public static final int KEY_UP = 1;

        public int type;
        public int keyCode;
    }

    /**
     * The touch events since the last call, in frame-buffer coordinates.
     */
    List<TouchEvent> getTouchEvents();

    /**
     * The key events since the last call.
     */
    List<KeyEvent> getKeyEvents();
}
