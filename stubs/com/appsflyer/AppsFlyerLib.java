// Stand-in for the AppsFlyer SDK's AppsFlyerLib: not the real SDK. Nothing is sent; each tracked
// event is printed and kept in `sent`.
package com.appsflyer;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {
    public static final List<String> sent = new ArrayList<>();
    public static AppsFlyerLib instance;
    public String devKey;
    public AppsFlyerConversionListener conversionListener;

    public static synchronized AppsFlyerLib getInstance() {
        if (instance == null) {
            instance = new AppsFlyerLib();
        }
        return instance;
    }

    public void init(String devKey, AppsFlyerConversionListener conversionListener, Context context) {
        this.devKey = devKey;
        this.conversionListener = conversionListener;
        System.out.println("AppsFlyer init key " + devKey);
    }

    /**
     * The application argument is ignored and only a line is printed; the real AppsFlyer SDK
     * starts tracking the app's sessions from here.
     */
    public void startTracking(Application application) {
        System.out.println("AppsFlyer start tracking");
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        String line = "event " + eventName + " values " + eventValues;
        sent.add(line);
        System.out.println("AppsFlyer " + line);
    }
}
