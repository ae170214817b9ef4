// Stand-in for the Play expansion downloader library's DownloaderClientMarshaller: not the library.
// startDownloadServiceIfRequired starts the download service when the main expansion file for the
// app's version code is missing from the obb folder; CreateStub gives a stub with no service to
// connect to.
package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Messenger;
import android.util.Log;

public class DownloaderClientMarshaller {
    public static final int NO_DOWNLOAD_REQUIRED = 0;
    public static final int LVL_CHECK_REQUIRED = 1;
    public static final int DOWNLOAD_REQUIRED = 2;

    public static final String EXTRA_PENDING_INTENT = "EPI";

    private static final String TAG = "DownloaderClientMarshaller";

    public static int startDownloadServiceIfRequired(Context context, PendingIntent notificationClient, Class<?> serviceClass)
            throws PackageManager.NameNotFoundException {
        Intent service = new Intent(context, serviceClass);
        service.putExtra(EXTRA_PENDING_INTENT, notificationClient);
        return startIfMainFileMissing(context, service);
    }

    public static int startDownloadServiceIfRequired(Context context, Intent notificationClient, Class<?> serviceClass)
            throws PackageManager.NameNotFoundException {
        return startIfMainFileMissing(context, new Intent(context, serviceClass));
    }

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

    public static IStub CreateStub(IDownloaderClient client, Class<?> downloaderService) {
        // No download service runs here to connect to, so the stub has no messenger and
        // onServiceConnected never comes.
        return new IStub() {
            @Override
            public Messenger getMessenger() {
                return null;
            }

            @Override
            public void connect(Context c) {
            }

            @Override
            public void disconnect(Context c) {
            }
        };
    }
}
