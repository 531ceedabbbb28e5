/*
 * Builds one tab per sequence of the partition. Each tab is a vertical split with a PanelClavier
 * for the sequence on top and a scrolling column with one PanelControlChange per control of that
 * sequence below. When the selected tab changes, a MyEvent carrying that tab's sequence is sent to
 * every registered MyEventListener.
 */
package NEO.GUI;

import AlbeMex.ControlChange;
import AlbeMex.GUI.PanelControlChange;

import NEO.PARTITION;
import NEO.SEQUENCE;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TabbedPaneSequences extends JTabbedPane implements ChangeListener
{
	PARTITION partition = null;

	private static final long serialVersionUID = 1L;

	public TabbedPaneSequences(PARTITION partition)
	{
		this.partition = partition;
		initialize();
		// Registered after the tabs are built, so tab selection during construction sends no
		// MyEvent.
		this.addChangeListener(this);
	}

	/**
	 * This method initializes this
	 */
	private void initialize()
	{
		this.setSize(300, 200);
		// Tabs are numbered from 0 and match the partition's sequence index m.
		for(int m=0;m<partition.getNbrSequenceMax();m++)
		{
			
			SEQUENCE seq = partition.getSequence(m);
			
		
			JSplitPane panel = new JSplitPane();
			panel.setDividerSize(3);
			panel.setLeftComponent(getJPanelSequence(seq));
				
			JPanel panel_controles = new JPanel();
			panel_controles.setLayout(new BoxLayout(panel_controles,BoxLayout.Y_AXIS));
			for (int z=0;z<partition.getNbrControl(m);z++)
			{
				ControlChange control = partition.getControl(m, z);
				panel_controles.add(getJPanelControlChange(control));
			}
			JScrollPane jscp = new JScrollPane(panel_controles);
			jscp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			panel.setRightComponent(jscp);
			
			panel.setOrientation(JSplitPane.VERTICAL_SPLIT);
			
			// Places the divider 600 pixels down, giving the keyboard panel most of the height.
			panel.setDividerLocation(600);
			
			addTab("Sequence "+m,panel);
		}
		this.revalidate();
		this.doLayout();
	}
	
	private PanelClavier getJPanelSequence(SEQUENCE seq)
	{
		return new PanelClavier(seq);
	}
	private PanelControlChange getJPanelControlChange(ControlChange seq)
	{
		PanelControlChange guiseq = new PanelControlChange();
		guiseq.setControl(seq);
		return guiseq;
	}

    /**
     * Listeners are kept in the component's own listenerList under the MyEventListener type.
     */
    public void addMyEventListener(MyEventListener listener)
    {
        listenerList.add(MyEventListener.class, listener);
    }


    public void removeMyEventListener(MyEventListener listener) {
        listenerList.remove(MyEventListener.class, listener);
    }


    void fireMyEvent(MyEvent evt)
	{
        Object[] listeners = listenerList.getListenerList();
        // Each listener occupies two elements - the first is the listener class
        // and the second is the listener instance
        for (int i=0; i<listeners.length; i+=2)
        {
            if (listeners[i]==MyEventListener.class)
            {
                ((MyEventListener)listeners[i+1]).myEventOccurred(evt);
            }
       }
	}

	@Override
	// When the tab changed
	public void stateChanged(ChangeEvent evt)
	{
		JTabbedPane pane = (JTabbedPane)evt.getSource();
		if (pane.getSelectedIndex()!=-1)
		{
			// The cast chain depends on every tab being a JSplitPane with a PanelClavier on top,
			// as initialize builds them.
			MyEvent evt1 = new MyEvent(this,null,((PanelClavier)((JSplitPane)pane.getSelectedComponent()).getLeftComponent()).sequence);
			fireMyEvent(evt1);
		}
		else
			System.err.println("Le panel n'a pas chang\u00e9 ?!");
		
	}
	
}
