/*
 * Reads a standard MIDI file with the Java Sound API and turns each track's note-on and note-off
 * events into per-note boolean grids, then writes them out as XML through PLAYERMASTER. process
 * loads the sequence, adds one partition per track, and maps each event's tick to a half-beat step
 * of resolution / 2 ticks. Each note event sets the on or off flag for its note at that step and
 * clears the other flag; a note-on with velocity 0 counts as an off. With NBR_STEP of -1 one
 * sequence spans the whole track; otherwise the steps are split over fixed-length sequences that
 * are added as needed.
 */
package SyvaTix;

import NEO.PARTITION;
import NEO.PLAYERMASTER;
import NEO.SEQUENCE;

import java.io.IOException;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

public class CopyOfMidiReader {

	/**
	 * Shared static state: the STEP of the last recorded note-on, or -1 after a note-off; it is
	 * never reset between calls to process.
	 */
	private static int laston = 0;

	/**
	 * Runs process on fixed file names with NBR_STEP -1, so each track gets one sequence long
	 * enough for all its steps.
	 */
	public static void main(String args[]) throws InvalidMidiDataException,
			IOException {

		String infile = "03Presto_agitato.mid";
		String outfile = "PetiatilCxHtdui.xml";
		int NBR_STEP = -1;
		process(infile, outfile, NBR_STEP);

	}

	public static void process(String infile, String outfile, int NBR_STEP)
			throws InvalidMidiDataException, IOException {

		PLAYERMASTER pm = new PLAYERMASTER();
		java.io.File f = new java.io.File(infile);

		Sequence seq = MidiSystem.getSequence(f);
		Track[] tracks = seq.getTracks();

		System.err.println("There is " + tracks.length + " tracks");

		// Pre-scan that prints each track's note events to standard error until the first note-off
		// is met.
		detectMethodOff(tracks);

		for (int i = 0; i < tracks.length; i++) {
			Track track = tracks[i];
			System.err.println("Tracks " + i + " size is = " + track.size()
					+ " ticks = " + track.ticks());
			int b = track.size();
			PARTITION part = pm.addPartition();
			SEQUENCE seq1;
			// Integer division: at 480 ticks per quarter note a step is 240 ticks long.
			long tickSize = seq.getResolution() / 2;
			// One step per half beat, up to the track's last tick.
			if (NBR_STEP == -1)
				seq1 = part.add_sequence((int) (track.ticks() / tickSize) + 1);
			else
				seq1 = part.add_sequence(NBR_STEP);
			// STEP starts at -1 so the first note event's tick becomes step 0; it counts distinct
			// ticks and feeds only the trace output and laston.
			int STEP = -1;
			long old_ticks = -1;
			for (int nEvent = 0; nEvent < b; nEvent++) {
				MidiEvent event = track.get(nEvent);
				long Tick = event.getTick();
				// Example: with tickSize 240, tick 1000 gives step 4; with NBR_STEP 16, tick 5000
				// gives step 20, which is sequence 1, slot 4.
				int OffsetReal = (int) (Tick / tickSize);
				if (event.getMessage() instanceof ShortMessage) {
					ShortMessage message = (ShortMessage) event.getMessage();
					if (message.getCommand() == ShortMessage.NOTE_OFF
							|| message.getCommand() == ShortMessage.NOTE_ON) {

						long ticks = event.getTick();

						// Events that share a tick, such as a chord, share one STEP value.
						if (ticks != old_ticks) {
							STEP++;
						}
						old_ticks = ticks;
						System.err.print(event.getTick() + ": " + STEP + " : ");
						output(event);
						// With a fixed step count, step s goes to sequence s / NBR_STEP, at s % NBR_STEP.
						// Sequences are added, empty ones included, until that one exists.
						while (((NBR_STEP != -1) && (part.getNbrSequenceMax() <= OffsetReal / NBR_STEP))) {
							System.err.println("Add sequence");
							seq1 = part.add_sequence(NBR_STEP);
						}
						if (NBR_STEP != -1)
							seq1 = part.getSequence(OffsetReal / NBR_STEP);

						int noteId = message.getData1();
						int Velocity = message.getData2();

						// Writing one flag and clearing the other means the last event at a step
						// for a note decides that step's state.
						if (Velocity == 0 || message.getCommand() == ShortMessage.NOTE_OFF) {
							if (NBR_STEP == -1) {
								seq1.getKeyMapOff(noteId)[OffsetReal] = true;
								seq1.getKeyMapOn(noteId)[OffsetReal] = false;
							} else {

								seq1.getKeyMapOff(noteId)[OffsetReal % NBR_STEP] = true;
								seq1.getKeyMapOn(noteId)[OffsetReal % NBR_STEP] = false;
							}
							// Any note-off resets laston, whichever note it ends.
							laston = -1;
						} else if (message.getCommand() == ShortMessage.NOTE_ON) {
							if (NBR_STEP == -1) {
								seq1.getKeyMapOn(noteId)[OffsetReal] = true;
								seq1.getKeyMapOff(noteId)[OffsetReal] = false;
							} else {
								seq1.getKeyMapOn(noteId)[OffsetReal % NBR_STEP] = true;
								seq1.getKeyMapOff(noteId)[OffsetReal % NBR_STEP] = false;
							}

							laston = STEP;
						}
					}
				}
			}
		}
		// The XML is written once, after every track has been added as a partition.
		pm.writeXML(outfile);
	}

