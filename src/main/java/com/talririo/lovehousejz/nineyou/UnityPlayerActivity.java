/*
 * Hosts the Unity player as the activity's only view and bridges the game to native services: the
 * JyPlatform game SDK (init, login, pay, data upload, real-name certification), the AdPlatform
 * rewarded video and native feed ads, WeChat login and sharing, the CPS helper, the clipboard, the
 * browser and a QQ group link. Unity calls the public methods by name, and results come back later
 * through UnityPlayer.UnitySendMessage from the two listener objects, mostly to the PayEventObj
 * game object. onCreate must run first, because it builds the UnityPlayer, AdPlatform and
 * JyPlatform instances that every later call uses. Lifecycle and input events are forwarded to the
 * UnityPlayer, and some of them to JyPlatform as well. The static Username set by AfterLogin is
 * reused as the role in payment and level reports.
 */
package com.talririo.lovehousejz.nineyou;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.fenterex.lib.moudle.update.UpdateUtils;
import com.talririo.lovehousejz.nineyou.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayer;
import com.torlevel.cps.CPSHelper;
import com.torlevel.csjadsdk.AdPlatform;
import com.torlevel.csjadsdk.bean.AdInfo;
import com.torlevel.csjadsdk.listener.AdCallbackListener;
import com.torlevel.gamesdk.JyPlatform;
import com.torlevel.gamesdk.bean.JyPaymentInfo;
import com.torlevel.gamesdk.bean.JyPlatformSettings;
import com.torlevel.gamesdk.bean.JyRegisterInfo;
import com.torlevel.gamesdk.bean.JyReportData;
import com.torlevel.gamesdk.bean.JySdkConfigInfo;
import com.torlevel.gamesdk.bean.JyUser;
import com.torlevel.gamesdk.open.JyCallbackListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Single activity that owns the UnityPlayer view and the SDK handles; its public methods are the
 * calls the Unity side makes into Android.
 */
public class UnityPlayerActivity extends Activity // 此类名字需要和你游戏在Unity中输出时的类名相关联
{
	// 注意：新添加的Activity内容需要在AndroidManifest中进行配置
	protected UnityPlayer mUnityPlayer;
	public static Handler hd = new Handler();
	private static int m_nLastID = 0;
	public static UnityPlayerActivity instance;
	private JyPlatform mJyPlatform;
	private JyPlatformSettings mJyPlatformSettings;

	/**
	 * Static and null until AfterLogin stores the account name; CommodityPurchase and
	 * userLevelDataUpload read it as both role id and role name.
	 */
	public static String Username;
	private WXEntryActivity WXE;//微信接口

	/**
	 * Static WeChat handle; the share and login methods check isWXAppInstalled on it before
	 * building any request.
	 */
	public static IWXAPI api; // 微信api
	private static final String APP_ID = "YOUR_WX_APP_ID";
	//CPS接口s
	private CPSHelper CPS;

	private AdPlatform mAdPlatform;
	private AdInfo adInfo;
	private String uId;

	/**
	 * Edge length in pixels of the square thumbnails that shareImage and shareWebPage scale to and
	 * PNG-encode.
	 */
	private int THUMB_SIZE = 120;
	/**
	 * One shared AdInfo is rewritten by both LoadAllAD and showVideoAd, so the most recent call's
	 * settings are the ones in effect.
	 */
	private AdInfo rewardAdInfo = new AdInfo();//视频
	private AdInfo informationSteamAdInfo = new AdInfo();//原生信息流
	/**
	 * Set to true when a video ad is requested and reset by the ad listener on completion or
	 * error, so showVideoAd ignores repeat calls while one ad is pending.
	 */
	private boolean is_ad = false;
	/**
	 * Defaults that onCreate replaces with the display's real pixel size; the init callback logs
	 * them.
	 */
	int width = 1080;
	int height = 1920;

