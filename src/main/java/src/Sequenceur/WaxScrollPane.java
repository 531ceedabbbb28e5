package src.Sequenceur;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;

/**
 * JScrollPane qui affiche une image de fond quand sa vue est vide.
 */
public class WaxScrollPane extends JScrollPane implements ComponentListener {
	private static final long serialVersionUID = 6869306473164107553L;
	Image ic = new ImageIcon("Datas/images/BackGround.jpg").getImage();
	Image image = null;

	/**
	 * Créé un Wax Jscroll pane
	 */
	WaxScrollPane() {
		addComponentListener(this);
	}

	/**
	 * Dessine l'image de fond si la vue est vide, sinon le contenu normal
	 */
	public void paint(Graphics g) {

		if (this.getViewport().getComponentCount() == 0) {
			if (image == null || image.getWidth(this) == -1) {
				g.drawString("Background Image not loaded or not found goretos", 100, 100);
			} else {
				g.drawImage(image, 0, 0, this);
			}
		} else
			super.paint(g);
	}

	@Override
	public synchronized void resize(int x, int y) {
		super.resize(x, y);
		image = ic.getScaledInstance(x, y, Image.SCALE_SMOOTH);
		repaint();
	}

	@Override
	public void componentHidden(ComponentEvent e) {
	}

	@Override
	public void componentMoved(ComponentEvent e) {
	}

	@Override
	public void componentResized(ComponentEvent e) {
		// Layout managers size the pane through setBounds, which does not reach resize; the size
		// is already set, so resize only scales the image
		resize(getWidth(), getHeight());
	}

	@Override
	public void componentShown(ComponentEvent e) {
	}
}
