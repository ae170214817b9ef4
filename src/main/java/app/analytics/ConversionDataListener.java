/*
 * Receives AppsFlyer conversion callbacks and only logs them at debug level under its own tag: the
 * data map on success and the error text on failure.
 */
package app.analytics;

import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;

import java.util.Map;

public class ConversionDataListener implements AppsFlyerConversionListener {

    public ConversionDataListener(AppsFlyerTracker appsFlyerTracker) {
    }

    @Override
    public void onConversionDataSuccess(Map<String, Object> data) {
        Log.d("ConversionDataListener", "conversion data: " + data);
    }

    @Override
    public void onConversionDataFail(String error) {
        Log.d("ConversionDataListener", "conversion data failed: " + error);
    }
}
