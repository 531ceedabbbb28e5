/*
 * Shows a SEQUENCE as a vertical stack of SubPanem rows, one per key, inside a PianoScrollPane.
 * refresh_content rebuilds every row from the sequence's on and off key maps. The static
 * ExpertMode flag decides whether all 120 rows appear or some are left out. It is shared by every
 * PanelClavier.
 */
package NEO.GUI;

import NEO.SEQUENCE;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JViewport;

import src.Sequenceur.PianoScrollPane;

public class PanelClavier extends JPanel
{
    private static final long serialVersionUID = 1L;
  SEQUENCE sequence = null;
  int NBR_OCTAVES = 9;
  int START_OCTAVE = 0;
  JPanel panel2 = null;
  JPanel panel = null;
  PianoScrollPane scr = new PianoScrollPane();
  private static boolean ExpertMode;

  /**
   * Returns the viewport border bounds of the scroll pane.
   */
  public Rectangle getActualViewPort()
  {
    return scr.getViewportBorderBounds();
  }

  /**
   * Only the x and y of the rectangle are used; its width and height are ignored.
   */
  public void setActualViewPort(Rectangle i)
  {
    JViewport vp = scr.getViewport();

    Point p = new Point();
    p.setLocation(i.getX(), i.getY());
    vp.setViewPosition(p);
  }

  public PanelClavier(SEQUENCE seq)
  {
        super();
    sequence = seq;

    initialize();
  }

  public void debug()
  {
    sequence.debug();
  }

  private void initialize()
  {
    this.setSize(800, 600);
    this.setLayout(new BorderLayout());
    scr.setViewportView(panel_droite(scr));
    this.add(scr, BorderLayout.CENTER);
  }

  /**
   * The content panel is created once, and refresh_content fills it on first creation.
   */
  private JPanel panel_droite(PianoScrollPane scr)
  {
    if (panel == null)
    {
      panel = new JPanel();
      panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
      refresh_content();
    }
    return panel;
  }

  public void refresh_content()
  {
    panel.removeAll();

    System.err.printf("Mode " + ExpertMode);

    // Key 0 gives note 120 and key 119 gives note 1, so the highest note is the top row.
    for(int key=0; key<120; key++)
    {
      SubPanem sp = new SubPanem(120-(key),
                           sequence.getKeyMapOn(120-(key)),
                           sequence.getKeyMapOff(120-(key)), scr);
      if(ExpertMode)
        panel.add(sp);
      else
      {
        // Outside expert mode, rows are skipped when (key+1)%12 is 0, 3, 5, 7 or 10; for example
        // key 2 gives 3, so note 118 is left out.
        if( !((key+1)%12==3 || (key+1)%12==5 || (key+1)%12==7 || (key+1)%12==0 || (key+1)%12==10 ) )
            panel.add(sp);
      }

    }


  }

  /**
   * The flag is static, so every instance sees it, but only this one rebuilds now; revalidate is
   * needed because the child rows were replaced.
   */
  public void setExpertMode(boolean expertMode)
  {
    PanelClavier.ExpertMode = expertMode;
    refresh_content();
    panel.revalidate();
    panel.repaint();
  }


}
