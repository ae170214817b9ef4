package com.abc.def.googlepay;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.List;

import login.ConsumeTask;
import login.InventoryQueryTask;
import login.Logger;
import login.PurchaseRecord;
import login.PurchaseResult;
import login.PurchaseStore;
import login.SdkUtils;

import org.json.JSONException;

/**
 * Google Play in-app billing (version 3) through the Play Store's billing service.
 */
public class IabHelper {

	// set up
	public boolean a;
	public boolean disposed;
	public boolean asyncInProgress;
	public String asyncOperation = "";
	public Context i;
	public IInAppBillingService service;
	public ServiceConnection k;
	// request code of the running purchase flow
	public int l;
	// item type of the running purchase flow
	public String m;
	// base64 public key purchases are signed with
	public String n;
	// listener of the running purchase flow
	public b o;

	public interface b {
		void a(PurchaseResult result, PurchaseRecord purchase);
	}

	public interface c {
		void a(PurchaseResult result);
	}

	public interface d {
		void a(PurchaseResult result, PurchaseStore inventory);
	}

	public interface a_2 {
		void a(PurchaseRecord purchase, PurchaseResult result);
	}

	public static class IabAsyncInProgressException extends Exception {
		public IabAsyncInProgressException(String message) {
			super(message);
		}
	}

	public IabHelper(Context context, String base64PublicKey) {
		i = context.getApplicationContext();
		n = base64PublicKey;
		c("IAB helper created.");
	}

	public void a() {
		if (disposed) {
			throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
		}
	}

	public void a(String operation) {
		if (!a) {
			d("Illegal state for operation (" + operation + "): IAB helper is not set up.");
			throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
		}
	}

	public void c(String msg) {
		Logger.debug("IabHelper", msg);
	}

	public void d(String msg) {
		Log.e("IabHelper", "In-app billing error: " + msg);
	}

	public static String a(int code) {
		switch (code) {
			case 0: return "0:OK";
			case 1: return "1:User Canceled";
			case 2: return "2:Unknown";
			case 3: return "3:Billing Unavailable";
			case 4: return "4:Item unavailable";
			case 5: return "5:Developer Error";
			case 6: return "6:Error";
			case 7: return "7:Item Already Owned";
			case 8: return "8:Item not owned";
			case -1001: return "-1001:Remote exception during initialization";
			case -1002: return "-1002:Bad response received";
			case -1003: return "-1003:Purchase signature verification failed";
			case -1004: return "-1004:Send intent failed";
			case -1005: return "-1005:User cancelled";
			case -1006: return "-1006:Unknown purchase response";
			case -1008: return "-1008:Unknown error";
			default: return code + ":Unknown IAB Helper Error";
		}
	}

	public void dispose() {
		c("Disposing.");
		a = false;
		if (k != null && i != null && service != null) {
			c("Unbinding from service.");
			i.unbindService(k);
		}
		disposed = true;
		i = null;
		k = null;
		service = null;
		o = null;
	}

	public synchronized void startAsyncOperation(String operation) throws IabAsyncInProgressException {
		if (asyncInProgress) {
			throw new IabAsyncInProgressException("Can't start async operation (" + operation
					+ ") because another async operation (" + asyncOperation + ") is in progress.");
		}
		asyncOperation = operation;
		asyncInProgress = true;
		c("Starting async operation: " + operation);
	}

	public synchronized void endAsyncOperation() {
		c("Ending async operation: " + asyncOperation);
		asyncOperation = "";
		asyncInProgress = false;
	}

	// Queries the owned purchases off the caller's thread; the listener hears on the caller's thread.
	public void a(d listener) throws IabAsyncInProgressException {
		Handler handler = new Handler();
		a();
		a("queryInventory");
		startAsyncOperation("refresh inventory");
		new Thread(new InventoryQueryTask(this, false, null, null, listener, handler)).start();
	}

