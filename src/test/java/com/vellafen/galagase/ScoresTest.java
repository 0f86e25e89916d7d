/*
 * Robolectric tests of the online high scores against a local score server, plus the CRC check on
 * each server response. online() runs one process the way the engine does: it sets the text box
 * and the process type, then calls startFacebook and waits on that thread. The server address
 * reaches ADC through the adc.url system property, which is set before launch.
 */
package com.vellafen.galagase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vellafen.scoreserver.ScoreServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScoresTest
{
	private ScoreServer server;

	@After
	public void stopServer()
	{
		if (server != null) server.stop();
	}

	/** One online process as the engine starts it, from a device whose player is named in the text box. */
	private static int online(main activity, String textBox, int processType) throws Exception
	{
		mainRenderer renderer = activity.m_view.m_renderer;
		activity.m_editText0.setText(textBox);
		// The text box is set first because the process thread reads it for registering and
		// renaming.
		renderer.setProcessType(processType);
		renderer.startFacebook();
		// Waits at most ten seconds for the thread before reading its status.
		BaseImpl.submitThread.join(10000);
		return renderer.getFacebookStatus();
	}

	private static void newDevice()
	{
		// Clearing the stored identity makes the next process act as another player.
		ADC.uid = null;
		ADC.pin = null;
	}

	@Test
	public void twoPlayersScoresAreFetchedInOrderAndARenameShows() throws Exception
	{
		server = new ScoreServer(0);
		System.setProperty("adc.url", server.url());
		main activity = Launch.start().get();
		mainRenderer renderer = activity.m_view.m_renderer;

		newDevice();
		renderer.setUserScore(500, 0, 0, 0, 0, 0);
		assertEquals(BaseImpl.STATUS_DONE, online(activity, "alice", BaseImpl.PROCESS_TYPE_SEND_SCORES));
		newDevice();
		renderer.setUserScore(800, 0, 0, 0, 0, 0);
		assertEquals(BaseImpl.STATUS_DONE, online(activity, "bob", BaseImpl.PROCESS_TYPE_SEND_SCORES));

		renderer.setReceiveMode(0, 0, false);
		assertEquals(BaseImpl.STATUS_DONE, online(activity, "", BaseImpl.PROCESS_TYPE_RECEIVE_SCORES));
		// Receiving lists the higher score first, bob with 800 and then alice with 500; the
		// device's player, bob, is at position 0.
		assertEquals("bob;alice;", renderer.getUsernames());
		assertEquals("800;500;", renderer.getUserScores());
		assertEquals(0, renderer.getUserpos());

		renderer.setNickChange(1);
		assertEquals(BaseImpl.STATUS_DONE, online(activity, "robert", BaseImpl.PROCESS_TYPE_RECEIVE_SCORES));
		// The rename runs before receiving in the same process, so the fetched list already shows
		// robert in bob's place.
		assertEquals("robert;alice;", renderer.getUsernames());
	}

	@Test
	public void withNoServerTheStatusSaysFailed() throws Exception
	{
		server = new ScoreServer(0);
		String url = server.url();
		// The server is stopped at once, so its address has nothing behind it and the process must
		// fail.
		server.stop();
		server = null;
		System.setProperty("adc.url", url);
		main activity = Launch.start().get();
		newDevice();

		assertEquals(BaseImpl.STATUS_FAILED, online(activity, "alice", BaseImpl.PROCESS_TYPE_SEND_SCORES));
	}

	@Test
	public void crcContinuesOverChunks()
	{
		byte[] a = "1234".getBytes(StandardCharsets.US_ASCII);
		byte[] b = "56789".getBytes(StandardCharsets.US_ASCII);

		assertEquals(0xCBF43926, Shared.crc("123456789".getBytes(StandardCharsets.US_ASCII), 0));
		// Split as 1234 then 56789, the chained call gives the same value as one pass, because
		// each call's entry inversion reverses the previous call's final inversion.
		assertEquals(0xCBF43926, Shared.crc(b, Shared.crc(a, 0)));
	}

	private static DataInputStream response(int crcDelta) throws Exception
	{
		byte[] data = { 0, 15, 0, 1, 1 };
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(0);
		out.writeInt(0x7d);
		out.writeInt(0x2aaaab);
		out.writeInt(data.length);
		out.write(data);
		// Adding crcDelta to the true CRC gives a response whose checksum matches only for a delta
		// of 0.
		out.writeInt(Shared.crc(data, 0) + crcDelta);
		return new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
	}

	@Test
	public void aResponseIsTakenOnlyWhenItsCrcMatches() throws Exception
	{
		assertTrue(ADC.getData(response(0)));
		assertFalse(ADC.getData(response(1)));
	}
}
