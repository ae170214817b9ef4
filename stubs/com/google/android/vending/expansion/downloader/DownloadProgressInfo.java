// Stand-in for the Play expansion downloader library's DownloadProgressInfo: not the library. The
// progress a download service reports: totals in bytes, time remaining in milliseconds, speed in
// kilobytes per second.
package com.google.android.vending.expansion.downloader;

public class DownloadProgressInfo {
    public long mOverallTotal;
    public long mOverallProgress;
    public long mTimeRemaining;
    public float mCurrentSpeed;
}
