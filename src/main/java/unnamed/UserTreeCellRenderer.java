/*
 * Chooses the icon and tooltip for each node of the user-selection tree, whose nodes must be
 * DefaultMutableTreeNode instances holding a category String or a UserTreeNode. Non-leaf nodes get
 * an icon by category label, or the group icon; leaves get the group or no-group icon from their
 * parent and the user's group ID; user nodes show the user's description as their tooltip.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

class UserTreeCellRenderer extends DefaultTreeCellRenderer
{

    public UserTreeCellRenderer(UserSelectionPanel selectionPanel)
    {
        super();
        wizard = selectionPanel;
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, 
            boolean hasFocus)
    {
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        // The same renderer component draws every cell, so a tooltip left from an earlier user
        // node must be cleared first.
        setToolTipText(null);
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
        UserTreeNode userNode = null;
        if (node.getUserObject() instanceof UserTreeNode)
        {
            userNode = (UserTreeNode)node.getUserObject();
        }
        // Non-leaf String nodes get an icon for their category label, and unrecognised labels keep
        // the default icon from super. Any other non-leaf node gets the group icon.
        if (!leaf && (node.getUserObject() instanceof String))
        {
            String s = ((String)node.getUserObject()).toString();
            if (s.equals("IBM i Users"))
            {
                setIcon(Main.resources.ibmUsersIcon);
            } else
            if (s.equals("All Users"))
            {
                setIcon(Main.resources.userIcon);
            } else
            if (s.equals("Groups"))
            {
                setIcon(Main.resources.groupIcon);
            } else
            if (s.equals("Users not in a Group"))
            {
                setIcon(Main.resources.userIcon);
            }
        } else
        if (!leaf)
        {
            setIcon(Main.resources.groupIcon);
        }
        if (leaf)
        {
            DefaultMutableTreeNode parent = (DefaultMutableTreeNode)node.getParent();
            if (parent != null)
            {
                // A leaf gets the no-group icon unless its parent is labelled "Groups" or it is a
                // user whose group ID is above 0; a user with group ID 0 under "All Users" gets
                // the no-group icon, the same user under "Groups" the group icon. A leaf with no
                // parent keeps the icon from super.
                if (!"Groups".equals(parent.getUserObject().toString()) && (
                        userNode == null || userNode.getUser().getGroupID() <= 0L))
                {
                    setIcon(Main.resources.noGroupIcon);
                } else
                {
                    setIcon(Main.resources.groupIcon);
                }
            }
        }
        if (userNode != null)
        {
            setToolTipText(userNode.getUser().getDescription());
        }
        return this;
    }

    final UserSelectionPanel wizard;
}
