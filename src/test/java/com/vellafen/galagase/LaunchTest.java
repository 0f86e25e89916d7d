/*
 * Robolectric tests of startup, touch input and pause, read through the logs the engine writes
 * under the "fmk" tag. Its two log helpers are also used by the other test classes.
 */
package com.vellafen.galagase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest
{
	/** The first message logged under tag that starts with start, or null. */
	static String firstLog(String tag, String start)
	{
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.startsWith(start)) return item.msg;
		}
		return null;
	}

	/** The engine stand-in's first report that starts with call, or null. */
	static String engineCall(String call)
	{
		return firstLog("fmk", call);
	}

	@Test
	public void launchReadsTheGamestickBuildAndStartsTheEngine() throws Exception
	{
		main activity = Launch.start().get();

		assertEquals(main.MarketType.MARKET_TYPE_GAMESTICK, main.m_MarketType);
		assertTrue(main.m_bEnableController);
		assertEquals(main.APP_STATUS__RUN, main.s_nAppStatus);
		// The engine's init report must carry orientation=1 among its fields.
		assertTrue(engineCall("nativeInit apk=").contains(" orientation=1 "));
		assertTrue(activity.m_view.m_renderer.m_bNativeRunning);
	}

	@Test
	public void aTouchReachesTheEngineOnTheNextFrame() throws Exception
	{
		main activity = Launch.start().get();
		long now = SystemClock.uptimeMillis();
		activity.m_view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 40f, 60f, 0));
		// The view only queues the touch, so nothing reaches the engine until a frame runs.
		assertNull(engineCall("nativeTouchEvent"));

		activity.m_view.m_renderer.onDrawFrame(null);
		// After one frame the engine gets the touch at 40, 60.
		assertNotNull(engineCall("nativeTouchEvent 0 0 40 60"));
	}

	@Test
	public void pausingTheActivityPausesTheRendererAndTheEngine() throws Exception
	{
		Launch.start().pause();

		assertEquals(main.APP_STATUS__PAUSE, main.s_nAppStatus);
		// Pausing both sets the app status and tells the engine.
		assertNotNull(engineCall("nativePause"));
	}
}
