/*
 * Finishes a logout started from AccountCenterDialog. On error it only dismisses the dialog and
 * reports false to the SDK listener. On success it dismisses and closes the dialog, removes the
 * floating widget, clears the dialog's user, and then reports true.
 */
package login;

import com.fendenia.sdk.LGSDK;
import com.abc.def.compon.Floating;
import com.abc.def.listener.LogoutListener;

public class LogoutHandler implements LogoutListener {
    public final AccountCenterDialog owner;

    public LogoutHandler(AccountCenterDialog accountCenterDialog) {
        this.owner = accountCenterDialog;
    }

    @Override
    public void onError(String error) {
        this.owner.dismiss();
        LGSDK.getInstance().getListener().onLogout(false);
    }

    @Override
    public void onSuccess(String success) {
        this.owner.dismiss();
        this.owner.close();
        Floating.getInstance().destoryFloat();
        AccountCenterDialog.setUser(this.owner, null);
        // Reported last, after all teardown, so the listener sees the cleared state.
        LGSDK.getInstance().getListener().onLogout(true);
    }
}
