package MidiConfig;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens the MIDI output as the programs do and collects what the stand-in port prints on
 * System.out: one "command channel data1 data2" line a message.
 */
public class MidiPortCapture {
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final PrintStream old = System.out;

	public MidiPortCapture() throws Exception {
		MidiOUTTool.init_midisender();
		System.setOut(new PrintStream(out, true));
	}

	/** The messages received so far, each as {command, channel 0..15, data1, data2}. */
	public synchronized List<int[]> messages() {
		List<int[]> list = new ArrayList<int[]>();
		for (String line : out.toString().split("\n")) {
			String[] f = line.trim().split(" ");
			if (f.length == 4 && f[0].matches("\\d+"))
				list.add(new int[] { Integer.parseInt(f[0]), Integer.parseInt(f[1]), Integer.parseInt(f[2]), Integer.parseInt(f[3]) });
		}
		return list;
	}

	/** The messages with this command, as "channel data1 data2". */
	public List<String> of(int command) {
		List<String> list = new ArrayList<String>();
		for (int[] m : messages())
			if (m[0] == command)
				list.add(m[1] + " " + m[2] + " " + m[3]);
		return list;
	}

	public void close() {
		System.setOut(old);
	}
}
