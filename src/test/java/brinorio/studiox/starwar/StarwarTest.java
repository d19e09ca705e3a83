/*
 * Builds a fresh Starwar per test and checks the launcher and its focused game view, the quit
 * dialog that BACK opens, and the rewarded-ad calls that reach Lua. Ad calls run on the test's
 * main thread, so their callbacks are recorded before each assertion.
 */
package brinorio.studiox.starwar;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;

import lua.ShadowJniTstHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class StarwarTest {
    private Starwar starwar;

    @Before
    public void setUp() {
        ShadowJniTstHelper.calls.clear();
        // setup runs the full lifecycle; onCreate sets the static instance that the ad entry
        // points use.
        starwar = Robolectric.buildActivity(Starwar.class).setup().get();
    }

    @Test
    public void launcherShowsTheGameView() {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(Starwar.class.getName(),
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName());
        View view = starwar.getWindow().getDecorView().findFocus();
        // The focused view, which receives keys, must be the LuaGLSurfaceView.
        assertEquals("LuaGLSurfaceView", view.getClass().getSimpleName());
        assertSame(starwar, Starwar.getInstance());
    }

    @Test
    public void backAsksToQuit() {
        AlertDialog dialog = pressBack();
        assertEquals("Quit", shadowOf(dialog).getTitle());
        // No closes the dialog and leaves both the activity and the process running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(starwar.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(starwar.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // A second BACK opens a new dialog; yes ends the process, seen through ShadowProcess
        // rather than through finishing.
        pressBack().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(starwar.getMainLooper()).idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /**
     * Sends a full BACK press and returns the newest dialog, failing unless it is showing.
     */
    private AlertDialog pressBack() {
        starwar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        starwar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void rewardedAdReachesLua() {
        Starwar.createRewardedAd("unit1");
        Starwar.showAd("unit1");
        // loaded, rewarded, then the hidden ad loads again
        assertEquals(asList("onCallLua(20, unit1)", "onCallLua(22, unit1)", "onCallLua(20, unit1)"),
                ShadowJniTstHelper.calls);
    }

    @Test
    public void blankAdUnitFailsAndShowsNothing() {
        // A blank id fails to load, giving one 21 call; showAd then adds nothing, since no ad is
        // ready.
        Starwar.createRewardedAd(" ");
        Starwar.showAd(" ");
        // The value is the blank id itself, hence two spaces after the comma.
        assertEquals(asList("onCallLua(21,  )"), ShadowJniTstHelper.calls);
    }
}
