/*
 * Handles the server reply to binding a social account for BindAccountDialog and reports the
 * outcome through the LGSDK listener's onFacebookBind, with 200 on success and 0 on failure.
 * onSuccess always dismisses first. On code 200 with socialiteInfo, it updates the user and
 * replaces the bind panel with AccountCenterDialog.
 */
package login;

import com.fendenia.sdk.LGSDK;
import com.abc.def.okhttp.OkHttpException;

import org.json.JSONObject;

public class SocialiteBindCallback implements ResponseCallback {

    public final BindAccountDialog owner;

    public SocialiteBindCallback(BindAccountDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(OkHttpException failuer) {
        owner.dismiss();
        LGSDK.getInstance().getListener().onFacebookBind(0, "bind failed");
    }

    @Override
    public void onSuccess(Object o) {
        try {
            owner.dismiss();
            JSONObject jsonObject = new JSONObject(o.toString());
            int code = jsonObject.getInt("code");
            String msg = jsonObject.getString("msg");
            if (code == 200) {
                JSONObject data = jsonObject.getJSONObject("data");
                // Code 200 reports success even without socialiteInfo; in that case the panel
                // stays open and the user is unchanged.
                if (data.has("socialiteInfo")) {
                    JSONObject socialiteInfo = data.getJSONObject("socialiteInfo");
                    // All five fields are read before the user is touched, so a missing field
                    // throws, leaves the user as it was, and is reported as a failure by the
                    // catch.
                    String id = socialiteInfo.getString("socialiteId");
                    String name = socialiteInfo.getString("name");
                    String email = socialiteInfo.getString("email");
                    String icon = socialiteInfo.getString("avatar");
                    String providerType = socialiteInfo.getString("providerType");
                    if (providerType.equals("facebook")) {
                        BindAccountDialog.getUser(owner).setAccountName(email);
                        BindAccountDialog.getUser(owner).setThirdType("3");
                    }
                    owner.close();
                    new AccountCenterDialog(BindAccountDialog.getActivity(owner), BindAccountDialog.getUser(owner));
                }
                LGSDK.getInstance().getListener().onFacebookBind(200, "bind success");
            } else {
                // Code 2002030 opens tip type 2 and reports nothing to the listener.
                if (code == 2002030) {
                    new PasswordTipDialog(BindAccountDialog.getActivity(owner), "2");
                } else {
                    LGSDK.getInstance().getListener().onFacebookBind(0, "bind failed");
                }
            }

        } catch (Exception e) {
            LGSDK.getInstance().getListener().onFacebookBind(0, "bind failed");

        }
    }
}
