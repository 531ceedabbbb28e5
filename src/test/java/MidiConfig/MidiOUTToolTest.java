/*
 * Reopens the MIDI output after the capture has opened it, then checks that AllNotesOff sends
 * controller 123 with value 0 once on each channel, 0 to 15, in order.
 */
package MidiConfig;

import static org.junit.Assert.assertEquals;

import javax.sound.midi.ShortMessage;

import org.junit.Test;

public class MidiOUTToolTest {

	@Test
	public void reopenedOutputSendsAllNotesOffOnTheSixteenChannels() throws Exception {
		MidiPortCapture port = new MidiPortCapture();
		MidiOUTTool.init_midisender();
		MidiOUTTool.AllNotesOff();
		port.close();
		assertEquals(16, port.of(ShortMessage.CONTROL_CHANGE).size());
		for (int c = 0; c < 16; c++)
			assertEquals(c + " 123 0", port.of(ShortMessage.CONTROL_CHANGE).get(c));
	}
}
