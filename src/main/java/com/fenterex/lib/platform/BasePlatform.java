/*
 * Abstract base for a platform implementation of ILSApi that holds the context, game data and
 * listener and routes the public calls to hooks. The constructor stores its arguments, runs
 * initPlatform, optionally starts AppLogHelper and reports an app start to GDTUtil. login forwards
 * to loginPlatform with the stored listener, and the three-argument pay forwards to payPlatform.
 * The two-argument pay goes straight to PayManager with the static pdata. Most lifecycle methods
 * are empty, except onResume and onDestroy, which drive GDTUtil. showFloat and destroyFloat start
 * and stop FloatWindowService, the float account button.
 */
package com.fenterex.lib.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.fenterex.lib.CoreData;
import com.fenterex.lib.ILSApi;
import com.fenterex.lib.LSListener;
import com.fenterex.lib.ad.applog.AppLogHelper;
import com.fenterex.lib.ad.gdt.GDTUtil;
import com.fenterex.lib.http.Callback;
import com.fenterex.lib.model.init.GameData;
import com.fenterex.lib.model.login.LSUser;
import com.fenterex.lib.model.order.LSOrder;
import com.fenterex.lib.moudle.login.LoginManager;
import com.fenterex.lib.moudle.login.view.popview.FloatWindowService;
import com.fenterex.lib.moudle.pay.PayManager;
import com.fenterex.lib.utils.Logger;

import org.json.JSONObject;

public abstract class BasePlatform implements ILSApi{
	
	public Context context;
	public GameData gameData;
	public LSListener lsListener;
	/**
	 * Static, so one value is shared by every platform instance and is what the two-argument pay
	 * passes to PayManager.
	 */
	public static String pdata = "";
	public JSONObject gameInfo = new JSONObject();

	public BasePlatform (Context ctx, GameData data, LSListener lsListener) {
		this.context = ctx;
		this.gameData = data;
		this.lsListener = lsListener;
		Logger.d("BasePlatform的初始化");
		Logger.d("调用初始化信息, id:" + data.getAppid() + " key:" + data.getAppkey());
		// Runs from the superclass constructor, before any subclass constructor body, so a
		// subclass's own fields still hold their default values inside initPlatform.
		initPlatform(ctx);


		// refer is split on literal dots and its second segment is compared; for example "1.25.3"
		// gives arys[1] = "25" and AppLogHelper is initialised, while a refer with no dot gives a
		// one-element array and skips it.
		String[] arys = this.gameData.refer.split("\\.");
		if (arys.length > 1 && "25".equals(arys[1])) {
			AppLogHelper.getInstance().init(ctx, gameData.gameName, gameData.jrtt_Channel, gameData.jrtt_ID);
		}

		//激活数据监测
		GDTUtil.getInstance().reportAppStart();
	}

	//平台初始化
	protected abstract void initPlatform(Context ctx);
	
	public void init(Context ctx) {

	}
	
	@Override
	public void addCallback(LSListener callback) {
		
	}
	
	@Override
	public void login(Context ctx) {
		Logger.d("BasePlatform--->login");
		// The ctx argument is passed through, but the callback is always the listener given to the
		// constructor, not one added through addCallback, which ignores its argument.
		loginPlatform(ctx, this.lsListener);
	}
	
	protected abstract void loginPlatform(Context act, LSListener callback);
	
	/**
	 * Sends the platform's login data and sign through LoginManager and reports the result to the
	 * given callback; the overload without a callback uses requestQuickLogin instead.
	 */
	protected void loginDataCallBack(Context ctx, String data, String sign, Callback callBack) {
		//通过接口提交登入信息
		LoginManager.getInstance().requestLoginWithCallback(ctx, data, sign, callBack);
	}
	
	protected void loginDataCallBack(Context ctx, String data, String sign) {
		LoginManager.getInstance().requestQuickLogin(ctx, data, sign);
	}
	
	@Override
	public boolean isLogin(Context ctx) {
		LSUser loginInfo = CoreData.getInstance().getUser();
		// All three must hold: a stored user, a non-empty account on it, and CoreData's own login
		// state for ctx.
		return (loginInfo != null && !TextUtils.isEmpty(loginInfo.getAccount()) && CoreData.getInstance().isLogin(ctx));
	}

	
	@Override
	public void logout(Context ctx) {
		Logger.d("BasePlatform--->logout");
	}

	@Override
	public void pay(Context ctx, LSOrder order) {
		Logger.d("BasePlatform--->pay");
		//调用支付渠道
		PayManager.getInstance().startPay(ctx, order,pdata);
	}
	
	@Override
	public void pay(Context ctx, LSOrder order, String paydata) {
		// Unlike the two-argument pay, this path does not use PayManager; the order and paydata go
		// to the subclass's payPlatform with the stored listener.
		Logger.d("BasePlatform--->pay--data:"+paydata);

		//调用支付渠道
		payPlatform(ctx, order,paydata, this.lsListener);
	 
	}

	
	protected abstract void payPlatform(Context ctx, LSOrder order,String paydata, LSListener callback);
	
	@Override
	public void exit(Context ctx) {
		
	}
	
	@Override
	public void reportData(JSONObject obj) {
		Logger.d("BasePlatform--->reportData");
		// Replaces the stored object rather than merging into it; the previous gameInfo is
		// dropped.
		gameInfo = obj;

	}

	@Override
	public void showFloat(Context ctx) {
		ctx.startService(new Intent(ctx, FloatWindowService.class));
	}
		
	@Override
	public void destroyFloat(Context ctx) {
		ctx.stopService(new Intent(ctx, FloatWindowService.class));
	}
	
	@Override
	public void setContext(Context ctx) {
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
	
	@Override
	public void onStart() {
		
	}

	/**
	 * Reports an app start on every resume as well as once at construction.
	 */
	@Override
	public void onResume() {
		//激活数据监测
		GDTUtil.getInstance().reportAppStart();
	}

	@Override
	public void onPause() {
		
	}

	@Override
	public void onStop() {
		
	}
	
	/**
	 * Clears GDTUtil's pending messages.
	 */
	@Override
	public void onDestroy() {
		//注销数据监测
		GDTUtil.getInstance().clearMessages();
	}
	
	@Override
	public void onRestart() {
		
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		
	}

	@Override
	public void init(Activity activity) {
	}

}
