/*
 * Receives the MM SDK's result callbacks and turns them into game effects and UI updates.
 * Initialization results reach the handler as message 10000. Billing success moves the status to
 * 100 and grants ShopItems.pendingItem, while any other billing code resets the status to 0 so a
 * new order can start. Each finishing callback closes the activity's progress display and prints a
 * readable summary.
 */
package yc.shoot.util;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import yc.shoot.appydmm.shootActivity;

/**
 * 计费监听器
 */
public final class PurchaseListener implements OnPurchaseListener {
	private final String tag = "IAPListener";
	private shootActivity activity;
	private PurchaseHandler handler;

	public PurchaseListener(Context context, PurchaseHandler handler) {
		activity = (shootActivity) context;
		this.handler = handler;
	}

	@Override
	public final void onAfterApply() {
	}

	@Override
	public final void onAfterDownload() {
	}

	@Override
	public final void onBeforeApply() {
	}

	@Override
	public final void onBeforeDownload() {
	}

	@Override
	public final void onBillingFinish(int code, HashMap map) {
		Log.d(tag, "billing finish, status code = " + code);

		String result = "订购结果：订购成功";
		handler.obtainMessage(10001);
		// Codes 102 and 104 count as success; the item is granted only when the SDK also supplies
		// a result map, and each non-blank field in that map is appended to the summary.
		if (code == 102 || code == 104) {
			if (map != null) {
				String value = (String) map.get("LeftDay");
				if (value != null && value.trim().length() != 0) {
					result += ",剩余时间 ： " + value;
				}
				value = (String) map.get("OrderId");
				if (value != null && value.trim().length() != 0) {
					result += ",OrderID ： " + value;
				}
				value = (String) map.get("Paycode");
				if (value != null && value.trim().length() != 0) {
					result += ",Paycode:" + value;
				}
				value = (String) map.get("TradeID");
				if (value != null && value.trim().length() != 0) {
					result += ",tradeID:" + value;
				}
				value = (String) map.get("OrderType");
				if (value != null && value.trim().length() != 0) {
					result += ",ORDERTYPE:" + value;
				}
				// Status must be 100 before grantItem runs, because grantItem ignores the call
				// otherwise and resets the status to 0 itself.
				PurchaseHelper.setStatus((byte) 100);
				ShopItems.grantItem(ShopItems.pendingItem);
			}
		} else {
			result = "订购结果：" + Purchase.getReason(code);
			PurchaseHelper.status = -1;
			// The status ends at 0 so that ShopItems.purchaseItem, which only starts an order at
			// status 0, accepts the next purchase.
			PurchaseHelper.setStatus((byte) 0);
		}
		activity.dismissProgress();
		System.out.println(result);
	}

	@Override
	public final void onInitFinish(int code) {
		Log.d(tag, "Init finish, status code = " + code);
		String result = "初始化结果：" + Purchase.getReason(code);
		// The result text travels as msg.obj, while PurchaseHandler acts only on the what value by
		// dismissing progress.
		Message msg = handler.obtainMessage(10000);
		msg.obj = result;
		msg.sendToTarget();
	}

	@Override
	public final void onQueryFinish(int code, HashMap map) {
		Log.d(tag, "license finish, status code = " + code);
		handler.obtainMessage(10002);
		String result = "查询成功,该商品已购买";
		// 101 means the queried product is already bought; only then is the map read.
		if (code != 101) {
			result = "查询结果：" + Purchase.getReason(code);
		} else {
			String value = (String) map.get("LeftDay");
			if (value != null && value.trim().length() != 0) {
				result += ",剩余时间 ： " + value;
			}
			value = (String) map.get("OrderId");
			if (value != null && value.trim().length() != 0) {
				result += ",OrderID ： " + value;
			}
			value = (String) map.get("Paycode");
			if (value != null && value.trim().length() != 0) {
				result += ",Paycode:" + value;
			}
		}

		System.out.println(result);
		activity.dismissProgress();
	}

	@Override
	public final void onUnsubscribeFinish(int code) {
		String result = "退订结果：" + Purchase.getReason(code);
		System.out.println(result);
		activity.dismissProgress();
	}
}
