package org.aldatro.timer.animation;

import android.os.SystemClock;

import java.util.Vector;

import org.aldatro.camera.InputHandler;
import org.aldatro.event.PooledEvent;
import org.aldatro.timer.GameEngine;

/**
 * Moves a target node's Y through its actions in order, once per start(); it runs while it is a
 * child in the updated tree, and fires finishEvent with data the animator when the last action
 * ends.
 */
public class Animator extends InputHandler {

	public static final int FINISH_EVENT_ID = GameEngine.hashOf("engine.animator.finish");

	public final PooledEvent finishEvent = new PooledEvent(FINISH_EVENT_ID);

	private final InputHandler target;
	private final Vector actions = new Vector();
	/** The running action, or -1 when stopped. */
	private int index = -1;
	private long begin;
	private float from;
	private float to;

	public Animator(InputHandler target) {
		this.target = target;
	}

	public void addAction(MoveAction action) {
		actions.addElement(action);
	}

	/**
	 * Runs the actions from the first, starting over when already running.
	 */
	public void start() {
		index = 0;
		// -1 makes the next update take the step's start and end afresh.
		begin = -1;
	}

	@Override
	protected void update() {
		super.update();
		while (index >= 0 && index < actions.size()) {
			MoveAction action = (MoveAction) actions.elementAt(index);
			long now = SystemClock.uptimeMillis();
			if (begin < 0) {
				begin = now;
				// Taken when the step begins, so an unset start continues from where the previous
				// step left the target.
				from = action.hasFrom ? action.from : target.getY();
				to = action.hasTo ? action.to : from;
			}
			long t = now - begin;
			if (!action.instant && t < MoveAction.DURATION) {
				// Example: from 0 to 100 at t = 100 ms gives 100 * 100 / 400 = 25.
				target.setY(from + (to - from) * t / MoveAction.DURATION);
				return;
			}
			// A snapped or finished step ends here and the loop goes on, so several snapped steps
			// all apply in one frame.
			target.setY(to);
			index++;
			begin = -1;
		}
		if (index >= 0) {
			// Cleared before the event, so a listener may call start() again. With no actions,
			// finish fires on the first update.
			index = -1;
			finishEvent.happen(this);
		}
	}
}
