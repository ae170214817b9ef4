// Stand-in for the Play expansion downloader library's Helpers: not the library. Names and finds the
// expansion (obb) files in the app's obb folder, where Play delivers them, and formats download
// state and progress for the download screen.
package com.google.android.vending.expansion.downloader;

import android.content.Context;

import com.expedition.idlerpg.magicwar.R;

import java.io.File;

public class Helpers {
    /**
     * Texts of the download states 1 to 19, in state order.
     */
    private static final int[] STATE_TEXTS = {
            R.string.state_idle,
            R.string.state_fetching_url,
            R.string.state_connecting,
            R.string.state_downloading,
            R.string.state_completed,
            R.string.state_paused_network_unavailable,
            R.string.state_paused_by_request,
            R.string.state_paused_wifi_disabled_need_cellular_permission,
            R.string.state_paused_need_cellular_permission,
            R.string.state_paused_wifi_disabled,
            R.string.state_paused_need_wifi,
            R.string.state_paused_roaming,
            R.string.state_paused_network_setup_failure,
            R.string.state_paused_sdcard_unavailable,
            R.string.state_failed_unlicensed,
            R.string.state_failed_fetching_url,
            R.string.state_failed_sdcard_full,
            R.string.state_failed_cancelled,
            R.string.state_failed
    };

    public static String getExpansionAPKFileName(Context c, boolean mainFile, int versionCode) {
        return (mainFile ? "main." : "patch.") + versionCode + "." + c.getPackageName() + ".obb";
    }

    public static String generateSaveFileName(Context c, String fileName) {
        return new File(c.getObbDir(), fileName).getPath();
    }

    /**
     * This stub checks only that the file exists; the library's doesFileExist also takes the
     * expected size and whether to delete a file of the wrong size, and returns false when the
     * size differs.
     */
    public static boolean doesFileExist(Context c, String fileName) {
        return new File(generateSaveFileName(c, fileName)).exists();
    }

    public static int getDownloaderStringResourceIDFromState(int state) {
        if (state >= 1 && state <= STATE_TEXTS.length) {
            return STATE_TEXTS[state - 1];
        }
        return R.string.state_unknown;
    }

    public static String getSpeedString(float kilobytesPerSecond) {
        return String.format("%.2f", kilobytesPerSecond);
    }

    public static String getTimeRemaining(long timeRemainingMillis) {
        long seconds = timeRemainingMillis / 1000;
        if (seconds >= 3600) {
            return String.format("%d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
        }
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }

    public static String getDownloadProgressString(long overallProgress, long overallTotal) {
        return String.format("%.2fMB / %.2fMB", overallProgress / 1048576.0, overallTotal / 1048576.0);
    }
}
