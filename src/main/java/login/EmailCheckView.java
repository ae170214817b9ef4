/*
 * Shows an overlay view with an email field, a code field and a send-code button, added straight
 * to the window manager. The same view serves three modes: "recover", "bind", and any other value,
 * which is treated as login. Sending a code posts the email with a type chosen by mode and starts
 * a 60-second countdown on the send button. Confirming posts a password-recovery check, an email
 * binding for the user, or a login that uses the code as the password; each reply goes to its own
 * callback, which receives this view. Back closes the view and, only when mode is exactly "login",
 * reopens LoginMethodDialog.
 */
package login;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.def.model.User;

public class EmailCheckView extends BaseDialog implements View.OnClickListener, BaseDialog.CloseListener {
    public Activity activity;
    /**
     * Selects the title, the code type and the confirm request: "recover", "bind", or anything
     * else for login.
     */
    public String mode = "";
    /**
     * Last trimmed email read from emailInput; refreshed on each send or confirm click.
     */
    public String mailbox = "";
    /**
     * Never null after construction, since a blank User replaces a missing one;
     * LoginResponseHandler fills it in after a successful login.
     */
    public User user;
    public TextView titleView;
    public TextView sendView;
    public EditText emailInput;
    public EditText codeInput;
    /**
     * Created once in the constructor and restarted on each send click.
     */
    public CodeTimer codeTimer;

