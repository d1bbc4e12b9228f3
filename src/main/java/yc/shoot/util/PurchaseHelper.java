/*
 * Sets up the MM purchase SDK once with an activity, then starts orders by code through one shared
 * listener. The static status byte coordinates purchases: 0 means idle, 50 means an order is in
 * progress, and 100 means a purchase is ready to be granted.
 */
package yc.shoot.util;

import android.app.Activity;
import android.content.Context;

import mm.purchasesdk.Purchase;

import yc.shoot.appydmm.shootActivity;

/**
 * MM计费助手
 */
public final class PurchaseHelper {

	/**
	 * 计费主类
	 */
	public static Purchase purchase;
	
	/**
	 * 计费回调侦听器
	 */
	private static PurchaseListener listener;
	/**
	 * 当前MM计费代码
	 */
	private static String paycode;
	/**
	 * 当前计费数
	 */
	private static int productNum;

	/**
	 * 初始化购买服务
	 */
	public static void initPurchase(final Activity activity) {
		PurchaseHandler handler = new PurchaseHandler(activity);
		// The stored paycode and count come from the shared "data" preferences, with defaults when
		// the keys are missing.
		paycode = shootActivity.instance.getSharedPreferences("data", 0).getString("Paycode", "000000000000");
		productNum = shootActivity.instance.getSharedPreferences("data", 0).getInt("ProductNUM", 1);
		listener = new PurchaseListener(activity, handler);
		purchase = Purchase.getInstance();
		try {
			purchase.setAppInfo("YOUR_APP_ID", "YOUR_APP_KEY");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 初始化购买信息.
		try {
			purchase.init(activity, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 开始指定代码的购买
	 */
	public static void orderItem(final Context context, final String code) {
		try {
			// Orders a quantity of one; purchase is null here unless initPurchase ran first.
			purchase.order(context, code, 1, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 当前计费状态
	 */
	public static byte status = 0;

	public static byte getStatus() {
		return status;
	}
	
	public static void setStatus(byte status) {
		PurchaseHelper.status = status;
	}
}
