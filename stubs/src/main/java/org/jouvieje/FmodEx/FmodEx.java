/* Stand-in for the FMOD Ex Java binding (NativeFmodEx), which no registry serves: only what Thread_NOTE_LISTENER calls. */
package org.jouvieje.FmodEx;

import org.jouvieje.FmodEx.Enumerations.FMOD_RESULT;

public class FmodEx {
	/** Platform number 3 is Linux. */
	public static int getPlatform() {
		return 3;
	}

	public static FMOD_RESULT System_Create(System system) {
		return FMOD_RESULT.FMOD_OK;
	}

	public static String FMOD_ErrorString(FMOD_RESULT result) {
		return "Error " + result.asInt();
	}
}
