/*
 * Draws and edits one key's row of a piano roll as a line of divisions, 16 divisions per unit of
 * LENGTH. The caller's array_ON and array_OFF mark where each note starts and where it stops. The
 * constructor expands them into array, a filled or empty flag per division. Mouse press, drag and
 * release select a span of divisions: the left button fills it and the right button empties it. On
 * release, recompute writes the start and stop marks back into the caller's arrays. A
 * middle-button drag scrolls the enclosing scroll pane vertically.
 */
package NEO.GUI;

import NEO.PrintfFormat;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JPanel;

import src.Sequenceur.DATAS;
import src.Sequenceur.PianoScrollPane;

public class SubPanem extends JPanel implements MouseMotionListener, MouseListener
{
	private static final long serialVersionUID = 1L;

	enum ACTION
	{
		PUT,
		REMOVE
	}

	public enum MODE
	{
		FREE,
		FIXED
	}
	int LENGTH = 16;
	int nbr_divisions = LENGTH * 16;
	/**
	 * Working copy of the notes; array_ON and array_OFF are the caller's arrays, stored by
	 * reference, so recompute writes into them directly.
	 */
	boolean array[] = null;
	boolean array_ON[] = null;
	boolean array_OFF[] = null;
	static Font font = new Font("Lucida Console", 10, 16);

	int MOUSE_X = 0;
	int MOUSE_Y = 0;
	ACTION current_action = ACTION.PUT;
	/**
	 * Static, so the mode and FIXED_SIZE apply to every row at once.
	 */
	public static MODE current_mode = MODE.FREE;
	public static int FIXED_SIZE = 8;

	int key = 00;

	PianoScrollPane scrollPane = null;

	public SubPanem(int key,boolean arrON[], boolean arrOFF[], PianoScrollPane scr)
	{
		this.scrollPane = scr;
		this.key = key;
		array_ON = arrON;
		array_OFF = arrOFF;
		array = new boolean[array_ON.length];
		// The row length follows the arrays passed in: 256 entries give LENGTH 16 and 256
		// divisions.
		LENGTH = array.length/16;
		nbr_divisions = LENGTH * 16;
		initialize();
	}

	private void initialize()
	{
		this.setPreferredSize(new Dimension(nbr_divisions*2, 16));
		this.setBackground(new Color(120,120,160));
		this.addMouseMotionListener(this);
		this.addMouseListener(this);
		// Fills from each ON mark up to the next OFF mark. ON at 4 and OFF at 7 fill divisions 4,
		// 5 and 6. The loop's own i++ then steps past the OFF division.
		for(int i=0;i<nbr_divisions;i++)
		{
			if (array_ON[i])
			{
				array[i] = true;
				i=i+1; // So we begin at next divisions test if OFF

				while (i< nbr_divisions && !array_OFF[i])
				{
					array[i] = true;
					i++;
				}
			}
		}
	}

