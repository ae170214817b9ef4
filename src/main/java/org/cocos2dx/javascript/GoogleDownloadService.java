package org.cocos2dx.javascript;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/**
 * Downloads the expansion (obb) file; GoogleDownloadAlarmReceiver restarts it when its alarm fires.
 */
public class GoogleDownloadService extends DownloaderService {
    @Override
    public String getAlarmReceiverClassName() {
        // The downloader schedules its alarm to this receiver class by name.
        return GoogleDownloadAlarmReceiver.class.getName();
    }
}
