/* Stand-in for the FMOD Ex Java binding (NativeFmodEx), which no registry serves: only what Thread_NOTE_LISTENER calls. */
package org.jouvieje.FmodEx;

import org.jouvieje.FmodEx.Enumerations.FMOD_RESULT;

/** Plays nothing: the volume is only kept. */
public class Channel {
	float volume = 1f;

	public FMOD_RESULT setVolume(float volume) {
		this.volume = volume;
		return FMOD_RESULT.FMOD_OK;
	}
}
