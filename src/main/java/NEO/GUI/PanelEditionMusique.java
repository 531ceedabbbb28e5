/*
 * Shows the music as a grid of 8 channels by 256 cells and lets the user place and remove
 * sequences on it with the mouse. MusicToGrid copies the player's per-channel sequence vectors
 * into GRILLE, where a sequence fills one cell per 64 units of its length. Pointer moves track the
 * hovered cell, and paint highlights the run of cells under it. A left release places the pending
 * sequence and a right release deletes the hovered copy. After either edit, GridToMusic rebuilds
 * equal-length vectors padded with EMPTY_SEQUENCE cells and hands them back through
 * playermaster.setMusique.
 */
package NEO.GUI;

import NEO.EMPTY_SEQUENCE;
import NEO.PLAYERMASTER;
import NEO.SEQUENCE;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.JPanel;

public class PanelEditionMusique extends JPanel implements MouseMotionListener, MouseListener
{
	PLAYERMASTER playermaster = null;

	/**
	 * Sequence placed by a left-button release; it stays pending until setSequence_to_add replaces
	 * it.
	 */
	SEQUENCE sequence_to_add = null;
	SEQUENCE sequence_selected = null;
	/**
	 * Column and row of the cell under the pointer, from pixel position divided by the 20-pixel
	 * cell size.
	 */
	int MOUSE_CASE_X = 0, MOUSE_CASE_Y = 0;


	/**
	 * Each cell holds the sequence reference that covers it, or null. A sequence of length 192
	 * puts the same reference in 3 consecutive cells of its channel row.
	 */
	SEQUENCE[][] GRILLE =
			new SEQUENCE[8][256];


	private static final long serialVersionUID = 1L;

	public PanelEditionMusique(PLAYERMASTER playermaster)
	{
		this.playermaster = playermaster;
		initialize();
		addMouseMotionListener(this);
		addMouseListener(this);
		refresh();
	}

	/**
	 * Re-reads the player's music into the grid; it does not repaint, so the caller must.
	 */
	public void refresh()
	{
		MusicToGrid();
	}

	int cellWidth = 20;

	/**
	 * Lays out each channel's vector left to right. A null entry or an EMPTY_SEQUENCE filler
	 * takes one empty cell. Rows past sesq.size(), and cells past a channel's end, keep their
	 * previous contents.
	 */
	private void MusicToGrid()
	{
		Vector<Vector<SEQUENCE>> sesq = playermaster.getMusique();
		for (int i=0;i<sesq.size();i++)
		{
			int OFFSX=0;
			Vector<SEQUENCE> ss = sesq.elementAt(i);
			for (int j=0;j<ss.size();j++)
			{
				SEQUENCE seq = ss.elementAt(j);
				if (seq!=null && !(seq instanceof EMPTY_SEQUENCE))
				{
					GRILLE[i][OFFSX] = seq;
					// Writes the reference into every cell the sequence spans, then moves the
					// cursor past them so the next entry starts right after it.
					for(int l=0;l<seq.getlength()/64;l++)
						GRILLE[i][OFFSX+l] = seq;
					OFFSX += seq.getlength()/64;
				}
				else
				{
					// Clears the cell so a gap left by an earlier layout does not show an old
					// sequence.
					GRILLE[i][OFFSX] = null;
					OFFSX++;
				}

			}		
		}

		System.err.println("Miam");
	}

	public synchronized SEQUENCE getSequence_to_add()
	{
		return sequence_to_add;
	}

	public synchronized void setSequence_to_add(SEQUENCE sequence_to_add)
	{
		this.sequence_to_add = sequence_to_add;
		System.err.println("Sequence to add is "+sequence_to_add+" len="+sequence_to_add.getlength());
	}

	/**
	 * This method initializes this
	 */
	private void initialize()
	{
		this.setSize(300, 200);
		this.setLayout(new GridBagLayout());
	}

	public void paint(Graphics g)
	{
		System.err.println("Music paint");
		super.paint(g);
		g.setColor(Color.BLUE);
		// The loop runs to GRILLE.length inclusive, so 8 rows get 9 horizontal lines and the
		// bottom edge is closed.
		for (int can = 0; can <=GRILLE.length; can++)
			g.drawLine(0, can*20, cellWidth*GRILLE[0].length, can*20);

		for (int offsx = 0; offsx < GRILLE[0].length; offsx++)
			g.drawLine(offsx*cellWidth, 0, offsx*cellWidth, GRILLE.length*20);

		for (int can = 0; can < GRILLE.length; can++)
		{
			// Steps by the sequence's cell count, so a multi-cell sequence is painted once as one
			// block and the next copy starts at its own first cell.
			for(int offsx=0;offsx<GRILLE[can].length;)
			{
				SEQUENCE seq = GRILLE[can][offsx];
				if (seq != null)
				{
					if (!(seq instanceof EMPTY_SEQUENCE ))
					{
						paintSequence((Graphics2D)g,seq,offsx,can);
						
					}
					offsx+=seq.getlength()/64;
				}
				else
					offsx++;
			}
		}


		// Translucent red covers the whole range from getRange, p.y-p.x+1 cells wide, not just the
		// hovered cell.
		g.setColor(new Color(127,00,00,127));
		Point p = getRange(MOUSE_CASE_X, MOUSE_CASE_Y);
		if (p!=null)
			g.fillRect(p.x*cellWidth, (MOUSE_CASE_Y)*20, cellWidth*(p.y-p.x+1), 20);
	}

