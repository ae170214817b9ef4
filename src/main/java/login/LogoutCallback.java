/*
 * Turns the logout reply into a LogoutListener result. A 200 code reports the logout event and
 * then calls onSuccess with an empty string. A network failure, a non-200 code or a parse error
 * calls onError with the server message or the error text.
 */
package login;

import android.app.Activity;

import com.abc.def.listener.LogoutListener;
import com.abc.def.okhttp.OkHttpException;
import com.fendenia.drsdk.DRSDK;

import org.json.JSONObject;

public class LogoutCallback implements ResponseCallback {

    public final Activity activity;
    public final LogoutListener listener;

    public LogoutCallback(AccountManager accountManager, Activity activity, LogoutListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onFailure(final OkHttpException error) {
        listener.onError(error.getEmsg().toString());
    }

    @Override
    public void onSuccess(Object retured) {
        try {
            JSONObject json = new JSONObject(retured.toString());
            final int code = json.getInt("code");
            final String msg = json.getString("msg");
            // Only this code counts as success; e.g. a reply with code 500 and msg "fail" calls
            // onError("fail").
            if (code == 200) {
                DRSDK.getInstance().logoutEventReported(activity);
                listener.onSuccess("");
            } else {
                listener.onError(msg);
            }
        } catch (Exception e) {
            listener.onError(e.toString());
        }
    }
}
