/*
 * Shows the soft keyboard over the WebView when the page calls action popUp; any other action
 * returns false, which Cordova reports as an invalid action.
 */
package com.jallara.plugin;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 
 * @ClassName: KeyboardOption 
 * @Description: 键盘操作类
 */
public class KeyboardOption extends CordovaPlugin{
	
	@Override
	public boolean execute(String action, JSONArray args,CallbackContext callbackContext) throws JSONException {
		boolean result = true;
		
		/**
		 * 键盘弹出功能
		 */
		if("popUp".equals(action)){
			//获取输入管理器
			InputMethodManager imm = (InputMethodManager) cordova.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			//显示软件盘
			imm.showSoftInput(webView, InputMethodManager.SHOW_IMPLICIT);
			// SHOW_IMPLICIT makes this a non-forced request, so the system may decline it.
			callbackContext.success();
		}else{
			result = false;
		}
		return result;
	} 
}
