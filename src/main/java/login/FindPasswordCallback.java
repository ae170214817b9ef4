/*
 * Handles the server reply to a password-recovery request made from an EmailCheckView. The view is
 * dismissed first. On code 200 the userId from data is passed, along with the mailbox and the
 * constructor's code, to a new SetPasswordView in mode "2" after the view closes. Other codes show
 * the server's msg.
 */
package login;

import com.abc.def.okhttp.OkHttpException;

import org.json.JSONObject;

public class FindPasswordCallback implements ResponseCallback {
    public final EmailCheckView owner;
    public final String mailbox;
    public final String code;

    public FindPasswordCallback(EmailCheckView owner, String mailbox, String code) {
        this.owner = owner;
        this.mailbox = mailbox;
        this.code = code;
    }

    @Override
    public void onFailure(OkHttpException exception) {
        this.owner.dismiss();
        LoginUtils.showToast(EmailCheckView.getActivity(this.owner), exception.getEmsg().toString());
    }

    @Override
    public void onSuccess(Object response) {
        try {
            this.owner.dismiss();
            JSONObject jsonObject = new JSONObject(response.toString());
            // This local variable shadows the field; this.code below still refers to the
            // constructor's code argument.
            int code = jsonObject.getInt("code");
            String msg = jsonObject.getString("msg");
            if (code == 200) {
                // A reply with no data or userId throws, and the exception text is shown.
                String userId = jsonObject.getJSONObject("data").getString("userId");
                this.owner.close();
                new SetPasswordView(EmailCheckView.getActivity(this.owner), userId, this.mailbox, this.code, "2", EmailCheckView.getUser(this.owner));
            } else {
                LoginUtils.showToast(EmailCheckView.getActivity(this.owner), msg);
            }
        } catch (Exception e) {
            LoginUtils.showToast(EmailCheckView.getActivity(this.owner), e.toString());
        }
    }
}
