/*
 * Callbacks that LoadingScene uses: reset runs on the loading thread, and release is called from
 * update once loading has finished.
 */
package yc.shoot.core;

public interface SceneListener {

	public void reset();

	public void release();
}
