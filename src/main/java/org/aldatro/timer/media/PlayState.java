package org.aldatro.timer.media;

/**
 * State of a clip player; callers only test for Playing.
 */
public enum PlayState {
	/**
	 * A new player starts here, with its pass time at 0.
	 */
	Stop,
	Playing,
	Pause;
}
