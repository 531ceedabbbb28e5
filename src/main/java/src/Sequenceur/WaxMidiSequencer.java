/*
 * Main editor window for a MIDI sequencer. It builds its menus, toolbars and panels lazily through
 * getters and hands every playback, tempo, channel and file operation to the PLAYERMASTER passed
 * to its constructor. The sequence editor panel reports what the user selects back to this frame
 * through myEventOccurred, which stores the choice in partition_edited and sequence_edited. Most
 * edit buttons and menu items act on those two fields and then refresh the sequence editor and the
 * musical tree. The constructor's call to initialize() builds the content pane in an order that
 * later listeners rely on: the middle panel, then the toolbars, then the master controls.
 */
package src.Sequenceur;

import MidiConfig.MidiOUTTool;

import SyvaTix.MidiReader;

import NEO.GUI.MUSICAL_PANEL;
import NEO.GUI.MyEvent;
import NEO.GUI.MyEventListener;
import NEO.GUI.SubPanem;
import NEO.PARTITION;
import NEO.PLAYERMASTER;
import NEO.SEQUENCE;

import WaxLibrary.Dialog.DialogDivers;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.DisplayMode;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiUnavailableException;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.jdom.JDOMException;

import src.Sequenceur.GUI.GUI_CHANNEL_CONFIG;
import src.Sequenceur.GUI.Gui_NoteRecognition;
import src.Sequenceur.GUI.Gui_SEQUENCES_EDITOR;

/**
 * As a JFrame it serves as its own WindowListener, so window closing reaches quit(). As a
 * MyEventListener it receives partition and sequence selections from the sequence editor it
 * creates.
 */
