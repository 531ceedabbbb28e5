/* Stand-in for the FMOD Ex Java binding (NativeFmodEx), which no registry serves: only what Thread_NOTE_LISTENER calls. */
package org.jouvieje.FmodEx.Structures;

import org.jouvieje.FmodEx.Enumerations.FMOD_SOUND_FORMAT;

public class FMOD_CREATESOUNDEXINFO {
	private int numChannels;
	private int defaultFrequency;
	private int length;
	private FMOD_SOUND_FORMAT format;

	public static FMOD_CREATESOUNDEXINFO create() {
		return new FMOD_CREATESOUNDEXINFO();
	}

	public void setNumChannels(int numChannels) {
		this.numChannels = numChannels;
	}

	public int getNumChannels() {
		return numChannels;
	}

	public void setFormat(FMOD_SOUND_FORMAT format) {
		this.format = format;
	}

	public void setDefaultFrequency(int defaultFrequency) {
		this.defaultFrequency = defaultFrequency;
	}

	public int getDefaultFrequency() {
		return defaultFrequency;
	}

	public void setLength(int length) {
		this.length = length;
	}

	/**
	 * Frees nothing here, whereas the binding's release frees the structure's native memory.
	 */
	public void release() {
	}
}
