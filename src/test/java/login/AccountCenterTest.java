/*
 * Drives the account centre the SDK opens over the game, as a user would, against the account
 * server started in the host setup. Each test calls openCenter, which starts the game once per
 * test instance, logs in and returns the SDK's user. It then clicks and types into the dialog on
 * top and waits on toasts, listener reports or the stored password. A password is checked in the
 * form the preferences hold it: md5 applied twice to the plain text.
 */
package login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.abc.def.model.User;
import com.expedition.idlerpg.magicwar.R;
import com.facebook.CallbackManager;
import com.fendenia.sdk.LGSDK;

import accountserver.AccountServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AccountCenterTest extends DialogTest {
    /** Starts the game, logs in a visitor and opens the account centre. */
    public User openCenter() throws Exception {
        // JUnit builds a fresh instance for each test, so game is null on the first call and later
        // calls in the same test reuse the running activity.
        if (game == null) {
            game = startGame();
        }
        login(game);
        LGSDK.getInstance().openAccountCenter(game);
        return LGSDK.getInstance().getUser();
    }

    public String storedPassword() {
        // The SDK keeps the logged-in password hash under QPassword; the empty-string default
        // means comparisons never meet null.
        return SdkUtils.getPreference(game, "QPassword", "").toString();
    }

    public void facebook(int result, String token) {
        // Feeds the SDK the result the Facebook login activity would return; the token rides in
        // the access_token extra and is null for a cancelled result.
        LGSDK.getInstance().activityResult(CallbackManager.LOGIN_REQUEST_CODE, result, new Intent().putExtra("access_token", token));
    }

    @Test
    public void accountCentreShowsTheAccountAndChangesThePassword() throws Exception {
        User user = openCenter();
        assertEquals(": " + user.getUserName(), text(R.id.account_tv));
        click(R.id.change_pwd_re);
        // The first change types no original password, since the visitor account has none set.
        type(R.id.edit_pwd_one, "first1");
        type(R.id.edit_pwd_two, "first1");
        click(R.id.confirm_tv);
        waitFor("the first password", () -> storedPassword().equals(AccountServer.md5(AccountServer.md5("first1"))));
        click(R.id.change_pwd_re);
        type(R.id.edit_pwd_original, "wrong");
        type(R.id.edit_pwd_one, "second2");
        type(R.id.edit_pwd_two, "second2");
        click(R.id.confirm_tv);
        // The wrong original is refused, and the new-password fields keep their text, so only the
        // original is typed again below.
        toast("old password error");
        type(R.id.edit_pwd_original, "first1");
        click(R.id.confirm_tv);
        toast("passwd all authentication tokens updated successfully");
        assertEquals(AccountServer.md5(AccountServer.md5("second2")), storedPassword());
    }

    @Test
    public void bindEmail() throws Exception {
        // An account already holding this address is made on the server first, so the first bind
        // attempt must be refused.
        String taken = mail();
        account("other", taken);
        openCenter();
        click(R.id.bind_re);
        click(R.id.email_re);
        assertEquals("Bind email", text(R.id.title_tv));
        mailCode(taken);
        click(R.id.confirm_tv);
        assertEquals("This email is already bound", text(R.id.content_tv));
        // close_img dismisses the error dialog and back_img returns to the account centre, from
        // which the bind screen is opened again.
        click(R.id.close_img);
        click(R.id.back_img);
        click(R.id.bind_re);
        click(R.id.email_re);
        String mail = mail();
        mailCode(mail);
        click(R.id.confirm_tv);
        waitFor("the bound email", () -> text(R.id.account_tv).equals(": " + mail));
        // Once an email is bound, the bind entry is hidden.
        assertEquals(View.GONE, at(R.id.bind_re).getVisibility());
    }

    @Test
    public void bindFacebook() throws Exception {
        openCenter();
        click(R.id.bind_re);
        click(R.id.facebook_re);
        facebook(Activity.RESULT_CANCELED, null);
        toast("Authorization failure");
        // nanoTime keeps the token unique on the shared server.
        String token = "fbtoken" + System.nanoTime();
        facebook(Activity.RESULT_OK, token);
        waitForReport("onFacebookBind");
        assertEquals(200, last.get("onFacebookBind")[0]);
        assertTrue(text(R.id.account_tv).endsWith("@facebook.example"));
        // another account signs in with the same Facebook account
        SdkUtils.putPreference(game, "QAccount", "");
        SdkUtils.putPreference(game, "QPassword", "");
        openCenter();
        click(R.id.bind_re);
        click(R.id.facebook_re);
        facebook(Activity.RESULT_OK, token);
        assertEquals("This Facebook account is already bound", text(R.id.content_tv));
    }

    @Test
    public void logOutAndSwitchAccount() throws Exception {
        openCenter();
        waitFor("the float", this::floating);
        // Kept before logout so its removal from the window can be checked.
        View center = dialog();
        click(R.id.logout_re);
        waitForReport("onLogout");
        assertEquals(true, last.get("onLogout")[0]);
        assertFalse(floating());
        assertFalse(windows(game).contains(center));
        openCenter();
        waitFor("the float", this::floating);
        click(R.id.switch_account_re);
        waitForReport("onAccountChange");
        assertEquals(true, last.get("onAccountChange")[0]);
        // Switching accounts leaves the login method dialog on top.
        at(R.id.account_login_tv);
        assertFalse(floating());
    }

    @Test
    public void customerServiceListsTheServersEntries() throws Exception {
        openCenter();
        click(R.id.service_img);
        ListView list = (ListView) at(R.id.list_service);
        waitFor("the rows", () -> list.getAdapter().getCount() == 2);
        // Gives the ListView a frame to lay out its rows; an adapter count of 2 does not yet mean
        // two child views exist.
        idle(50);
        assertEquals(2, list.getChildCount());
        View row = list.getChildAt(1);
        assertEquals("Facebook: facebook.example/magicwar", ((TextView) row.findViewById(R.id.title_tv)).getText().toString());
        click(R.id.back_re);
        String url = ApiConfig.serviceListUrl;
        // Port 1 on the loopback address is expected to refuse the connection, so the list request
        // fails with the network toast.
        ApiConfig.serviceListUrl = "http://127.0.0.1:1/service/list";
        try {
            click(R.id.service_img);
            // String.valueOf turns a missing toast into "null" instead of throwing.
            waitFor("the toast", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Network error"));
        } finally {
            // The URL is static and outlives this test, so it is put back even when the wait
            // fails.
            ApiConfig.serviceListUrl = url;
        }
    }
}
