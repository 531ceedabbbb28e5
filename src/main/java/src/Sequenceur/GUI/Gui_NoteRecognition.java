/*
 * Displays the name of the note last reported by a Thread_NOTE_LISTENER in one read-only text
 * field. The constructor stores the listener and registers an ActionListener on it. Each event
 * with ID 0 carries a note index, which is looked up in DATAS.note, trimmed and shown.
 */
package src.Sequenceur.GUI;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JTextField;

import src.Sequenceur.DATAS;
import src.Sequenceur.Thread_NOTE_LISTENER;

public class Gui_NoteRecognition extends JPanel
{

    private static final long serialVersionUID = 1L;
    private JTextField jTextField_NOTE = null;
    Thread_NOTE_LISTENER note_listener = null;

    private JTextField getJTextField_NOTE()
    {
        if (jTextField_NOTE == null)
        {
            jTextField_NOTE = new JTextField();
            jTextField_NOTE.setEditable(false);
        }
        return jTextField_NOTE;
    }

    public static void main(final String[] args)
    {
    }

    public Gui_NoteRecognition(final Thread_NOTE_LISTENER note_listener)
    {
        super();

        this.note_listener = note_listener;
        initialize();
    }

    private void initialize()
    {
        final GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.gridx = 0;
        this.setSize(100, 25);
        this.setLayout(new GridBagLayout());
        this.setPreferredSize(new Dimension(100, 25));
        // The field must be created here, before the listener is registered below, because
        // Traite_Message_From_Module writes to jTextField_NOTE directly and would otherwise hit
        // null.
        this.add(getJTextField_NOTE(), gridBagConstraints);

        note_listener.addActionListener(new ActionListener()
        {

            public void actionPerformed(final ActionEvent e)
            {
                Traite_Message_From_Module(e);
            }

        });

    }

    protected void Traite_Message_From_Module(final ActionEvent e)
    {

        // The note listener sends the note index as action command with id 0
        if (e.getID() == 0)
        {
            // A non-numeric command throws NumberFormatException, and an index outside DATAS.note
            // throws ArrayIndexOutOfBoundsException; neither is caught here. Example: the command
            // "5" shows the trimmed DATAS.note[5].
            final int noteIndex = Integer.parseInt(e.getActionCommand());
            String ref = DATAS.note[noteIndex];
            ref = ref.trim();
            jTextField_NOTE.setText(ref);
        }

    }

}
