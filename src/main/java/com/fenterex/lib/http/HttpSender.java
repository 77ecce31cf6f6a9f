package com.fenterex.lib.http;

import android.content.Context;

import com.fenterex.lib.utils.Logger;

import java.util.HashMap;

import org.json.JSONObject;

public class HttpSender
{
	private static HttpSender instance;

	private HttpSender()
	{

	}

	public static HttpSender getInstance()
	{
		return instance == null ? createInstance() : instance;
	}

	private static HttpSender createInstance()
	{
		synchronized (HttpSender.class)
		{
			if (instance == null)
			{
				instance = new HttpSender();
			}
			return instance;
		}
	}

	/**
	 * 发送网络请求
	 * 
	 * @param context
	 *            上下文对象
	 * @param url
	 *            api地址
	 * @param params
	 *            请求参数
	 * @param callback
	 *            回调
	 * @param pro
	 *            预留参数(未使用)
	 * @param passwd
	 *            预留参数(未使用)
	 * @param isEncrypt
	 *            是否加密
	 */
	public void sendRequest(Context context, String url,
			HashMap<String, String> params, Callback callback, String pro,
			String passwd, boolean isEncrypt)
	{
		sendRequestFull(context, url, params, callback, pro, passwd,
				isEncrypt, true);
	}

	/**
	 * 发送网络请求
	 * 
	 * @param context
	 *            上下文对象
	 * @param url
	 *            api地址
	 * @param params
	 *            请求参数
	 * @param callback
	 *            回调
	 * @param pro
	 *            预留参数(未使用)
	 * @param passwd
	 *            预留参数(未使用)
	 * @param isEncrypt
	 *            是否加密
	 * @param showToast
	 * 			  是否展示报错
	 */
	public void sendRequestFull(Context context, String url,
			HashMap<String, String> params, Callback callback, String pro,
			String passwd, boolean isEncrypt, boolean showToast)
	{
		/*
		 * 添加默认参数
		 */
		HashMap<String, String> httpHead = RequestParams.withDefaultParams(null);
		String encode = RequestParams.encodeParams(params,pro,passwd);
		RequestParams.logRequest(url,httpHead,encode);
		HttpRequester request = new HttpRequester(context,
				isEncrypt);
		request.send(url, encode, callback,showToast);
	}

	/**
	 * 发送json格式的网络请求
	 */
	public void sendJsonRequest(Context context, String url,
								JSONObject params, Callback callback, boolean isEncrypt, boolean showToast)
	{
		try
		{
			/*
			 * 添加默认参数
			 */
			HashMap<String, String> httpHead = RequestParams.withDefaultParams(null);
			JSONObject js=RequestParams.addCommonFields(params);
			Logger.w("httpContent:"+js.toString());
			RequestParams.logRequest(url,httpHead,js.toString());
			HttpRequester request = new HttpRequester(context,isEncrypt);
			request.send(url, js.toString(), callback,showToast);
		}catch (Exception e){
			e.printStackTrace();
		}

	}
	

}
