/*
 * Shows an overlay that offers account or email login. Choosing either closes this dialog before
 * opening a LoginPage or an EmailCheckView in "login" mode. The close icon and the back key only
 * close it.
 */
package login;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

public class LoginMethodDialog extends BaseDialog
		implements View.OnClickListener, BaseDialog.CloseListener {

	public Activity activity;

	public LoginMethodDialog(Activity activity) {
		super(activity);
		this.activity = activity;
		// The layout and ids are looked up by resource name at run time.
		view = LayoutInflater.from(activity)
				.inflate(SdkUtils.getResourceId(activity, "layout", "login_method"), null);
		ViewHelper.setClickListenerById(activity, "id", "close_img", view, this);
		ViewHelper.setClickListenerById(activity, "id", "account_login_tv", view, this);
		ViewHelper.setClickListenerById(activity, "id", "email_login_tv", view, this);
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
		// Ids are resolved at run time, not compile-time constants, so they are compared in an if
		// chain instead of a switch.
		if (v.getId() == SdkUtils.getResourceId(activity, "id", "close_img")) {
			close();
		} else if (v.getId() == SdkUtils.getResourceId(activity, "id", "account_login_tv")) {
			close();
			new LoginPage(activity);
		} else if (v.getId() == SdkUtils.getResourceId(activity, "id", "email_login_tv")) {
			close();
			new EmailCheckView(activity, "login", null);
		}
	}
}
