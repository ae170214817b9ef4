/*
 * Handles the service-list response for CustomerServiceView, and dismisses the view first on both
 * failure and success. Failures, non-200 codes and parse errors each show a toast. A 200 response
 * appends one ServiceInfoBean per element of data.data to the view's list and refreshes its
 * adapter.
 */
package login;

import com.abc.def.bean.ServiceInfoBean;
import com.abc.def.okhttp.OkHttpException;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceListCallback implements ResponseCallback {
    public final CustomerServiceView view;

    public ServiceListCallback(CustomerServiceView view) {
        this.view = view;
    }


    @Override
    public void onFailure(OkHttpException error) {
        view.dismiss();
        // The failure toast shows the error's message text on the view's activity.
        LoginUtils.showToast(CustomerServiceView.getActivity(view), error.getEmsg().toString());
    }

    @Override
    public void onSuccess(Object responseObj) {
        try {
            view.dismiss();
            // The whole body parses inside one try, so malformed JSON or a missing key shows the
            // error as a toast, after loading is already hidden.
            JSONObject object = new JSONObject(responseObj.toString());
            int code = object.getInt("code");
            String msg = object.getString("msg");
            if (code == 200) {
                // The expected shape is code, msg and a data object that holds a data array of
                // items with content and copy strings. Items are appended to the existing list
                // rather than replacing it.
                JSONArray array = object.getJSONObject("data").getJSONArray("data");
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        ServiceInfoBean infoBean = new ServiceInfoBean(array.getJSONObject(i).getString("content"), array.getJSONObject(i).getString("copy"));
                        CustomerServiceView.getServices(view).add(infoBean);
                    }

                }
                // The adapter is notified even when the array is empty.
                CustomerServiceView.getAdapter(view).notifyDataSetChanged();
            } else {
                LoginUtils.showToast(CustomerServiceView.getActivity(view), msg);
            }

        } catch (Exception e) {
            LoginUtils.showToast(CustomerServiceView.getActivity(view), e.toString());
        }
    }
}
