// Stand-in for the Facebook SDK's LoginManager: not the real SDK. A login request is only recorded
// (nothing starts); its result arrives through CallbackManager.onActivityResult with
// CallbackManager.LOGIN_REQUEST_CODE.
package com.facebook.login;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    public static LoginManager instance;
    public LoginBehavior loginBehavior;
    public Activity activity;
    public Collection<String> permissions;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void setLoginBehavior(LoginBehavior loginBehavior) {
        this.loginBehavior = loginBehavior;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.callbacks.put(CallbackManager.LOGIN_REQUEST_CODE, callback);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        this.activity = activity;
        this.permissions = permissions;
        System.out.println("Facebook login requested, permissions " + permissions);
    }
}
