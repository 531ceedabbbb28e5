/*
 * Builds two lookup tables for the 128 MIDI note numbers once, when the class loads: a printable
 * name such as "C 4" or "A#3", and an equal-tempered frequency tuned so that note 69 is 440 Hz.
 * The class also holds French pitch-class names and the General MIDI instrument names. Callers
 * read the tables by index or search them by name. getNotefreq hands out the static array itself,
 * so a write into it changes every later lookup.
 */
package src.Sequenceur;

/**
 * Donnees musicales : noms et frequences des notes MIDI, noms des instruments General MIDI.
 */
public class DATAS {

	/**
	 * Each entry is two characters, with naturals padded by a space, and is picked by pitch class
	 * i % 12; a name is therefore "C 4", never "C4".
	 */
	private static final String[] NAMES = { "C ", "C#", "D ", "D#", "E ", "F ", "F#", "G ", "G#", "A ", "A#", "B " };

	public static final String[] noteFra = { "Do", "Do#", "Re", "Re#", "Mi", "Fa", "Fa#", "Sol", "Sol#", "La", "La#", "Si" };

	/**
	 * Nom de la note MIDI i : 60 est "C 4", 61 "C#4", 69 "A 4".
	 */
	public static final String[] note = new String[128];

	/**
	 * The static block fills this array; note 81 gives 880 Hz, one octave above 69, and note 57
	 * gives 220 Hz.
	 */
	private static final float[] notefreq = new float[128];

	static {
		for (int i = 0; i < 128; i++) {
			// The octave is i / 12 - 1, so note 0 is "C -1", note 60 is "C 4" and note 127 (127 %
			// 12 = 7, 127 / 12 = 10) is "G 9".
			note[i] = NAMES[i % 12] + (i / 12 - 1);
			// La 440 Hz est la note 69, un demi-ton est un rapport de 2^(1/12)
			notefreq[i] = (float) (440.0 * Math.pow(2.0, (i - 69) / 12.0));
		}
	}

	/**
	 * Indexed from 0, while getInstrumentName takes programme numbers from 1.
	 */
	private static final String[] INSTRUMENTS = { "Acoustic Grand Piano", "Bright Acoustic Piano",
			"Electric Grand Piano", "Honky-tonk Piano", "Electric Piano 1", "Electric Piano 2", "Harpsichord",
			"Clavinet", "Celesta", "Glockenspiel", "Music Box", "Vibraphone", "Marimba", "Xylophone",
			"Tubular Bells", "Dulcimer", "Drawbar Organ", "Percussive Organ", "Rock Organ", "Church Organ",
			"Reed Organ", "Accordion", "Harmonica", "Tango Accordion", "Acoustic Guitar (nylon)",
			"Acoustic Guitar (steel)", "Electric Guitar (jazz)", "Electric Guitar (clean)",
			"Electric Guitar (muted)", "Overdriven Guitar", "Distortion Guitar", "Guitar Harmonics",
			"Acoustic Bass", "Electric Bass (finger)", "Electric Bass (pick)", "Fretless Bass", "Slap Bass 1",
			"Slap Bass 2", "Synth Bass 1", "Synth Bass 2", "Violin", "Viola", "Cello", "Contrabass",
			"Tremolo Strings", "Pizzicato Strings", "Orchestral Harp", "Timpani", "String Ensemble 1",
			"String Ensemble 2", "Synth Strings 1", "Synth Strings 2", "Choir Aahs", "Voice Oohs", "Synth Voice",
			"Orchestra Hit", "Trumpet", "Trombone", "Tuba", "Muted Trumpet", "French Horn", "Brass Section",
			"Synth Brass 1", "Synth Brass 2", "Soprano Sax", "Alto Sax", "Tenor Sax", "Baritone Sax", "Oboe",
			"English Horn", "Bassoon", "Clarinet", "Piccolo", "Flute", "Recorder", "Pan Flute", "Blown Bottle",
			"Shakuhachi", "Whistle", "Ocarina", "Lead 1 (square)", "Lead 2 (sawtooth)", "Lead 3 (calliope)",
			"Lead 4 (chiff)", "Lead 5 (charang)", "Lead 6 (voice)", "Lead 7 (fifths)", "Lead 8 (bass + lead)",
			"Pad 1 (new age)", "Pad 2 (warm)", "Pad 3 (polysynth)", "Pad 4 (choir)", "Pad 5 (bowed)",
			"Pad 6 (metallic)", "Pad 7 (halo)", "Pad 8 (sweep)", "FX 1 (rain)", "FX 2 (soundtrack)",
			"FX 3 (crystal)", "FX 4 (atmosphere)", "FX 5 (brightness)", "FX 6 (goblins)", "FX 7 (echoes)",
			"FX 8 (sci-fi)", "Sitar", "Banjo", "Shamisen", "Koto", "Kalimba", "Bagpipe", "Fiddle", "Shanai",
			"Tinkle Bell", "Agogo", "Steel Drums", "Woodblock", "Taiko Drum", "Melodic Tom", "Synth Drum",
			"Reverse Cymbal", "Guitar Fret Noise", "Breath Noise", "Seashore", "Bird Tweet", "Telephone Ring",
			"Helicopter", "Applause", "Gunshot" };

	public static float[] getNotefreq() {
		return notefreq;
	}

	/**
	 * @return l'index de la note de ce nom, -1 si aucune
	 */
	public static int getNoteValueByString(String name) {
		// Linear search over all 128 names; the query must match the padded form exactly, so "C4"
		// or "c 4" gives -1.
		for (int i = 0; i < note.length; i++) {
			if (note[i].equals(name))
				return i;
		}
		return -1;
	}

	/**
	 * @param programme numero General MIDI de 1 a 128
	 */
	public static String getInstrumentName(int programme) {
		// Programme 1 maps to index 0; programme 0, or a number past the end of the table, throws
		// ArrayIndexOutOfBoundsException.
		return INSTRUMENTS[programme - 1];
	}
}
