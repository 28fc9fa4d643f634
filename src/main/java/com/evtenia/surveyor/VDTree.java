/*
 * JTree with angled lines, a custom renderer and expand UI. It shows node subtitles as tooltips
 * when a preference flag is set, swallows Page Up and Page Down, and stamps single-click presses
 * into the static clickTime.
 */
package com.evtenia.surveyor;

import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import unnamed.MaskUtil;
import unnamed.ObjectNode;
import unnamed.SystemTreeCellRenderer;
import unnamed.TreeExpandUI;

final public class VDTree extends JTree 
{
	public static long clickTime;

    public VDTree(TreeModel model) 
    {
        super(model);
        putClientProperty("JTree.lineStyle", "Angled");
        setCellRenderer(new SystemTreeCellRenderer());
        
        setMinimumSize(new Dimension(50, getSize().height));

        // Register Tree Component
        ToolTipManager.sharedInstance().registerComponent(this);
        setUI(new TreeExpandUI(this));
    }
    
//  Override method from JComponent
    public String getToolTipText(MouseEvent event)
    {
        TreePath path = getPathForLocation(event.getX(), event.getY());
        
        // A tooltip appears only over a node and only while bit flag 2 of the preferences mask is
        // set; returning null shows none.
        if (path != null && MaskUtil.isFlagSet(Main.prefs.getMask(), 2))
        {
            // The casts assume a DefaultMutableTreeNode holding an ObjectNode; any other node
            // makes them throw.
            return getVDNode(path).getSubtitle();           
        }
        return null;
    }
        
	public DefaultMutableTreeNode getNodeForPath(TreePath path) {
		return (DefaultMutableTreeNode)path.getLastPathComponent();
	}
	
	public ObjectNode getVDNode(TreePath path) {
		return (ObjectNode)getNodeForPath(path).getUserObject();
	}
	
	public void processKeyEvent(KeyEvent e) {
		// Returning before the superclass call drops these two keys, so the tree never scrolls by
		// page.
		if (e.getKeyCode() == KeyEvent.VK_PAGE_DOWN || e.getKeyCode() == KeyEvent.VK_PAGE_UP) {
			return;
		}
		super.processKeyEvent(e);
	}

	public void processMouseEvent(MouseEvent e) 
	{
		// Only the first press of a click sequence updates the shared timestamp, and every event
		// still goes on to the superclass.
		if (e.getID() == MouseEvent.MOUSE_PRESSED && e.getClickCount() == 1)
		{
			clickTime = System.currentTimeMillis(); 
		}
		super.processMouseEvent(e);
	}
}
