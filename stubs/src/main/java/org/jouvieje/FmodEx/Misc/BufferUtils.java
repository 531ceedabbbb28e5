/* Stand-in for the FMOD Ex Java binding (NativeFmodEx), which no registry serves: only what Thread_NOTE_LISTENER calls. */
package org.jouvieje.FmodEx.Misc;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class BufferUtils {
	public static ByteBuffer newByteBuffer(int size) {
		return ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder());
	}

	public static FloatBuffer newFloatBuffer(int size) {
		return newByteBuffer(size * 4).asFloatBuffer();
	}

	/** The zero-terminated text at the start of the buffer. */
	public static String toString(ByteBuffer buffer) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < buffer.capacity() && buffer.get(i) != 0; i++)
			text.append((char) buffer.get(i));
		return text.toString();
	}
}
