/*
 * Drives Starwar.downloadApk through DownloadService against Robolectric's DownloadManager and
 * checks the Lua calls, the installer intent and the unbinding. setUp builds the activity so
 * Starwar's static instance exists, then registers a binder of one created service, so bindService
 * connects to the very object the tests inspect. The helpers play the system's part: binding,
 * change notifications while the file is written, and completion. Each test runs downloadApk, then
 * connects, then notifies or completes, in that order.
 */
package brinorio.studiox.starwar;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import lua.ShadowJniTstHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    private static final String URL = "http://localhost/game.apk";
    private final Application app = RuntimeEnvironment.getApplication();
    private DownloadManager manager;
    private DownloadService service;

    @Before
    public void setUp() {
        // calls is static and shared by every test, so it is emptied first.
        ShadowJniTstHelper.calls.clear();
        Robolectric.buildActivity(Starwar.class).setup();
        manager = app.getSystemService(DownloadManager.class);
        service = Robolectric.buildService(DownloadService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DownloadService.class), service.new DownloadBinder());
    }

    // What the Android host does on bindService: hands the intent to the service, then connects.
    private void connectDownloadService() {
        // Hands the intent downloadApk bound with to onBind, then idles the looper so
        // onServiceConnected runs.
        service.onBind(shadowOf(app).getNextStartedService());
        shadowOf(Looper.getMainLooper()).idle();
    }

    // What DownloadManager does while it writes the file.
    private void notifyDownloadsChanged() {
        // Observers of this downloads uri run when the main looper idles.
        app.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads"), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Uri complete(long id) {
        // Marks request id successful, broadcasts its completion and returns the uri the installer
        // should be given.
        shadowOf(shadowOf(manager).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        return manager.getUriForDownloadedFile(id);
    }

    @Test
    public void downloadedApkOpensTheInstaller() {
        Starwar.downloadApk(URL, "game", "game.apk", 1, -1);
        connectDownloadService();
        assertEquals(1, shadowOf(manager).getRequestCount());
        // The file lands as apkName in the public Downloads folder; the dir argument does not
        // appear in the path.
        assertEquals(Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "game.apk")),
                shadowOf(shadowOf(manager).getRequest(0)).getDestination());
        notifyDownloadsChanged();
        Uri file = complete(0);
        notifyDownloadsChanged();
        // Across both notifications and the completion, Lua sees only the id under 17 and one
        // progress value of 2.0.
        assertEquals(asList("onCallLua(17, 0)", "onCallLua(18, 2.0)"), ShadowJniTstHelper.calls);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(file, install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void installZeroOnlyDownloads() {
        // With install 0 the download still completes, but no installer starts and the service
        // still ends unbound.
        Starwar.downloadApk(URL, "game", "game.apk", 0, -1);
        connectDownloadService();
        complete(0);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void destroyedServiceStopsAskingForProgress() throws InterruptedException {
        Starwar.downloadApk(URL, "game", "game.apk", 1, -1);
        connectDownloadService();
        notifyDownloadsChanged();
        // The service queues its progress message off the test thread, so this polls for up to
        // about 5 s.
        for (int i = 0; i < 500 && !service.downLoadHandler.hasMessages(DownloadService.HANDLE_DOWNLOAD); i++) {
            Thread.sleep(10);
        }
        service.onDestroy();
        // Gives any work still running 2.5 s to requeue the message; after onDestroy none may
        // appear.
        Thread.sleep(2500);
        assertFalse(service.downLoadHandler.hasMessages(DownloadService.HANDLE_DOWNLOAD));
    }

    @Test
    public void earlierFinishedDownloadInstallsAtOnce() {
        // A request finished before the call; passing its id must neither enqueue another request
        // nor wait to install.
        long id = manager.enqueue(new DownloadManager.Request(Uri.parse(URL)));
        shadowOf(shadowOf(manager).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        Starwar.downloadApk(URL, "game", "game.apk", 1, id);
        connectDownloadService();
        assertEquals(1, shadowOf(manager).getRequestCount());
        assertEquals(manager.getUriForDownloadedFile(id), shadowOf(app).getNextStartedActivity().getData());
    }
}
