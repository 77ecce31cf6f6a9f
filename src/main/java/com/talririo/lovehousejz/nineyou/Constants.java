/*
 * WeChat state shared by UnityPlayerActivity and WXEntryActivity: the registered WeChat handle, the
 * openid and refresh_token of the signed-in player, and the request to WeChat's web API that
 * getuserinforeq, weixinautologin and weixinrefreshtoken build in furl.
 */
package com.talririo.lovehousejz.nineyou;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Constants {
	public static IWXAPI wx_api; // 微信api
	public static String openId;
	public static String furl; // 微信接口请求地址
	public static String refresh_token;

	/**
	 * GETs furl and hands the answer (or the request's error) to Unity through
	 * PayEventObj.WeiXinHttpResult; an answer carrying refresh_token keeps it in refresh_token.
	 */
	public static class HTTPrequest extends Thread {
		@Override
		public void run() {
			String result;
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(furl).openConnection();
				conn.setRequestMethod("GET");
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				in.close();
				conn.disconnect();
				result = out.toString("UTF-8");
				JSONObject json = JSON.parseObject(result);
				if (json.containsKey("refresh_token")) {
					refresh_token = json.getString("refresh_token");
				}
			} catch (Exception e) {
				result = e.toString();
			}
			Log.d("weixin", "微信接口返回：" + result);
			UnityPlayer.UnitySendMessage("PayEventObj", "WeiXinHttpResult", result);
		}
	}
}
