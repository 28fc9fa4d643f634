/*
 * Tree UI that draws only the expanded or collapsed icon as the expand control, centred in the
 * indent to the left of each non-leaf row, and draws nothing for leaves or when the matching icon
 * is null.
 */
package unnamed;

import com.evtenia.surveyor.VDTree;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreePath;

/**
 * Simplified JTree expand/collapse icon(s). 
 */
public class TreeExpandUI extends BasicTreeUI
{
    /** Tree this UI was created for. */
    final VDTree ownerTree;

    public TreeExpandUI(VDTree aTree)
    {
        super();
        this.ownerTree=aTree;
    }

    @Override
    protected void paintExpandControl(Graphics g,
        Rectangle clipBounds,
        Insets insets,
        Rectangle bounds,
        TreePath path,
        int row,
        boolean isExpanded,
        boolean hasBeenExpanded,
        boolean isLeaf)
    {
        if (isLeaf)
        {
            return;
        }
        
        // The knob centre sits one pixel less than the right child indent to the left of the row:
        // for bounds.x 40 and an indent of 13 it is x 28, and for a row at y 100 with height 20 it
        // is y 110.
        int backup=bounds.x-(this.getRightChildIndent()-1);
        int middleXOfKnob=backup;
        int middleYOfKnob=bounds.y+bounds.height/2;

        if (isExpanded)
        {
            Icon expandedIcon=this.getExpandedIcon();
            if (expandedIcon!=null)
            {
                drawCentered(tree, g, expandedIcon, middleXOfKnob, middleYOfKnob);
            }
        }
        else
        {
            Icon collapsedIcon=this.getCollapsedIcon();
            if (collapsedIcon!=null)
            {
                drawCentered(tree, g, collapsedIcon, middleXOfKnob, middleYOfKnob);
            }
        }
    }
}
