/*
 * Handles the server reply to the account-and-password login started by LoginPage. On a transport
 * failure or a non-200 code, it dismisses the wait dialog and reports code 0 to the LGSDK login
 * listener. On 200, it saves the token fields when present and builds a fresh User on the
 * LoginPage from the response data. It may also create the floating widget, replace the login page
 * with an AccountCenterDialog and report 200. Any exception raised while parsing is reported as a
 * failed login carrying the exception text.
 */
package login;

import com.fendenia.sdk.LGSDK;
import com.abc.def.compon.Floating;
import com.abc.def.model.User;
import com.abc.def.okhttp.OkHttpException;
import com.fendenia.drsdk.DRSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AccountLoginCallback implements ResponseCallback {
    public final LoginPage loginDialog;
    public AccountLoginCallback(LoginPage loginDialog){
        this.loginDialog=loginDialog;
    }
    @Override
    public void onFailure(OkHttpException e) {
        loginDialog.dismiss();
        // The user passed here is whatever the page holds, which stays null unless a previous
        // successful login set it.
        LGSDK.getInstance().getListener().onLogin(0,LoginPage.getUser(loginDialog),e.getEmsg().toString());
    }
    @Override
    public void onSuccess(Object responseObj) {
        try {
            // Dismissing first means the spinner closes whatever the outcome below.
            loginDialog.dismiss();
            JSONObject result = new JSONObject(responseObj.toString());
            int code = result.getInt("code");
            String msg = result.getString("msg");

            if (code == 200) {
                JSONObject data = result.getJSONObject("data");
                // The token, recordTime, expiresIn and userId are saved together, and only when
                // the reply carries a token.
                if(data.has("token")){
                    Map<String, String> config=new HashMap<>();
                    config.put("token",data.getString("token"));
                    config.put("recordTime",data.getString("recordTime"));
                    config.put("expiresIn",data.getString("expiresIn"));
                    config.put("userId",data.getString("userId"));
                    SdkUtils.saveConfig(LoginPage.getActivity(loginDialog),config,"2");
                }
                // A new User replaces the previous one before any field is set, so nothing carries
                // over from an earlier login.
                LoginPage.setUser(loginDialog,new User());
                String floatmodel=data.getString("floatmodel");
                if(data.getString("facebook")!=null&&!data.getString("facebook").equals("")){
                    LoginPage.getUser(loginDialog).setThirdType("3");
                    LoginPage.getUser(loginDialog).setAccountName(data.getString("facebook"));
                }else if(data.getString("email")!=null&&!data.getString("email").equals("")){
                    LoginPage.getUser(loginDialog).setThirdType("2");
                    LoginPage.getUser(loginDialog).setAccountName(data.getString("email"));
                }else{
                    LoginPage.getUser(loginDialog).setThirdType("1");
                    LoginPage.getUser(loginDialog).setAccountName(data.getString("username"));
                }
                LoginPage.getUser(loginDialog).setUserId(data.getString("userId"));
                LoginPage.getUser(loginDialog).setAccountType(data.getString("accountType"));
                LoginPage.getUser(loginDialog).setFloatModel(floatmodel);
                LoginPage.getUser(loginDialog).setUserName(data.getString("username"));
                LoginPage.getUser(loginDialog).setPwd(data.getString("password"));
                SdkUtils.putPreference(LoginPage.getActivity(loginDialog), "QAccount", data.getString("username"));
                SdkUtils.putPreference(LoginPage.getActivity(loginDialog), "QPassword", data.getString("password"));
                // The floating widget is created for any floatmodel other than "2".
                if(floatmodel==null||!floatmodel.equals("2")){
                    Floating.getInstance().createFloat(LoginPage.getActivity(loginDialog));
                }
                // The login view is removed before the account center opens; the SDK's user is set
                // and the listener told only after that.
                loginDialog.close();
                new AccountCenterDialog(LoginPage.getActivity(loginDialog),LoginPage.getUser(loginDialog));
                LGSDK.getInstance().setUser(LoginPage.getUser(loginDialog));
                LGSDK.getInstance().getListener().onLogin(200,LoginPage.getUser(loginDialog),"");
                DRSDK.getInstance().loginEventReported(LoginPage.getActivity(loginDialog));
            } else {
                LGSDK.getInstance().getListener().onLogin(0,LoginPage.getUser(loginDialog),msg);
            }

        } catch (Exception e) {
            // JSONObject.getString throws on a missing key, so an absent field such as email lands
            // here; the wait dialog was already dismissed at the top of the try.
            LGSDK.getInstance().getListener().onLogin(0,LoginPage.getUser(loginDialog),e.toString());
        }
    }
}
