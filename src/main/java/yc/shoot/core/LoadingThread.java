/*
 * Runs the listener's reset off the UI thread, waits out any pause, then marks the scene as
 * loaded.
 */
package yc.shoot.core;

final class LoadingThread extends Thread {
	
	final LoadingScene scene;

	LoadingThread(LoadingScene scene) {
		this.scene = scene;
	}

	@Override
	public final void run() {
		if (scene.listener != null) {
			 scene.listener.reset();
		}
		while (scene.paused) {
			yield();
		}
		scene.loaded = true;
	}
}
