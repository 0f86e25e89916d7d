/*
 * Robolectric tests that drive a game controller in two ways, through the input library's delegate
 * and through activity key events, and check the key calls the engine logs under the "fmk" tag.
 * The engine's controller mode decides what a stick, D-pad or button does. The renderer only takes
 * a new mode during a frame, so tests set the mode with mode() before they send input.
 */
package com.vellafen.galagase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.vellafen.fmk.FmkStandIn;
import com.zenlelor.input.ElementState;
import com.zenlelor.input.NWIC_Element;
import com.zenlelor.input.NWIC_Type;
import com.zenlelor.input.NwInputControllerDelegate;
import com.zenlelor.input.NwInputControllerLib;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ControllerTest
{
	private ActivityController<main> controller;
	private mainRenderer renderer;
	private NwInputControllerDelegate device;

	@Before
	public void start() throws Exception
	{
		// GameKey.down is static and outlives a test, so a key left held by one test would change
		// what the next test sees.
		for (NwControllerManager.GameKey key : NwControllerManager.GameKey.values()) key.down = false;
		controller = Launch.start();
		renderer = controller.get().m_view.m_renderer;
		// The installed controller's delegate; the first test shows that the same object also
		// answers for the HID type.
		device = NwInputControllerLib.getInstalledInputController(NWIC_Type.NWIC_TYPE_MOGA);
		ShadowLog.clear();
	}

	/** The engine stand-in's calls since the last look. */
	private static List<String> engineCalls()
	{
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("fmk")) {
			// Per-frame render calls and audio-enable reports are skipped, so the lists hold only
			// input results; reading also clears the log.
			if (!item.msg.equals("nativeRender") && !item.msg.startsWith("nativeSetAudioEnable")) calls.add(item.msg);
		}
		ShadowLog.clear();
		return calls;
	}

	private void mode(int engineMode)
	{
		FmkStandIn.controllerMode = engineMode;
		// The mode set above reaches the renderer only through a frame, and that frame's calls are
		// dropped.
		renderer.onDrawFrame(null);
		engineCalls();
	}

	private void stick(float x)
	{
		device.axisChanged(new ElementState(NWIC_Element.NWIC_LEFT_THUMBSTICK_AXIS, false, x, 0f));
	}

	private void button(NWIC_Element element, boolean pressed)
	{
		device.buttonChanged(new ElementState(element, pressed, 0f, 0f));
	}

	private boolean keyUp(int keyCode)
	{
		return controller.get().onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	@Test
	public void controllerInputReachesTheEngine()
	{
		assertNotNull(device);
		assertSame(device, NwInputControllerLib.getInstalledInputController(NWIC_Type.NWIC_TYPE_HID));

		button(NWIC_Element.NWIC_BUTTON_0, true);
		button(NWIC_Element.NWIC_BUTTON_0, false);
		button(NWIC_Element.NWIC_BUTTON_1, true);
		button(NWIC_Element.NWIC_BUTTON_1, false);
		assertEquals(Arrays.asList("nativeKeyPressed 109", "nativeKeyReleased 109",
				"nativeKeyPressed 108", "nativeKeyReleased 108"), engineCalls());

		mode(1);
		stick(1f);
		stick(0f);
		// An x of 1 presses 22 and releases 19 and 20; back at 0, the keys 22, 21, 19 and 20 are
		// all released.
		assertEquals(Arrays.asList("nativeKeyPressed 22", "nativeKeyReleased 19", "nativeKeyReleased 20",
				"nativeKeyReleased 22", "nativeKeyReleased 21", "nativeKeyReleased 19", "nativeKeyReleased 20"),
				engineCalls());

		button(NWIC_Element.NWIC_DPAD_UP, true);
		renderer.onDrawFrame(null);
		renderer.onDrawFrame(null);
		// There is one press when the D-pad button goes down, and one more on each frame while it
		// stays held in mode 1.
		assertEquals(Arrays.asList("nativeKeyPressed 19", "nativeKeyPressed 19", "nativeKeyPressed 19"), engineCalls());
		mode(3);
		renderer.onDrawFrame(null);
		// In mode 3 a held button is not repeated on frames.
		assertEquals(0, engineCalls().size());

		assertTrue(keyUp(KeyEvent.KEYCODE_BUTTON_B));
		assertEquals(Arrays.asList("nativeBack"), engineCalls());

		controller.pause().resume();
		List<String> library = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NwInputControllerLib")) library.add(item.msg);
		// Pausing and resuming the activity passes both to the controller library, in that order.
		assertEquals(Arrays.asList("onPause", "onResume"), library);
	}

	@Test
	public void theStickActsOnlyOutsideItsDeadZoneAndInGameMode()
	{
		// In the launch's mode 0, even a full stick does nothing.
		stick(1f);
		assertEquals(0, engineCalls().size());

		mode(1);
		// 0.05 lies inside the dead zone and presses nothing, while -0.5 lies outside it.
		stick(0.05f);
		assertFalse(engineCalls().contains("nativeKeyPressed 22"));
		stick(-0.5f);
		assertTrue(engineCalls().contains("nativeKeyPressed 21"));
		// Falling back inside the dead zone releases the key the stick held.
		stick(-0.05f);
		assertTrue(engineCalls().contains("nativeKeyReleased 21"));
	}

	@Test
	public void buttonsBXYAndStartFollowTheControllerMode()
	{
		mode(3);
		keyUp(KeyEvent.KEYCODE_BUTTON_B);
		keyUp(KeyEvent.KEYCODE_BUTTON_X);
		keyUp(KeyEvent.KEYCODE_BUTTON_START);
		// In mode 3 Start gives no call, and L1 is not handled, so keyUp returns false.
		assertFalse(keyUp(KeyEvent.KEYCODE_BUTTON_L1));
		assertEquals(Arrays.asList("nativeBack", "setEnableCheat 99"), engineCalls());

		mode(2);
		keyUp(KeyEvent.KEYCODE_BUTTON_START);
		assertEquals(Arrays.asList("nativeBack"), engineCalls());

		mode(1);
		keyUp(KeyEvent.KEYCODE_BUTTON_B);
		keyUp(KeyEvent.KEYCODE_BUTTON_Y);
		keyUp(KeyEvent.KEYCODE_BUTTON_START);
		assertTrue(keyUp(KeyEvent.KEYCODE_BUTTON_L1));
		// In mode 1, B, Y and L1 reach the engine as key releases, while Start still goes back.
		assertEquals(Arrays.asList("nativeKeyReleased 97", "nativeKeyReleased 100", "nativeBack",
				"nativeKeyReleased 102"), engineCalls());
	}
}
