/*
 * Handles the server reply to an email-binding request made from an EmailCheckView. Every outcome
 * first calls dismiss on the view. Code 200 records the mailbox as the user's account name with
 * third type "2", closes the view and opens the account center. Code 2002030 opens a password tip
 * dialog with "3". Any other code shows the server's msg.
 */
package login;

import com.abc.def.okhttp.OkHttpException;

import org.json.JSONObject;

public class EmailBindCallback implements ResponseCallback {
    public final EmailCheckView owner;
    public final String mailbox;

    public EmailBindCallback(EmailCheckView owner, String mailbox) {
        this.owner = owner;
        this.mailbox = mailbox;
    }

    @Override
    public void onFailure(OkHttpException exception) {
        this.owner.dismiss();
        // A transport failure shows the exception's message object as text.
        LoginUtils.showToast(EmailCheckView.getActivity(this.owner), exception.getEmsg().toString());
    }

    @Override
    public void onSuccess(Object response) {
        try {
            this.owner.dismiss();
            JSONObject jsonObject = new JSONObject(response.toString());
            int code = jsonObject.getInt("code");
            // msg is read before branching, so a reply without it goes to the catch and shows the
            // exception text, even when code is 200.
            String msg = jsonObject.getString("msg");
            if (code == 200) {
                EmailCheckView.getUser(this.owner).setThirdType("2");
                EmailCheckView.getUser(this.owner).setAccountName(this.mailbox);
                this.owner.close();
                new AccountCenterDialog(EmailCheckView.getActivity(this.owner), EmailCheckView.getUser(this.owner));
            } else if (code == 2002030) {
                new PasswordTipDialog(EmailCheckView.getActivity(this.owner), "3");
            } else {
                LoginUtils.showToast(EmailCheckView.getActivity(this.owner), msg);
            }
        } catch (Exception e) {
            LoginUtils.showToast(EmailCheckView.getActivity(this.owner), e.toString());
        }
    }
}