	/**
	 * Draws one block getlength()/64 cells wide, with light top and left edges and black bottom
	 * and right edges, and the name near its centre.
	 */
	public void paintSequence(Graphics2D g, SEQUENCE seq, int position, int canal)
	{
		int x = cellWidth*position;
		int y = canal*20;
		int w = cellWidth*seq.getlength()/64;
		int h = 20;

		g.setColor(Color.GREEN);
		g.fillRect(x+2,y+2,w-3,h-3);

		g.setColor(new Color(255,150,150));
		g.drawLine(1+x,1+y, x+w-1, 1+y);
		g.setColor(new Color(255,150,150));
		g.drawLine(x+1, 1+y, x+1, h-2+y);

		g.setColor(new Color(0,0,0));
		g.drawLine(x+1, h-1+y, x+w-1, h-1+y);
		g.setColor(new Color(0,0,0));
		g.drawLine(x+w-1, 1+y, x+w-1, h-1+y);

		g.setColor(Color.WHITE);
		g.drawString(""+seq.getName(), x+ w/2-4, y+h/2+5);

	}

	@Override
	public void mouseDragged(MouseEvent event)
	{
	}

	@Override
	public void mouseMoved(MouseEvent event)
	{
		int x = event.getX();
		int y = event.getY();
		// Acts only when the pointer crosses into another cell, so moves inside one cell trigger
		// no repaint.
		if (MOUSE_CASE_X != x/cellWidth || MOUSE_CASE_Y != y/20)
		{
			MOUSE_CASE_X =  x / cellWidth;
			MOUSE_CASE_Y =  y/20;

			sequence_selected = getSelectedSequence(MOUSE_CASE_X,MOUSE_CASE_Y);
			if (sequence_selected!=null)
				System.err.println("Selected :"+sequence_selected);
			repaint();
		}
	}

	SEQUENCE getSelectedSequence(int offsetX, int canal)
	{
		// Only upper bounds are checked; callers pass column and row values derived from pointer
		// coordinates.
		if ( canal < GRILLE.length && offsetX < GRILLE[canal].length )
			return GRILLE[canal][offsetX];
		return null;
	}

	@Override
	public void mouseClicked(MouseEvent event)
	{
	}

	@Override
	public void mouseEntered(MouseEvent event)
	{
	}

	@Override
	public void mouseExited(MouseEvent event)
	{
	}

	@Override
	public void mousePressed(MouseEvent event)
	{
	}

	@Override
	public void mouseReleased(MouseEvent event)
	{
		// Both edits write back through GridToMusic and setMusique, so the grid becomes the
		// player's music right away.
		if (event.getButton()==MouseEvent.BUTTON1 && sequence_to_add != null)
		{
			add_sequence_at(sequence_to_add,MOUSE_CASE_X,MOUSE_CASE_Y);
			Vector<Vector<SEQUENCE>> sesq = GridToMusic();
			playermaster.setMusique(sesq);
			repaint();
		}
		// The right button removes only the copy under the pointer, as bounded by getRange.
		if (event.getButton()==MouseEvent.BUTTON3 )
		{
			delete_sequence_at(MOUSE_CASE_X,MOUSE_CASE_Y);
			Vector<Vector<SEQUENCE>> sesq = GridToMusic();
			playermaster.setMusique(sesq);
			repaint();		
		}
		if (event.getButton()==MouseEvent.BUTTON2 )
		{
		}

	}

	private void debug()
	{
		for(int C=0;C<GRILLE.length;C++)
		{
			for(int x=0;x<GRILLE[C].length;x++)
			{
				SEQUENCE c = GRILLE[C][x];
				if (c!=null)
					System.err.print(""+c);
				else
					System.err.print("-");
			}
			System.err.println("");
		}
	}

