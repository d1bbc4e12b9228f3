/*
 * Places one shop item's SDK order on a background thread with its own message queue.
 */
package yc.shoot.util;

import android.os.Looper;

import yc.shoot.appydmm.shootActivity;

/**
 * 计费线程
 */
final class PurchaseThread extends Thread {
	private final int itemIndex;

	PurchaseThread(final int item) {
		this.itemIndex = item;

	}

	@Override
	public final void run() {
		// loop() below then runs this queue, keeping the thread alive after the order call.
		Looper.prepare();	
		ShopItems.pendingItem = itemIndex;
		PurchaseHelper.orderItem(shootActivity.instance, ShopItems.itemCodes[itemIndex]);
		Looper.loop();
	}
}
