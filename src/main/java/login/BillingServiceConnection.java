/*
 * Completes IabHelper set-up once the billing service binds. It stores the service stub on the
 * helper, asks whether in-app billing v3 is supported for the app's package, and reports the
 * outcome to the setup listener. setupDone is set only when the answer is 0; other codes are
 * passed on, and a RemoteException becomes -1001.
 */
package login;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.abc.def.googlepay.IabHelper;
import com.android.vending.billing.IInAppBillingService;

/**
 * Connection to the Play Store billing service: checks billing v3 support and finishes the helper's set up.
 */
public class BillingServiceConnection implements ServiceConnection {

	public final IabHelper helper;
	public final IabHelper.OnIabSetupFinishedListener listener;

	public BillingServiceConnection(IabHelper helper, IabHelper.OnIabSetupFinishedListener listener) {
		this.helper = helper;
		this.listener = listener;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		// dispose nulls the helper's context, so continuing would fail at getPackageName; in this
		// case the listener is not called.
		if (helper.disposed) {
			return;
		}
		helper.logDebug("Billing service connected.");
		helper.service = IInAppBillingService.Stub.asInterface(binder);
		String packageName = helper.context.getPackageName();
		try {
			helper.logDebug("Checking for in-app billing 3 support.");
			int response = helper.service.isBillingSupported(3, packageName, "inapp");
			if (response != 0) {
				listener.onIabSetupFinished(new PurchaseResult(response, "Error checking for billing v3 support."));
				return;
			}
			helper.logDebug("In-app billing version 3 supported for " + packageName);
			helper.setupDone = true;
			listener.onIabSetupFinished(new PurchaseResult(0, "Setup successful."));
		} catch (RemoteException e) {
			e.printStackTrace();
			listener.onIabSetupFinished(new PurchaseResult(-1001, "RemoteException while setting up in-app billing."));
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		helper.logDebug("Billing service disconnected.");
		// Only the stub is cleared; setupDone is left as it was.
		helper.service = null;
	}
}
