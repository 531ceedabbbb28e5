/*
 * Builds small one-track MIDI files and converts them with MidiReader or CopyOfMidiReader into
 * project XML. The XML is then loaded into a PLAYERMASTER to check where the notes land. The last
 * argument of process selects the cutting: with -1 a single sequence is read back, and with 512
 * the track is cut into sequences of 512 steps.
 */
package SyvaTix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

import org.junit.Test;

import NEO.PLAYERMASTER;
import NEO.SEQUENCE;

public class MidiReaderTest {

	/** One track at 480 ticks a beat: {command, note, tick} for each event. */
	static File midiFile(int[][] events) throws Exception {
		Sequence sequence = new Sequence(Sequence.PPQ, 480);
		Track track = sequence.createTrack();
		for (int[] e : events)
			track.add(new MidiEvent(new ShortMessage(e[0], 0, e[1], e[0] == ShortMessage.NOTE_ON ? 100 : 0), e[2]));
		File f = File.createTempFile("song", ".mid");
		// Written as a type 1 MIDI file.
		MidiSystem.write(sequence, 1, f);
		return f;
	}

	static SEQUENCE read(File xml, int partition, int sequence) throws Exception {
		PLAYERMASTER pm = new PLAYERMASTER();
		pm.fromXML(xml.getPath());
		return pm.getPartitions().get(partition).getSequence(sequence);
	}

	@Test
	public void midiReaderPutsNotesAtTheirTicksAndIgnoresARepeatedNoteOn() throws Exception {
		// Here one tick is one step. Note 60 is on at 0 and off at 5, the second NOTE_ON at 2,
		// with no off before it, is dropped, and the length is 10, one past the last event at 9.
		File mid = midiFile(new int[][] { { ShortMessage.NOTE_ON, 60, 0 }, { ShortMessage.NOTE_ON, 60, 2 },
				{ ShortMessage.NOTE_OFF, 60, 5 }, { ShortMessage.NOTE_ON, 64, 7 }, { ShortMessage.NOTE_OFF, 64, 9 } });
		File xml = File.createTempFile("song", ".xml");
		MidiReader.process(mid.getPath(), xml.getPath(), -1);
		SEQUENCE s = read(xml, 0, 0);
		assertEquals(10, s.getlength());
		assertEquals("1000000000", s.getKeyMapOnString(60));
		assertEquals("0000010000", s.getKeyMapOffString(60));
		assertTrue(s.getKeyMapOn(64)[7] && s.getKeyMapOff(64)[9]);
	}

	@Test
	public void importAtFixedStepsCutsTheTrackIntoConsecutiveSequencesOfThatLength() throws Exception {
		File mid = midiFile(new int[][] { { ShortMessage.NOTE_ON, 60, 0 }, { ShortMessage.NOTE_ON, 64, 0 },
				{ ShortMessage.NOTE_OFF, 60, 515 }, { ShortMessage.NOTE_OFF, 64, 515 }, { ShortMessage.NOTE_ON, 72, 1030 } });
		File xml = File.createTempFile("song", ".xml");
		// With 512-step sequences, tick 515 lands in sequence 1 at step 3 (515 - 512), and tick
		// 1030 lands in sequence 2 at step 6 (1030 - 1024).
		MidiReader.process(mid.getPath(), xml.getPath(), 512);
		SEQUENCE s = read(xml, 0, 1);
		assertEquals(512, s.getlength());
		assertTrue(s.getKeyMapOff(60)[3] && s.getKeyMapOff(64)[3]);
		assertTrue(read(xml, 0, 0).getKeyMapOn(60)[0] && read(xml, 0, 0).getKeyMapOn(64)[0]);
		assertTrue(read(xml, 0, 2).getKeyMapOn(72)[6]);
	}

	@Test
	public void copyOfMidiReaderPutsOneStepPerHalfBeat() throws Exception {
		File mid = midiFile(new int[][] { { ShortMessage.NOTE_ON, 60, 0 }, { ShortMessage.NOTE_OFF, 60, 240 },
				{ ShortMessage.NOTE_ON, 67, 960 }, { ShortMessage.NOTE_OFF, 67, 1440 } });
		File xml = File.createTempFile("song", ".xml");
		// In CopyOfMidiReader one step is 240 ticks, half a beat at 480: tick 240 is step 1, 960
		// is step 4 and 1440 is step 6, with nothing at step 3.
		CopyOfMidiReader.process(mid.getPath(), xml.getPath(), -1);
		SEQUENCE s = read(xml, 0, 0);
		assertTrue(s.getKeyMapOn(60)[0] && s.getKeyMapOff(60)[1]);
		assertTrue(s.getKeyMapOn(67)[4] && s.getKeyMapOff(67)[6]);
		assertFalse(s.getKeyMapOn(67)[3]);
	}
}
