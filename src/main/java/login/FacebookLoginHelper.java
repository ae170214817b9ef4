/*
 * Keeps one shared helper holding a callback manager, an activity and a login listener, and shares
 * a link through the Facebook ShareDialog, with results reported to FacebookShareCallback.
 */
package login;

import android.app.Activity;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

/**
 * Facebook分享的工具类
 */
public class FacebookLoginHelper {

	public static FacebookLoginHelper instance;
	public CallbackManager callbackManager;
	public Activity activity;
	public LoginListener listener;

	public static synchronized FacebookLoginHelper getInstance() {
		if (instance == null) {
			instance = new FacebookLoginHelper();
		}
		return instance;
	}

	/**
	 * onToken receives a Facebook access token and error signals that authorization failed;
	 * FacebookLoginListener implements this to bind accounts.
	 */
	public interface LoginListener {
		void onToken(String token);

		void error();
	}

	public void shareLink(Activity activity, int requestCode, String url) {
		ShareDialog shareDialog = new ShareDialog(activity);
		shareDialog.registerCallback(callbackManager, new FacebookShareCallback(this));
		// The share dialog opens only when the SDK says link content can be shown; otherwise the
		// call does nothing.
		if (ShareDialog.canShow(ShareLinkContent.class)) {
			ShareLinkContent content = new ShareLinkContent.Builder()
					.setContentUrl(Uri.parse(url))
					.build();
			shareDialog.show(content);
		}
	}
}