	// Consumes a purchase off the caller's thread; the listener hears on the caller's thread.
	public void a(PurchaseRecord purchase, a_2 listener) throws IabAsyncInProgressException {
		Handler handler = new Handler();
		a();
		a("consume");
		startAsyncOperation("consume");
		List<PurchaseRecord> purchases = new ArrayList<>();
		purchases.add(purchase);
		new Thread(new ConsumeTask(this, purchases, listener, handler)).start();
	}

	public void consume(PurchaseRecord purchase) throws IabException {
		a();
		a("consume");
		try {
			c("Consuming sku: " + purchase.sku + ", token: " + purchase.token);
			int response = service.consumePurchase(3, i.getPackageName(), purchase.token);
			if (response != 0) {
				c("Error consuming sku " + purchase.sku + ". " + a(response));
				throw new IabException(response, "Error consuming sku " + purchase.sku);
			}
			c("Successfully consumed sku: " + purchase.sku);
		} catch (RemoteException e) {
			throw new IabException(-1001, "Remote exception while consuming sku " + purchase.sku);
		}
	}

	// The owned in-app purchases whose signature checks out with the public key.
	public PurchaseStore queryInventory(boolean querySkuDetails, List moreItemSkus, List moreSubsSkus) throws IabException {
		a();
		a("queryInventory");
		PurchaseStore inventory = new PurchaseStore();
		try {
			String continuationToken = null;
			do {
				Bundle ownedItems = service.getPurchases(3, i.getPackageName(), "inapp", continuationToken);
				int response = responseCode(ownedItems);
				if (response != 0) {
					d("getPurchases() failed: " + a(response));
					throw new IabException(response, "Error refreshing inventory (querying owned items).");
				}
				ArrayList<String> dataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
				ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
				for (int x = 0; x < dataList.size(); x++) {
					String purchaseData = dataList.get(x);
					String signature = signatureList.get(x);
					if (SdkUtils.verifySignature(n, purchaseData, signature)) {
						PurchaseRecord purchase = new PurchaseRecord("inapp", purchaseData, signature);
						inventory.purchases.put(purchase.sku, purchase);
					} else {
						d("Purchase signature verification FAILED. Not adding item.");
					}
				}
				continuationToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
			} while (!TextUtils.isEmpty(continuationToken));
		} catch (RemoteException e) {
			throw new IabException(-1001, "Remote exception while refreshing inventory.");
		} catch (JSONException e) {
			throw new IabException(-1002, "Error parsing JSON response while refreshing inventory.");
		}
		return inventory;
	}

	// Purchase flow: the buy intent is started for a result, which comes back through AppInitHelper.onActivityResult.
	public void a(Activity activity, String sku, int requestCode, b listener, String payload) throws IabAsyncInProgressException {
		a();
		a("launchPurchaseFlow");
		startAsyncOperation("launchPurchaseFlow");
		try {
			c("Constructing buy intent for " + sku + ", item type: inapp");
			Bundle buyIntentBundle = service.getBuyIntent(3, i.getPackageName(), sku, "inapp", payload);
			int response = responseCode(buyIntentBundle);
			if (response != 0) {
				d("Unable to buy item, Error response: " + a(response));
				endAsyncOperation();
				listener.a(new PurchaseResult(response, "Unable to buy item"), null);
				return;
			}
			PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
			c("Launching buy intent for " + sku + ". Request code: " + requestCode);
			l = requestCode;
			o = listener;
			m = "inapp";
			activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			d("SendIntentException while launching purchase flow for sku " + sku);
			endAsyncOperation();
			listener.a(new PurchaseResult(-1004, "Failed to send intent."), null);
		} catch (RemoteException e) {
			d("RemoteException while launching purchase flow for sku " + sku);
			endAsyncOperation();
			listener.a(new PurchaseResult(-1001, "Remote exception while starting purchase flow"), null);
		}
	}

	// A missing response code means OK; the service may answer it as an int or a long.
	private int responseCode(Bundle bundle) {
		Object code = bundle.get("RESPONSE_CODE");
		return code == null ? 0 : ((Number) code).intValue();
	}
}
