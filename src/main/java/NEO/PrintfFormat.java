/*
 * Wraps one format string and applies it to each argument array through String.format.
 */
package NEO;

/**
 * Formatage a la printf.
 */
public class PrintfFormat {

	private String format;

	public PrintfFormat(String format) {
		this.format = format;
	}

	public String sprintf(Object[] args) {
		return String.format(format, args);
	}
}
