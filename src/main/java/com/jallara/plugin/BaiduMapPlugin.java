/*
 * Opens the Baidu Map app at a hospital's address, whatever the action name. execute reads the
 * first argument, checks the app's data directory, then starts a bdapp geocoder intent.
 */
package com.jallara.plugin;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaiduMapPlugin extends CordovaPlugin {
	//百度地图客户端插件
	private Intent intent = null;
	
	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		Log.e("GasStation", "进入百度地图类");
		try {
			JSONObject location = (JSONObject)args.get(0);//获取页面传过来的位置对象
			String  hospital = String.valueOf(location.get("hospital"));//医院名称
			String lat = String.valueOf(location.get("lat"));
			String lon = String.valueOf(location.get("lon"));
			Log.e("GasStation", "lat="+lat+";lon="+lon);
			//判断手机上是否安装了百度地图客户端
			if (!isInstallByread("com.baidu.BaiduMap")){
				// When the app is absent the page gets error code 0 and execute returns false.
				callbackContext.error(0);
				return false;
			}
			// The hospital name is URI-encoded so spaces and non-ASCII characters survive inside
			// the intent URI.
			intent = Intent.getIntent("intent://map/geocoder?address="+Uri.encode(hospital)+"&src=jallara|jallara#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
			//启动百度地图客户端intent隐式调用
			cordova.startActivityForResult(this, intent, 0);
			//启动之后返回结果
			callbackContext.success();
			Log.e("GasStation", "百度地图客户端已启动");
		} catch (Exception e) {
			Log.i("GasStation","false");
			e.printStackTrace();
			// Any failure, such as a missing key in the location object, is sent to the page as
			// the exception text, and execute still returns true.
			callbackContext.error(String.valueOf(e));
		}
		return true;
	} 
	
	/**
	 * 通过读取目录文件，来判断是否安装了百度地图客户端
	 * @Title: isInstallByread 
	 * @Description: 判断是否安装应用程序
	 * @param packageName 应用程序包名
	 */
	@SuppressLint("SdCardPath")
	private boolean isInstallByread(String packageName){
		return new File("/data/data/"+packageName).exists();
	}
}
