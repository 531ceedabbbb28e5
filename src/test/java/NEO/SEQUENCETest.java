/*
 * Checks edits of the note maps on SEQUENCE and PARTITION: transposing, copying a sequence
 * together with its curves, and closing every note at the last step. It also checks the XML
 * element that each class's main prints.
 */
package NEO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class SEQUENCETest {

	@Test
	public void slidesNotesBySemitonesAndOctavesRoundTheKeyboard() {
		SEQUENCE s = new SEQUENCE(8);
		s.getKeyMapOn(60)[2] = true;
		s.getKeyMapOff(60)[5] = true;
		s.getKeyMapOn(126)[0] = true;
		// One semitone up moves 60 to 61 and wraps 126 to 0, so transposition works modulo 127
		// keys, 0 to 126.
		s.SlideNotes(1);
		assertTrue(s.getKeyMapOn(61)[2] && s.getKeyMapOff(61)[5]);
		assertFalse(s.getKeyMapOn(60)[2]);
		assertTrue(s.getKeyMapOn(0)[0]);
		s.SlideNotes(12);
		assertTrue(s.getKeyMapOn(73)[2]);
		// Going back down, 0 - 1 wraps to 126, so the round trip restores every note and leaves
		// nothing at 73.
		s.SlideNotes(-12);
		s.SlideNotes(-1);
		assertTrue(s.getKeyMapOn(60)[2] && s.getKeyMapOff(60)[5]);
		assertTrue(s.getKeyMapOn(126)[0]);
		assertFalse(s.getKeyMapOn(73)[2]);
	}

	@Test
	public void duplicatesASequenceWithItsNotesAndCurves() throws Exception {
		PARTITION p = new PARTITION(16);
		p.getSequence(0).getKeyMapOn(64)[3] = true;
		p.getControl(0, 2).setValue((short) 40, 7);
		// Copies sequence 0 and its control curves into a new sequence 1. assertNotSame and the
		// later write show that the maps are copied, not shared.
		p.add_and_copy_sequence(0);

		assertEquals(2, p.getNbrSequenceMax());
		SEQUENCE copy = p.getSequence(1);
		assertTrue(copy.getKeyMapOn(64)[3]);
		assertEquals(40, p.getControl(1, 2).getValue(7));
		assertNotSame(p.getSequence(0).getKeyMapOn(64), copy.getKeyMapOn(64));
		copy.getKeyMapOn(64)[3] = false;
		assertTrue(p.getSequence(0).getKeyMapOn(64)[3]);
	}

	@Test
	public void deleteAllLastNotesReleasesEveryNoteAtTheLastStep() {
		PARTITION p = new PARTITION(16);
		p.add_sequence(32);
		p.delete_all_last_notes();
		// Every key from 0 to 126 gets a note-off at the last step of each sequence: 15 for 16
		// steps, and 31, not 15, for 32 steps.
		for (int k = 0; k < 127; k++) {
			assertTrue(p.getSequence(0).getKeyMapOff(k)[15]);
			assertTrue(p.getSequence(1).getKeyMapOff(k)[31]);
			assertFalse(p.getSequence(1).getKeyMapOff(k)[15]);
		}
	}

	@Test
	public void mainsPrintAnElement() throws Exception {
		PrintStream old = System.err;
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		// main prints to System.err, which is swapped for a buffer here and restored in finally
		// even if main throws.
		System.setErr(new PrintStream(err, true));
		try {
			SEQUENCE.main(new String[0]);
			PARTITION.main(new String[0]);
		} finally {
			System.setErr(old);
		}
		assertTrue(err.toString().contains("[Element: <Sequence/>]"));
		assertTrue(err.toString().contains("[Element: <Partition/>]"));
	}
}
