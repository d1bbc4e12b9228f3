/*
 * Shares decoded bitmaps by asset name among owner objects. loadBitmap returns the cached bitmap
 * for a name and registers the caller as a user, or else decodes the asset opened through the game
 * engine and caches it. releaseBitmap finds the entry by bitmap reference and drops that user,
 * then recycles and discards the bitmap once no user is left.
 */
package org.aldatro.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import org.aldatro.timer.GameEngine;

public final class BitmapCache
{
	private Vector entries = new Vector();

	public final Bitmap loadBitmap(Object owner, String name)
	{
		Bitmap bitmap = null;

		Enumeration e = entries.elements();

		while (e.hasMoreElements())
		{
			CacheEntry entry = (CacheEntry)e.nextElement();

			// Names match by equals, so loading the same asset twice returns the same Bitmap
			// object and only adds the owner.
			if (name.equals(entry.name))
			{
				bitmap = entry.bitmap;
				entry.addUser(owner);

				break;
			}

		}

		if (bitmap == null)
		{
			Log.v("aldatro", "need bitmap,name=" + name + ",current size=" + entries.size());

			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inSampleSize = 2;

			InputStream is = GameEngine.getInstance().openAsset(name);

			bitmap = BitmapFactory.decodeStream(is);
			try
			{
				if (is != null)
					is.close();
			}
			catch (IOException ex)
			{
				ex.printStackTrace();
			}

			CacheEntry entry = new CacheEntry(this, bitmap, name);
			entry.addUser(owner);

			entries.addElement(entry);
		}

		return bitmap;
	}

	public final void releaseBitmap(Object owner, Bitmap bitmap)
	{
		if (bitmap != null)
		{
			Enumeration e = entries.elements();

			while (e.hasMoreElements())
			{
				CacheEntry entry = (CacheEntry)e.nextElement();

				// Entries are matched by reference, so only a Bitmap that loadBitmap returned can
				// be found.
				if (bitmap == entry.bitmap)
				{
					entry.removeUser(owner);
					if (entry.isUnused())
					{
						Log.v("aldatro", "recycle bitmap,name=" + entry.name + ",current size=" + entry.owner.entries.size());

						entry.bitmap.recycle();
						entry.bitmap = null;
						entry.name = null;
						entries.remove(entry);
					}
					return;
				}
			}

			Log.e("aldatro", "Material2DManager don't have this image!");
		}
	}
}
