/*
 * Finishes billing setup for AppInitHelper. On success it registers a receiver for purchase
 * updates, starts the purchase sync task on a new thread and queries inventory so owned purchases
 * get consumed. On failure it only logs.
 */
package login;

import android.content.IntentFilter;
import android.util.Log;

import com.abc.def.googlepay.IabBroadcastReceiver;
import com.abc.def.googlepay.IabHelper;

/**
 * 初始化监听回调
 */
public class BillingSetupListener implements IabHelper.OnIabSetupFinishedListener {

	public final AppInitHelper appHelper;

	public BillingSetupListener(AppInitHelper appHelper) {
		this.appHelper = appHelper;
	}

	@Override
	public void onIabSetupFinished(PurchaseResult result) {
		if (result.isSuccess()) {
			Log.i("LG", "Iab init success");
			// The helper itself is the receiver's listener, and the receiver is registered on the
			// helper's activity.
			appHelper.broadcastReceiver = new IabBroadcastReceiver(appHelper);
			IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
			appHelper.activity.registerReceiver(appHelper.broadcastReceiver, filter);
			new Thread(appHelper.queryTask).start();
			try {
				appHelper.helper.queryInventoryAsync(appHelper.inventoryListener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Log.i("google", "google init error");
		}
	}
}
