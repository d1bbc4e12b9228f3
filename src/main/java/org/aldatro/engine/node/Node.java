package org.aldatro.engine.node;

import android.graphics.Canvas;

/**
 * The drawable leaf of the scene tree: a parent draws it with its own placement on the screen.
 */
public class Node {

	/**
	 * Draws this node; transform is the placement of the parent it was added to.
	 */
	protected void draw(Canvas canvas, Transform transform) {
	}

	/**
	 * Called by the parent while the tree is drawn.
	 */
	public final void render(Canvas canvas, Transform transform) {
		// Final, so every subclass is drawn through draw(Canvas, Transform) with its parent's
		// placement.
		draw(canvas, transform);
	}
}
