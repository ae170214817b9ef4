// Stand-in for the Play Store's in-app billing service (the service behind
// "com.android.vending.billing.InAppBillingService.BIND"); not the Play Store's code. It answers unpaid:
// billing is supported and any sku gets a buy intent, but no purchase exists until a test records one
// with recordPurchase. No manifest declares it; a test registers it with the host.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StandInBillingService extends Service {

    // recorded purchases: {purchase data JSON, signature}
    private static final List<String[]> purchases = new ArrayList<>();

    // Only tests call this: records a purchase as the store would own it after a paid purchase.
    public static void recordPurchase(String purchaseDataJson, String signature) {
        synchronized (purchases) {
            purchases.add(new String[]{purchaseDataJson, signature});
        }
    }

    private static String field(String purchaseDataJson, String name) {
        try {
            return new JSONObject(purchaseDataJson).optString(name);
        } catch (JSONException e) {
            return "";
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new IInAppBillingService.Stub() {
            @Override
            public int isBillingSupported(int apiVersion, String packageName, String type) {
                return 0;
            }

            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
                Bundle bundle = new Bundle();
                bundle.putInt("RESPONSE_CODE", 0);
                // Wraps an empty intent, so no purchase screen opens, unlike Play's.
                bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(StandInBillingService.this, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
                return bundle;
            }

            @Override
            public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
                // Ignores type and continuationToken and never sets INAPP_CONTINUATION_TOKEN, so
                // every purchase comes in one page.
                ArrayList<String> items = new ArrayList<>();
                ArrayList<String> data = new ArrayList<>();
                ArrayList<String> signatures = new ArrayList<>();
                synchronized (purchases) {
                    for (String[] purchase : purchases) {
                        items.add(field(purchase[0], "productId"));
                        data.add(purchase[0]);
                        signatures.add(purchase[1]);
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putInt("RESPONSE_CODE", 0);
                bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
                bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
                bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
                return bundle;
            }

            @Override
            public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
                synchronized (purchases) {
                    for (String[] purchase : purchases) {
                        if (field(purchase[0], "purchaseToken").equals(purchaseToken)) {
                            purchases.remove(purchase);
                            return 0;
                        }
                    }
                }
                // 8 is billing v3's ITEM_NOT_OWNED.
                return 8;
            }
        };
    }
}
