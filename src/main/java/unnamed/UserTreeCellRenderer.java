package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Sets icons for the user tree and shows each user's description as a tooltip.
 */
class UserTreeCellRenderer extends DefaultTreeCellRenderer
{

    public UserTreeCellRenderer(UserSelectionPanel userselectionpanel)
    {
        super();
        wizard = userselectionpanel;
    }

    @Override
    public Component getTreeCellRendererComponent(JTree jtree, Object obj, boolean flag, boolean flag1, boolean flag2, int i, 
            boolean flag3)
    {
        super.getTreeCellRendererComponent(jtree, obj, flag, flag1, flag2, i, flag3);
        // One renderer instance paints every cell, so the previous cell's tooltip must be cleared
        // first.
        setToolTipText(null);
        DefaultMutableTreeNode defaultmutabletreenode = (DefaultMutableTreeNode)obj;
        UserTreeNode usertreenode = null;
        if (defaultmutabletreenode.getUserObject() instanceof UserTreeNode)
        {
            usertreenode = (UserTreeNode)defaultmutabletreenode.getUserObject();
        }
        // flag2 is the leaf flag. Non-leaf String nodes get an icon for their category label, and
        // unrecognised labels keep the default icon from super. Any other non-leaf node gets the
        // group icon.
        if (!flag2 && (defaultmutabletreenode.getUserObject() instanceof String))
        {
            String s = ((String)defaultmutabletreenode.getUserObject()).toString();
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
        if (!flag2)
        {
            setIcon(Main.resources.groupIcon);
        }
        if (flag2)
        {
            // A leaf under "Groups" always gets the group icon. Elsewhere, a user with a group ID
            // above 0 gets the group icon. A leaf with no UserTreeNode, or with a group ID of 0 or
            // less, gets the no-group icon. A parentless leaf keeps the icon from super.
            DefaultMutableTreeNode defaultmutabletreenode1 = (DefaultMutableTreeNode)defaultmutabletreenode.getParent();
            if (defaultmutabletreenode1 != null)
            {
                if (!"Groups".equals(defaultmutabletreenode1.getUserObject().toString()) && (
                        usertreenode == null || usertreenode.getUser().getGroupID() <= 0L))
                {
                    setIcon(Main.resources.noGroupIcon);
                } else
                {
                    setIcon(Main.resources.groupIcon);
                }
            }
        }
        if (usertreenode != null)
        {
            String s1 = usertreenode.getUser().getDescription();
            setToolTipText(s1);
        }
        return this;
    }

    final UserSelectionPanel wizard;
}
