/*
 * Keeps one floating overlay per process by binding the given activity to FloatService.
 * createFloat always tears down any previous float before binding anew. destoryFloat closes the
 * float through the binder when one is held, then unbinds using the same activity that bound it.
 */
package com.abc.def.compon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.abc.def.service.FloatService;

import login.FloatServiceConnection;

public class Floating {
    private static Floating instance;
    public Activity activity;
    public FloatService.FloatBinder floatBinder;
    public FloatServiceConnection connection;

    /**
     * Synchronized lazy singleton, so concurrent first calls still get one instance.
     */
    public static synchronized Floating getInstance() {
        if (instance == null) {
            instance = new Floating();
        }
        return instance;
    }

    public void createFloat(Activity activity) {
        // Done first so a second createFloat never leaves the old connection bound to the old
        // activity.
        destoryFloat();
        this.activity = activity;
        connection = new FloatServiceConnection(this);
        activity.bindService(new Intent(activity, FloatService.class), connection, Context.BIND_AUTO_CREATE);
    }

    public void destoryFloat() {
        if (floatBinder != null) {
            floatBinder.closeFloat();
            floatBinder = null;
        }
        if (connection != null) {
            // The connection is only set after activity is assigned, so activity is non-null here.
            activity.unbindService(connection);
            connection = null;
        }
    }
}
