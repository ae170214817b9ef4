/*
 * Callback pair for fetching a token: onSuccess receives a result string, onError an error string.
 */
package com.abc.def.listener;

/**
 * 获取Token监听器
 * **/
public interface TokenListener {
    public void onSuccess(String result);
    public void onError(String error);
}
