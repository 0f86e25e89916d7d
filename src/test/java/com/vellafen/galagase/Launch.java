package com.vellafen.galagase;

import android.view.Display;

import com.vellafen.fmk.FmkStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: runs the game with Robolectric as its host, printing the log. It starts main as the
 * launcher would (create, start, resume, window focus), then does the GL thread's part that the
 * host lacks (surface created, surface changed to the display's size, frames).
 * Run it with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch
{
	/** Starts main as a new process would, surface included, and returns its controller. */
	static ActivityController<main> start() throws Exception
	{
		// Statics outlive an activity: clear what a previous start in this JVM left behind.
		main.s_nAppStatus = main.APP_STATUS__NONE;
		main.s_bNuSDKInitialised = false;
		main.s_bCanLaunchGameResume = false;
		main.s_bForceDeviceLightOn = false;
		main.m_sControllerMode = main.ControllerMode.CONTROLLER_MODE_NONE;
		FmkStandIn.controllerMode = 0;
		java.lang.reflect.Field nativeInit = mainRenderer.class.getDeclaredField("s_bNativeInit");
		nativeInit.setAccessible(true);
		nativeInit.set(null, false);

		ActivityController<main> controller = Robolectric.buildActivity(main.class).setup();
		controller.windowFocusChanged(true);
		mainRenderer renderer = controller.get().m_view.m_renderer;
		Display display = controller.get().getWindowManager().getDefaultDisplay();
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, display.getWidth(), display.getHeight());
		return controller;
	}

	@Test
	public void run() throws Exception
	{
		ShadowLog.stream = System.out;
		mainRenderer renderer = start().get().m_view.m_renderer;
		System.out.println("build type: " + main.m_MarketType + ", controller: " + main.m_bEnableController);
		for (int frame = 0; frame < 3; frame++) {
			renderer.onDrawFrame(null);
		}
	}
}
