/*
 * Shows a draggable floating icon in its own window-manager panel over the host activity, plus a
 * popup menu with link, share and account-center buttons. Touch listeners call onTouchDown, then
 * moveView on each move, then onTouchUp. An exact match with the down position makes the release a
 * tap, which toggles the menu. Otherwise it is a drag end, and the icon snaps to the nearer side
 * and records that side in menuSide. A CountDownTimer is cancelled on touch and restarted after a
 * drag or by showFloat. windowManager and statusBarHeight are static, so all instances share the
 * values set by the latest constructor.
 */
package com.abc.def.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import java.lang.reflect.Field;

import com.fendenia.sdk.LGSDK;

import login.ApiConfig;
import login.AccountCenterDialog;
import login.FacebookLoginHelper;
import login.FloatViewClickListener;
import login.FloatViewDismissListener;
import login.FloatViewHideTimer;
import login.FloatViewLongClickListener;
import login.FloatViewTouchListener;
import login.LoginUtils;
import login.SdkUtils;

public class FloatView implements View.OnClickListener {
    public Activity activity;
    /**
     * Static: each new FloatView overwrites it with its own activity's window manager, and
     * removeAllWindow and every layout update go through this shared value.
     */
    public static WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;

    public ImageView iconView;
    public PopupWindow menuPopup;

    /**
     * Set only when a drag ends; it starts at 1, so a tap before any drag opens the left-side
     * menu.
     */
    public int menuSide=1;//1为left，2为right
    public View rootView,menuView;
    public ImageView leftMenuIcon, rightMenuIcon;
    /**
     * Subtracted from every raw Y so positions match layoutParams.y; it is 0 when the activity
     * window is fullscreen.
     */
    public static int statusBarHeight;
    public int screenWidth;
    /**
     * Starts as 40 dp and is replaced by its pixel value in the constructor, before halfIconSize
     * is derived from it.
     */
    public float iconSize = 40;
    public float halfIconSize;

    public View.OnTouchListener touchListener;
    public CountDownTimer hideTimer;
    /**
     * Guards hideFloat and showFloat so each acts only when the visibility actually changes.
     */
    public boolean hidden = false;
    public float rawX, rawY;
    /**
     * Touch-down position; onTouchUp compares it for exact equality to tell a tap from a drag, so
     * a one-pixel shift counts as a drag.
     */
    public float downRawX, downRawY;
    /**
     * Finger position inside the icon at touch down, subtracted while dragging so the same icon
     * point stays under the finger.
     */
    public float touchOffsetX, touchOffsetY;

