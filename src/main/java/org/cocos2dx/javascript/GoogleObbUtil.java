/*
 * Unpacks the downloaded main expansion file into the app's files folder, then opens the game
 * activity and closes the download activity. initWithDownloadActivity must be called first:
 * startUnzip reads that activity's version code and later finishes it, and it is kept in a static
 * field. Progress goes out through the caller's handler as two empty messages, and the activity
 * switch is posted back to the UI thread.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.google.android.vending.expansion.downloader.Helpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unzips the main expansion (obb) file into the app's files folder, then starts the game.
 */
public class GoogleObbUtil {
    private static final String TAG = "GoogleObbUtil";
    /**
     * Set by initWithDownloadActivity and null until then.
     */
    private static GoogleDownloadActivity downloadActivity;

    public static void initWithDownloadActivity(GoogleDownloadActivity activity) {
        downloadActivity = activity;
    }

    /**
     * Sends message 1 before unzipping and message 2 after it; runs on a worker thread.
     */
    public static void startUnzip(final Activity activity, Handler handler) {
        handler.sendEmptyMessage(1);
        // true selects the main expansion file rather than the patch; its name depends on the
        // download activity's version code.
        String obbName = Helpers.getExpansionAPKFileName(activity, true, downloadActivity.getVersionCode());
        Log.d(TAG, "unzipping " + obbName);
        try {
            unzip(new File(Helpers.generateSaveFileName(activity, obbName)), activity.getFilesDir());
        } catch (IOException e) {
            e.printStackTrace();
        }
        handler.sendEmptyMessage(2);
        // startActivity and finish are posted with runOnUiThread because this method runs off the
        // main thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(new Intent(activity, AppActivity.class));
                downloadActivity.finish();
            }
        });
    }

    private static void unzip(File zipFile, File targetDir) throws IOException {
        ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile));
        try {
            // One 8 KB buffer is reused for every entry.
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            // read returns -1 at the end of the current entry, not of the archive, so the inner
            // loop copies exactly one file per pass.
            while ((entry = in.getNextEntry()) != null) {
                File file = new File(targetDir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent folders are created because an archive may list a file without, or
                // before, its directory entry.
                file.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(file);
                try {
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                } finally {
                    // Each output file is closed even when a write fails; the outer finally closes
                    // the archive the same way.
                    out.close();
                }
            }
        } finally {
            in.close();
        }
    }
}
