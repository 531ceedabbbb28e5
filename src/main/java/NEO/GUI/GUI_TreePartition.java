/*
 * Shows the partitions of a PLAYERMASTER as a JTree with a hidden root, one top-level node per
 * partition and one child per sequence slot. remplis_arbre throws away the old model and builds a
 * new one from the current partitions. It then expands every node and selects again the node
 * holding the same SEQUENCE object as the one selected before. Releasing the right mouse button
 * opens a popup with a single refresh item, which calls remplis_arbre.
 */
package NEO.GUI;

import NEO.PARTITION;
import NEO.PLAYERMASTER;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class GUI_TreePartition extends JTree
{

  /**
   * Replaced by a fresh root on every rebuild, so do not hold a reference to it across
   * remplis_arbre calls.
   */
  DefaultMutableTreeNode racine = new DefaultMutableTreeNode();
  DefaultTreeModel arbreModele = new DefaultTreeModel(racine);

  PLAYERMASTER playermaster = null;
  private static final long serialVersionUID = -6436292910925982204L;

  private JPopupMenu jPopupMenu = null;
  private JMenuItem jMenuItem_RefreshTree = null;
  /**
  * This is the constructor
  */
  public GUI_TreePartition(PLAYERMASTER playermaster)
  {
    super();
    initialize();
    // Must be assigned before remplis_arbre runs, because the rebuild reads
    // playermaster.getPartitions(); initialize does not depend on it.
    this.playermaster = playermaster;
  this.setRootVisible(false);
    this.remplis_arbre();
  }

  /**
   * This method initializes this
   *
   */
  private void initialize() {
        this.addMouseListener(new MouseAdapter() {
            @Override
      public void mouseReleased(MouseEvent e) {
                // Triggers on release of button 3, and the popup appears at the click point in the
                // tree's own coordinates.
                if (e.getButton()  == MouseEvent.BUTTON3) // right
                    getJPopupMenu().show(e.getComponent(), e.getX(), e.getY());
            }
        });

  }

  public void remplis_arbre()
  {


    // The selection is read before setModel, because installing a new model clears the tree's
    // selection.
    TreePath selected_path = this.getSelectionPath();
    DefaultMutableTreeNode c = null;
    DefaultMutableTreeNode dmtn = null;
    DefaultMutableTreeNode savenode = null;

    if (selected_path != null)
    {
      c = (DefaultMutableTreeNode) selected_path.getLastPathComponent();
      System.err.println("ojepoe");
    }
        racine = new DefaultMutableTreeNode();

        for(int i=0;
            i<playermaster.getPartitions().size();
            i++)
        {
          PARTITION part = playermaster.getPartitions().elementAt(i);
          DefaultMutableTreeNode x = new DefaultMutableTreeNode(part);

          // Walks getNbrSequenceMax slots, so a partition gets one child per slot, whatever each
          // slot holds.
          for(int j=0; j<part.getNbrSequenceMax(); j++)
          {
            dmtn = new DefaultMutableTreeNode(part.getSequence(j));

            // Compared by identity, so only the same SEQUENCE instance is reselected after a
            // rebuild; if several slots hold it, the last one seen wins.
            if(part!=null && c!=null && part.getSequence(j) ==  c.getUserObject())
            {
              savenode = dmtn;
            }//if
            x.add(dmtn);
          }// for
          racine.add(x);
        }
        arbreModele = new DefaultTreeModel(racine);
        this.setModel( arbreModele );
    this.repaint();
    // Runs after setModel, since expansion state belongs to the model now installed.
    expandAll(this,true);
    if(savenode!=null)
    {
      // The path is read here, once the node hangs under the new root.
      this.setSelectionPath(new TreePath(savenode.getPath()));
    }

  }

  /**
   * Starts the recursive walk at the current model's root; with expand false the whole tree
   * collapses.
   */
  public void expandAll(JTree tree, boolean expand) {
      TreeNode root = (TreeNode) tree.getModel().getRoot();

      // Traverse tree from root
      expandAll(tree, new TreePath( root ), expand);
  }

  /**
   * Depth-first: each child path is handled before its parent. For root, partition, sequence, the
   * order is sequence path, partition path, root path.
   */
  private void expandAll(JTree tree, TreePath parent, boolean expand) {
      // Traverse children
      TreeNode node = (TreeNode)parent.getLastPathComponent();
      if (node.getChildCount() >= 0)
      {
          for (Enumeration e= node.children(); e.hasMoreElements(); )
          {
              TreeNode n = (TreeNode)e.nextElement();
              TreePath path = parent.pathByAddingChild(n);
              expandAll(tree, path, expand);
          }
      }

      // Expansion or collapse must be done bottom-up
      if (expand) {
          tree.expandPath(parent);
      } else {
          tree.collapsePath(parent);
      }
  }

    /**
     * This method initializes jPopupMenu
     *
     * @return javax.swing.JPopupMenu
     */
    private JPopupMenu getJPopupMenu() {
        // Built once, on the first right-click, and reused afterwards.
        if (jPopupMenu == null) {
            jPopupMenu = new JPopupMenu();
            jPopupMenu.add(getJMenuItem_RefreshTree());
        }
        return jPopupMenu;
    }

    /**
     * This method initializes jMenuItem_RefreshTree
     *
     * @return javax.swing.JMenuItem
     */
    private JMenuItem getJMenuItem_RefreshTree() {
        if (jMenuItem_RefreshTree == null) {
            jMenuItem_RefreshTree = new JMenuItem();
            jMenuItem_RefreshTree.setText("Rafraichis l'arbre");
            // Rebuilds from whatever the PLAYERMASTER holds at click time.
            jMenuItem_RefreshTree.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    remplis_arbre();
                }
            });
        }
        return jMenuItem_RefreshTree;
    }

}