    /**
     * 构造器
     * **/
    public FloatView(Activity activity) {
        this.activity = activity;
        windowManager = activity.getWindowManager();

        DisplayMetrics metric = activity.getResources().getDisplayMetrics();
        screenWidth = metric.widthPixels;

        DisplayMetrics screenMetrics = activity.getResources().getDisplayMetrics();
        int screenHeight = screenMetrics.heightPixels;

        /***初始化main floatview****/
        layoutParams = new WindowManager.LayoutParams();
        // A panel window that takes no focus, so key input stays with the activity. It starts at
        // the left edge with its top half-way down the screen, for example y 960 on a 1920-px-high
        // display.
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.x = 0;
        layoutParams.y = screenHeight/2;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Converted to pixels here, before halfIconSize is computed below, so both values are in
        // pixels.
        iconSize = LoginUtils.dpToPx(activity, iconSize);

        // 加载运行时的布局
        rootView = LayoutInflater.from(activity).inflate(
                SdkUtils.getResourceId(activity, "layout", "lg_float"), null);
        iconView = rootView.findViewById(SdkUtils.getResourceId(
                activity, "id", "game_float_iv"));

        //全屏时状态栏高度为0
        boolean isFullScreen=(this.activity.getWindow().getAttributes().flags&WindowManager.LayoutParams.FLAG_FULLSCREEN)==WindowManager.LayoutParams.FLAG_FULLSCREEN;
        if(isFullScreen){
            statusBarHeight=0;
        }else{
            statusBarHeight = getStatusBarHeight(this.activity);
        }

        // The icon window appears at once; only removeAllWindow takes it away again.
        windowManager.addView(rootView, layoutParams);
        touchListener = new FloatViewTouchListener(this);

        iconView.setOnTouchListener(touchListener);
        iconView.setOnClickListener(new FloatViewClickListener(this));
        halfIconSize = iconSize / 2;

        //5s scheduleda icon undo;
        hideTimer = new FloatViewHideTimer(this, 5 * 1000, 5000);
        // Counts down 5000 ms with a single 5000 ms tick. It is cancelled at each touch down and
        // started again after a drag release or by showFloat.
        hideTimer.start();


        // The menu layout is inflated once and reused by the single menuPopup each time it is
        // shown.
        menuView=LayoutInflater.from(activity).inflate(SdkUtils.getResourceId(activity, "layout", "lg_float_menu"),null);
        leftMenuIcon=menuView.findViewById(SdkUtils.getResourceId(activity,"id","float_menu_left_iv"));
        leftMenuIcon.setOnClickListener(this);
        rightMenuIcon=menuView.findViewById(SdkUtils.getResourceId(activity,"id","float_menu_right_iv"));
        rightMenuIcon.setOnClickListener(this);

        ImageView facebookIcon=menuView.findViewById(SdkUtils.getResourceId(activity,"id","fb_img"));
        facebookIcon.setOnClickListener(this);
        ImageView groupIcon=menuView.findViewById(SdkUtils.getResourceId(activity,"id","group_img"));
        groupIcon.setOnClickListener(this);
        ImageView shareIcon=menuView.findViewById(SdkUtils.getResourceId(activity,"id","share_img"));
        shareIcon.setOnClickListener(this);
        ImageView userIcon=menuView.findViewById(SdkUtils.getResourceId(activity,"id","user_img"));
        userIcon.setOnClickListener(this);

        // Each side arrow gets its own long-click listener instance.
        leftMenuIcon.setOnLongClickListener(new FloatViewLongClickListener(this));
        rightMenuIcon.setOnLongClickListener(new FloatViewLongClickListener(this));

        // menuPopup is always null at this point, so the popup exists exactly when the icon view
        // was found.
        if (menuPopup == null && iconView != null) {
            menuPopup = new PopupWindow(menuView,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            //任意位置卡位，不想让其卡位则不用写这一句
            menuPopup.setFocusable(true);
            menuPopup.setOutsideTouchable(true);
            //这里若不写背景，则返回键不起作用
            menuPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The dismiss listener is passed this FloatView.
            menuPopup.setOnDismissListener(new FloatViewDismissListener(FloatView.this));
        }
    }

    @Override
    public void onClick(View v) {
        // Any click first closes an open menu. The branches below call dismissMenu again, which
        // does nothing once the popup is closed.
        if(menuPopup!=null){
            if(menuPopup.isShowing()){
                dismissMenu();
            }
        }

        // Ids are looked up by name on every click. The left and right arrows match none of these
        // branches, so clicking them only closes the menu.
        if(v.getId()==SdkUtils.getResourceId(activity,"id","fb_img")){
            // An empty configured address skips the launch and only prints a note to stdout. A
            // non-empty one is opened with a plain VIEW intent, so any app that handles the URI
            // may take it.
            if (!ApiConfig.fansPage.equals("")) {
                dismissMenu();
                Intent fb_intent = new Intent("android.intent.action.VIEW", Uri.parse(ApiConfig.fansPage));//Facebook 粉丝团
                activity.startActivity(fb_intent);
            } else {
                System.out.println("please check fa_fans background configuration");
            }
        }

        if(v.getId()==SdkUtils.getResourceId(activity,"id","group_img")){
            if (!ApiConfig.groupPage.equals("")) {
                dismissMenu();
                Intent fb_intent = new Intent("android.intent.action.VIEW", Uri.parse(ApiConfig.groupPage));
                activity.startActivity(fb_intent);
            } else {
                System.out.println("please check fa_group background configuration");
            }
        }

        if(v.getId()==SdkUtils.getResourceId(activity,"id","share_img")){
            // Same pattern as the link buttons: an empty share URL only prints a note.
            if (!ApiConfig.shareUrl.equals("")) {
                dismissMenu();
                FacebookLoginHelper.getInstance().shareLink(activity,1, ApiConfig.shareUrl);
            } else {
                System.out.println("please check share_url background configuration");
            }
        }

        if(v.getId()==SdkUtils.getResourceId(activity,"id","user_img")){
            // Opens the account center for the SDK's current user; the dialog object is not kept
            // by this class.
            dismissMenu();
            //打开用户中心
            new AccountCenterDialog(activity,LGSDK.getInstance().getUser());
        }

    }

    /**
     * 关闭所有浮窗
     * ***/
    public void removeAllWindow() {
        try {
            // The timer is cancelled before the view is removed. Any exception, such as the view
            // not being attached, is printed and swallowed, so a second call only logs.
            hideTimer.cancel();
            windowManager.removeViewImmediate(rootView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the framework's internal status_bar_height dimension id by reflection and converts it
     * to pixels; any failure along the way leaves the result at 0, the same as fullscreen.
     */
    private static int getStatusBarHeight(Activity act) {
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = (Integer) field.get(o);
            result = act.getResources().getDimensionPixelSize(x);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * 隐藏移动按钮
     ***/
    public void hideFloat() {
        if (!hidden) {
            // The view stays attached and only turns invisible, so showFloat can bring it back
            // with the same layout params.
            rootView.setVisibility(View.INVISIBLE);
            windowManager.updateViewLayout(rootView,layoutParams);
            hidden = true;
        }
    }
    /**
     * 显示移动按钮
     ***/
    public void showFloat(){
        if(hidden){
            // Restarts the countdown so the icon is timed again once it is visible.
            hideTimer.start();
            rootView.setVisibility(View.VISIBLE);
            windowManager.updateViewLayout(rootView,layoutParams);
            hidden = false;
        }
    }

    /**
     * 当手指点击悬浮窗时
     * ***/
    public static void onTouchDown(FloatView floatView,MotionEvent event) {
        // Stops the countdown for as long as the finger is down.
        floatView.hideTimer.cancel();
        // Offset inside the icon; touching 20 px below its top gives touchOffsetY 20.
        floatView.touchOffsetX = event.getX();
        floatView.touchOffsetY = event.getY();
        floatView.downRawX = event.getRawX();
        floatView.downRawY = event.getRawY() - statusBarHeight;
        // The current position starts equal to the down position, so a release with no movement
        // reads as a tap.
        floatView.rawX =event.getRawX();
        floatView.rawY = event.getRawY() - statusBarHeight;

        //change image to show
        floatView.iconView.setBackgroundResource(SdkUtils.getResourceId(floatView.activity, "drawable", "lg_icon_float_show"));
    }

    /***当手指移动时调用**/
    public final void moveView(MotionEvent event) {
        rawX = event.getRawX();
        rawY = event.getRawY() - statusBarHeight;
        // Any difference from the down point, even one pixel, closes the menu.
        if (rawX != downRawX || rawY != downRawY) {
            dismissMenu();
        }
        // Example: raw Y 500, status bar 60 and offset 20 give y = 500 - 60 - 20 = 420.
        layoutParams.x = (int) (rawX - touchOffsetX);
        layoutParams.y = (int) (rawY - touchOffsetY);
        windowManager.updateViewLayout(rootView, layoutParams);
    }

    /**
     * Static wrapper that only forwards to moveView on the given instance.
     */
    public static void moveFloatStatic(FloatView floatView,MotionEvent event) {
        floatView.moveView(event);
    }

    public final void onTouchUp(MotionEvent event) {
        rawX = event.getRawX();
        rawY = event.getRawY() - statusBarHeight;

        // An exact return to the down point counts as a tap: it closes an open menu or opens it on
        // the icon's side. Any other release ends a drag.
        if (rawX == downRawX && rawY == downRawY) {
            if(menuPopup!=null && menuPopup.isShowing()){
                dismissMenu();
            }else{
                //根据图标所在的一侧显示菜单
                int posX=0;
                float posY = event.getRawY() - event.getY();  //图标顶部在屏幕上的位置
                // menuSide picks which arrow is visible. The left menu uses NO_GRAVITY at x 0; the
                // right uses END|TOP, so x 0 is measured from the right edge.
                if(menuSide==1){
                    leftMenuIcon.setVisibility(View.VISIBLE);
                    rightMenuIcon.setVisibility(View.GONE);
                    menuPopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, posX, (int) posY);

                }else{
                    leftMenuIcon.setVisibility(View.GONE);
                    rightMenuIcon.setVisibility(View.VISIBLE);
                    menuPopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.END|Gravity.TOP, posX, (int) posY);

                }
            }
            // After a tap the icon gets the hide image, but the countdown is not restarted here.
            iconView.setBackgroundResource(SdkUtils.getResourceId(activity,"drawable","lg_icon_float_hide"));
        } else {
            //adjust postion;
            if (rawX < screenWidth/2) {
                layoutParams.x = 0;
                menuSide=1;
            } else {
                layoutParams.x = screenWidth+100;
                menuSide=2;
            }

            //change image to hide
            iconView.setBackgroundResource(SdkUtils.getResourceId(activity, "drawable", "lg_icon_float_hide"));

            //start timer
            hideTimer.start();

            // Applies the snapped x; y keeps the value the drag left.
            windowManager.updateViewLayout(rootView, layoutParams);
        }
    }

    /**
     * Static wrapper that only forwards to onTouchUp on the given instance.
     */
    public static void touchUpStatic(FloatView floatView,MotionEvent event) {
        floatView.onTouchUp(event);
    }

    public final void dismissMenu(){
        // Does nothing when the popup was never created or is already closed, so callers may call
        // it at any time.
        if(menuPopup!=null){
            if(menuPopup.isShowing()){
                menuPopup.dismiss();
            }
        }
    }

    /**
     * Static wrapper around dismissMenu; this and the static getters below only touch the instance
     * passed in.
     */
    public static void hideMenu(FloatView floatView) {
        floatView.dismissMenu();
    }

    //getters

    public static float getHalfIconSize(FloatView floatView) {
        // In pixels, because it is computed after iconSize has been converted.
        return floatView.halfIconSize;
    }

    public static View getRootView(FloatView floatView) {
        return floatView.rootView;
    }

    public static WindowManager.LayoutParams getLayoutParams(FloatView floatView) {
        return floatView.layoutParams;
    }

    public static View.OnTouchListener getTouchListener(FloatView floatView) {
        return floatView.touchListener;
    }

    public static CountDownTimer getHideTimer(FloatView floatView) {
        return floatView.hideTimer;
    }

    public static ImageView getIconView(FloatView floatView) {
        return floatView.iconView;
    }

    public static int getMenuSide(FloatView floatView){
        // 1 means left and 2 means right, the values set when a drag ends.
        return floatView.menuSide;
    }

}
