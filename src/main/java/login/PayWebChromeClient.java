/*
 * Mirrors page-load progress into WebPayActivity's progress bar as 0 to 100, and into the
 * activity's own setProgress scaled by 100.
 */
package login;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.abc.def.view.WebPayActivity;

public class PayWebChromeClient extends WebChromeClient {
    public final WebPayActivity activity;

    public PayWebChromeClient(WebPayActivity webPayActivity) {
        this.activity = webPayActivity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Activity.setProgress expects 0 to 10000, so a value of 45 becomes 4500.
        this.activity.setProgress(newProgress * 100);
        WebPayActivity.getProgressBar(this.activity).setProgress(newProgress);
    }
}
