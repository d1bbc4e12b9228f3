/*
 * Holds one cached bitmap with its asset name, its owning cache and its set of users; addUser
 * ignores an object already present, so each user counts once and a single removeUser call takes
 * it out.
 */
package org.aldatro.bitmap;

import android.graphics.Bitmap;

import java.util.Vector;

final class CacheEntry
{
	final BitmapCache owner;

	public CacheEntry(BitmapCache owner, Bitmap bitmap, String name)
	{
		this.owner = owner;
		this.users = new Vector();
		this.bitmap = bitmap;
		this.name = name;
	}

	final void addUser(Object user)
	{
		if (!this.users.contains(user))
		{
			this.users.add(user);
		}
	}

	final boolean isUnused()
	{
		return (this.users.size() == 0);
	}

	final void removeUser(Object user)
	{
		if (this.users.contains(user))
		{
			this.users.remove(user);
		}
	}

	private Vector users;
	Bitmap bitmap;
	String name;
}
