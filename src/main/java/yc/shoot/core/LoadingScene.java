/*
 * Shows a background while LoadingThread builds the next scenes through the SceneListener.
 * Entering the scene resets progress and starts a new thread. Each update advances a counter that
 * stops at 99 until the thread sets loaded; after that the counter becomes 100 and the listener's
 * release picks the next scene. The paused flag is shared with the thread, which waits while it is
 * set.
 */
package yc.shoot.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;

import org.aldatro.timer.GameEngine;
import org.aldatro.timer.GameTimer;
import org.aldatro.timer.scene.Scene;

public final class LoadingScene extends Scene {

	private byte loadState;

	private int loadProgress;

	private Bitmap background;

	SceneListener listener;

	MediaPlayer music;

	/**
	 * Set from LoadingThread and read in update.
	 */
	volatile boolean loaded;

	volatile boolean paused;

	GameTimer timer;

	public LoadingScene() {
	}

	public final void releaseBackground() {
		background = null;
	}

	public final void setListener(SceneListener listener) {
		this.listener = listener;
	}

	/**
	 * Re-arms the scene before it is shown again: nothing loaded, progress from 0.
	 */
	public final void reset() {
		loaded = false;
		loadProgress = 0;
	}

	@Override
	public final void update() {
		if (paused) {
			return;
		}

		// For example, after 150 updates with nothing loaded, progress reads 99.
		loadProgress++;

		if (loadProgress >= 100) {
			loadProgress = 99;

		}

		if (loaded) {
			loadProgress = 100;
		}

		if (loaded) {
			if (listener != null) {
				listener.release();
			}

			System.gc();
		}
	}

	@Override
	protected final void load() {
		super.load();

		background = GameEngine.getInstance().bitmapCache.loadBitmap(this, "loading/background.png");

		timer = GameTimer.create();
	}

	@Override
	public final void draw(Canvas g) {
		if (background != null) {
			g.drawBitmap(background, 0, 0, paint);
		}
	}

	@Override
	protected final void onEnter() {
		super.onEnter();
		loadProgress = 0;
		loadState = 0;

		// timer is created in load, which must run before onEnter.
		timer.start();

		loaded = false;
		paused = false;
		// The loading thread starts each time the scene is entered.
		onStart();
	}

	public final void onStart() {
		new LoadingThread(this).start();
	}

	@Override
	protected final void release() {
		super.release();
		GameEngine.getInstance().bitmapCache.releaseBitmap(this, background);
		background = null;
		// After release, timer stays null until load runs again.
		timer.release();
		timer = null;
	}

	@Override
	protected final void onPause() {
		super.onPause();
		if (!paused) {
			paused = true;

			// Pausing clears the music reference, so onResume restarts music only if the reference
			// has been set again.
			music = null;
		}
	}

	@Override
	protected final void onResume() {
		super.onResume();

		// Clearing paused also lets a waiting LoadingThread finish.
		paused = false;
		if (music != null) {
			music.start();
		}
	}

}
