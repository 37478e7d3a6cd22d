/*
 * Holds the touch selection: panel, cell, direction and stop position, where -1 and None mean
 * nothing is chosen.
 */
package com.obriro.blocks;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

public class SelectedBlock {
    public int panelNumber=-1;
    public int blockNumber=-1;
    public DirectionState blockDirection=DirectionState.None;
    public int stopPosition=-1;

    public void reset() {
        this.panelNumber = -1;
        this.blockNumber = -1;
        this.blockDirection = DirectionState.None;
        this.stopPosition = -1;
    }

    /**
     * Value numbers the directions clockwise from Up (0, 1, 2, 3), unlike the declaration order,
     * with None at 4; arrow pixmaps are indexed by Value.
     */
    @SuppressLint("UseSparseArrays") enum DirectionState {
        Up(0),
        Down(2),
        Left(3),
        Right(1),
        None(4);

        public final int Value;

        private static final Map<Integer, DirectionState> _map = new HashMap<Integer, DirectionState>();

        DirectionState(int value) {
            Value = value;
        }

        public static DirectionState from(int i) {
            return _map.get(i);
        }

        static {
            // Filled once all the constants exist: from returns null for any value outside 0..4,
            // and size returns 5.
            for (DirectionState direction : DirectionState.values()) {
                _map.put(direction.Value, direction);
            }
        }

        public static int size() {
            return _map.size();
        }
    }
}
