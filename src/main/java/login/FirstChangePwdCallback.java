/*
 * Handles the server reply to a password-status request made from AccountCenterDialog. It parses
 * the JSON body and opens the matching password screen. A code of 200 with changePwdStatus "0"
 * opens SetPasswordView for the dialog's current user, and any other status opens
 * ChangePasswordDialog. Other codes, parse errors and network failures are shown as toasts.
 */
package login;

import com.abc.def.okhttp.OkHttpException;

import org.json.JSONObject;

public class FirstChangePwdCallback implements ResponseCallback {
    public final AccountCenterDialog owner;

    public FirstChangePwdCallback(AccountCenterDialog accountCenterDialog) {
        this.owner = accountCenterDialog;
    }

    @Override
    public void onSuccess(Object responseString) {
        try {
            // The dialog is dismissed before parsing, so it closes whatever the outcome.
            this.owner.dismiss();
            JSONObject all_content = new JSONObject(responseString.toString());
            int statusCode = all_content.getInt("code");
            String message = all_content.getString("msg");
            if (statusCode == 200) {
                JSONObject datajson = all_content.getJSONObject("data");
                // A 200 reply without changePwdStatus ends silently, with no screen and no toast.
                if (!datajson.has("changePwdStatus")) {
                    return;
                }
                if (datajson.getString("changePwdStatus").equals("0")) {
                    new SetPasswordView(AccountCenterDialog.getActivity(this.owner), AccountCenterDialog.getUser(this.owner).getUserId(), "", "", "1", AccountCenterDialog.getUser(this.owner));
                    return;
                }
                new ChangePasswordDialog(AccountCenterDialog.getActivity(this.owner), AccountCenterDialog.getUser(this.owner));
                return;
            }
            LoginUtils.showToast(AccountCenterDialog.getActivity(this.owner), message);
        } catch (Exception e) {
            // JSON errors, such as a missing code, msg or data key, land here and the exception
            // text is shown to the user.
            LoginUtils.showToast(AccountCenterDialog.getActivity(this.owner), e.toString());
        }
    }

    @Override
    public void onFailure(OkHttpException exception) {
        this.owner.dismiss();
        LoginUtils.showToast(AccountCenterDialog.getActivity(this.owner), exception.getEmsg().toString());
    }
}
