/*
 * Holds one box's integer x and y position, read from box attributes by Scene.
 */
package yc.shoot.scene;

public final class BoxPosition {
	private int x;
	private int y;
	public final int getX() {
		return x;
	}
	public final void setX(int x) {
		this.x = x;
	}
	public final int getY() {
		return y;
	}
	public final void setY(int y) {
		this.y = y;
	}
}
