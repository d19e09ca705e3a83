/*
 * Feeds WXEntryActivity response intents and checks what reaches Lua. A successful sign-in sends
 * its code and then its type, a failed one sends nothing, and other types send only their type;
 * the activity finishes either way.
 */
package brinorio.studiox.starwar.wxapi;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import lua.ShadowJniTstHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    /**
     * Any type other than sign-in is handled as a generic response.
     */
    private static final int SHARE = 2;

    @Before
    public void setUp() {
        ShadowJniTstHelper.calls.clear();
    }

    // A response as the WeChat app sends it.
    private static Intent response(int type, int errCode, String code) {
        // Extras under the keys the api reads: type, error code and sign-in code.
        return new Intent().putExtra(WXAPIFactory.EXTRA_RESP_TYPE, type)
                .putExtra(WXAPIFactory.EXTRA_RESP_ERR_CODE, errCode)
                .putExtra(WXAPIFactory.EXTRA_RESP_CODE, code);
    }

    @Test
    public void authCodeReachesLua() {
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class,
                response(ConstantsAPI.COMMAND_SENDAUTH, 0, "c0de")).create().get();
        assertEquals(asList("onGetCode(c0de)", "onWXRespSuc(1)"), ShadowJniTstHelper.calls);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedResponseTellsNothingAndOthersOnlyTheirType() {
        // errCode -2 sends nothing to Lua, yet the activity still finishes.
        ActivityController<WXEntryActivity> controller = Robolectric.buildActivity(WXEntryActivity.class,
                response(ConstantsAPI.COMMAND_SENDAUTH, -2, "c0de")).create();
        assertTrue(ShadowJniTstHelper.calls.isEmpty());
        assertTrue(controller.get().isFinishing());
        // newIntent hands a second response to the same activity; a null code is fine outside
        // sign-in.
        controller.newIntent(response(SHARE, 0, null));
        assertEquals(asList("onWXRespSuc(2)"), ShadowJniTstHelper.calls);
    }
}
