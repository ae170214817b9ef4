/*
 * Shows the username and password login overlay and starts the login request. The back key and the
 * back image both close this page and open a new LoginMethodDialog. The forget link opens
 * EmailCheckView in "recover" mode. A login click checks both fields, shows the wait dialog and
 * sends signed params to SdkUtils.login. AccountLoginCallback handles the reply and reads and
 * replaces this page's user through the static accessors.
 */
package login;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.def.model.User;

public class LoginPage extends BaseDialog
		implements View.OnClickListener, BaseDialog.CloseListener {

	public Activity activity;
	public User user;
	public EditText editAccount;
	public EditText editPwd;

	public LoginPage(final Activity activity) {
		super(activity);
		this.activity = activity;
		if (this.view != null) {
			close();
		}
		view = LayoutInflater.from(activity)
				.inflate(SdkUtils.getResourceId(activity, "layout", "login_account"), null);
		ImageView backImg = view.findViewById(SdkUtils.getResourceId(activity, "id", "back_img"));
		editAccount = view.findViewById(SdkUtils.getResourceId(activity, "id", "edit_account"));
		editPwd = view.findViewById(SdkUtils.getResourceId(activity, "id", "edit_pwd"));
		TextView loginTx = view.findViewById(SdkUtils.getResourceId(activity, "id", "login_tv"));
		TextView forgetTx = view.findViewById(SdkUtils.getResourceId(activity, "id", "forget_tv"));
		// Click listeners are attached by resource name through ViewHelper, and onClick later
		// matches them by the same names.
		ViewHelper.setClickListenerById(activity, "id", "back_img", view, this);
		ViewHelper.setClickListenerById(activity, "id", "login_tv", view, this);
		ViewHelper.setClickListenerById(activity, "id", "forget_tv", view, this);
		// Adding the view before setBackKeyListener lets the view take focus for the back key.
		windowManager.addView(view, layoutParams);
		setBackKeyListener(new BackKeyListener(this, this));
	}

	public static Activity getActivity(LoginPage page) {
		return page.activity;
	}

	public static User getUser(LoginPage page) {
		return page.user;
	}

	@Override
	public void onBack() {
		// Going back closes this page and builds a new LoginMethodDialog.
		close();
		new LoginMethodDialog(activity);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == SdkUtils.getResourceId(activity, "id", "back_img")) {
			close();
			new LoginMethodDialog(activity);
		} else if (v.getId() == SdkUtils.getResourceId(activity, "id", "login_tv")) {
			// Both fields are trimmed, so input made only of spaces counts as empty and shows the
			// toast without sending a request.
			String account = editAccount.getText().toString().trim();
			String pwd = editPwd.getText().toString().trim();
			if (account.equals("") || pwd.equals("")) {
				LoginUtils.showToast(activity,"The account or password cannot be empty!");
			} else {
				show();
				RequestParams params = new RequestParams();
				params.put("username", account);
				params.put("password", pwd);
				// This form sends accountType and loginType "1"; the signature is computed after
				// fillParams and added last.
				params.put("accountType", "1");
				params.put("loginType", "1");
				LoginUtils.fillParams(activity, params);
				String md5Str = LoginUtils.sign(params);
				params.put("sign", md5Str);
				// The callback gets this page so it can dismiss the wait dialog, set the user and
				// close the page.
				SdkUtils.login(params,new AccountLoginCallback(LoginPage.this));
			}
		} else if (v.getId() == SdkUtils.getResourceId(activity, "id", "forget_tv")) {
			close();
			new EmailCheckView(activity,"recover",null);
		}
	}

	/**
	 * Returns the user it stores so the call can be used inline.
	 */
	public static User setUser(LoginPage page, User user) {
		page.user = user;
		return user;
	}
}
