package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;

/**
 * Stand-in for the carrier billing SDK (the real SDK cannot be had here). It bills nothing: every
 * order is answered "not paid" through the listener. Only a test's own call to {@link #answerPaid}
 * makes it answer paid.
 */
public final class Purchase {
	/** Init done. */
	public static final int INIT_OK = 100;
	/** Order paid (the code the game checks, with 104). */
	public static final int ORDER_OK = 102;
	/** Order refused: no billing service on this device. */
	public static final int BILLING_UNAVAILABLE = 401;

	private static final Purchase instance = new Purchase();
	private static boolean paid;

	private Purchase() {
	}

	public static Purchase getInstance() {
		return instance;
	}

	/** For tests only: makes the following orders answer paid (true) or refused (false). */
	public static void answerPaid(boolean answer) {
		paid = answer;
	}

	/**
	 * Ignores the app id and key, which the real SDK uses to identify the app.
	 */
	public void setAppInfo(String appId, String appKey) {
	}

	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish(INIT_OK);
	}

	public void order(Context context, String paycode, int count, OnPurchaseListener listener) {
		if (!paid) {
			listener.onBillingFinish(BILLING_UNAVAILABLE, null);
			return;
		}
		HashMap map = new HashMap();
		map.put("Paycode", paycode);
		map.put("OrderId", String.valueOf(System.currentTimeMillis()));
		listener.onBillingFinish(ORDER_OK, map);
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "init ok";
		case ORDER_OK:
			return "order ok";
		default:
			return "billing unavailable (" + code + ")";
		}
	}
}
