/*
 * Holds one mutable grid coordinate (x, y) for a snake segment.
 */
package com.obriro.blocks;

public class SnakePart {
	public int x, y;

	public SnakePart(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