	// Returns true as soon as any track uses explicit note-off messages.
	private static boolean detectMethodOff(Track[] tracks) {

		// Also prints each track's size, so track details appear twice in the trace.
		for (int i = 0; i < tracks.length; i++) {
			Track track = tracks[i];
			System.err.println("Tracks " + i + " size is = " + track.size()
					+ " ticks = " + track.ticks());
			int b = track.size();
			int STEP = -1;
			long old_ticks = -1;
			for (int nEvent = 0; nEvent < b; nEvent++) {
				MidiEvent event = track.get(nEvent);
				if (event.getMessage() instanceof ShortMessage) {
					ShortMessage message = (ShortMessage) event.getMessage();
					if (message.getCommand() == ShortMessage.NOTE_OFF
							|| message.getCommand() == ShortMessage.NOTE_ON) {

						long ticks = event.getTick();

						if (ticks != old_ticks) {
							STEP++;
						}
						old_ticks = ticks;
						System.err.print(event.getTick() + ": " + STEP + " : ");

						// Only a note-off status returns true; velocity-0 note-ons do not count
						// here.
						if (message.getCommand() == ShortMessage.NOTE_OFF)
							return true;
					}
				}
			}
		}
		return false;

	}

	public static void output(MidiEvent event) {
		MidiMessage message = event.getMessage();
		if (message instanceof ShortMessage) {
			System.err.println("" + decodeMessage((ShortMessage) message));
		}
	}

	/**
	 * Builds a readable line for one channel message; a command not listed leaves the text null,
	 * so the result is the channel prefix followed by "null".
	 */
	public static String decodeMessage(ShortMessage message) {
		String strMessage = null;
		switch (message.getCommand()) {
		case ShortMessage.NOTE_OFF:
			strMessage = "note Off " + message.getData1() + " velocity: "
					+ message.getData2();
			break;
		case ShortMessage.NOTE_ON:
			strMessage = "note On " + message.getData1() + " velocity: "
					+ message.getData2();
			break;
		case ShortMessage.POLY_PRESSURE:
			strMessage = "polyphonic key pressure " + message.getData1()
					+ " pressure: " + message.getData2();
			break;
		case ShortMessage.CONTROL_CHANGE:
			strMessage = "control change " + message.getData1() + " value: "
					+ message.getData2();
			break;
		case ShortMessage.PROGRAM_CHANGE:
			strMessage = "program change " + message.getData1();
			break;
		case ShortMessage.CHANNEL_PRESSURE:
			strMessage = "key pressure " + message.getData1() + " pressure: "
					+ message.getData2();
			break;
		default:
			break;
		}

		// getCommand masks the status byte to its high nibble, so every system message gives 0xF0
		// and has no channel to show.
		if (message.getCommand() != 0xF0) {
			// getChannel is zero-based, so channels appear as 1 to 16.
			int nChannel = message.getChannel() + 1;
			String strChannel = "channel " + nChannel + ": ";
			strMessage = strChannel + strMessage;
		}
		return strMessage;
	}

	/**
	 * Prints to standard output, unlike the trace, which goes to standard error.
	 */
	private static void out(String strMessage) {
		System.out.println(strMessage);
	}
}
