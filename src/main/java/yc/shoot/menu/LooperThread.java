/*
 * Runs the activity's exit confirmation on a new thread that owns its own Android Looper.
 */
package yc.shoot.menu;

import android.os.Looper;

import yc.shoot.appydmm.shootActivity;

/**
 * 线程调用
 */
final class LooperThread extends Thread {
	final MainMenuScene menu;

	LooperThread(MainMenuScene menu) {
		this.menu = menu;
	}
	
	@Override
	public final void run() {
		Looper.prepare();
		// Use the app object
		shootActivity.instance.confirmExit();
		Looper.loop();
	}
}
