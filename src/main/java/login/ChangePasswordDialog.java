/*
 * Collects the current password and the new one typed twice, checks them locally, then posts a
 * signed change request. Empty fields give a toast, and a mismatch opens PasswordTipDialog type 1;
 * neither sends a request. On a valid form show() is called, and ChangePasswordCallback, which is
 * given the plain new password, later dismisses, stores the hash and closes.
 */
package login;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.def.model.User;

public class ChangePasswordDialog extends BaseDialog implements View.OnClickListener, BaseDialog.CloseListener {

    public Activity activity;
    public User user;
    public EditText originalPwdInput;
    public EditText newPwdInput;
    public EditText confirmPwdInput;

    public ChangePasswordDialog(Activity activity, User user) {
        super(activity);
        this.activity = activity;
        this.user = user;
        // Any view already held is closed before a fresh one is inflated.
        if (null != view) close();
        view = LayoutInflater.from(this.activity).inflate(SdkUtils.getResourceId(activity, "layout", "change_password"), null);
        ImageView backImg = view.findViewById(SdkUtils.getResourceId(activity, "id", "back_img"));
        TextView confirmTv = view.findViewById(SdkUtils.getResourceId(activity, "id", "confirm_tv"));
        this.originalPwdInput = view.findViewById(SdkUtils.getResourceId(activity, "id", "edit_pwd_original"));
        this.newPwdInput = view.findViewById(SdkUtils.getResourceId(activity, "id", "edit_pwd_one"));
        this.confirmPwdInput = view.findViewById(SdkUtils.getResourceId(activity, "id", "edit_pwd_two"));
        //设置返回监听
        ViewHelper.setClickListenerById(activity, "id", "back_img", view, this);
        ViewHelper.setClickListenerById(activity, "id", "confirm_tv", view, this);
        //设置初始化
        LoginUtils.setHintSize(originalPwdInput, SdkUtils.getStringResource(activity, "please_set_the_original_password"), 11);
        LoginUtils.setHintSize(newPwdInput, SdkUtils.getStringResource(activity, "please_set_a_new_password"), 11);
        LoginUtils.setHintSize(confirmPwdInput, SdkUtils.getStringResource(activity, "please_set_a_new_password_again"), 11);
        //加入弹窗
        windowManager.addView(view, layoutParams);
        setBackKeyListener(new BackKeyListener(this, this));
    }

    public static Activity getActivity(ChangePasswordDialog changePasswordDialog) {
        return changePasswordDialog.activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == SdkUtils.getResourceId(activity, "id", "back_img")) {
            close();
        } else if (v.getId() == SdkUtils.getResourceId(activity, "id", "confirm_tv")) {
            // All three values are trimmed, so leading and trailing spaces are dropped before both
            // checking and sending, and a field of only spaces counts as empty.
            String originalPwd = originalPwdInput.getText().toString().trim();
            String firstPwd = newPwdInput.getText().toString().trim();
            String secondPwd = confirmPwdInput.getText().toString().trim();
            //判断
            if (originalPwd.equals("") || firstPwd.equals("") || secondPwd.equals("")) {
                LoginUtils.showToast(activity, "The password cannot be empty!");
            } else if (!firstPwd.equals(secondPwd)) {
                //密码不等
                new PasswordTipDialog(activity, "1");
            } else {
                show();
                //修改密码
                RequestParams params = new RequestParams();
                params.put("userId", user.getUserId());
                // The old password goes as typed, while the new one and its confirmation are each
                // MD5-hashed twice. The two hashes are equal here, since the plain values were
                // already compared.
                params.put("oldPassword", originalPwd);
                params.put("password", LoginUtils.md5(LoginUtils.md5(firstPwd)));
                params.put("passwordCheck", LoginUtils.md5(LoginUtils.md5(secondPwd)));

                LoginUtils.fillParams(activity, params);
                // The signature is computed after fillParams has run on params, and the sign entry
                // is put only afterwards, so it is not part of its own input.
                String sign = LoginUtils.sign(params);
                params.put("sign", sign);
                //发送请求
                ChangePasswordCallback callback = new ChangePasswordCallback(this,firstPwd);
                HttpRequester.post2(ApiConfig.changePasswordUrl, params, callback, null);
            }
        }
    }

    @Override
    public void onBack() {
        close();
    }
}
