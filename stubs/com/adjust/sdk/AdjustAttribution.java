// Stand-in for the Adjust SDK's AdjustAttribution: only the adid; not the real SDK.
package com.adjust.sdk;

public class AdjustAttribution {
    public String adid;
}
