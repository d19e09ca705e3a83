/*
 * Resolves the launcher intent from the package manager, loads the class it names and runs it
 * through create, start and resume, then reports the focused view. The keys property is split on
 * commas and each token is handled in turn. BACK presses and reads the newest dialog, while yes or
 * no clicks that dialog and reports dialog and process state.
 */
package brinorio.studiox.starwar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

/**
 * The host's part of starting the app under Robolectric: starts the activity that the manifest
 * names as launcher and prints what it shows. -Dkeys=BACK,no,BACK,yes presses BACK and answers
 * the dialog it opens. Run: mvn -q test -Dtest=Start [-Dkeys=...]
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Null when the manifest names no launcher, which then fails on getComponent.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        View view = activity.getWindow().getDecorView().findFocus();
        System.out.println("Started " + activity.getClass().getName() + ", showing " + view.getClass().getName()
                + (view.isFocused() ? " (focused)" : ""));
        // The default "" splits into one empty token that matches no branch, so nothing is
        // pressed; unknown tokens are skipped too.
        for (String key : System.getProperty("keys", "").split(",")) {
            if (key.equals("BACK")) {
                // Down then up, as a real key press delivers them.
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
                System.out.println("BACK: dialog \"" + shadowOf(dialog).getTitle() + "\" [yes] [no]");
            } else if (key.equals("yes") || key.equals("no")) {
                AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
                dialog.getButton(key.equals("yes") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE)
                        .performClick();
                // Runs work the click posted, such as dismissing or ending the process, before the
                // state is printed.
                shadowOf(activity.getMainLooper()).idle();
                System.out.println(key + ": dialog " + (dialog.isShowing() ? "showing" : "closed") + ", process "
                        + (ShadowProcess.wasKilled(android.os.Process.myPid()) ? "killed" : "running"));
            }
        }
    }
}
