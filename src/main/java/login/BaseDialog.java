/*
 * Base for overlay screens that add their own view directly to the activity's WindowManager, each
 * with a cancelable wait dialog shown during network calls. Subclasses set view and add it; close
 * dismisses the wait dialog and removes the view.
 */
package login;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;

/**
 * Dialog 基类
 */
public class BaseDialog {

	/**
	 * The field is static, so every instance uses the window manager of the activity given to the
	 * most recently constructed dialog.
	 */
	public static WindowManager windowManager;

	public View view;
	public Activity activity;
	public WaitDialog dialog;
	public WindowManager.LayoutParams layoutParams;
	public DataHolder dataHolder;

	public BaseDialog(Activity activity) {
		this.activity = activity;
		dialog = new WaitDialog(this.activity, SdkUtils.getResourceId(this.activity, "style", "lg_dialog_style"));
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(new DialogCancelListener(this));
		windowManager = activity.getWindowManager();
		layoutParams = new WindowManager.LayoutParams();
		layoutParams.format = PixelFormat.RGBA_8888;
	}

	public void show() {
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void close() {
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			windowManager.removeViewImmediate(view);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void setBackKeyListener(BackKeyListener listener) {
		// A view must be focusable and focused to receive key events, so view must be set before
		// this is called.
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		view.setOnKeyListener(listener);
	}

	interface CloseListener {
		void onBack();
	}
}
