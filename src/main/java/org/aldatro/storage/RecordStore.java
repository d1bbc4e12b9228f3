/*
 * Stores named records as private app files with a .rms suffix. openInput first creates an empty
 * file when none exists, so a new name reads as an empty stream. openOutput truncates and
 * rewrites, and exists scans the app's file list.
 */
package org.aldatro.storage;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.aldatro.timer.GameEngine;

public final class RecordStore
{
	public static DataInputStream openInput(String name)
	{
		FileInputStream inputStream = null;

		try
		{
			if (!exists(name))
			{
				// 文件不存在时先创建一个空文件
				FileOutputStream outputStream = null;
				try
				{
					// Opening the file for output and closing it at once leaves a zero-length
					// file.
					outputStream = GameEngine.getInstance().getContext().openFileOutput(name + ".rms", Context.MODE_PRIVATE);
				}
				catch (FileNotFoundException e)
				{
					e.printStackTrace();
				}
				finally
				{
					try
					{
						if (outputStream != null)
							outputStream.close();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}

			inputStream = GameEngine.getInstance().getContext().openFileInput(name + ".rms");
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}

		// On FileNotFoundException the returned stream wraps null, so the failure surfaces only at
		// the caller's first read.
		return new DataInputStream(inputStream);
	}

	public static DataOutputStream openOutput(String name)
	{
		FileOutputStream outputStream = null;
		try
		{
			outputStream = GameEngine.getInstance().getContext().openFileOutput(name + ".rms", Context.MODE_PRIVATE);
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}

		return new DataOutputStream(outputStream);
	}

	public static boolean exists(String name)
	{
		boolean find = false;
		String[] names = GameEngine.getInstance().getContext().fileList();
		for (int i = 0; i < names.length; i++)
		{
			// The suffix is added here, so callers pass the bare name; exists("save") looks for
			// save.rms.
			if (names[i].equals(name + ".rms"))
			{
				find = true;
				break;
			}
		}

		return find;
	}
}
