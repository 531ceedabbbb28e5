/*
 * Runs K8000ToMidi in a separate JVM with the same classpath and talks to it on port 9999 through
 * the shared connect helper. It reads the MIDI messages the child prints on standard output as
 * "command channel data1 data2" lines. Each command line must be echoed back, and a newline on the
 * child's standard input must then end it within ten seconds.
 */
package src.K8000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import AlbeMex.AlbeMex_2Test;

public class K8000ToMidiTest {

	@Test
	public void networkCommandsBecomeControlChangesOnChannelThreeAndEnterEndsTheProgram() throws Exception {
		ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-cp", System.getProperty("java.class.path"), "src.K8000.K8000ToMidi");
		// Standard error is discarded so that an unread pipe cannot fill up and block the child.
		pb.redirectError(ProcessBuilder.Redirect.DISCARD);
		Process program = pb.start();
		try {
			BufferedReader midi = new BufferedReader(new InputStreamReader(program.getInputStream()));
			try (Socket client = AlbeMex_2Test.connect(9999)) {
				client.setSoTimeout(10000);
				PrintWriter out = new PrintWriter(client.getOutputStream(), true);
				BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()));
				for (String line : new String[] { "BTTOGGLE_0", "SLDCHANGE_0", "SLDCHANGE_0_0", "BTTOGGLE_0" }) {
					out.println(line);
					assertEquals(line, in.readLine());
				}
			}
			// 176 is CONTROL_CHANGE, and the printed channel 2 is channel three counted from one.
			// Four commands yield three lines, the first and last being controller 5 at 127 and
			// then 0.
			assertEquals("176 2 5 127", midi.readLine());
			assertEquals("176 2 1 127", midi.readLine());
			assertEquals("176 2 5 0", midi.readLine());

			program.getOutputStream().write('\n');
			program.getOutputStream().flush();
			assertTrue(program.waitFor(10, TimeUnit.SECONDS));
		} finally {
			// Runs even when an assertion fails, so the child never outlives the test or keeps
			// port 9999 open.
			program.destroyForcibly();
		}
	}
}
