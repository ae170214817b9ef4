/*
 * Relays a Facebook login result to the owning FacebookLoginHelper's listener. A success passes on
 * the access token string. A cancel or an error shows a localized toast on the helper's activity
 * and then calls the listener's error method.
 */
package login;

import android.widget.Toast;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

public class FacebookLoginCallback implements FacebookCallback<LoginResult> {
    public final FacebookLoginHelper owner;

    public FacebookLoginCallback(FacebookLoginHelper facebookLoginHelper) {
        this.owner = facebookLoginHelper;
    }

    public void onSuccess(LoginResult loginResult) {
        // Only the token string is forwarded; the rest of the LoginResult is not passed on.
        this.owner.listener.onToken(loginResult.getAccessToken().getToken());
    }

    public void onCancel() {
        Toast toast = Toast.makeText(this.owner.activity, SdkUtils.getStringResource(this.owner.activity, "lg_login_third_auth_cancel"), Toast.LENGTH_SHORT);
        toast.show();
        this.owner.listener.error();
    }

    public void onError(FacebookException exception) {
        Toast toast = Toast.makeText(this.owner.activity, SdkUtils.getStringResource(this.owner.activity, "lg_login_third_auth_failed"), Toast.LENGTH_SHORT);
        toast.show();
        this.owner.listener.error();
    }
}
