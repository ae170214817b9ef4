// Stand-in for the Play expansion downloader library's DownloaderClientMarshaller: not the library.
// startDownloadServiceIfRequired starts the download service when the main expansion file for the
// app's version code is missing from the obb folder; CreateStub gives a stub that binds the download
// service and hands what the service sends to the client.
package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

public class DownloaderClientMarshaller {
    public static final int NO_DOWNLOAD_REQUIRED = 0;
    public static final int LVL_CHECK_REQUIRED = 1;
    public static final int DOWNLOAD_REQUIRED = 2;

    public static final String EXTRA_PENDING_INTENT = "EPI";

    /** What the service sends to the client: a new state in arg1, or progress as obj. */
    public static final int MSG_STATE_CHANGED = 1;
    public static final int MSG_PROGRESS = 2;

    private static final String TAG = "DownloaderClientMarshaller";

    public static int startDownloadServiceIfRequired(Context context, PendingIntent notificationClient, Class<?> serviceClass)
            throws PackageManager.NameNotFoundException {
        Intent service = new Intent(context, serviceClass);
        service.putExtra(EXTRA_PENDING_INTENT, notificationClient);
        return startIfMainFileMissing(context, service);
    }

    /**
     * The notificationClient intent is ignored in this stub; the library turns it into a
     * PendingIntent and passes that to the download service, as the PendingIntent overload does.
     */
    public static int startDownloadServiceIfRequired(Context context, Intent notificationClient, Class<?> serviceClass)
            throws PackageManager.NameNotFoundException {
        return startIfMainFileMissing(context, new Intent(context, serviceClass));
    }

    /**
     * This stub checks only that the main file for the current version code exists, so it never
     * returns LVL_CHECK_REQUIRED; the library also checks its download database and licence state.
     */
    private static int startIfMainFileMissing(Context context, Intent service) throws PackageManager.NameNotFoundException {
        int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        String fileName = Helpers.getExpansionAPKFileName(context, true, versionCode);
        if (Helpers.doesFileExist(context, fileName)) {
            return NO_DOWNLOAD_REQUIRED;
        }
        String line = "download requested: " + fileName + " is missing, starting " + service.getComponent().getClassName();
        Log.d(TAG, line);
        System.out.println(line);
        context.startService(service);
        return DOWNLOAD_REQUIRED;
    }

    public static IStub CreateStub(final IDownloaderClient client, final Class<?> downloaderService) {
        final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_STATE_CHANGED) {
                    client.onDownloadStateChanged(msg.arg1);
                } else if (msg.what == MSG_PROGRESS) {
                    client.onDownloadProgress((DownloadProgressInfo) msg.obj);
                }
            }
        });
        final ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                client.onServiceConnected(new Messenger(service));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        return new IStub() {
            @Override
            public Messenger getMessenger() {
                return messenger;
            }

            @Override
            public void connect(Context c) {
                c.bindService(new Intent(c, downloaderService), connection, Context.BIND_AUTO_CREATE);
            }

            @Override
            public void disconnect(Context c) {
                c.unbindService(connection);
            }
        };
    }
}
