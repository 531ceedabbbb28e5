/*
 * Lays out the partition tree in a scroll pane on the east side and a PanelEditionMusique in the
 * center, both built from the same PLAYERMASTER. Selecting a tree node whose user object is a
 * SEQUENCE hands it to the editor through setSequence_to_add; partition nodes are ignored.
 * refresh_Tree rebuilds the tree, then refreshes the editor.
 */
package NEO.GUI;

import NEO.PLAYERMASTER;
import NEO.SEQUENCE;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class MUSICAL_PANEL extends JPanel
{
   private static final long serialVersionUID = 1L;

  PLAYERMASTER playermaster = null;

  private JScrollPane jScrollPane = null;

  private GUI_TreePartition jTree = null;

  private PanelEditionMusique jPanel   = null;

  /**
   * Creates its own PLAYERMASTER, since the tree and the editor need one during initialize.
   */
  private MUSICAL_PANEL()
  {
    playermaster = new PLAYERMASTER();

    initialize();
  }

  public MUSICAL_PANEL(PLAYERMASTER playermaster)
  {
    this.playermaster = playermaster;

    initialize();
  }

  /**
   * The tree rebuild keeps the selected sequence if it still exists, then the editor refreshes.
   */
  public void refresh_Tree()
  {
    jTree.remplis_arbre();
    jPanel.refresh();
    this.doLayout();
  }

  private void initialize()
  {
    this.setSize(300, 200);
    this.setLayout(new BorderLayout());
    // The scroll pane, and with it the tree, is built before the editor, so jPanel is only
    // assigned after the selection listener exists.
    this.add(getJScrollPane(), BorderLayout.EAST);
    this.add(getJPanel(), BorderLayout.CENTER);
  }

  /**
   * This method initializes jScrollPane
   *
   * @return javax.swing.JScrollPane
   */
  private JScrollPane getJScrollPane()
  {
    if (jScrollPane == null)
    {
      jScrollPane = new JScrollPane();
      jScrollPane.setViewportView(getJTree());
    }
    return jScrollPane;
  }

  /**
   * This method initializes jTree
   *
   * @return javax.swing.JTree
   */
  private GUI_TreePartition getJTree()
  {
    if (jTree == null)
    {
      jTree = new GUI_TreePartition(playermaster);
      jTree.addTreeSelectionListener(new TreeSelectionListener()
                                     {
        public void valueChanged(TreeSelectionEvent e)
        {
          TreePath path = jTree.getSelectionPath();
          // A null path means nothing is selected, for example after a rebuild that found no
          // matching sequence.
          if( path!=null && path.getLastPathComponent() != null )
          {
            Object selection =  ((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject();

            if (selection instanceof SEQUENCE)
            {
                jPanel.setSequence_to_add((SEQUENCE) selection);
            }
          }
        }
      });
    }
    return jTree;
  }

  /**
   * This method initializes jPanel
   *
   * @return javax.swing.JPanel
   */
  private PanelEditionMusique getJPanel()
  {
    if (jPanel == null)
    {
      jPanel = new PanelEditionMusique(playermaster);

    }
    return jPanel;
  }

  /**
   * Only replaces this field; the tree built in getJTree keeps the instance it was constructed
   * with.
   */
  public void setPlayerMaster(PLAYERMASTER playermaster)
  {
    this.playermaster = playermaster;
  }

}
