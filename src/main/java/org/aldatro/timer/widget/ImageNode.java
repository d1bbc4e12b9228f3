package org.aldatro.timer.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.aldatro.camera.InputHandler;
import org.aldatro.timer.media.MusicPlayer;
import org.aldatro.timer.media.MusicTrack;

/**
 * A node that shows a bitmap or plays a clip at its anchor, and takes its size from it.
 */
public class ImageNode extends InputHandler {

	private Bitmap bitmap;
	private MusicPlayer player;

	/**
	 * Drops the image, so the node shows nothing until one is set.
	 */
	public void initialize() {
		bitmap = null;
		player = null;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		// A node holds either a bitmap or a clip, never both: each setter clears the other.
		player = null;
		// Bitmap must not be null here; initialize() is the way to clear the image.
		setWidth(bitmap.getWidth());
		setHeight(bitmap.getHeight());
	}

	/**
	 * Plays the clip in a loop; a clip of one frame is a still image.
	 */
	public void setImage(MusicTrack track) {
		setImage(track, false);
	}

	/**
	 * Plays the clip from its first frame; once as for MusicPlayer.setPlayOnce: true plays one pass
	 * and holds the last frame, false loops.
	 */
	public void setImage(MusicTrack track, boolean once) {
		bitmap = null;
		// A fresh player on every call, so no frame position or one-shot state carries over from
		// the previous clip.
		player = new MusicPlayer();
		player.setPlayOnce(once);
		player.setTrack(track);
		setWidth(track.getWidth());
		setHeight(track.getHeight());
	}

	/**
	 * The top-left anchor.
	 */
	public void setAnchor() {
		setAnchor(TOP | LEFT);
	}

	/**
	 * A clip starts again when a hidden node is shown, so a one-shot plays when it is seen.
	 */
	@Override
	public void setVisible(boolean visible) {
		// Only a hidden-to-shown change restarts the clip; calling setVisible(true) again leaves
		// it playing.
		if (visible && !isVisible() && player != null) {
			player.reset();
		}
		super.setVisible(visible);
	}

	@Override
	protected void draw(Canvas canvas) {
		super.draw(canvas);
		paint.setAlpha(getAlpha());
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, getScreenX(), getScreenY(), paint);
		} else if (player != null) {
			player.draw(canvas, paint, getScreenX(), getScreenY());
		}
	}
}
