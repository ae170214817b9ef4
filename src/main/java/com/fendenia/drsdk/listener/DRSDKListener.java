/*
 * Callback receiving an initialization status code and its message.
 */
package com.fendenia.drsdk.listener;

public interface DRSDKListener {
    void onInit(int code, String msg);
}
