/*
 * Static text helpers over a Paint; height spans FontMetrics top to bottom, the largest extent any
 * glyph may reach.
 */
package org.aldatro.render;

import android.graphics.Paint;

public final class TextUtil
{
	private static char[] charBuffer;

	public static float getTextHeight(Paint paint)
	{
		return (paint.getFontMetrics().bottom - paint.getFontMetrics().top);
	}
	
	public static float measureTextWidth(String text,Paint paint) 
	{
		return paint.measureText(text);
	}
	
	static
	{
		charBuffer = new char[1];
	}
}
