/*
 * Handles a reply where only failure needs showing. The view is dismissed, and then a transport
 * error or a non-200 code shows a toast. A 200 reply does nothing more. A reply that cannot be
 * parsed ends in the catch, which shows nothing.
 */
package login;

import com.abc.def.okhttp.OkHttpException;

import org.json.JSONObject;

public class ProgressHideCallback implements ResponseCallback {
    public final EmailCheckView owner;

    public ProgressHideCallback(EmailCheckView owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(OkHttpException exception) {
        this.owner.dismiss();
        LoginUtils.showToast(EmailCheckView.getActivity(this.owner), exception.getEmsg().toString());
    }

    @Override
    public void onSuccess(Object response) {
        try {
            this.owner.dismiss();
            JSONObject jsonObject = new JSONObject(response.toString());
            int code = jsonObject.getInt("code");
            String msg = jsonObject.getString("msg");
            if (code != 200) {
                LoginUtils.showToast(EmailCheckView.getActivity(this.owner), msg);
            }
        } catch (Exception e) {
        }
    }
}