    /**
     * Every tick disables the send button and shows the seconds left; when the count ends, the
     * get_code text returns and the button becomes clickable again.
     */
    class CodeTimer extends CountDownTimer {
        public CodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            EmailCheckView.getSendView(EmailCheckView.this).setText(SdkUtils.getStringResource(EmailCheckView.getActivity(EmailCheckView.this), "get_code"));
            EmailCheckView.getSendView(EmailCheckView.this).setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            EmailCheckView.getSendView(EmailCheckView.this).setClickable(false);
            // Integer division drops the fraction, so 42,700 ms left shows "42S".
            EmailCheckView.getSendView(EmailCheckView.this).setText(String.format("%s", millisUntilFinished / 1000) + "S");
        }
    }

    public EmailCheckView(Activity activity, String mode, User user) {
        super(activity);
        this.activity = activity;
        this.mode = mode;
        if (user == null) {
            this.user = new User();
        } else {
            this.user = user;
        }
        // If BaseDialog already holds a view, it is closed before a new one is inflated.
        if (this.view != null) {
            close();
        }
        // Layouts and ids are looked up by name at runtime, so these names must exist in the app's
        // resources.
        this.view = LayoutInflater.from(this.activity).inflate(SdkUtils.getResourceId(this.activity, "layout", "email_check"), null);
        ImageView back_img = this.view.findViewById(SdkUtils.getResourceId(this.activity, "id", "back_img"));
        this.titleView = this.view.findViewById(SdkUtils.getResourceId(this.activity, "id", "title_tv"));
        this.sendView = this.view.findViewById(SdkUtils.getResourceId(this.activity, "id", "send_tv"));
        TextView confirm_tv = this.view.findViewById(SdkUtils.getResourceId(this.activity, "id", "confirm_tv"));
        this.emailInput = this.view.findViewById(SdkUtils.getResourceId(this.activity, "id", "edit_mail"));
        this.codeInput = this.view.findViewById(SdkUtils.getResourceId(this.activity, "id", "edit_code"));
        if (this.mode.equals("recover")) {
            this.titleView.setText(SdkUtils.getResourceId(this.activity, "string", "recover_password"));
        } else if (this.mode.equals("bind")) {
            this.titleView.setText(SdkUtils.getResourceId(this.activity, "string", "bind_email"));
        } else {
            this.titleView.setText(SdkUtils.getResourceId(this.activity, "string", "account_login"));
        }
        ViewHelper.setClickListenerById(this.activity, "id", "back_img", this.view, this);
        ViewHelper.setClickListenerById(this.activity, "id", "send_tv", this.view, this);
        ViewHelper.setClickListenerById(this.activity, "id", "confirm_tv", this.view, this);
        // 60,000 ms in total with a tick every 1,000 ms, which gives a 60-second countdown.
        this.codeTimer = new CodeTimer(60000, 1000);
        // Adding the view here shows it, so constructing the object is enough to display the
        // dialog.
        BaseDialog.windowManager.addView(this.view, layoutParams);
        setBackKeyListener(new BackKeyListener(this, this));
    }

    /**
     * These static accessors let CodeTimer and the response callbacks reach this view's fields.
     */
    public static Activity getActivity(EmailCheckView view) {
        return view.activity;
    }

    public static User getUser(EmailCheckView view) {
        return view.user;
    }

    public static TextView getSendView(EmailCheckView view) {
        return view.sendView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == SdkUtils.getResourceId(this.activity, "id", "back_img")) {
            // Stops the countdown so its ticks stop touching the send button once the view is
            // closed.
            if (this.codeTimer != null) {
                this.codeTimer.cancel();
            }
            close();
            if (this.mode.equals("login")) {
                new LoginMethodDialog(this.activity);
            }
        } else if (v.getId() == SdkUtils.getResourceId(this.activity, "id", "send_tv")) {
            this.mailbox = this.emailInput.getText().toString().trim();
            // An empty address only shows a toast; no request is sent and the timer does not
            // start.
            if (this.mailbox.equals("")) {
                LoginUtils.showToast(this.activity,"The mailbox cannot be empty!");
                return;
            }
            // Code type by mode: recover sends "3", bind sends "7", and any other mode sends "8".
            if (this.mode.equals("recover")) {
                sendCode(this.mailbox, "3");
            } else if (this.mode.equals("bind")) {
                sendCode(this.mailbox, "7");
            } else {
                sendCode(this.mailbox, "8");
            }
            // The countdown starts as soon as the request is queued, before any reply arrives.
            this.codeTimer.start();
        } else if (v.getId() != SdkUtils.getResourceId(this.activity, "id", "confirm_tv")) {
        } else {
            // Reached only for confirm_tv; clicks from other views do nothing. Each branch
            // re-reads and trims both fields and requires both to be non-empty before posting.
            if (this.mode.equals("recover")) {
                this.mailbox = this.emailInput.getText().toString().trim();
                String code = this.codeInput.getText().toString().trim();
                if (this.mailbox.equals("") || code.equals("")) {
                    LoginUtils.showToast(this.activity,"The mailbox or verification code cannot be empty!");
                    return;
                }
                // Progress is shown before the request; the callback's dismiss() hides it again.
                show();
                RequestParams params = new RequestParams();
                params.put("target", this.mailbox);
                params.put("code", code);
                LoginUtils.fillParams(this.activity, params);
                // sign is added after fillParams so the signature covers the shared fields as
                // well.
                params.put("sign", LoginUtils.sign(params));
                FindPasswordCallback findPasswordCallback = new FindPasswordCallback(this, this.mailbox, code);
                HttpRequester.post2(ApiConfig.findPasswordUrl, params, findPasswordCallback, null);
            } else if (this.mode.equals("bind")) {
                this.mailbox = this.emailInput.getText().toString().trim();
                String code = this.codeInput.getText().toString().trim();
                if (this.mailbox.equals("") || code.equals("")) {
                    LoginUtils.showToast(this.activity,"The mailbox or verification code cannot be empty!");
                    return;
                }
                show();
                RequestParams params = new RequestParams();
                params.put("userId", this.user.getUserId());
                params.put("email", this.mailbox);
                params.put("code", code);
                LoginUtils.fillParams(this.activity, params);
                params.put("sign", LoginUtils.sign(params));
                EmailBindCallback emailBindCallback = new EmailBindCallback(this, this.mailbox);
                HttpRequester.post2(ApiConfig.bindEmailUrl, params, emailBindCallback, null);
            } else {
                this.mailbox = this.emailInput.getText().toString().trim();
                String code = this.codeInput.getText().toString().trim();
                if (this.mailbox.equals("") || code.equals("")) {
                    LoginUtils.showToast(this.activity,"The mailbox or verification code cannot be empty!");
                    return;
                }
                show();
                RequestParams params = new RequestParams();
                params.put("username", this.mailbox);
                // In login mode the emailed code is sent as the password, with fixed accountType
                // and loginType values.
                params.put("password", code);
                params.put("accountType", "1");
                params.put("loginType", "5");
                LoginUtils.fillParams(this.activity, params);
                params.put("sign", LoginUtils.sign(params));
                // LoginResponseHandler updates this view's user, closes the view and reports the
                // result to the SDK listener.
                SdkUtils.login(params, new LoginResponseHandler(this));
            }
        }
    }

    /**
     * Posts a request for a verification code. The address travels under the "phone" key with
     * targetType "2"; ProgressHideCallback receives this view.
     */
    public void sendCode(String target, String type) {
        show();
        RequestParams params = new RequestParams();
        params.put("phone", target);
        params.put("type", type);
        params.put("targetType", "2");
        LoginUtils.fillParams(this.activity, params);
        params.put("sign", LoginUtils.sign(params));
        ProgressHideCallback progressHideCallback = new ProgressHideCallback(this);
        HttpRequester.post2(ApiConfig.sendVerifyCodeUrl, params, progressHideCallback, null);
    }

    @Override
    public void onBack() {
        close();
        if (this.mode.equals("login")) {
            new LoginMethodDialog(this.activity);
        }
    }
}
