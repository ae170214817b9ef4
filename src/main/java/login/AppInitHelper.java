/*
 * Sets up Google Play in-app billing for one activity and routes purchase results to the IabHelper
 * listeners. getInstance hands out one shared helper. init must run before purchase or
 * queryInventory, because it creates the IabHelper and the sync task and starts the service
 * binding. When setup succeeds, BillingSetupListener registers a purchases-updated receiver and
 * queries inventory. purchase posts a PurchaseRunnable to the main thread to launch the flow. The
 * activity must forward onActivityResult here so the outcome reaches purchaseListener.
 */
package login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import com.abc.def.googlepay.IabBroadcastReceiver;
import com.abc.def.googlepay.IabHelper;
import com.abc.def.model.Payment;

import java.util.List;

import org.json.JSONException;

/**
 * 支付帮助类，对google支付需要准备的各种监听回调进行重写，初始化执行
 */
public class AppInitHelper implements IabBroadcastReceiver.IabBroadcastListener {

	/**
	 * Request code given to launchPurchaseFlow; onActivityResult ignores results carrying any
	 * other code.
	 */
	public static final int REQUEST_CODE = 10009;
	/**
	 * PurchaseRunnable and PurchaseFinishedListener both read payment, and init does not set it,
	 * so it must be assigned before purchase is called.
	 */
	public Payment payment;
	public Activity activity;
	public IabHelper helper;
	public IabBroadcastReceiver broadcastReceiver;

	/**
	 * Each listener is created once per instance and holds this helper, so every callback reaches
	 * the same helper and activity.
	 */
	public IabHelper.QueryInventoryFinishedListener inventoryListener = new OnInventoryListener(this);
	public IabHelper.OnConsumeFinishedListener consumeListener = new OnConsumeListener(this);
	public IabHelper.OnIabPurchaseFinishedListener purchaseListener = new PurchaseFinishedListener(this);
	public Runnable queryTask;
	public static AppInitHelper instance;

	/**
	 * Synchronized lazy creation, so concurrent first calls get one shared instance.
	 */
	public static synchronized AppInitHelper getInstance() {
		if (instance == null) {
			instance = new AppInitHelper();
		}
		return instance;
	}

	/**
	 * 查询用户是否有未成功提交的商品
	 */
	public void queryInventory() {
		// If another async operation is running, the exception is only printed and no inventory
		// callback follows.
		try {
			this.helper.queryInventoryAsync(this.inventoryListener);
		} catch (IabHelper.IabAsyncInProgressException e) {
			e.printStackTrace();
		}
	}

	public void init(Activity activity) {
		this.activity = activity;
		queryTask = new PurchaseSyncTask(this.activity);
		helper = new IabHelper(this.activity, ApiConfig.publicKey);
		BillingSetupListener setupListener = new BillingSetupListener(this);
		helper.checkNotDisposed();
		if (helper.setupDone) {
			throw new IllegalStateException("IAB helper is already set up.");
		}
		helper.logDebug("Starting in-app billing setup.");
		helper.serviceConnection = new BillingServiceConnection(helper, setupListener);
		// bind to the Play Store billing service if the device offers it
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		// Binding is tried only when the package manager resolves the Play billing service;
		// otherwise setup fails at once with response 3 through the same setup listener, on this
		// thread.
		List<ResolveInfo> services = helper.context.getPackageManager().queryIntentServices(intent, 0);
		if (services != null && !services.isEmpty()) {
			helper.context.bindService(intent, helper.serviceConnection, Context.BIND_AUTO_CREATE);
		} else {
			setupListener.onIabSetupFinished(new PurchaseResult(3, "Billing service unavailable on device."));
		}
	}

