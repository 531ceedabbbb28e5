package src.Sequenceur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.JTextField;

import org.junit.Test;

import src.Sequenceur.GUI.Gui_NoteRecognition;

public class Thread_NOTE_LISTENERTest {

	@Test
	public void hearsTheNoteOfARecordedTone() throws Exception {
		// The buffer holds 48000 16-bit samples, one second at 48 kHz. Each sample is written low
		// byte first to match the little-endian format below.
		byte[] pcm = new byte[48000 * 2];
		for (int i = 0; i < pcm.length / 2; i++) {
			short v = (short) (16000 * Math.sin(2 * Math.PI * 440 * i / 48000.0));
			pcm[2 * i] = (byte) v;
			pcm[2 * i + 1] = (byte) (v >> 8);
		}
		File wav = File.createTempFile("tone", ".wav");
		AudioFormat format = new AudioFormat(48000, 16, 1, true, false);
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm), format, pcm.length / 2),
				AudioFileFormat.Type.WAVE, wav);
		System.setProperty("fmod.record", wav.getPath());
		// Scripted answers for the console prompts the listener reads while it starts.
		System.setIn(new ByteArrayInputStream("x\n2\n1\n1\n".getBytes()));

		Thread_NOTE_LISTENER listener = new Thread_NOTE_LISTENER();
		Gui_NoteRecognition panel = new Gui_NoteRecognition(listener);
		BlockingQueue<String> notes = new ArrayBlockingQueue<String>(100);
		listener.addActionListener(e -> notes.offer(e.getActionCommand()));
		listener.start();
		try {
			assertEquals("69", notes.poll(20, TimeUnit.SECONDS));
			assertEquals("A 4", ((JTextField) panel.getComponent(0)).getText());
		} finally {
			listener.stopME();
			listener.join(5000);
			System.clearProperty("fmod.record");
		}
		assertFalse(listener.isAlive());
	}
}
