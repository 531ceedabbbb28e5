/*
 * Holds a curve of short values, nominally 0..255, that the GUI thread and the sender thread share
 * through synchronized accessors. It also smooths points by averaging them with their neighbours.
 */
package AlbeMex;

public class ControlChange {

	short value[] = null;

	/**
	 * Only offsets at or past the end raise this exception; a negative offset raises the array's
	 * own index exception.
	 */
	public synchronized short getValue(int offset) throws Exception {
		if (offset >= getLength()) {
			throw new Exception("Array out of bounds [" + offset + "/"
					+ getLength() + ")");
		}
		return (value[offset]);
	}

	public synchronized void setValue(short in, int offset) throws Exception {
		if (offset >= getLength()) {
			throw new Exception("Array out of bounds [" + offset + "/"
					+ getLength() + ")");
		}
		value[offset] = in;
	}

	public synchronized int getLength() {
		return value.length;
	}

	public ControlChange(int length) {
		value = new short[length];
		for (int i = 0; i < length; i++) {
			value[i] = (short) ((i / (float) length) * 255f);
			value[i] = 255;
		}

	}

	public ControlChange(ControlChange src) {
		value = new short[src.getLength()];
		for (int i = 0; i < src.getLength(); i++) {
			try {
				value[i] = src.getValue(i);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public synchronized void smooth() {
		int length = getLength();
		// Each odd index gets the mean of its two neighbours, e.g. 0,10,20 gives 10 at index 1.
		// Even indices are left as they are.
		for (int i = 1; i < length - 1; i += 2) {
			value[i] = (short) ((value[i - 1] + value[i + 1]) / 2);
		}
	}

	/**
	 * Keeps the point at offset and pulls up to 11 entries on each side toward their neighbours'
	 * mean. The weight runs from 11/12 next to the point down to 1/12 at distance 11.
	 */
	public synchronized void smooth(int offset) {
		short v = value[offset];
		Msmooth(offset, 1f);
		value[offset] = v;
		for (int i = 1; i < 12; i++) {
			float factor = 1f - ((float) i / 12f);
			Msmooth(offset + i, factor);
			Msmooth(offset - i, factor);
		}
		value[offset] = v;
	}

	/**
	 * Example: neighbours 100 and 200, old value 0 and mix 0.5 give 75. The first and last entries
	 * are never changed.
	 */
	public synchronized void Msmooth(int offset,float mix) {
		if (offset <= 0)
			return;
		if (offset >= value.length - 1)
			return;
		short v = value[offset];
		value[offset] = (short) ((value[offset - 1] + value[offset + 1]) / 2);
		value[offset] = (short) ((float)value[offset]*mix + (1f-mix) *(float)v);
	}
}
