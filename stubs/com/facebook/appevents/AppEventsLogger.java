// Stand-in for the Facebook SDK's AppEventsLogger: app activation is not reported anywhere; not the real SDK.
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {
    public static void activateApp(Application application) {
    }
}
