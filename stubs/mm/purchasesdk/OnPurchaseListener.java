package mm.purchasesdk;

import java.util.HashMap;

/**
 * Stand-in for the carrier billing SDK's callback interface (the real SDK cannot be had here):
 * only the callbacks the game implements.
 */
public interface OnPurchaseListener {
	void onAfterApply();

	void onAfterDownload();

	void onBeforeApply();

	void onBeforeDownload();

	void onBillingFinish(int code, HashMap map);

	void onInitFinish(int code);

	void onQueryFinish(int code, HashMap map);

	void onUnsubscribeFinish(int code);
}
