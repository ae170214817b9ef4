/*
 * Receives the result of consuming a purchase and logs a debug line when it succeeds; a failed
 * consume produces no log.
 */
package login;

import com.abc.def.googlepay.IabHelper;

/**
 * cosume消耗内购商品回调
 */
public class OnConsumeListener implements IabHelper.OnConsumeFinishedListener {

	public OnConsumeListener(AppInitHelper appHelper) {
	}

	@Override
	public void onConsumeFinished(PurchaseRecord purchase, PurchaseResult result) {
		if (result.isSuccess()) {
			//成功
			Logger.debug("Consumption successful. Provisioning.");
		}
	}
}