	@Override
	public void paint(Graphics g)
	{
		int w = this.getWidth();
		int h = this.getHeight();
		// Rows whose (key+1) % 12 is 1, 3, 5, 6, 8, 10 or 0 get a lighter fill. Rows with residue
		// 1 also get a thicker black centre line below.
		if ( ( (key+1) % 12)==1 ||  ( (key+1) % 12)==3 || ( (key+1) % 12)==5 || ( (key+1) % 12)==6 ||
				( ( key+1) % 12)==8 || ( (key+1) % 12)==10 ||  ( ( key+1) % 12)==0)
		{
			Graphics2D gr = (Graphics2D) g;
			gr.setStroke(new BasicStroke(2.5f));
			g.setColor(new Color(140,140,180));
		}
		else
			g.setColor(this.getBackground());
		g.fillRect(0, 0, w, h);
		float division_space = (float) w / (float)nbr_divisions;
		if ( (key+1) %12 != 1)
			g.setColor(new Color(60,100,255));
		else
		{	
			Graphics2D gr = (Graphics2D) g;
			gr.setStroke(new BasicStroke(4.5f));
			g.setColor(new Color(0,0,0));

		}
		g.drawLine(0, h/2 - 1, w, h/2 -1);
		{
			Graphics2D gr = (Graphics2D) g;
			gr.setStroke(new BasicStroke(1.00f));
		}

		// Divisiosn
		int x=0;
		// One line per division; every 16th division line is drawn again in white.
		for (int i=1;i<nbr_divisions;i++)
		{
			x = (int) (division_space*(float)i);

			g.setColor(new Color(60,100,255));

			g.drawLine(x, 0, x, h);

			if ( (i% 16 == 0))
			{
				g.setColor(Color.white);
				g.drawLine(x, 0,x, h);
			}
		}
		// Draw each bar
		for (int i=0;i<nbr_divisions;i++)
		{
			if (array[i])
			{
				int start=i,cpt=1;
				i++;
				while (i< nbr_divisions)
				{
					if (array[i])
					{	
						i++;
						cpt++;
					} else
						break;

				}
				drawBar(g,start,cpt,division_space,h);			
			}
		}

		if (mouseInside)
		{
			// Turns a leftward drag into a positive span. For START 10 and STOP 6, W is -3, giving
			// X 6 and W 5, which covers divisions 6 to 10.
			int X=START_X;
			int W=STOP_X-START_X+1;
			if (W<=0)
			{
				W=-W;
				X-=W;
				W+=2;
				X--;
			}
			drawSelection(g,X,W,division_space,h);
		}

		// The note label is drawn only while the pointer is outside, so it does not cover the
		// selection. It repeats every 64 divisions.
		if (!mouseInside)
		{
			for (int i=0;i<nbr_divisions;i++)
			{
				x = (int) (division_space*(float)i);
				if (i % 64 == 0)
				{
					g.setColor(Color.white);
					g.setFont(font);
					String m = new PrintfFormat("%3s-%s").sprintf(new Object[]{DATAS.noteFra[key%12], DATAS.note[key]});
					g.drawString(m, 2+x, 12);
				}
			}
		}
	}

	private void drawBar(Graphics g, int i, int j, float division_space, int h)
	{
		int x = (int) ((float)i * division_space);
		int width = (int)((float)j*division_space);
		g.setColor(new Color(255,80,80));

		g.fillRect(x, 0, width, h-2);

		g.setColor(new Color(255,150,150));
		g.drawLine(x, 0, x+width, 0);
		g.setColor(new Color(255,150,150));
		g.drawLine(x, 0, x, h-2);

		g.setColor(new Color(0,0,0));
		g.drawLine(x, h-2, x+width, h-2);
		g.setColor(new Color(0,0,0));
		g.drawLine(x+width, 0, x+width, h-2);
	}

	private void drawSelection(Graphics g, int i, int j, float division_space, int h)
	{
		int x = (int) ((float)i * division_space);
		int width = (int)((float)j*division_space);
		g.setColor(new Color(255,255,255,127));
		g.fillRect(x, 0, width, h);
	}

	/**
	 * Scales a pixel to a division index. With a width of 512 and 256 divisions, each division is
	 * 2 px, so x=100 gives 50.
	 */
	public int convertMouseXtoIndex(int x)
	{
		int w = this.getWidth();
		float division_space = (float) w / (float)nbr_divisions;

		return (int)( (float)x / division_space);
	}

	public void mouseDragged(MouseEvent event)
	{
		int modif =event.getModifiers();
		// In FREE mode, a drag with the left or right button moves the selection end, clamped to
		// 0..nbr_divisions-1.
		if (((modif & InputEvent.BUTTON1_MASK)==InputEvent.BUTTON1_MASK || (modif & InputEvent.BUTTON3_MASK)==InputEvent.BUTTON3_MASK) && current_mode == MODE.FREE)
		{
			int x = convertMouseXtoIndex(event.getX());
			STOP_X = x;
			if (STOP_X<0)
				STOP_X=0;
			if (STOP_X>=nbr_divisions)
				STOP_X=nbr_divisions-1;
			System.err.println("Dragged From " + START_X + " , " + STOP_X);
			repaint();
		}
		// Dragging the Roll
		if ((modif & InputEvent.BUTTON2_MASK)==InputEvent.BUTTON2_MASK)
		{
			// The vertical distance is measured from the position last recorded by mouseMoved.
			int dy = event.getY() - MOUSE_Y;

// Move view
			Rectangle rect = scrollPane.getViewport().getViewRect();
			
			rect.y -= dy;
			if (rect.x<0)
				rect.x=0;
			if (rect.y<0)
				rect.y=0;
			System.err.println("Y "+rect.y);
			scrollPane.getViewport().setViewPosition(rect.getLocation());
			scrollPane.repaint();
		}

	}