	/**
	 * Set by showNativeAd and cleared by nativeAdClose.
	 */
	boolean is_Nativead=false;//信息流广告关闭状态
	/**
	 * The one callback object handed to JyPlatform.getInstance; each method gets a negative result
	 * code grouped by thousands (-1000s init, -2000s login, -3000s register, -4000s pay, and so
	 * on), logs it and forwards some outcomes to Unity.
	 */
	private JyCallbackListener mPayListener = new JyCallbackListener() {
		/**
		 * 支付接口 参数： ret -4000支付成功 -4001支付失败 -4002取消支付
		 */
		public void pay(int ret) {
			Log.d("eeeee","支付接口"+ret);
			// A code outside the listed cases is only logged, so Unity gets no purchase message
			// for it.
			switch (ret) {
			case -4000:
				Log.d("eeeee","支付成功");
				UnityPlayer.UnitySendMessage("PayEventObj", "onPurchaseSuccess", "");
				Log.d("eeeee","已通知客户端支付成功");
				break;
			case -4001:
				Log.d("eeeee","支付失败");
				UnityPlayer.UnitySendMessage("PayEventObj", "onPurchaseFailed", "");
				break;
			case -4002:
				Log.d("eeeee","取消支付");
				UnityPlayer.UnitySendMessage("PayEventObj", "onPurchaseCancel","");
				break;
			}
		}

		/**
		 * -6000切换帐号成功
		 * 
		 * -6001切换帐号失败
		 */
		public void logout(int ret, boolean isSwitch) {
			// isSwitch tells an account switch (true) apart from a logout (false); only a successful
			// switch starts a fresh login so the player can pick an account.
			if (isSwitch) {
				switch (ret) {
				case -6001:
					Log.d("eeeee","切换帐号失败");
					break;
				case -6000:
					Log.d("eeeee","切换帐号成功");
					mJyPlatform.login();
					break;
				}
			} else {
				switch (ret) {
				case -6001:
					Log.d("eeeee","注销帐号失败");
					break;
				case -6000:
					Log.d("eeeee","注销帐号成功");
					break;
				}
			}
		}

		/**
		 * 帐号登录 成功-2000 失败-2001
		 */
		public void login(int ret, JyUser user, String data) {
			switch (ret) {
			case -2000:
				Log.d("eeeee","登录成功");
				break;
			case -2001:
				Log.d("eeeee","登录失败");
				break;
			}
		}

		/**
		 * 初始化 成功-1000 失败-1001
		 */
		public void init(int ret, JySdkConfigInfo jySdkConfigInfo) {
			switch (ret) {
			case -1000:
				Log.d("adinput","设置广告分辨率："+width+"*"+height);
				// Joins the three config values with "&": values a, b and c become "a&b&c", which
				// the Unity receiver GameInit.GetChannelInfo must split on "&".
				String result = jySdkConfigInfo.getE1() + "&" + jySdkConfigInfo.getE2() + "&"
						+ jySdkConfigInfo.getE3();
				Log.d("eeeee","初始化返回数据："+result);
				UnityPlayer.UnitySendMessage("GameInit", "GetChannelInfo",result);
				break;
			case -1001:
				Log.d("eeeee","初始化失败");
				break;
			}
		}

		@Override
		public void register(int code, JyRegisterInfo jyRegisterInfo) {
			switch (code) {
				case -3000:
					Log.d("eeeee", "注册成功");
					// A successful registration logs in at once with the new account's name and
					// password, so no second login screen appears.
					mJyPlatform.autoLogin(jyRegisterInfo.getUserName(),jyRegisterInfo.getPassword());
					break;
				case -3001:
					Log.d("eeeee", "取消注册");
					break;
			}
		}
		@Override
		public void exit() {
		}

		@Override
		public void dataUpload(int code) {
			switch (code) {
				case -7000:
					Log.d("eeeee", "游戏数据上传成功");
					break;
				case -7001:
					Log.d("eeeee", "游戏数据上传失败");
					break;
			}
		}

		@Override
		public void accountRecord(int code) {
			switch (code) {
				case -8000:
					Log.d("eeeee", "帐号记录成功");
					// Reached after AfterLogin calls accountRecord; Unity is told through
					// NineYouAccountRecord with an empty payload.
					UnityPlayer.UnitySendMessage("PayEventObj", "NineYouAccountRecord", "");
					break;
				case -8001:
					Log.d("eeeee", "帐号记录失败");
					break;
			}
		}
		@Override
		public void cert(int code, String name, String idcard) {
			switch (code) {
				case -9000:
					Log.d("eeeee", "帐号记录成功");
					// Name and id number go to Unity joined by an underscore, e.g. "Li_123", and
					// the certification dialog is then closed; -9002 is only logged.
					UnityPlayer.UnitySendMessage("PayEventObj", "NineYouSetSmz", name+"_"+idcard);
					mJyPlatform.certificationDialogClose();
					break;
				case -9002:
					Log.d("eeeee", "关闭实名制认证");
					break;
			}
		}
	};

