package yc.shoot.ui;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.aldatro.timer.widget.Layouts;

/**
 * Draws HUD numbers and labels in a few fixed styles, at a point or at a UI-form slot, aligned by
 * a Graphics-style anchor (HCENTER 1, VCENTER 2, LEFT 4, RIGHT 8, TOP 16, BOTTOM 32).
 */
public final class TextPainter {

	/** Gold amounts. */
	public static final int LABEL_STYLE = 0;
	/** Item and skill counts. */
	public static final int VALUE_STYLE = 1;
	/** Large digits: level numbers and the combo count. */
	public static final int COUNT_STYLE = 2;

	/**
	 * Indexed by style; a style outside 0 to 2 throws ArrayIndexOutOfBoundsException.
	 */
	private static final int[] COLORS = { 0xffffd700, 0xffffffff, 0xffffff00 };
	private static final int[] SIZES = { 20, 16, 26 };

	/** Draws str at the slot of a UI form, moved by dx, dy. */
	public static void drawText(Canvas canvas, Paint paint, int style, String str, int form, int slot,
			float dx, float dy, int anchor) {
		// Only x and y of the slot are used.
		short[] rect = Layouts.get(form, slot);
		drawText(canvas, paint, style, str, rect[0] + dx, rect[1] + dy, anchor);
	}

	/** Draws str at x, y; the paint's colour, size and alignment are restored afterwards. */
	public static void drawText(Canvas canvas, Paint paint, int style, String str, float x, float y,
			int anchor) {
		int color = paint.getColor();
		float size = paint.getTextSize();
		Paint.Align align = paint.getTextAlign();
		paint.setColor(COLORS[style]);
		paint.setTextSize(SIZES[style]);
		// HCENTER wins over RIGHT; neither bit means LEFT.
		paint.setTextAlign((anchor & 1) != 0 ? Paint.Align.CENTER
				: (anchor & 8) != 0 ? Paint.Align.RIGHT : Paint.Align.LEFT);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// TOP is checked first; with ascent -18 it moves the baseline down 18. VCENTER with ascent
		// -18 and descent 5 adds 6.5. No vertical bit leaves y as the baseline.
		if ((anchor & 16) != 0) {
			y -= fm.ascent;
		} else if ((anchor & 2) != 0) {
			y -= (fm.ascent + fm.descent) / 2;
		} else if ((anchor & 32) != 0) {
			y -= fm.descent;
		}
		canvas.drawText(str, x, y, paint);
		paint.setColor(color);
		paint.setTextSize(size);
		paint.setTextAlign(align);
	}
}
