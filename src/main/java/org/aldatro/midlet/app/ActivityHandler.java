/*
 * Delivers messages to the activity on the thread that created the handler; a message with what
 * code 1 and a View payload replaces the content view, and any other code is ignored.
 */
package org.aldatro.midlet.app;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ActivityHandler extends Handler {

	final GEFActivity activity;

	ActivityHandler(GEFActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {

		case 1:
			if (msg.obj != null) {
				if (msg.obj instanceof View) {
					activity.setContentView((View) msg.obj);
				}
			}
			break;
		}
	}
}
