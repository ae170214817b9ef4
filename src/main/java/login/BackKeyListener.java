/*
 * Passes the device back key to a CloseListener.
 */
package login;

import android.view.KeyEvent;
import android.view.View;

/**
 * 手机返回键监听回调
 */
public class BackKeyListener implements View.OnKeyListener {

	public final BaseDialog.CloseListener listener;

	public BackKeyListener(BaseDialog dialog, BaseDialog.CloseListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onKey(View dialog, int keyCode, KeyEvent event) {
		//监听返回键
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			this.listener.onBack();
			return true;
		}
		return false;
	}
}
