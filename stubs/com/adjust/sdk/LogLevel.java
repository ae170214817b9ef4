// Stand-in for the Adjust SDK's LogLevel; not the real SDK.
package com.adjust.sdk;

public enum LogLevel {
    VERBOSE,
    SUPRESS
}
