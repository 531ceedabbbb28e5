/*
 * Records from an audio input through FMOD and turns the loudest frequency into a note index about
 * every 50 ms. run first calls init, which runs an interactive console setup for output type,
 * playback driver and record driver, starts looping recording into a 5 second buffer, and plays
 * that buffer muted. The loop then reads the spectrum, picks the strongest bin, maps it to a note
 * through DATAS.getNotefreq, stores it in the static note_value and sends it to the registered
 * ActionListeners. It repeats until stopME sets the Finished flag, and then releases the sound and
 * the system.
 */
package src.Sequenceur;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.Vector;

import org.jouvieje.FmodEx.Channel;
import org.jouvieje.FmodEx.Defines.VERSIONS;
import org.jouvieje.FmodEx.Enumerations.FMOD_CHANNELINDEX;
import org.jouvieje.FmodEx.Enumerations.FMOD_DSP_FFT_WINDOW;
import org.jouvieje.FmodEx.Enumerations.FMOD_DSP_RESAMPLER;
import org.jouvieje.FmodEx.Enumerations.FMOD_OUTPUTTYPE;
import org.jouvieje.FmodEx.Enumerations.FMOD_RESULT;
import org.jouvieje.FmodEx.Enumerations.FMOD_SOUND_FORMAT;
import org.jouvieje.FmodEx.Exceptions.InitException;
import org.jouvieje.FmodEx.FmodEx;
import org.jouvieje.FmodEx.Init;
import org.jouvieje.FmodEx.Misc.BufferUtils;
import org.jouvieje.FmodEx.Sound;
import org.jouvieje.FmodEx.Structures.FMOD_CREATESOUNDEXINFO;

import src.Tool.es;

public class Thread_NOTE_LISTENER extends Thread {
	/**
	 * Any object can be stored here, but fireActionEvent only calls the ones that are
	 * ActionListeners.
	 */
	private Vector listeners = new Vector();
	/**
	 * Static, so every instance shares the last detected note. run writes it through the
	 * synchronized static setter.
	 */
	public static int note_value=0;

	org.jouvieje.FmodEx.System system=new org.jouvieje.FmodEx.System();
	Sound sound=new Sound();
	Channel channel=new Channel();

	/**
	 * stopME sets this from another thread and run checks it on every pass. The synchronized
	 * accessors make that change visible to the loop.
	 */
	private boolean Finished;
	public synchronized boolean isFinished() {
		return Finished;
	}

	public synchronized void setFinished(boolean finished) {
		Finished = finished;
	}
	
	/**
	 * Any result other than FMOD_OK prints its code and message and ends the whole JVM with status
	 * 1, so every FMOD call wrapped in it either succeeds or stops the program.
	 */
	private static void ERRCHECK(FMOD_RESULT result)
	{
		if (result != FMOD_RESULT.FMOD_OK)
		{
			System.out.printf("FMOD error! (%d) %s\n", result.asInt(), FmodEx.FMOD_ErrorString(result));
			System.exit(1);
		}
	}
	public static void main(String[] args) throws Exception {
		DATAS.getNoteValueByString("C 4");
	}

	private static final int OUTPUTRATE = 48000;
	private static final int SPECTRUMSIZE = 2048;
	/**
	 * The spectrum covers 0 to half the output rate, 24000 Hz, split into 2048 bins of 11.71875 Hz
	 * each. For example, bin 37 stands for about 433.6 Hz.
	 */
	private static final float SPECTRUMRANGE = ((float) OUTPUTRATE / 2.0f);
	private static final float BINSIZE = (SPECTRUMRANGE / (float) SPECTRUMSIZE);

	private static char key;
	private static FloatBuffer spectrum = BufferUtils.newFloatBuffer(SPECTRUMSIZE);

	public void init(){
		init_Fmod();
	}

