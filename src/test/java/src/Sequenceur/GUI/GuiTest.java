/*
 * Builds the sequencer's Swing panels over real PARTITION and PLAYERMASTER objects, then checks
 * tab titles, nesting and selection as partitions and sequences are added, copied and removed.
 * Titles count from zero, as in "Partition 0" and "Sequence 0". The editor's MyEvent listener
 * records which partition the editor reports as selected. The instrument test reads what a
 * MidiPortCapture collected, so a combo box change must reach a MIDI port as a program change.
 */
package src.Sequenceur.GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.sound.midi.ShortMessage;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JPanel;

import org.junit.Test;

import AlbeMex.GUI.PanelControlChange;
import MidiConfig.MidiPortCapture;
import NEO.PARTITION;
import NEO.PLAYERMASTER;
import NEO.GUI.MyEvent;
import NEO.GUI.PanelClavier;

public class GuiTest {

	@Test
	public void partitionsAndSequencesGetTheirTabsAndKeepTheSelection() {
		PLAYERMASTER pm = new PLAYERMASTER();
		PARTITION p0 = pm.addPartition();
		Gui_SEQUENCES_EDITOR editor = new Gui_SEQUENCES_EDITOR(null, pm.getPartitions(), null);
		List<MyEvent> events = new ArrayList<MyEvent>();
		// The listener is added right after construction, so the events it records come from later
		// refreshes and selections.
		editor.addMyEventListener(e -> events.add(e));
		assertEquals("Partition 0", editor.getTitleAt(0));

		p0.add_sequence(64);
		// The test calls refresh_GUI after each model change and before reading tabs, and its
		// assertions rely on that order.
		editor.refresh_GUI();
		JTabbedPane sequences = (JTabbedPane) editor.getSelectedComponent();
		assertEquals("Sequence 0", sequences.getTitleAt(0));
		assertEquals(0, editor.getSequenceIndexSelected());
		JSplitPane tab = (JSplitPane) sequences.getComponentAt(0);
		assertTrue(tab.getLeftComponent() instanceof PanelClavier);
		JPanel curves = (JPanel) ((JScrollPane) tab.getRightComponent()).getViewport().getView();
		assertEquals(4, curves.getComponentCount());
		assertTrue(curves.getComponent(3) instanceof PanelControlChange);

		p0.add_and_copy_sequence(0);
		editor.refresh_GUI();
		((JTabbedPane) editor.getSelectedComponent()).setSelectedIndex(1);
		// The second sequence is selected and then removed, so the only valid selection left is
		// index 0.
		p0.remove_sequence(editor.getSequenceIndexSelected());
		editor.refresh_GUI();
		assertEquals(0, editor.getSequenceIndexSelected());

		PARTITION p1 = pm.addPartition();
		editor.refresh_GUI();
		// Selecting the second partition tab must fire a MyEvent that carries that partition.
		editor.setSelectedIndex(1);
		assertSame(p1, events.get(events.size() - 1).getPARTITION());
		// Once the selected partition is removed, one tab remains and the last event must name p0
		// as the selection.
		pm.RemovePartition(p1);
		editor.refresh_GUI();
		assertEquals(1, editor.getTabCount());
		assertSame(p0, events.get(events.size() - 1).getPARTITION());
	}

	@Test
	public void choosingAnInstrumentSendsAProgramChangeOnItsChannel() throws Exception {
		MidiPortCapture port = new MidiPortCapture();
		GUI_CHANNEL_CONFIG config = new GUI_CHANNEL_CONFIG();
		// The cast takes component 3 to be the instrument combo, so reordering that panel's
		// components breaks this test.
		JComboBox combo = (JComboBox) config.getComponent(3);
		// Item labels count from 1 while indexes count from 0, so index 40 is item 41.
		assertEquals("41) Violin", combo.getItemAt(40));
		combo.setSelectedIndex(40);
		port.close();
		// The value 40 is the combo index itself, sent as the program number.
		assertEquals("3 40 0", port.of(ShortMessage.PROGRAM_CHANGE).get(0));
	}

	@Test
	public void partitionPanelHasATabOfPianoRollsPerPartition() {
		Vector<PARTITION> partitions = new Vector<PARTITION>();
		partitions.add(new PARTITION(64));
		partitions.add(new PARTITION(128));
		partitions.get(1).add_sequence(128);
		partitions.add(new PARTITION(0));
		Gui_PARTITION panel = new Gui_PARTITION(partitions, null);
		JTabbedPane tabs = (JTabbedPane) panel.getComponent(0);
		assertEquals(3, tabs.getTabCount());
		// The second partition shows two tabs: one sequence it started with plus the one added
		// above.
		JTabbedPane second = (JTabbedPane) tabs.getComponentAt(1);
		assertEquals(2, second.getTabCount());
		assertEquals("Sequence 0", second.getTitleAt(0));
		assertTrue(second.getComponentAt(1) instanceof PanelClavier);
		// An empty partition list must still build without throwing.
		new Gui_PARTITION(new Vector<PARTITION>(), null);
	}
}
