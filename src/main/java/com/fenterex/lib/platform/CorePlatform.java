/*
 * Default concrete platform. Login opens LoginManager's login entry and exit goes through
 * ExitHelper. Logout ends by notifying the stored listener. The two-argument pay logs pdata and
 * then uses the base PayManager path. initPlatform and payPlatform only log, and the float and
 * lifecycle overrides only call the base versions.
 */
package com.fenterex.lib.platform;

import android.content.Context;

import com.fenterex.lib.LSListener;
import com.fenterex.lib.model.init.GameData;
import com.fenterex.lib.model.order.LSOrder;
import com.fenterex.lib.moudle.exit.ExitHelper;
import com.fenterex.lib.moudle.login.LoginManager;
import com.fenterex.lib.utils.Logger;

public class CorePlatform extends BasePlatform {
	private static final String TAG = "CorePlatform";
	
	public CorePlatform (Context ctx, GameData data, LSListener lsListener) {
		super(ctx,data,lsListener);
	}
	
	@Override
	protected void loginPlatform(Context act, LSListener callback) {
		Logger.d("CorePlatform---->loginPlatform");
		// The login result is not reported here; callback is unused, so the outcome comes from
		// LoginManager's own flow.
		LoginManager.getInstance().showLoginEntry(act);
	}

	@Override
	public void pay(Context ctx, LSOrder order) {
		Logger.d("CorePlatform"+ "pay---paydata:"+pdata);
		super.pay(ctx, order);
	}

	@Override
	protected void payPlatform(Context ctx, LSOrder order,String data, LSListener callback) {
		// Only logs, so a three-argument pay call through BasePlatform starts no payment on this
		// platform.
		Logger.d("CorePlatform---->payPlatform---data:"+data);
	}

	@Override
	public void exit(Context ctx) {
		Logger.i("CorePlatform -> exit()");
		ExitHelper.exit(ctx);
	}
	
	@Override
	public void showFloat(Context ctx) {
		super.showFloat(ctx);
	}
	
	@Override
	public void destroyFloat(Context ctx) {
		super.destroyFloat(ctx);
	}

	@Override
	public void logout(Context ctx) {
		super.logout(ctx);
		Logger.i("CorePlatform -> logout()");
		// The base logout only logs, so this listener call is what tells the game about the
		// logout.
		lsListener.logout();
	}

	@Override
	protected void initPlatform(Context ctx) {
		// Called during the BasePlatform constructor, before this class's constructor body.
		Logger.d("CorePlatform--->initPlatform");
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
