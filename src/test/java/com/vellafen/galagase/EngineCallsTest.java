/*
 * Robolectric tests of the calls the engine makes into mainRenderer. They are checked through the
 * logs written by analytics, the ad library and the engine, and through the activity's own state.
 * Each test starts the game with Launch.start, which clears statics left by earlier starts.
 */
package com.vellafen.galagase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.zenlelor.ads.NMALib;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The calls that the engine makes into mainRenderer for analytics, ads, the device and exit. */
@RunWith(RobolectricTestRunner.class)
public class EngineCallsTest
{
	private static int countLogs(String tag, String start)
	{
		int count = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.startsWith(start)) count++;
		}
		return count;
	}

	private static String lastLog(String tag)
	{
		List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag(tag);
		// Null when the tag has no logs, instead of an index error.
		return items.isEmpty() ? null : items.get(items.size() - 1).msg;
	}

	@Test
	public void gameEventsGoToAnalyticsByType() throws Exception
	{
		mainRenderer renderer = Launch.start().get().m_view.m_renderer;
		// Counted before both events, so the later check shows type 7 logs nothing: type 0 adds
		// one entry and type 7 adds none, giving sent + 1.
		int sent = ShadowLog.getLogsForTag("FlurryAgent").size();

		renderer.newFlurryEvent(0, "4", "900");
		// Type 0 logs under level_stats, with the second argument as the level and the third as
		// its value.
		assertEquals("level_stats {level=4: 900}", lastLog("FlurryAgent"));
		renderer.newFlurryEvent(7, "4", "900");
		assertEquals(sent + 1, ShadowLog.getLogsForTag("FlurryAgent").size());
	}

	@Test
	public void theVersionIsReportedOnlyOnTheFirstLaunchOfIt() throws Exception
	{
		Launch.start();
		assertEquals(1, countLogs("FlurryAgent", "Version "));

		Launch.start();
		// The second launch in the same JVM reports no version, so the first-launch record
		// outlives the statics that Launch.start resets.
		assertEquals(1, countLogs("FlurryAgent", "Version "));
	}

	@Test
	public void theGamestickBuildShowsNoAds() throws Exception
	{
		Launch.start().get().m_view.m_renderer.callLanchAdManager("level_end");

		// With the build type the launch reads, an ad placement shows no interstitial.
		assertNull(LaunchTest.firstLog("NMALib", "interstitial"));
	}

	@Test
	public void aStoreBuildShowsPlacementsAndAnAdOnResume() throws Exception
	{
		ActivityController<main> controller = Launch.start();
		// s_StoreType is private, so reflection sets it after launch to make this a store build.
		java.lang.reflect.Field store = main.class.getDeclaredField("s_StoreType");
		store.setAccessible(true);
		store.set(null, NMALib.Store.GOOGLE_PLAY);
		mainRenderer renderer = controller.get().m_view.m_renderer;

		renderer.callLanchAdManager("level_end");
		assertEquals("interstitial level_end", lastLog("NMALib"));
		renderer.callLanchAdManager("more_games");
		assertEquals("more games", lastLog("NMALib"));
		// Pause, resume and regained window focus together show the game_resume interstitial.
		controller.pause().resume().windowFocusChanged(true);
		assertEquals("interstitial game_resume", lastLog("NMALib"));
	}

	@Test
	public void theRendererActsOnTheDevice() throws Exception
	{
		main activity = Launch.start().get();
		mainRenderer renderer = activity.m_view.m_renderer;

		renderer.changeOrientation();
		// changeOrientation requests orientation 1, and a 320 by 470 surface reinitialises the
		// engine with orientation=0.
		assertEquals(1, activity.getRequestedOrientation());
		renderer.onSurfaceChanged(null, 320, 470);
		assertNotNull(LaunchTest.engineCall("nativeReinit 320x470 orientation=0"));

		renderer.browseTo("http://scores.example/more");
		// browseTo wraps a VIEW intent for the address in a chooser, so the chooser's extra
		// carries that intent.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://scores.example/more", view.getDataString());

		activity.createFileDebugToSdcard();
		main.writeFileDebugToSDCard("menu", "opened");
		File debug = new File(Environment.getExternalStorageDirectory(), main.nameDebugFile);
		// The file starts with its header line, and each write adds its two strings joined by a
		// space.
		assertEquals(Arrays.asList("FILE DEBUG:", "menu opened"), Files.readAllLines(debug.toPath()));

		renderer.forceDeviceLightOn(true);
		// The light setting maps straight onto the view's keep-screen-on flag.
		assertTrue(activity.m_view.getKeepScreenOn());
		renderer.forceDeviceLightOn(false);
		assertFalse(activity.m_view.getKeepScreenOn());
	}

	@Test
	public void exitingAFinishingActivityStopsTheRendererOnly() throws Exception
	{
		main activity = Launch.start().get();
		mainRenderer renderer = activity.m_view.m_renderer;
		activity.finish();

		// The activity is already finishing when appDestroy(true) runs, and the renderer ends with
		// the status at exit and the engine no longer running.
		renderer.appDestroy(true);
		assertEquals(main.APP_STATUS__EXIT, main.s_nAppStatus);
		assertFalse(renderer.m_bNativeRunning);
	}
}
