/*
 * Shows a newly registered account's name and password in an overlay, filling two resource format
 * strings with them. The confirm button and the back key both close it.
 */
package login;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * Shows a new visitor account's name and password
 */
public class RegPasswordDialog extends BaseDialog implements View.OnClickListener, BaseDialog.CloseListener {

    public RegPasswordDialog(Activity activity, String username, String password) {
        super(activity);
        // The layout and views are looked up by resource name at run time.
        view = LayoutInflater.from(activity).inflate(SdkUtils.getResourceId(activity, "layout", "lg_reg_pwd"), null);
        ((TextView) view.findViewById(SdkUtils.getResourceId(activity, "id", "account_tv")))
                .setText(activity.getString(SdkUtils.getResourceId(activity, "string", "lg_reg_account"), username));
        ((TextView) view.findViewById(SdkUtils.getResourceId(activity, "id", "password_tv")))
                .setText(activity.getString(SdkUtils.getResourceId(activity, "string", "lg_reg_password"), password));
        // Only confirm_tv gets this listener, which is why onClick closes without checking the id.
        ViewHelper.setClickListenerById(activity, "id", "confirm_tv", view, this);
        windowManager.addView(view, layoutParams);
        // The back key is routed through BackKeyListener to onBack.
        setBackKeyListener(new BackKeyListener(this, this));
    }

    @Override
    public void onBack() {
        close();
    }

    @Override
    public void onClick(View v) {
        close();
    }
}