	/**
	 * -1 in both means no selection is active.
	 */
	private int START_X = -1;
	private int STOP_X = -1;

	public void mouseMoved(MouseEvent event)
	{
		int x = convertMouseXtoIndex(event.getX());
		MOUSE_X = event.getX();
		MOUSE_Y = event.getY();

		if (current_mode == MODE.FIXED)
		{
			// Snaps to a block of FIXED_SIZE divisions. With size 8, division 13 selects 8 to 15,
			// cut short at the row's end.
			START_X = x / FIXED_SIZE * FIXED_SIZE;
			STOP_X = START_X + (FIXED_SIZE-1);
			if (STOP_X>=nbr_divisions)
				STOP_X=nbr_divisions-1;
			repaint();
		}
		else
		{
			START_X=-1;
			STOP_X=-1;
		}

	}

	public void mouseClicked(MouseEvent event)
	{
	}

	private boolean mouseInside;
	public void mouseEntered(MouseEvent event)
	{
		mouseInside = true;
		repaint();
	}

	public void mouseExited(MouseEvent event)
	{
		mouseInside = false;
		repaint();
	}

	public void mousePressed(MouseEvent event)
	{
		int x = convertMouseXtoIndex(event.getX());
		if (event.getButton()==MouseEvent.BUTTON1 || event.getButton()==MouseEvent.BUTTON3)
		{
			// In FIXED mode the span already set by mouseMoved is kept, and the press only picks
			// the action.
			if (current_mode == MODE.FREE)
			{
				START_X = x;
				STOP_X = x;
			}
			if (event.getButton()==MouseEvent.BUTTON1)
				current_action = ACTION.PUT;
			if (event.getButton()==MouseEvent.BUTTON3)
				current_action = ACTION.REMOVE;
			repaint();
		}
	}

	public void mouseReleased(MouseEvent event)
	{
		if (event.getButton()==MouseEvent.BUTTON1 || event.getButton()==MouseEvent.BUTTON3)
		{
			int XX=START_X;
			int WW=STOP_X;
			// Swaps the ends so the loop below runs in increasing order after a leftward drag.
			if (STOP_X < START_X)
			{
				int tmp;
				tmp = XX;
				XX = WW;
				WW = tmp;
			}
			for (int x = XX; x<=WW; x++)
			{
				if (current_action == ACTION.REMOVE)
					array[x] = false;
				else
					array[x] = true;
			}
			System.err.println("Released - From " + START_X + " , " + STOP_X);
			// In FIXED mode the block stays selected until the pointer moves, so a second click
			// applies it again.
			if (current_mode == MODE.FREE)
			{
				START_X = -1;
				STOP_X = -1;
			}
			recompute();
			repaint();
		}

	}

	/**
	 * Rebuilds the marks from array. A run at 4–6 sets ON[4] and OFF[7], and no OFF is written
	 * when the run reaches the last division. The outer i++ skips the division that was just
	 * marked OFF, so the clearing at the top of the loop leaves that mark in place.
	 */
	private void recompute()
	{
		for(int i=0;i<nbr_divisions;i++)
		{
			array_ON[i] = false;
			array_OFF[i] = false;
			if (array[i])
			{
				int start=i,cpt=1;
				i++;
				while (i< nbr_divisions)
				{
					if (array[i])
					{	
						array_ON[i] = false;
						array_OFF[i] = false;
						i++;
						cpt++;
					}
					else
						break;

				}
				array_ON[start] = true;
				if (start+cpt < array_OFF.length)
					array_OFF[start+cpt] = true;
			}
		}
	}
}
