// Stand-in for the Facebook SDK's ShareDialog: not the real SDK. show only records the content
// (nothing starts); the result arrives through CallbackManager.onActivityResult with
// CallbackManager.SHARE_REQUEST_CODE.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    public static ShareLinkContent lastShown;
    public final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<?> contentType) {
        return true;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        callbackManager.callbacks.put(CallbackManager.SHARE_REQUEST_CODE, callback);
    }

    public void show(ShareLinkContent content) {
        lastShown = content;
        System.out.println("Facebook share requested: " + content.contentUrl);
    }
}
