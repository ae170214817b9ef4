/*
 * A wait dialog whose show, dismiss and cancel only act while its context is an Activity that is
 * not finishing, and which swallow any exception those calls throw. On creation it finds its
 * layout and text view by name. It shows message there only if message was set and non-empty
 * before onCreate ran.
 */
package login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class WaitDialog extends Dialog {
    /**
     * Cast to Activity in show, dismiss and cancel, so it must be an Activity.
     */
    public Context context = null;
    public String message = null;
    public TextView waitText = null;

    public WaitDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    public void cancel() {
        // Does nothing once the activity is finishing, when its window may already be gone.
        if (this.context != null && !((Activity) this.context).isFinishing()) {
            try {
                super.cancel();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void dismiss() {
        if (this.context != null && !((Activity) this.context).isFinishing()) {
            try {
                super.dismiss();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(SdkUtils.getResourceId(this.context, "layout", "lg_wait_dialog"));
        this.waitText = findViewById(SdkUtils.getResourceId(this.context, "id", "wait_tv"));
        // onCreate runs once, on the first show, so message must be set before then to appear.
        if (this.message != null && !this.message.isEmpty()) {
            this.waitText.setVisibility(View.VISIBLE);
            this.waitText.setText(this.message);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void show() {
        if (this.context != null && !((Activity) this.context).isFinishing()) {
            try {
                super.show();
            } catch (Exception e) {
            }
        }
    }
}
