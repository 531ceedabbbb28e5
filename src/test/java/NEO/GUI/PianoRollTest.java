/*
 * Checks the piano-roll rows of PanelClavier against a SEQUENCE. A left drag writes a note-on at
 * the first division and a note-off one past the last, and a right drag clears both. Fixed mode
 * snaps notes to blocks of FIXED_SIZE divisions, and expert mode changes how many rows are built.
 */
package NEO.GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import org.junit.Test;

import NEO.SEQUENCE;

public class PianoRollTest {

	/** Division i of a row is at x = 2i + 1: rows are two pixels a division wide. */
	static void drag(SubPanem row, int from, int to, int button, int mask) {
		row.mousePressed(new MouseEvent(row, MouseEvent.MOUSE_PRESSED, 0, mask, 2 * from + 1, 5, 1, false, button));
		row.mouseDragged(new MouseEvent(row, MouseEvent.MOUSE_DRAGGED, 0, mask, 2 * to + 1, 5, 0, false, MouseEvent.NOBUTTON));
		row.mouseReleased(new MouseEvent(row, MouseEvent.MOUSE_RELEASED, 0, mask, 2 * to + 1, 5, 1, false, button));
	}

	/**
	 * Rows built outside a shown window have zero size, so the matching row is given its preferred
	 * size before use; null means the key has no row.
	 */
	static SubPanem rowOf(PanelClavier clavier, int note) {
		for (Component c : clavier.panel.getComponents()) {
			SubPanem row = (SubPanem) c;
			if (row.key == note) {
				row.setSize(row.getPreferredSize());
				return row;
			}
		}
		return null;
	}

	@Test
	public void leftDragPutsANoteAndRightDragRemovesIt() {
		SEQUENCE seq = new SEQUENCE(64);
		SubPanem row = rowOf(new PanelClavier(seq), 60);
		// Dragging from division 4 to 6 sets note-on at 4 and note-off at 7, one past the last
		// held division, with nothing marked at 5 or 6.
		drag(row, 4, 6, MouseEvent.BUTTON1, InputEvent.BUTTON1_MASK);
		assertTrue(seq.getKeyMapOn(60)[4]);
		assertFalse(seq.getKeyMapOn(60)[5] || seq.getKeyMapOff(60)[6]);
		assertTrue(seq.getKeyMapOff(60)[7]);

		// The right drag runs backwards, from 6 to 4, and must still clear both ends.
		drag(row, 6, 4, MouseEvent.BUTTON3, InputEvent.BUTTON3_MASK);
		assertFalse(seq.getKeyMapOn(60)[4]);
		assertFalse(seq.getKeyMapOff(60)[7]);
	}

	@Test
	public void fixedModeSnapsToBlocksOfFixedSize() {
		SEQUENCE seq = new SEQUENCE(64);
		SubPanem row = rowOf(new PanelClavier(seq), 60);
		// Mode and size are static and shared by every row, so finally restores FREE for later
		// tests.
		SubPanem.current_mode = SubPanem.MODE.FIXED;
		SubPanem.FIXED_SIZE = 8;
		try {
			row.mouseMoved(new MouseEvent(row, MouseEvent.MOUSE_MOVED, 0, 0, 2 * 21 + 1, 5, 0, false));
			// With blocks of 8, division 21 snaps down to 16, so the expected note starts at 16
			// and ends at 24.
			drag(row, 21, 30, MouseEvent.BUTTON1, InputEvent.BUTTON1_MASK);
			drag(row, 30, 30, MouseEvent.BUTTON3, InputEvent.BUTTON3_MASK);
			SubPanem.FIXED_SIZE = 5;
			row.mouseMoved(new MouseEvent(row, MouseEvent.MOUSE_MOVED, 0, 0, 2 * 63 + 1, 5, 0, false));
			// With blocks of 5, division 63 snaps to 60; a full block would end at 65, past the
			// last division, 63, of this 64-division row.
			drag(row, 63, 63, MouseEvent.BUTTON1, InputEvent.BUTTON1_MASK);
			SubPanem.FIXED_SIZE = 8;
			row.mouseMoved(new MouseEvent(row, MouseEvent.MOUSE_MOVED, 0, 0, 2 * 21 + 1, 5, 0, false));
			drag(row, 21, 30, MouseEvent.BUTTON1, InputEvent.BUTTON1_MASK);
		} finally {
			SubPanem.current_mode = SubPanem.MODE.FREE;
		}
		assertTrue(seq.getKeyMapOn(60)[16]);
		assertTrue(seq.getKeyMapOff(60)[24]);
		assertFalse(seq.getKeyMapOff(60)[31]);
		assertTrue(seq.getKeyMapOn(60)[60]);
	}

	@Test
	public void expertModeShowsAllRowsElseSevenInTwelve() {
		PanelClavier clavier = new PanelClavier(new SEQUENCE(64));
		// Normal mode builds 70 rows, ten octaves of seven: key 60 has a row and key 61 does not.
		// Expert mode builds 120, ten octaves of twelve.
		assertEquals(70, clavier.panel.getComponentCount());
		assertTrue(rowOf(clavier, 60) != null);
		assertTrue(rowOf(clavier, 61) == null);
		clavier.setExpertMode(true);
		try {
			assertEquals(120, clavier.panel.getComponentCount());
		} finally {
			clavier.setExpertMode(false);
		}
	}
}
