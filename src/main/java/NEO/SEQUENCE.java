package NEO;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Random;

import org.jdom.Attribute;
import org.jdom.Element;

/**
 *
 * Une séquence est considérée en mémoire au travers de la position et de l'ensemble des notes contenue dans l'un de ses pas.<br> 
 * 
 *  Une séquence de notes contient en mémoire :<br> 
 *				- un ensemble de booléens indiquant quelles notes sont actives<br>
 *				- la longueur de ces tableaux booléens (c'est à dire le nombre de pas de la séquence)<br>
 * 
 */
public class SEQUENCE
{
    private static final long serialVersionUID = 7186333767880784086L;

    /**
     * Rows are note numbers 0 to 126, columns are steps. Both maps always have the same shape.
     */
    boolean KEYMAP_ON[][] = null;			// Touche enfoncée
    boolean KEYMAP_OFF[][] = null;			// Touche a relacher

    String NAME = "";

    /**
     * Le ID est initialisé avec une chaine aléatoire, distincte du nom.
     */
    String ID = "0";

    private Random rand = new Random();
    static int cpt = 0;

    Element toXML() throws FileNotFoundException, IOException {
        Element sequence = new Element("Sequence");

        Attribute attr_longueur = new Attribute("Longueur", getlength() + "");
        sequence.setAttribute(attr_longueur);
        Attribute attr_name = new Attribute("Nom", getNAME() + "");
        sequence.setAttribute(attr_name);

        Element notes = new Element("Notes");
        sequence.addContent(notes);

        // Only rows 0 to 126 exist. Notes with no ON and no OFF step are skipped. Each NoteOn is
        // directly followed by the NoteOff with the same Id, which PLAYERMASTER.fromXML relies on
        // when pairing by position.
        for (int id = 0; id < 127; id++) {
            if (isNotePresent(id)) {
                Element noteON = new Element("NoteOn");
                Element noteOFF = new Element("NoteOff");

                Attribute attrOn = new Attribute("Id", id + "");
                Attribute attrOff = new Attribute("Id", id + "");
                noteON.setAttribute(attrOn);
                noteOFF.setAttribute(attrOff);

                // One character per step, e.g. 4 steps with ON only at step 1 give "0100".
                String keysON = getKeyMapOnString(id);
                String keysOFF = getKeyMapOffString(id);

                noteON.setText(keysON);
                noteOFF.setText(keysOFF);

                notes.addContent(noteON);
                notes.addContent(noteOFF);
            }
        }

        return sequence;
    }

    private boolean isNotePresent(int note) {
        for (int i = 0; i < getlength(); i++) {
            if (KEYMAP_ON[note][i]) {
                return true;
            }
            if (KEYMAP_OFF[note][i]) {
                return true;
            }
        }
        return false;
    }

    void fromXML(String xml) {

    }

    public static void main(String[] args) throws Exception {
        SEQUENCE sequence = new SEQUENCE(256);
        Element element = sequence.toXML();
        System.err.println("" + element.toString());
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String name) {
        NAME = name;
    }

    /**
     * The ID is a random long and the name starts equal to it.
     */
    private SEQUENCE() {
        // The counter keeps the seeds of sequences made in the same millisecond apart.
        rand.setSeed(System.currentTimeMillis() + cpt);
        ID = "" + rand.nextLong();
        NAME = "" + ID;

        cpt++;
    }

    /**
     * Deep copy of both key maps; the copy keeps the source's notes but gets its own ID and name.
     */
    public SEQUENCE(SEQUENCE src) {
        this();

        KEYMAP_ON = new boolean[127][src.getlength()];
        KEYMAP_OFF = new boolean[127][src.getlength()];

        // Copie du tableau source dans le tableau destination
        for (int k = 0; k < 127; k++) {
            for (int i = 0; i < src.getlength(); i++) {
                KEYMAP_ON[k][i] = src.KEYMAP_ON[k][i];
                KEYMAP_OFF[k][i] = src.KEYMAP_OFF[k][i];
            }
        }
    }

    public boolean[] getKeyMapOn(int k) {
        // Returns the live row, so writes to it change this sequence.
        return KEYMAP_ON[k];
    }

    public boolean[] getKeyMapOff(int k) {
        return KEYMAP_OFF[k];
    }

    public String getKeyMapOnString(int k) {
        String ret = "";
        for (int i = 0; i < getlength(); i++) {
            ret += convertBoolean(KEYMAP_ON[k][i]);
        }

        return ret;
    }

    public String getKeyMapOffString(int k) {
        String ret = "";
        for (int i = 0; i < getlength(); i++) {
            ret += convertBoolean(KEYMAP_OFF[k][i]);
        }

        return ret;
    }

