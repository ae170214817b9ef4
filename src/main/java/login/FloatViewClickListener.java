/*
 * When the floating icon is clicked, a zero-offset translate with fill-after replaces any earlier
 * held offset and returns the icon to its resting spot. The listener then refreshes the root
 * view's window layout, restores the icon's touch listener and restarts the hide timer. This
 * undoes what FloatViewHideTimer.onFinish does.
 */
package login;

import android.view.View;
import android.view.animation.TranslateAnimation;

import com.abc.def.view.FloatView;

public class FloatViewClickListener implements View.OnClickListener {
    public final FloatView floatView;

    public FloatViewClickListener(FloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onClick(View view) {
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, 0.0f);
        translateAnimation.setDuration(1000L);
        translateAnimation.setFillAfter(true);
        FloatView.getIconView(this.floatView).startAnimation(translateAnimation);
        FloatView.windowManager.updateViewLayout(FloatView.getRootView(this.floatView), FloatView.getLayoutParams(this.floatView));
        FloatView.getIconView(this.floatView).setOnTouchListener(FloatView.getTouchListener(this.floatView));
        FloatView.getHideTimer(this.floatView).start();
    }
}
