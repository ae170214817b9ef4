/*
 * Checks the floating icon the SDK shows after login: its menu items, hiding after five seconds,
 * snapping to an edge and removal on logout. Helpers find the icon among the game's windows, send
 * synthetic touches at y 100, read the icon window's x from its layout params and measure the
 * sideways offset of its current animation. Time moves only when idle advances the main looper, so
 * hiding is triggered with idle(5).
 */
package com.abc.def.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.PopupWindow;

import com.expedition.idlerpg.magicwar.R;
import com.facebook.share.widget.ShareDialog;
import com.fendenia.sdk.LGSDK;

import host.HostTest;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;

public class FloatViewTest extends HostTest {
    /**
     * Set by loginWithFloat, which every test calls first.
     */
    AppActivity game;
    View icon;

    void loginWithFloat() throws Exception {
        game = startGame();
        login(game);
        // Scans every window and keeps the icon from the last one that contains it.
        for (View v : windows(game)) {
            if (v.findViewById(R.id.game_float_iv) != null) {
                icon = v.findViewById(R.id.game_float_iv);
            }
        }
        assertNotNull("the float shows", icon);
    }

    long floats() {
        return windows(game).stream().filter(v -> v.findViewById(R.id.game_float_iv) != null).count();
    }

    void touch(int action, float x) {
        // Both times are 0, y is fixed at 100 and meta state is 0, so only action and x vary.
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 100, 0));
    }

    void drag(float x) {
        // Every drag starts at x 20, so drag(300) moves 280 pixels right.
        touch(MotionEvent.ACTION_DOWN, 20);
        touch(MotionEvent.ACTION_MOVE, x);
        touch(MotionEvent.ACTION_UP, x);
    }

    PopupWindow tap() {
        touch(MotionEvent.ACTION_DOWN, 20);
        touch(MotionEvent.ACTION_UP, 20);
        // A press and release with no movement counts as a tap and opens the menu popup.
        return shadowOf(app).getLatestPopupWindow();
    }

    int x() {
        // The icon sits in its own window, so its position is the root view's WindowManager x.
        return ((WindowManager.LayoutParams) icon.getRootView().getLayoutParams()).x;
    }

    /** How far the icon's current animation leaves it shifted sideways. */
    float shift() {
        Animation a = icon.getAnimation();
        // Evaluating from a zero start at the animation's duration gives where it leaves the icon;
        // negative means pushed left, positive right.
        a.initialize(0, 0, 0, 0);
        a.setStartTime(0);
        Transformation t = new Transformation();
        a.getTransformation(a.getDuration(), t);
        float[] m = new float[9];
        t.getMatrix().getValues(m);
        return m[Matrix.MTRANS_X];
    }

    void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void menuOpensFansGroupShareAndAccountCentre() throws Exception {
        loginWithFloat();
        drag(300);
        int[] items = {R.id.fb_img, R.id.group_img, R.id.share_img, R.id.user_img};
        List<String> opened = new ArrayList<>();
        for (int item : items) {
            PopupWindow menu = tap();
            assertTrue(menu.isShowing());
            assertEquals(View.VISIBLE, menu.getContentView().findViewById(R.id.float_menu_right_iv).getVisibility());
            menu.getContentView().findViewById(item).performClick();
            assertFalse(menu.isShowing());
            Intent page = shadowOf(app).getNextStartedActivity();
            opened.add(page == null ? null : page.getDataString());
        }
        // Share and account centre start no page, so they show as null; share opens the dialog and
        // account centre puts a view with logout_re on top.
        assertEquals(Arrays.asList("https://facebook.example/fans", "https://facebook.example/group", null, null), opened);
        assertEquals("https://facebook.example/share", ShareDialog.lastShown.contentUrl.toString());
        assertNotNull(top(game).findViewById(R.id.logout_re));
    }

    @Test
    public void hidesAfterFiveSecondsComesBackOnTapLeavesOnLongPressOneAtATimeAndNoneAfterLogout() throws Exception {
        loginWithFloat();
        // Five idle seconds hide the icon; at the starting left edge it hides leftward, so the
        // shift is negative.
        idle(5);
        assertTrue(shift() < 0);
        drag(300);
        assertEquals("a hidden float does not move", 0, x());
        // A click brings the hidden icon back and clears the shift, so the next drag moves it.
        icon.performClick();
        assertEquals(0f, shift(), 0);
        drag(300);
        assertTrue(x() > 0);
        // A long press on the menu's arrow makes the float window INVISIBLE.
        tap().getContentView().findViewById(R.id.float_menu_right_iv).performLongClick();
        assertEquals(View.INVISIBLE, icon.getRootView().getVisibility());
        // a login while a float shows puts the new float in its place
        login(game);
        // The new float appears only after the looper runs, so exactly one remains.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, floats());
        LGSDK.getInstance().logout();
        waitForReport("onLogout");
        // Logout removes the float entirely.
        assertEquals(0, floats());
    }

    @Test
    public void snapsToTheNearerEdgeAndHidesTowardIt() throws Exception {
        loginWithFloat();
        // Dropping at exactly half the width counts as the right side: with width 480, x becomes
        // 580; one pixel less snaps to 0.
        int width = app.getResources().getDisplayMetrics().widthPixels, half = width / 2;
        drag(half);
        assertEquals(width + 100, x());
        idle(5);
        // At the right edge the hide shifts the icon rightward.
        assertTrue(shift() > 0);
        // The hidden icon is brought back first because a hidden float ignores drags.
        icon.performClick();
        drag(half - 1);
        assertEquals(0, x());
        PopupWindow menu = tap();
        // At the left edge the menu shows the left arrow and removes the right one.
        assertEquals(View.VISIBLE, menu.getContentView().findViewById(R.id.float_menu_left_iv).getVisibility());
        assertEquals(View.GONE, menu.getContentView().findViewById(R.id.float_menu_right_iv).getVisibility());
        menu.dismiss();
        idle(5);
        // Back at the left edge, hiding shifts it leftward again.
        assertTrue(shift() < 0);
    }
}