    String convertBoolean(boolean b) {
        if (!b) {
            return "0";
        }
        return "1";
    }

    public String toString() {
        return NAME;
    }

    public SEQUENCE(int length) {
        this();

        // Création de la keymap globale
        KEYMAP_ON = new boolean[127][length];
        KEYMAP_OFF = new boolean[127][length];
    }

    public int getlength() {
        // Every map has 127 rows, so row 0 always exists; a 0-step sequence returns 0.
        return KEYMAP_ON[0].length;
    }

    public int getMaxStep() {
        return getlength();
    }

    public String getName() {
        return NAME;
    }

    public void debug() {
        for (int note = 0; note < KEYMAP_ON.length; note++) {
            for (int t = 0; t < KEYMAP_ON[0].length; t++) {
                if (KEYMAP_ON[note][t]) {
                    System.err.print("I");
                } else {
                    if (KEYMAP_OFF[note][t]) {
                        System.err.print("O");
                    } else {
                        System.err.print("-");
                    }
                }
            }
            System.err.println("");
        }
    }

    /**
     * Décale les notes de la valeur précisée en paramètre. <br> <br>
     * Si notes en haut elle sont considérée en se sens : <br>
     *	<br>32 33 34 35 36 37  devient <br>33 34 35 36 37 32<br>
     *
     * @param value_to_slide valeur du décalage si positive => vers le haut
     */
    public void SlideNotes(int value_to_slide) {
        if (value_to_slide == 0) {
            return;
        }

        // Création d'une sauvegarde
        boolean[][] copyON = new boolean[127][KEYMAP_ON[0].length];
        boolean[][] copyOFF = new boolean[127][KEYMAP_OFF[0].length];

        for (int index = 0; index < KEYMAP_ON.length; index++) {
            for (int len = 0; len < KEYMAP_ON[0].length; len++) {
                copyON[index][len] = KEYMAP_ON[index][len];
                copyOFF[index][len] = KEYMAP_OFF[index][len];
            }
        }

        // Décalage des notes de la copie dans l'array originel
        // Montée des notes
        if (value_to_slide >= 0) {
            for (int index = 0; index < KEYMAP_ON.length; index++) {
                for (int len = 0; len < KEYMAP_ON[0].length; len++) {
                    KEYMAP_ON[(index + value_to_slide) % KEYMAP_ON.length][len] = false;
                    KEYMAP_OFF[(index + value_to_slide) % KEYMAP_ON.length][len] = false;

                    KEYMAP_ON[(index + value_to_slide) % KEYMAP_ON.length][len] = copyON[index][len];
                    KEYMAP_OFF[(index + value_to_slide) % KEYMAP_OFF.length][len] = copyOFF[index][len];
                }
            }
        }
        
         // Descente des notes
        if (value_to_slide < 0) {
            for (int index = 0; index < KEYMAP_ON.length; index++) {
                for (int len = 0; len < KEYMAP_ON[0].length; len++) {
                    KEYMAP_ON[index][len] = false;
                    KEYMAP_OFF[index][len] = false;

                    // value_to_slide is negative here, so index - value_to_slide is positive and
                    // the modulo stays in range.
                    KEYMAP_ON[index][len] = copyON[(index - value_to_slide) % KEYMAP_ON.length][len];
                    KEYMAP_OFF[index][len] = copyOFF[(index - value_to_slide) % KEYMAP_OFF.length][len];
                }
            }
        }

    }

    public String getId() {
        return ID;
    }

    public void setId(String id) {
        ID = id;
    }

    /**
     * Both strings need at least getlength() characters and idOn must be 0 to 126. Any character
     * other than '1' becomes false.
     */
    public void setValues(String valuesON, String valuesOFF, int idOn) {
        for (int i = 0; i < getlength(); i++) {
            char vON = valuesON.charAt(i);
            char vOFF = valuesOFF.charAt(i);

            KEYMAP_OFF[idOn][i] = convertBoolean(vOFF);
            KEYMAP_ON[idOn][i] = convertBoolean(vON);
        }
    }

    private boolean convertBoolean(char c) {
        if (c == '1') {
            return true;
        }
        return false;
    }

    // Gestion de l'épuisement des notes
    public void delete_last_notes() {
        // Marks a release at the last step for every note. It needs at least one step, or last is
        // -1 and the index throws.
        int last = KEYMAP_OFF[0].length - 1;

        for (int i = 0; i < 127; i++) {
            KEYMAP_OFF[i][last] = true;
        }
    }
}
