// Stand-in for the Facebook SDK's Sharer: only its Result type; not the real SDK.
package com.facebook.share;

public class Sharer {
    public static class Result {
    }
}
