/*
 * Handles the reply to visitor registration. On a 200 code it reports the registration event and
 * builds a dialog view showing the new username and password. It then asks for storage permission
 * and logs straight in with the new credentials. A network failure only shows a toast, and a
 * non-200 code does nothing.
 */
package login;

import android.Manifest;
import android.app.Activity;

import androidx.core.app.ActivityCompat;

import com.abc.def.bean.FastRegBean;
import com.abc.def.model.User;
import com.abc.def.okhttp.OkHttpException;
import com.fendenia.drsdk.DRSDK;

public class FastRegCallback implements ResponseCallback {

    public final AccountManager accountManager;
    public final Activity activity;
    public final User user;

    public FastRegCallback(AccountManager accountManager, Activity activity, User user) {
        this.accountManager = accountManager;
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void onFailure(final OkHttpException error) {
        LoginUtils.showToast(activity, error.getEmsg().toString());
    }

    @Override
    public void onSuccess(final Object retured) {
        // The cast holds because AccountManager requests this reply with FastRegBean.class.
        FastRegBean fastRegBean = (FastRegBean) retured;
        if (fastRegBean.getCode() == 200) {
            DRSDK.getInstance().registerEventReported(activity);
            // the new account's details are shown, and saved as a picture once storage is allowed
            LoginUtils.activity = activity;
            LoginUtils.view = new RegPasswordDialog(activity, fastRegBean.getData().getUsername(), fastRegBean.getData().getPassword()).view;
            LoginUtils.imageName = fastRegBean.getData().getUsername();
            // Request code 10009 identifies this permission request when its result comes back to
            // the activity.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10009);
            // Login is sent at once, without waiting for the answer to the permission request.
            accountManager.loginByPassword(activity, fastRegBean.getData().getUsername(), fastRegBean.getData().getPassword(), user);
        }
    }
}
