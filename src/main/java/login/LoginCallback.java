/*
 * Handles the reply to a password login. On a 200 code it stores any returned token data and fills
 * the caller's User from the reply. It also saves the username and password for the next autoLogin
 * and shows the floating widget unless floatmodel is "2". It then tells the SDK listener about the
 * login before reporting the login event. A network failure, a non-200 code or a parse error
 * reaches the listener as code 0 with a null user.
 */
package login;

import android.app.Activity;

import com.fendenia.sdk.LGSDK;
import com.abc.def.compon.Floating;
import com.abc.def.model.User;
import com.abc.def.okhttp.OkHttpException;
import com.fendenia.drsdk.DRSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginCallback implements ResponseCallback {

    public final Activity activity;
    public final User user;

    public LoginCallback(AccountManager accountManager, Activity activity, User user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void onFailure(final OkHttpException error) {
        LoginUtils.showToast(activity, error.getEmsg().toString());
        LGSDK.getInstance().getListener().onLogin(0, null, error.getEmsg().toString());
    }

    @Override
    public void onSuccess(Object retured) {
        try {
            JSONObject json = new JSONObject(retured.toString());
            final int code = json.getInt("code");
            final String msg = json.getString("msg");
            if (code == 200) {
                JSONObject data = json.getJSONObject("data");
                if (data.has("token")) {
                    Map<String, String> map = new HashMap<>();
                    map.put("token", data.getString("token"));
                    map.put("recordTime", data.getString("recordTime"));
                    map.put("expiresIn", data.getString("expiresIn"));
                    map.put("userId", data.getString("userId"));
                    // Token fields are saved only when the reply has a token, and this happens
                    // before any of the reads below.
                    SdkUtils.saveConfig(activity, map, "2");
                }
                // From here getString throws for any missing key, so a reply without floatmodel,
                // facebook, email (read only when facebook is empty), username, password, userId
                // or accountType ends in the catch with code 0.
                final String floatModel = data.getString("floatmodel");
                // Account name and third type follow a fixed priority: a non-empty facebook value
                // gives type "3", otherwise a non-empty email gives "2", otherwise the username
                // gives "1". For example, facebook "" and email "a@b" yields type "2" with name
                // "a@b".
                if (data.getString("facebook") != null && !data.getString("facebook").equals("")) {
                    user.setThirdType("3");
                    user.setAccountName(data.getString("facebook"));
                } else if (data.getString("email") != null && !data.getString("email").equals("")) {
                    user.setThirdType("2");
                    user.setAccountName(data.getString("email"));
                } else {
                    user.setThirdType("1");
                    user.setAccountName(data.getString("username"));
                }
                user.setUserId(data.getString("userId"));
                user.setAccountType(data.getString("accountType"));
                user.setFloatModel(floatModel);
                user.setUserName(data.getString("username"));
                user.setPwd(data.getString("password"));
                // These are the preferences autoLogin reads, so the next autoLogin goes straight
                // to a password login with them.
                SdkUtils.putPreference(activity, "QAccount", data.getString("username"));
                SdkUtils.putPreference(activity, "QPassword", data.getString("password"));
                // getString never returns null, so only the "2" test decides; any other value,
                // including "", shows the widget.
                if (floatModel == null || !floatModel.equals("2")) {
                    Floating.getInstance().createFloat(activity);
                }
                // The listener is told before the event is reported; if either call throws, the
                // catch also calls onLogin with code 0.
                LGSDK.getInstance().getListener().onLogin(200, user, "");
                DRSDK.getInstance().loginEventReported(activity);

            } else {
                LGSDK.getInstance().getListener().onLogin(0, null, msg);
            }
        } catch (Exception e) {
            LGSDK.getInstance().getListener().onLogin(0, null, e.toString());
        }
    }
}
