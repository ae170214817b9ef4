// Stand-in for the Adjust SDK's Adjust: not the real SDK. Nothing is sent; each tracked event is
// printed and kept in `sent`. getGoogleAdId answers null (no Play services here).
package com.adjust.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Adjust {
    public static final List<String> sent = new ArrayList<>();
    public static AdjustConfig config;

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        System.out.println("Adjust onCreate app token " + adjustConfig.appToken + " environment " + adjustConfig.environment);
    }

    public static void trackEvent(AdjustEvent event) {
        String line = "event token " + event.eventToken + " revenue " + event.revenue + " currency " + event.currency;
        sent.add(line);
        System.out.println("Adjust " + line);
    }

    /**
     * Empty here; the real SDK's onResume starts session tracking.
     */
    public static void onResume() {
    }

    public static void onPause() {
    }

    public static void getGoogleAdId(Context context, OnDeviceIdsRead listener) {
        listener.onGoogleAdIdRead(null);
    }
}
