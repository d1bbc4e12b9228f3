/*
 * Receives messages posted by the purchase listener on the thread that created this handler, and
 * closes the activity's progress display when SDK initialization finishes.
 */
package yc.shoot.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import yc.shoot.appydmm.shootActivity;

/**
 * 计费Handler
 */
public final class PurchaseHandler extends Handler {
	private shootActivity activity;

	public PurchaseHandler(Activity activity) {
		this.activity = (shootActivity) activity;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 10000: {
			activity.dismissProgress();
			break;
		}
		default:
			break;
		}
	}

}
