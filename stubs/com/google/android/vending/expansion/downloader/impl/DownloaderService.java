// Stand-in for the Play expansion downloader library's DownloaderService: not the library, and no
// Play licence service is here. On start it runs its licence check, which always refuses, so nothing
// is downloaded and the service stops itself.
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public abstract class DownloaderService extends Service {
    private static final String TAG = "DownloaderService";

    public abstract String getAlarmReceiverClassName();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        log("download service started for " + getPackageName() + ", alarm receiver " + getAlarmReceiverClassName());
        // The licence check: the Play licence service is not here, so it always refuses.
        log("licence check refused: nothing downloaded");
        stopSelf();
        return START_NOT_STICKY;
    }

    private void log(String line) {
        Log.d(TAG, line);
        System.out.println(line);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
