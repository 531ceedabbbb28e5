/*
 * Shows a ControlChange curve as vertical bars and lets the user redraw it with the mouse. The x
 * position picks a curve index and the y position a value 0..255. The left button writes that
 * value at that index; the right button writes it and then smooths the neighbours around it. Every
 * change is followed by repaint, and paint reads the values back from the curve.
 */
package AlbeMex.GUI;

import AlbeMex.ControlChange;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagLayout;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Random;

import javax.swing.JPanel;

public class PanelControlChange extends JPanel implements MouseMotionListener,
		MouseListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts with 256 entries, all at 255.
	 */
	ControlChange control = new ControlChange(256);

	private static Random rand = new Random();

	public PanelControlChange() {
		super();
		initialize();
	}

	/**
	 * Locks the panel, not the curve; value reads still rely on ControlChange's own locking.
	 */
	public synchronized ControlChange getControl() {
		return control;
	}

	public synchronized void setControl(ControlChange control) {
		this.control = control;
		repaint();
	}

	private void initialize() {
		this.setSize(300, 200);
		this.setLayout(new GridBagLayout());

		addMouseMotionListener(this);
		addMouseListener(this);
	}

	@Override
	public void paint(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;

		int width = getWidth();
		int heigth = getHeight();

		g2.setColor(Color.BLACK);
		g2.fillRect(0, 0, width, heigth);

		g2.setColor(Color.RED);
		g2.fillRect(0, 0, width, 1);
		
		g2.setColor(Color.RED);
		g2.fillRect(0,heigth-1,width,1);
		
		g2.setColor(Color.GREEN);
		g2.fillRect(0,heigth/2,width,1);
		
		int len = control.getLength();
		// Width of one entry's column in pixels, e.g. 512 px over 256 entries gives 2.
		float w = (float) width / (float) len;
		for (int i = 0; i < len; i++) {

			int h = 1;

			try {
				short v = control.getValue(i);
				int x = (int) (i * w);
				// Bar height is the value's share of 255, e.g. height 200 and value 128 give y 100
				// and a 100 px bar.
				int y = heigth - (int) ((float) heigth * (float) v / 255f);
				h = heigth - y;

				// Columns narrower than one pixel are skipped, so a panel narrower than the curve
				// length draws no bars or grid.
				if (w < 1f)
					continue;

				g2.setColor(new Color(255, 255, 255, 127));
				g2.fillRoundRect(x + 2, y, (int) w - 2, h, 2, 2);

				// Every 16th column gets an opaque grid line, the rest a faint one.
				if (i % 16 != 0)
					g2.setColor(new Color(255, 255, 255, 64));
				else
					g2.setColor(new Color(255, 255, 255, 255));
				g2.drawRect(x, 0, 1, heigth);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	@Override
	public void mouseDragged(MouseEvent event) {
		int x = event.getX();
		int y = event.getY();

		int offset = ConvertXtoOffset(x);
		short v = ConvertYtoValue(y);

		int modif = event.getModifiers();
		// Writes on every motion event, so a left drag draws a continuous run of values.
		if ((modif & InputEvent.BUTTON1_MASK) == InputEvent.BUTTON1_MASK) {
			System.err.println("Value = " + v);

			try {
				control.setValue(v, offset);
				repaint();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// Sets the point, smooths up to 11 entries each side, then writes the point again so it
		// keeps the pointer's value.
		if ((modif & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK) {
			try {
				control.setValue(v, offset);

			} catch (Exception e) {
				e.printStackTrace();
			}

			System.err.println("Smooth " + offset);
			control.smooth(offset);

			try {
				control.setValue(v, offset);

			} catch (Exception e) {
				e.printStackTrace();
			}
			repaint();
		}

	}

	private short ConvertYtoValue(int y) {
		int heigth = getHeight();

		// Value falls linearly from 255 at the top edge to 0 at the bottom. For example, height
		// 200 and y 50 give 255 - 63 = 192. At y 0 the float division gives infinity, so the
		// result is 255.
		short v = (short) (255 - (short) (255f / ((float) heigth / (float) y)));
		// Above or below the panel the value stays in 0..255
		if (v < 0)
			v = 0;
		if (v > 255)
			v = 255;
		return v;
	}

	private int ConvertXtoOffset(int x) {
		int width = getWidth();
		int len = control.getLength();

		float w = (float) width / (float) len;
		// Example: width 512, 256 entries and x 101 give w 2 and offset 50. Clamping keeps drags
		// past either edge on the first or last entry.
		int offset = (int) (x / w);
		if (offset < 0)
			offset = 0;
		if (offset >= len)
			offset = len - 1;
		return offset;
	}

	@Override
	public void mouseMoved(MouseEvent event) {

	}

	@Override
	public void mouseClicked(MouseEvent event) {

	}

	@Override
	public void mouseEntered(MouseEvent event) {

	}

	@Override
	public void mouseExited(MouseEvent event) {

	}

	@Override
	public void mousePressed(MouseEvent event) {
		int x = event.getX();
		int y = event.getY();

		int offset = ConvertXtoOffset(x);
		short v = ConvertYtoValue(y);

		// Only the left button writes on press; right-button smoothing happens on drag and
		// release.
		if (event.getButton() == MouseEvent.BUTTON1) {
			try {
				control.setValue(v, offset);
			} catch (Exception e) {
				e.printStackTrace();
			}
			repaint();
		}

	}

	@Override
	public void mouseReleased(MouseEvent event) {
		int x = event.getX();
		int y = event.getY();

		int offset = ConvertXtoOffset(x);
		short v = ConvertYtoValue(y);

		if (event.getButton() == MouseEvent.BUTTON1) {
			System.err.println("Value = " + v);

			try {
				control.setValue(v, offset);
			} catch (Exception e) {
				e.printStackTrace();
			}
			repaint();
		}

		// Repeats the drag's set, smooth and set steps at the final pointer position.
		if (event.getButton() == MouseEvent.BUTTON3) {

			try {
				control.setValue(v, offset);
			} catch (Exception e) {
				e.printStackTrace();
			}

			control.smooth(offset);

			try {
				control.setValue(v, offset);

			} catch (Exception e) {
				e.printStackTrace();
			}
			repaint();

		}

	}

}
