/*
 * Handles a logout started through LGSDK itself. An error is reported as false and shown as a
 * toast on the SDK's activity. Success clears the SDK user, removes the floating widget and
 * reports true.
 */
package login;

import com.fendenia.sdk.LGSDK;
import com.abc.def.compon.Floating;
import com.abc.def.listener.LogoutListener;

public class SdkLogoutHandler implements LogoutListener {
    public final LGSDK sdk;

    public SdkLogoutHandler(LGSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onError(String error) {
        this.sdk.listener.onLogout(false);
        LoginUtils.showToast(this.sdk.mActivity, error);
    }

    @Override
    public void onSuccess(String success) {
        this.sdk.setUser(null);
        Floating.getInstance().destoryFloat();
        this.sdk.listener.onLogout(true);
    }
}
