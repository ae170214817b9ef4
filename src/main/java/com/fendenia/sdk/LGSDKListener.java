/*
 * Callbacks through which LGSDK reports init, login, logout, payment, sharing and other results to
 * the host. Code arguments use FAILED (0) or SUCCESS (200), and LGSDK's own failure paths pass 0.
 */
package com.fendenia.sdk;

import com.abc.def.model.User;

public interface LGSDKListener {
    public static final int FAILED = 0;
    public static final int SUCCESS = 200;

    void onAccountChange(boolean success);

    void onCustomEvent(boolean success);

    void onFacebookBind(int code, String message);

    void onFacebookShare(int code, String message);

    void onInit(int code, String message);

    void onLogin(int code, User user, String message);

    void onLogout(boolean success);

    void onPay(int code, String message);

    void onRegister(int code, String message);

    void onRoleData(int code, String message);
}
