/* Stand-in for the FMOD Ex Java binding (NativeFmodEx), which no registry serves: only what Thread_NOTE_LISTENER calls. */
package org.jouvieje.FmodEx.Enumerations;

public enum FMOD_CHANNELINDEX {
	FMOD_CHANNEL_REUSE
}
