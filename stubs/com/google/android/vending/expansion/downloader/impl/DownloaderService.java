// Stand-in for the Play expansion downloader library's DownloaderService: not the library, and no
// Play licence service is here. On start, and on each request to continue, it runs its licence check,
// which always refuses, so nothing is downloaded. It keeps its state and sends it to the client that
// registered through its messenger.
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;

public abstract class DownloaderService extends Service {
    private static final String TAG = "DownloaderService";
    private static final int STATE_IDLE = 1;
    private static final int STATE_PAUSED_BY_REQUEST = 7;
    private static final int STATE_FAILED_UNLICENSED = 15;

    private int state = STATE_IDLE;
    private Messenger client;
    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DownloaderServiceMarshaller.MSG_CLIENT_UPDATED:
                    client = msg.replyTo;
                    setState(state);
                    break;
                case DownloaderServiceMarshaller.MSG_REQUEST_PAUSE:
                    setState(STATE_PAUSED_BY_REQUEST);
                    break;
                case DownloaderServiceMarshaller.MSG_REQUEST_CONTINUE:
                    checkLicence();
                    break;
                case DownloaderServiceMarshaller.MSG_SET_FLAGS:
                    // Flags are only logged, unlike the library, which applies them to its
                    // downloads.
                    log("download flags " + msg.arg1);
                    break;
                default:
                    break;
            }
        }
    });

    /**
     * The library's service also makes subclasses give getPublicKey and getSALT.
     */
    public abstract String getAlarmReceiverClassName();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        log("download service started for " + getPackageName() + ", alarm receiver " + getAlarmReceiverClassName());
        checkLicence();
        return START_NOT_STICKY;
    }

    /** The licence check: the Play licence service is not here, so it always refuses. */
    private void checkLicence() {
        log("licence check refused: nothing downloaded");
        setState(STATE_FAILED_UNLICENSED);
    }

    private void setState(int newState) {
        state = newState;
        if (client != null) {
            try {
                client.send(Message.obtain(null, DownloaderClientMarshaller.MSG_STATE_CHANGED, newState, 0));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void log(String line) {
        Log.d(TAG, line);
        System.out.println(line);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }
}
