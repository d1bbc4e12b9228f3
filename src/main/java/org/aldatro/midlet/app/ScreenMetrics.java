package org.aldatro.midlet.app;

import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;

public final class ScreenMetrics {

	public static int screenWidth;

	public static int contentHeight;

	@SuppressWarnings("unused")
	private static GEFActivity activity;

	/**
	 * Called from onCreate, before layout, so the content view's top may still be 0, making
	 * contentHeight equal to the full display height.
	 */
	public static void measure(GEFActivity activity) {
		ScreenMetrics.activity = activity;
		Window window = activity.getWindow();
		View v = window.findViewById(android.R.id.content);
		int top = v.getTop();
		DisplayMetrics dm = new DisplayMetrics();
		Display d = activity.getWindowManager().getDefaultDisplay();
		d.getMetrics(dm);
		screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		// For example, a 1280-pixel display with top 0 gives contentHeight 1280.
		contentHeight = screenHeight - top;
	}
}
