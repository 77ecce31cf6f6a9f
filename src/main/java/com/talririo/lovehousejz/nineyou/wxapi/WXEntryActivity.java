/*
 * The activity WeChat starts with its answers: the intent goes to Constants.wx_api, and a login
 * answer hands Unity the authorization code (or WeChat's error code) through
 * PayEventObj.WeiXinLoginCode; Unity then calls weixinautologin with the code.
 */
package com.talririo.lovehousejz.nineyou.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.talririo.lovehousejz.nineyou.Constants;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.unity3d.player.UnityPlayer;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Constants.wx_api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		Constants.wx_api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d("weixin", "微信返回：" + resp.errCode);
		if (resp instanceof SendAuth.Resp) {
			String result = resp.errCode == BaseResp.ErrCode.ERR_OK ? ((SendAuth.Resp) resp).code : String.valueOf(resp.errCode);
			UnityPlayer.UnitySendMessage("PayEventObj", "WeiXinLoginCode", result);
		}
		finish();
	}
}
