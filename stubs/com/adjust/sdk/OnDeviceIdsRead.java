// Stand-in for the Adjust SDK's OnDeviceIdsRead; not the real SDK.
package com.adjust.sdk;

public interface OnDeviceIdsRead {
    void onGoogleAdIdRead(String googleAdId);
}
