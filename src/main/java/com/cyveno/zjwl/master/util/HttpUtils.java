/*
 * Sends HTTP GET and form POST requests through Apache HttpClient and returns the body as text
 * when the status is 200, throwing AppException otherwise. GET builds and shuts down its own
 * client on each call, while both POST variants share one lazily created static client. Other
 * failures, such as timeouts or I/O errors, are logged and replaced with a generic network
 * message, while the AppException for a non-200 status passes through unchanged.
 */
package com.cyveno.zjwl.master.util;

import android.util.Log;

import com.cyveno.zjwl.master.application.AppException;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

public class HttpUtils {
	private static String TAG = "HttpUtils";
	/**
	 * Both timeouts are in milliseconds, so connecting and waiting for data each give up after 20
	 * seconds.
	 */
	private static int CONNECTION_TIMEOUT = 20000;
    private static int SO_TIMEOUT = 20000;
    public static String JSPSESSID = null;
	/**
	 * Created on first use by getHttpClient and then reused by every httpPost and httpPost2 call.
	 */
	private static DefaultHttpClient httpclient=null;
	public static String httpGet(String url) throws AppException {
		HttpClient httpclient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);
		
		try {
			Log.i(TAG, "[SEND]:"+url);
            
			httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, CONNECTION_TIMEOUT);
            httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, SO_TIMEOUT);
			HttpResponse r = httpclient.execute(httpGet);
			int sc = r.getStatusLine().getStatusCode();
			if(sc == 200){
				String rs = EntityUtils.toString(r.getEntity());
				Log.i(TAG, "[RECEIVE]:"+rs);
				return rs;
			}else{
				throw new AppException("数据获取调用失败,返回码："+sc);
			}
		} catch (AppException e){
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException("网络不给力啊，请稍后再试!");
		} finally {
			// Runs on success and failure alike and releases this call's own client connections;
			// the static shared client is not touched here.
			httpclient.getConnectionManager().shutdown();
		}
	}
	public static HttpClient getHttpClient() { 
        if(httpclient == null){
        	httpclient = new DefaultHttpClient();  
        }
        return httpclient;    
    }   
	
	public static String httpPost(String url, List<NameValuePair> params) throws AppException {
		
		HttpPost httppost = new HttpPost(url);
		try {
			Log.i(TAG, "[SEND]:"+url);
			
			for(NameValuePair nameValuePair: params){
				Log.i(TAG, "[ValuePair]:"+nameValuePair.getName());
			}
			// Ensures the static client exists before the timeout parameters are set on it.
			getHttpClient();
			httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, CONNECTION_TIMEOUT);
            httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, SO_TIMEOUT);
			// Parameters are form-encoded as GBK, and the response body is decoded as GBK too.
			httppost.setEntity(new UrlEncodedFormEntity(params,"gbk"));
			HttpResponse r = httpclient.execute(httppost);
			int sc = r.getStatusLine().getStatusCode();
			if(sc == 200){
				String rs = EntityUtils.toString(r.getEntity(),"gbk");
				Log.i(TAG, "[RECEIVE]:"+rs);
				return rs;
			}else{
				// Reading the body to its end releases the connection back to the shared client
				// before the exception is thrown.
				EntityUtils.consume(r.getEntity());
				throw new AppException("数据获取调用失败,返回码："+sc);
			}
		} catch (AppException e){
			throw e;
		}catch (Exception e) {
			e.printStackTrace();
			throw new AppException("网络不给力啊，请稍后再试!");
		}
	}
	
	
	public static String httpPost2(String url, List<NameValuePair> params) throws AppException {
		
		HttpPost httppost = new HttpPost(url);
		try {
			Log.i(TAG, "[SEND]:"+url);
			
			for(NameValuePair nameValuePair: params){
				Log.i(TAG, "[ValuePair]:"+nameValuePair.getName());
			}
			getHttpClient();
			httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, CONNECTION_TIMEOUT);
            httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, SO_TIMEOUT);
			// Same as httpPost, except that parameters are encoded as UTF-8 and the body is
			// decoded with the charset the response declares, or the library default if it
			// declares none.
			httppost.setEntity(new UrlEncodedFormEntity(params,"utf-8"));
			HttpResponse r = httpclient.execute(httppost);
			int sc = r.getStatusLine().getStatusCode();
			if(sc == 200){
				String rs = EntityUtils.toString(r.getEntity());
				Log.i(TAG, "[RECEIVE]:"+rs);
				return rs;
			}else{
				EntityUtils.consume(r.getEntity());
				throw new AppException("数据获取调用失败,返回码："+sc);
			}
		} catch (AppException e){
			throw e;
		}catch (Exception e) {
			e.printStackTrace();
			throw new AppException("网络不给力啊，请稍后再试!");
		}
	}
	
	
}
