package src.Tool;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Entrees console.
 */
public class es {

	/**
	 * Lit une ligne tapee sur l'entree standard, sans rien lire au-dela, et rend son premier
	 * caractere.
	 *
	 * @throws IllegalStateException a la fin de l'entree
	 */
	public static char readChar() {
		try {
			int first = System.in.read();
			if (first == -1)
				throw new IllegalStateException("Fin de l'entree standard");
			int c = first;
			while (c != '\n' && c != -1)
				c = System.in.read();
			return (char) first;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
