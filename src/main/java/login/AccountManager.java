/*
 * Sends the account requests of the login flow as signed POSTs: token refresh, saved-credential or
 * visitor login, password login and logout. Each request's reply goes to its own callback object.
 * Every request first gets its own fields, then the shared fields from LoginUtils.fillParams, and
 * only then a "sign" computed over everything already in the map. autoLogin chooses between
 * visitor registration and loginByPassword. The visitor callback later calls loginByPassword
 * itself with the new credentials.
 */
package login;

import android.app.Activity;

import com.fendenia.sdk.LGSDK;
import com.abc.def.bean.FastRegBean;
import com.abc.def.listener.LogoutListener;
import com.abc.def.listener.TokenListener;
import com.abc.def.model.User;

public class AccountManager {
    public static AccountManager instance;

    /**
     * Lazily creates the shared instance, checking again under the class lock so two threads
     * racing on the first call do not both construct one.
     */
    public static AccountManager getInstance() {
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    instance = new AccountManager();
                }
            }
        }
        return instance;
    }

    public void loginByToken(String userId, String accessToken, TokenListener tokenListener) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("token", accessToken);
        params.put("channelLevel", ApiConfig.appId);
        params.put("appid", ApiConfig.channel);
        LoginUtils.fillParams(LGSDK.getInstance().mApplication, params);
        // The sign must come after fillParams so it covers the shared fields too; any field put
        // after this line would be left outside the sign.
        params.put("sign", LoginUtils.sign(params));
        TokenLoginCallback callback = new TokenLoginCallback(this, userId, tokenListener);
        // Null is passed as the reply type, so the callback gets a raw reply that it parses as
        // JSON; visitor registration instead passes FastRegBean.class.
        HttpRequester.post2(ApiConfig.refreshTokenUrl, params, callback, null);
    }

    public void autoLogin(Activity activity, User user) {
        String username = SdkUtils.getPreference(activity, "QAccount", "").toString();
        String password = SdkUtils.getPreference(activity, "QPassword", "").toString();
        // A visitor account is registered only when both saved values are empty; if either is
        // stored, both go to loginByPassword, e.g. a stored username with an empty password still
        // tries a password login.
        if (username.equals("") && password.equals("")) {
            // fast register
            RequestParams params = new RequestParams();
            LoginUtils.fillParams(activity, params);
            params.put("sign", LoginUtils.sign(params));
            FastRegCallback callback = new FastRegCallback(this, activity, user);
            HttpRequester.post2(ApiConfig.visitorAccountUrl, params, callback, FastRegBean.class);
        } else {
            loginByPassword(activity, username, password, user);
        }
    }

    public void loginByPassword(Activity activity, String username, String password, User user) {
        RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("password", password);
        // loginType is fixed to "1" on this username/password path.
        params.put("loginType", "1");
        LoginUtils.fillParams(activity, params);
        params.put("sign", LoginUtils.sign(params));
        LoginCallback callback = new LoginCallback(this, activity, user);
        HttpRequester.post2(ApiConfig.regLoginUrl, params, callback, null);
    }

    public void logout(Activity activity, String accountId, LogoutListener listener) {
        RequestParams params = new RequestParams();
        params.put("userId", accountId);
        LoginUtils.fillParams(activity, params);
        params.put("sign", LoginUtils.sign(params));
        LogoutCallback callback = new LogoutCallback(this, activity, listener);
        HttpRequester.post2(ApiConfig.logoutUrl, params, callback, null);
    }
}
