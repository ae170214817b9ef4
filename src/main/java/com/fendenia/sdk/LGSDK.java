/*
 * Gives a host game one entry object for account login and logout, web payment, Facebook pages and
 * sharing, event reporting and teardown. The host calls initSDK with the Application first, which
 * sets the request keys and starts the OAID lookup. It then calls init with an Activity, which
 * reads the app id, channel and owner, sets up Facebook login and sends either an activation
 * request or an init request. Results reach the host through the LGSDKListener in listener, and
 * login and pay check the shared user and the static INIT_FLAG. destroy tears down the helper
 * singletons and resets instance and INIT_FLAG, so the next getInstance starts from scratch.
 */
package com.fendenia.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.abc.def.compon.Floating;
import com.abc.def.googlepay.IabBroadcastReceiver;
import com.abc.def.googlepay.IabHelper;
import com.abc.def.model.Payment;
import com.abc.def.model.User;
import com.abc.def.view.WebPayActivity;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.fendenia.drsdk.DRSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import login.AccountCenterDialog;
import login.AccountManager;
import login.ActivateCallback;
import login.ApiConfig;
import login.AppInitHelper;
import login.CryptoUtils;
import login.DrsdkInitListener;
import login.FacebookLoginCallback;
import login.FacebookLoginHelper;
import login.HttpRequester;
import login.InitCallback;
import login.Logger;
import login.LoginMethodDialog;
import login.LoginUtils;
import login.NetworkUtils;
import login.OaidCallback;
import login.OaidHelper;
import login.RequestParams;
import login.SdkLogoutHandler;
import login.SdkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LGSDK {
    /**
     * init skips all work when this is 1, login and pay refuse with a "Not init" callback when it
     * is 0, and destroy sets it back to 0.
     */
    public static int INIT_FLAG;
    /**
     * Volatile, so the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    public static volatile LGSDK instance;
    public LGSDKListener listener;
    public User user;
    public String oaid;
    public Activity mActivity;
    public Application mApplication;

    /**
     * Checks outside the lock for the fast path and again inside it, so two threads racing on
     * first use create only one LGSDK.
     */
    public static LGSDK getInstance() {
        if (instance == null) {
            synchronized (LGSDK.class) {
                if (instance == null) {
                    instance = new LGSDK();
                }
            }
        }
        return instance;
    }

    /**
     * Opens the configured fan page in whatever app handles ACTION_VIEW for that URI; an empty
     * ApiConfig.fansPage only prints a hint to standard output.
     */
    public final void FbFans(Activity activity) {
        if (!ApiConfig.fansPage.equals("")) {
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(ApiConfig.fansPage)));
        } else {
            System.out.println("please check fa_fans background configuration");
        }
    }

    /**
     * Same pattern as FbFans, driven by ApiConfig.groupPage.
     */
    public final void FbGroup(Activity activity) {
        if (!ApiConfig.groupPage.equals("")) {
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(ApiConfig.groupPage)));
        } else {
            System.out.println("please check fa_group background configuration");
        }
    }

    /**
     * Hands ApiConfig.shareUrl to FacebookLoginHelper's shareLink when it is set; an empty URL
     * prints a hint instead.
     */
    public final void FbShare(Activity activity) {
        if (!ApiConfig.shareUrl.equals("")) {
            FacebookLoginHelper.getInstance().shareLink(activity, 1, ApiConfig.shareUrl);
        } else {
            System.out.println("please check share_url background configuration");
        }
    }

    // Sends the init request for an already activated device
    public final void requestInit() {
        RequestParams requestParams = new RequestParams();
        LoginUtils.fillParams(mActivity, requestParams);
        // sign runs after fillParams has added the common fields and before "sign" itself is put,
        // so the params it sees hold every field except the signature.
        requestParams.put("sign", LoginUtils.sign(requestParams));
        InitCallback initCallback = new InitCallback(this);
        HttpRequester.post2(ApiConfig.initUrl, requestParams, initCallback, null);
    }

    /**
     * The host must forward its Activity's onActivityResult here. Call it only after init, because
     * the first step uses the CallbackManager that init creates.
     */
    public final void activityResult(int requestCode, int resultCode, Intent data) {
        FacebookLoginHelper.getInstance().callbackManager.onActivityResult(requestCode, resultCode, data);
        AppInitHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The IAB receiver is unregistered from the Activity stored in AppInitHelper, and the
     * IabHelper is disposed, before AppInitHelper.instance is cleared; once it is cleared those
     * references are gone. Each step is skipped when its field is null.
     */
    public final void destroy() {
        this.user = null;
        this.listener = null;
        FacebookLoginHelper.getInstance().callbackManager = null;
        FacebookLoginHelper.instance = null;
        AppInitHelper appInitHelper = AppInitHelper.getInstance();
        IabBroadcastReceiver receiver = appInitHelper.broadcastReceiver;
        if (receiver != null) {
            appInitHelper.activity.unregisterReceiver(receiver);
            appInitHelper.broadcastReceiver = null;
        }
        IabHelper iabHelper = appInitHelper.helper;
        if (iabHelper != null) {
            iabHelper.dispose();
            appInitHelper.helper = null;
        }
        AppInitHelper.instance = null;
        Floating.getInstance().destoryFloat();
        // Clearing instance and INIT_FLAG lets a later getInstance and init run a full setup
        // again; any reference the host still holds points to the old object.
        instance = null;
        INIT_FLAG = 0;
    }

    public LGSDKListener getListener() {
        return this.listener;
    }

    /**
     * Maps both a null and an empty oaid to "", so callers never receive null.
     */
    public String getOaid() {
        return TextUtils.isEmpty(this.oaid) ? "" : this.oaid;
    }

    public User getUser() {
        return this.user;
    }

    /**
     * Returns at once when INIT_FLAG is 1 and keeps the earlier listener and Activity. Otherwise
     * it stores both first, because requestInit and the activation path read mActivity.
     */
    public final void init(Activity mActivity, LGSDKListener listener) {
        if (INIT_FLAG == 1) {
            return;
        }
        this.listener = listener;
        this.mActivity = mActivity;
        initData();
        ApiConfig.appId = SdkUtils.getStringResource(mActivity, "lg_app_id");
        ApiConfig.channel = LoginUtils.getMetaData(mActivity, "leguChannel");
        ApiConfig.owner = LoginUtils.getMetaData(mActivity, "owner");
        // All three values must be non-empty. If any is missing, nothing is set up beyond the
        // fresh User, and the listener gets onInit(0, ...).
        if (!LoginUtils.isEmpty(ApiConfig.appId) && !LoginUtils.isEmpty(ApiConfig.channel)
                && !LoginUtils.isEmpty(ApiConfig.owner)) {
            FacebookLoginHelper facebookLoginHelper = FacebookLoginHelper.getInstance();
            facebookLoginHelper.activity = mActivity;
            // Initializes the Facebook SDK with the application context, activates app events, and
            // registers login callbacks on a new CallbackManager that activityResult later feeds.
            FacebookSdk.sdkInitialize(facebookLoginHelper.activity.getApplicationContext());
            AppEventsLogger.activateApp(facebookLoginHelper.activity.getApplication());
            facebookLoginHelper.callbackManager = CallbackManager.Factory.create();
            LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
            LoginManager.getInstance().registerCallback(facebookLoginHelper.callbackManager, new FacebookLoginCallback(facebookLoginHelper));
            // The "active" flag in the private "config" preferences picks the path: true sends the
            // init request at once, false sends the activation request instead.
            if (this.mActivity.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("active", false)) {
                requestInit();
            } else {
                // First start: activate the device before initializing
                RequestParams requestParams = new RequestParams();
                LoginUtils.fillParams(this.mActivity, requestParams);
                requestParams.put("sign", LoginUtils.sign(requestParams));
                ActivateCallback activateCallback = new ActivateCallback(this);
                HttpRequester.post2(ApiConfig.activateUrl, requestParams, activateCallback, null);
            }
            // DRSDK's onCreate runs on both paths, after the request call returns.
            DRSDK.getInstance().onCreate(this.mActivity, new DrsdkInitListener(this));
            return;
        }
        this.listener.onInit(0, "Init params missing");
    }

    public void initData() {
        this.user = new User();
    }

    /**
     * Must run before pay, which encrypts with ApiConfig.requestKey and reads mApplication, both
     * set here. Each key is a fixed prefix joined to a string resource looked up through the base
     * context.
     */
    public void initSDK(Application mApplication) {
        this.mApplication = mApplication;
        DRSDK.getInstance().initSDK(mApplication);
        ApiConfig.signKey = "KEY_A_PREFIX" + SdkUtils.getStringResource(mApplication.getBaseContext(), "lg_a_test");
        ApiConfig.deviceKeySecret = "KEY_B_PREFIX" + SdkUtils.getStringResource(mApplication.getBaseContext(), "lg_b_test");
        ApiConfig.requestKey = "KEY_C_PREFIX" + SdkUtils.getStringResource(mApplication.getBaseContext(), "lg_c_test");
        // Any exception from the OAID setup is dropped, so initSDK still completes; the returned
        // code is only logged.
        try {
            OaidHelper oaidHelper = new OaidHelper(new OaidCallback(this));
            int code = MdidSdkHelper.InitSdk(mApplication, true, oaidHelper);
            Log.d(OaidHelper.class.getSimpleName(), "return value: " + String.valueOf(code));
        } catch (Exception unused) {
        }
    }

    /**
     * Both event methods forward to DRSDK with mActivity, so they rely on init having stored an
     * Activity.
     */
    public final void logCustomeEvent(String eventName, String eventValue) {
        DRSDK.getInstance().customEventReported(mActivity, eventName, eventValue);
    }

    public final void logPayEvent(String productId, String price, String currency) {
        DRSDK.getInstance().payEventReported(mActivity, productId, price, currency);
    }

    /**
     * With INIT_FLAG at 0 the listener gets onLogin(0, null, "Not init"). A null user is replaced
     * with an empty User, and FacebookLoginHelper is pointed at the caller's Activity before auto
     * login starts.
     */
    public final void login(Activity activity) {
        if (INIT_FLAG == 0) {
            this.listener.onLogin(0, null, "Not init");
            return;
        }
        if (this.user == null) {
            initData();
        }
        FacebookLoginHelper facebookLoginHelper = FacebookLoginHelper.getInstance();
        facebookLoginHelper.activity = activity;
        AccountManager.getInstance().autoLogin(activity, this.user);
    }

    /**
     * With a user, logout goes to AccountManager with a SdkLogoutHandler; without one, the
     * listener gets onLogout(false). Exceptions from either branch are caught and dropped.
     */
    public final void logout() {
        try {
            if (this.user != null) {
                AccountManager.getInstance().logout(mActivity, this.user.getUserId(), new SdkLogoutHandler(this));
            } else {
                this.listener.onLogout(false);
            }
        } catch (Exception unused) {
        }
    }

    /**
     * The account center opens only when a user exists and both stored QAccount and QPassword are
     * non-empty. For example, a user with account "a" and an empty password gets LoginMethodDialog
     * instead.
     */
    public final void openAccountCenter(Activity activity) {
        String account = SdkUtils.getPreference(activity, "QAccount", "").toString();
        String password = SdkUtils.getPreference(activity, "QPassword", "").toString();
        if (this.user == null) {
            new LoginMethodDialog(activity);
        } else if (!account.equals("") && !password.equals("")) {
            new AccountCenterDialog(activity, this.user);
        } else {
            new LoginMethodDialog(activity);
        }
    }

    /**
     * Checks init before the user, so an uninitialised SDK reports "Not init" even when no user is
     * set.
     */
    public final void pay(Activity activity, Payment payment) {
        if (INIT_FLAG == 0) {
            this.listener.onPay(0, "Not init");
            return;
        }
        if (this.user == null) {
            this.listener.onPay(0, "Not login");
            return;
        }
        AppInitHelper appInitHelper = AppInitHelper.getInstance();
        appInitHelper.activity = activity;
        appInitHelper.payment = payment;
        Intent intent = new Intent(appInitHelper.activity, WebPayActivity.class);
        intent.putExtra("url", "https://pay.example/api/recharge/wapPayIn");
        // Payment fields are sent under the server's names; prefixing with "" turns price and
        // product count into strings, whatever their numeric type.
        RequestParams requestParams = new RequestParams();
        requestParams.put("userId", getInstance().getUser().getUserId());
        requestParams.put("goodsName", payment.getProductName());
        requestParams.put("goodsDetail", payment.getProductDetail());
        requestParams.put("currencyType", payment.getCurrency());
        requestParams.put("totalFee", "" + payment.getPrice());
        requestParams.put("expandId", payment.getExt1());
        requestParams.put("expandName", payment.getExt2());
        requestParams.put("zoneName", payment.getZoneName());
        requestParams.put("zoneId", payment.getZoneId());
        requestParams.put("amount", "" + payment.getProductNum());
        requestParams.put("cpTradeNo", payment.getCpTradeNo());
        requestParams.put("productId", payment.getProductId());
        requestParams.put("roleName", payment.getRoleName());
        requestParams.put("roleId", payment.getRoleId());
        // The common fields are added and the signature computed only after every payment field is
        // in place.
        LoginUtils.fillParams(appInitHelper.activity, requestParams);
        requestParams.put("sign", LoginUtils.sign(requestParams));
        String encrypted = "";
        try {
            JSONObject json = new JSONObject();
            // Writes the parameters into the JSON in the order NetworkUtils.sortParams returns,
            // then AES-encrypts the JSON text with ApiConfig.requestKey. On a JSONException,
            // encrypted stays "" and the payment page still opens, with an empty "sign" extra.
            for (Map.Entry<String, String> entry : NetworkUtils.sortParams(requestParams.values).entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
            encrypted = CryptoUtils.encryptAes(json.toString(), ApiConfig.requestKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        intent.putExtra("sign", encrypted);
        // The token is looked up by the current user's id through the Application stored by
        // initSDK.
        intent.putExtra("token", SdkUtils.queryConfig(getInstance().mApplication, "token", getInstance().getUser().getUserId(), "2"));
        appInitHelper.activity.startActivity(intent);
    }

    /**
     * Only request code 10009 is handled. A grant needs a non-empty result whose first entry is
     * granted; otherwise a refusal toast is shown.
     */
    public final void requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 10009) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Saves a snapshot of the stored view into the camera folder
                Activity activity = LoginUtils.activity;
                View view = LoginUtils.view;
                String imageName = LoginUtils.imageName;
                // Destroying the cache and then rebuilding it makes getDrawingCache return the
                // view as it looks now, not an older bitmap.
                view.destroyDrawingCache();
                view.setDrawingCacheEnabled(true);
                view.buildDrawingCache();
                Bitmap drawingCache = view.getDrawingCache();
                // For imageName "abc" the file is DCIM/Camera/abc.jpg under external storage,
                // written as JPEG at quality 90.
                String dir = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM
                        + File.separator + "Camera" + File.separator;
                File file = null;
                String path = null;
                FileOutputStream fileOutputStream = null;
                try {
                    file = new File(dir, imageName + ".jpg");
                    path = file.toString();
                    fileOutputStream = new FileOutputStream(path);
                    drawingCache.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
                } catch (Exception e) {
                    e.getStackTrace();
                } finally {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The bitmap is also inserted into MediaStore, and a media scan broadcast is sent
                // for the file, so galleries can list it.
                MediaStore.Images.Media.insertImage(activity.getContentResolver(), drawingCache, path, null);
                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                intent.setData(Uri.fromFile(file));
                activity.sendBroadcast(intent);
                Toast.makeText(activity, SdkUtils.getStringResource(activity, "lg_reg_pwd_saved"), Toast.LENGTH_SHORT).show();
            } else {
                Activity activity = LoginUtils.activity;
                Toast.makeText(activity, SdkUtils.getStringResource(activity, "lg_reg_pwd_save_refuse_permission"), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Toggles Logger.enabled, which is shared by everything that logs through Logger.
     */
    public void setDebug(boolean debug) {
        Logger.enabled = debug;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
