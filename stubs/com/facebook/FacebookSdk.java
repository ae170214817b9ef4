// Stand-in for the Facebook SDK's FacebookSdk: initialisation does nothing here; not the real SDK.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    public static void sdkInitialize(Context context) {
    }
}
