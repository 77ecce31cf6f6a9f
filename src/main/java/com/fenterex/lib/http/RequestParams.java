/*
 * Assembles request payloads and log output for HttpSender. encodeParams copies the caller's map,
 * then signRequest adds the shared fields (refer, sver, dev, time) through addCommonParams and
 * serializes the map with JsonUtils. addCommonFields adds the same fields plus uid to a
 * JSONObject. The shared values are read from GameCore.sdkCommonParams at call time, so that state
 * must be set up before any request is built. withDefaultParams builds the header map and
 * logRequest prints the URL and payload.
 */
package com.fenterex.lib.http;

import android.content.Context;
import android.text.TextUtils;

import com.fenterex.lib.core.GameCore;
import com.fenterex.lib.model.SDKConstants;
import com.fenterex.lib.utils.Logger;
import com.fenterex.lib.utils.account.LoginPrefs;
import com.fenterex.lib.utils.DeviceInfo;
import com.fenterex.lib.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RequestParams
{

	/**
	 * 复制请求参数,添加公共参数后转为json字符串
	 */
	public static String encodeParams(HashMap<String, String> params,
                                      String pro, String passwd)
	{
		// Copies the map because addCommonParams writes into whatever map it is given. A null
		// params gives an empty map that still receives the shared fields.
		HashMap<String, String> hashMap = new HashMap<String, String>();
		if (params != null)
		{
			for (Map.Entry<String, String> entry : params.entrySet())
			{
				hashMap.put(entry.getKey(), entry.getValue());
			}
		}
		return signRequest(hashMap,pro,passwd);
	}
	
	/**
	 * 创建带默认参数的请求头
	 * 
	 * @param params 附加参数
	 * @return 新的参数表
	 */
	public static HashMap<String, String> withDefaultParams(
			HashMap<String, String> params)
	{
		HashMap<String, String> hashMap = new HashMap<String, String>();
		// http_type goes in first, so a caller entry with the same key replaces it.
		hashMap.put("http_type","rastar_na_android");
		if (params != null)
		{
			for (Map.Entry<String, String> entry : params.entrySet())
			{
				hashMap.put(entry.getKey(), entry.getValue());
			}
		}
		return hashMap;
	}

	/**
	 * 为json请求添加公共字段
	 */
	public static JSONObject addCommonFields(JSONObject params)
	{
		String refer= GameCore.sdkCommonParams.refer;
		String dev=DeviceInfo.getDeviceId(GameCore.sdkCommonParams.mContext);
		Context context=GameCore.sdkCommonParams.mContext;
		String time=GameCore.sdkCommonParams.time;
		String sver=GameCore.getSDKVersion();
		String uid=LoginPrefs.getLoginUid(context);
		try
		{
			// fields is the caller's object itself, so the caller's JSONObject gains these keys.
			// With a null params, put throws, the catch runs, and null is returned.
			JSONObject fields = params;
			fields.put("sver", sver);
			fields.put("uid", uid);
			fields.put("time",time);
			// An empty or null refer falls back to SDKConstants.getReferer().
			fields.put("refer", TextUtils.isEmpty(refer) ? SDKConstants.getReferer() : refer);
			fields.put("dev",dev);
			return fields;
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return params;
	}
	
	
	
	/**
	 * 打印请求信息
	 * 
	 * @param url 请求地址
	 * @param param 请求参数
	 */
	public static void logRequest(String url, HashMap<String, String> header,
			String param,String... cipher)
	{
		StringBuilder builder = new StringBuilder();
		// Only url and param are printed. The header map and cipher arguments do not appear in the
		// output.
		if (!TextUtils.isEmpty(url))
		{
			builder.append("request url -> " + url + "\n");
		}
		builder.append("param -> " + param);
		Logger.d("请求打印结果:"+builder.toString());
	}

	/**
	 * 为请求添加参数
	 * 
	 * @param params
	 *            请求参数
	 * @return 添加参数后的请求参数
	 */
	public static HashMap<String, String> addCommonParams(
			HashMap<String, String> params, String pro, String passwd)
	{
		String refer= GameCore.sdkCommonParams.refer;
		String dev=DeviceInfo.getDeviceId(GameCore.sdkCommonParams.mContext);
		String time=GameCore.sdkCommonParams.time;
		String sver=GameCore.getSDKVersion();

		// Writes into the given map in place. A caller key named refer, sver, dev or time is
		// overwritten, for example a caller "time" is replaced by sdkCommonParams.time.
		HashMap<String, String> commonParams = params;
		commonParams.put("refer", TextUtils.isEmpty(refer) ? SDKConstants.getReferer() : refer);
		commonParams.put("sver", sver);
		commonParams.put("dev",dev);
		commonParams.put("time",time);

		return commonParams;
	}

	/**
	 * 为请求添加公共参数并转为json字符串
	 * 
	 * @param params
	 *            请求参数
	 * @return json字符串
	 */
	public static String signRequest(HashMap<String, String> params,
			String pro, String passwd)
	{
		HashMap<String, String> commonParams = addCommonParams(params, pro,
				passwd);
		return JsonUtils.mapToJson(commonParams);
	}

}
