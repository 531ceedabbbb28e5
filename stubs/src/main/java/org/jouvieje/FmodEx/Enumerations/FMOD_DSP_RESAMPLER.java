/* Stand-in for the FMOD Ex Java binding (NativeFmodEx), which no registry serves: only what Thread_NOTE_LISTENER calls. */
package org.jouvieje.FmodEx.Enumerations;

public enum FMOD_DSP_RESAMPLER {
	FMOD_DSP_RESAMPLER_LINEAR
}