	/**
	 * Until stopME, takes the loudest bin of the recorded spectrum and announces its note with an
	 * ActionEvent of id 0 whose command is the note index.
	 */
	public void run() {
		init();
		while (!isFinished())
		{
			// Fills the shared spectrum buffer with 2048 magnitudes of output channel 0, computed
			// with a triangle window.
			ERRCHECK(system.getSpectrum(spectrum, SPECTRUMSIZE, 0, FMOD_DSP_FFT_WINDOW.FMOD_DSP_FFT_WINDOW_TRIANGLE));

			int bin = 0;
			// Finds the strongest bin. Only a strictly larger value replaces the current one, so
			// on a tie the lowest bin wins.
			for (int i = 1; i < SPECTRUMSIZE; i++)
			{
				if (spectrum.get(i) > spectrum.get(bin))
					bin = i;
			}
			// Above silence only
			if (spectrum.get(bin) > 0.01f)
			{
				int note = getDominantNote(bin * BINSIZE);
				setNote_value(note);
				// The event id is 0 and the command is the note index as text. Listeners run on
				// this thread, not on the Swing event thread.
				fireActionEvent(new ActionEvent(this, 0, "" + note));
			}
			ERRCHECK(system.update());
			try {
				sleep(50);
			} catch (InterruptedException e) {
			}
		}
		// Reached only after stopME. The release happens later on this thread, because stopME
		// returns at once.
		ERRCHECK(sound.release());
		ERRCHECK(system.release());
	}

	public void stopME(){
		setFinished(true);
	}

	/**
	 * Looks for the i in 0 to 119 where notefreq[i] <= hz < notefreq[i+1], then returns whichever
	 * of the two notes is closer, with a tie going to i + 1. A frequency below notefreq[0] or at
	 * or above notefreq[120] returns 0, and notefreq needs at least 121 entries.
	 */
	private int getDominantNote(float dominanthz) {
		int dominantnote=0;
		for (int i = 0; i < 120; i++)
		{
			if(dominanthz >= DATAS.getNotefreq()[i] && dominanthz < DATAS.getNotefreq()[i+1])
			{
				/*
				 * Move to the closest note.
				 */
				if (Math.abs(dominanthz - DATAS.getNotefreq()[i]) < Math.abs(dominanthz - DATAS.getNotefreq()[i+1]))
				{
					dominantnote = i;
				}
				else
				{
					dominantnote = i + 1;
				}
				break;
			}
		}
		return dominantnote;
	}

