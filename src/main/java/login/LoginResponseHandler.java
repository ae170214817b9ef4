/*
 * Handles the login reply for EmailCheckView. A failure or any code other than 200 reports 0 to
 * the SDK listener's onLogin. On 200 it saves the token fields when present and fills the view's
 * User from data. It then stores the account and password preferences, may create the floating
 * widget, swaps the view for AccountCenterDialog, sets the SDK user and reports 200.
 */
package login;

import com.fendenia.sdk.LGSDK;
import com.abc.def.compon.Floating;
import com.abc.def.okhttp.OkHttpException;
import com.fendenia.drsdk.DRSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginResponseHandler implements ResponseCallback {
    public final EmailCheckView owner;

    public LoginResponseHandler(EmailCheckView emailCheckView) {
        this.owner = emailCheckView;
    }

    @Override
    public void onFailure(OkHttpException exception) {
        this.owner.dismiss();
        // The listener gets the view's user together with the exception's message.
        LGSDK.getInstance().getListener().onLogin(0, EmailCheckView.getUser(this.owner), exception.getEmsg().toString());
    }

    @Override
    public void onSuccess(Object response) {
        try {
            // Progress is dismissed first, so it hides even when parsing below throws.
            this.owner.dismiss();
            JSONObject jSONObject = new JSONObject(response.toString());
            int code = jSONObject.getInt("code");
            String msg = jSONObject.getString("msg");
            if (code == 200) {
                JSONObject data = jSONObject.getJSONObject("data");
                // Only "token" is checked; recordTime, expiresIn and userId must also be present,
                // or getString throws and the catch reports failure.
                if (data.has("token")) {
                    // Saved under the same keys and the same "2" that AuthInterceptor uses to
                    // query the token and its expiry.
                    Map hashMap = new HashMap();
                    hashMap.put("token", data.getString("token"));
                    hashMap.put("recordTime", data.getString("recordTime"));
                    hashMap.put("expiresIn", data.getString("expiresIn"));
                    hashMap.put("userId", data.getString("userId"));
                    SdkUtils.saveConfig(EmailCheckView.getActivity(this.owner), hashMap, "2");
                }
                String string = data.getString("floatmodel");
                // Priority picks the account kind: a non-empty facebook gives third type "3";
                // otherwise a non-empty email gives "2" with the email as the name; otherwise "1"
                // with username as the name.
                if (data.getString("facebook") == null || data.getString("facebook").equals("")) {
                    if (data.getString("email") == null || data.getString("email").equals("")) {
                        EmailCheckView.getUser(this.owner).setThirdType("1");
                        EmailCheckView.getUser(this.owner).setAccountName(data.getString("username"));
                    } else {
                        EmailCheckView.getUser(this.owner).setThirdType("2");
                        EmailCheckView.getUser(this.owner).setAccountName(data.getString("email"));
                    }
                } else {
                    EmailCheckView.getUser(this.owner).setThirdType("3");
                    EmailCheckView.getUser(this.owner).setAccountName(data.getString("facebook"));
                }
                EmailCheckView.getUser(this.owner).setUserId(data.getString("userId"));
                EmailCheckView.getUser(this.owner).setAccountType(data.getString("accountType"));
                EmailCheckView.getUser(this.owner).setFloatModel(string);
                EmailCheckView.getUser(this.owner).setUserName(data.getString("username"));
                EmailCheckView.getUser(this.owner).setPwd(data.getString("password"));
                SdkUtils.putPreference(EmailCheckView.getActivity(this.owner), "QAccount", data.getString("username"));
                SdkUtils.putPreference(EmailCheckView.getActivity(this.owner), "QPassword", data.getString("password"));
                // The floating widget is created unless floatmodel is exactly "2".
                if (string == null || !string.equals("2")) {
                    Floating.getInstance().createFloat(EmailCheckView.getActivity(this.owner));
                }
                // The view is closed before AccountCenterDialog opens, and the SDK user is set
                // before the listener hears of the success.
                this.owner.close();
                new AccountCenterDialog(EmailCheckView.getActivity(this.owner), EmailCheckView.getUser(this.owner));
                LGSDK.getInstance().setUser(EmailCheckView.getUser(this.owner));
                LGSDK.getInstance().getListener().onLogin(200, EmailCheckView.getUser(this.owner), "");
                DRSDK.getInstance().loginEventReported(EmailCheckView.getActivity(this.owner));
                return;
            }
            // A code other than 200 passes the server's msg to the listener with code 0.
            LGSDK.getInstance().getListener().onLogin(0, EmailCheckView.getUser(this.owner), msg);
        } catch (Exception e) {
            // Any parsing or missing-key error also reports code 0, with the exception text.
            LGSDK.getInstance().getListener().onLogin(0, EmailCheckView.getUser(this.owner), e.toString());
        }
    }
}
