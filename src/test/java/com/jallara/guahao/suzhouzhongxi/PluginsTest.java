/*
 * Drives the pay, map and keyboard plugins the way page script would: it feeds prompts to the web
 * chrome client and reads the queued callback messages it gets back. Before each test the page
 * start is reported and the bridge secret is fetched, and every exec then carries that secret. Pay
 * outcomes are checked through the javascript: URL that the plugin loads, and through toasts and
 * logs.
 */
package com.jallara.guahao.suzhouzhongxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsPromptResult;

import com.jallara.platform.plugin.CallActivityPlugin;

import java.io.File;

import org.apache.cordova.CordovaWebView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Each plugin as the page calls it: through Cordova's prompt bridge in the started MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class PluginsTest {

	private static final String PAGE = "file:///android_asset/www/index.html";
	/**
	 * JSON args for BaiduMapPlugin.open: one object with the hospital name and its coordinates.
	 */
	private static final String MAP_ARGS = "[{\"hospital\":\"市立医院\",\"lat\":\"31.3\",\"lon\":\"120.6\"}]";

	private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
	private CordovaWebView webView;
	/**
	 * Secret from gap_init, sent back in every gap: prompt so that Cordova's bridge accepts the
	 * call.
	 */
	private int secret;

	@Before
	public void startPage() {
		webView = (CordovaWebView) controller.setup().get().findViewById(100);
		shadowOf(webView).getWebViewClient().onPageStarted(webView, PAGE, null);
		// The gap_init answer is the secret as text, and parseInt fails the setup if anything else
		// comes back.
		secret = Integer.parseInt(prompt("", "gap_init:0"));
	}

	@After
	public void destroy() {
		controller.destroy();
	}

	private String prompt(String message, String defaultValue) {
		// The result's callback does nothing; only the string the client stores in it is read.
		JsPromptResult result = new JsPromptResult(r -> { });
		webView.getWebChromeClient().onJsPrompt(webView, PAGE, message, defaultValue, result);
		return result.getStringResult();
	}

	/** cordova.exec(ok, fail, service, action, args): returns the messages queued for the callback "cb1" */
	private String exec(String service, String action, String args) {
		// Sends gap:[secret,service,action,"cb1"] as the default value and the args as the
		// message. In the answer, S or F marks success or failure, followed by keep-callback 0 and
		// the status (1 OK, 7 invalid action, 9 error), then the callback id and a typed payload
		// such as s for a string or n for a number.
		return prompt(args, "gap:[" + secret + ",\"" + service + "\",\"" + action + "\",\"cb1\"]");
	}

	private String lastLoadedUrl() {
		// Runs queued main-looper work first so that any URL the plugin posts has been loaded.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(webView).getLastLoadedUrl();
	}

	private CallActivityPlugin payPlugin() {
		// The instance held by the plugin manager is the same one that the bridge calls.
		return (CallActivityPlugin) webView.pluginManager.getPlugin("CallActivityPlugin");
	}

	@Test
	public void payShowsUnpaidStatusAndSucceeds() {
		// Four args: the second is the order info and the third is the sign, which is URL-encoded
		// into the logged order (a+b/c= becomes a%2Bb%2Fc%3D); the stub PayTask answers 6001.
		String messages = exec("CallActivityPlugin", "call", "[\"\",\"partner=\\\"2088\\\"\",\"a+b/c=\",\"s1\"]");
		assertTrue(messages, messages.contains("S01 cb1 ssuccess"));
		assertEquals("javascript:payResultDialog(\"6001\")", lastLoadedUrl());
		assertTrue(ShadowLog.getLogsForTag("AliPay").stream().anyMatch(log -> log.msg.endsWith(
				"info=partner=\"2088\"&sign=\"a%2Bb%2Fc%3D\"&sign_type=\"RSA\"")));
	}

	@Test
	public void payWithTooFewArgsIsInvalidAction() {
		// With three args instead of four the action is invalid, and no result page is loaded.
		assertTrue(exec("CallActivityPlugin", "call", "[\"\",\"info\",\"sign\"]").contains("F07 cb1 "));
		assertEquals(PAGE, lastLoadedUrl());
	}

	@Test
	public void payResultMessagesShowStatusOrToastResultText() {
		String answer = "resultStatus={9000};memo={};result={partner=\"2088\"&success=\"true\"}";
		// Message what 3 shows nothing, 2 toasts the result text and 1 opens the status dialog.
		payPlugin().handleMessage(Message.obtain(null, 3, answer));
		assertEquals(PAGE, lastLoadedUrl());
		assertEquals(0, ShadowToast.shownToastCount());
		payPlugin().handleMessage(Message.obtain(null, 2, answer));
		assertEquals("partner=\"2088\"&success=\"true\"", ShadowToast.getTextOfLatestToast());
		assertEquals(PAGE, lastLoadedUrl());
		payPlugin().handleMessage(Message.obtain(null, 1, answer));
		assertEquals("javascript:payResultDialog(\"9000\")", lastLoadedUrl());
	}

	@Test
	public void activityResultShowsMsgOnlyWhenOk() {
		payPlugin().onActivityResult(0, Activity.RESULT_CANCELED, new Intent().putExtra("msg", "x"));
		assertEquals(PAGE, lastLoadedUrl());
		payPlugin().onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("msg", "支付\"成功%"));
		assertEquals("javascript:payResultDialog(\"支付\\\"成功\\u0025\")", lastLoadedUrl());
	}

	@Test
	public void mapWithoutBaiduMapFailsWithZero() {
		// Without the BaiduMap data folder the plugin fails with payload 0 and starts no activity.
		assertTrue(exec("BaiduMapPlugin", "open", MAP_ARGS).contains("F09 cb1 n0"));
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}

	@Test
	public void mapStartsBaiduMapAtHospital() {
		File app = new File("/data/data/com.baidu.BaiduMap");
		File created = app;
		// Finds the highest folder that is missing so that the cleanup removes exactly what mkdirs
		// creates.
		while (!created.getParentFile().exists()) {
			created = created.getParentFile();
		}
		assertTrue(app.mkdirs());
		try {
			assertTrue(exec("BaiduMapPlugin", "open", MAP_ARGS).contains("S01 cb1 sOK"));
			Intent intent = shadowOf(controller.get()).getNextStartedActivity();
			// The expected intent is a bdapp: URI aimed at the BaiduMap package, with the hospital
			// name as its address.
			assertEquals("bdapp", intent.getScheme());
			assertEquals("com.baidu.BaiduMap", intent.getPackage());
			assertEquals("市立医院", intent.getData().getQueryParameter("address"));
		} finally {
			// Deletes from the app folder upward, up to and including the highest folder this test
			// created.
			for (File f = app; !f.equals(created.getParentFile()); f = f.getParentFile()) {
				f.delete();
			}
		}
	}

	@Test
	public void keyboardPopUpShowsSoftInputOtherActionsAreInvalid() {
		InputMethodManager imm = (InputMethodManager) controller.get().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Only popUp is known; hide fails as invalid and leaves the keyboard hidden.
		assertTrue(exec("KeyboardOption", "hide", "[]").contains("F07 cb1 "));
		assertFalse(shadowOf(imm).isSoftInputVisible());
		assertTrue(exec("KeyboardOption", "popUp", "[]").contains("S01 cb1 sOK"));
		assertTrue(shadowOf(imm).isSoftInputVisible());
	}
}
