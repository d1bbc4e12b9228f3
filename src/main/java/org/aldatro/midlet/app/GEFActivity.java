/*
 * Base Android activity that logs each lifecycle step under the tag "AldaTro". In onCreate it also
 * builds the UI-thread handler and records the screen metrics.
 */
package org.aldatro.midlet.app;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

public class GEFActivity extends Activity {

	private AppState appState;

	Handler uiHandler;

	protected GEFActivity() {
	}
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here, on the main thread, so messages sent to uiHandler from any thread run
		// setContentView on the UI thread.
		uiHandler = new ActivityHandler(this);
		Log.v("AldaTro", "create");
		//untuk mengukur screen metrics
		ScreenMetrics.measure(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.v("AldaTro", "destroy");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key events get no handling of their own and go to the default Activity behaviour.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.v("AldaTro", "pause");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.v("AldaTro", "restart");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.v("AldaTro", "resume");
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.v("AldaTro", "start");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.v("AldaTro", "stop");
	}

}
