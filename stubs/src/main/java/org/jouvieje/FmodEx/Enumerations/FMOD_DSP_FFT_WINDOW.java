/* Stand-in for the FMOD Ex Java binding (NativeFmodEx), which no registry serves: only what Thread_NOTE_LISTENER calls. */
package org.jouvieje.FmodEx.Enumerations;

/** The stand-in's spectrum uses no window whichever is asked for. */
public enum FMOD_DSP_FFT_WINDOW {
	FMOD_DSP_FFT_WINDOW_TRIANGLE
}
