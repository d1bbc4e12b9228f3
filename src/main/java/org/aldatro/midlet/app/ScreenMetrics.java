package org.aldatro.midlet.app;

import android.util.DisplayMetrics;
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
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		// For example, a 1280-pixel display with top 0 gives contentHeight 1280.
		contentHeight = dm.heightPixels - top;
	}
}
