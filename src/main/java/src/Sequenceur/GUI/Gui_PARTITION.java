/*
 * Builds nested tabs from a shared vector of PARTITION objects. Each partition gets one outer tab,
 * labelled "Seq k", which holds one inner tab per sequence up to getNbrSequenceMax, each with a
 * PanelClavier editor. refresh_GUI discards and rebuilds all tabs every time it runs.
 */
package src.Sequenceur.GUI;

import NEO.GUI.PanelClavier;
import NEO.PARTITION;
import NEO.SEQUENCE;
import NEO.Thread_SequencePlayer;

import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class Gui_PARTITION extends JPanel {

	private static final long serialVersionUID = 1L;

	Vector<PARTITION> partitions=null;

	private JTabbedPane jTabbedPane = null;

	/**
	 * After a rebuild this holds only the last PanelClavier created, so refresh_content reaches
	 * that single panel.
	 */
	PanelClavier guiseq=null;


	public Gui_PARTITION(Vector<PARTITION> part, Thread_SequencePlayer thread_player) {
		super();		

		partitions=part;
		initialize();
		doLayout();
		this.revalidate();
	}

	private void initialize()
	{
		this.setSize(300, 200);
		this.add(getJTabbedPane(), null);
		refresh_GUI();
	}

	
	public void refresh_GUI() 
	{
		
	
		getJTabbedPane().removeAll();

		for (int k=0;k<partitions.size();k++)
		{
			JTabbedPane panel=new JTabbedPane();
			PARTITION part = partitions.elementAt(k);

			for (int m=0;m<part.getNbrSequenceMax();m++)
			{
				SEQUENCE seq = part.getSequence(m);
				panel.addTab("Sequence " + m, getJPanelSequence(seq));


			}
			getJTabbedPane().addTab("Seq " + k, panel);
		}
		if (guiseq != null)
			guiseq.refresh_content();		
		this.revalidate();
		this.doLayout();
		this.repaint();
	}

	private PanelClavier getJPanelSequence(SEQUENCE seq) {
		guiseq = new PanelClavier(seq);
		return guiseq;
	}

	private JTabbedPane getJTabbedPane() {
		if (jTabbedPane == null) {
			jTabbedPane = new JTabbedPane();
		}
		return jTabbedPane;
	}

	
	/**
	 * Returns the outer tab index, which is the partition's position in the vector, or -1 when no
	 * tab is selected.
	 */
	public int getSequenceIndexSelected() 
	{
		return (jTabbedPane.getSelectedIndex());
	}

	public static void main(String[] args) {

		new JFrame();
		new PARTITION(256);
	}

}
