/*
 * Scrolls the pane's viewport by 5 pixels each time action1 is called while the pointer is in the
 * top or bottom eighth of the pane. The constructor registers the pane as its own component and
 * mouse-motion listener, but those callbacks have empty bodies, so scrolling only happens when
 * other code calls action1.
 */
package src.Sequenceur;

import java.awt.Image;
import java.awt.Point;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;

public class PianoScrollPane extends JScrollPane implements ComponentListener, MouseMotionListener {
	private static final long serialVersionUID = 6869306473164107553L;
	Image ic = new ImageIcon("Datas/images/BackGround.jpg").getImage();
	Image image = null;

	public PianoScrollPane() {
		addComponentListener(this);
		addMouseMotionListener(this);

	}

	@Override
	public void componentHidden(ComponentEvent e) {
	}

	@Override
	public void componentMoved(ComponentEvent e) {
	}

	@Override
	public void componentResized(ComponentEvent e) {
	}

	@Override
	public void componentShown(ComponentEvent e) {
	}


	@Override
	public void mouseDragged(MouseEvent e) {

	}

	@Override
	public void mouseMoved(MouseEvent e) {

	}

	/**
	 * Fait défiler la vue quand la souris est près du bord haut ou bas
	 */
	public void action1() {
		
		Point rect=this.getViewport().getViewPosition();
		// HH is the height of the view component inside the viewport, and it is the upper limit
		// for the new view y position.
		int HH=this.getViewport().getComponent(0).getHeight();

		System.err.println("HH="+HH);
		Point p=this.getMousePosition();
		// Pointer outside the pane: nothing to scroll
		if (p==null)
			return;
		
		int H=this.getHeight();
		int MOUSE_Y=(int)p.getY();
		System.err.printf ("\r\nMoved %d on %d heigth=%d\r\n",MOUSE_Y, rect.y,H);

			// Bottom zone: with H = 800 the pointer must be at y >= 600; the view then moves down
			// 5 pixels, capped at HH.
			if (MOUSE_Y >= H*6/8) {
				 rect.y+=5;
				 	if (rect.y>HH)
				 		rect.y=HH;
				 	 System.err.printf ("Mouse bas %d -> %d \r\n",rect.y-10,rect.y);
				 	 getViewport().setViewPosition(rect.getLocation());
			
			}
			// Top zone: with H = 800 the pointer must be at y <= 100; the view moves up 5 pixels
			// and never goes below 0.
			if (MOUSE_Y <= H/8) {
				rect.y-=5;
				if (rect.y<0)
					rect.y=0;
				
				getViewport().setViewPosition(rect.getLocation());
	 		 System.err.printf ("Mouse dessus %d -> %d \r\n",rect.y+10,rect.y);
			}
	}
}
