package login;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.expedition.idlerpg.magicwar.R;

import accountserver.AccountServer;

import host.HostTest;

import java.time.Duration;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.robolectric.shadows.ShadowToast;

/** Drives the SDK's dialogs on the game's window as a user would. */
public abstract class DialogTest extends HostTest {
    public AppActivity game;

    /** The dialog on top (the float aside). */
    public View dialog() {
        // Searched from the top down, skipping views that hold the float icon. Returns null when
        // only the float is shown.
        List<View> views = windows(game);
        for (int i = views.size() - 1; i >= 0; i--) {
            if (views.get(i).findViewById(R.id.game_float_iv) == null) {
                return views.get(i);
            }
        }
        return null;
    }

    /** Waits until the dialog on top holds this view, and returns it. */
    public View at(int id) {
        // Waits because dialogs can appear after a request or a main-thread post.
        waitFor(app.getResources().getResourceEntryName(id), () -> dialog() != null && dialog().findViewById(id) != null);
        return dialog().findViewById(id);
    }

    public void click(int id) {
        at(id).performClick();
    }

    public void type(int id, String text) {
        ((TextView) at(id)).setText(text);
    }

    public String text(int id) {
        return ((TextView) at(id)).getText().toString();
    }

    public void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public void toast(String text) {
        waitFor(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Presses back on the dialog once it is laid out on the window (a frame later). */
    public void back(View dialog) {
        // The back key is only handled once the dialog is laid out, a frame later.
        idle(50);
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    public boolean floating() {
        return windows(game).stream().anyMatch(v -> v.findViewById(R.id.game_float_iv) != null);
    }

    public static String mail() {
        // nanoTime gives each test a fresh address on the shared server.
        return "m" + System.nanoTime() + "@mail.example";
    }

    /** Has the server keep an account with this password and email. */
    public static AccountServer.Account account(String password, String email) {
        synchronized (server) {
            AccountServer.Account account = server.newAccount("user");
            // Stored as md5 of md5, the same form the SDK keeps in QPassword.
            account.password = AccountServer.md5(AccountServer.md5(password));
            account.email = email;
            return account;
        }
    }

    /** On the EmailCheckView on top: asks for a code to the mailbox and types the code it got. */
    public void mailCode(String mail) {
        type(R.id.edit_mail, mail);
        click(R.id.send_tv);
        // The code only exists once the server has handled the send request.
        waitFor("the code", () -> server.lastCode(mail) != null);
        type(R.id.edit_code, server.lastCode(mail));
    }
}
