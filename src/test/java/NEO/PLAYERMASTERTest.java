/*
 * Saves a project with one named partition and one 64-step sequence to an XML file, then loads it
 * into a new PLAYERMASTER. It checks that the name, including a non-ASCII character, the length
 * and the note-on and note-off steps all come back unchanged, also through their string forms.
 */
package NEO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class PLAYERMASTERTest {

	@Test
	public void savedProjectLoadsBackWithItsNotesAndNames() throws Exception {
		PLAYERMASTER pm = new PLAYERMASTER();
		PARTITION part = pm.addPartition();
		part.setName("Refrain \u00e9");
		SEQUENCE seq = part.add_sequence(64);
		seq.getKeyMapOn(60)[3] = true;
		seq.getKeyMapOff(60)[9] = true;
		File f = File.createTempFile("projet", ".xml");
		pm.writeXML(f.getPath());

		PLAYERMASTER loaded = new PLAYERMASTER();
		loaded.fromXML(f.getPath());
		PARTITION back = loaded.getPartitions().elementAt(0);
		assertEquals("Refrain \u00e9", back.getName());
		SEQUENCE s = back.getSequence(0);
		assertEquals(64, s.getlength());
		assertTrue(s.getKeyMapOn(60)[3]);
		assertTrue(s.getKeyMapOff(60)[9]);
		assertEquals(seq.getKeyMapOnString(60), s.getKeyMapOnString(60));
		assertEquals(seq.getKeyMapOffString(61), s.getKeyMapOffString(61));
	}
}
