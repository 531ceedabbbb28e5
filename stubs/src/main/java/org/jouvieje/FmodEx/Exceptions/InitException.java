/* Stand-in for the FMOD Ex Java binding (NativeFmodEx), which no registry serves: only what Thread_NOTE_LISTENER calls. */
package org.jouvieje.FmodEx.Exceptions;

public class InitException extends Exception {
	private static final long serialVersionUID = 1L;

	public InitException(String message) {
		super(message);
	}
}
