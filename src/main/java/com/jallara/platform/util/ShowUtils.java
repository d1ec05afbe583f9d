/*
 * Static helpers for toasts and debug logs that ignore a null context or empty text.
 */
package com.jallara.platform.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

public class ShowUtils {
	private static long toastLastTime = 0;
	
	public static void showToast(Context context, String msg) {
		if (context == null || TextUtils.isEmpty(msg))
			return;
		
		long toastCurrentTime = System.currentTimeMillis();
		// At most one toast per 2000 ms across all callers: a call 1500 ms after the last shown
		// toast is dropped, not queued.
		if (toastCurrentTime - toastLastTime >= 2000) {
			toastLastTime = System.currentTimeMillis();
			Toast.makeText(context,msg, Toast.LENGTH_SHORT).show();
		}
	}
	
	public static void showLog(String msg) {
		if (TextUtils.isEmpty(msg))
			return;
		
		Log.d("test",msg);
	}
	public static void showLog(String tag, String msg) {
		if (TextUtils.isEmpty(msg) || TextUtils.isEmpty(tag))
			return;
		
		Log.d(tag,msg);
	}
}
