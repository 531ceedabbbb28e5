/* Stand-in for the FMOD Ex Java binding (NativeFmodEx), which no registry serves: only what Thread_NOTE_LISTENER calls. */
package org.jouvieje.FmodEx.Enumerations;

public class FMOD_RESULT {
	public static final FMOD_RESULT FMOD_OK = new FMOD_RESULT(0);

	private final int value;

	private FMOD_RESULT(int value) {
		this.value = value;
	}

	public int asInt() {
		return value;
	}
}
