/*
 * Turns a Facebook token into a bind request for a BindAccountDialog's user, keeping the wait
 * dialog up until SocialiteBindCallback handles the reply.
 */
package login;

public class FacebookLoginListener implements FacebookLoginHelper.LoginListener {
    public final BindAccountDialog bindDialog;
    public FacebookLoginListener(BindAccountDialog bindDialog){
        this.bindDialog=bindDialog;
    }
    @Override
    public void onToken(String token) {
        bindDialog.show();
        RequestParams params=new RequestParams();
        params.put("userId",bindDialog.user.getUserId());
        // The request carries type "1", providerType "facebook" and the token; it is signed after
        // fillParams so the signature covers the filled fields.
        params.put("type","1");
        params.put("providerToken",token);
        params.put("providerType","facebook");
        LoginUtils.fillParams(bindDialog.activity,params);
        params.put("sign",LoginUtils.sign(params));
        SdkUtils.socialiteLogin(params,new SocialiteBindCallback(bindDialog));
    }

    @Override
    public void error() {
        // On failure the user only sees a toast, and no request is sent.
        LoginUtils.showToast(BindAccountDialog.getActivity(bindDialog), "Authorization failure");
    }
}
