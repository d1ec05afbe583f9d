/*
 * Starts MainActivity under Robolectric and checks its web view: the user-agent suffix, the start
 * page loaded once queued main-looper work runs, and a splash dialog that closes at exactly ten
 * seconds.
 */
package com.jallara.guahao.suzhouzhongxi;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * A fresh controller for each test; destroying it after every test releases the activity.
	 */
	private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);

	@After
	public void destroy() {
		controller.destroy();
	}

	@Test
	public void startOpensWebViewWithUserAgentSplashAndStartPage() {
		// setup runs create, start and resume, after which the web view is found by id 100.
		WebView webView = controller.setup().get().findViewById(100);
		assertTrue(webView.getSettings().getUserAgentString().endsWith("ZhiCall/5316"));
		// The URL is read only after queued main-looper tasks have run.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("file:///android_asset/www/index.html", shadowOf(webView).getLastLoadedUrl());

		Dialog splash = ShadowDialog.getLatestDialog();
		// At 9999 ms the splash still shows, and one more millisecond, 10000 ms in all, closes it,
		// which pins the delay to ten seconds.
		shadowOf(Looper.getMainLooper()).idleFor(9999, MILLISECONDS);
		assertTrue(splash.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(1, MILLISECONDS);
		assertFalse(splash.isShowing());
	}
}
