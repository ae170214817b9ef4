/*
 * Shows a customer-service dialog built on BaseDialog. The constructor sends a signed POST for the
 * service list with area 2, inflates the layout, adds it to the shared window manager and binds a
 * ServiceAdapter to the services list. ServiceListCallback reaches that same list, adapter and
 * activity through the static accessors, and appends entries and refreshes the adapter when the
 * response arrives. The back row and the back key both call close().
 */
package login;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.abc.def.bean.ServiceInfoBean;

import java.util.ArrayList;
import java.util.List;

public class CustomerServiceView extends BaseDialog implements View.OnClickListener, BaseDialog.CloseListener, ServiceAdapter.ItemListener {

    public ServiceAdapter adapter;
    public Activity activity;
    public ListView listView;
    public List<ServiceInfoBean> services = new ArrayList();

    public CustomerServiceView(Activity activity) {
        super(activity);
        this.activity = activity;
        this.services.clear();
        show();
        RequestParams params = new RequestParams();
        params.put("area", "2");
        LoginUtils.fillParams(this.activity, params);
        // The signature is computed from the parameters as filled so far, so it is added last; a
        // parameter put after this line would not be covered by it.
        params.put("sign", LoginUtils.sign(params));

        HttpRequester.post2(ApiConfig.serviceListUrl, params, new ServiceListCallback(this), null);
        if (this.view != null) {
            close();
        }
        // Resource ids are resolved by name at runtime through SdkUtils instead of through R
        // constants, both here and in onClick.
        this.view = LayoutInflater.from(this.activity).inflate(SdkUtils.getResourceId(this.activity, "layout", "contact_customer_service"), null);
        RelativeLayout rlBack = this.view.findViewById(SdkUtils.getResourceId(this.activity, "id", "back_re"));
        TextView facebookAdd = this.view.findViewById(SdkUtils.getResourceId(this.activity, "id", "facebook_add"));
        TextView emailAdd = this.view.findViewById(SdkUtils.getResourceId(this.activity, "id", "email_add"));
        TextView discordAdd = this.view.findViewById(SdkUtils.getResourceId(this.activity, "id", "discord_add"));
        TextView twitterAdd = this.view.findViewById(SdkUtils.getResourceId(this.activity, "id", "twitter_add"));
        ViewHelper.setClickListenerById(this.activity, "id", "back_re", this.view, this);
        this.listView = this.view.findViewById(SdkUtils.getResourceId(this.activity, "id", "list_service"));
        // The adapter wraps the services list itself, so entries that the callback appends appear
        // once notifyDataSetChanged is called.
        this.adapter = new ServiceAdapter(this.activity, this.services);
        this.adapter.setItemListener(this);
        this.listView.setAdapter(this.adapter);
        // The view goes straight into BaseDialog's static window manager using the base class's
        // layoutParams, not through an Activity content view.
        BaseDialog.windowManager.addView(this.view, layoutParams);
        setBackKeyListener(new BackKeyListener(this, this));
    }

    /**
     * These static accessors exist so that ServiceListCallback can fill the list, refresh the
     * adapter and show toasts against this view's activity.
     */
    public static List getServices(CustomerServiceView customerServiceView) {
        return customerServiceView.services;
    }

    public static ServiceAdapter getAdapter(CustomerServiceView customerServiceView) {
        return customerServiceView.adapter;
    }

    public static Activity getActivity(CustomerServiceView customerServiceView) {
        return customerServiceView.activity;
    }

    @Override
    public void onClick(View view) {
        // The back row's id is looked up by name on every click and compared with the clicked
        // view's id. Any other clicked view is ignored.
        if (view.getId() == SdkUtils.getResourceId(this.activity, "id", "back_re")) {
            close();
        }
    }

    @Override
    public void onBack() {
        close();
    }
}
