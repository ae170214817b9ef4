package com.abc.def.googlepay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears the Play Store's purchases-updated broadcast and has the listener query the inventory again.
 */
public class IabBroadcastReceiver extends BroadcastReceiver {

	public interface IabBroadcastListener {
		void queryInventory();
	}

	public final IabBroadcastListener listener;

	public IabBroadcastReceiver(IabBroadcastListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Every received intent triggers a query; the action and extras are not checked.
		listener.queryInventory();
	}
}
