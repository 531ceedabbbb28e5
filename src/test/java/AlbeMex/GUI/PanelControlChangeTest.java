/*
 * Drives the control-curve panel with synthetic mouse events and reads back the ControlChange it
 * edits. A left drag writes values along the line between two points, and a right drag smooths a
 * span around the pointer. Points outside the panel are clamped.
 */
package AlbeMex.GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import org.junit.Test;

import AlbeMex.ControlChange;

public class PanelControlChangeTest {

	@Test
	public void leftDragDrawsValuesAndRightDragSmoothsAroundThePointer() throws Exception {
		PanelControlChange curve = new PanelControlChange();
		curve.setSize(512, 255);
		ControlChange cc = curve.getControl();
		// On a 512-by-255 panel the index is x / 2 and the value is 255 - y: x 21 becomes index 10
		// at 200, and x 41 becomes index 20 at 100.
		curve.mousePressed(new MouseEvent(curve, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_MASK, 21, 55, 1, false, MouseEvent.BUTTON1));
		curve.mouseDragged(new MouseEvent(curve, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_MASK, 41, 155, 0, false));
		assertEquals(200, cc.getValue(10));
		assertEquals(100, cc.getValue(20));

		// The right drag at x 101, y 255 sets index 50 to 0. Neighbours 49, 51 and 52 get values
		// between 0 and 255, and indices 37 and 63 still read 255, outside the smoothed span.
		curve.mouseDragged(new MouseEvent(curve, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON3_MASK, 101, 255, 0, false));
		assertEquals(0, cc.getValue(50));
		assertTrue(cc.getValue(51) > 0 && cc.getValue(51) < cc.getValue(52) && cc.getValue(52) < 255);
		assertTrue(cc.getValue(49) > 0 && cc.getValue(49) < 255);
		assertEquals(255, cc.getValue(63));
		assertEquals(255, cc.getValue(37));

		// y -30 would give 285 and is stored as 255. Afterwards x 600, y 300 lands on the last
		// index, 255, with value 0.
		curve.mouseDragged(new MouseEvent(curve, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_MASK, 21, -30, 0, false));
		assertEquals(255, cc.getValue(10));
		curve.mouseDragged(new MouseEvent(curve, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON3_MASK, 600, 300, 0, false));
		assertEquals(0, cc.getValue(255));
	}
}
