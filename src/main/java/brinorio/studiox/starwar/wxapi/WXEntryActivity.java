/*
 * Receives WeChat SDK callbacks. On creation and on each new intent it hands the intent to the
 * SDK, which calls back onResp. A successful response is forwarded to native code, with the
 * authorization code added for login responses, and the activity closes afterwards whatever the
 * result.
 */
package brinorio.studiox.starwar.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import brinorio.studiox.starwar.JniTstHelper;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	private static final String AppSecret="YOUR_WECHAT_APP_SECRET";
	private static IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, APP_ID, false);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Updating the stored intent makes later getIntent calls return this newer one.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		// Only SendAuth responses carry a code, so the cast below is done only when this is true.
		boolean iscode=resp.getType()==ConstantsAPI.COMMAND_SENDAUTH;
		// An errCode of 0 means success; any other result skips the native callbacks and just
		// closes.
		if (resp.errCode == 0) {
			if(iscode) {
				JniTstHelper.onGetCode(((SendAuth.Resp) resp).code);
			}
			JniTstHelper.onWXRespSuc(resp.getType());
		}
		finish();
	}

}
