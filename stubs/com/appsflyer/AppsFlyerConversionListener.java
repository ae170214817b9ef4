// Stand-in for the AppsFlyer SDK's conversion listener; the stand-in never delivers conversion data. Not the real SDK.
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
    void onConversionDataSuccess(Map<String, Object> data);

    void onConversionDataFail(String error);
}