	private void init_Fmod(){
		try {
			Init.loadLibraries(3);
		} catch (InitException e) {
			System.out.printf("NativeFmodEx error! %s\n", e.getMessage());
			System.exit(1);
		}

		// A mismatch between the native library and the jar ends the program with status 0.
		if (VERSIONS.NATIVEFMODEX_LIBRARY_VERSION != VERSIONS.NATIVEFMODEX_JAR_VERSION)
		{
			System.out.printf("Error!  NativeFmodEx library version (%08x) is different to jar version (%08x)\n", VERSIONS.NATIVEFMODEX_LIBRARY_VERSION, VERSIONS.NATIVEFMODEX_JAR_VERSION);
			System.exit(0);
		}

		int numdrivers;
		FMOD_RESULT result;
		ByteBuffer buffer = BufferUtils.newByteBuffer(256);

		/*
		 * Full startup code.
		 */
		result = FmodEx.System_Create(system);
		ERRCHECK(result);

		// The one 256-byte buffer is reused for every integer result (read with getInt(0)) and for
		// every driver name.
		result = system.getVersion(buffer.asIntBuffer());
		ERRCHECK(result);
		int version = buffer.getInt(0);

		if (version < VERSIONS.FMOD_VERSION)
		{
			System.out.printf("Error!  You are using an old version of FMOD %08x.  This program requires %08x\n", version, VERSIONS.FMOD_VERSION);
			System.exit(0);
		}

		System.out.printf("---------------------------------------------------------\n");
		System.out.printf("Select OUTPUT type\n");
		System.out.printf("---------------------------------------------------------\n");
		if (FmodEx.getPlatform() == 0 || FmodEx.getPlatform() == 1)	// Windows
		{
			System.out.printf("1 :  DirectSound\n");
			System.out.printf("2 :  Windows Multimedia WaveOut\n");
			System.out.printf("3 :  ASIO\n");
		}
		else if (FmodEx.getPlatform() == 3 || FmodEx.getPlatform() == 4)	// Linux
		{
			System.out.printf("1 :  OSS  - Open Sound System\n");
			System.out.printf("2 :  ALSA - Advanced Linux Sound Architecture\n");
			System.out.printf("3 :  ESD  - Enlightenment Sound Daemon\n");
		}
		else if (FmodEx.getPlatform() == 5)	// Mac
		{
			System.out.printf("1 :  Macintosh SoundManager\n");
			System.out.printf("2 :  Macintosh CoreAudio\n");
			System.out.printf("3 :  No Sound\n");
		}

		System.out.printf("---------------------------------------------------------\n");
		System.out.printf("Press a corresponding number or E to quit\n");
		// Waits until the key is 1 to 3 or E. E reaches the default branch of the switch below and
		// exits with status 1.
		do
		{
			key = es.readChar();
		}
		while ((key < '1' || key > '3') && key != 'E');

		// On a platform not listed here setOutput is never called, so result still holds the OK
		// from getVersion and the check below passes.
		if (FmodEx.getPlatform() == 0 || FmodEx.getPlatform() == 1)
		{
			switch (key)
			{
				case '1':  result = system.setOutput(FMOD_OUTPUTTYPE.FMOD_OUTPUTTYPE_DSOUND);      break;
				case '2':  result = system.setOutput(FMOD_OUTPUTTYPE.FMOD_OUTPUTTYPE_WINMM);       break;
				case '3':  result = system.setOutput(FMOD_OUTPUTTYPE.FMOD_OUTPUTTYPE_ASIO);        break;
				default:  System.exit(1);
			}
		}
		else if (FmodEx.getPlatform() == 3 || FmodEx.getPlatform() == 4)
		{
			switch (key)
			{
				case '1':  result = system.setOutput(FMOD_OUTPUTTYPE.FMOD_OUTPUTTYPE_OSS);        break;
				case '2':  result = system.setOutput(FMOD_OUTPUTTYPE.FMOD_OUTPUTTYPE_ALSA);       break;
				case '3':  result = system.setOutput(FMOD_OUTPUTTYPE.FMOD_OUTPUTTYPE_ESD);        break;
				default:  System.exit(1);
			}
		}
		else if (FmodEx.getPlatform() == 5)
		{
			switch (key)
			{
				case '1':  result = system.setOutput(FMOD_OUTPUTTYPE.FMOD_OUTPUTTYPE_SOUNDMANAGER);   break;
				case '2':  result = system.setOutput(FMOD_OUTPUTTYPE.FMOD_OUTPUTTYPE_COREAUDIO);      break;
				case '3':  result = system.setOutput(FMOD_OUTPUTTYPE.FMOD_OUTPUTTYPE_NOSOUND);      break;
				default:  System.exit(1);
			}
		}
		ERRCHECK(result);

		result = system.getNumDrivers(buffer.asIntBuffer());
		ERRCHECK(result);
		numdrivers = buffer.getInt(0);

		System.out.printf("---------------------------------------------------------\n");
		System.out.printf("Choose a PLAYBACK driver\n");
		System.out.printf("---------------------------------------------------------\n");
		for (int i = 0; i < numdrivers; i++)
		{
			result = system.getDriverName(i, buffer, 256);
			ERRCHECK(result);
			String name = BufferUtils.toString(buffer);

			System.out.printf("%d : %s\n", i + 1, name);
		}

		System.out.printf("---------------------------------------------------------\n");
		System.out.printf("Press a corresponding number or E to quit\n");
		int driver;
		do
		{
			key = es.readChar();
			// The driver index is the typed digit minus one, so only drivers 1 to 9 can be picked.
			// The loop repeats until the key maps to an existing driver.
			driver = key - '1';
		}
		while (driver < 0 || driver >= numdrivers);

		result = system.setDriver(driver);
		ERRCHECK(result);

		result = system.getRecordNumDrivers(buffer.asIntBuffer());
		ERRCHECK(result);
		numdrivers = buffer.getInt(0);

		System.out.printf("---------------------------------------------------------\n");
		System.out.printf("Choose a RECORD driver\n");
		System.out.printf("---------------------------------------------------------\n");
		for (int i = 0; i < numdrivers; i++)
		{
			result = system.getRecordDriverName(i, buffer, 256);
			ERRCHECK(result);
			String name = BufferUtils.toString(buffer);

			System.out.printf("%d : %s\n", i + 1, name);
		}

		System.out.printf("---------------------------------------------------------\n");
		System.out.printf("Press a corresponding number or E to quit\n");
		do
		{
			key = es.readChar();
			driver = key - '1';
		}
		while (driver < 0 || driver >= numdrivers);

		System.out.printf("\n");
		result = system.setRecordDriver(driver);
		ERRCHECK(result);

		// Mixes at 48000 Hz, 16-bit PCM, one output channel, with linear resampling, so BINSIZE
		// matches the real spectrum.
		result = system.setSoftwareFormat(OUTPUTRATE, FMOD_SOUND_FORMAT.FMOD_SOUND_FORMAT_PCM16, 1, 0, FMOD_DSP_RESAMPLER.FMOD_DSP_RESAMPLER_LINEAR);
		ERRCHECK(result);

		result = system.init(32, 0, null);
		ERRCHECK(result);

		FMOD_CREATESOUNDEXINFO exinfo = FMOD_CREATESOUNDEXINFO.create();
		exinfo.setNumChannels(1);
		exinfo.setFormat(FMOD_SOUND_FORMAT.FMOD_SOUND_FORMAT_PCM16);
		exinfo.setDefaultFrequency(OUTPUTRATE);
		// 48000 samples × 2 bytes × 1 channel × 5 = 480000 bytes, which is five seconds of
		// recording.
		exinfo.setLength(exinfo.getDefaultFrequency() * 2 * exinfo.getNumChannels() * 5); /* 5 seconds */

	    // user-created looping 2D software sound used as the recording buffer
	    result = system.createSound((String) null, 1098, exinfo, sound);
	    ERRCHECK(result);

		exinfo.release();

		System.out.printf("=========================================================================\n");
		System.out.printf("Pitch detection example.  Copyright (c) Firelight Technologies 2004-2005.\n");
		System.out.printf("=========================================================================\n");
		System.out.printf("\n");
		System.out.printf("Record something through the selected recording device and FMOD will\n");
		System.out.printf("Determine the pitch.  Sustain the tone for at least a second to get an\n");
		System.out.printf("accurate reading.\n");
		System.out.printf("Press 'E' to quit\n");
		System.out.printf("Press Enter to validate your choice\n");
		System.out.printf("\n");

		result = system.recordStart(sound, true);
		ERRCHECK(result);
		try {
			// Lets the recording fill part of the buffer before playback starts reading it.
			sleep(200);
		} catch (InterruptedException e) {
		}
	    result = system.playSound(FMOD_CHANNELINDEX.FMOD_CHANNEL_REUSE, sound, false, channel);
	    ERRCHECK(result);

	    // The recorded buffer plays on this channel at volume 0, so the input is not heard.
	    result = channel.setVolume(0.0f);
	    ERRCHECK(result);

	}

	public void addActionListener(ActionListener l) {
		listeners.addElement(l);
	}

	public void removeAllActionListener() {
		listeners.removeAllElements();
	}

	/**
	 * The size is read once, so listeners added while events are being sent are not reached until
	 * the next event.
	 */
	public void fireActionEvent(ActionEvent e) {
		int total = listeners.size();

		for (int i = 0; i < total; i++)
		{
			Object l = listeners.elementAt(i);
			if (l instanceof ActionListener)
			{
				((ActionListener) l).actionPerformed(e);
			}
		}
	}

	/**
	 * Static and synchronized, so this locks the class and any thread can read the last note.
	 */
	public synchronized static int getNote_value() {
		return note_value;
	}

	public synchronized static void setNote_value(int note_value) {
		Thread_NOTE_LISTENER.note_value = note_value;
	}
}
