/*
 * Starts the SDK when the activity is created and registers a listener that writes each SDK
 * callback's result to the log and to standard output. It also forwards activity results and
 * permission results to the SDK, and releases the SDK in onDestroy. In onCreate, initSDK receives
 * the Application before init receives this activity and the listener.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.abc.def.model.User;
import com.fendenia.sdk.LGSDK;
import com.fendenia.sdk.LGSDKListener;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's main activity and the SDK's host: starts the SDK and passes it the activity's results.
 */
public class AppActivity extends Cocos2dxActivity {
    private static final String TAG = "AppActivity";

    /**
     * The game's scripts are not part of this project, so each SDK result is only logged.
     */
    private LGSDKListener listener = new LGSDKListener() {
        @Override
        public void onAccountChange(boolean success) {
            report("onAccountChange " + success);
        }

        @Override
        public void onCustomEvent(boolean success) {
            report("onCustomEvent " + success);
        }

        @Override
        public void onFacebookBind(int code, String message) {
            report("onFacebookBind " + code + " " + message);
        }

        @Override
        public void onFacebookShare(int code, String message) {
            report("onFacebookShare " + code + " " + message);
        }

        @Override
        public void onInit(int code, String message) {
            report("onInit " + code + " " + message);
        }

        @Override
        public void onLogin(int code, User user, String message) {
            // A null user still produces a report, written as "no user", so the login callback
            // never dereferences null.
            report("onLogin " + code + " " + (user == null ? "no user" : user.getUserId() + " " + user.getUserName()) + " " + message);
        }

        @Override
        public void onLogout(boolean success) {
            report("onLogout " + success);
        }

        @Override
        public void onPay(int code, String message) {
            report("onPay " + code + " " + message);
        }

        @Override
        public void onRegister(int code, String message) {
            report("onRegister " + code + " " + message);
        }

        @Override
        public void onRoleData(int code, String message) {
            report("onRoleData " + code + " " + message);
        }
    };

    /**
     * Prefixes every line with "LGSDK " and writes it twice: to the Android log under TAG and to
     * System.out.
     */
    private static void report(String result) {
        String line = "LGSDK " + result;
        Log.d(TAG, line);
        System.out.println(line);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first so the activity is fully created before the SDK is handed it.
        super.onCreate(savedInstanceState);
        LGSDK.getInstance().initSDK(getApplication());
        LGSDK.getInstance().init(this, listener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result reaches the SDK after the framework has handled it, whatever the request
        // code.
        LGSDK.getInstance().activityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are passed on the same way, unfiltered, after the framework's own
        // handling.
        LGSDK.getInstance().requestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // The SDK is released before super.onDestroy, while the activity is still alive.
        LGSDK.getInstance().destroy();
        super.onDestroy();
    }
}
