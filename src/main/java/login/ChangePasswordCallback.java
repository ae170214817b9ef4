/*
 * Handles the server reply to a password change for ChangePasswordDialog, calling owner.dismiss()
 * first on every path. On code 200 it stores the double MD5 of the new password under QPassword,
 * closes the dialog and shows a success toast. Any other code shows the server's msg as a toast.
 */
package login;

import com.abc.def.okhttp.OkHttpException;

import org.json.JSONObject;

public class ChangePasswordCallback implements ResponseCallback {
    public final ChangePasswordDialog owner;
    public final String password;

    public ChangePasswordCallback(ChangePasswordDialog owner,String password) {
        this.owner = owner;
        this.password = password;
    }

    @Override
    public void onFailure(OkHttpException failuer) {
        owner.dismiss();
        LoginUtils.showToast(ChangePasswordDialog.getActivity(owner),failuer.getEmsg().toString());
    }

    @Override
    public void onSuccess(Object o) {
        try {
            owner.dismiss();
            // A reply that is not valid JSON, or lacks code or msg, throws here, and the exception
            // text is shown as the toast instead.
            JSONObject jsonObject = new JSONObject(o.toString());
            int code = jsonObject.getInt("code");
            String msg = jsonObject.getString("msg");
            if (code == 200) {
                //数据存储
                SdkUtils.putPreference(ChangePasswordDialog.getActivity(owner), "QPassword", LoginUtils.md5(LoginUtils.md5(password)));
                //关闭窗口
                owner.close();
                //提示
                LoginUtils.showToast(ChangePasswordDialog.getActivity(owner), "passwd all authentication tokens updated successfully");
            } else {
                LoginUtils.showToast(ChangePasswordDialog.getActivity(owner), msg);
            }

        } catch (Exception e) {
            LoginUtils.showToast(ChangePasswordDialog.getActivity(owner), e.toString());
        }
    }
}
