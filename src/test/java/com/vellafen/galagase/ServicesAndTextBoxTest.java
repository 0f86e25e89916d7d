/*
 * Robolectric tests of the location report, live tuning, record storage and the game's text box.
 * The live-tuning switches are statics, so each test resets them first.
 */
package com.vellafen.galagase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zenlelor.nusdk.core.NuCore;

import java.io.InputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class ServicesAndTextBoxTest
{
	@Before
	public void freshSwitches()
	{
		main.bEnableLiveTuning = true;
		NuCore.s_bTuningParamsInitialized = false;
	}

	@Test
	public void theLocationIsReportedAndLiveTuningStarts() throws Exception
	{
		Launch.start();
		// The location report arrives later through the main looper, so this idles the looper
		// every 10 ms, up to 500 times.
		for (int i = 0; i < 500 && LaunchTest.firstLog("FlurryAgent", "location ") == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertNotNull(LaunchTest.firstLog("FlurryAgent", "location "));
		assertTrue(NuCore.s_bTuningParamsInitialized);
	}

	@Test
	public void onABntv600LiveTuningStaysOff() throws Exception
	{
		ShadowBuild.setModel("BNTV600");
		Launch.start();

		// On this device model, live tuning is turned off at launch and never initialised.
		assertFalse(main.bEnableLiveTuning);
		assertFalse(NuCore.s_bTuningParamsInitialized);
	}

	@Test
	public void theAdcRecordOpensByName() throws Exception
	{
		Launch.start();
		InputStream adc = RMWrapper.getInputStream("adc");

		assertNotNull(adc);
		adc.close();
		// Asking for "scores" gives null, while "adc" opens.
		assertNull(RMWrapper.getInputStream("scores"));
	}

	@Test
	public void theTextBoxShowsAndSendsItsEntry() throws Exception
	{
		main activity = Launch.start().get();
		mainRenderer renderer = activity.m_view.m_renderer;
		EditText box = activity.m_editText0;

		renderer.JShowHideKeyboard(1);
		assertEquals(View.VISIBLE, box.getVisibility());
		assertEquals("player", box.getText().toString());
		box.setText("ace");
		renderer.JShowHideKeyboard(0);
		renderer.JShowHideKeyboard(1);
		// Showing the keyboard box again resets its text to player and drops the edit.
		assertEquals("player", box.getText().toString());

		main.m_bEnableController = false;
		renderer.show_inputBox(12, 0, 3, 10, 20, 300, 40, null, "your name");
		// A null text leaves the box empty and shows the hint instead.
		assertEquals("", box.getText().toString());
		assertEquals("your name", box.getHint().toString());
		renderer.show_inputBox(12, 0, 3, 10, 20, 300, 40, "ace", "your name");
		assertEquals("ace", box.getText().toString());

		box.onEditorAction(EditorInfo.IME_ACTION_DONE);
		// Pressing done sends the entry to the engine.
		assertNotNull(LaunchTest.engineCall("nativeValidateEntry ace 3"));
	}

	@Test
	public void theTextBoxRefusesAChunkWithAnyOtherCharacter() throws Exception
	{
		main activity = Launch.start().get();
		activity.m_view.m_renderer.show_inputBox(12, 0, 0, 0, 0, 300, 40, "a", null);
		EditText box = activity.m_editText0;

		box.getText().append("b c");
		box.getText().append("!");
		// A chunk is refused whole when any character in it fails: the space drops all of "b c",
		// and "!" is dropped on its own.
		assertEquals("a", box.getText().toString());
		box.getText().append("Z-9_");
		// Letters of either case, digits, - and _ all pass.
		assertEquals("aZ-9_", box.getText().toString());
	}
}
