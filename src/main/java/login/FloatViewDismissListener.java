/*
 * When the popup is dismissed, starts the float view's hide timer again.
 */
package login;

import android.widget.PopupWindow;

import com.abc.def.view.FloatView;

public class FloatViewDismissListener implements PopupWindow.OnDismissListener {
    public final FloatView floatView;

    public FloatViewDismissListener(FloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onDismiss() {
        FloatView.getHideTimer(this.floatView).start();
    }
}
