/*
 * On a long press, hides the menu and then the float; returning true consumes the event, so no
 * click follows.
 */
package login;

import android.view.View;

import com.abc.def.view.FloatView;

public class FloatViewLongClickListener implements View.OnLongClickListener {
    public final FloatView floatView;

    public FloatViewLongClickListener(FloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public boolean onLongClick(View view) {
        FloatView.hideMenu(this.floatView);
        this.floatView.hideFloat();
        return true;
    }
}
