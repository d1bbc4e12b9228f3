package shoot.scene;

import org.aldatro.timer.GameEngine;
import org.aldatro.camera.InputHandler;
import org.aldatro.timer.media.MusicTrack;
import org.aldatro.timer.media.TrackLoader;
import org.aldatro.timer.widget.Button;
import org.aldatro.timer.widget.ImageNode;
import yc.shoot.ui.ButtonFactory;

/**
 * A base image with a wheel button centred on it. Both tracks come from group 45.
 */
public final class SpinnerScene extends InputHandler {

	MusicTrack 
	track,
	base;

	public Button wheel;

	/**
	 * Built here, not in load, because callers reach for wheel right after new.
	 */
	public SpinnerScene() {
		track = TrackLoader.load(45, 1);
		base = TrackLoader.load(45, 0);

		// Placed at x 4.0 and the layout height, anchored left and bottom (36).
		ImageNode container = ButtonFactory.createImage(base, 36, 4.0f, GameEngine.getLayoutHeight());

		addChild(container);

		// the wheel sits in the middle of the container
		wheel = ButtonFactory.createButton(track, track, 3, container.getWidth() / 2.0f, container.getHeight() / 2.0f);

		container.addChild(wheel);

	}

	@Override
	protected final void release() {
		super.release();
		// Both tracks are freed after super.release.
		track.release();
		base.release();
	}

}
