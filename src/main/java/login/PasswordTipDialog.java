/*
 * Shows a small notice panel whose text is chosen by a type code; the close icon, the confirm
 * button and the back key all close it. ChangePasswordDialog opens type 1 when the new passwords
 * differ, and SocialiteBindCallback opens type 2 for its code 2002030.
 */
package login;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class PasswordTipDialog extends BaseDialog implements View.OnClickListener, BaseDialog.CloseListener {

    public Activity activity;
    public TextView contentText;
    public String type = "";

    public PasswordTipDialog(Activity activity, String type) {
        super(activity);
        this.activity = activity;
        this.type = type;
        if (null != view) close();

        view = LayoutInflater.from(this.activity).inflate(SdkUtils.getResourceId(activity, "layout", "change_password_tip"), null);
        ImageView closeImg = view.findViewById(SdkUtils.getResourceId(activity, "id", "close_img"));
        TextView confirmTv = view.findViewById(SdkUtils.getResourceId(activity, "id", "confirm_tv"));
        contentText = view.findViewById(SdkUtils.getResourceId(activity, "id", "content_tv"));

        //设置返回监听
        ViewHelper.setClickListenerById(activity, "id", "close_img", view, this);
        ViewHelper.setClickListenerById(activity, "id", "confirm_tv", view, this);

        // Type 1 shows set_password_tips, type 2 shows fb_has_bind_tip and type 3 shows
        // email_has_bind_tip. Any other type keeps the layout's own text, and a null type throws
        // here.
        if (type.equals("1")) {
            // setText receives a string resource id, so the text is looked up from resources by
            // the id that getResourceId returns.
            contentText.setText(SdkUtils.getResourceId(activity, "string", "set_password_tips"));
        } else if (type.equals("2")) {
            contentText.setText(SdkUtils.getResourceId(activity, "string", "fb_has_bind_tip"));
        } else if (type.equals("3")) {
            contentText.setText(SdkUtils.getResourceId(activity, "string", "email_has_bind_tip"));
        }
        //加入弹窗
        windowManager.addView(view, layoutParams);
        setBackKeyListener(new BackKeyListener(this, this));
    }


    @Override
    public void onBack() {
        close();
    }

    @Override
    public void onClick(View v) {
        // Close and confirm both only close the panel; neither reports a choice back.
        if (v.getId() == SdkUtils.getResourceId(activity, "id", "close_img")) {
            close();
        } else if (v.getId() == SdkUtils.getResourceId(activity, "id", "confirm_tv")) {
            close();
        }
    }
}
