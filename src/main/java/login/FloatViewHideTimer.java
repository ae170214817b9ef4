/*
 * When the countdown ends, the floating icon slides half its size toward its menu side over 1000
 * ms and stays there because of fill-after. The timer then removes the icon's touch listener and
 * refreshes the window layout. FloatViewClickListener reverses these steps and starts the timer
 * again. Ticks do nothing.
 */
package login;

import android.os.CountDownTimer;
import android.view.animation.TranslateAnimation;

import com.abc.def.view.FloatView;

public class FloatViewHideTimer extends CountDownTimer {
    public final FloatView floatView;

    public FloatViewHideTimer(FloatView floatView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.floatView = floatView;
    }

    @Override
    public void onFinish() {
        TranslateAnimation translateAnimation;
        // Any exception from these steps is swallowed, so the icon stays wherever the steps
        // reached before the failure.
        try {
            // Menu side 1 moves the icon left by a negative offset, and any other value moves it
            // right. For example, a half size of 40 shifts the icon 40 px off its resting spot.
            if (FloatView.getMenuSide(this.floatView) == 1) {
                translateAnimation = new TranslateAnimation(0.0f, -FloatView.getHalfIconSize(this.floatView), 0.0f, 0.0f);
            } else {
                translateAnimation = new TranslateAnimation(0.0f, FloatView.getHalfIconSize(this.floatView), 0.0f, 0.0f);
            }
            translateAnimation.setDuration(1000);
            translateAnimation.setFillAfter(true);
            FloatView.getIconView(this.floatView).startAnimation(translateAnimation);
            FloatView.getIconView(this.floatView).setOnTouchListener(null);
            FloatView.windowManager.updateViewLayout(FloatView.getRootView(this.floatView), FloatView.getLayoutParams(this.floatView));
        } catch (Exception e) {
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
