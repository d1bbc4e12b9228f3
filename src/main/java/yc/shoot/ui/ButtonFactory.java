package yc.shoot.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;
import java.util.Vector;

import org.aldatro.camera.InputHandler;
import org.aldatro.timer.media.MusicTrack;
import org.aldatro.timer.widget.Button;
import org.aldatro.timer.widget.ImageNode;

/**
 * Game UI helper: builds buttons and image nodes from clips, wraps and draws text, splits the
 * level data's lists and rolls random numbers.
 */
public final class ButtonFactory {

	/** The separator of the lists in the level data. */
	public static final String LIST_SEPARATOR = ",";

	/** A forced line break in wrapped text. */
	public static final char LINE_BREAK = '&';

	private static final Random random = new Random();

	/** A button showing normal, and pressed while held, placed at x, y by anchor. */
	public static Button createButton(MusicTrack normal, MusicTrack pressed, int anchor, float x,
			float y) {
		Button button = new Button();
		button.setImage(normal);
		button.setPressedImage(pressed);
		place(button, anchor, x, y);
		return button;
	}

	/** A button with a text label on a plain panel; the caller sizes and places it. */
	public static Button create(String text) {
		Button button = new Button();
		button.setText(text);
		return button;
	}

	/** A node playing the clip, placed at x, y by anchor. */
	public static ImageNode createImage(MusicTrack track, int anchor, float x, float y) {
		ImageNode node = new ImageNode();
		node.setImage(track);
		place(node, anchor, x, y);
		return node;
	}

	/** A node showing the bitmap centred on its position. */
	public static ImageNode createImage(Bitmap bitmap) {
		ImageNode node = new ImageNode();
		node.setBitmap(bitmap);
		node.setAnchor(InputHandler.HCENTER | InputHandler.VCENTER);
		return node;
	}

	private static void place(InputHandler node, int anchor, float x, float y) {
		node.setAnchor(anchor);
		node.setX(x);
		node.setY(y);
	}

	/**
	 * Splits str on the separator (null: {@link #LIST_SEPARATOR}) into at most max trimmed items.
	 */
	public static String[] split(String str, String separator, int max) {
		if (separator == null) {
			separator = LIST_SEPARATOR;
		}
		Vector items = new Vector();
		int start = 0;
		// Items past max are dropped: ("a, b,c", null, 2) gives {"a", "b"}. A max of 0 or less
		// gives an empty array; an empty str gives {""}.
		while (items.size() < max) {
			int end = str.indexOf(separator, start);
			if (end < 0) {
				items.addElement(str.substring(start).trim());
				break;
			}
			items.addElement(str.substring(start, end).trim());
			// Skipping the whole separator so separators longer than one character work.
			start = end + separator.length();
		}
		String[] result = new String[items.size()];
		items.copyInto(result);
		return result;
	}

	/** Breaks text into lines no wider than width; '&' forces a break. */
	public static String[] wrapText(String text, Paint paint, int width) {
		Vector lines = new Vector();
		int start = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// The '&' itself is dropped; "&&" yields an empty line.
			if (c == LINE_BREAK) {
				lines.addElement(text.substring(start, i));
				start = i + 1;
			} else if (paint.measureText(text, start, i + 1) > width && i > start) {
				lines.addElement(text.substring(start, i));
				start = i;
			}
		}
		// A trailing '&' leaves no empty last line, and an empty text gives an empty array.
		if (start < text.length()) {
			lines.addElement(text.substring(start));
		}
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}

	/** Draws text wrapped to width, the first baseline at y, lines lineHeight apart. */
	public static void drawText(Canvas canvas, Paint paint, String text, int x, int y, int width,
			float lineHeight) {
		String[] lines = wrapText(text, paint, width);
		for (int i = 0; i < lines.length; i++) {
			canvas.drawText(lines[i], x, y + i * lineHeight, paint);
		}
	}

	/** A random int from min to max, both included. */
	public static int randomInt(int min, int max) {
		// randomInt(1, 6) calls nextInt(6) and gives 1 to 6; max below min makes nextInt throw
		// IllegalArgumentException.
		return min + random.nextInt(max - min + 1);
	}

	/** True when roll is below percent. */
	public static boolean chance(int roll, int percent) {
		// With roll from 0 to 99, percent 30 is true for 30 of the 100 values.
		return roll < percent;
	}
}
