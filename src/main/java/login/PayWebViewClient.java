/*
 * Keeps http and https links inside the payment WebView and hands every other scheme to the system
 * as a VIEW intent, with a toast when that fails. After each page loads, it turns automatic image
 * loading on if it was off.
 */
package login;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.abc.def.view.WebPayActivity;

public class PayWebViewClient extends WebViewClient {
    public final WebPayActivity activity;

    public PayWebViewClient(WebPayActivity webPayActivity) {
        this.activity = webPayActivity;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        if (!WebPayActivity.getWebView(this.activity).getSettings().getLoadsImagesAutomatically()) {
            WebPayActivity.getWebView(this.activity).getSettings().setLoadsImagesAutomatically(true);
        }
        super.onPageFinished(webView, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http:") || url.startsWith("https:")) {
            // Returning false lets the WebView load the URL itself.
            return false;
        }
        try {
            // A URL with another scheme opens in whichever installed app handles it.
            this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
        } catch (Exception e) {
            Toast.makeText(this.activity, "请检查是否安装客户端", Toast.LENGTH_LONG).show();
        }
        // Returning true stops the WebView from loading a URL that is not http or https, whether
        // or not the intent started.
        return true;
    }
}
