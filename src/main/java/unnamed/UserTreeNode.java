/*
 * Wraps a User so a tree node shows the user's name through toString while the renderer can still
 * read the user.
 */
package unnamed;

import com.ibm.as400.access.User;

class UserTreeNode
{
    User user;

    UserTreeNode(UserSelectionPanel userselectionpanel, User user)
    {
        wizard = userselectionpanel;
        this.user = user;
    }

    @Override
    public String toString()
    {
        return user.getName();
    }

    public User getUser()
    {
        return user;
    }

    final UserSelectionPanel wizard;
}
