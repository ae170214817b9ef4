/*
 * Wraps a finish() call on the activity held by a WebPayActivity.JsBridge so that the call can be
 * passed around as a Runnable.
 */
package login;

import com.abc.def.view.WebPayActivity;

public class FinishActivityRunnable implements Runnable {
    public final WebPayActivity.JsBridge activityHolder;

    public FinishActivityRunnable(WebPayActivity.JsBridge jsBridge) {
        this.activityHolder = jsBridge;
    }

    @Override
    public void run() {
        this.activityHolder.activity.finish();
    }
}
