/*
 * Handles the init reply. On a 200 code it sets the global init flag and copies any social-page
 * settings and the public key from data.socialiteInfo into ApiConfig. It then initializes the app
 * helper and event reporting, and finally reports 200 to the SDK listener. A network failure, a
 * non-200 code or any exception while handling the reply reports code 0 with a message instead.
 */
package login;

import com.fendenia.sdk.LGSDK;
import com.abc.def.okhttp.OkHttpException;
import com.fendenia.drsdk.DRSDK;

import java.net.URLDecoder;

import org.json.JSONObject;

public class InitCallback implements ResponseCallback {

    public final LGSDK sdk;

    public InitCallback(LGSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onFailure(final OkHttpException error) {
        sdk.listener.onInit(0, error.getEmsg().toString());
    }

    @Override
    public void onSuccess(Object retured) {
        try {
            JSONObject json = new JSONObject(retured.toString());
            final int code = json.getInt("code");
            final String msg = json.getString("msg");
            if (code == 200) {
                // The flag is set before the rest of the parsing, so it stays 1 even if a later
                // step throws and the listener is told 0.
                LGSDK.INIT_FLAG = 1;
                JSONObject data = json.getJSONObject("data");
                // Every socialiteInfo key is optional; an absent key leaves the current ApiConfig
                // value unchanged.
                if (data.has("socialiteInfo")) {
                    JSONObject socialiteInfo = data.getJSONObject("socialiteInfo");
                    if (socialiteInfo.has("fansPage")) {
                        ApiConfig.fansPage = socialiteInfo.getString("fansPage");
                    }
                    if (socialiteInfo.has("groupPage")) {
                        ApiConfig.groupPage = socialiteInfo.getString("groupPage");
                    }
                    if (socialiteInfo.has("shareUrl")) {
                        ApiConfig.shareUrl = socialiteInfo.getString("shareUrl");
                    }
                    if (socialiteInfo.has("publicKey")) {
                        // The key arrives URL-encoded; the one-argument decode uses the platform's
                        // default charset.
                        ApiConfig.publicKey = URLDecoder.decode(socialiteInfo.getString("publicKey"));
                    }
                }
                AppInitHelper.getInstance().init(sdk.mActivity);
                DRSDK.getInstance().initEventReported(sdk.mActivity);
                sdk.listener.onInit(200, "Init Success");
            } else {
                sdk.listener.onInit(0, msg);
            }
        } catch (Exception e) {
            sdk.listener.onInit(0, e.toString());
        }
    }
}
