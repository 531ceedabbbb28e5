/*
 * Shows a vertical stack of 16 combo boxes, one per channel slot, each listing instrument names
 * taken from DATAS. Choosing an entry sends a program change at once through MidiOUTTool's output
 * receiver, or logs a message when no output receiver is set.
 */
package src.Sequenceur.GUI;

import MidiConfig.MidiOUTTool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.sound.midi.ShortMessage;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import src.Sequenceur.DATAS;

public class GUI_CHANNEL_CONFIG extends JPanel {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Slot i holds the box for NR_CANAL i (0 to 15), built lazily by getJComboBox_PROGRAMME.
	 */
	private JComboBox[] jComboBox_PROGRAMME  = new JComboBox[16];
	private JPanel jPanel1 = null;

	public GUI_CHANNEL_CONFIG() {
		super();
		initialize();
	}

	private void initialize() {
		this.setSize(300, 200);
	    this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	    for (int i=0;i<16;i++)
	    	this.add(getJComboBox_PROGRAMME(i),null);
	    doLayout();
	}

	private JComboBox getJComboBox_PROGRAMME(final int NR_CANAL) {
		if (jComboBox_PROGRAMME[NR_CANAL] == null) {
			jComboBox_PROGRAMME[NR_CANAL]= new JComboBox();
			String value="";
			// Items are labelled 1) to 126). The selected index counts from zero, and that index
			// is sent as the program number, together with NR_CANAL+1 and a timestamp of -1.
			for (int i=1;i<127;i++)
			{
				value =DATAS.getInstrumentName(i);
				jComboBox_PROGRAMME[NR_CANAL].addItem(i + ") " + value);
			}
				jComboBox_PROGRAMME[NR_CANAL].addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						int programme =jComboBox_PROGRAMME[NR_CANAL].getSelectedIndex();
						System.err.println("Sending programe " + programme + " to channel " + NR_CANAL);
						if (MidiOUTTool.getOutRcv()!=null)
							MidiOUTTool.getOutRcv().send(MidiOUTTool.createEvent(ShortMessage.PROGRAM_CHANGE, NR_CANAL+1, programme, 0), -1);
						else
							System.err.println("You have not choosed MIDI OUTPUT");
					}
				});
		}
		return jComboBox_PROGRAMME[NR_CANAL];
	}


}
