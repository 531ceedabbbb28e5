/*
 * Starts the program's network listener through reflection, sends it text commands on port 9999
 * and checks that each line is echoed back. It also checks that exactly four control changes on
 * MIDI channel 1 (sent as 0) reach the captured output, in order. connect retries so that the test
 * does not race the listener's startup.
 */
package AlbeMex;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.net.Socket;
import java.util.Arrays;

import javax.sound.midi.ShortMessage;

import org.junit.Test;

import MidiConfig.MidiPortCapture;

public class AlbeMex_2Test {

	/** Connects to the program's port once it listens. */
	public static Socket connect(int port) throws Exception {
		// Retries every 100 ms and rethrows the last ConnectException at i = 101, after 102
		// refused attempts, roughly ten seconds.
		for (int i = 0;; i++) {
			try {
				return new Socket("localhost", port);
			} catch (java.net.ConnectException e) {
				if (i > 100)
					throw e;
				Thread.sleep(100);
			}
		}
	}

	@Test
	public void networkCommandsBecomeControlChangesOnChannelOneAndAreEchoed() throws Exception {
		MidiPortCapture port = new MidiPortCapture();
		// create_NetworkThread is not public, so setAccessible is needed, and it is invoked on
		// null, so it must be static.
		Method start = AlbeMex_2.class.getDeclaredMethod("create_NetworkThread");
		start.setAccessible(true);
		start.invoke(null);
		try (Socket client = connect(9999)) {
			// The read timeout makes a missing echo fail the test instead of hanging it.
			client.setSoTimeout(10000);
			PrintWriter out = new PrintWriter(client.getOutputStream(), true);
			BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()));
			for (String line : new String[] { "BTTOGGLE_1", "BTTOGGLE_", "BTTOGGLE_1", "SLDCHANGE_2_x", "SLDCHANGE_2_55", "SLDCHANGE_2_54", "SLDCHANGE_2_50", "FINISH" }) {
				out.println(line);
				assertEquals(line, in.readLine());
			}
		}
		// Closing restores System.out before the assertion. The list is exact and ordered, so only
		// four of the eight commands may produce a control change.
		port.close();
		assertEquals(Arrays.asList("0 6 127", "0 6 0", "0 3 100", "0 3 102"), port.of(ShortMessage.CONTROL_CHANGE));
	}
}
