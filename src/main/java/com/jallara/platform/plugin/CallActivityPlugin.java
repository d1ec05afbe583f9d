/*
 * Runs an Alipay payment when the page calls action call, and shows its status in the page.
 * execute builds the signed order string, calls PayTask.pay, parses the reply with Result and
 * passes resultStatus to callWebViewResult, which posts to the WebView and calls payResultDialog
 * through a javascript: URL. onActivityResult and handleMessage reuse that page function or show a
 * toast.
 */
package com.jallara.platform.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.jallara.platform.Result;

import java.net.URLEncoder;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * cordova 插件类
 */
public class CallActivityPlugin extends CordovaPlugin {

	// 支付宝代码
	public static final String ACTION = "call";
	/**
	 * Codes for msg.what in handleMessage: 1 sends the status to the page, 2 toasts result.result.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;

	public static final String TAG = "AliPay";
	String re;
	String jallaraSerial = null;

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		// Other actions still return true; false comes only when an exception escapes this block.
		try {
			// 是否执行快捷支付
			if (action.equals(ACTION)) {
				// 订单信息
				String info = args.getString(1);
				// 订单签名
				String sign = args.getString(2);
				jallaraSerial = args.getString(3);
				Log.i(TAG, "进入activity，准备执行快捷支付！");
				try {
					// 仅需对sign做URL编码
					sign = URLEncoder.encode(sign);
					// 完整的符合支付宝参数规范的订单信息
					final String orderInfo = info + "&sign=\"" + sign + "\"&"
							+ getSignType();
					Log.i(TAG, "准备进行支付，info=" + orderInfo);
					// 构造PayTask 对象
					PayTask aliPay = new PayTask(cordova.getActivity());
					// 调用支付接口
					final String result = aliPay.pay(orderInfo);
					Log.i(TAG, "支付操作完成，支付返回result" + result);
					// 支付操作后得到的结果result
					Result payResult = new Result(result);
					// 调用js 更新页面支付结果
					callWebViewResult(payResult.resultStatus);

				} catch (Exception ex) {
					// A failed payment is only logged; the replies below are still sent.
					ex.printStackTrace();
					Log.i(TAG, "支付出现异常");
				}
				PluginResult pluginResult = new PluginResult(
						PluginResult.Status.NO_RESULT);
				// The callback is kept open after NO_RESULT, and the success call below then
				// completes it with "success".
				pluginResult.setKeepCallback(true);
				callbackContext.sendPluginResult(pluginResult);
				callbackContext.success("success");
				return true;
			}
			return true;
		} catch (Exception ee) {
			ee.printStackTrace();
		}
		return false;
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	private String getSignType() {
		return "sign_type=\"RSA\"";
	}

	public void handleMessage(Message msg) {
		final Result result = new Result((String) msg.obj);
		Log.i(TAG, "支付结果 " + result.resultStatus);

		Log.i(TAG, "msg.what=" + msg.what);
		switch (msg.what) {
		case SDK_PAY_FLAG: {
			callWebViewResult(result.resultStatus);
			break;
		}
		case SDK_CHECK_FLAG: {
			Toast.makeText(cordova.getActivity(), result.result,
					Toast.LENGTH_SHORT).show();
			break;
		}
		default:
			break;
		}
	}

	/**
	 * 支付结果回调
	 * 
	 * @param result
	 */
	public void showPayResultDialog(String result) {
		webView.loadUrl("javascript:payResultDialog(" + toJsString(result) + ")");
	}

	private static String toJsString(String value) {
		return JSONObject.quote(String.valueOf(value))
				.replace("%", "\\u0025")
				.replace(String.valueOf((char) 0x2028), "\\u2028")
				.replace(String.valueOf((char) 0x2029), "\\u2029");
	}

	public void callWebViewResult(final String result) {
		// The page call runs on the WebView's thread, where loadUrl is called.
		webView.post(new Runnable() {
			@Override
			public void run() {
				showPayResultDialog(new String(result.getBytes()));
			}
		});
	}

	/**
	 * 将返回intent中的msg交给页面显示支付结果
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		Log.i(TAG, "进入alipayPlugin");
		switch (resultCode) {
		case Activity.RESULT_OK:
			// A missing msg extra reaches the page as the string null.
			String resultStatus = intent.getStringExtra("msg");
			webView.loadUrl("javascript:payResultDialog(" + toJsString(resultStatus)
					+ ")");
			break;
		default:
			break;
		}
	}
}
