/*
 * Holds the robot's current and maximum health, set by Scene when it reads a fixed tag.
 */
package yc.shoot.scene;

public final class RobotInfo {

	private int robotHp;
	private int robotMaxHp;
	 

	public final int getRobotHp() {
		return robotHp;
	}

	public final void setRobotHp(int robotHp) {
		this.robotHp = robotHp;
	}

	public final int getRobotMaxHp() {
		return robotMaxHp;
	}

	public final void setRobotMaxHp(int robotMaxHp) {
		this.robotMaxHp = robotMaxHp;
	}
}
