package login;

import android.app.Activity;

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
        FastRegBean fastRegBean = (FastRegBean) retured;
        if (fastRegBean.getCode() == 200) {
            DRSDK.getInstance().registerEventReported(activity);
            accountManager.loginByPassword(activity, fastRegBean.getData().getUsername(), fastRegBean.getData().getPassword(), user);
        }
    }
}
