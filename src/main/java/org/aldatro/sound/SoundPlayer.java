/*
 * Holds a MediaPlayer and its PlayState, with a static list of instances; finalize releases a
 * player still held, drops the instance from the list and marks it Destroyed.
 */
package org.aldatro.sound;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.Vector;

public final class SoundPlayer
{
	MediaPlayer player;//主播放器
	
	static Vector instances = new Vector();//实例容器

	PlayState state;//播放状态
	
	public static MediaPlayer createPlayer(Context context,int resId)
	{
		return MediaPlayer.create(context, resId);
	}
	
	@Override
	protected final void finalize() throws Throwable 
	{
		super.finalize();
		
		if(player != null)
		{
			player.release();
			player = null;
			instances.removeElement(this);
			state = PlayState.Destroyed;
		}
	}
}
