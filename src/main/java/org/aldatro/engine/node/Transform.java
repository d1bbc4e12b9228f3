package org.aldatro.engine.node;

/**
 * A placement on the logical screen: left and top in x and y, and a size.
 */
public final class Transform {
	/**
	 * Mutable and public; set writes all four values at once.
	 */
	public float x;
	public float y;
	public float width;
	public float height;

	public final void set(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
