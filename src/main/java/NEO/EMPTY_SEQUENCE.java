/*
 * Builds a note sequence of len steps with no notes set.
 */
package NEO;

/**
 * Séquence vide de notes
 *
 *
 */
public class EMPTY_SEQUENCE extends SEQUENCE {
    private static final long serialVersionUID = 1048228091046793025L;

    public EMPTY_SEQUENCE(int len) {
        super(len);
    }

}
