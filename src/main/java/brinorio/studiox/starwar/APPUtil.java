/*
 * Builds a view intent that hands an APK uri to the system package installer, then starts it.
 */
package brinorio.studiox.starwar;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class APPUtil {

    // Opens the package installer for a downloaded APK.
    public static void installApk(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets a non-activity context start it; the read grant lets the installer open a
        // content uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