	public void purchase(String orderId) {
		// A main-looper Handler runs the launch on the UI thread even when purchase is called from
		// a background thread; purchase returns before the flow starts.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new PurchaseRunnable(this, orderId));
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE) {
			// Both the fixed REQUEST_CODE and the helper's stored requestCode must match before
			// the result is handled.
			if (helper != null && requestCode == helper.requestCode) {
				helper.checkNotDisposed();
				helper.checkSetupDone("handleActivityResult");
				// endAsyncOperation is called before any branch, so it runs for every outcome
				// below, including the ones that return early or throw.
				helper.endAsyncOperation();
				if (data == null) {
					helper.logError("Null data in IAB activity result.");
					PurchaseResult result = new PurchaseResult(-1002, "Null data in IAB result");
					if (helper.purchaseListener != null) {
						helper.purchaseListener.onIabPurchaseFinished(result, null);
					}
				} else {
					// RESPONSE_CODE may be missing, an Integer or a Long: missing counts as 0, a
					// Long is narrowed to int, and any other type throws a RuntimeException out of
					// this method.
					Object responseCode = data.getExtras().get("RESPONSE_CODE");
					int response;
					if (responseCode == null) {
						helper.logError("Intent with no response code, assuming OK (known issue)");
						response = 0;
					} else if (responseCode instanceof Integer) {
						response = (Integer) responseCode;
					} else {
						if (!(responseCode instanceof Long)) {
							helper.logError("Unexpected type for intent response code.");
							helper.logError(responseCode.getClass().getName());
							throw new RuntimeException("Unexpected type for intent response code: "
									+ responseCode.getClass().getName());
						}
						response = (int) ((Long) responseCode).longValue();
					}
					String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
					String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
					// RESULT_OK with response 0 goes on to the signature check; RESULT_OK with
					// another response passes that response on; RESULT_CANCELED gives -1005; any
					// other result code gives -1006. For example, RESULT_CANCELED with response 1
					// reports -1005 "User canceled."
					if (resultCode == Activity.RESULT_OK && response == 0) {
						helper.logDebug("Successful resultcode from purchase activity.");
						helper.logDebug("Purchase data: " + purchaseData);
						helper.logDebug("Data signature: " + dataSignature);
						helper.logDebug("Extras: " + data.getExtras());
						helper.logDebug("Expected item type: " + helper.purchasingItemType);
						// Both the purchase data and its signature are needed; if either is
						// missing, the listener gets -1008 with no purchase.
						if (purchaseData != null && dataSignature != null) {
							PurchaseRecord purchase;
							try {
								// The PurchaseRecord constructor parses purchaseData, and a
								// JSONException there is reported as -1002 with no purchase.
								purchase = new PurchaseRecord(helper.purchasingItemType, purchaseData, dataSignature);
								String sku = purchase.sku;
								// A signature that fails against helper.signatureBase64 reports
								// -1003 with the parsed purchase, then returns so success is never
								// reported for it.
								if (!SdkUtils.verifySignature(helper.signatureBase64, purchaseData, dataSignature)) {
									helper.logError("Purchase signature verification FAILED for sku " + sku);
									PurchaseResult result = new PurchaseResult(-1003,
											"Signature verification failed for sku " + sku);
									if (helper.purchaseListener != null) {
										helper.purchaseListener.onIabPurchaseFinished(result, purchase);
									}
									return;
								}
								helper.logDebug("Purchase signature successfully verified.");
							} catch (JSONException e) {
								helper.logError("Failed to parse purchase data.");
								e.printStackTrace();
								PurchaseResult result = new PurchaseResult(-1002, "Failed to parse purchase data.");
								if (helper.purchaseListener != null) {
									helper.purchaseListener.onIabPurchaseFinished(result, null);
								}
								return;
							}
							// Code 0 together with the verified purchase is sent only from here;
							// PurchaseFinishedListener then consumes that purchase.
							if (helper.purchaseListener != null) {
								PurchaseResult result = new PurchaseResult(0, "Success");
								helper.purchaseListener.onIabPurchaseFinished(result, purchase);
							}
						} else {
							helper.logError("BUG: either purchaseData or dataSignature is null.");
							helper.logDebug("Extras: " + data.getExtras().toString());
							PurchaseResult result = new PurchaseResult(-1008, "IAB returned null purchaseData or dataSignature");
							if (helper.purchaseListener != null) {
								helper.purchaseListener.onIabPurchaseFinished(result, null);
							}
						}
					} else if (resultCode == Activity.RESULT_OK) {
						helper.logDebug("Result code was OK but in-app billing response was not OK: " + IabHelper.getResponseDesc(response));
						if (helper.purchaseListener != null) {
							PurchaseResult result = new PurchaseResult(response, "Problem purchashing item.");
							helper.purchaseListener.onIabPurchaseFinished(result, null);
						}
					} else if (resultCode == Activity.RESULT_CANCELED) {
						helper.logDebug("Purchase canceled - Response: " + IabHelper.getResponseDesc(response));
						PurchaseResult result = new PurchaseResult(-1005, "User canceled.");
						if (helper.purchaseListener != null) {
							helper.purchaseListener.onIabPurchaseFinished(result, null);
						}
					} else {
						helper.logError("Purchase failed. Result code: " + Integer.toString(resultCode) + ". Response: "
								+ IabHelper.getResponseDesc(response));
						PurchaseResult result = new PurchaseResult(-1006, "Unknown purchase response.");
						if (helper.purchaseListener != null) {
							helper.purchaseListener.onIabPurchaseFinished(result, null);
						}
					}
				}
			}
		}
	}
}
