/*
 * Shows a payment web page in a WebView and lets that page call back into the app. onCreate sets
 * up the progress bar and a WebView built on the application context. It installs page and chrome
 * clients that receive this activity and registers a JavaScript bridge. It then loads the url
 * extra with sign and Authorization headers. The back key walks the WebView history before
 * finishing, and onDestroy detaches and destroys the WebView.
 */
package com.abc.def.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Map;

import login.AppInitHelper;
import login.FinishActivityRunnable;
import login.LoginUtils;
import login.PayWebChromeClient;
import login.PayWebViewClient;
import login.SdkUtils;

@SuppressLint("SetJavaScriptEnabled")
public class WebPayActivity extends Activity {
    public WebView webView;
    public RelativeLayout webContainer;
    public LineProgressBar progressBar;
    public Context context;

    /**
     * 获取WebView组件
     * ***/
    public static WebView getWebView(WebPayActivity activity){
        // The WebView is set only in onCreate and set to null in onDestroy, so callers of this
        // accessor can get null after destruction.
        return activity.webView;
    }
    /**
     * 获取进度条组件
     * ***/
    public static LineProgressBar getProgressBar(WebPayActivity activity){
        return activity.progressBar;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context=WebPayActivity.this;
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(SdkUtils.getResourceId(this, "layout", "lg_webpay_activity"));

        progressBar=this.findViewById(SdkUtils.getResourceId(context, "id", "webview_lpb"));
        // Parsed with Color.parseColor; the bar then starts empty at progress 0.
        progressBar.setColor("#FFCC00");
        progressBar.setHeight(LoginUtils.dpToPx(context, 5));
        progressBar.setProgress(0);

        webContainer = this.findViewById(SdkUtils.getResourceId(context, "id", "webcontainer"));
        // Built on the application context and added to the container in code rather than declared
        // in the layout.
        webView = new WebView(getApplicationContext());
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        webContainer.addView(webView);
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on for the page to reach the bridge registered below.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setAppCacheEnabled(false);
        webSettings.setDatabaseEnabled(false);
        webView.setWebViewClient(new PayWebViewClient(WebPayActivity.this));
        webView.setWebChromeClient(new PayWebChromeClient(WebPayActivity.this));

        //add js bridge
        webView.addJavascriptInterface(new JsBridge(), "contact");

        Intent intent = getIntent();
        // Any missing extra comes back as null.
        String url = intent.getStringExtra("url");
        String sign=intent.getStringExtra("sign");
        String token=intent.getStringExtra("token");

        Map<String, String> extraHeaders = new HashMap<String, String>();
        // The sign value is URL-encoded. These headers go only with this first load, not with
        // later navigations inside the page.
        extraHeaders.put("sign", LoginUtils.urlEncode(sign));
        extraHeaders.put("Authorization","bearer"+token);
        webView.loadUrl(url, extraHeaders);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is removed from its parent before destroy. The null check and the final
        // assignment keep a repeated call from touching a destroyed WebView.
        if(webView!=null){
            webView.removeAllViews();
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.setTag(null);
            webView.clearHistory();
            webView.destroy();
            webView=null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history first and finishes the activity only when there is
        // nothing to go back to; both cases consume the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(webView!=null && webView.canGoBack()){
                webView.goBack();
            }else{
                this.finish();
            }
            return true;
        }
        // Other keys are reported as unhandled and are not passed to the superclass.
        return false;
    }

    /**
     * 封装JS对象
     * **/
    public class JsBridge {
        public WebPayActivity activity = WebPayActivity.this;

        /**
         * 显示toast提示语句
         * @param errorMsg :提示语句
         * ***/
        @JavascriptInterface
        public void showTips(String errorMsg){
            // Bridge methods are called from a WebView background thread, not the UI thread; the
            // toast helper receives the activity directly.
            LoginUtils.showToast(WebPayActivity.this,errorMsg);
        }

        /**
         * 跳过sdk支付
         * @param jsonData:json数据
         * ***/
        @JavascriptInterface
        public void skipSdk(String jsonData){

        }

        /**
         * @param purchasing:json数据
         * 调用google sdk支付
         * ****/
        @JavascriptInterface
        public void useGooglePay(String purchasing){
            // The JSON string from the page is forwarded unchanged.
            AppInitHelper.getInstance().purchase(purchasing);
        }

        /**
         * 取消按钮
         * ***/
        @JavascriptInterface
        public void cancels(){
            // Finishing is posted to the UI thread because bridge calls arrive on a different
            // thread.
            runOnUiThread(new FinishActivityRunnable(JsBridge.this));
        }


    }


}
