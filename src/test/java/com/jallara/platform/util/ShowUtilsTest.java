/*
 * Checks ShowUtils' guards. Toasts are skipped for a null context or empty text and limited to one
 * per two seconds, and logs default to the tag test and skip an empty tag or message.
 */
package com.jallara.platform.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShowUtilsTest {

	@Test
	public void showToastAtMostOnceIn2sAndNoneForNullContextOrEmptyText() throws InterruptedException {
		Context context = RuntimeEnvironment.getApplication();
		ShowUtils.showToast(null, "a");
		ShowUtils.showToast(context, "");
		assertEquals(0, ShadowToast.shownToastCount());
		ShowUtils.showToast(context, "a");
		// Inside the two-second window the second toast is dropped, not queued for later.
		ShowUtils.showToast(context, "b");
		assertEquals(1, ShadowToast.shownToastCount());
		// A real sleep of the whole window, after which the next toast is allowed again.
		Thread.sleep(2000);
		ShowUtils.showToast(context, "c");
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("c", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void showLogUsesTagTestOrTheGivenTagAndSkipsEmpty() {
		ShowUtils.showLog("a");
		ShowUtils.showLog("");
		ShowUtils.showLog("tag", "b");
		// An empty tag drops the message entirely, so c appears under no tag at all.
		ShowUtils.showLog("", "c");
		ShowUtils.showLog("tag", "");
		assertEquals("a", ShadowLog.getLogsForTag("test").get(0).msg);
		assertEquals(1, ShadowLog.getLogsForTag("test").size());
		assertEquals("b", ShadowLog.getLogsForTag("tag").get(0).msg);
		assertEquals(1, ShadowLog.getLogsForTag("tag").size());
		assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> "c".equals(log.msg)));
	}
}
