/*
 * Handles the reply to a token refresh. On a 200 code with a token it saves the new token, its
 * record time, its expiry and the caller's userId through SdkUtils.saveConfig. It then passes the
 * token to the TokenListener. Otherwise onError gets the server message or the error text; a
 * network failure or a non-200 code also shows a toast.
 */
package login;

import com.fendenia.sdk.LGSDK;
import com.abc.def.listener.TokenListener;
import com.abc.def.okhttp.OkHttpException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TokenLoginCallback implements ResponseCallback {
    public final String userId;
    public final TokenListener listener;

    public TokenLoginCallback(AccountManager accountManager, String userId, TokenListener listener) {
        this.userId = userId;
        this.listener = listener;
    }

    @Override
    public void onFailure(final OkHttpException error) {
        LoginUtils.showToast(LGSDK.getInstance().mActivity ,error.getEmsg().toString());
        listener.onError(error.getEmsg().toString());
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
                    // The stored userId is the one the caller passed in, not one read from the
                    // reply.
                    map.put("userId", this.userId);
                    // Saved through the application object rather than an activity.
                    SdkUtils.saveConfig(LGSDK.getInstance().mApplication, map, "2");
                    listener.onSuccess(data.getString("token"));
                } else {
                    listener.onError(msg);
                }
            } else {
                LoginUtils.showToast(LGSDK.getInstance().mActivity, msg);
                listener.onError(msg);
            }
        } catch (Exception e) {
            listener.onError(e.toString());
        }
    }
}
