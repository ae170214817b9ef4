/*
 * Builds and shows an account-center overlay for a logged-in user by adding its view straight to
 * the activity's WindowManager. The constructor inflates the layout and finds each view by
 * resource name through SdkUtils. It then adapts the header to the user's third-party type: "2"
 * and "3" show an icon and hide the bind row, and any other type shows the account text and the
 * bind row. Clicks go through onClick. The change-password, log-out and switch-account actions
 * show the inherited wait dialog, then hand this dialog to a request or logout callback.
 */
package login;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.abc.def.model.User;

public class AccountCenterDialog extends BaseDialog
		implements View.OnClickListener, BaseDialog.CloseListener {

	public Activity activity;
	public User user;
	public ImageView closeImg;
	public ImageView serviceImg;
	public RelativeLayout changePwdRe;
	public RelativeLayout bindRe;
	public RelativeLayout logOutRe;
	public RelativeLayout switchAccountRe;
	public TextView account;
	public TextView accountText;
	public ImageView accountImg;
	public String userType = "";

	public AccountCenterDialog(Activity activity,User user) {
		super(activity);
		this.activity = activity;
		// A null user is replaced by an empty User, so the getThirdType and getAccountName calls
		// below run on an object instead of null.
		if(user==null){
			this.user=new User();
		}else{
			this.user = user;
		}
		if (view != null) {
			close();
		}
		view = LayoutInflater.from(activity)
				.inflate(SdkUtils.getResourceId(activity, "layout", "account_center"), null);
		closeImg = view.findViewById(SdkUtils.getResourceId(activity, "id", "close_img"));
		serviceImg = view.findViewById(SdkUtils.getResourceId(activity, "id", "service_img"));
		changePwdRe = view.findViewById(SdkUtils.getResourceId(activity, "id", "change_pwd_re"));
		bindRe = view.findViewById(SdkUtils.getResourceId(activity, "id", "bind_re"));
		logOutRe = view.findViewById(SdkUtils.getResourceId(activity, "id", "logout_re"));
		switchAccountRe = view.findViewById(SdkUtils.getResourceId(activity, "id", "switch_account_re"));
		account = view.findViewById(SdkUtils.getResourceId(activity, "id", "account_tv"));
		accountText = view.findViewById(SdkUtils.getResourceId(activity, "id", "account"));
		accountImg = view.findViewById(SdkUtils.getResourceId(activity, "id", "account_img"));

		closeImg.setOnClickListener(this);
		serviceImg.setOnClickListener(this);
		changePwdRe.setOnClickListener(this);
		bindRe.setOnClickListener(this);
		logOutRe.setOnClickListener(this);
		switchAccountRe.setOnClickListener(this);
		// The comparisons below call equals on this value, so getThirdType must not return null
		// here.
		userType = this.user.getThirdType();
		// Type "2" swaps the text label for the google_red icon and hides the bind row; for
		// example, type "2" with an empty account name shows ": 已绑定" instead of a name.
		if(userType.equals("2")){
			accountImg.setVisibility(View.VISIBLE);
			accountText.setVisibility(View.GONE);
			accountImg.setImageResource(SdkUtils.getResourceId(activity, "drawable", "google_red"));
			if(!this.user.getAccountName().equals("")){
				account.setText(": "+this.user.getAccountName());
			}else{
				account.setText(": 已绑定");
			}
			bindRe.setVisibility(View.GONE);
		}else if(userType.equals("3")){
			accountImg.setVisibility(View.VISIBLE);
			accountText.setVisibility(View.GONE);
			accountImg.setImageResource(SdkUtils.getResourceId(activity, "drawable", "facebook_white"));
			if(!this.user.getAccountName().equals("")){
				account.setText(": "+this.user.getAccountName());
			}else{
				account.setText(": 已绑定");
			}
			bindRe.setVisibility(View.GONE);
		}else{
			accountImg.setVisibility(View.GONE);
			accountText.setVisibility(View.VISIBLE);
			account.setText(": " + this.user.getAccountName());
			bindRe.setVisibility(View.VISIBLE);
		}
		// The view is added only after its listeners and visibility are set; setBackKeyListener
		// comes after it because it needs the inflated view to take focus.
		windowManager.addView(view, layoutParams);
		setBackKeyListener(new BackKeyListener(this, this));
	}

	/**
	 * Static accessors let other classes in the package read or replace this dialog's user and
	 * activity.
	 */
	public static User getUser(AccountCenterDialog dialog) {
		return dialog.user;
	}

	public static Activity getActivity(AccountCenterDialog dialog) {
		return dialog.activity;
	}

	@Override
	public void onBack() {
		close();
	}

	@Override
	public void onClick(View v) {
		// Ids are resolved by resource name on each click, matching how the layout and views were
		// looked up in the constructor.
		if (v.getId() == SdkUtils.getResourceId(activity, "id", "close_img")) {
			close();
		} else if (v.getId() == SdkUtils.getResourceId(activity, "id", "service_img")) {
			new CustomerServiceView(activity);
		} else if (v.getId() == SdkUtils.getResourceId(activity, "id", "change_pwd_re")) {
			// The wait dialog stays up while a request carrying the userId goes to
			// isFirstChangePwdUrl; sign is computed after fillParams so it covers those fields,
			// and it is put in last so it is not part of its own input.
			show();
			RequestParams params = new RequestParams();
			params.put("userId",user.getUserId());
			LoginUtils.fillParams(activity, params);
			params.put("sign", LoginUtils.sign(params));
			FirstChangePwdCallback handler = new FirstChangePwdCallback(this);
			HttpRequester.post2(ApiConfig.isFirstChangePwdUrl, params, handler, null);
		} else if (v.getId() == SdkUtils.getResourceId(activity, "id", "bind_re")) {
			new BindAccountDialog(activity,user);
		} else if (v.getId() == SdkUtils.getResourceId(activity, "id", "logout_re")) {
			// Log out and switch account send the same logout call and differ only in the handler,
			// LogoutHandler here and AccountChangeHandler below.
			show();
			AccountManager.getInstance().logout(activity, user.getUserId(), new LogoutHandler(this));
		} else if (v.getId() == SdkUtils.getResourceId(activity, "id", "switch_account_re")) {
			show();
			AccountManager.getInstance().logout(activity, user.getUserId(), new AccountChangeHandler(this));
		}
	}

	/**
	 * Returns the user it stores so the call can be used inline.
	 */
	public static User setUser(AccountCenterDialog dialog, User user) {
		dialog.user = user;
		return user;
	}
}
