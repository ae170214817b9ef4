/*
 * Callback pair for logout: onSuccess receives a result string, onError an error string.
 */
package com.abc.def.listener;

/**
 * 登出监听器
 * **/
public interface LogoutListener {
    public void onSuccess(String result);
    public void onError(String error);
}
