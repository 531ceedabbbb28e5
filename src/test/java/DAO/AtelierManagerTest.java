/*
 * Writes a minimal XML file whose SEQUENCE holds a name and a Length. It checks that
 * AtelierManager.processXML returns a SEQUENCE built from those two elements.
 */
package DAO;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import NEO.SEQUENCE;

public class AtelierManagerTest {

	@Test
	public void readsASequenceNameAndLength() throws Exception {
		File f = File.createTempFile("atelier", ".xml");
		Files.write(f.toPath(), "<ATELIER><SEQUENCE><name>Intro</name><Length>96</Length></SEQUENCE></ATELIER>".getBytes());
		SEQUENCE seq = AtelierManager.processXML(f.getPath());
		assertEquals("Intro", seq.getName());
		assertEquals(96, seq.getlength());
	}
}
