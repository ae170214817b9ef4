/*
 * Posts each purchase stored locally to the Google Play notify URL, one blocking request at a
 * time. It then saves back only the purchases the server did not confirm with code 200.
 */
package login;

import android.app.Activity;

import com.abc.def.model.GPLocalPurchase;
import com.abc.def.model.GPLocalPurchases;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the purchases kept locally to the server; those it acknowledges are removed, the rest kept.
 */
public class PurchaseSyncTask implements Runnable {

	public final Activity activity;

	public PurchaseSyncTask(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		GPLocalPurchases purchases = LoginUtils.loadPurchases(activity);
		// When nothing is stored, nothing is saved back either.
		if (purchases == null) {
			return;
		}
		GPLocalPurchases kept = new GPLocalPurchases();
		for (GPLocalPurchase purchase : purchases.getPurchases()) {
			RequestParams params = new RequestParams();
			params.put("sdkOrderId", purchase.sdkOrderId);
			params.put("purchaseData", purchase.purchaseData);
			params.put("dataSignature", purchase.dataSignature);
			LoginUtils.fillParams(activity, params);
			// The sign is computed after fillParams adds its fields and before the sign itself is
			// added to the params.
			params.put("sign", LoginUtils.sign(params));
			FormBody.Builder formBodyBuilder = new FormBody.Builder();
			// Fields go into the form in the order sortParams returns.
			for (Map.Entry<String, String> entry : NetworkUtils.sortParams(params.values).entrySet()) {
				formBodyBuilder.add(entry.getKey(), entry.getValue());
			}
			Request request = new Request.Builder().url(ApiConfig.googlePayNotifyUrl).post(formBodyBuilder.build()).build();
			try {
				// execute blocks, so run belongs on a background thread. A non-200 code, an IO
				// error or unparsable JSON all fall through and keep the purchase.
				String answer = HttpClientHolder.client.newCall(request).execute().body().string();
				if (new JSONObject(answer).getInt("code") == 200) {
					continue;
				}
			} catch (IOException | JSONException e) {
				e.printStackTrace();
			}
			kept.addPurchase(purchase);
		}
		// The stored set is replaced by kept, which is empty when every purchase was confirmed.
		LoginUtils.savePurchases(activity, kept);
	}
}
