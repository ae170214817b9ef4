/*
 * Runs on the main thread to start the Google purchase flow for the current payment, tagged with
 * the given order id.
 */
package login;

import com.fendenia.sdk.LGSDK;

/**
 * 调支付执行监听回调
 */
public class PurchaseRunnable implements Runnable {

	public final AppInitHelper manager;
	public final String orderId;

	public PurchaseRunnable(AppInitHelper manager, String orderId) {
		this.manager = manager;
		this.orderId = orderId;
	}

	@Override
	public void run() {
		try {
			// If init has not created the helper, failure is reported instead of launching.
			if (manager.helper == null) {
				LGSDK.getInstance().getListener().onPay(0, "IabHelper is null");
				return;
			}
			// The order id is stored on payment before the launch so PurchaseFinishedListener can
			// report it; it is also passed to the flow as its last argument, and any exception is
			// reported as code 0 with its cause.
			manager.payment.setSdkOrderId(orderId);
			manager.helper.launchPurchaseFlow(manager.activity, manager.payment.getProductId(), AppInitHelper.REQUEST_CODE, manager.purchaseListener, orderId);

		} catch (Exception e) {
			LGSDK.getInstance().getListener().onPay(0, "IabAsyncInProgressException:" + e.getCause());
			e.printStackTrace();
		}
	}
}
