/*
 * Plays partitions and a whole arrangement to the captured MIDI output and checks the messages by
 * channel, note and value. Each test opens the capture first, starts playback and sleeps through a
 * few steps. It then stops playback and restores System.out before reading the messages. The
 * results depend on timing, so most assertions use contains or counts rather than exact lists.
 */
package NEO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.sound.midi.ShortMessage;

import org.junit.Test;

import MidiConfig.MidiPortCapture;

public class PlayersTest {

	@Test
	public void playsThePartitionOnItsChannelWithItsCurves() throws Exception {
		MidiPortCapture port = new MidiPortCapture();
		PLAYERMASTER pm = new PLAYERMASTER();
		PARTITION part = new PARTITION(16);
		part.getSequence(0).getKeyMapOn(60)[2] = true;
		part.getSequence(0).getKeyMapOff(60)[5] = true;
		// All 16 steps of curve (0, 0) are set to 100. The expected control changes are controller
		// 2 at 50 and controllers 3 to 5 at 127.
		for (int i = 0; i < 16; i++)
			part.getControl(0, 0).setValue((short) 100, i);
		// Every NOTE_ON is expected on MIDI channel 2, one below the 3 passed here.
		pm.Play_PARTITION(part, 3);
		// The test only constructs this Thread_SequencePlayer, with 250 and 6, and keeps no
		// reference to it.
		new Thread_SequencePlayer(part, 250, 6);
		Thread.sleep(800);
		pm.Stop_PARTITION();
		port.close();

		// The note-on at step 2 must be released by the off at step 5, both as a NOTE_ON with
		// velocity 0 and as a NOTE_OFF.
		assertTrue(port.of(ShortMessage.NOTE_ON).contains("2 60 127"));
		assertTrue(port.of(ShortMessage.NOTE_ON).contains("2 60 0"));
		assertTrue(port.of(ShortMessage.NOTE_OFF).contains("2 60 0"));
		List<String> cc = port.of(ShortMessage.CONTROL_CHANGE);
		assertTrue(cc.contains("2 2 50"));
		for (int controller = 3; controller <= 5; controller++)
			assertTrue(cc.contains("2 " + controller + " 127"));
		for (String m : port.of(ShortMessage.NOTE_ON))
			assertTrue(m.startsWith("2 "));
	}

	@Test
	public void seqMinMaxAndChannelApplyToTheRunningPlayer() throws Exception {
		MidiPortCapture port = new MidiPortCapture();
		PLAYERMASTER pm = new PLAYERMASTER();
		PARTITION part = new PARTITION(16);
		part.add_sequence(16);
		part.add_sequence(16);
		for (int s = 0; s < 3; s++)
			part.getSequence(s).getKeyMapOn(60 + s)[0] = true;
		pm.Play_PARTITION(part, 1);
		// The channel is changed after playback has started and must still apply: 4 is expected to
		// reach MIDI as 3.
		pm.setPlaySequenceChannel(4);
		// The running player is limited to sequence 1. Sequence 0's note 60 sounds exactly once,
		// sequence 1's note 61 repeats on channel 3, and sequence 2's note 62 never sounds.
		PLAYERMASTER.getThread_Play_Partition().setMinimumPatterntoPlay(1);
		PLAYERMASTER.getThread_Play_Partition().setMaximumPatterntoPlay(1);
		Thread.sleep(1000);
		pm.Stop_PARTITION();
		port.close();

		List<String> on = port.of(ShortMessage.NOTE_ON);
		assertEquals(1, on.stream().filter(m -> m.endsWith(" 60 127")).count());
		assertTrue(on.stream().filter(m -> m.equals("3 61 127")).count() >= 2);
		assertEquals(0, on.stream().filter(m -> m.endsWith(" 62 127")).count());
	}

	@Test
	public void playsEachChannelOnItsOwnMidiChannelWithEmptySequencesSilent() throws Exception {
		MidiPortCapture port = new MidiPortCapture();
		PLAYERMASTER pm = new PLAYERMASTER();
		SEQUENCE a = new SEQUENCE(16), b = new SEQUENCE(16);
		a.getKeyMapOn(60)[0] = true;
		b.getKeyMapOn(62)[0] = true;
		Vector<Vector<SEQUENCE>> music = new Vector<Vector<SEQUENCE>>();
		music.add(new Vector<SEQUENCE>(Arrays.asList(a, new EMPTY_SEQUENCE(16))));
		// Each inner vector is one channel's sequences in column order. EMPTY_SEQUENCE entries
		// stay silent, and the trailing null must not stop playback.
		music.add(new Vector<SEQUENCE>(Arrays.asList(new EMPTY_SEQUENCE(16), b, null)));
		pm.setMusique(music);
		pm.Play_MUSIQUE();
		Thread.sleep(1100);
		pm.Stop_MUSIQUE();
		port.close();

		// Column 0 sounds only a, on channel 0, and column 1 only b, on channel 1; playback then
		// restarts at column 0, giving a, b, a, b.
		assertEquals(Arrays.asList("0 60 127", "1 62 127", "0 60 127", "1 62 127"), port.of(ShortMessage.NOTE_ON).subList(0, 4));
	}
}
