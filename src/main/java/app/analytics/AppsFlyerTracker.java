/*
 * Wraps the AppsFlyer SDK. init registers the key from the lg_appsflyer_id resource together with
 * a conversion listener and then starts tracking. After that, the track methods send named events,
 * with or without a value map, through the SDK's shared instance.
 */
package app.analytics;

import android.app.Application;
import android.content.Context;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

import app.storage.DataStore;

/**
 * Process-wide wrapper around the AppsFlyer SDK; init must run before events are tracked.
 */
public class AppsFlyerTracker {

    public static AppsFlyerTracker instance;

    public static synchronized AppsFlyerTracker getInstance() {
        if (instance == null) {
            instance = new AppsFlyerTracker();
        }
        return instance;
    }

    public void init(Application application) {
        ConversionDataListener conversionListener = new ConversionDataListener(this);
        String conversionKey = DataStore.getResourceString(application.getApplicationContext(), "lg_appsflyer_id");
        AppsFlyerLib.getInstance().init(conversionKey, conversionListener, application.getApplicationContext());
        AppsFlyerLib.getInstance().startTracking(application);
    }

    /**
     * The init, login and registration events are sent with a null value map and carry no
     * parameters.
     */
    public void trackInitEvent(Context context) {
        AppsFlyerLib.getInstance().trackEvent(context, "lg_init_a", null);
    }

    /**
     * The JSON string is not parsed; it is stored as the only value under the event's own name.
     * For example, event "level_up" with paramJson "{\"lv\":3}" sends the map {"level_up":
     * "{\"lv\":3}"}.
     */
    public void trackEvent(Context context, String event, String paramJson) {
        Map eventValue = new HashMap();
        eventValue.put(event, paramJson);
        AppsFlyerLib.getInstance().trackEvent(context, event, eventValue);
    }

    /**
     * The revenue is sent as af_revenue. Any success value other than exactly "true" is logged as
     * failed_purchase, and a null one throws.
     */
    public void trackPurchase(Context context, String revenue, String currency, String product, String success) {
        Map eventValue = new HashMap();
        eventValue.put("af_revenue", revenue);
        eventValue.put("af_content_type", product);
        eventValue.put("af_content_id", "123123");
        eventValue.put("af_currency", currency);

        if (success.equals("true")) {
            // Purchase events go through the caller's application context, unlike the other
            // events, which use the context as passed.
            AppsFlyerLib.getInstance().trackEvent(context.getApplicationContext(), "af_purchase", eventValue);
        } else {
            AppsFlyerLib.getInstance().trackEvent(context.getApplicationContext(), "failed_purchase", eventValue);
        }
    }

    public void trackLoginEvent(Context context) {
        AppsFlyerLib.getInstance().trackEvent(context, "af_login", null);
    }


    public void trackRegistrationEvent(Context context) {
        AppsFlyerLib.getInstance().trackEvent(context, "af_complete_registration", null);
    }
}
