/*
 * Counts consecutive combo hits and draws the current count while each hit arrives within 5000 ms
 * of the last. load() must run first, because it creates and starts the timer that addCombo and
 * update read. addCombo raises the count and stamps the hit time. update() zeroes the count once
 * the gap exceeds 5000 ms, and drawForeground draws only while the combo is active and above zero.
 */
package shoot.scene;

import android.graphics.Canvas;

import org.aldatro.camera.InputHandler;
import org.aldatro.timer.GameTimer;
import org.aldatro.timer.widget.Layouts;

import yc.shoot.core.GameState;
import yc.shoot.ui.TextPainter;

public final class ComboCounter extends InputHandler {

	/**
	 * Exists only between load(), which creates it, and release(), which nulls it.
	 */
	public GameTimer timer;
	long lastTickTime;
	boolean active;
	int comboCount;
	/**
	 * Highest count seen by this instance; neither load() nor the timeout resets it.
	 */
	int bestCombo;
	final HudScene hud;

	public ComboCounter(HudScene hud) {
		super();
		this.hud = hud;
	}

	public final void addCombo() {
		comboCount++;
		if (comboCount > bestCombo) {
			bestCombo = comboCount;
			// Stores the best combo through setBestCombo only when a new best is reached.
			GameState.setBestCombo(bestCombo);
		}
		// The 5000 ms window in update() is measured from this timestamp.
		lastTickTime = timer.getElapsed();
	}

	@Override
	protected final void update() {
		super.update();
		// The bound is inclusive: a gap of exactly 5000 ms keeps the combo, while 5001 ms ends it
		// and resets the count.
		if ((timer.getElapsed() - lastTickTime) <= 5000) {
			active = true;
		} else {
			active = false;
			comboCount = 0;
		}
	}

	@Override
	protected final void load() {
		super.load();
		timer = GameTimer.create();
		timer.start();
		// Started 10000 ms in the past, so the first update() call sees no active combo.
		lastTickTime = timer.getElapsed() - 10000;
		comboCount = 0;
	}

	@Override
	protected final void drawForeground(Canvas g) {
		super.drawForeground(g);
		if (active && comboCount > 0) {
			hud.rect = Layouts.get(0, 25);
			g.drawBitmap(hud.comboBitmap, hud.rect[0],
					hud.rect[1], paint);
			// The number is drawn right after the combo image, at its x plus the bitmap's width.
			TextPainter.drawText(g, paint, TextPainter.COUNT_STYLE, String.valueOf(comboCount), hud.rect[0] + hud.comboBitmap.getWidth(), hud.rect[1], 20);
		}
	}

	@Override
	protected final void release() {
		super.release();
		timer.release();
		timer = null;
	}
}
