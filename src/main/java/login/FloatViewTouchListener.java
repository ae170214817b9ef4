/*
 * Routes a touch gesture on the float to FloatView's static handlers: down, move and up each have
 * their own handler.
 */
package login;

import android.view.MotionEvent;
import android.view.View;

import com.abc.def.view.FloatView;

public class FloatViewTouchListener implements View.OnTouchListener {
    public final FloatView floatView;

    public FloatViewTouchListener(FloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Other actions, such as cancel, reach no handler.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                FloatView.onTouchDown(this.floatView, event);
                break;
            case MotionEvent.ACTION_MOVE:
                FloatView.moveFloatStatic(this.floatView, event);
                break;
            case MotionEvent.ACTION_UP:
                FloatView.touchUpStatic(this.floatView, event);
                break;
        }
        // Returning true claims the gesture, so the later move and up events keep arriving here.
        return true;
    }
}
