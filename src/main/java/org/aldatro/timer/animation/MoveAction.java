package org.aldatro.timer.animation;

/**
 * One step of an Animator: moves the target's Y from a start (its Y when the step begins, unless
 * set) to an end (the start, unless set) over {@link #DURATION} ms, or at once when snapped.
 */
public class MoveAction {

	/**
	 * How long a step that is not snapped takes, in ms.
	 */
	public static final int DURATION = 400;

	float from;
	float to;
	/**
	 * The has flags tell an unset value from 0. Once set, a value stays set.
	 */
	boolean hasFrom;
	boolean hasTo;
	boolean instant;

	public void setFrom(float y) {
		from = y;
		hasFrom = true;
	}

	public void setTo(float y) {
		to = y;
		hasTo = true;
	}

	/**
	 * Makes the step jump to its end at once.
	 */
	public void snap() {
		instant = true;
	}
}
