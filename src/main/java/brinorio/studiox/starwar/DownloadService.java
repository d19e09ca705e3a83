/*
 * Bound service that downloads a file into the public Downloads folder through DownloadManager and
 * can install it when done. Binding reads the URL, file name, install flag and an earlier download
 * id from the intent, then either installs that finished download or enqueues a new one. A content
 * observer starts two-second polling, and the results reach the OnProgressListener through
 * downLoadHandler as a fraction. When the current download completes, a broadcast stops the
 * polling, installs the file if asked and sends UNBIND_SERVICE to the listener.
 */
package brinorio.studiox.starwar;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DownloadService extends Service {
    public static final String BUNDLE_KEY_DOWNLOAD_URL = "download_url";
    public static final String BUNDLE_KEY_DIR = "download_url1";
    public static final String BUNDLE_KEY_APK = "download_url2";
    public static final String BUNDLE_KEY_INSTALL = "download_install";
    public static final String BUNDLE_KEY_DOWNLOADID = "download_id";
    /**
     * This value lies outside the 0 to 1 range of real progress, so a listener can tell completion
     * apart from progress.
     */
    public static final float UNBIND_SERVICE = 2.0f;
    public static final int HANDLE_DOWNLOAD = 1;
    private static final String TAG = DownloadService.class.getSimpleName();
    private DownloadBinder binder;
    private DownloadManager downloadManager;
    private DownloadChangeObserver downloadObserver;
    private BroadcastReceiver downLoadBroadcast;
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * -1 means no download is known. onBind overwrites this from the intent, and startDownload
     * replaces it with the id returned by enqueue.
     */
    private long downloadId;
    private OnProgressListener onProgressListener;
    private Activity activity;
    private String m_sUrl;
    private String m_sDir;
    private String m_sApkName;
    private int m_nInstall;
    public Handler downLoadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A positive total is required for the division. For example, arg1 3000 and arg2 12000
            // give 0.25; a row with unknown size (-1) is dropped.
            if (onProgressListener != null && HANDLE_DOWNLOAD == msg.what && msg.arg1 >= 0 && msg.arg2 > 0) {
                float progress = (float) msg.arg1 / msg.arg2;
                onProgressListener.onProgress(progress);
            }
        }
    };
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };
    private String downloadUrl;

    @Override
    public void onCreate() {
        super.onCreate();
        binder = new DownloadBinder();
    }

    public void setdownloadInfo(String url, String dir, String apk)
    {
        this.m_sUrl = url;
        this.m_sDir = dir;
        this.m_sApkName = apk;
    }
    @Override
    public IBinder onBind(Intent intent) {
        // Reads the parameters from the binding intent, replacing anything set by setdownloadInfo.
        // The download work starts here, before the binder is returned, so binding itself triggers
        // it.
        this.m_sUrl = this.downloadUrl = intent.getStringExtra(BUNDLE_KEY_DOWNLOAD_URL);
        this.m_sDir = intent.getStringExtra(BUNDLE_KEY_DIR);
        this.m_sApkName = intent.getStringExtra(BUNDLE_KEY_APK);
        this.m_nInstall = intent.getIntExtra(BUNDLE_KEY_INSTALL, 0);
        this.downloadId = intent.getLongExtra(BUNDLE_KEY_DOWNLOADID, -1);
        downloadApk(this.m_sUrl, this.m_sDir, this.m_sApkName, this.m_nInstall);
        return binder;
    }

    private void downloadApk(String url, String dir, String apkName, int nInstall) {
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // With an earlier id, a successful download is installed without fetching it again, but
        // only if the manager gives a URI and nInstall > 0. Every other status, including -1 for
        // an id the manager no longer has, starts a new download.
        if (downloadId != -1) {
            int status = getDownloadStatus(downloadId);
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                Uri uri = downloadManager.getUriForDownloadedFile(downloadId);
                if (uri != null && nInstall > 0) {
                    close();
                    APPUtil.installApk(getApplicationContext(), uri);
                }
            } else if (status == DownloadManager.STATUS_FAILED) {
                startDownload(url, dir, apkName, nInstall);
            } else {
                startDownload(url, dir, apkName, nInstall);
            }
        } else {
            startDownload(url, dir, apkName, nInstall);
        }
    }

    private void startDownload(String url, String dir, String apkName, int nInstall) {
        // The observer's constructor creates the scheduled executor, so the executor exists before
        // registration and before any onChange.
        downloadObserver = new DownloadChangeObserver();
        registerContentObserver();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setAllowedOverRoaming(false);
        request.setVisibleInDownloadsUi(true);
        File dirFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        dirFile.mkdir();
        // The file is saved under apkName in the public Downloads folder.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkName);
        downloadId = downloadManager.enqueue(request);
        // Sends the new download id to the native side as a decimal string under category 17.
        JniTstHelper.onCallLua(17, downloadId + "");
        // The completion receiver is registered after enqueue has set downloadId, which onReceive
        // compares against.
        registerBroadcast();
    }

    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        filter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        downLoadBroadcast = new DownLoadBroadcast();
        registerReceiver(downLoadBroadcast, filter);
    }

    private void unregisterBroadcast() {
        if (downLoadBroadcast != null) {
            unregisterReceiver(downLoadBroadcast);
            downLoadBroadcast = null;
        }
    }

    private void registerContentObserver() {
        if (downloadObserver != null) {
            // Notifications on this downloads URI are what start progress polling in onChange.
            getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), false, downloadObserver);
        }
    }

    private void unregisterContentObserver() {
        if (downloadObserver != null) {
            getContentResolver().unregisterContentObserver(downloadObserver);
        }
    }

    /**
     * Stops polling and clears pending progress messages but leaves the completion receiver
     * registered; only onDestroy removes that as well.
     */
    private void close() {
        if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown()) {
            scheduledExecutorService.shutdown();
        }
        unregisterContentObserver();
        if (downLoadHandler != null) {
            downLoadHandler.removeCallbacksAndMessages(null);
        }
    }

    private void updateProgress() {
        int[] bytesAndStatus = getBytesAndStatus(downloadId);
        // arg1 holds the bytes downloaded so far, arg2 the total bytes, and obj the boxed status.
        // If the query found no row, the values stay -1, -1, 0 and the handler drops the message.
        downLoadHandler.sendMessage(downLoadHandler.obtainMessage(HANDLE_DOWNLOAD, bytesAndStatus[0], bytesAndStatus[1], bytesAndStatus[2]));
    }

    private int[] getBytesAndStatus(long downloadId) {
        int[] bytesAndStatus = new int[]{-1, -1, 0};
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = null;
        try {
            c = downloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return bytesAndStatus;
    }

    public void setTargetActivity(Activity activity) {
        this.activity = activity;
    }

    public void setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterBroadcast();
        close();
    }

    /**
     * Returns the DownloadManager status for the id, or -1 when the cursor is null or empty.
     * downloadManager must already be set, as downloadApk does before calling this.
     */
    public int getDownloadStatus(long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    return c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                }
            } finally {
                c.close();
            }

        }
        return -1;
    }

    public interface OnProgressListener {
        void onProgress(float progress);
    }

    public class DownloadBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    private class DownloadChangeObserver extends ContentObserver {
        public DownloadChangeObserver() {
            // Change notifications are delivered on downLoadHandler's thread.
            super(downLoadHandler);
            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        }

        @Override
        public void onChange(boolean selfChange) {
            // Each notification schedules progressRunnable to run at once and then every two
            // seconds on the executor's single thread.
            scheduledExecutorService.scheduleAtFixedRate(progressRunnable, 0, 2, TimeUnit.SECONDS);
        }
    }

    private class DownLoadBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // ACTION_NOTIFICATION_CLICKED is registered but ignored by this switch; only
            // completion of the current download id is handled.
            long doneId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            switch (intent.getAction()) {
                case DownloadManager.ACTION_DOWNLOAD_COMPLETE:
                    if (downloadId == doneId) {
                        if (doneId != -1 && downloadManager != null) {
                            Uri uri = downloadManager.getUriForDownloadedFile(downloadId);
                            // Polling stops and queued progress messages are cleared before the
                            // install. After that, UNBIND_SERVICE is sent, so no older progress
                            // value arrives once completion has been reported.
                            close();
                            if (uri != null && m_nInstall > 0)
                                APPUtil.installApk(context, uri);
                            if (onProgressListener != null) {
                                onProgressListener.onProgress(UNBIND_SERVICE);
                            }
                        }
                    }
                    break;
            }
        }

    }
}
