/*
 * Drives Google Play billing for one-time in-app items. A helper is built with a public key, then
 * set up through BillingServiceConnection, which stores the service stub and sets setupDone. After
 * that it queries owned purchases, consumes them and launches the buy flow. Query, consume and
 * purchase calls each first check that the helper is not disposed and is set up. Only one
 * asynchronous operation may run at a time, tracked by asyncInProgress, and the purchase flow
 * leaves it set after a successful launch. Failures surface as a PurchaseResult or an IabException
 * carrying a response code.
 */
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

	/**
	 * True once billing v3 support is confirmed and cleared by dispose; every operation that needs
	 * the service checks it through checkSetupDone.
	 */
	public boolean setupDone;
	/**
	 * Set for good by dispose, after which checkNotDisposed makes every later checked call throw.
	 */
	public boolean disposed;
	/**
	 * Only the synchronized start and end methods change this flag, and asyncOperation names the
	 * running operation for error messages.
	 */
	public boolean asyncInProgress;
	public String asyncOperation = "";
	public Context context;
	/**
	 * Billing service stub set by the connection once bound; it is null before that, after a
	 * disconnect and after dispose.
	 */
	public IInAppBillingService service;
	public ServiceConnection serviceConnection;
	// request code of the running purchase flow
	public int requestCode;
	// item type of the running purchase flow
	public String purchasingItemType;
	// base64 public key purchases are signed with
	public String signatureBase64;
	// listener of the running purchase flow
	public OnIabPurchaseFinishedListener purchaseListener;

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(PurchaseResult result, PurchaseRecord purchase);
	}

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(PurchaseResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(PurchaseResult result, PurchaseStore inventory);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(PurchaseRecord purchase, PurchaseResult result);
	}

	public static class IabAsyncInProgressException extends Exception {
		public IabAsyncInProgressException(String message) {
			super(message);
		}
	}

	public IabHelper(Context context, String base64PublicKey) {
		// Keeps the application context rather than the one passed in, so the helper does not hold
		// on to an activity.
		this.context = context.getApplicationContext();
		signatureBase64 = base64PublicKey;
		logDebug("IAB helper created.");
	}

	public void checkNotDisposed() {
		if (disposed) {
			throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
		}
	}

	public void checkSetupDone(String operation) {
		// Logs the failing operation's name and then throws IllegalStateException naming it.
		if (!setupDone) {
			logError("Illegal state for operation (" + operation + "): IAB helper is not set up.");
			throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
		}
	}

	public void logDebug(String msg) {
		Logger.debug("IabHelper", msg);
	}

	public void logError(String msg) {
		Log.e("IabHelper", "In-app billing error: " + msg);
	}

	public static String getResponseDesc(int code) {
		// Maps a response code to a "code:text" label. For example, 7 gives "7:Item Already Owned"
		// and an unlisted 42 gives "42:Unknown IAB Helper Error".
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
		logDebug("Disposing.");
		setupDone = false;
		// Unbinds only when a service was actually connected; the fields are nulled afterwards
		// either way, and any checked call then throws IllegalStateException.
		if (serviceConnection != null && context != null && service != null) {
			logDebug("Unbinding from service.");
			context.unbindService(serviceConnection);
		}
		disposed = true;
		context = null;
		serviceConnection = null;
		service = null;
		purchaseListener = null;
	}

	public synchronized void startAsyncOperation(String operation) throws IabAsyncInProgressException {
		// Synchronized so two threads cannot both see the flag clear; a second start while one
		// runs throws, naming both operations.
		if (asyncInProgress) {
			throw new IabAsyncInProgressException("Can't start async operation (" + operation
					+ ") because another async operation (" + asyncOperation + ") is in progress.");
		}
		asyncOperation = operation;
		asyncInProgress = true;
		logDebug("Starting async operation: " + operation);
	}

	public synchronized void endAsyncOperation() {
		// Clears the flag so the next async call may start; if some path skips this, every later
		// async call keeps throwing IabAsyncInProgressException.
		logDebug("Ending async operation: " + asyncOperation);
		asyncOperation = "";
		asyncInProgress = false;
	}

	// Queries the owned purchases off the caller's thread; the listener hears on the caller's thread.
	public void queryInventoryAsync(QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
		// The Handler is created on the calling thread before the checks run, so that thread needs
		// a Looper or this line itself throws.
		Handler handler = new Handler();
		checkNotDisposed();
		checkSetupDone("queryInventory");
		// Throws before any worker thread starts if another operation is already running.
		startAsyncOperation("refresh inventory");
		new Thread(new InventoryQueryTask(this, false, null, null, listener, handler)).start();
	}

	// Consumes a purchase off the caller's thread; the listener hears on the caller's thread.
	public void consumeAsync(PurchaseRecord purchase, OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
		Handler handler = new Handler();
		checkNotDisposed();
		checkSetupDone("consume");
		startAsyncOperation("consume");
		// The consume task takes a list, so the single purchase is wrapped in a one-element list.
		List<PurchaseRecord> purchases = new ArrayList<>();
		purchases.add(purchase);
		new Thread(new ConsumeTask(this, purchases, listener, handler)).start();
	}

	public void consume(PurchaseRecord purchase) throws IabException {
		// Synchronous variant that blocks on the service call; unlike consumeAsync it does not
		// touch the async flag.
		checkNotDisposed();
		checkSetupDone("consume");
		try {
			logDebug("Consuming sku: " + purchase.sku + ", token: " + purchase.token);
			// Uses billing API version 3; any non-zero response becomes an IabException carrying
			// that same code.
			int response = service.consumePurchase(3, context.getPackageName(), purchase.token);
			if (response != 0) {
				logDebug("Error consuming sku " + purchase.sku + ". " + getResponseDesc(response));
				throw new IabException(response, "Error consuming sku " + purchase.sku);
			}
			logDebug("Successfully consumed sku: " + purchase.sku);
		} catch (RemoteException e) {
			// A failed remote call is reported as -1001.
			throw new IabException(-1001, "Remote exception while consuming sku " + purchase.sku);
		}
	}

	// The owned in-app purchases whose signature checks out with the public key.
	public PurchaseStore queryInventory(boolean querySkuDetails, List moreItemSkus, List moreSubsSkus) throws IabException {
		checkNotDisposed();
		checkSetupDone("queryInventory");
		// A fresh store each call; purchases are keyed by sku, so if a sku repeats, the entry read
		// last wins.
		PurchaseStore inventory = new PurchaseStore();
		try {
			String continuationToken = null;
			// Pages through getPurchases, passing back each reply's continuation token until the
			// token is null or empty; the first call sends null.
			do {
				Bundle ownedItems = service.getPurchases(3, context.getPackageName(), "inapp", continuationToken);
				int response = responseCode(ownedItems);
				// A non-zero code on any page throws, and the purchases gathered from earlier
				// pages are dropped.
				if (response != 0) {
					logError("getPurchases() failed: " + getResponseDesc(response));
					throw new IabException(response, "Error refreshing inventory (querying owned items).");
				}
				ArrayList<String> dataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
				ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
				// The data and signature lists are matched by index; an entry whose signature
				// fails against signatureBase64 is logged and left out.
				for (int x = 0; x < dataList.size(); x++) {
					String purchaseData = dataList.get(x);
					String signature = signatureList.get(x);
					if (SdkUtils.verifySignature(signatureBase64, purchaseData, signature)) {
						// The record's constructor parses the purchase JSON, so malformed data
						// ends in the -1002 branch below.
						PurchaseRecord purchase = new PurchaseRecord("inapp", purchaseData, signature);
						inventory.purchases.put(purchase.sku, purchase);
					} else {
						logError("Purchase signature verification FAILED. Not adding item.");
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
	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String payload) throws IabAsyncInProgressException {
		checkNotDisposed();
		checkSetupDone("launchPurchaseFlow");
		// Marks the flow as running; each early-failure path below ends it before calling the
		// listener, so the listener may start a new operation.
		startAsyncOperation("launchPurchaseFlow");
		try {
			logDebug("Constructing buy intent for " + sku + ", item type: inapp");
			Bundle buyIntentBundle = service.getBuyIntent(3, context.getPackageName(), sku, "inapp", payload);
			// A non-zero code, e.g. 7, ends the flow at once with that code and a null purchase.
			int response = responseCode(buyIntentBundle);
			if (response != 0) {
				logError("Unable to buy item, Error response: " + getResponseDesc(response));
				endAsyncOperation();
				listener.onIabPurchaseFinished(new PurchaseResult(response, "Unable to buy item"), null);
				return;
			}
			// BUY_INTENT is a PendingIntent whose IntentSender opens the store's purchase screen.
			PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
			logDebug("Launching buy intent for " + sku + ". Request code: " + requestCode);
			// Stored for the activity-result handling of this flow; after a successful launch the
			// async flag stays set.
			this.requestCode = requestCode;
			purchaseListener = listener;
			purchasingItemType = "inapp";
			activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			logError("SendIntentException while launching purchase flow for sku " + sku);
			endAsyncOperation();
			// -1004 reports that the store screen could not be started.
			listener.onIabPurchaseFinished(new PurchaseResult(-1004, "Failed to send intent."), null);
		} catch (RemoteException e) {
			logError("RemoteException while launching purchase flow for sku " + sku);
			endAsyncOperation();
			listener.onIabPurchaseFinished(new PurchaseResult(-1001, "Remote exception while starting purchase flow"), null);
		}
	}

	// A missing response code means OK; the service may answer it as an int or a long.
	private int responseCode(Bundle bundle) {
		Object code = bundle.get("RESPONSE_CODE");
		return code == null ? 0 : ((Number) code).intValue();
	}
}
