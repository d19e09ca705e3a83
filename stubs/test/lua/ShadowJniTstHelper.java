/*
 * Stand-in for the Lua side of the native library "game": a Robolectric shadow of JniTstHelper's
 * natives that Java calls. Each call is printed as one line and kept in calls.
 */
package lua;

import brinorio.studiox.starwar.JniTstHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Implements(JniTstHelper.class)
public class ShadowJniTstHelper {
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private static void call(String line) {
        System.out.println("Lua <- " + line);
        calls.add(line);
    }

    @Implementation
    protected static void onCallLua(int category, String value) {
        call("onCallLua(" + category + ", " + value + ")");
    }

    @Implementation
    protected static void onLocationChg(double latitude, double longitude, float accuracy) {
        call("onLocationChg(" + latitude + ", " + longitude + ", " + accuracy + ")");
    }

    @Implementation
    protected static void onWXRespSuc(int code) {
        call("onWXRespSuc(" + code + ")");
    }

    @Implementation
    protected static void onGetCode(String code) {
        call("onGetCode(" + code + ")");
    }

    @Implementation
    protected static void onAudioPlayerOver(String name) {
        call("onAudioPlayerOver(" + name + ")");
    }
}
