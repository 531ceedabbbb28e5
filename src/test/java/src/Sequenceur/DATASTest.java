/*
 * Checks that DATAS's note tables agree with each other: names, lookup by name, frequencies tuned
 * to A 4 = 440 Hz, French names and instrument names.
 */
package src.Sequenceur;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DATASTest {

	@Test
	public void noteNamesFrequenciesAndLookUpAgree() throws Exception {
		assertEquals("C 4", DATAS.note[60]);
		assertEquals("C#4", DATAS.note[61]);
		assertEquals("A 4", DATAS.note[69]);
		assertEquals(60, DATAS.getNoteValueByString("C 4"));
		assertEquals(440f, DATAS.getNotefreq()[69], 0.01f);
		assertEquals(220f, DATAS.getNotefreq()[57], 0.01f);
		assertEquals(261.63f, DATAS.getNotefreq()[60], 0.01f);
		// 60 % 12 is 0, the index of C.
		assertEquals("Do", DATAS.noteFra[60 % 12]);
		assertEquals("Acoustic Grand Piano", DATAS.getInstrumentName(1));
		Thread_NOTE_LISTENER.main(new String[0]);
	}
}
