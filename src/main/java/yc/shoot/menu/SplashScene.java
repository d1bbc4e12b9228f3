package yc.shoot.menu;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.aldatro.timer.GameEngine;
import org.aldatro.fade.FadeAnimation;
import org.aldatro.fade.FadeDirection;
import org.aldatro.timer.scene.Scene;
import org.aldatro.event.PooledEvent;

/**
 * 闪屏场景
 */
public final class SplashScene extends Scene {

	/**
	 * Event id made from a fixed name; listeners compare against this id to detect the end of the
	 * splash.
	 */
	public static final int splashOverId = GameEngine
			.hashOf("diamond.splashScene.splashover");

	private Bitmap currentLogo;

	// Timer
	private long startTime;
	/**
	 * 0 waits for the first fade, 1 holds the logo for 2.5 s, 2 waits for the closing fade and
	 * fires the event.
	 */
	private byte state;
	private FadeAnimation fader;

	// We only want to happen ONCE
	private boolean finished;

	public final PooledEvent splashOverEvent = new PooledEvent(
			splashOverId);

	/**
	 * Both logos are taken from the image cache when the scene is built and given back in
	 * release().
	 */
	private Bitmap logo1Bitmap = GameEngine.getInstance().bitmapCache.loadBitmap(this,
			"logo/logo1.png");
	private Bitmap logo2Bitmap = GameEngine.getInstance().bitmapCache.loadBitmap(this,
			"logo/logo2.png");

	public SplashScene() {
		setBackgroundColor(0xffffff);
	}

	@Override
	public final void update() {
		super.update();
		switch (state) {
		case 0:
			// Wait for the first fade to finish
			if (fader.isFinished()) {
				state = 1;
				// Take note of the time, such that we display
				// the logo for some period
				startTime = GameEngine.getInstance().gameTimer.getElapsed();
			}
			break;
		case 1:
			// After 2.5 seconds, fade again
			if ((GameEngine.getInstance().gameTimer.getElapsed() - startTime) > 2500L) {
				state = 2;
				fader.setDirection(FadeDirection.FadeIn);
			}
			break;
		case 2:
			// Fire the event once when the fade is done
			if (fader.isFinished() && !finished) {
				this.splashOverEvent.happen(this);
				finished = true;
			}
			break;
		}
	}

	@Override
	public final void drawBackground(Canvas canvas) {
		super.drawBackground(canvas);
		paint.setColor(0xff00263a);

		canvas.drawRect(0, 0, GameEngine.getInstance().getScreenWidth(),
				GameEngine.getInstance().getScreenHeight(), paint);
		// The logo is centred in the scene by subtracting half its size from the scene midpoint.
		if (currentLogo != null) {
			canvas.drawBitmap(currentLogo, (getWidth() / 2f) - currentLogo.getWidth()
					/ 2, (getHeight() / 2f) - currentLogo.getHeight() / 2, paint);
		}
	}

	@Override
	protected final void onShow() {
		super.onShow();
		// Reset the booleans
		finished = false;
		// onShow() resets the state so the sequence restarts each time the scene is shown.
		state = 0;

		// Set up a fade effect limited to this particular scene
		fader = new FadeAnimation(FadeDirection.FadeOut);
		fader.setColor(0xff00263a);
		fader.setAlpha(0xff);
		fader.setDuration(100);
		addChild(fader);
		// Start now
		fader.start();
		// 显示第一个标志
		currentLogo = logo1Bitmap;
	}

	@Override
	protected final void release() {
		super.release();
		// 释放标志图片
		GameEngine.getInstance().bitmapCache.releaseBitmap(this, logo1Bitmap);
		GameEngine.getInstance().bitmapCache.releaseBitmap(this, logo2Bitmap);
	}
}
