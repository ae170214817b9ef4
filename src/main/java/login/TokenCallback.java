/*
 * Receives the result of the token login that AuthInterceptor starts. Success writes the new token
 * into the interceptor's accessToken field for its retry. Failure shows the message as a toast on
 * the SDK's current activity and broadcasts an intent with action "login".
 */
package login;

import android.content.Intent;

import com.fendenia.sdk.LGSDK;
import com.abc.def.listener.TokenListener;

public class TokenCallback implements TokenListener {
    public final AuthInterceptor owner;

    public TokenCallback(AuthInterceptor authInterceptor) {
        this.owner = authInterceptor;
    }

    @Override
    public void onError(String message) {
        LoginUtils.showToast(LGSDK.getInstance().mActivity, message);
        Intent intent = new Intent();
        intent.setAction("login");
        LGSDK.getInstance().mApplication.sendBroadcast(intent);
    }

    @Override
    public void onSuccess(String accessToken) {
        this.owner.accessToken = accessToken;
    }
}