	/**
	 * Given to AdPlatform.getInstance; both video outcomes clear is_ad, but only completion sends
	 * OnWatchAdFinish, so on error Unity receives no message.
	 */
	private AdCallbackListener mAdListener = new AdCallbackListener() {
		@Override
		public void onAdShowComplete() {
			is_ad=false;
			Log.d("eeeee","onAdShowComplete");
			UnityPlayer.UnitySendMessage("PayEventObj","OnWatchAdFinish", "Success");
		}

		@Override
		public void onAdError() {
			is_ad=false;
			Log.d("eeeee","onAdShowError");
		}

		@Override
		public void onInformationSteamAdShowComplete() {
			Log.d("eeeee","onInformationSteamAdShowComplete");
			// Calls this activity's onResume directly, which resumes the UnityPlayer and
			// JyPlatform again.
			onResume();
		}
	};

	protected void onCreate(Bundle savedInstanceState) {

		Log.d("eeeee", "游戏启动");
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		instance = this;
		// The UnityPlayer becomes the whole content view and takes focus so key events reach it.
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();
		//微信注册
		api = WXAPIFactory.createWXAPI(this, APP_ID, true);
		api.registerApp(APP_ID);
		Constants.wx_api = api;

		//CPS初始化
		CPS = CPSHelper.getInstance();

		//广告初始化
		mAdPlatform = AdPlatform.getInstance(this,mAdListener);

		Log.d("eeeee", "游戏启动2");

		// Reads the default display's pixel size into width and height.
		WindowManager windowManager = this.getWindowManager();
		DisplayMetrics dm = new DisplayMetrics();
		Display display = windowManager.getDefaultDisplay();
		display.getMetrics(dm);
		// 宽度像素值
		width = dm.widthPixels;
		// 高度像素值
		height = dm.heightPixels;

		// JyPlatform gets mPayListener and the settings; the result of init arrives later in
		// mPayListener.init, not as a return value.
		mJyPlatform = JyPlatform.getInstance(this, mPayListener);
		mJyPlatformSettings = new JyPlatformSettings();
		mJyPlatformSettings.setScreenOrientation(1);
		mJyPlatformSettings.setGameType(3);
		mJyPlatformSettings.setGameType(3);
		mJyPlatformSettings.setGameIcon(getResources().getDrawable(R.drawable.app_icon));
		mJyPlatform.init(mJyPlatformSettings);
		// adInfo is filled with a fixed 1080 by 1920 image size.
		adInfo=new AdInfo();
		adInfo.setImgWidth(1080);
		adInfo.setImgHeight(1920);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Stores the new intent so that later getIntent calls see it instead of the launch intent.
		setIntent(intent);
	}

