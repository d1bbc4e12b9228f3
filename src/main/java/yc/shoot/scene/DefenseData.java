/*
 * Holds the guarded boxes' shared health, their count and one position per box; Scene fills it
 * from a def or fixed tag.
 */
package yc.shoot.scene;

public final class DefenseData {
	private int boxHp;
	private int boxMaxHp;
	public BoxPosition[]boxes;
	/**
	 * When Scene builds this object, boxCount equals the length of boxes.
	 */
	private int boxCount;
	public final int getBoxCount() {
		return boxCount;
	}

	public final void setBoxCount(int boxCount) {
		this.boxCount = boxCount;
	}

	public final int getBoxHp() {
		return boxHp;
	}

	public final void setBoxHp(int boxHp) {
		this.boxHp = boxHp;
	}

	public final int getBoxMaxHp() {
		return boxMaxHp;
	}

	public final void setBoxMaxHp(int boxMaxHp) {
		this.boxMaxHp = boxMaxHp;
	}

	
}
