/*
 * Handles the end of a Google purchase flow. On success it consumes the item, adds a local record
 * to the stored purchases, starts the sync task and reports 200 with the order id. On failure it
 * reports 0 with the result message.
 */
package login;

import android.app.Activity;

import com.fendenia.sdk.LGSDK;
import com.abc.def.googlepay.IabHelper;
import com.abc.def.model.GPLocalPurchase;
import com.abc.def.model.GPLocalPurchases;

/**
 * google支付监听回调
 */
public class PurchaseFinishedListener implements IabHelper.OnIabPurchaseFinishedListener {

	public final AppInitHelper billing;

	public PurchaseFinishedListener(AppInitHelper billing) {
		this.billing = billing;
	}

	//支付完成之后执行
	@Override
	public void onIabPurchaseFinished(PurchaseResult result, PurchaseRecord info) {
		if (result.isSuccess()) {
			try {
				// Consumption is started before the local record is saved; if it throws, the
				// exception is printed and the record is still saved.
				billing.helper.consumeAsync(info, billing.consumeListener);
			} catch (Exception e) {
				e.printStackTrace();
			}
			GPLocalPurchase purchase = new GPLocalPurchase();
			purchase.setSdkOrderId(info.orderId);
			purchase.setDataSignature(info.dataSignature);
			purchase.setPurchaseData(info.purchaseData);
			Activity activity = billing.activity;
			// When nothing has been stored yet, loading returns null and a new purchase list is
			// started.
			GPLocalPurchases purchases = LoginUtils.loadPurchases(activity);
			if (purchases == null) {
				purchases = new GPLocalPurchases();
			}
			purchases.addPurchase(purchase);
			LoginUtils.savePurchases(activity, purchases);
			new Thread(billing.queryTask).start();
			// The order id reported comes from billing.payment, which PurchaseRunnable set before
			// the launch, not from info.orderId.
			LGSDK.getInstance().getListener().onPay(200, billing.payment.getSdkOrderId());
		} else {
			LGSDK.getInstance().getListener().onPay(0, result.message);
		}
	}
}
