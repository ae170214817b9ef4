// Stand-in for the Adjust SDK's OnAttributionChangedListener; not the real SDK.
package com.adjust.sdk;

public interface OnAttributionChangedListener {
    void onAttributionChanged(AdjustAttribution attribution);
}
