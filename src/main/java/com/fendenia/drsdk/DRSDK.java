/*
 * Sends SDK lifecycle and business events to the Adjust and AppsFlyer trackers. initSDK
 * initializes both trackers with the Application. Each event-reporting call then forwards one
 * event to the trackers. Init, register, login and pay go to both trackers, logout goes only to
 * Adjust and custom events go only to AppsFlyer. onCreate keeps the activity and reports success
 * at once.
 */
package com.fendenia.drsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.fendenia.drsdk.listener.DRSDKListener;

import app.analytics.AdjustTracker;
import app.analytics.AnalyticsConfig;
import app.analytics.AppsFlyerTracker;

/**
 * The SDK's analytics entry point: reports each event to the Adjust and AppsFlyer trackers.
 */
public class DRSDK {
    public static DRSDK instance;
    public Activity activity;

    /**
     * Synchronized lazy singleton shared by all callers.
     */
    public static synchronized DRSDK getInstance() {
        if (instance == null) {
            instance = new DRSDK();
        }
        return instance;
    }

    public void initSDK(Application application) {
        AdjustTracker.getInstance().init(application);
        AppsFlyerTracker.getInstance().init(application);
    }

    public void onCreate(Activity activity, DRSDKListener listener) {
        this.activity = activity;
        // Reports code 200 synchronously without checking that initSDK has run.
        listener.onInit(200, "Init Success");
    }

    public void initEventReported(Context context) {
        AdjustTracker.getInstance().trackInitEvent();
        AppsFlyerTracker.getInstance().trackInitEvent(context);
    }

    public void registerEventReported(Context context) {
        AdjustTracker.getInstance().trackRegisterEvent();
        AppsFlyerTracker.getInstance().trackRegistrationEvent(context);
    }

    public void loginEventReported(Context context) {
        AdjustTracker.getInstance().trackLoginEvent();
        AppsFlyerTracker.getInstance().trackLoginEvent(context);
    }

    public void logoutEventReported(Context context) {
        AdjustTracker.getInstance().trackLogoutEvent();
    }

    public void payEventReported(Context context, String productId, String price, String currency) {
        // price must parse as a double: "4.99" becomes 4.99 for Adjust, while AppsFlyer gets the
        // original string. Non-numeric text throws NumberFormatException before either tracker is
        // called.
        AdjustTracker.getInstance().trackPurchase(AnalyticsConfig.paySuccessEvent, Double.parseDouble(price), currency);
        AppsFlyerTracker.getInstance().trackPurchase(context, price, currency, productId, "true");
    }

    public void customEventReported(Context context, String name, String value) {
        // The value is passed through as given.
        AppsFlyerTracker.getInstance().trackEvent(context, name, value);
    }
}
