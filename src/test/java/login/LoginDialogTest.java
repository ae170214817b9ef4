/*
 * Walks the login method dialog the SDK shows when no account is logged in, and the ways of
 * logging in from it: account and password, an emailed code, and password recovery. Most tests
 * start the game and open the account centre without logging in, so the login screens appear. They
 * assert on listener reports recorded by the host setup: argument 0 of onLogin is the result code,
 * 200 on success, and argument 1 is the user. The last test closes the SDK's dialogs and two login
 * screens with the back key.
 */
package login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.abc.def.PayTest;
import com.abc.def.model.User;
import com.expedition.idlerpg.magicwar.R;
import com.fendenia.sdk.LGSDK;

import accountserver.AccountServer;

import org.junit.Test;

public class LoginDialogTest extends DialogTest {
    @Test
    public void withoutSavedAccountTheLoginDialogOpensEachScreenAndBackReturnsToIt() throws Exception {
        game = startGame();
        LGSDK.getInstance().openAccountCenter(game);
        // Window count with the login method dialog open; entering a screen and going back must
        // leave it unchanged, so screens do not pile up.
        int open = windows(game).size();
        click(R.id.account_login_tv);
        at(R.id.edit_account);
        click(R.id.back_img);
        click(R.id.email_login_tv);
        assertEquals("Account login", text(R.id.title_tv));
        click(R.id.back_img);
        at(R.id.account_login_tv);
        assertEquals(open, windows(game).size());
    }

    @Test
    public void accountAndPasswordLogin() throws Exception {
        game = startGame();
        // Made on the server with no email, so only the username and password can log it in.
        AccountServer.Account account = account("secret1", "");
        LGSDK.getInstance().openAccountCenter(game);
        click(R.id.account_login_tv);
        type(R.id.edit_account, account.username);
        click(R.id.login_tv);
        // With the password empty the SDK only shows a toast; the count of onLogin reports below
        // confirms no request went out.
        toast("The account or password cannot be empty!");
        type(R.id.edit_pwd, "wrong");
        click(R.id.login_tv);
        waitForReport("onLogin");
        // A refused login reports code 0, with the server's message as argument 2.
        assertEquals(0, last.get("onLogin")[0]);
        assertEquals("account or password error", last.get("onLogin")[2]);
        type(R.id.edit_pwd, "secret1");
        click(R.id.login_tv);
        waitForReport("onLogin");
        assertEquals(200, last.get("onLogin")[0]);
        assertEquals(account.userId, ((User) last.get("onLogin")[1]).getUserId());
        assertEquals(": " + account.username, text(R.id.account_tv));
        waitFor("the float", this::floating);
        // the empty field sent nothing
        assertEquals(2, reports.stream().filter(r -> r.startsWith("onLogin")).count());
        // the SDK holds the user: the account centre switches it, and a payment carries the next one
        assertSame(last.get("onLogin")[1], LGSDK.getInstance().getUser());
        click(R.id.switch_account_re);
        waitForReport("onAccountChange");
        assertEquals(true, last.get("onAccountChange")[0]);
        AccountServer.Account other = account("secret2", "");
        click(R.id.account_login_tv);
        type(R.id.edit_account, other.username);
        type(R.id.edit_pwd, "secret2");
        click(R.id.login_tv);
        waitForReport("onLogin");
        // The pay page's sign header carries the order, and its userId is the account logged in
        // after the switch, not the first one.
        assertEquals(other.userId, PayTest.order(shadowOf(PayTest.openPay(game).webView).getLastAdditionalHttpHeaders().get("sign")).getString("userId"));
    }

    @Test
    public void emailCodeLogin() throws Exception {
        game = startGame();
        LGSDK.getInstance().openAccountCenter(game);
        click(R.id.email_login_tv);
        click(R.id.send_tv);
        toast("The mailbox cannot be empty!");
        String mail = mail();
        mailCode(mail);
        // After sending, the button shows a countdown as digits followed by S and takes no clicks.
        assertTrue(text(R.id.send_tv).matches("[0-9]+S"));
        assertFalse(at(R.id.send_tv).isClickable());
        // Advances the main looper's clock by 61 seconds, past the end of the countdown, which
        // puts the label back.
        idle(61000);
        assertEquals("Get code", text(R.id.send_tv));
        assertTrue(at(R.id.send_tv).isClickable());
        click(R.id.confirm_tv);
        waitForReport("onLogin");
        assertEquals(200, last.get("onLogin")[0]);
        // An email login names the account after the address.
        assertEquals(mail, ((User) last.get("onLogin")[1]).getAccountName());
        assertEquals(": " + mail, text(R.id.account_tv));
        // the SDK holds the user: the account centre sets its password and logs it out
        assertSame(last.get("onLogin")[1], LGSDK.getInstance().getUser());
        // No original password is typed, since the email account has none set.
        click(R.id.change_pwd_re);
        type(R.id.edit_pwd_one, "mail1");
        type(R.id.edit_pwd_two, "mail1");
        click(R.id.confirm_tv);
        waitFor("the password", () -> SdkUtils.getPreference(game, "QPassword", "").equals(AccountServer.md5(AccountServer.md5("mail1"))));
        click(R.id.logout_re);
        waitForReport("onLogout");
        assertEquals(true, last.get("onLogout")[0]);
        assertFalse(floating());
    }

    @Test
    public void forgottenPasswordIsSetAgainWithAnEmailCode() throws Exception {
        game = startGame();
        String mail = mail();
        AccountServer.Account account = account("old", mail);
        LGSDK.getInstance().openAccountCenter(game);
        click(R.id.account_login_tv);
        click(R.id.forget_tv);
        assertEquals("Recover password", text(R.id.title_tv));
        mailCode(mail);
        click(R.id.confirm_tv);
        type(R.id.edit_pwd_one, "new1");
        type(R.id.edit_pwd_two, "new2");
        click(R.id.confirm_tv);
        // Mismatched new passwords open an error dialog instead of going to the server.
        assertEquals("The two passwords must match", text(R.id.content_tv));
        click(R.id.close_img);
        type(R.id.edit_pwd_two, "new1");
        click(R.id.confirm_tv);
        // A successful reset leads to the account login page, where the new password is used.
        type(R.id.edit_account, account.username);
        type(R.id.edit_pwd, "new1");
        click(R.id.login_tv);
        waitForReport("onLogin");
        assertEquals(200, last.get("onLogin")[0]);
    }

    @Test
    public void backKeyClosesEachDialog() throws Exception {
        game = startGame();
        login(game);
        User user = LGSDK.getInstance().getUser();
        // Each dialog is built directly rather than reached through clicks, and back is pressed on
        // each in turn.
        BaseDialog[] dialogs = {new LoginMethodDialog(game), new EmailCheckView(game, "bind", user),
                new SetPasswordView(game, user.getUserId(), "", "", "1", user), new PasswordTipDialog(game, "1"),
                new AccountCenterDialog(game, user), new ChangePasswordDialog(game, user),
                new BindAccountDialog(game, user), new CustomerServiceView(game), new RegPasswordDialog(game, "u", "p")};
        for (BaseDialog dialog : dialogs) {
            // back waits a frame, so the dialog is on the window before the key arrives.
            back(dialog.view);
            assertFalse(dialog.getClass().getSimpleName(), windows(game).contains(dialog.view));
        }
        // back on the login screens returns to the login method dialog
        back(new LoginPage(game).view);
        at(R.id.account_login_tv);
        back(new EmailCheckView(game, "login", null).view);
        at(R.id.account_login_tv);
    }
}
