/*
 * Holds one block's colour, direction, row, stop and current positions and two flags, and is
 * Serializable with a fixed serialVersionUID.
 */
package com.obriro.blocks;

import java.io.Serializable;

public class Block implements Serializable {
    private static final long serialVersionUID = 1L;
    public SelectedBlock.DirectionState direction;
    public int color;
    public int rowNumber;
    public int stopPosition;
    public int currentPosition;
    public boolean forDeleting;
    public boolean moved;

    public Block(int color, SelectedBlock.DirectionState direction) {
        this.direction = direction;
        this.color = color;
        forDeleting = false;
        moved = false;
    }

    public Block(int color) {
        this.direction = SelectedBlock.DirectionState.None;
        this.color = color;
        forDeleting = false;
        moved = false;
    }
    /**
     * Copies colour, direction, row and both positions from b, but starts forDeleting and moved as
     * false instead of copying them.
     */
    public Block(Block b) {
        this.direction = b.direction;
        this.color = b.color;
        this.rowNumber = b.rowNumber;
        this.stopPosition = b.stopPosition;
        this.currentPosition = b.currentPosition;
        this.forDeleting = false;
        this.moved = false;
    }

}
