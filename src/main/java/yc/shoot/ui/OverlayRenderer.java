package yc.shoot.ui;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Vector;

/**
 * Floating messages: each one is shown centred at its point, rises and fades out over
 * {@link #LIFETIME} ms. Scenes call draw() once per frame.
 */
public final class OverlayRenderer {

	/** How long a message stays, in ms. */
	public static final int LIFETIME = 1500;

	private static final Vector messages = new Vector();
	private static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private static int textSize = 22;

	private String text;
	private float x, y;
	private int color, size;
	private long startTime;

	/** Sets the text size of the messages shown after this call. */
	public static void setTextSize(int size) {
		textSize = size;
	}

	/** Queues a message at x, y (centre of its baseline) in the given ARGB colour. */
	public static void show(String text, float x, float y, int color) {
		OverlayRenderer m = new OverlayRenderer();
		m.text = text;
		m.x = x;
		m.y = y;
		m.color = color;
		// The size is taken now, so a later setTextSize leaves queued messages unchanged.
		m.size = textSize;
		m.startTime = System.currentTimeMillis();
		// The same lock guards show and draw, so they may run on different threads.
		synchronized (messages) {
			messages.addElement(m);
		}
	}

	/** Draws the live messages and drops the expired ones. */
	public static void draw(Canvas canvas) {
		long now = System.currentTimeMillis();
		synchronized (messages) {
			// Walking backwards so removeElementAt does not skip the next message.
			for (int i = messages.size() - 1; i >= 0; i--) {
				OverlayRenderer m = (OverlayRenderer) messages.elementAt(i);
				long age = now - m.startTime;
				if (age >= LIFETIME) {
					messages.removeElementAt(i);
					continue;
				}
				paint.setTextSize(m.size);
				paint.setTextAlign(Paint.Align.CENTER);
				paint.setColor(m.color);
				// Fades linearly: at age 750 the alpha is 255 * 750 / 1500 = 127.
				paint.setAlpha((int) (255 * (LIFETIME - age) / LIFETIME));
				// Rises 30 px over its life, e.g. 15 px at age 750.
				canvas.drawText(m.text, m.x, m.y - age * 30 / LIFETIME, paint);
			}
		}
	}
}
