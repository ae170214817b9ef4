/*
 * Acts as a launch activity that makes sure the main expansion file for the current version code
 * exists before the game is unzipped and run. In onCreate it shows a splash from assets. If the
 * file is present, unzipping starts on a background thread through GoogleObbUtil. If it is
 * missing, the expansion downloader service starts and, when a download is needed, the download
 * dashboard is wired. Download state and progress arrive through the IDownloaderClient callbacks
 * after the stub connects in onStart, and state 5 starts the same unzip. mHandler is passed to the
 * unzip and reacts to message 1 by opening a timer-driven progress dialog and to message 2 by
 * closing it.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.expedition.idlerpg.magicwar.R;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GoogleDownloadActivity extends Cocos2dxActivity implements IDownloaderClient {
    private static final String TAG = "GoogleDownLoadActivity";
    private static final float SMOOTHING_FACTOR = 0.005f;
    /**
     * Kept so that anonymous inner classes can pass this activity to zipProgressDialog.
     */
    private Activity mActivity = this;
    /**
     * 进度对话框
     */
    private ProgressDialog dialog;
    /**
     * 权限相关
     */
    AlertDialog mPermissionDialog;
    /**
     * 请求码
     */
    private final int requestCode = 100;
    /**
     * checkPermission requests this whole array whenever any one entry is not yet granted.
     */
    private String[] permissions = {"android.permission.READ_PHONE_STATE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    List<String> permissionList = new ArrayList();

    /**
     * 计时器
     */
    private CountDownTimer timer = new CountDownTimer(18000, 1000) {
        // The countdown runs 18000 ms with 1000 ms ticks and advances the unzip dialog on a fixed
        // schedule, not from real unzip progress.
        @Override
        public void onTick(long millisUntilFinished) {
            // The dialog update is posted to the UI thread with runOnUiThread.
            GoogleDownloadActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The remaining time is integer-divided to whole seconds. For example, 17999
                    // ms gives 17, so (20 - 17) * 5 = 15, and 2000 ms gives 90. Later values such
                    // as 95 are skipped, so the bar stops at 90 until message 2 sets it to 100.
                    int progress = (int) ((20 - (millisUntilFinished / 1000)) * 5);
                    Log.e("debug", "___:" + progress);
                    if (progress <= 90) {
                        GoogleDownloadActivity.this.dialog.setProgress(progress);
                    }
                }
            });
        }

        @Override
        public void onFinish() {

        }
    };

    private IDownloaderService mRemoteService;
    private IStub mDownloaderClientStub;
    //下载状态
    private int mState;
    //ui
    private View mDashboard;
    private View mCellMessage;
    private Button mPauseButton;
    private Button mWiFiSettingsButton;
    private boolean mStatePaused;

    private TextView mStatusText;
    private TextView mProgressFraction;
    private TextView mProgressPercent;
    private TextView mAverageSpeed;
    private TextView mTimeRemaining;
    private ProgressBar mPB;

    /**
     * The handler is built during activity construction, so it is bound to that thread's looper.
     * startUnzip receives it from background threads, and each case still wraps its UI work in
     * runOnUiThread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //解压开始
                case 1:
                    GoogleDownloadActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("debug", "解压开始:");
                            // The dialog is assigned before the timer starts, so every tick finds
                            // a non-null dialog to update.
                            GoogleDownloadActivity.this.dialog = zipProgressDialog(GoogleDownloadActivity.this.mActivity, 100);
                            GoogleDownloadActivity.this.timer.start();
                        }
                    });
                    break;
                //解压结束
                case 2:
                    GoogleDownloadActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A message 2 that arrives without an earlier message 1 finds no
                            // dialog and does nothing.
                            if (GoogleDownloadActivity.this.dialog != null) {
                                Log.e("debug", "解压结束...");
                                GoogleDownloadActivity.this.dialog.setProgress(100);
                                GoogleDownloadActivity.this.dialog.dismiss();
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Returns this package's versionCode, or 0 if the lookup fails. The result is used to build
     * the expected expansion file name.
     */
    public int getVersionCode() {
        int versionCode=0;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
             versionCode = packageInfo.versionCode;
        }catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    /**
     * The status text changes only when the state actually changes. mState starts at 0, so a first
     * state of 0 would leave the text untouched.
     */
    private void setState(int newState) {
        if (this.mState != newState) {
            this.mState = newState;
            Log.e(TAG, "状态文本描述 ：" + Helpers.getDownloaderStringResourceIDFromState(newState));
            // Helpers maps the state to a string resource id, which setText loads directly.
            this.mStatusText.setText(Helpers.getDownloaderStringResourceIDFromState(newState));
        }
    }

    private void setButtonPausedState(boolean paused) {
        this.mStatePaused = paused;
        // A paused download shows the resume label, and an active one shows the pause label.
        // mStatePaused remembers which action the next click should send.
        int stringResourceID = paused ? R.string.text_button_resume : R.string.text_button_pause;
        this.mPauseButton.setText(stringResourceID);
    }

    /**
     * 判断是否已经下载完成的expansion
     */
    public boolean expansionFilesDelivered() {
        // The true argument selects the main expansion file name for the current version code.
        // Only that name is passed, so the file's presence alone decides the result.
        if (Helpers.doesFileExist(this, Helpers.getExpansionAPKFileName(this, true, getVersionCode()))) {
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initializeDownloadBack, because that method looks up the
        // splash ImageView in it.
        setContentView(R.layout.main);
        initializeDownloadBack();
        //给工具类使用Activity 的上下文
        GoogleObbUtil.initWithDownloadActivity(this);
        if (!expansionFilesDelivered()) {
            Log.e("GoogleDownLoadActivity", "未检索到obb文件，启动下载服务");

            try {
                Intent intent = new Intent(this, AppActivity.class);
                // This PendingIntent, which opens AppActivity in a new task and clears activities
                // above it, is handed to the download service.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                // The service class passed here must match the one later passed to CreateStub, so
                // that the client stub talks to the same service.
                int startResult = DownloaderClientMarshaller.startDownloadServiceIfRequired(this, PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT), GoogleDownloadService.class);
                // The download UI is set up only when a download is required.
                if (startResult != DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED) {
                    Log.e("GoogleDownLoadActivity", "show back111");
                    initializeDownloadUI();
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("GoogleDownLoadActivity", "Cannot find own package! MAYDAY!");
                e.printStackTrace();
            }
        } else {
            Log.e("GoogleDownLoadActivity", "检索到obb文件，解压并运行游戏");
            Log.e("GoogleDownLoadActivity", "show back222");
            // Unzipping runs on a new thread so onCreate returns at once. Progress reaches the UI
            // only through mHandler messages.
            new Thread(new Runnable() {
                public void run() {
                    //解压并运行游戏
                    Log.e("GoogleDownLoadActivity", "有obb文件，开始解压");
                    GoogleObbUtil.startUnzip(GoogleDownloadActivity.this, GoogleDownloadActivity.this.mHandler);
                }
            }).start();
        }
    }


    /**
     * Decodes assets/splash.png as ARGB_8888 into the splash ImageView. Any failure, such as a
     * missing asset, is only logged, and the view keeps whatever the layout gives it.
     */
    private void initializeDownloadBack() {
        InputStream file = null;
        try {
            file = getAssets().open("splash.png");
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap openRawResource = BitmapFactory.decodeStream(file, null, options);
            file.close();
            ((ImageView) findViewById(R.id.splashImage)).setImageBitmap(openRawResource);
            Log.e(TAG, "splash.png 找到了。。。。");
        } catch (Exception e) {
            Log.e(TAG, "splash.png 没有找到");
        }
    }


    /**
     * 初始化下载UI
     */
    private void initializeDownloadUI() {
        //初始化DownloadStub对象
        this.mDownloaderClientStub = DownloaderClientMarshaller.CreateStub(this, GoogleDownloadService.class);
        // These views are looked up only on the download path. On the unzip path the stub also
        // stays null, so onStart never connects and the download callbacks, which use these views,
        // do not fire.
        mPB = findViewById(R.id.progressBar);
        mStatusText = findViewById(R.id.statusText);
        mProgressFraction = findViewById(R.id.progressAsFraction);
        mProgressPercent = findViewById(R.id.progressAsPercentage);
        mAverageSpeed = findViewById(R.id.progressAverageSpeed);
        mTimeRemaining = findViewById(R.id.progressTimeRemaining);
        mDashboard = findViewById(R.id.downloaderDashboard);
        mCellMessage = findViewById(R.id.approveCellular);
        mPauseButton = findViewById(R.id.pauseButton);
        mWiFiSettingsButton = findViewById(R.id.wifiSettingsButton);
        //暂停或者继续下载的按钮
        mPauseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The click relies on onServiceConnected having already set mRemoteService.
                if (mStatePaused) {
                    mRemoteService.requestContinueDownload();
                } else {
                    mRemoteService.requestPauseDownload();
                }
                // The label flips as soon as the user clicks, without waiting for the service. The
                // next onDownloadStateChanged resets it from the reported state.
                setButtonPausedState(!mStatePaused);
            }
        });
        //设置按钮
        this.mWiFiSettingsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent("android.settings.WIFI_SETTINGS"));
            }
        });

        findViewById(R.id.resumeOverCellular).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Sets download flag 1 before continuing, and hides the cellular prompt right away
                // rather than waiting for the next state change.
                mRemoteService.setDownloadFlags(1);
                mRemoteService.requestContinueDownload();
                mCellMessage.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onStart() {
        // The stub exists only when the download UI was initialized. Connecting here leads to
        // onServiceConnected, and onStop disconnects it, so callbacks arrive only while the
        // activity is started.
        if (this.mDownloaderClientStub != null) {
            this.mDownloaderClientStub.connect(this);
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        if (this.mDownloaderClientStub != null) {
            this.mDownloaderClientStub.disconnect(this);
        }
        super.onStop();
    }

    @Override
    public void onServiceConnected(Messenger m) {
        Log.e(TAG, "初始化istub完毕，message ： " + m);
        // The proxy wraps the service's messenger. onClientUpdated then gives the service this
        // stub's messenger, so state and progress callbacks can reach this activity.
        this.mRemoteService = DownloaderServiceMarshaller.CreateProxy(m);
        //设置客户端，把stub连接到服务类上
        this.mRemoteService.onClientUpdated(this.mDownloaderClientStub.getMessenger());
    }

    @Override
    public void onDownloadStateChanged(int newState) {
        // The status text is updated first, so even state 5, which returns early, shows its text.
        setState(newState);
        boolean showDashboard = true;
        boolean showCellMessage = false;
        boolean paused;
        boolean indeterminate;
        // Each state is mapped to spinner mode, paused label and visibility. States 1 to 3 spin as
        // running, 4 shows a determinate running bar, 8 and 9 swap the dashboard for the cellular
        // prompt, and 15, 16, 18 and 19 hide the dashboard. 7, 12 and 14 only pause, and any
        // unlisted state spins as paused.
        switch (newState) {
            case 1:
                indeterminate = true;
                paused = false;
                break;
            case 2:
                indeterminate = true;
                paused = false;
                break;
            case 3:
                indeterminate = true;
                paused = false;
                break;
            case 4:
                indeterminate = false;
                paused = false;
                break;
            case 5:
                Log.e(TAG, "下载完成，执行解压操作");
                new Thread(new Runnable() {
                    public void run() {
                        //解压并运行游戏
                        Log.e(TAG, "有obb文件，开始解压");
                        GoogleObbUtil.startUnzip(GoogleDownloadActivity.this, mHandler);
                    }
                }).start();
                // Returning here leaves the dashboard, bar and pause button exactly as the
                // previous state left them while the unzip runs.
                return;
            case 7:
                indeterminate = false;
                paused = true;
                break;
            case 8:
                indeterminate = false;
                paused = true;
                showCellMessage = true;
                showDashboard = false;
                break;
            case 9:
                indeterminate = false;
                paused = true;
                showCellMessage = true;
                showDashboard = false;
                break;
            case 12:
                indeterminate = false;
                paused = true;
                break;
            case 14:
                indeterminate = false;
                paused = true;
                break;
            case 15:
                indeterminate = false;
                paused = true;
                showDashboard = false;
                break;
            case 16:
                indeterminate = false;
                paused = true;
                showDashboard = false;
                break;
            case 18:
                indeterminate = false;
                paused = true;
                showDashboard = false;
                break;
            case 19:
                indeterminate = false;
                paused = true;
                showDashboard = false;
                break;
            default:
                indeterminate = true;
                paused = true;
                break;
        }
        // Visibility is written only when it differs from the current value, for both the
        // dashboard and the cellular prompt.
        int newDashboardVisibility = showDashboard ? View.VISIBLE : View.GONE;
        if (this.mDashboard.getVisibility() != newDashboardVisibility) {
            this.mDashboard.setVisibility(newDashboardVisibility);
        }
        int cellMessageVisibility = showCellMessage ? View.VISIBLE : View.GONE;
        if (this.mCellMessage.getVisibility() != cellMessageVisibility) {
            this.mCellMessage.setVisibility(cellMessageVisibility);
        }
        this.mPB.setIndeterminate(indeterminate);
        setButtonPausedState(paused);
    }

    @Override
    public void onDownloadProgress(DownloadProgressInfo progress) {
        this.mAverageSpeed.setText(getString(R.string.kilobytes_per_second, Helpers.getSpeedString(progress.mCurrentSpeed)));
        this.mTimeRemaining.setText(getString(R.string.time_remaining, Helpers.getTimeRemaining(progress.mTimeRemaining)));
        // Byte counts are shifted right by 8, which divides by 256, so that large totals fit the
        // int-based ProgressBar. For example, 1,000,000,000 bytes becomes 3,906,250. Max and
        // progress use the same shift, so their ratio is kept.
        this.mPB.setMax((int) (progress.mOverallTotal >> 8));
        this.mPB.setProgress((int) (progress.mOverallProgress >> 8));
        // The percentage uses the unshifted long values. For example, 512 of 2048 bytes gives 25%.
        this.mProgressPercent.setText(Long.toString((progress.mOverallProgress * 100) / progress.mOverallTotal) + "%");
        this.mProgressFraction.setText(Helpers.getDownloadProgressString(progress.mOverallProgress, progress.mOverallTotal));
    }

    /**
     * 是否取消验证
     */
    private boolean mCancelValidation;

    @Override
    protected void onDestroy() {
        // The timer is cancelled and the dialog dismissed so that no further ticks touch a dialog
        // owned by a destroyed activity.
        this.mCancelValidation = true;
        this.timer.cancel();
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Rebuilds the list of permissions that are not yet granted. If any are missing, it requests
     * the full array under requestCode 100.
     */
    private void checkPermission() {
        permissionList.clear();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i])
                    != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permissions[i]);
            }
        }
        if (permissionList.size() > 0) {
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean isAllGranted = true;
        if (requestCode == this.requestCode) {
            for (int i = 0; i < grantResults.length; i++) {
                // Any denial shows the settings dialog. Results for other request codes count as all
                // granted.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    isAllGranted = false;
                    break;
                }

            }
        }

        if (!isAllGranted) {
            showPermissionDialog();
        }
    }

    /**
     * The dialog is built once and reused. Both buttons cancel it, and the positive one also opens
     * this app's details page in system settings so the user can grant permissions by hand.
     */
    private void showPermissionDialog() {
        if (mPermissionDialog == null) {
            mPermissionDialog = new AlertDialog.Builder(this)
                    .setMessage("已禁用必须权限，请手动授予")
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();

                            Uri packageURI = Uri.parse("package:" + getPackageName());
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton("cancle", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();
                        }
                    })
                    .create();
        }
        mPermissionDialog.show();
    }

    private void cancelPermissionDialog() {
        mPermissionDialog.cancel();
    }

    /**
     * Builds and shows a horizontal, determinate, non-cancelable dialog. The caller passes a max
     * of 100, which matches the 0 to 100 values that the timer and message 2 set.
     */
    private static ProgressDialog zipProgressDialog(final Activity activity, int max) {
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("Loading...");
        progressDialog.setMax(max);
        progressDialog.incrementProgressBy(0);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
    }
}
