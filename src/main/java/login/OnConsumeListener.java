package login;

import com.abc.def.googlepay.IabHelper;

/**
 * cosume消耗内购商品回调
 */
public class OnConsumeListener implements IabHelper.a_2 {

	public OnConsumeListener(AppInitHelper appHelper) {
	}

	@Override
	public void a(PurchaseRecord purchase, PurchaseResult result) {
		if (result.isSuccess()) {
			//成功
			Logger.debug("Consumption successful. Provisioning.");
		}
	}
}
