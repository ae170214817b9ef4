/*
 * Bound service that holds the floating icon view and removes its windows when asked or when the
 * service is destroyed. onCreate builds the binder that onBind hands to clients. The view is given
 * in through setFloatView, not created here. closeFloat and onDestroy both remove the windows and
 * clear the field, so whichever runs second does nothing.
 */
package com.abc.def.service;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Binder;
import android.os.IBinder;

import com.abc.def.view.FloatView;

public class FloatService extends Service {
    public FloatView floatView;
    public FloatBinder binder;

    /**
     * 悬浮按钮服务的Binder
     * **/
    public class FloatBinder extends Binder{
        /**
         * Gives a bound client direct access to the service instance.
         */
        public FloatService service = FloatService.this;

        /**
         * 关闭悬浮按钮
         * ***/
        public void closeFloat(){
            if (floatView != null) {
                floatView.removeAllWindow();
                floatView = null;
            }
        }
    }

    /**
     * Static setter that takes the target service explicitly; it only stores the reference and
     * does not add any window.
     */
    public static void setFloatView(FloatService service, FloatView floatView) {
        service.floatView = floatView;
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return binder;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        binder = new FloatBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (floatView != null) {
            floatView.removeAllWindow();
            floatView = null;
        }
    }
}
