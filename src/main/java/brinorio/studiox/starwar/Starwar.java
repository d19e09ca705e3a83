/*
 * Game activity that gives Lua static entry points for rewarded ads, APK downloads and location,
 * and sends results back through JniTstHelper.onCallLua under the categories below. Every entry
 * point goes through the static instance that onCreate sets, so none may run before the activity
 * is created. A download binds DownloadService; once connected, the service reports to onProgress,
 * which forwards each value and unbinds on the service's sentinel value.
 */
package brinorio.studiox.starwar;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import brinorio.qpgame.Qpgame;

public class Starwar extends Qpgame implements DownloadService.OnProgressListener {
    // Categories of JniTstHelper.onCallLua; DownloadService sends the download id under 17.
    static final int LUA_DOWNLOAD_PROGRESS = 18;
    static final int LUA_AD_LOADED = 20;
    static final int LUA_AD_LOAD_FAILED = 21;
    static final int LUA_AD_REWARDED = 22;

    private static Starwar instance;
    private final AppLovinClient appLovinClient = new AppLovinClient();
    /**
     * One connection serves every download: on connect it makes this activity the service's target
     * and progress listener.
     */
    private final ServiceConnection downloadConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            DownloadService downloadService = ((DownloadService.DownloadBinder) service).getService();
            downloadService.setTargetActivity(Starwar.this);
            downloadService.setOnProgressListener(Starwar.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    public static Starwar getInstance() {
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so calls made while the superclass sets up already find this
        // instance.
        instance = this;
        super.onCreate(savedInstanceState);
    }

    // Called from Lua: loads the rewarded ad of this unit id.
    public static void createRewardedAd(final String id) {
        // runOnUiThread keeps the ad client on the UI thread whatever thread Lua calls from; on
        // that thread it runs at once.
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                instance.appLovinClient.createRewardedAd(id, instance);
            }
        });
    }

    // Called from Lua: shows the rewarded ad of this unit id once it is loaded.
    public static void showAd(final String id) {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                instance.appLovinClient.showAd(id, instance);
            }
        });
    }

    /**
     * Callbacks from the ad client; each hands the unit id to Lua, and the third is sent under the
     * rewarded category.
     */
    public void onOtherAdLoad(String id) {
        JniTstHelper.onCallLua(LUA_AD_LOADED, id);
    }

    public void onOtherAdLoadFailed(String id) {
        JniTstHelper.onCallLua(LUA_AD_LOAD_FAILED, id);
    }

    public void onOtherAdLoadShow(String id) {
        JniTstHelper.onCallLua(LUA_AD_REWARDED, id);
    }

    // Called from Lua: downloads an APK into Downloads/apkName; downloadId is an earlier download's, or -1.
    public static void downloadApk(String url, String dir, String apkName, int install, long downloadId) {
        Intent intent = new Intent(instance, DownloadService.class);
        intent.putExtra(DownloadService.BUNDLE_KEY_DOWNLOAD_URL, url);
        intent.putExtra(DownloadService.BUNDLE_KEY_DIR, dir);
        intent.putExtra(DownloadService.BUNDLE_KEY_APK, apkName);
        intent.putExtra(DownloadService.BUNDLE_KEY_INSTALL, install);
        intent.putExtra(DownloadService.BUNDLE_KEY_DOWNLOADID, downloadId);
        // BIND_AUTO_CREATE creates the service if needed; the service takes these extras from the
        // bind intent.
        instance.bindService(intent, instance.downloadConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onProgress(float progress) {
        // Each value goes to Lua as text, e.g. 0.5f as "0.5", the sentinel included, before any
        // unbind.
        JniTstHelper.onCallLua(LUA_DOWNLOAD_PROGRESS, progress + "");
        if (progress == DownloadService.UNBIND_SERVICE) {
            unbindService(downloadConnection);
        }
    }

    // Called from Lua: starts location updates; nType 0 is GPS, otherwise network.
    public static void startLocation(int nType, int bIsloop, int nTime, int ndis) {
        // A new thread per call; per GpsThreadTest, nTime is the interval in ms and ndis the
        // minimum distance in meters.
        new GpsThread(instance, nType, bIsloop, nTime, ndis).start();
    }
}
