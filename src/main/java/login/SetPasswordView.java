/*
 * Shows an overlay view with two password fields for setting a new password, added to the window
 * manager when constructed. Once both entries match, it sends the target, code, user id and
 * loginStatus given at construction, together with the double MD5 of both entries.
 * PasswordResetResponseHandler gets this view and the plain password, and uses loginStatus and
 * user to choose the next screen. Unequal entries open PasswordTipDialog instead, and back closes
 * the view.
 */
package login;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.def.model.User;

public class SetPasswordView extends BaseDialog implements View.OnClickListener, BaseDialog.CloseListener {
    public Activity activity;
    /**
     * userId, target and code come from the caller and are sent unchanged with the request.
     */
    public String userId = "";
    public User user;
    public String target = "";
    public String code = "";
    /**
     * Sent as "loginStu"; after success, "2" opens LoginPage and any other value opens
     * AccountCenterDialog.
     */
    public String loginStatus = "";
    public EditText pwdOneInput;
    public EditText pwdTwoInput;
    public SetPasswordView(Activity activity, String userId, String target, String code, String loginStatus, User user) {
        super(activity);
        this.activity = activity;
        this.userId = userId;
        this.target = target;
        this.code = code;
        this.loginStatus = loginStatus;
        this.user = user;
        // If BaseDialog already holds a view, it is closed before a new one is inflated.
        if (this.view != null) {
            close();
        }
        this.view = LayoutInflater.from(this.activity).inflate(SdkUtils.getResourceId(this.activity, "layout", "set_new_password"), null);
        ImageView back_img = this.view.findViewById(SdkUtils.getResourceId(this.activity, "id", "back_img"));
        TextView confirm_tv = this.view.findViewById(SdkUtils.getResourceId(this.activity, "id", "confirm_tv"));
        this.pwdOneInput = this.view.findViewById(SdkUtils.getResourceId(this.activity, "id", "edit_pwd_one"));
        this.pwdTwoInput = this.view.findViewById(SdkUtils.getResourceId(this.activity, "id", "edit_pwd_two"));
        ViewHelper.setClickListenerById(this.activity, "id", "back_img", this.view, this);
        ViewHelper.setClickListenerById(this.activity, "id", "confirm_tv", this.view, this);
        // Both hints are set from string resources at size 11.
        LoginUtils.setHintSize(this.pwdOneInput, SdkUtils.getStringResource(this.activity, "please_set_a_new_password"), 11);
        LoginUtils.setHintSize(this.pwdTwoInput, SdkUtils.getStringResource(this.activity, "please_set_a_new_password_again"), 11);
        // Adding the view here shows it as soon as the object is constructed.
        BaseDialog.windowManager.addView(this.view, layoutParams);
        setBackKeyListener(new BackKeyListener(this, this));
    }

    /**
     * These static accessors let PasswordResetResponseHandler reach this view's fields.
     */
    public static Activity getActivity(SetPasswordView view) {
        return view.activity;
    }

    public static String getLoginStatus(SetPasswordView view) {
        return view.loginStatus;
    }

    public static User getUser(SetPasswordView view) {
        return view.user;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == SdkUtils.getResourceId(this.activity, "id", "back_img")) {
            close();
        } else if (v.getId() == SdkUtils.getResourceId(this.activity, "id", "confirm_tv")) {
            // Both entries are trimmed, so leading and trailing spaces are not part of the
            // password.
            String passwordOne = this.pwdOneInput.getText().toString().trim();
            String passwordTwo = this.pwdTwoInput.getText().toString().trim();
            // An empty entry only shows a toast and sends nothing.
            if (passwordOne.equals("") || passwordTwo.equals("")) {
                LoginUtils.showToast(this.activity,"The password cannot be empty!");
                return;
            }

            // The comparison is exact and case-sensitive on the trimmed text.
            if (passwordOne.equals(passwordTwo)) {
                show();
                RequestParams params = new RequestParams();
                params.put("loginStu", this.loginStatus);
                params.put("target", this.target);
                params.put("code", this.code);
                params.put("userId", this.userId);
                // Each password is hashed twice with MD5, as md5(md5(text)), before it is put into
                // the request.
                params.put("password", LoginUtils.md5(LoginUtils.md5(passwordOne)));
                params.put("passwordCheck", LoginUtils.md5(LoginUtils.md5(passwordTwo)));
                LoginUtils.fillParams(this.activity, params);
                // sign is added after fillParams so the signature covers every field.
                params.put("sign", LoginUtils.sign(params));
                // The handler receives the plain first entry so it can store its hash once the
                // server accepts it.
                PasswordResetResponseHandler passwordResetResponseHandler = new PasswordResetResponseHandler(this, passwordOne);
                HttpRequester.post2(ApiConfig.setNewPasswordUrl, params, passwordResetResponseHandler, null);
                return;
            }
            // Mismatched entries show PasswordTipDialog with "1" and send nothing.
            new PasswordTipDialog(this.activity, "1");
        }
    }

    @Override
    public void onBack() {
        close();
    }
}
