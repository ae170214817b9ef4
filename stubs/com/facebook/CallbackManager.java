// Stand-in for the Facebook SDK's CallbackManager: not the real SDK. LoginManager and ShareDialog
// register their callbacks here under LOGIN_REQUEST_CODE / SHARE_REQUEST_CODE; the host activity's
// onActivityResult (through LGSDK.activityResult) hands the result to the callback of that request code:
// RESULT_OK (-1) with a string extra "access_token" -> onSuccess (LoginResult with that token for login,
// Sharer.Result for share), RESULT_CANCELED (0) -> onCancel, anything else -> onError.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {
    public static final int LOGIN_REQUEST_CODE = 7001;
    public static final int SHARE_REQUEST_CODE = 7002;
    public static final String EXTRA_ACCESS_TOKEN = "access_token";

    public final Map<Integer, FacebookCallback> callbacks = new HashMap<>();

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        FacebookCallback callback = callbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        String token = data == null ? null : data.getStringExtra(EXTRA_ACCESS_TOKEN);
        if (resultCode == Activity.RESULT_OK && token != null) {
            if (requestCode == LOGIN_REQUEST_CODE) {
                callback.onSuccess(new LoginResult(new AccessToken(token)));
            } else {
                callback.onSuccess(new Sharer.Result());
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else {
            callback.onError(new FacebookException("Facebook request failed, result code " + resultCode));
        }
        return true;
    }
}
