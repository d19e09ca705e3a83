/*
 * Java-side declarations of methods implemented in native code, used to push events such as
 * download ids, location, Wi-Fi, battery and audio changes into the game. Calling any of them
 * before the backing native library is loaded throws UnsatisfiedLinkError.
 */
package brinorio.studiox.starwar;

import java.util.List;

public class JniTstHelper {
    public JniTstHelper() {
    }

    /**
     * category selects the event; DownloadService, for example, passes 17 with a download id.
     */
    public static native void onCallLua(int category, String value);
    public static native void onCallLuaVec(int category, List<String> values);
    public static native void onCallLua2(int category, String value , String arg);
    public static native void OnGetPasteboardText(int category, String value);
    public static native void onPhoneLocationChg(int code, int status, String info);
    public static native void onLocationChg(double latitude,double longitude, float accuracy);
    public static native void onWifiChg(int state, int level);

    public static native void onBatteryLevelChg(int level, int state);

    public static native void onWXRespSuc(int code);

    public static native void onGetCode(String code);

    public static native void onAudioPlayerOver(String name);
}
