package shoot.scene;

import android.graphics.Canvas;

import org.aldatro.event.PooledEvent;
import org.aldatro.timer.GameEngine;
import org.aldatro.timer.GameTimer;
import org.aldatro.camera.InputHandler;

/**
 * Solid overlay covering its box. Its alpha ramps over duration and fadeOverEvent fires at
 * the end.
 */
public final class FadeScene extends InputHandler {

	public static final int FADE_OVER_ID = GameEngine.hashOf("game.fadeinfadeouteffect.fadeover");

	FadeDirection direction;

	GameTimer clock;

	long duration;

	int fadeColor;

	public final PooledEvent fadeOverEvent = new PooledEvent(FADE_OVER_ID);

	public FadeScene(long duration, FadeDirection dir) {
		direction = dir;
		// Opaque black.
		fadeColor = 0xff000000;
		this.duration = duration;
		clock = GameTimer.create();
	}

	/**
	 * Starts the clock; the ramp depends on this being called.
	 */
	public final void reset() {
		clock.start();
	}

	@Override
	protected final void update() {
		super.update();
		// alpha follows the elapsed share of the duration
		switch (direction) {
		case FadeIn:
			// Example: duration 1000 and elapsed 500 give alpha 127.
			setAlpha(
					(int) (
					(clock.getElapsed() * 255L * 1f)
					/ duration
					)
			);
			// Fires on every update once full alpha is reached, not just once.
			if (getAlpha() >= 255) {
				fadeOverEvent.happen(this);
			}
			break;
		case FadeOut:
			setAlpha(
					(int) (
					255f - 
					(clock.getElapsed() * 255L * 1f)
					/ duration
					)
			);
			if (getAlpha() <= 0) {
				fadeOverEvent.happen(this);
			}
			break;
		}

	}

	@Override
	protected final void draw(Canvas c) {
		super.draw(c);
		paint.setColor(fadeColor);
		paint.setAlpha(getAlpha());
		// Covers its own box, which callers size to the picture or view it fades.
		c.drawRect(
				getScreenX(),
				getScreenY(),
				getScreenX() + getWidth(),
				getScreenY() + getHeight(),
				paint);
	}

	@Override
	protected final void release() {
		// Does not call super.release. The clock is null afterwards.
		clock.release();
		clock = null;
	}

	@Override
	protected final void onPause() {
		clock.pause();
	}

	@Override
	protected final void onResume() {
		clock.resume();
	}




}
