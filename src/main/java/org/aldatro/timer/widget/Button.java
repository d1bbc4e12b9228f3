package org.aldatro.timer.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import org.aldatro.camera.InputHandler;
import org.aldatro.event.PooledEvent;
import org.aldatro.timer.GameEngine;
import org.aldatro.timer.media.MusicPlayer;
import org.aldatro.timer.media.MusicTrack;

/**
 * A button: a touch released inside it, after going down inside it, fires clickEvent with
 * params[0] the MotionEvent and data the button. A checkable button is selected by that tap as
 * well (firing selectEvent) and stays so until deselect() fires deselectEvent.
 */
public class Button extends InputHandler {

	public static final int EVENT_SELECTED = GameEngine.hashOf("engine.button.selected");
	public static final int EVENT_DESELECTED = GameEngine.hashOf("engine.button.deselected");

	public final PooledEvent clickEvent = new PooledEvent(clickEventId);
	public final PooledEvent selectEvent = new PooledEvent(EVENT_SELECTED);
	public final PooledEvent deselectEvent = new PooledEvent(EVENT_DESELECTED);

	/**
	 * A hidden (locked) button still clicks but cannot be selected.
	 */
	public boolean hidden;

	private boolean checkable;
	private boolean selected;
	private boolean pressed;
	private long downTime;

	private MusicPlayer image;
	private MusicPlayer pressedImage;
	private String text;

	/**
	 * Sets the image shown normally; the button takes its size.
	 */
	public void setImage(MusicTrack track) {
		image = new MusicPlayer();
		image.setTrack(track);
		// The button takes the first frame's size. The pressed image does not change it.
		setWidth(track.getWidth());
		setHeight(track.getHeight());
	}

	/**
	 * Sets the image shown while pressed or selected.
	 */
	public void setPressedImage(MusicTrack track) {
		pressedImage = new MusicPlayer();
		pressedImage.setTrack(track);
	}

	/**
	 * A label drawn on a plain panel when the button has no image.
	 */
	public void setText(String text) {
		this.text = text;
	}

	/**
	 * The top-left anchor.
	 */
	public void setAnchor() {
		setAnchor(TOP | LEFT);
	}

	public void makeCheckable() {
		checkable = true;
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * Clears the selected and pressed state without firing an event.
	 */
	public void reset() {
		selected = false;
		pressed = false;
	}

	public void deselect() {
		if (selected) {
			selected = false;
			deselectEvent.happen(this);
		}
	}

	@Override
	protected boolean onTouchDown(MotionEvent e) {
		pressed = true;
		// Always consumes the down, so no node under the button sees it.
		downTime = e.getDownTime();
		return true;
	}

	@Override
	protected boolean onTouchUp(MotionEvent e) {
		// The down time ties the release to the gesture that pressed this button. An up from a
		// gesture begun elsewhere is ignored.
		if (!pressed || e.getDownTime() != downTime) {
			return false;
		}
		pressed = false;
		// Set before firing, since listeners read the event from params[0].
		clickEvent.params[0] = e;
		clickEvent.happen(this);
		// Click fires before select. An already selected button fires selectEvent again on each
		// tap.
		if (checkable && !hidden) {
			// Set before the event, so listeners see isSelected() as true.
			selected = true;
			selectEvent.params[0] = e;
			selectEvent.happen(this);
		}
		return true;
	}

	@Override
	protected void draw(Canvas canvas) {
		super.draw(canvas);
		// The node's alpha is written into the shared paint on each draw; the player then
		// multiplies in its own alpha.
		paint.setAlpha(getAlpha());
		// Without a pressed image, the normal image shows in every state.
		MusicPlayer shown = (pressed || selected) && pressedImage != null ? pressedImage : image;
		if (shown != null) {
			shown.draw(canvas, paint, getScreenX(), getScreenY());
		} else if (text != null) {
			float x = getScreenX(), y = getScreenY();
			paint.setColor(pressed ? Color.DKGRAY : Color.GRAY);
			canvas.drawRect(x, y, x + getWidth(), y + getHeight(), paint);
			paint.setColor(Color.WHITE);
			paint.setTextAlign(Paint.Align.CENTER);
			// Text is half the button's height, with the baseline a sixth of the height below
			// centre: height 60 gives size 30 and a baseline 10 below centre.
			paint.setTextSize(getHeight() / 2);
			canvas.drawText(text, getCenterX(), getCenterY() + getHeight() / 6, paint);
			// Restored, since this node's other drawing shares the paint.
			paint.setTextAlign(Paint.Align.LEFT);
		}
	}
}