	/**
	 * Turns each row into a vector that covers the same number of cells on every channel. With a
	 * 128-long sequence at cells 1–2 and a maximum of 4, the row gives [EMPTY(64), seq,
	 * EMPTY(64)].
	 */
	private Vector<Vector<SEQUENCE>> GridToMusic()
	{
		Vector<Vector<SEQUENCE>>  ret = new Vector<Vector<SEQUENCE>>();

		int MAXIMUM_LENGTH = determine_max_length();

		for(int C=0;C<GRILLE.length;C++)
		{
			// Corriger taille de la musique sur tous les canaux
			Vector<SEQUENCE> seqs = new Vector<SEQUENCE>();			

			System.err.print("Canal "+C+ " [");
			int x=0;
			while ( x < MAXIMUM_LENGTH)
			{
				SEQUENCE c = GRILLE[C][x];

				if (c!=null)
				{
					System.err.print(""+c+",");
					// A sequence is added once and its remaining cells are skipped, which undoes
					// the per-cell copies made when it was placed.
					x+=(c.getlength()/64);
					seqs.add(c);
				}
				else
				{	
					System.err.print("-,");
					x++;
					seqs.add(new EMPTY_SEQUENCE(64));
				}
			}
			ret.add(seqs);
			System.err.println("] ");

		}
		return ret;
	}


	/**
	 * Returns where the furthest sequence of all channels ends, in cells. A 64-long sequence at
	 * cell 3 ends at 4.
	 */
	private int determine_max_length()
	{

		int MAXIMUM_LENGTH = 0;
		for(int C=0;C<GRILLE.length;C++)
		{
			System.err.print("Canal "+C+" ");
			int MAX =0;
			int x=0;
			while (x<GRILLE[C].length)
			{
				SEQUENCE c = GRILLE[C][x];

				if (c!=null)
				{
					x+=(c.getlength()/64);
					// MAX records only where a sequence ends, so trailing empty cells do not
					// lengthen the result.
					MAX=x;
				}
				else
				{	
					x++;
				}
				if (MAX > MAXIMUM_LENGTH)
					MAXIMUM_LENGTH = MAX;
			}	
			System.err.println("== "+MAX);
		}
		System.err.println("Size max is "+MAXIMUM_LENGTH);
		return MAXIMUM_LENGTH;
	}

	private void add_sequence_at(SEQUENCE sequence, int case_x, int case_y)
	{
		// Checks the space before writing, so a placement never overwrites another sequence; when
		// there is no room the grid stays as it was.
		boolean ret = check_if_place(case_x,case_y,sequence.getlength()/64);
		if (ret)
		{
			for (int X=0;X<sequence.getlength()/64;X++)
				GRILLE[case_y][X+case_x] = sequence;
		}
		else
			System.err.println("No place");
	}

	/**
	 * A place below the 8 rows or past the row's 256 cells is no place.
	 */
	private boolean check_if_place(int case_x, int case_y, int seqlen)
	{
		if (case_y >= GRILLE.length || case_x+seqlen > GRILLE[case_y].length)
			return false;
		for (int X=case_x;X<case_x+seqlen;X++)
		{
			if (GRILLE[case_y][X]!=null)
				return false;
		}
		return true;
	}

	/**
	 * Returns the first (x) and last (y, inclusive) column of the run of cells sharing the
	 * reference under the pointer. Returns null over an empty cell or outside the grid. Copies
	 * placed side by side share the reference, so the run is cut in blocks of len cells from its
	 * first cell.
	 */
	Point getRange(int case_x, int canal)
	{
		if (canal>=GRILLE.length)
			return null;
		if(case_x >= GRILLE[0].length)
			return null;

		SEQUENCE sequence = GRILLE[canal][case_x];
		if (sequence==null)
		{
			System.err.println("No sequence selected");
			return null;
		}
		
		
		
		int len = sequence.getlength()/64;

		int from_X=case_x,to_X=case_x;

		int x;
		// Recherche des bornes
		for (x=case_x;x>0;x--)
		{
			if (GRILLE[canal][x-1]!=sequence)
				break;
		}

		// Snaps to the start of the copy holding case_x. With len 2, a run at 4–7 and the pointer
		// at 6: 4 + (2/2)*2 = 6.
		from_X = x + (case_x-x)/len*len;
		x = from_X;
		// Walks right until the reference changes or len cells are covered. In the example, x
		// stops at 7, giving range 6–7.
		for (;x<GRILLE[canal].length-1;x++)
		{
			if (GRILLE[canal][x+1]!=sequence)
				break;
			else if (x+1-from_X>=len)
				break;
		}
		to_X=x;
		
		return new Point(from_X,to_X);
	}

	private void delete_sequence_at(int case_x, int canal)
	{
		// Clears only the cells of that one copy, so an identical copy next to it stays in place.
		Point p = getRange(case_x, canal);
		if (p!=null)
		{	
			int from_X=p.x,to_X=p.y;
			System.err.println("From "+from_X+" to "+to_X);
			
			for (int X=from_X;X<=to_X;X++)
			{		
					GRILLE[canal][X]=null;
			}			
		}
	}

}