	public static void ClearNotification() {
		((NotificationManager) instance.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
	}

	// 引出游戏
	@Override
	protected void onDestroy() {
		// Unity is shut down before the activity's own teardown.
		mUnityPlayer.quit();
		super.onDestroy();
	}

	protected void onPause() {
		// JyPlatform pauses first, then the activity, then Unity; onResume runs in the reverse
		// order.
		mJyPlatform.onPause();
		super.onPause();
		mUnityPlayer.pause();
	}

	// 引入游戏
	protected void onResume() {
		super.onResume();
		mUnityPlayer.resume();
		mJyPlatform.OnResume();

	}

	protected void onStart() {
		super.onStart();
		mUnityPlayer.start();
	}

	protected void onStop() {
		super.onStop();
		mUnityPlayer.stop();
	}

	public void onLowMemory() {
		super.onLowMemory();
		mUnityPlayer.lowMemory();
	}

	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		// Only the running-critical level is passed on to Unity; other trim levels are handled
		// only by super.
		if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
			mUnityPlayer.lowMemory();
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Log.d("eeeee","进入onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("eeeee","onActivityResult进行中");
		// Forwards every result to JyPlatform so its login and payment screens can finish; the
		// request code is not checked here.
		mJyPlatform.onActivityResult(requestCode, resultCode, data);
		Log.d("eeeee","结束onActivityResult");
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Permission results go only to JyPlatform.
		mJyPlatform.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	public boolean joinQQGroup(String key)//加群
	{
		Intent intent = new Intent();
		// The key is appended to the end of an already URL-encoded query in a QQ deep link;
		// startActivity throws when nothing handles the scheme, which makes the method return
		// false.
		intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
		try {
			startActivity(intent);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	public void installNormal(String localPath) {
		UpdateUtils.installApk(this, new File(localPath));
	}
	
	public void ShowNotification(String title,String shortText,String fullText,int smallIcon, boolean pushPriority, int idNo)throws IllegalArgumentException
	{
		// NotificationManager.notify throws IllegalArgumentException for an invalid small icon.
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String channel = pushPriority ? "push_high" : "push";
			manager.createNotificationChannel(new NotificationChannel(channel, pushPriority ? "重要通知" : "通知",
					pushPriority ? NotificationManager.IMPORTANCE_HIGH : NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(this, channel);
		} else {
			builder = new Notification.Builder(this);
		}
		builder.setContentTitle(title).setContentText(shortText).setStyle(new Notification.BigTextStyle().bigText(fullText))
				.setSmallIcon(smallIcon).setAutoCancel(true)
				.setPriority(pushPriority ? Notification.PRIORITY_HIGH : Notification.PRIORITY_DEFAULT);
		manager.notify(idNo, builder.build());
	}
	
	public void Init()
	{
	
	}
	
	/**
	 * Returns the device id only on API 23 and above, with a telephony service and
	 * READ_PHONE_STATE granted; every other path, exceptions included, returns an empty string.
	 */
	public String getimeiid() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			try {
				Log.d("eeeee","getimeiid");
				TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				if(tm == null){
					Log.d("eeeee","imei:null");
					return "";
				}
				if (ActivityCompat.
						checkSelfPermission(UnityPlayerActivity.this,Manifest.permission.READ_PHONE_STATE)
						==PackageManager.PERMISSION_GRANTED){
					Log.d("eeeee","imei:"+tm.getDeviceId());
					return tm.getDeviceId();
				}
				return "";
			} catch (Exception e) {
				Log.d("eeeee","getimeiidError");

				return "";
			}
		}else {
			return "";
		}

	};

	/**
	 * Keeps the openid and builds the WeChat user-info URL in the static Constants.furl, then
	 * starts Constants.HTTPrequest, which reads that field; the response is not handled here.
	 */
	public void getuserinforeq(String access_token,String openid) {
		Log.d("weixin","微信获取用户数据");
		Constants.openId = openid;
		Constants.furl="https://api.weixin.qq.com/sns/userinfo?access_token=" + access_token + "&openid=" + openid;
		Constants.HTTPrequest thread = new Constants.HTTPrequest();
		thread.start();
	};

	/**
	 * Asks for the snsapi_userinfo scope; the state string is returned unchanged in the WeChat
	 * OAuth response. The install check uses api but the request goes through Constants.wx_api.
	 */
	public void weixinlogin() {
		Log.d("weixin","微信登录调起");
		if (api.isWXAppInstalled()) {
			Log.d("weixin","微信登录");
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "wechat_sdk_lovehouse";
			Constants.wx_api.sendReq(req);
		}else {
			Toast.makeText(UnityPlayerActivity.this, "未检测到微信，请先安装微信~~", Toast.LENGTH_LONG).show();
		}
	};

	/**
	 * Swaps a WeChat authorization code for an access token (grant type authorization_code)
	 * through the same Constants.furl and HTTPrequest path.
	 */
	public void weixinautologin(String code) {
		Constants.furl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + "YOUR_WX_APP_ID" + "&secret=" + "YOUR_WX_APP_SECRET" + "&code=" + code
				+ "&grant_type=authorization_code";
		Constants.HTTPrequest thread = new Constants.HTTPrequest();
		thread.start();
	}

	public void weixinrefreshtoken(String refresh_token) {
		Log.d("weixin","微信刷新token");
		// Constants.refresh_token is cleared before the refresh request is started.
		Constants.refresh_token = null;
		Constants.furl = "https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=" + "YOUR_WX_APP_ID" + "&grant_type=refresh_token" + "&refresh_token=" + refresh_token;
		Constants.HTTPrequest thread = new Constants.HTTPrequest();
		thread.start();
	}

	/**
	 * Returns "true" only when WeChat is installed and text is non-empty; empty text returns
	 * "false" without the toast. A type of 0 shares to a chat, any other value to the timeline.
	 */
	public String shareText(String text, int type){
		String result = "false";
		if (api.isWXAppInstalled()) {
			if (!TextUtils.isEmpty(text)) {
				WXTextObject textObj = new WXTextObject();
				textObj.text = text;
				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = textObj;
				msg.description = text;
				SendMessageToWX.Req req = new  SendMessageToWX.Req();
				// The transaction is the type plus the current milliseconds, e.g. "text" followed
				// by the clock value, so each request has its own id.
				req.transaction = buildTransaction("text");
				req.message = msg;
				//0为分享给微信 1分享到朋友圈
				req.scene = (type == 0) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
				api.sendReq(req);
				result = "true";
			}
		}else {
			Toast.makeText(UnityPlayerActivity.this, "未检测到微信，请先安装微信~~", Toast.LENGTH_LONG).show();
		}
		return result;
	};

	/**
	 * Loads the image by its full asset name and sends it with a 120 by 120 thumbnail; type 0
	 * means a chat, any other value the timeline.
	 */
	public String shareImage(String name, int type){
		String result = "false";
		if (api.isWXAppInstalled()) {
			Log.d("eeeee","微信分享图片："+name);
			Bitmap bmp = getimageFullname(name);
			Log.d("eeeee","微信分享图片：12312312");
			WXImageObject imgObj = new WXImageObject(bmp);

			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = imgObj;

			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);

			msg.thumbData = bmpToByteArray(thumbBmp);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("img");
			req.message = msg;
			//0为分享给微信 1分享到朋友圈
			req.scene = (type == 0) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
			api.sendReq(req);
			result = "true";
		}else {
			Toast.makeText(UnityPlayerActivity.this, "未检测到微信，请先安装微信~~", Toast.LENGTH_LONG).show();
		}
		return result;
	}

	/**
	 * The icon name gets ".png" added by getimage: "share" opens the asset "share.png", which
	 * becomes the thumbnail.
	 */
	public String shareWebPage(String url, String icon, final String title, final String des, int type){
		String result = "false";
		if (api.isWXAppInstalled()) {
			Bitmap bmp = getimage(icon);

			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = url;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = title;
			msg.description = des;
			msg.thumbData = bmpToByteArray(Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true));

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			req.scene = (type == 0) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
			api.sendReq(req);
			result = "true";
		}else {
			Toast.makeText(UnityPlayerActivity.this, "未检测到微信，请先安装微信~~", Toast.LENGTH_LONG).show();
		}
		return result;
	}

	/**
	 * PNG is lossless, so the quality value of 100 has no effect; closing the byte stream cannot
	 * lose data already copied out.
	 */
	private static byte[] bmpToByteArray(Bitmap bmp) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * A null type gives just the millisecond clock value as the id.
	 */
	private static String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	/**
	 * Opens the asset name plus ".png"; an IOException is only printed, not rethrown.
	 */
	private Bitmap getimage(String name) {
		return decodeAsset(name + ".png");
	}

	/**
	 * Decodes the asset into a bitmap and closes its stream; an IOException is only printed.
	 */
	private Bitmap decodeAsset(String fileName) {
		AssetManager am = getAssets();
		InputStream stream = null;
		try {
			stream = am.open(fileName);
		} catch (IOException e) {
			e.printStackTrace();
		}
		BitmapDrawable drawable = (BitmapDrawable) Drawable.createFromStream(stream, null);// 从输入流创建drawable
		try {
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return drawable.getBitmap();
	}

	/**
	 * Like getimage, but the name is used as given, with no extension added.
	 */
	private Bitmap getimageFullname(String name) {
		Log.d("eeeee","微信分享图片名称："+name);
		return decodeAsset(name);
	}

	/**
	 * Exiting goes through a confirmation dialog instead of closing at once.
	 */
	public void GameExit(){
		dialog_Exit(UnityPlayerActivity.this);
	};

	void dialog_Exit(Context context) {
		android.app.AlertDialog.Builder builder = new AlertDialog.Builder(
				context);
		builder.setMessage("确定要退出吗?");
		builder.setTitle("提示");
		builder.setIcon(getResources().getDrawable(R.drawable.app_icon));
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Confirming finishes the activity and then kills the process, which ends Unity
				// and all SDKs together; cancel only closes the dialog.
				UnityPlayerActivity.this.finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}

		});
		builder.create().show();
	}

	//CPS代理接口 s
	//CPS SDK启动
	public void CPSHelperStart(String gameId,String key,String qudao)
	{
		CPS.Start(gameId,UnityPlayerActivity.this,key, qudao); // 在显示游戏首页时调用（整个游戏只调用一次）
	}

	//CPS 登陆接口
	public void CPSHelperLogin(String accountId,String userName,String level)
	{
		CPS.SetCurrentUserInfo(accountId, userName, level); // 在登陆时调用（每次登陆都要调用且只调用一次）
	}
	//复制到粘贴板
	public void CopyText(String msg){
		// Puts msg on the clipboard as plain text with a fixed label, then shows a toast.
		ClipboardManager mClipboardManager=(ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
		ClipData mClipData = ClipData.newPlainText("simple text copy", msg);
		mClipboardManager.setPrimaryClip(mClipData);
		Toast.makeText(UnityPlayerActivity.this, "复制成功", Toast.LENGTH_LONG).show();
	};


	//CPS代理接口 e

	public void init(String ret){
		// Ignores ret and replies OnInitAd "Success" at once; this is separate from the SDK's init
		// callback.
		UnityPlayer.UnitySendMessage("PayEventObj", "OnInitAd", "Success");
	}
	/**
	 * Fills rewardAdInfo (type 1, fixed code id, pInfo as user id, zero reward amount) and shows
	 * it; while is_ad is true, calls do nothing until the listener reports back.
	 */
	public void showVideoAd(String totalReward,String pInfo){
		//视频广告调起
		if(!is_ad) {
			Log.d("eeeee","showVideoAd");
			rewardAdInfo.setRewardName("金币");
			rewardAdInfo.setRewardAmount(0);
			rewardAdInfo.setUserId(pInfo); // 					加密uid
			rewardAdInfo.setMediaExtra("");

			rewardAdInfo.setAdType(1);
			rewardAdInfo.setCodeId("945034913");
			rewardAdInfo.setImgWidth(1080);
			rewardAdInfo.setImgHeight(1920);
			mAdPlatform.adShow(rewardAdInfo);
			is_ad=true;
		}
	}
	//充值调起（服务器ID、商品名称、CP订单号、价格）
	public void CommodityPurchase(String server,String shopname,String orderid,String price){
		//充值调起
		//orderid CP订单号
		//shopname 商品名称
		//price 价格(单位：分)
		Log.d("eeeee","CommodityPurchase->Username="+Username);

		// The price string is parsed as an integer in fen, so "600" means 6.00 yuan; a non-numeric
		// string throws NumberFormatException before pay is called. Role level and ratio are fixed
		// at 1.
		JyPaymentInfo paymentInfo = new JyPaymentInfo();
		//设置支付数据
		paymentInfo.setCpOrderId(orderid);
		paymentInfo.setBody(orderid);//回调参数（会原样传到游戏服务器)
		paymentInfo.setPrice(Integer.parseInt(price));//商品价格(单位：分)
		paymentInfo.setSubject(shopname); //	商品名称
		paymentInfo.setServer(server); // 服务器ID，需要与服务器数据上传服务器ID保持一致
		paymentInfo.setServerName("SERVER"); // 服务器名称（传CP服务器名称）
		paymentInfo.setRoleId(Username);// 角色ID
		paymentInfo.setRoleName(Username);// 角色名
		paymentInfo.setRoleLevel(1);// 角色等级
		paymentInfo.setSubscriptionRatio(1);
		mJyPlatform.pay(paymentInfo);

	}
	//账号记录
	public void AfterLogin(String account,String accID,String Token){
		//账号记录
		//accID 账户ID account 账户名称 Token TOKEN
		Username=account;
		// account is kept in Username first, so later payments and level reports use it; the
		// result of the record arrives in accountRecord.
		Log.d("eeeee","AfterLoginBegin~~!");
		mJyPlatform.accountRecord(accID,account,Token);//帐号信息记录	用户登录后调用
		Log.d("eeeee","AfterLoginDone~~!");

	};
	/**
	 * Opens the url in whatever app handles ACTION_VIEW; startActivity throws if none does,
	 * otherwise a fixed success string is returned.
	 */
	public String OpenBrowser(String url){
		Log.d("eeeee","准备打开浏览器"+"~~!");
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW,uri);
		startActivity(intent);
		Log.d("eeeee","准备打开浏览器成功"+"~~!");
		return "打开浏览器成功";
	}

	public String OpenWebView(String url){
		Log.d("eeeee","准备打开WebView浏览器"+"~~!");
		// The url is passed through the static WebViewActivity.pageUrl, so it must be set before
		// the activity starts.
		WebViewActivity.pageUrl=url;
		startActivity(new Intent(UnityPlayerActivity.this, WebViewActivity.class));
		Log.d("eeeee","准备打开WebView浏览器成功"+"~~!");
		return "打开WebView浏览器成功";
	}

	public void showNativeAd(float x,float y,float height,float width)
	{
		//原生信息流广告生成
		Log.d("eeeee","原生广告调起!"+x+"/"+y+"/"+height+"/"+width);
		//设置坐标偏移
		int moveX=(int)(x*1.5);
		// Offsets are scaled by 1.5 and truncated: x = 100.4 gives 150.6, stored as 150.
		int moveY=(int)(y*1.5);
		Log.d("eeeee","广告位置偏移!"+moveX+"/"+moveY);
		is_Nativead=true;
		//广告位设置
		informationSteamAdInfo.setCodeId("917232633");
		// The height argument sets the image width and the width argument sets the image height.
		informationSteamAdInfo.setImgWidth((int)height);
		informationSteamAdInfo.setImgHeight((int)width);
		informationSteamAdInfo.setAdType(5);
		informationSteamAdInfo.setAxisX(moveX);//移动X坐标
		informationSteamAdInfo.setAxisY(moveY);//移动Y坐标
		mAdPlatform.adShow(informationSteamAdInfo);//激活信息流广告

	}

	/**
	 * Builds the same video and feed AdInfo settings as showVideoAd and showNativeAd, then only
	 * preloads both through the static AdPlatform.preloading; is_ad and is_Nativead stay
	 * unchanged.
	 */
	public void LoadAllAD(float x,float y,float height,float width,String totalReward,String pInfo)//广告预加载
	{
		Log.d("eeeee","广告预加载调起!"+x+"/"+y+"/"+height+"/"+width);

		//视频广告位设置
		rewardAdInfo.setRewardName("金币");
		rewardAdInfo.setRewardAmount(0);
		rewardAdInfo.setUserId(pInfo); // 					加密uid
		rewardAdInfo.setMediaExtra("");

		rewardAdInfo.setAdType(1);
		rewardAdInfo.setCodeId("945034913");
		rewardAdInfo.setImgWidth(1080);
		rewardAdInfo.setImgHeight(1920);


		//设置坐标偏移
		int moveX=(int)(x*1.5);
		int moveY=(int)(y*1.5);
		Log.d("eeeee","广告位置偏移!"+moveX+"/"+moveY);
		//信息流广告位设置
		informationSteamAdInfo.setCodeId("917232633");
		informationSteamAdInfo.setImgWidth((int)height);
		informationSteamAdInfo.setImgHeight((int)width);
		informationSteamAdInfo.setAdType(5);
		informationSteamAdInfo.setAxisX(moveX);//移动X坐标
		informationSteamAdInfo.setAxisY(moveY);//移动Y坐标
		AdPlatform.preloading(rewardAdInfo,informationSteamAdInfo);
	}
	public void nativeAdClose()//信息流广告关闭
	{
		Log.d("eeeee","原生广告关闭!");
		// The SDK feed ad is closed before the flag is cleared.
		mAdPlatform.informationSteamClose();
		is_Nativead=false;
	}
	//角色创建时上传数据
	public void createRoleDataUpload(String account){
		// Reports role creation with code -10000, using account as role id and name; server,
		// level, balance and creation time are fixed values, and the result arrives in dataUpload
		// as -7000 or -7001.
		JyReportData roleData = new JyReportData();
		roleData.setServerId("1");//	服务器ID	String
		roleData.setServerName("SERVER");//	服务器名（cp服务器名）	String
		roleData.setRoleId(account);//	角色ID	String
		roleData.setRoleName(account);//	角色名	String
		roleData.setRoleLevel("1");//	角色等级	String
		roleData.setRoleBalance("0");//角色余额	String
		roleData.setRoleVip("0");//	VIP等级	String
		roleData.setRoleFaction("无");//	角色所属公会	String
		roleData.setRoleParty("无");//角色所在帮派	String
		roleData.setRoleCreateTime("1577808000");//角色创建时间	String	秒级时间戳
		roleData.setCurrencyConsume("0");//	游戏币消费	String
		roleData.setRmbConsume("0");//	人民币消费	String
		Log.d("eeeee","上传创角信息");
		mJyPlatform.dataUpload(-10000, roleData);
	}

	//角色升级时上传数据
	public void userLevelDataUpload(int level) {
		// Sends the same report as createRoleDataUpload, but with Username as the role, the given
		// level and code -60000.
		JyReportData roleData = new JyReportData();
		roleData.setServerId("1");//	服务器ID	String
		roleData.setServerName("SERVER");//	服务器名（cp服务器名）	String
		roleData.setRoleId(Username);//	角色ID	String
		roleData.setRoleName(Username);//	角色名	String
		roleData.setRoleLevel(String.valueOf(level));//	角色等级	String
		roleData.setRoleBalance("0");//角色余额	String
		roleData.setRoleVip("0");//	VIP等级	String
		roleData.setRoleFaction("无");//	角色所属公会	String
		roleData.setRoleParty("无");//角色所在帮派	String
		roleData.setRoleCreateTime("1577808000");//角色创建时间	String	秒级时间戳
		roleData.setCurrencyConsume("0");//	游戏币消费	String
		roleData.setRmbConsume("0");//	人民币消费	String
		Log.d("eeeee", "上传角色等级信息");

		mJyPlatform.dataUpload(-60000, roleData);
	}
	//实名制
	public void SdkSMZ(int state){
		Log.d("eeeee","调起实名制");
		// A state of 0 shows the certification dialog with true; any other value shows it with
		// false.
		if(state==0){
			mJyPlatform.certificationDialogShow(true);
		}else{
			mJyPlatform.certificationDialogShow(false);
		}

	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		// ACTION_MULTIPLE is sent straight to Unity; down and up events pass
		// through normal dispatch and reach onKeyDown and onKeyUp, which also inject them.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent(event);
		return super.dispatchKeyEvent(event);
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	/**
	 * Touch and generic motion events go only to Unity, whose return value decides whether they
	 * count as consumed.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	public boolean onGenericMotionEvent(MotionEvent event) {
		return mUnityPlayer.injectEvent(event);
	}
	
}
