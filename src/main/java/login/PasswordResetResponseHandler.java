/*
 * Handles the reply to SetPasswordView's new-password request. On code 200 it stores the double
 * MD5 of the password as QPassword and closes the view. It then opens LoginPage when loginStatus
 * is "2", or AccountCenterDialog otherwise. Failures, other codes and exceptions only show a
 * toast.
 */
package login;

import com.abc.def.okhttp.OkHttpException;

import org.json.JSONObject;

public class PasswordResetResponseHandler implements ResponseCallback {
    /**
     * The plain password kept until the reply arrives; it is hashed only when saved.
     */
    public final String password;
    public final SetPasswordView owner;

    public PasswordResetResponseHandler(SetPasswordView setPasswordView, String password) {
        this.owner = setPasswordView;
        this.password = password;
    }

    @Override
    public void onFailure(OkHttpException exception) {
        this.owner.dismiss();
        LoginUtils.showToast(SetPasswordView.getActivity(this.owner), exception.getEmsg().toString());
    }

    @Override
    public void onSuccess(Object response) {
        try {
            this.owner.dismiss();
            JSONObject jSONObject = new JSONObject(response.toString());
            int code = jSONObject.getInt("code");
            String message = jSONObject.getString("msg");
            if (code == 200) {
                // Stored as md5(md5(password)), the same form SetPasswordView sent to the server.
                SdkUtils.putPreference(SetPasswordView.getActivity(this.owner), "QPassword", LoginUtils.md5(LoginUtils.md5(this.password)));
                this.owner.close();
                if (SetPasswordView.getLoginStatus(this.owner).equals("2")) {
                    new LoginPage(SetPasswordView.getActivity(this.owner));
                } else {
                    new AccountCenterDialog(SetPasswordView.getActivity(this.owner), SetPasswordView.getUser(this.owner));
                }
            } else {
                LoginUtils.showToast(SetPasswordView.getActivity(this.owner), message);
            }
        } catch (Exception e) {
            LoginUtils.showToast(SetPasswordView.getActivity(this.owner), e.toString());
        }
    }
}
