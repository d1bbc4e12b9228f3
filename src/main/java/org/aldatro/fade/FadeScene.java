/*
 * Base scene that covers the whole engine view and paints its viewport with one colour over the
 * parent's drawing, faded by the scene's alpha. The input handlers are final and only pass each
 * event to the parent.
 */
package org.aldatro.fade;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.aldatro.timer.GameEngine;
import org.aldatro.camera.InputHandler;

/**
 * 淡入淡出场景,多用在UI中 <br>

 */
public class FadeScene extends InputHandler{

	private int color;

	/**
	 * The colour the panel fills its viewport with, faded further by the panel's alpha; the
	 * default, transparent, draws nothing.
	 */
	public final void setColor(int color) {
		this.color = color;
	}

	@Override
	protected final void draw(Canvas canvas) {
		super.draw(canvas);
		paint.setColor(color);
		// The colour's own alpha is scaled by the scene alpha: colour alpha 128 at scene alpha 100
		// gives 12800 / 255, truncated to 50.
		paint.setAlpha(Color.alpha(color) * getAlpha() / 255);
		canvas.drawRect(viewport.x, viewport.y, viewport.x + viewport.width,
				viewport.y + viewport.height, paint);
	}
	
	@Override
	protected final boolean onKeyDown(KeyEvent e) {
		return super.onKeyDown(e);
	}
		
	@Override
	protected final boolean onTouchDown(MotionEvent e) {
		return super.onTouchDown(e);
	}
		
	@Override
	protected final boolean onKeyUp(KeyEvent e) {
		return super.onKeyUp(e);
	}

	@Override
	protected final boolean onTouchUp(MotionEvent e) {
		return super.onTouchUp(e);
	}
		
	@Override
	protected final boolean onTouchMove(MotionEvent e) {
		return super.onTouchMove(e);
	}
	/**
	 * 初始化场景大小
	 */
	@Override
	protected final void onLayout() {
		super.onLayout();
		// The size comes from the engine's view and is set after the parent's layout runs.
		setViewWidth(GameEngine.getInstance().getViewWidth());
		setViewHeight(GameEngine.getInstance().getViewHeight());
	}
}
