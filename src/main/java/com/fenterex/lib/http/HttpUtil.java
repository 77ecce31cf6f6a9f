/*
 * Blocking HTTP helpers built on HttpURLConnection, meant to be called from a worker thread such
 * as HttpRequestTask's doInBackground. httpGet, httpPostJson and httpPostForm never throw. Each
 * fills an HttpResponse and returns it serialized to JSON. On a 200 it holds the status code and
 * the body. On any other status it holds the status code and the "error" response header. On an
 * exception it holds the exception message. Non-200 responses and every exception except socket
 * timeouts are also sent to ErrorReporter through reportError.
 */
package com.fenterex.lib.http;

import com.fenterex.lib.CoreData;
import com.fenterex.lib.http.response.HttpResponse;
import com.fenterex.lib.utils.Logger;
import com.fenterex.lib.utils.ErrorReporter;
import com.fenterex.lib.utils.JsonUtils;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

public class HttpUtil {

	/**
	 * HttpRequestTask compares its method string to this with equals. Any other value is treated
	 * as a POST.
	 */
	public static String GET_METHOD = "GET";
	public static String POST_METHOD = "POST";

	/**
	 * Copies the stream one byte at a time until -1, then decodes with the platform default
	 * charset. On an I/O error it returns null, which leaves the response body null.
	 */
	private static String readStream(java.io.InputStream is) {
		try {
			java.io.ByteArrayOutputStream bo = new java.io.ByteArrayOutputStream();
			int i = is.read();
			while(i != -1) {
				bo.write(i);
				i = is.read();
			}
			 is.close();
		    bo.close();
			byte[] bs = bo.toByteArray();
			return new String(bs);
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String httpGet(String urlName){
		HttpResponse response = new HttpResponse();
		HttpURLConnection connection = null;
		try {
			Logger.d("Get方式请求，Request--->" + urlName);
			URL url = new URL(urlName);
			connection = (HttpURLConnection) url.openConnection();
			// GET and JSON POST both wait up to 10 seconds to connect and 10 seconds per read. The
			// form POST allows 60 seconds.
			connection.setConnectTimeout(10*1000);
			connection.setReadTimeout(10*1000);
			connection.setUseCaches(true);
			connection.setRequestMethod("GET");
			connection.addRequestProperty("Connection", "Keep-Alive");
			connection.connect();
			response.statusCode = connection.getResponseCode();
			// Only exactly 200 is a success. Other 2xx codes such as 201 go to the error branch
			// and leave body unset.
			if(response.statusCode == HttpURLConnection.HTTP_OK){
				response.body = readStream(connection.getInputStream());
			}else{
				// The header may be absent, giving null. reportError then records the text "null".
				response.headers.put("error",connection.getHeaderField("error"));
				reportError(urlName,connection.getHeaderField("error"));
			}
			connection.disconnect();
		} catch( Exception e) {
			if (connection != null) connection.disconnect();
			response.message = e.getMessage();
			// Timeouts still put their message on the response but are not reported.
			if(!(e instanceof SocketTimeoutException)) {
				reportError(urlName, e.getMessage());
			}
		}
		return JsonUtils.toJsonWithDefaults(response);
	}


	public static String httpPostJson(String urlName,String param){
		HttpResponse response = new HttpResponse();
		HttpURLConnection connection = null;
		try {

			// The bytes use the platform default charset, while the header sent below declares
			// UTF-8.
			byte[] body = param.getBytes();
			URL url = new URL(urlName);
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(10*1000);
			connection.setReadTimeout(10*1000);
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setUseCaches(false);
			connection.setRequestMethod("POST");
			connection.setInstanceFollowRedirects(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			connection.connect();
			// The body is written after connect(). getResponseCode then waits for and reads the
			// server's reply.
			DataOutputStream out = new DataOutputStream(connection.getOutputStream());
			out.write(body);
			out.flush();
			out.close();
			response.statusCode = connection.getResponseCode();
			if(response.statusCode == HttpURLConnection.HTTP_OK){
				response.body = readStream(connection.getInputStream());
			}else{
				response.headers.put("error",connection.getHeaderField("error"));
				reportError(urlName,connection.getHeaderField("error"));
			}

			connection.disconnect();
		} catch( Exception e) {
			if (connection != null) connection.disconnect();
			response.message = e.getMessage();
			if(!(e instanceof SocketTimeoutException)) {
				reportError(urlName, e.getMessage());
			}
		}
		return JsonUtils.toJsonWithDefaults(response);
	}

	public static String httpPostForm(String urlName,HashMap<String,String> param){
		HttpResponse response = new HttpResponse();
		HttpURLConnection connection = null;
		try {
			StringBuilder builder = new StringBuilder();
			// Builds key=value pairs joined by &, in HashMap iteration order. Only values are
			// URL-encoded, so the value "a b" under key "name" becomes name=a+b. A null value
			// makes URLEncoder throw, which the catch below records and reports.
			Iterator<String> iterator = param.keySet().iterator();
			int idx = 0;
			while(iterator.hasNext()){
				String key =iterator.next();
				if(idx>0){
					builder.append("&");
				}
				builder.append(String.format("%s=%s",key, URLEncoder.encode(param.get(key),"utf-8")));
				idx++;
			}
			String p = builder.toString();
			Logger.d("post方式请求，req ---> " + urlName + "?" + p);
			byte[] body = p.getBytes();
			URL url = new URL(urlName);
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(60*1000);
			connection.setReadTimeout(60*1000);
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setUseCaches(false);
			connection.setRequestMethod("POST");
			connection.setInstanceFollowRedirects(true);
			connection.connect();
			DataOutputStream out = new DataOutputStream(connection.getOutputStream());
			out.write(body);
			out.flush();
			out.close();
			response.statusCode = connection.getResponseCode();
			if(response.statusCode == HttpURLConnection.HTTP_OK){
				response.body = readStream(connection.getInputStream());
			}else{
				response.headers.put("error",connection.getHeaderField("error"));
				reportError(urlName,connection.getHeaderField("error"));
			}
			connection.disconnect();
		} catch( Exception e) {
			if (connection != null) connection.disconnect();
			response.message = e.getMessage();
			if(!(e instanceof SocketTimeoutException)) {
				reportError(urlName, e.getMessage());
			}
		}
		return JsonUtils.toJsonWithDefaults(response);
	}
	
	/**
	 * Properties is a Hashtable and rejects null values, so a null url or message is stored as the
	 * text "null". Type "1" marks a network request error.
	 */
	private static void reportError(String url,String errmsg){
		Properties properties=new Properties();
		properties.put("error",null == errmsg?"null":errmsg);
		properties.put("url", null==url?"null":url);
		properties.put("type","1");//1: 网络请求报错
		ErrorReporter.report(CoreData.getInstance().getContext(), properties);
	}

}
