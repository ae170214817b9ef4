/*
 * Sets up the Adjust SDK from string resources and sends app events to it. init copies the
 * environment name and the per-event tokens into AnalyticsConfig, then starts Adjust with
 * listeners that store the attribution ID and the ad ID. It also forwards activity resume and
 * pause into Adjust's session tracking. The track methods build events from those stored tokens,
 * so they depend on init having run first. getInstance hands out one shared tracker.
 */
package app.analytics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;

import app.storage.DataStore;

public class AdjustTracker {

    public static AdjustTracker instance;

    /**
     * Creates the shared tracker lazily; synchronized so two threads calling at the same moment do
     * not each construct one.
     */
    public static synchronized AdjustTracker getInstance() {
        if (instance == null) {
            instance = new AdjustTracker();
        }
        return instance;
    }

    public void init(Application application) {
        String env = DataStore.getResourceString(application.getApplicationContext(), "lg_adjust_env");
        AnalyticsConfig.appToken = DataStore.getResourceString(application.getApplicationContext(), "lg_adjust_token_id");
        AnalyticsConfig.loginToken = DataStore.getResourceString(application.getApplicationContext(), "lg_adjust_token_login");
        AnalyticsConfig.registerToken = DataStore.getResourceString(application.getApplicationContext(), "lg_adjust_token_register");
        AnalyticsConfig.payToken = DataStore.getResourceString(application.getApplicationContext(), "lg_adjust_token_pay");
        AnalyticsConfig.payFailToken = DataStore.getResourceString(application.getApplicationContext(), "lg_adjust_token_pay_fail");
        AnalyticsConfig.initToken = DataStore.getResourceString(application.getApplicationContext(), "lg_adjust_token_init");
        AnalyticsConfig.logoutToken = DataStore.getResourceString(application.getApplicationContext(), "lg_adjust_token_logout");
        String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
        // Only the exact text "sandbox" selects the sandbox environment; any other value,
        // including "Sandbox", stays on production.
        if (env.equals("sandbox")) {
            environment = AdjustConfig.ENVIRONMENT_SANDBOX;
        }

        AdjustConfig config = new AdjustConfig(application.getApplicationContext(), AnalyticsConfig.appToken, environment);
        // Logging is suppressed in production and verbose only in the sandbox, which ties log
        // output to the environment chosen above.
        LogLevel logLevel = LogLevel.SUPRESS;

        if (env.equals("sandbox")) {
            logLevel = LogLevel.VERBOSE;
        }

        config.setLogLevel(logLevel);
        config.setOnAttributionChangedListener(new AdjustAttributionListener(this, application));
        Adjust.onCreate(config);
        // Adjust measures sessions from onResume and onPause, so these are forwarded for every
        // activity in the app.
        application.registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
        Adjust.getGoogleAdId(application, new AdIdReadListener(this, application));
    }


    /**
     * The argument is used as the Adjust event token, not as an event name; trackPurchase relies
     * on this by passing payFailToken.
     */
    public void trackEvent(String event) {
        Adjust.trackEvent(new AdjustEvent(event));
    }

    // money is given in hundredths of the currency unit
    public void trackPurchase(String event, double money, String currency) {
        // event is compared with the configured event names, and a name matching neither sends
        // nothing. For example, money 1999 with "USD" is reported as revenue 19.99 USD.
        if (event.equals(AnalyticsConfig.paySuccessEvent)) {
            AdjustEvent eventAdjust = new AdjustEvent(AnalyticsConfig.payToken);
            System.out.println("adjust money " + money / 100 + " currency:" + currency);
            eventAdjust.setRevenue(money / 100, currency);
            Adjust.trackEvent(eventAdjust);
        } else if (event.equals(AnalyticsConfig.payFailEvent)) {
            trackEvent(AnalyticsConfig.payFailToken);
        }

    }

    public void trackInitEvent() {
        Adjust.trackEvent(new AdjustEvent(AnalyticsConfig.initToken));
    }

    public void trackLoginEvent() {
        Adjust.trackEvent(new AdjustEvent(AnalyticsConfig.loginToken));
    }

    public void trackLogoutEvent() {
        Adjust.trackEvent(new AdjustEvent(AnalyticsConfig.logoutToken));
    }


    public void trackRegisterEvent() {
        Adjust.trackEvent(new AdjustEvent(AnalyticsConfig.registerToken));
    }

    /**
     * Adjust needs only the resume and pause callbacks; the other callbacks exist because the
     * interface requires them and do nothing.
     */
    private static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }
}
