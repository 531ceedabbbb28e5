/* Stand-in for the FMOD Ex Java binding (NativeFmodEx), which no registry serves: only what Thread_NOTE_LISTENER calls. */
package org.jouvieje.FmodEx;

import org.jouvieje.FmodEx.Enumerations.FMOD_RESULT;

/** The recording buffer: the samples of the recorded file, -1 to 1, and when recording began. */
public class Sound {
	float[] samples = new float[0];
	long start;

	public FMOD_RESULT release() {
		samples = new float[0];
		return FMOD_RESULT.FMOD_OK;
	}
}
