/*
 * Shows a floating bind-account panel for one user, added straight to the window manager, with a
 * choice of email or Facebook binding. Choosing email closes the panel and hands the user to
 * EmailCheckView in bind mode. Choosing Facebook starts the Facebook SDK login with a
 * FacebookLoginListener tied to this dialog. The static getters let callbacks such as
 * SocialiteBindCallback reach the activity and user, so they can update the user and open the next
 * screen.
 */
package login;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.abc.def.model.User;
import com.facebook.login.LoginManager;

import java.util.Arrays;

public class BindAccountDialog extends BaseDialog implements View.OnClickListener, BaseDialog.CloseListener {

    public Activity activity;
    public WaitDialog loadingDialog;
    public User user;

    public BindAccountDialog(Activity activity, User user) {
        super(activity);
        this.activity = activity;
        this.user = user;
        // Any view already held from BaseDialog is closed first, so a second panel is not left in
        // the window.
        if (null != view) close();
        view = LayoutInflater.from(this.activity).inflate(SdkUtils.getResourceId(activity, "layout", "bind_account_main"), null);
        ImageView backImg = view.findViewById(SdkUtils.getResourceId(activity, "id", "back_img"));
        RelativeLayout emailRe = view.findViewById(SdkUtils.getResourceId(activity, "id", "email_re"));
        RelativeLayout facebookRe = view.findViewById(SdkUtils.getResourceId(activity, "id", "facebook_re"));

        //设置返回监听
        ViewHelper.setClickListenerById(activity, "id", "back_img", view, this);
        ViewHelper.setClickListenerById(activity, "id", "email_re", view, this);
        view.findViewById(SdkUtils.getResourceId(activity, "id", "facebook_re")).setOnClickListener(this);

        // The wait dialog can be cancelled with the back key but not by a tap outside it.
        loadingDialog = new WaitDialog(this.activity, SdkUtils.getResourceId(activity, "style", "lg_dialog_style"));
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        //加入弹窗
        windowManager.addView(view, layoutParams);
        setBackKeyListener(new BackKeyListener(this, this));
    }

    public static Activity getActivity(BindAccountDialog bindAccountDialog) {
        return bindAccountDialog.activity;
    }

    public static User getUser(BindAccountDialog bindAccountDialog) {
        return bindAccountDialog.user;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == SdkUtils.getResourceId(activity, "id", "back_img")) {
            close();
        } else if (v.getId() == SdkUtils.getResourceId(activity, "id", "email_re")) {
            close();
            new EmailCheckView(activity, "bind", user);
        } else if (v.getId() == SdkUtils.getResourceId(activity, "id", "facebook_re")) {
            // The login runs on the helper's own activity, not this dialog's, and its result goes
            // to the helper's listener. Replacing that listener on each tap points the result at
            // this dialog.
            FacebookLoginHelper helper = FacebookLoginHelper.getInstance();
            helper.listener = new FacebookLoginListener(this);
            LoginManager.getInstance().logInWithReadPermissions(helper.activity, Arrays.asList("public_profile", "email"));
        }
    }

    @Override
    public void onBack() {
        close();
    }
}