public class WaxMidiSequencer extends JFrame
implements WindowListener,MyEventListener
{

	private static final long serialVersionUID = 1L;

	private JPanel jContentPane = null;

	private JToolBar jPanel_MasterControl = null;

	private Gui_SEQUENCES_EDITOR jPanel_Sequenceur = null;

	private JButton jButton_PLAY_PARTITION = null;

	private JButton jButton_STOP_PARTITION = null;

	/**
	 * The field is static, so it is shared by every instance of this class. Only the first
	 * instance that calls getJTextField_TEMPO creates it, and that listener captures the creating
	 * instance's playermaster.
	 */
	private static JTextField jTextField_TEMPO = null;



	/**
	 * Note-recognition panel fed by playermaster's note-detector thread. It is placed first in the
	 * bottom master-control toolbar.
	 */
	private Gui_NoteRecognition jPanel = null;
	private Random rand=new Random();

	/**
	 * Set once in the constructor before initialize() runs. Several getters read it while the GUI
	 * is being built, so it must be non-null by then.
	 */
	PLAYERMASTER playermaster=null; // the controler/manager class

	/**
	 * Partition that the partition-level actions work on. It can be null: when no partition
	 * exists, after Delete Partition, or before any selection. Each action that uses it checks for
	 * null and shows a dialog instead.
	 */
	PARTITION partition_edited=null;
	/**
	 * Sequence chosen in the editor. It is replaced on every selection event, including with null,
	 * and the note/octave slide buttons refuse to act while it is null.
	 */
	private SEQUENCE sequence_edited;

	private JScrollPane jScrollPane = null;

	private JMenu jMenu = null;

	private JMenuBar jJMenuBar = null;

	private JMenuItem jMenuItem_File_Load = null;

	private JMenuItem jMenuItem_File_Save = null;

	private JMenu jMenu_EDIT = null;

	/**
	 * This method initializes jMenu
	 *
	 * @return javax.swing.JMenu
	 */
	private JMenu getJMenu() {
		// Lazy-init pattern used by every getter in this class: the component is built and wired
		// only on the first call, and later calls return the same instance.
		if (jMenu == null) {
			jMenu = new JMenu();
			jMenu.setText("File");
			jMenu.add(getJMenuItem_File_Load());
			jMenu.add(getJMenuItem_File_Save());
		}
		return jMenu;
	}

	/**
	 * This method initializes jJMenuBar
	 *
	 * @return javax.swing.JMenuBar
	 */
	private JMenuBar getJJMenuBar() {
		// Menu order on the bar: File, Edit, Config, Operations.
		if (jJMenuBar == null) {
			jJMenuBar = new JMenuBar();
			jJMenuBar.add(getJMenu());
			jJMenuBar.add(getJMenu_EDIT());
			jJMenuBar.add(getJMenu_Config());
			jJMenuBar.add(getJMenu_Operation());
		}
		return jJMenuBar;
	}

	/**
	 * This method initializes jMenuItem_File_Load
	 *
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getJMenuItem_File_Load() {
		if (jMenuItem_File_Load == null) {
			jMenuItem_File_Load = new JMenuItem();
			jMenuItem_File_Load.setText("Load");
			jMenuItem_File_Load.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					try {
						// Returns null when the dialog is cancelled. In that case nothing is
						// loaded and the current state is kept.
						File file = DialogDivers.LoadDialog(WaxMidiSequencer.this, "xml", "SavedPartitions");

						// The .mid check below is case-sensitive on the absolute path. Any other
						// file, including one ending in .MID, is passed straight to loadFile as
						// XML.
						if(file!=null)
						{
							int NBR_STEP=512;
							// Defaults to the chosen path. It is replaced by the temporary path
							// only in the MIDI branch.
							String file_xml=file.getAbsolutePath();

							// MIDI files are converted to a temporary XML file first
							if(file.getAbsolutePath().endsWith(".mid"))
							{

								// The MIDI file is converted with 512 steps into a
								// sibling file named by appending ".mid.tmp" to the full path,
								// e.g. /x/song.mid becomes /x/song.mid.mid.tmp, and that XML file
								// is what gets loaded.
								MidiReader.process(file.getAbsolutePath(),file.getAbsolutePath()+".mid.tmp",NBR_STEP);
								file_xml=file.getAbsolutePath()+".mid.tmp";
								WaxMidiSequencer.this.loadFile(file_xml);
								// The temporary XML is deleted only after loadFile returns
								// normally, so it lives just long enough to be parsed.
								File f=new File(file_xml);
								f.delete();
							}
							else WaxMidiSequencer.this.loadFile(file_xml);
							// loadFile refreshes only the musical tree. The sequence editor needs
							// this separate refresh to show the loaded partitions.
							WaxMidiSequencer.this.getJPanel_SEQUENCEUR().refresh_GUI();

						}
					} catch (IOException e1) {
						// Load failures are shown in a dialog; the current partitions stay as
						// they were before the failing step.
						e1.printStackTrace();
						// The same text serves as the dialog title and message. show_dialog
						// appends the exception text because e1 is non-null.
						show_dialog(e1, "Chargement impossible");
					} catch (ClassNotFoundException e1) {
						e1.printStackTrace();
						show_dialog(e1, "Chargement impossible");
					} catch (JDOMException e1) {
						e1.printStackTrace();
						show_dialog(e1, "Chargement impossible");
					} catch (InvalidMidiDataException e1) {
						e1.printStackTrace();
						show_dialog(e1, "Chargement impossible");
					}
				}
			});
		}
		return jMenuItem_File_Load;
	}

	/**
	 * This method initializes jMenuItem_File_Save
	 *
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getJMenuItem_File_Save() {
		if (jMenuItem_File_Save == null) {
			jMenuItem_File_Save = new JMenuItem();
			jMenuItem_File_Save.setText("Save");
			jMenuItem_File_Save.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					try {
						// A null return means the user cancelled, so no file is written.
						String file = DialogDivers.SaveDialog(WaxMidiSequencer.this, "xml", "SavedPartitions", "Save");
						if(file!=null)
						{
							// saveFile appends ".xml" when missing, so the name typed in the
							// dialog need not carry the extension.
							WaxMidiSequencer.this.saveFile(file);
						}
					} catch (IOException e1) {
						e1.printStackTrace();
						show_dialog(e1, "Sauvegarde impossible");
					}
				}
			});
		}
		return jMenuItem_File_Save;
	}

	/**
	 * This method initializes jMenu_EDIT
	 *
	 * @return javax.swing.JMenu
	 */
	private JMenu getJMenu_EDIT() {
		if (jMenu_EDIT == null) {
			jMenu_EDIT = new JMenu();
			jMenu_EDIT.setText("Edit");
			jMenu_EDIT.setActionCommand("Edit Sequences");
		}
		return jMenu_EDIT;
	}





	/**
	 * Removes the sequence at the index the sequence editor reports as selected from
	 * partition_edited. It then refreshes the tree first and the editor second, so both views
	 * match the partition again.
	 */
	protected void delete_sequence() {




		if(partition_edited!=null)
		{
			// The index comes from the editor's current selection, not from sequence_edited, so
			// the two can differ if no selection event has arrived.
			int index= this.getJPanel_SEQUENCEUR().getSequenceIndexSelected();
			this.partition_edited.remove_sequence(index);
			this.getJPanelMUSICAL_PANEL().refresh_Tree();
			this.getJPanel_SEQUENCEUR().refresh_GUI();				
		}
		else show_dialog(null, "Il n'y as pas de partition en cours d'edition");

	}

	/**
	 * Asks partition_edited to add a copy of the sequence at the editor's selected index, then
	 * refreshes both views. Where the copy goes is decided by PARTITION.
	 */
	protected void add_and_copy_sequence() {

		if(partition_edited!=null)
		{
			int index= this.getJPanel_SEQUENCEUR().getSequenceIndexSelected();
			this.partition_edited.add_and_copy_sequence(index);
			getJPanelMUSICAL_PANEL().refresh_Tree();
			this.getJPanel_SEQUENCEUR().refresh_GUI();				
		}
		else show_dialog(null, "Il n'y as pas de partition en cours d'edition");



	}

	/**
	 * Lower bound for pattern playback. It is sent to the play thread only when Enter is pressed
	 * in the field.
	 */
	private JTextField jTextField_SEQ_START_INDEX = null;

	private JTextField jTextField_SEQ_STOP_INDEX = null;

	/**
	 * This method initializes jTextField_SEQ_START_INDEX
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextField_SEQ_START_INDEX() {
		if (jTextField_SEQ_START_INDEX == null) {
			jTextField_SEQ_START_INDEX = new JTextField();
			jTextField_SEQ_START_INDEX.setText("0");
			jTextField_SEQ_START_INDEX.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {

					// The text must parse as a decimal int. Otherwise parseInt throws
					// NumberFormatException out of the listener and the bound is not updated.
					int v=Integer.parseInt(jTextField_SEQ_START_INDEX.getText());

					// PLAYERMASTER.getThread_Play_Partition is called statically here, not through
					// playermaster, so the bound goes to that shared thread.
					PLAYERMASTER.getThread_Play_Partition().setMinimumPatterntoPlay(v);

				}
			});
		}
		return jTextField_SEQ_START_INDEX;
	}

	/**
	 * This method initializes jTextField_SEQ_STOP_INDEX
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextField_SEQ_STOP_INDEX() {
		if (jTextField_SEQ_STOP_INDEX == null) {
			jTextField_SEQ_STOP_INDEX = new JTextField();
			// The initial "255" is only display text. The play thread does not receive it until
			// the user presses Enter.
			jTextField_SEQ_STOP_INDEX.setText("255");
			jTextField_SEQ_STOP_INDEX.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {

					int v=Integer.parseInt(jTextField_SEQ_STOP_INDEX.getText());
					// Same parse rule as the start field: non-numeric text throws before the
					// maximum is set.
					PLAYERMASTER.getThread_Play_Partition().setMaximumPatterntoPlay(v);

				}
			});
		}
		return jTextField_SEQ_STOP_INDEX;
	}

	private JMenuItem jMenuItem_ADD_SEQUENCE_4 = null;

	/**
	 * Popup listing the sequence sizes. It is opened by the Add Sequence button and is also placed
	 * in jPanel2's grid.
	 */
	private JPopupMenu jMenu_ADD_SEQUENCE = null;

	private JMenuItem jMenuItem_ADD_SEQUENCE_8 = null;

	private JMenuItem jMenuItem_ADD_SEQUENCE_6 = null;

	private JMenuItem jMenuItem_ADD_SEQUENCE_12 = null;

	private JMenuItem jMenuItem_ADD_SEQUENCE_16 = null;

	private JMenuItem getJMenuItem_ADD_SEQUENCE_4() {
		if (jMenuItem_ADD_SEQUENCE_4 == null) {
			jMenuItem_ADD_SEQUENCE_4 = new JMenuItem();
			jMenuItem_ADD_SEQUENCE_4.setText("4");
			jMenuItem_ADD_SEQUENCE_4.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					if(partition_edited!=null) {
						// Every Add Sequence item passes 16 times its label: "4" gives 4*16=64,
						// "6" gives 96, "8" gives 128, "12" gives 192 and "16" gives 256.
						partition_edited.add_sequence(64);
						getJPanel_SEQUENCEUR().refresh_GUI();
						getJPanelMUSICAL_PANEL().refresh_Tree();
					}
					else show_dialog(null, "Il n'y as pas de partition en cours d'edition");

				}
			});
		}
		return jMenuItem_ADD_SEQUENCE_4;
	}

	/**
	 * This method initializes jMenu_ADD_SEQUENCE
	 *
	 * @return javax.swing.JPopupMenu
	 */
	private JPopupMenu getJMenu_ADD_SEQUENCE() {
		if (jMenu_ADD_SEQUENCE == null) {
			jMenu_ADD_SEQUENCE = new JPopupMenu();
			// Items are added in the order 4, 8, 6, 12, 16, so the popup does not list them in
			// ascending order.
			jMenu_ADD_SEQUENCE.setLabel("Add Sequence");
			jMenu_ADD_SEQUENCE.add(getJMenuItem_ADD_SEQUENCE_4());
			jMenu_ADD_SEQUENCE.add(getJMenuItem_ADD_SEQUENCE_8());
			jMenu_ADD_SEQUENCE.add(getJMenuItem_ADD_SEQUENCE_6());
			jMenu_ADD_SEQUENCE.add(getJMenuItem_ADD_SEQUENCE_12());
			jMenu_ADD_SEQUENCE.add(getJMenuItem_ADD_SEQUENCE_16());
		}
		return jMenu_ADD_SEQUENCE;
	}

	/**
	 * This method initializes jMenuItem_ADD_SEQUENCE_8
	 *
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getJMenuItem_ADD_SEQUENCE_8() {
		if (jMenuItem_ADD_SEQUENCE_8 == null) {
			jMenuItem_ADD_SEQUENCE_8 = new JMenuItem();
			jMenuItem_ADD_SEQUENCE_8.setText("8");
			jMenuItem_ADD_SEQUENCE_8.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					if(partition_edited!=null) {
						// Label 8 becomes 8*16 = 128 in the call.
						partition_edited.add_sequence(128);
						getJPanel_SEQUENCEUR().refresh_GUI();
						getJPanelMUSICAL_PANEL().refresh_Tree();
					}
					else show_dialog(null, "Il n'y as pas de partition en cours d'edition");
				}
			});
		}
		return jMenuItem_ADD_SEQUENCE_8;
	}

	/**
	 * This method initializes jMenuItem_ADD_SEQUENCE_12
	 *
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getJMenuItem_ADD_SEQUENCE_12() {
		if (jMenuItem_ADD_SEQUENCE_12 == null) {
			jMenuItem_ADD_SEQUENCE_12 = new JMenuItem();
			jMenuItem_ADD_SEQUENCE_12.setText("12");
			jMenuItem_ADD_SEQUENCE_12.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					if(partition_edited!=null) {
						// Label 12 becomes 12*16 = 192 in the call.
						partition_edited.add_sequence(192);
						getJPanel_SEQUENCEUR().refresh_GUI();
						getJPanelMUSICAL_PANEL().refresh_Tree();
					}
					else show_dialog(null, "Il n'y as pas de partition en cours d'edition");
				}
			});
		}
		return jMenuItem_ADD_SEQUENCE_12;
	}

	/**
	 * This method initializes jMenuItem_ADD_SEQUENCE_6
	 *
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getJMenuItem_ADD_SEQUENCE_6() {
		if (jMenuItem_ADD_SEQUENCE_6 == null) {
			jMenuItem_ADD_SEQUENCE_6 = new JMenuItem();
			jMenuItem_ADD_SEQUENCE_6.setText("6");
			jMenuItem_ADD_SEQUENCE_6.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					if(partition_edited!=null) {
						// Label 6 becomes 6*16 = 96 in the call.
						partition_edited.add_sequence(96);
						getJPanel_SEQUENCEUR().refresh_GUI();
						getJPanelMUSICAL_PANEL().refresh_Tree();
					}
					else show_dialog(null, "Il n'y as pas de partition en cours d'edition");
				}
			});
		}
		return jMenuItem_ADD_SEQUENCE_6;
	}

	/**
	 * This method initializes jMenuItem_ADD_SEQUENCE_16
	 *
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getJMenuItem_ADD_SEQUENCE_16() {
		if (jMenuItem_ADD_SEQUENCE_16 == null) {
			jMenuItem_ADD_SEQUENCE_16 = new JMenuItem();
			jMenuItem_ADD_SEQUENCE_16.setText("16");
			jMenuItem_ADD_SEQUENCE_16.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					if(partition_edited!=null) {
						// Label 16 becomes 16*16 = 256 in the call.
						partition_edited.add_sequence(256);
						getJPanel_SEQUENCEUR().refresh_GUI();
						getJPanelMUSICAL_PANEL().refresh_Tree();
					}
					else show_dialog(null, "Il n'y as pas de partition en cours d'edition");
				}
			});
		}
		return jMenuItem_ADD_SEQUENCE_16;
	}

	private JMenu jMenu_Config = null;

	private JMenuItem jMenuItem_Config_MIDI = null;

	/**
	 * Built in initialize() before the content pane, so the Configuration button can add it
	 * without a null check.
	 */
	GUI_CHANNEL_CONFIG panel_channel_config=null;

	/**
	 * This method initializes jMenu_Config
	 *
	 * @return javax.swing.JMenu
	 */
	private JMenu getJMenu_Config() {
		if (jMenu_Config == null) {
			jMenu_Config = new JMenu();
			jMenu_Config.setText("Config");
			jMenu_Config.add(getJMenuItem_Config_MIDI());
		}
		return jMenu_Config;
	}

	/**
	 * This method initializes jMenuItem_Config_MIDI
	 *
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getJMenuItem_Config_MIDI() {
		if (jMenuItem_Config_MIDI == null) {
			jMenuItem_Config_MIDI = new JMenuItem();
			jMenuItem_Config_MIDI.setText("MIDI");
			jMenuItem_Config_MIDI.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					configuration_midi();
				}
			});
		}
		return jMenuItem_Config_MIDI;
	}

	private JToolBar jJToolBarBar_CHANNEL_CONFIG = null;

	private JButton jButton_SEQUENCEUR = null;

	private JButton jButton_CHANNEL_CONFIG = null;

	private JPanel jPanel_MIDDLE = null;

	private JLabel jLabel_TEMPO = null;

	private JLabel jLabel_SEQ_START = null;

	private JLabel jLabel_SEQ_STOP = null;

	private JButton jButton_PLAY_MUSIQUE;

	private JButton jButton_STOP_MUSIQUE;

	private MUSICAL_PANEL jPanel_Musical;

	private JButton jButton_MUSICAL_EDITOR;

	/**
	 * This method initializes jJToolBarBar_CHANNEL_CONFIG
	 *
	 * @return javax.swing.JToolBar
	 */
	private JToolBar getJJToolBarBar() {
		if (jJToolBarBar_CHANNEL_CONFIG == null) {
			jJToolBarBar_CHANNEL_CONFIG = new JToolBar();
			jJToolBarBar_CHANNEL_CONFIG.add(getJButton_SEQUENCEUR());
			jJToolBarBar_CHANNEL_CONFIG.add(getJButton_CHANNEL_CONFIG());
			jJToolBarBar_CHANNEL_CONFIG.add(getJButton_Musical_Editor());
		}
		return jJToolBarBar_CHANNEL_CONFIG;
	}

	/**
	 * This method initializes jButton_SEQUENCEUR
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getJButton_SEQUENCEUR() {
		if (jButton_SEQUENCEUR == null) {
			jButton_SEQUENCEUR = new JButton();
			jButton_SEQUENCEUR.setText("Sequenceur");
			jButton_SEQUENCEUR.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					// The middle panel holds one view at a time. Each view button empties it and
					// adds its own panel.
					jPanel_MIDDLE.removeAll();

					jPanel_MIDDLE.add(getJPanel_SEQUENCEUR(), java.awt.BorderLayout.CENTER);

					// Only the sequencer view shows the editing toolbar. The other two view
					// buttons hide it.
					jJToolBarBar_EDITOR_Sequence.setVisible(true);
				}
			});
		}
		return jButton_SEQUENCEUR;
	}

	/**
	 * This method initializes jButton_MUSICAL_EDITOR
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getJButton_Musical_Editor() {
		if (jButton_MUSICAL_EDITOR == null) {
			jButton_MUSICAL_EDITOR = new JButton();
			jButton_MUSICAL_EDITOR.setText("Musical Editor");
			jButton_MUSICAL_EDITOR.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					jPanel_MIDDLE.removeAll();

					// The musical panel is created on first use, here or by any earlier
					// refresh_Tree call through its getter.
					jPanel_MIDDLE.add(getJPanelMUSICAL_PANEL(), java.awt.BorderLayout.CENTER);

					jJToolBarBar_EDITOR_Sequence.setVisible(false);
					// The toolbar may already be hidden: the view is laid out again here
					jPanel_MIDDLE.revalidate();
					jPanel_MIDDLE.repaint();


				}
			});
		}
		return jButton_MUSICAL_EDITOR;
	}

	/**
	 * This method initializes jButton_CHANNEL_CONFIG
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getJButton_CHANNEL_CONFIG() {
		if (jButton_CHANNEL_CONFIG == null) {
			jButton_CHANNEL_CONFIG = new JButton();
			jButton_CHANNEL_CONFIG.setText("Configuration");
			jButton_CHANNEL_CONFIG.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					jPanel_MIDDLE.removeAll();
					// Uses the field directly rather than a getter. It is non-null because
					// initialize() assigns it before building the content pane.
					jPanel_MIDDLE.add(panel_channel_config, java.awt.BorderLayout.CENTER);
					jJToolBarBar_EDITOR_Sequence.setVisible(false);
					jPanel_MIDDLE.revalidate();
					jPanel_MIDDLE.repaint();

				}
			});
		}
		return jButton_CHANNEL_CONFIG;







	}

	/**
	 * This method initializes jPanel_MIDDLE
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel_MIDDLE() {
		if (jPanel_MIDDLE == null) {
			jPanel_MIDDLE = new JPanel();
			// The nested getJPanel_MIDDLE() call returns the panel just assigned, because the
			// field is already non-null. BoxLayout requires its target to be the panel it lays
			// out.
			jPanel_MIDDLE.setLayout(new BoxLayout(getJPanel_MIDDLE(), BoxLayout.Y_AXIS));
			// Under a Y-axis BoxLayout the CENTER constraint is ignored and the child is simply
			// stacked. This call also creates the sequence editor, which sets partition_edited.
			jPanel_MIDDLE.add(getJPanel_SEQUENCEUR(), java.awt.BorderLayout.CENTER);
		}
		return jPanel_MIDDLE;
	}

	private JPanel jPanel1 = null;

	private JToolBar jJToolBarBar_EDITOR_Sequence= null;

	private JButton jButton_SLIDE_NOTE_UP = null;

	private JButton jButton_SLIDE_NOTE_DOWN = null;

	private JButton jButton_OCTAVE_UP = null;

	private JButton jButton_OCTAVE_DOWN = null;

	private JMenu jMenu_Operation = null;

	private JMenuItem jMenuItem_AllNoteOff = null;

	private JButton jButton_DuplicateSequence = null;

	private JButton jButton_DeleteSequence = null;

	private JButton jButton_AddPartition = null;

	private JButton jButton_DeletePartition = null;

	private JTextField jTextField_SequencePlayerChannel = null;

	private JLabel jLabel_MidiChannel = null;

	private JCheckBox jCheckBox_NotationComplete = null;

	private JCheckBox jCheckBox_EDITION_MODE = null;

	private JTextField jTextField_FIXED_SIZE = null;

	private JButton jButton_CONTROL_EDITOR = null;

	private JButton jButton_AjouteSequence = null;

	private JPanel jPanel2 = null;



	private JMenuItem jMenuItem_EFFACE_NOTES_FIN = null;

	/**
	 * This method initializes jPanel1
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel1() {
		if (jPanel1 == null) {
			// The view-switch toolbar fills only vertically, while the editing toolbar fills both
			// ways. Both take equal horizontal weight.
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.fill = GridBagConstraints.BOTH;
			gridBagConstraints1.weightx = 1.0D;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.fill = GridBagConstraints.VERTICAL;
			gridBagConstraints.weightx = 1.0D;
			jPanel1 = new JPanel();
			jPanel1.setLayout(new GridBagLayout());
			jPanel1.add(getJJToolBarBar(), gridBagConstraints);
			jPanel1.add(getJJToolBarBar_EDITOR_Sequence(), gridBagConstraints1);
		}
		return jPanel1;
	}
	/**
	 * This method initializes jJToolBarBar_EDITOR_Sequence
	 *
	 * @return javax.swing.JToolBar
	 */
	private JToolBar getJJToolBarBar_EDITOR_Sequence() {
		if (jJToolBarBar_EDITOR_Sequence == null) {
			jJToolBarBar_EDITOR_Sequence = new JToolBar();
			jJToolBarBar_EDITOR_Sequence.setFloatable(true);
			// Preferred width 512 and height 100 give room for the four rows of controls in
			// jPanel2.
			jJToolBarBar_EDITOR_Sequence.setPreferredSize(new Dimension(512, 100));
			jJToolBarBar_EDITOR_Sequence.setRollover(true);

			jJToolBarBar_EDITOR_Sequence.add(getJPanel2());
		}
		return jJToolBarBar_EDITOR_Sequence;
	}

	/**
	 * This method initializes jButton_SLIDE_NOTE_UP
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getJButton_SLIDE_NOTE_UP() {
		if (jButton_SLIDE_NOTE_UP == null) {
			jButton_SLIDE_NOTE_UP = new JButton();
			jButton_SLIDE_NOTE_UP.setText("NoteUp");
			jButton_SLIDE_NOTE_UP.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					if(sequence_edited!=null)
					{
						// A shift of 1 for NoteUp, against 12 for OctaveUp. SlideNotes applies the
						// shift to the edited sequence, then the editor is redrawn.
						sequence_edited.SlideNotes(1);
						getJPanel_SEQUENCEUR().refresh_GUI();
					}
					else DialogDivers.Show_dialog(null, "Choissisez une sequence", null);
				}
			});
		}
		return jButton_SLIDE_NOTE_UP;
	}

	/**
	 * This method initializes jButton_SLIDE_NOTE_DOWN
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getJButton_SLIDE_NOTE_DOWN() {
		if (jButton_SLIDE_NOTE_DOWN == null) {
			jButton_SLIDE_NOTE_DOWN = new JButton();
			jButton_SLIDE_NOTE_DOWN.setText("NoteDown");
			jButton_SLIDE_NOTE_DOWN.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					if(sequence_edited!=null)
					{
						// A shift of -1, the opposite of NoteUp.
						sequence_edited.SlideNotes(-1);
						getJPanel_SEQUENCEUR().refresh_GUI();
					}
					else DialogDivers.Show_dialog(null, "Choissisez une sequence", null);
				}
			});
		}
		return jButton_SLIDE_NOTE_DOWN;
	}

	/**
	 * This method initializes jButton_OCTAVE_UP
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getJButton_OCTAVE_UP() {
		if (jButton_OCTAVE_UP == null) {
			jButton_OCTAVE_UP = new JButton();
			jButton_OCTAVE_UP.setText("OctaveUp");
			jButton_OCTAVE_UP.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					if(sequence_edited!=null)
					{
						// A shift of 12, twelve times the NoteUp step.
						sequence_edited.SlideNotes(12);
						getJPanel_SEQUENCEUR().refresh_GUI();
					}
					else DialogDivers.Show_dialog(null, "Choissisez une sequence", null);
				}
			});
		}
		return jButton_OCTAVE_UP;
	}

	/**
	 * This method initializes jButton_OCTAVE_DOWN
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getJButton_OCTAVE_DOWN() {
		if (jButton_OCTAVE_DOWN == null) {
			jButton_OCTAVE_DOWN = new JButton();
			jButton_OCTAVE_DOWN.setText("OctaveDown");
			jButton_OCTAVE_DOWN.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					if(sequence_edited!=null)
					{
						// A shift of -12, the opposite of OctaveUp.
						sequence_edited.SlideNotes(-12);
						getJPanel_SEQUENCEUR().refresh_GUI();
					}
					else DialogDivers.Show_dialog(null, "Choissisez une sequence", null);
				}
			});
		}
		return jButton_OCTAVE_DOWN;
	}

	/**
	 * This method initializes jMenu_Operation
	 *
	 * @return javax.swing.JMenu
	 */
	private JMenu getJMenu_Operation() {
		if (jMenu_Operation == null) {
			jMenu_Operation = new JMenu();
			jMenu_Operation.setText("Operations");
			jMenu_Operation.add(getJMenuItem_AllNoteOff());
			jMenu_Operation.add(getJMenuItem_EFFACE_NOTES_FIN());


		}
		return jMenu_Operation;
	}

	/**
	 * This method initializes jMenuItem_AllNoteOff
	 *
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getJMenuItem_AllNoteOff() {
		if (jMenuItem_AllNoteOff == null) {
			jMenuItem_AllNoteOff = new JMenuItem();
			jMenuItem_AllNoteOff.setText("All notes off");
			jMenuItem_AllNoteOff.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Goes straight to MidiOUTTool, independent of the selected partition and of
					// playermaster.
					MidiOUTTool.AllNotesOff();
				}
			});
		}
		return jMenuItem_AllNoteOff;
	}

	/**
	 * This method initializes jButton_DuplicateSequence
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getJButton_DuplicateSequence() {
		if (jButton_DuplicateSequence == null) {
			jButton_DuplicateSequence = new JButton();
			jButton_DuplicateSequence.setText("Duplique la sequence");
			jButton_DuplicateSequence.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					add_and_copy_sequence();
				}
			});
		}
		return jButton_DuplicateSequence;
	}

	/**
	 * This method initializes jButton_DeleteSequence
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getJButton_DeleteSequence() {
		if (jButton_DeleteSequence == null) {
			jButton_DeleteSequence = new JButton();
			jButton_DeleteSequence.setText("Delete");
			jButton_DeleteSequence.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					delete_sequence();
				}
			});
		}
		return jButton_DeleteSequence;
	}

	/**
	 * This method initializes jButton_AddPartition
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getJButton_AddPartition() {
		if (jButton_AddPartition == null) {
			jButton_AddPartition = new JButton();
			jButton_AddPartition.setText("Ajoute Partition");
			jButton_AddPartition.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// The partition returned by playermaster becomes the edited one, so following
					// edits apply to it before any selection event.
					WaxMidiSequencer.this.partition_edited =  playermaster.addPartition();
					getJPanelMUSICAL_PANEL().refresh_Tree();
					getJPanel_SEQUENCEUR().refresh_GUI();
				}
			});
		}
		return jButton_AddPartition;
	}

	/**
	 * This method initializes jButton_DeletePartition
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getJButton_DeletePartition() {
		if (jButton_DeletePartition == null) {
			jButton_DeletePartition = new JButton();
			jButton_DeletePartition.setText("Delete Partition");
			jButton_DeletePartition.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					if(WaxMidiSequencer.this.partition_edited!=null) {
						playermaster.RemovePartition(WaxMidiSequencer.this.partition_edited);
						// The tab selected by refresh_GUI names the next one, if any is left
						WaxMidiSequencer.this.partition_edited = null;
						getJPanelMUSICAL_PANEL().refresh_Tree();
						getJPanel_SEQUENCEUR().refresh_GUI();
					}
					else DialogDivers.Show_dialog(null, "T'as rien choisi comme partition ...", WaxMidiSequencer.this);
				}
			});
		}
		return jButton_DeletePartition;
	}

	/**
	 * This method initializes jTextField_SequencePlayerChannel
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextField_SequencePlayerChannel() {
		if (jTextField_SequencePlayerChannel == null) {
			jTextField_SequencePlayerChannel = new JTextField();
			// Shown as "1". This text is read directly at Play time, and pressing Enter also
			// pushes it to playermaster as the sequence channel.
			jTextField_SequencePlayerChannel.setText("1");
			jTextField_SequencePlayerChannel.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					// Non-numeric text throws NumberFormatException here and the channel is not
					// changed.
					int chan=Integer.parseInt(jTextField_SequencePlayerChannel.getText());

					// Sets the channel used for sequence playback. Partition playback reads the
					// field again in ACTION_PARTITION_Play.
					playermaster.setPlaySequenceChannel(chan);

				}
			});
		}
		return jTextField_SequencePlayerChannel;
	}

	/**
	 * This method initializes jCheckBox_NotationComplete
	 *
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getJCheckBox_NotationComplete() {
		if (jCheckBox_NotationComplete == null) {
			jCheckBox_NotationComplete = new JCheckBox();
			jCheckBox_NotationComplete.setText("Expert Mode");
			jCheckBox_NotationComplete.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					boolean value=jCheckBox_NotationComplete.isSelected();
					// Reads jPanel_Sequenceur directly. It exists already because the middle
					// panel, which creates it, is added to the content pane before this toolbar.
					jPanel_Sequenceur.setExpertMode(value);
					jPanel_Sequenceur.refresh_GUI();
				}
			});
		}
		return jCheckBox_NotationComplete;
	}

	/**
	 * This method initializes jCheckBox_EDITION_MODE
	 *
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getJCheckBox_EDITION_MODE() {
		if (jCheckBox_EDITION_MODE == null) {
			jCheckBox_EDITION_MODE = new JCheckBox();
			jCheckBox_EDITION_MODE.setText("Fixed/Free Edit mode");
			jCheckBox_EDITION_MODE.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Ticking the box selects FIXED mode and unlocks the size field. Unticking
					// selects FREE mode and locks the field again.
					if(jCheckBox_EDITION_MODE.isSelected()) {
						jTextField_FIXED_SIZE.setEditable(true);
						// SubPanem.current_mode is static, so the mode applies to every SubPanem
						// at once.
						SubPanem.current_mode=SubPanem.MODE.FIXED;
					}
					else {
						SubPanem.current_mode=SubPanem.MODE.FREE;
						jTextField_FIXED_SIZE.setEditable(false);
					}
				}
			});
		}
		return jCheckBox_EDITION_MODE;
	}

	/**
	 * This method initializes jTextField_FIXED_SIZE
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextField_FIXED_SIZE() {
		if (jTextField_FIXED_SIZE == null) {
			jTextField_FIXED_SIZE = new JTextField();
			// Starts from the static SubPanem.FIXED_SIZE and stays read-only until FIXED mode is
			// ticked.
			jTextField_FIXED_SIZE.setText(""+SubPanem.FIXED_SIZE);
			jTextField_FIXED_SIZE.setEditable(false);
			jTextField_FIXED_SIZE.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					// Non-numeric text throws before the static size is written. A valid value
					// replaces SubPanem.FIXED_SIZE for all panels.
					int valeur=Integer.parseInt(jTextField_FIXED_SIZE.getText());
			        SubPanem.FIXED_SIZE=valeur;
				}
			});
		}
		return jTextField_FIXED_SIZE;
	}

	/**
	 * This method initializes jButton_AjouteSequence
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getJButton_AjouteSequence() {
		if (jButton_AjouteSequence == null) {
			jButton_AjouteSequence = new JButton();
			jButton_AjouteSequence.setText("Add Sequence");
			jButton_AjouteSequence.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// jMenu_ADD_SEQUENCE is non-null here because getJPanel2 builds the popup
					// before this button. The popup opens at the button's top-left corner (0,0).
					jMenu_ADD_SEQUENCE.show(jButton_AjouteSequence, 0, 0);
				}
			});
		}
		return jButton_AjouteSequence;
	}

	/**
	 * This method initializes jPanel2
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel2() {
		if (jPanel2 == null) {
			GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
			gridBagConstraints15.fill = GridBagConstraints.BOTH;
			// Grid layout of jPanel2, by row. Row 1 holds Add/Delete Partition and the popup. Row
			// 2 holds Add/Duplicate/Delete Sequence. Row 3 holds NoteDown, NoteUp, OctaveUp and
			// OctaveDown. Row 4 holds Expert Mode, the edit-mode box and the size field.
			gridBagConstraints15.gridy = 4;
			gridBagConstraints15.ipadx = 0;
			gridBagConstraints15.ipady = 0;
			gridBagConstraints15.weightx = 0.0D;
			gridBagConstraints15.gridx = 2;
			GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
			gridBagConstraints14.gridx = 1;
			gridBagConstraints14.ipadx = 0;
			gridBagConstraints14.ipady = 0;
			gridBagConstraints14.fill = GridBagConstraints.BOTH;
			gridBagConstraints14.weightx = 0.0D;
			gridBagConstraints14.gridy = 4;
			GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
			gridBagConstraints13.gridx = 0;
			gridBagConstraints13.ipadx = 0;
			gridBagConstraints13.ipady = 0;
			gridBagConstraints13.fill = GridBagConstraints.BOTH;
			gridBagConstraints13.weightx = 0.0D;
			gridBagConstraints13.gridy = 4;
			GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
			gridBagConstraints12.gridx = 2;
			gridBagConstraints12.ipadx = 0;
			gridBagConstraints12.ipady = 0;
			gridBagConstraints12.fill = GridBagConstraints.BOTH;
			gridBagConstraints12.gridy = 2;
			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.gridx = 1;
			gridBagConstraints11.ipady = 0;
			gridBagConstraints11.fill = GridBagConstraints.BOTH;
			gridBagConstraints11.ipadx = 0;
			gridBagConstraints11.gridy = 2;
			GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
			gridBagConstraints10.gridx = 0;
			gridBagConstraints10.ipadx = 0;
			gridBagConstraints10.ipady = 0;
			gridBagConstraints10.fill = GridBagConstraints.BOTH;
			gridBagConstraints10.gridy = 2;
			GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
			gridBagConstraints9.gridx = 3;
			// The only constraint with internal padding: 114 pixels of extra width for the popup
			// cell at column 3 of row 1.
			gridBagConstraints9.ipadx = 114;
			gridBagConstraints9.ipady = 0;
			gridBagConstraints9.fill = GridBagConstraints.BOTH;
			gridBagConstraints9.gridy = 1;
			GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			gridBagConstraints7.gridx = 1;
			gridBagConstraints7.ipadx = 0;
			gridBagConstraints7.ipady = 0;
			gridBagConstraints7.fill = GridBagConstraints.BOTH;
			gridBagConstraints7.gridy = 1;
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.gridx = 0;
			gridBagConstraints6.ipadx = 0;
			gridBagConstraints6.ipady = 0;
			gridBagConstraints6.fill = GridBagConstraints.BOTH;
			gridBagConstraints6.gridy = 1;
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.gridx = 3;
			gridBagConstraints5.ipadx = 0;
			gridBagConstraints5.ipady = 0;
			gridBagConstraints5.fill = GridBagConstraints.BOTH;
			gridBagConstraints5.gridy = 3;
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.gridx = 2;
			gridBagConstraints4.ipadx = 0;
			gridBagConstraints4.ipady = 0;
			gridBagConstraints4.fill = GridBagConstraints.BOTH;
			gridBagConstraints4.gridy = 3;
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.gridx = 1;
			gridBagConstraints3.ipadx = 0;
			gridBagConstraints3.ipady = 0;
			gridBagConstraints3.fill = GridBagConstraints.BOTH;
			gridBagConstraints3.gridy = 3;
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.ipadx = 0;
			gridBagConstraints2.ipady = 0;
			gridBagConstraints2.fill = GridBagConstraints.BOTH;
			gridBagConstraints2.gridy = 3;
			jPanel2 = new JPanel();
			jPanel2.setLayout(new GridBagLayout());
			jPanel2.add(getJButton_SLIDE_NOTE_DOWN(), gridBagConstraints2);
			jPanel2.add(getJButton_SLIDE_NOTE_UP(), gridBagConstraints3);
			jPanel2.add(getJButton_OCTAVE_UP(), gridBagConstraints4);
			jPanel2.add(getJButton_OCTAVE_DOWN(), gridBagConstraints5);
			jPanel2.add(getJButton_AddPartition(), gridBagConstraints6);
			jPanel2.add(getJButton_DeletePartition(), gridBagConstraints7);
			// Added before the Add Sequence button, which gives that button's listener a popup to
			// show.
			jPanel2.add(getJMenu_ADD_SEQUENCE(), gridBagConstraints9);
			jPanel2.add(getJButton_AjouteSequence(), gridBagConstraints10);
			jPanel2.add(getJButton_DuplicateSequence(), gridBagConstraints11);
			jPanel2.add(getJButton_DeleteSequence(), gridBagConstraints12);
			jPanel2.add(getJCheckBox_NotationComplete(), gridBagConstraints13);
			jPanel2.add(getJCheckBox_EDITION_MODE(), gridBagConstraints14);
			jPanel2.add(getJTextField_FIXED_SIZE(), gridBagConstraints15);
		}
		return jPanel2;
	}

	/**
	 * This method initializes jMenuItem_EFFACE_NOTES_FIN
	 *
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getJMenuItem_EFFACE_NOTES_FIN() {
		if (jMenuItem_EFFACE_NOTES_FIN == null) {
			jMenuItem_EFFACE_NOTES_FIN = new JMenuItem();
			jMenuItem_EFFACE_NOTES_FIN.setText("Efface dernieres notes parition");
			jMenuItem_EFFACE_NOTES_FIN.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					if(partition_edited!=null) {
						// Works on the whole edited partition, not the selected sequence, and
						// refreshes only the sequence editor.
						partition_edited.delete_all_last_notes();
						getJPanel_SEQUENCEUR().refresh_GUI();
					}
					else show_dialog(null, "Il n'y as pas de partition en cours d'edition");
				}
			});
		}
		return jMenuItem_EFFACE_NOTES_FIN;
	}


	public static void main(String[] args) throws IOException, ClassNotFoundException{

		// The PLAYERMASTER and the frame are both created on the Swing event thread.
		SwingUtilities.invokeLater(new Runnable() {	
			public void run() {			
				PLAYERMASTER playerMaster=new PLAYERMASTER();

				WaxMidiSequencer thisClass = new WaxMidiSequencer(playerMaster);
				// JFrame notifies window listeners before applying EXIT_ON_CLOSE, so windowClosing
				// runs quit() before the JVM exits.
				thisClass.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				thisClass.setVisible(true);


			}
		});

	}

	public WaxMidiSequencer(PLAYERMASTER playerMaster) {
		super();

		// Must be assigned before initialize(), because the getters it triggers read playermaster.
		this.playermaster=playerMaster;
		// Closing the window runs quit()
		addWindowListener(this);


		// Builds the menus and the content pane. Through getJPanel_SEQUENCEUR it may already set
		// partition_edited to the first partition.
		initialize();
		setVisible(true);
		// Sizes the middle panel to the frame once the frame is visible and has its screen-derived
		// size.
		this.jPanel_MIDDLE.resize(this.getWidth(),this.getHeight());

		setVisible(true);

		// Selects the first partition when any exist; with none, the field keeps whatever value
		// initialization left.
		if(playerMaster.getPartitions().size()!=0) this.partition_edited=playerMaster.getPartitions().elementAt(0);

		// Starts the MIDI output at startup. The Config > MIDI item repeats the same call on
		// demand.
		configuration_midi();

	}




	private void initialize() {

		// Must come before getJContentPane, because the Configuration button adds this panel
		// without creating it.
		panel_channel_config=new GUI_CHANNEL_CONFIG();


		GraphicsEnvironment ge =
			GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice[] gs =
			ge.getScreenDevices();

		// size the frame to the first screen only
		for (int i = 0; i < 1; i++)
		{
			// Reads the display mode of screen 0. An environment with no screen device would make
			// gs[0] throw here.
			DisplayMode dm = gs[i].getDisplayMode();
			int screenWidth = dm.getWidth();  // returns screen width in pixels
			int screenHeight = dm.getHeight(); // returns screen height in pixels

			this.setSize(screenWidth, screenHeight);
		}



		// After the explicit screen-sized setSize, the frame also asks to be maximized in both
		// directions.
		this.setExtendedState( this.getExtendedState() | JFrame.MAXIMIZED_BOTH );

		this.setJMenuBar(getJJMenuBar());
		this.setContentPane(getJContentPane());
		this.setTitle("Wax Sequenceur 0.4b");
		// Sets only the preferred size. The current size set above is left unchanged.
		this.setPreferredSize(new Dimension(800, 600));


	}

	/**
	 * This method initializes jContentPane
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			// Added before getJPanel1 so that the sequence editor exists before the Expert Mode
			// listener can use it.
			jContentPane.add(getJPanel_MIDDLE(),java.awt.BorderLayout.CENTER);
			jContentPane.add(getJPanel1(), java.awt.BorderLayout.NORTH);
			jContentPane.add(getJPanel_MasterControl(), java.awt.BorderLayout.SOUTH);
		}
		return jContentPane;
	}

	/**
	 * This method initializes jPanel_Sequenceur
	 *
	 * @return Gui_SEQUENCES_EDITOR
	 */
	private Gui_SEQUENCES_EDITOR getJPanel_SEQUENCEUR() {
		if (jPanel_Sequenceur == null) {

			Vector<PARTITION> part=playermaster.getPartitions();
			// The editor gets this frame, the playermaster's partition vector and the static play
			// thread, and works on that vector.
			jPanel_Sequenceur = new Gui_SEQUENCES_EDITOR(this,part,PLAYERMASTER.getThread_Play_Partition());
			// Registers this frame so that selections in the editor arrive in myEventOccurred.
			jPanel_Sequenceur.addMyEventListener(this);

			// Runs only when the editor is first built, giving partition-level actions a target
			// before any selection.
			if(part.size()!=0) this.partition_edited=part.elementAt(0);
		}
		return jPanel_Sequenceur;
	}

	/**
	 * This method initializes jPanel_Musical
	 *
	 * @return MUSICAL_PANEL
	 */
	private MUSICAL_PANEL getJPanelMUSICAL_PANEL() {
		if (jPanel_Musical == null) {
			jPanel_Musical = new MUSICAL_PANEL(playermaster);
		}
		return jPanel_Musical;
	}

	/**
	 * This method initializes jTextField_TEMPO
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextField_TEMPO() {
		if (jTextField_TEMPO == null) {
			jTextField_TEMPO = new JTextField();
			// The displayed "250" is not sent to playermaster until Enter is pressed. Non-numeric
			// text throws at parseInt and leaves the tempo unchanged.
			jTextField_TEMPO.setText("250");
			jTextField_TEMPO.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					int tempo=Integer.parseInt(jTextField_TEMPO.getText());
					playermaster.setTEMPO(tempo);

				}
			});
		}
		return jTextField_TEMPO;
	}



	/**
	 * This method initializes jButton_STOP_PARTITION
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getJButton_STOP() {
		if (jButton_STOP_PARTITION == null) {
			jButton_STOP_PARTITION = new JButton();
			jButton_STOP_PARTITION.setText("Stop partition");
			jButton_STOP_PARTITION.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					// Already on the event thread. invokeLater only defers the stop until the
					// current event has finished.
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run() {
							ACTION_PARTITION_Stop();

						}

					}
					);

				}
			});
		}
		return jButton_STOP_PARTITION;
	}

	/**
	 * This method initializes jButton_PLAY_PARTITION
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getJButton_PLAY() {
		if (jButton_PLAY_PARTITION == null) {
			jButton_PLAY_PARTITION = new JButton();
			jButton_PLAY_PARTITION.setText("Play");
			jButton_PLAY_PARTITION.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					// Deferred like the stop button. The play call reads the channel field and
					// partition_edited when it runs.
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run() {
							ACTION_PARTITION_Play();
						}

					}
					);
				}

			});
		}
		return jButton_PLAY_PARTITION;
	}




	/**
	 * This method initializes jButton_STOP_MUSIQUE
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getJButton_STOP_MUSIQUE() {
		if (jButton_STOP_MUSIQUE == null) {
			jButton_STOP_MUSIQUE = new JButton();
			jButton_STOP_MUSIQUE.setText("Stop musique");
			jButton_STOP_MUSIQUE.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					// Stops the playermaster's music playback, deferred to a later event-thread
					// turn.
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run() {
							ACTION_MUSIC_Stop();
						}

					}
					);



				}
			});
		}
		return jButton_STOP_MUSIQUE;
	}

	/**
	 * This method initializes jButton_PLAY_MUSIQUE
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getJButton_PLAY_MUSIQUE() {
		if (jButton_PLAY_MUSIQUE == null) {
			jButton_PLAY_MUSIQUE = new JButton();
			jButton_PLAY_MUSIQUE.setText("Play Music");
			jButton_PLAY_MUSIQUE.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					// Starts the playermaster's music playback, deferred to a later event-thread
					// turn.
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run() {
							ACTION_MUSIC_Play();
						}

					}
					);



				}
			});
		}
		return jButton_PLAY_MUSIQUE;
	}

	/**
	 * This method initializes jPanel_MasterControl
	 *
	 * @return javax.swing.JToolBar
	 */
	private JToolBar getJPanel_MasterControl() {
		if (jPanel_MasterControl == null) {


			jLabel_MidiChannel = new JLabel();
			jLabel_MidiChannel.setText("MidiChannel");


			jLabel_SEQ_STOP = new JLabel();
			jLabel_SEQ_STOP.setText("Seq Max");

			jLabel_SEQ_START = new JLabel();
			jLabel_SEQ_START.setText("Seq Min");



			jLabel_TEMPO = new JLabel();
			jLabel_TEMPO.setText("Tempo");

			jPanel_MasterControl = new JToolBar("General Navigation");

			// The nested getter call returns the toolbar just created. BoxLayout then lays the
			// controls out left to right.
			jPanel_MasterControl.setLayout(new BoxLayout(getJPanel_MasterControl(), BoxLayout.X_AXIS));


			// Order of the bottom toolbar: note-recognition panel, play/stop partition, play/stop
			// music, MIDI channel, tempo, and the minimum and maximum sequence indexes.
			jPanel_MasterControl.add(getJPanel(), null);

			jPanel_MasterControl.addSeparator();







			jPanel_MasterControl.add(getJButton_PLAY(), null);
			jPanel_MasterControl.add(getJButton_STOP(), null);
			jPanel_MasterControl.add(getJButton_PLAY_MUSIQUE(), null);
			jPanel_MasterControl.add(getJButton_STOP_MUSIQUE(), null);
			jPanel_MasterControl.add(jLabel_MidiChannel);
			jPanel_MasterControl.add(getJTextField_SequencePlayerChannel());
			jPanel_MasterControl.addSeparator();
			jPanel_MasterControl.add(jLabel_TEMPO);
			jPanel_MasterControl.add(getJTextField_TEMPO(), null);

			jPanel_MasterControl.addSeparator();
			jPanel_MasterControl.add(jLabel_SEQ_START);
			jPanel_MasterControl.add(getJTextField_SEQ_START_INDEX(), null);
			jPanel_MasterControl.add(jLabel_SEQ_STOP);
			jPanel_MasterControl.add(getJTextField_SEQ_STOP_INDEX(), null);
		}
		return jPanel_MasterControl;
	}



	/**
	 * This method initializes jPanel
	 *
	 * @return Gui_NoteRecognition
	 */
	private Gui_NoteRecognition getJPanel() {
		if (jPanel == null) {
			// The note-detector thread comes from the same playermaster that plays back.
			jPanel = new Gui_NoteRecognition(playermaster.getThread_note_detector());
		}
		return jPanel;
	}

	protected void configuration_midi() {

		// Runs on every call: at startup from the constructor and from Config > MIDI.
		try {
			MidiOUTTool.init_midisender();
		} catch (MidiUnavailableException e1) {
			// An unavailable MIDI device is only printed. The window opens anyway, and no dialog
			// is shown.
			e1.printStackTrace();
		}


	}


	protected void ACTION_PARTITION_Stop() {
		playermaster.Stop_PARTITION();

	}

	protected void ACTION_PARTITION_Play() {

		// Reads the text as shown in the field, even if Enter was never pressed. Non-numeric text
		// throws NumberFormatException and playback does not start.
		int chan=Integer.parseInt(jTextField_SequencePlayerChannel.getText());

		// Plays partition_edited on the channel read above. The value is passed on even when it is
		// null.
		playermaster.Play_PARTITION(partition_edited,chan);
	}

	protected void ACTION_MUSIC_Stop() {
		playermaster.Stop_MUSIQUE();
	}

	protected void ACTION_MUSIC_Play() {
		playermaster.Play_MUSIQUE();
	}

	protected void Traite_Message_From_Module(ActionEvent e) {
		e.getID();
	}

	public void quit()
	{
		// Both playbacks are stopped before playermaster.closeAll is called.
		ACTION_PARTITION_Stop();
		ACTION_MUSIC_Stop();
		playermaster.closeAll();
	}

	public void show_dialog(Exception e,String dialog)
	{


		// Without an exception, an information dialog uses the message as both title and text.
		// With one, an error dialog appends a blank line and "Exception :" with the exception's
		// text.
		if(e==null)JOptionPane.showMessageDialog(this,dialog,dialog,JOptionPane.INFORMATION_MESSAGE);
		else JOptionPane.showMessageDialog(this,dialog+"\r\n\r\nException :"+e,dialog,JOptionPane.ERROR_MESSAGE);



	}

	public void windowActivated(WindowEvent e) {

	}

	public void windowClosed(WindowEvent e) {

	}

	public void windowClosing(WindowEvent e) {
		// Only closing reaches quit(); the other window callbacks do nothing.
		quit();

	}

	public void windowDeactivated(WindowEvent e) {

	}

	public void windowDeiconified(WindowEvent e) {

	}

	public void windowIconified(WindowEvent e) {

	}

	public void windowOpened(WindowEvent e) {

	}

	public void myEventOccurred(MyEvent evt) {


		// A null partition in the event keeps the current one, so selecting only a sequence does
		// not clear partition_edited.
		if(evt.getPARTITION() != null)
		{
			this.partition_edited=evt.getPARTITION();	
		}

		// Overwritten on every event. A null sequence here disables the slide and octave buttons
		// until another sequence is chosen.
		this.sequence_edited=evt.getSEQUENCE();

		System.err.println("Choix de la parition "+this.partition_edited );
		System.err.println("Choix de la sequence "+this.sequence_edited );		
	}

	public void saveFile(String filename) throws IOException{

		// The check ignores case: "song" becomes "song.xml", while "SONG.XML" is kept as it is.
		if (!filename.toLowerCase().endsWith(".xml"))
		{
			filename=filename+".xml";
		}

		// IOException from the write goes to the Save handler, which shows it in a dialog.
		playermaster.writeXML(filename);

	}

	public void loadFile(String filename) throws IOException, ClassNotFoundException, JDOMException {

		// Replaces the playermaster's partitions from the XML file. IOException,
		// ClassNotFoundException and JDOMException propagate to the Load handler.
		playermaster.fromXML(filename);
		
		getJPanelMUSICAL_PANEL().refresh_Tree();

		// Playback is stopped only after the new data is loaded and the tree has been refreshed.
		this.ACTION_PARTITION_Stop();
		this.ACTION_MUSIC_Stop();

	}




}
