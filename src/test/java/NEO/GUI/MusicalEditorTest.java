/*
 * Exercises the arrangement grid and the partition tree of the musical panel over a PLAYERMASTER.
 * click moves the mouse to a grid cell and releases it there: the left button places the sequence
 * chosen in the tree or set directly, and the right button removes one. The tests then read the
 * matrix from getMusique, one vector of sequences per channel. The first test also plays the
 * matrix and checks that the notes reach MIDI on the clicked channel.
 */
package NEO.GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.sound.midi.ShortMessage;
import javax.swing.JScrollPane;

import org.junit.Test;

import MidiConfig.MidiPortCapture;
import NEO.EMPTY_SEQUENCE;
import NEO.PARTITION;
import NEO.PLAYERMASTER;
import NEO.SEQUENCE;

public class MusicalEditorTest {

	/**
	 * Cells are 20 pixels square, with columns along x and channels along y; adding 5 keeps the
	 * point inside the cell.
	 */
	static void click(PanelEditionMusique grid, int column, int channel, int button) {
		int x = column * 20 + 5, y = channel * 20 + 5;
		grid.mouseMoved(new MouseEvent(grid, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false));
		grid.mouseReleased(new MouseEvent(grid, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false, button));
	}

	@Test
	public void aSequencePickedInTheTreeIsPlacedAndPlayedOnItsChannel() throws Exception {
		MidiPortCapture port = new MidiPortCapture();
		PLAYERMASTER pm = new PLAYERMASTER();
		PARTITION part = pm.addPartition();
		SEQUENCE seq = part.add_sequence(64);
		seq.getKeyMapOn(60)[0] = true;
		MUSICAL_PANEL panel = new MUSICAL_PANEL(pm);
		// The test relies on this layout: the panel's first child is a scroll pane holding the
		// tree, and its second child is the grid.
		GUI_TreePartition tree = (GUI_TreePartition) ((JScrollPane) panel.getComponent(0)).getViewport().getView();
		PanelEditionMusique grid = (PanelEditionMusique) panel.getComponent(1);
		// With one partition holding one sequence, row 1 is that sequence, which the later click
		// is expected to place.
		tree.setSelectionRow(1);
		click(grid, 1, 2, MouseEvent.BUTTON1);

		Vector<Vector<SEQUENCE>> music = pm.getMusique();
		// Placing at column 1 on channel 2 yields 8 channel vectors and fills column 0 of that
		// channel with an EMPTY_SEQUENCE ahead of the placed one.
		assertEquals(8, music.size());
		assertEquals(2, music.get(2).size());
		assertTrue(music.get(2).get(0) instanceof EMPTY_SEQUENCE);
		assertSame(seq, music.get(2).get(1));
		// After playing, the first NOTE_ON must be note 60 at velocity 127 on MIDI channel 2, the
		// clicked row, and every other NOTE_ON must be on channel 2 as well.
		pm.setTEMPO(1000);
		pm.Play_MUSIQUE();
		Thread.sleep(800);
		pm.Stop_MUSIQUE();
		port.close();
		assertEquals("2 60 127", port.of(ShortMessage.NOTE_ON).get(0));
		for (String m : port.of(ShortMessage.NOTE_ON))
			assertTrue(m.startsWith("2 "));
	}

	@Test
	public void sequencesFromAnyColumnPlayInTheirPlaceAndRightClickRemovesThem() {
		PLAYERMASTER pm = new PLAYERMASTER();
		PARTITION part = pm.addPartition();
		SEQUENCE first = part.add_sequence(64), second = part.add_sequence(128);
		PanelEditionMusique grid = new PanelEditionMusique(pm);
		grid.setSequence_to_add(second);
		click(grid, 3, 0, MouseEvent.BUTTON1);
		// Channel 0 now holds three fillers and then second, 4 entries. Channel 7 is padded to 5,
		// which matches second, at 128 steps, covering columns 3 and 4.
		assertEquals(4, pm.getMusique().get(0).size());
		assertSame(second, pm.getMusique().get(0).get(3));
		assertEquals(5, pm.getMusique().get(7).size());

		grid.refresh();
		grid.setSequence_to_add(first);
		// Placing at column 0 replaces the filler there without shifting second, which stays at
		// index 3.
		click(grid, 0, 0, MouseEvent.BUTTON1);
		assertSame(first, pm.getMusique().get(0).get(0));
		assertSame(second, pm.getMusique().get(0).get(3));

		// Column 4 lies inside second's span, so the right click removes it along with the
		// trailing fillers, leaving only first.
		click(grid, 4, 0, MouseEvent.BUTTON3);
		assertEquals(1, pm.getMusique().get(0).size());
		assertSame(first, pm.getMusique().get(0).get(0));

		grid.setSequence_to_add(second);
		click(grid, 1, 0, MouseEvent.BUTTON1);
		// second at column 1 covers columns 1 and 2, so column 3 becomes index 2. The clicks at
		// column 255 and on channel 9 must leave channel 0 at 3 entries.
		click(grid, 3, 0, MouseEvent.BUTTON1);
		click(grid, 255, 1, MouseEvent.BUTTON1);
		click(grid, 0, 9, MouseEvent.BUTTON1);
		assertEquals(3, pm.getMusique().get(0).size());
		// Column 3 maps back to index 2, so removing there leaves first and the second placed at
		// column 1.
		click(grid, 3, 0, MouseEvent.BUTTON3);
		assertEquals(2, pm.getMusique().get(0).size());
		assertSame(second, pm.getMusique().get(0).get(1));
	}

	@Test
	public void treeListsPartitionsAndSequencesAndRefreshes() {
		PLAYERMASTER pm = new PLAYERMASTER();
		pm.addPartition().add_sequence(64);
		MUSICAL_PANEL panel = new MUSICAL_PANEL(pm);
		GUI_TreePartition tree = (GUI_TreePartition) ((JScrollPane) panel.getComponent(0)).getViewport().getView();
		// Each partition and each sequence is one visible row, so one partition with one sequence
		// gives 2 rows.
		assertEquals(2, tree.getRowCount());
		PARTITION p = pm.addPartition();
		p.add_sequence(64);
		p.add_sequence(64);
		// The new partition and its two sequences appear only after refresh_Tree, giving 5 rows,
		// the last being its second sequence.
		panel.refresh_Tree();
		assertEquals(5, tree.getRowCount());
		assertTrue(tree.getPathForRow(4).getLastPathComponent().toString().equals(p.getSequence(1).toString()));
	}
}
