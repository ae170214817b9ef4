/*
 * Reports a Facebook share result to the SDK-wide listener as a code and a message: 200 on
 * success, and 0 on both cancel and error. The two failure cases differ only in their message
 * text. Cancel and error also show a toast on the helper's activity, reusing the login auth string
 * resources.
 */
package login;

import android.widget.Toast;

import com.fendenia.sdk.LGSDK;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

public class FacebookShareCallback implements FacebookCallback<Sharer.Result> {
    public final FacebookLoginHelper owner;

    public FacebookShareCallback(FacebookLoginHelper facebookLoginHelper) {
        this.owner = facebookLoginHelper;
    }

    public void onSuccess(Sharer.Result shareResult) {
        // No toast on success; the game learns of it through the listener alone.
        LGSDK.getInstance().getListener().onFacebookShare(200, "share success");
    }

    public void onCancel() {
        Toast toast = Toast.makeText(this.owner.activity, SdkUtils.getStringResource(this.owner.activity, "lg_login_third_auth_cancel"), Toast.LENGTH_SHORT);
        toast.show();
        LGSDK.getInstance().getListener().onFacebookShare(0, "share cancel");
    }

    public void onError(FacebookException error) {
        Toast toast = Toast.makeText(this.owner.activity, SdkUtils.getStringResource(this.owner.activity, "lg_login_third_auth_failed"), Toast.LENGTH_SHORT);
        toast.show();
        LGSDK.getInstance().getListener().onFacebookShare(0, "share failed");
    }
}
