package stubs.midi;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.Receiver;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Transmitter;
import javax.sound.midi.spi.MidiDeviceProvider;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for a MIDI output port, for machines without one. Its one device is a plain output
 * port (not a synthesizer) that prints each message it receives as one line on standard output:
 * command, channel (0 to 15, as on the wire), data1, data2. MidiSystem.getReceiver() prefers such
 * a port to the software synthesizer; the property javax.sound.midi.Receiver names another device.
 */
public class ConsoleMidiPortProvider extends MidiDeviceProvider {

	static final MidiDevice.Info INFO = new MidiDevice.Info("Console MIDI Out", "stubs",
			"MIDI output port that prints what it receives", "1.0") {
	};

	private static final ConsolePort PORT = new ConsolePort();

	@Override
	public MidiDevice.Info[] getDeviceInfo() {
		return new MidiDevice.Info[] { INFO };
	}

	@Override
	public MidiDevice getDevice(MidiDevice.Info info) {
		if (info != INFO)
			throw new IllegalArgumentException("Unknown device " + info);
		return PORT;
	}

	static class ConsolePort implements MidiDevice, Receiver {
		private boolean open;

		public Info getDeviceInfo() {
			return INFO;
		}

		public synchronized void open() {
			open = true;
		}

		public synchronized void close() {
			open = false;
		}

		public synchronized boolean isOpen() {
			return open;
		}

		public long getMicrosecondPosition() {
			return -1;
		}

		public int getMaxReceivers() {
			return -1;
		}

		public int getMaxTransmitters() {
			return 0;
		}

		public Receiver getReceiver() {
			return this;
		}

		public List<Receiver> getReceivers() {
			return Collections.singletonList((Receiver) this);
		}

		public Transmitter getTransmitter() throws javax.sound.midi.MidiUnavailableException {
			throw new javax.sound.midi.MidiUnavailableException("Output port only");
		}

		public List<Transmitter> getTransmitters() {
			return Collections.emptyList();
		}

		public void send(MidiMessage message, long timeStamp) {
			if (message instanceof ShortMessage) {
				ShortMessage m = (ShortMessage) message;
				System.out.println(m.getCommand() + " " + m.getChannel() + " " + m.getData1() + " " + m.getData2());
			} else {
				System.out.println(message.getStatus() + " (" + message.getLength() + " bytes)");
			}
		}
	}
}
