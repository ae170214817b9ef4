/*
 * Reacts to the outcome of an account-switch logout started from an AccountCenterDialog. On
 * failure it dismisses the dialog and reports false to the SDK listener. On success it tears down
 * the dialog, the floating widget and the dialog's user, reports true, and opens the login method
 * picker.
 */
package login;

import com.fendenia.sdk.LGSDK;
import com.abc.def.compon.Floating;
import com.abc.def.listener.LogoutListener;

public class AccountChangeHandler implements LogoutListener {
    public final AccountCenterDialog owner;

    public AccountChangeHandler(AccountCenterDialog accountCenterDialog) {
        this.owner = accountCenterDialog;
    }

    @Override
    public void onError(String error) {
        this.owner.dismiss();
        LGSDK.getInstance().getListener().onAccountChange(false);
    }

    @Override
    public void onSuccess(String success) {
        this.owner.dismiss();
        this.owner.close();
        LGSDK.getInstance().getListener().onAccountChange(true);
        Floating.getInstance().destoryFloat();
        // The user is cleared before the login picker opens, so the picker starts without the old
        // account.
        AccountCenterDialog.setUser(this.owner, null);
        new LoginMethodDialog(AccountCenterDialog.getActivity(this.owner));
    }
}
