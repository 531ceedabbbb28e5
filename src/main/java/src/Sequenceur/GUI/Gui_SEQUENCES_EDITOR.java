/*
 * Shows one tab per PARTITION, each a TabbedPaneSequences of sequence editors, and passes tab
 * selection on to MyEventListeners. refresh_GUI rebuilds every tab from the shared vector while
 * saving and restoring the selected partition, the selected sequence and the editor's view port,
 * and it registers the main frame as a listener on each rebuilt TabbedPaneSequences. stateChanged
 * turns a switch of partition tab into a MyEvent carrying that partition and its first sequence,
 * which fireMyEvent delivers to the listeners added through addMyEventListener.
 */
package src.Sequenceur.GUI;

import NEO.GUI.MyEvent;
import NEO.GUI.MyEventListener;
import NEO.GUI.PanelClavier;
import NEO.GUI.TabbedPaneSequences;
import NEO.PARTITION;
import NEO.SEQUENCE;
import NEO.Thread_SequencePlayer;

import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import src.Sequenceur.WaxMidiSequencer;

public class Gui_SEQUENCES_EDITOR extends JTabbedPane implements ChangeListener {

	private static final long serialVersionUID = 1L;

	Vector<PARTITION> partitions=null;

	private WaxMidiSequencer mainframe=null;
	
	private boolean ExpertMode; 
	
	public Gui_SEQUENCES_EDITOR(WaxMidiSequencer main, Vector<PARTITION> part, Thread_SequencePlayer thread_player) {
		super();		

		mainframe = main;
		partitions=part;
		initialize();
		doLayout();
		this.revalidate();
		
		// This is registered after initialize, so the first refresh_GUI fires no MyEvent; later
		// rebuilds can reach stateChanged as tabs are removed, added and reselected.
		this.addChangeListener(this);
		
	}

	private void initialize()
	{
		this.setSize(300, 200);
		
		refresh_GUI();

	}	
	

	
	
	/**
	 * Rebuilds one tab per partition, keeping the previously selected
	 * partition, sequence and view port.
	 */
	public void refresh_GUI() 
	{
		
	 
		int old_idx = this.getSelectedIndex();
		
		TabbedPaneSequences comp=(TabbedPaneSequences)this.getSelectedComponent();
		int old_seq_idx = -1;
		Rectangle rect=null;
		
			
		if (comp!=null && comp.getComponentCount()!=0)
			{
			old_seq_idx = comp.getSelectedIndex();
				// The view port is read from the left PanelClavier of the first child's split
				// pane, and the same component gets it back below.
				rect = ((PanelClavier)((JSplitPane)comp.getComponent(0)).getLeftComponent()).getActualViewPort();
			}
		
		
		
		
		this.removeAll();
		
		if (partitions.size()!=0)
		{
		for (int k=0;k<partitions.size();k++)
		{
			TabbedPaneSequences panel = new TabbedPaneSequences(partitions.elementAt(k));
			
			this.addTab("Partition " + k,panel);
			panel.addMyEventListener(mainframe);
		}
			
			if (old_idx==-1)
				this.setSelectedIndex(0);
			else
			{
				// The old tabs are restored on the new ones, when one was saved; after a delete of
				// the last partition or sequence, the new last one is selected.
				this.setSelectedIndex(Math.min(old_idx, partitions.size()-1));
				comp=(TabbedPaneSequences)this.getSelectedComponent();
				// Example: with 4 partitions and tab 3 selected, deleting one partition selects
				// tab 2. A saved sequence index of 5 with only 2 sequence tabs left selects tab 1.
				if (old_seq_idx!=-1 && comp.getTabCount()!=0)
				{
					comp.setSelectedIndex(Math.min(old_seq_idx, comp.getTabCount()-1));
					((PanelClavier)((JSplitPane)comp.getComponent(0)).getLeftComponent()).setActualViewPort(rect);
				}
			}
		}
			
			
			this.revalidate();
			this.doLayout();
			this.repaint();
	}


	@Deprecated
	public int getSequenceIndexSelected() 
	{
		
		TabbedPaneSequences panel = (TabbedPaneSequences) this.getSelectedComponent();
		if (panel==null)
		{
			System.err.println("Merde1 ");
			return -1;
		}
						
		int idx = panel.getSelectedIndex();
		if (idx==-1)
		{
			System.err.println("Merde2 ");	
		}
		return idx;
	}

	
	@Deprecated
	public int getSequenceSelected() 
	{
		TabbedPaneSequences panel= (TabbedPaneSequences) this.getSelectedComponent();
		if (panel==null)
		{
			System.err.println("Merde1 ");
			return -1;
		}
		int idx = panel.getSelectedIndex();
		if (idx==-1)
		{
			System.err.println("Merde2 ");	
		}
		return idx;
	}

	public static void main(String[] args) {

		new JFrame();
		new PARTITION(256);
	}
	
	
	

	public void addMyEventListener(MyEventListener listener) {
        listenerList.add(MyEventListener.class, listener);
    }

    public void removeMyEventListener(MyEventListener listener) {
        listenerList.remove(MyEventListener.class, listener);
    }

    // Notifies every registered MyEventListener
    void fireMyEvent(MyEvent evt) {
        Object[] listeners = listenerList.getListenerList();
        // listenerList stores class and listener in pairs, hence the step of 2.
        for (int i = 0; i < listeners.length; i+=2) {
            if (listeners[i]==MyEventListener.class) {
                ((MyEventListener)listeners[i+1]).myEventOccurred(evt);
            }
        }
    }

	public void stateChanged(ChangeEvent evt) 
	{
		
		JTabbedPane pane = (JTabbedPane)evt.getSource();

			if (pane.getSelectedIndex()!=-1)
			{
				if (partitions.size()==0)
					return;
		  
				// The tab index equals the vector index because refresh_GUI adds tabs in vector
				// order. seq stays null for a partition whose getNbrSequenceMax is 0.
				PARTITION part = partitions.elementAt(pane.getSelectedIndex());
				SEQUENCE seq=null;
				if (part.getNbrSequenceMax()!=0)
					seq = part.getSequence(0);
				
				MyEvent myEvent = new MyEvent(this,part,seq);
				fireMyEvent(myEvent);
			}
			else
				System.err.println("Le panel n'a pas changé ?!");
		
		
	}

	public void setExpertMode(boolean value) {
		ExpertMode = value;
		
		// Only the first child PanelClavier of the selected partition gets the flag, and nothing
		// is applied when no partition tab exists.
		TabbedPaneSequences comp = (TabbedPaneSequences) this.getSelectedComponent();
		
		if (comp!=null)
		((PanelClavier)((JSplitPane)comp.getComponent(0)).getLeftComponent()).setExpertMode(ExpertMode);
			
		
	}
	
	
	
}
