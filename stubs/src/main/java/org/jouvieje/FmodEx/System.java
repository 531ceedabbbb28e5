/* Stand-in for the FMOD Ex Java binding (NativeFmodEx), which no registry serves: only what Thread_NOTE_LISTENER calls. */
package org.jouvieje.FmodEx;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.jouvieje.FmodEx.Defines.VERSIONS;
import org.jouvieje.FmodEx.Enumerations.FMOD_CHANNELINDEX;
import org.jouvieje.FmodEx.Enumerations.FMOD_DSP_FFT_WINDOW;
import org.jouvieje.FmodEx.Enumerations.FMOD_DSP_RESAMPLER;
import org.jouvieje.FmodEx.Enumerations.FMOD_OUTPUTTYPE;
import org.jouvieje.FmodEx.Enumerations.FMOD_RESULT;
import org.jouvieje.FmodEx.Enumerations.FMOD_SOUND_FORMAT;
import org.jouvieje.FmodEx.Structures.FMOD_CREATESOUNDEXINFO;

/**
 * One playback driver and one record driver. The record driver "records", in a loop, the 16-bit
 * mono WAV file named by the system property fmod.record, taken at the rate given to
 * setSoftwareFormat; with no file named it records silence.
 */
public class System {
	private int rate = 48000;
	private Sound recording;

	public FMOD_RESULT getVersion(IntBuffer version) {
		// A fixed constant here, rather than the version reported by a loaded native library.
		version.put(0, VERSIONS.FMOD_VERSION);
		return FMOD_RESULT.FMOD_OK;
	}

	public FMOD_RESULT setOutput(FMOD_OUTPUTTYPE output) {
		return FMOD_RESULT.FMOD_OK;
	}

	public FMOD_RESULT getNumDrivers(IntBuffer numdrivers) {
		numdrivers.put(0, 1);
		return FMOD_RESULT.FMOD_OK;
	}

	public FMOD_RESULT getDriverName(int id, ByteBuffer name, int namelen) {
		return writeName("Stand-in playback driver", name, namelen);
	}

	public FMOD_RESULT setDriver(int driver) {
		return FMOD_RESULT.FMOD_OK;
	}

	public FMOD_RESULT getRecordNumDrivers(IntBuffer numdrivers) {
		numdrivers.put(0, 1);
		return FMOD_RESULT.FMOD_OK;
	}

	public FMOD_RESULT getRecordDriverName(int id, ByteBuffer name, int namelen) {
		String file = java.lang.System.getProperty("fmod.record");
		return writeName(file == null ? "Stand-in record driver (silence)" : "Stand-in record driver (" + file + ")", name, namelen);
	}

	private FMOD_RESULT writeName(String text, ByteBuffer name, int namelen) {
		int i = 0;
		for (; i < text.length() && i < namelen - 1; i++)
			name.put(i, (byte) text.charAt(i));
		name.put(i, (byte) 0);
		return FMOD_RESULT.FMOD_OK;
	}

	public FMOD_RESULT setRecordDriver(int driver) {
		return FMOD_RESULT.FMOD_OK;
	}

	public FMOD_RESULT setSoftwareFormat(int samplerate, FMOD_SOUND_FORMAT format, int numoutputchannels, int maxinputchannels, FMOD_DSP_RESAMPLER resamplemethod) {
		rate = samplerate;
		return FMOD_RESULT.FMOD_OK;
	}

	public FMOD_RESULT init(int maxchannels, int flags, Object extradriverdata) {
		return FMOD_RESULT.FMOD_OK;
	}

	/**
	 * In this stub the call creates nothing and ignores exinfo, whereas FMOD Ex fills the Sound
	 * with a new buffer. Here the Sound gets its samples only from recordStart.
	 */
	public FMOD_RESULT createSound(String name, int mode, FMOD_CREATESOUNDEXINFO exinfo, Sound sound) {
		return FMOD_RESULT.FMOD_OK;
	}

	/** Reads the whole file named by fmod.record into the sound; recording starts now. */
	public FMOD_RESULT recordStart(Sound sound, boolean loop) {
		String file = java.lang.System.getProperty("fmod.record");
		if (file != null) {
			try (AudioInputStream in = AudioSystem.getAudioInputStream(new File(file))) {
				boolean bigEndian = in.getFormat().isBigEndian();
				byte[] bytes = in.readAllBytes();
				sound.samples = new float[bytes.length / 2];
				for (int i = 0; i < sound.samples.length; i++) {
					int hi = bytes[2 * i + (bigEndian ? 0 : 1)];
					int lo = bytes[2 * i + (bigEndian ? 1 : 0)] & 0xff;
					sound.samples[i] = ((hi << 8) | lo) / 32768f;
				}
			} catch (Exception e) {
				java.lang.System.err.println("Cannot record " + file + ": " + e);
			}
		}
		sound.start = java.lang.System.nanoTime();
		recording = sound;
		return FMOD_RESULT.FMOD_OK;
	}

	/**
	 * Plays nothing, unlike FMOD Ex, which starts the sound on a channel.
	 */
	public FMOD_RESULT playSound(FMOD_CHANNELINDEX channelid, Sound sound, boolean paused, Channel channel) {
		return FMOD_RESULT.FMOD_OK;
	}

	/**
	 * Magnitudes, 0 to 1, of the numvalues frequency bins (each rate / 2 / numvalues wide) of the
	 * last 2 x numvalues samples recorded.
	 */
	public FMOD_RESULT getSpectrum(FloatBuffer spectrum, int numvalues, int channeloffset, FMOD_DSP_FFT_WINDOW windowtype) {
		// FMOD Ex takes the spectrum of the mixed output, while this stub reads the recording
		// buffer directly, whether or not it is being played.
		int n = 2 * numvalues;
		float[] samples = recording == null ? new float[0] : recording.samples;
		for (int k = 0; k < numvalues; k++)
			spectrum.put(k, 0f);
		if (samples.length == 0)
			return FMOD_RESULT.FMOD_OK;

		long recorded = (java.lang.System.nanoTime() - recording.start) * rate / 1000000000L;
		double[] cos = new double[n], sin = new double[n];
		for (int i = 0; i < n; i++) {
			cos[i] = Math.cos(2 * Math.PI * i / n);
			sin[i] = Math.sin(2 * Math.PI * i / n);
		}
		float[] window = new float[n];
		for (int i = 0; i < n; i++)
			window[i] = samples[(int) Math.floorMod(recorded - n + i, (long) samples.length)];
		for (int k = 0; k < numvalues; k++) {
			double re = 0, im = 0;
			for (int i = 0; i < n; i++) {
				int p = (int) ((long) k * i % n);
				re += window[i] * cos[p];
				im -= window[i] * sin[p];
			}
			spectrum.put(k, (float) Math.min(1.0, 2 * Math.sqrt(re * re + im * im) / n));
		}
		return FMOD_RESULT.FMOD_OK;
	}

	public FMOD_RESULT update() {
		return FMOD_RESULT.FMOD_OK;
	}

	public FMOD_RESULT release() {
		recording = null;
		return FMOD_RESULT.FMOD_OK;
	}
}
