/*
 * Wraps an ARGB_8888 bitmap with its own Canvas, lent to one owner at a time. lock throws if the
 * buffer is already locked, and unlock throws unless it gets the same owner reference. unlock then
 * clears the pixels, so the next owner starts blank.
 */
package org.aldatro.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;

public final class OffscreenBuffer
{
	private Bitmap bitmap;
	private Canvas canvas;
	private boolean locked;
	private Object lockOwner;

	public OffscreenBuffer(int width,int height)
	{
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
	}

	public final void clear()
	{
		// CLEAR mode sets every pixel, alpha included, to zero instead of blending transparent
		// over it.
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
	}

	public final void lock(Object owner)
	{
		if (this.locked)
		{
			throw new RuntimeException("OffscreenBuffer.lock():该缓冲已经被其它对象锁定，不能使用!");
		}

		this.locked = true;
		this.lockOwner = owner;
	}

	public final Bitmap getBitmap()
	{
		return this.bitmap;
	}

	public final void unlock(Object owner)
	{
		if (owner != this.lockOwner)
		{
			throw new RuntimeException("OffscreenBuffer.unlock():解铃还须系铃人!");
		}

		this.locked = false;
		this.lockOwner = null;
		clear();
	}

	public final Canvas getCanvas()
	{
		return canvas;
	}

	public final boolean isLocked()
	{
		return this.locked;
	}
}
