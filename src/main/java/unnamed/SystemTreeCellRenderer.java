/*
 * Renders each tree row as a label with its node's icon and text, painting selection colours
 * itself. One renderer instance serves every row, so the colour fields carry over from one call to
 * the next, and paint uses whatever getTreeCellRendererComponent last stored.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

public class SystemTreeCellRenderer extends JLabel
implements TreeCellRenderer{
    
	String text = "";
	Color foreground;
	Color background;

	/**
	 * Colours are read from the UI manager once, when the renderer is created.
	 */
	Color treeBackground = (UIManager.getColor("Tree.background"));
	Color treeForeground = (UIManager.getColor("Tree.foreground"));
	Color selectionForeground =
			(UIManager.getColor("Table.selectionForeground"));
	Color selectionBackground =
			(UIManager.getColor("Table.selectionBackground"));
    @Override
    public Component getTreeCellRendererComponent( JTree tree,
                                                   Object value,
                                                   boolean selected,
                                                   boolean expanded,
                                                   boolean leaf,
                                                   int row,
                                                   boolean hasFocus) {
        // Each value must be a DefaultMutableTreeNode whose user object is an ObjectNode; anything
        // else throws ClassCastException.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
        ObjectNode on = (ObjectNode)node.getUserObject();

        text = value.toString();
        
        if (selected) {
        	// The first selected row rendered while Main.firstLaunch is false only sets the flag
        	// and keeps the previous call's colours, null if none ran yet; later selections use
        	// the selection colours.
        	if (Main.firstLaunch) {
        		foreground = selectionForeground;
        		background = selectionBackground;
        	}
        	else {
        		Main.firstLaunch = true;
        	}
        }
        else {
        	background = treeBackground;
        	foreground = treeForeground;
        }
        
        setForeground(foreground);
        setBackground(background);
        
        setIcon(on.getIcon());
        setText(text);
        return this;
    }

	@Override
	public void paint (Graphics g) {

		// Fill the whole cell with the background colour, then let the label paint icon and text.
    	Dimension size = this.getSize();		// this = actual component being painted
    	// JLabel is not opaque by default, so without this fill the background colour would not
    	// show.
    	g.setColor(background);					// background color
    	g.fillRect(0, 0, size.width, size.height);	// from corner to corner
    	g.setColor(foreground);					// foreground color
    	
    	super.paint(g);
    }
}
