/*
 * After an inventory query, consumes every owned purchase it returns through the helper's consume
 * listener. A failed query, a null inventory or an empty inventory only logs and returns.
 */
package login;

import com.abc.def.googlepay.IabHelper;

import java.util.ArrayList;

/**
 * google playe查询返回监听
 */
public class OnInventoryListener implements IabHelper.QueryInventoryFinishedListener {

	public final AppInitHelper appHelper;

	public OnInventoryListener(AppInitHelper appHelper) {
		this.appHelper = appHelper;
	}

	@Override
	public void onQueryInventoryFinished(PurchaseResult result,
								 PurchaseStore inventory) {
		Logger.debug("Query inventory finished.");
		if (!result.isSuccess()) {
			Logger.debug("Failed to query inventory: " + result);
			return;
		} else {
			Logger.debug("Query inventory was successful.");
			if (inventory == null || new ArrayList<>(inventory.purchases.values()).size() <= 0) {
				return;
			}

			// The loop walks a copy of the map's values, not the live map, and an exception from
			// one consumeAsync is printed so the remaining purchases are still tried.
			for (PurchaseRecord p : new ArrayList<>(inventory.purchases.values())) {
				Logger.debug("Query inventory , have own purchase");
				Logger.debug("Query inventory purchase is " + p);
				Logger.debug("Purchase  consumeAsync.");
				try {
					appHelper.helper.consumeAsync(p, appHelper.consumeListener);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
