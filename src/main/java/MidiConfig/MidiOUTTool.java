package MidiConfig;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Receiver;
import javax.sound.midi.ShortMessage;

/**
 * Sortie MIDI commune a tous les lecteurs : le Receiver par defaut du systeme.
 */
public class MidiOUTTool {

	private static Receiver outRcv = null;

	/**
	 * Ouvre la sortie MIDI par defaut, en fermant celle ouverte avant.
	 */
	public static synchronized void init_midisender() throws MidiUnavailableException {
		close();
		outRcv = MidiSystem.getReceiver();
	}

	public static synchronized Receiver getOutRcv() {
		return outRcv;
	}

	/**
	 * @param channel canal MIDI de 1 a 16, envoye de 0 a 15
	 */
	public static ShortMessage createEvent(int command, int channel, int data1, int data2) {
		try {
			return new ShortMessage(command, channel - 1, data1, data2);
		} catch (InvalidMidiDataException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * Envoie "all notes off" (controle 123) sur les 16 canaux.
	 */
	public static synchronized void AllNotesOff() {
		if (outRcv == null)
			return;
		for (int channel = 1; channel <= 16; channel++)
			outRcv.send(createEvent(ShortMessage.CONTROL_CHANGE, channel, 123, 0), -1);
	}

	public static synchronized void close() {
		if (outRcv != null)
			outRcv.close();
		outRcv = null;
	}
}
