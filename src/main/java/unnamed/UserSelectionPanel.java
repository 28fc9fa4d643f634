/*
 * Lets the user pick one or more user profiles of a system from a tree or by typing a name.
 * buildTree reads the profiles over the system's connection into three sections: All Users,
 * Groups, and profiles with no group. The tree shows rootNode, and Refresh repeats the build on a
 * background task. Each show...Prompt method opens a picker in mode 0, 1 or 2. Select then either
 * checks the typed name against the tree or collects the selected nodes into selectedNames, which
 * is read through getSelectedNames. showGroupsView and showUsersView swap sections under the same
 * root.
 */
package unnamed;

import com.ibm.as400.access.User;
import com.ibm.as400.access.UserList;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

class UserSelectionPanel extends BasePanel
        implements ActionListener {

    /**
     * Shows rootNode. After buildTree replaces the nodes, the model's root must be set again for
     * the tree to show them.
     */
    JTree tree;
    DefaultMutableTreeNode rootNode;
    private DefaultMutableTreeNode allUsersNode;
    private DefaultMutableTreeNode groupsNode;
    private DefaultMutableTreeNode noGroupNode;
    /**
     * groupsViewNode and noneNode exist only after showGroupsView and take the place of the three
     * sections while that view is shown.
     */
    private DefaultMutableTreeNode groupsViewNode;
    private DefaultMutableTreeNode noneNode;
    private JButton selectButton;
    private JButton cancelButton;
    /**
     * Null until a selection is made.
     */
    private ArrayList selectedNames;
    private Main owner;
    VDSystem system;
    /**
     * Set by each show...Prompt method. Its mode (0, 1 or 2) decides how Select checks a typed
     * name and whether a refresh rebuilds the groups view.
     */
    AuthorityPickerPanel prompt;
    public final String IBM_I_USERS_LABEL = "IBM i Users";
    public final String ALL_USERS_LABEL = "All Users";
    public final String GROUPS_LABEL = "Groups";
    public final String NO_GROUP_LABEL = "Users not in a Group";

    public UserSelectionPanel(Main owner, VDSystem system) {
        super(new BorderLayout(5, 5));
        selectedNames = null;
        prompt = null;
        this.owner = owner;
        this.system = system;
        Main.resources.initialize();
        // The nodes must exist before the JTree is built on rootNode. This call lists the users on
        // the constructing thread.
        buildTree();
        tree = new JTree(rootNode);
        tree.setCellRenderer(new UserTreeCellRenderer(this));
        // A DefaultTreeSelectionModel starts in discontiguous mode, so several users can be
        // selected until setSingleSelection is called.
        tree.setSelectionModel(new DefaultTreeSelectionModel());
        // A JTree shows cell tooltips only once it is registered with the tooltip manager.
        ToolTipManager.sharedInstance().registerComponent(tree);
        JScrollPane scrollPane = new JScrollPane(tree);
        TreeMouseHandler mouseHandler = new TreeMouseHandler(this);
        tree.addMouseListener(mouseHandler);
        tree.addMouseMotionListener(mouseHandler);
        add(scrollPane, BorderLayout.CENTER);
        add(createButtonPanel(), BorderLayout.SOUTH);
    }

    public void setSingleSelection() {
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    }

    /**
     * Replaces every section node with a new one, so the tree shows the result only after its
     * model's root is set to the new rootNode, as RefreshTask does. A failure while listing is
     * printed and the users read so far are kept, which leaves a partial tree.
     */
    final void buildTree() {
        rootNode = new DefaultMutableTreeNode("IBM i Users");
        allUsersNode = new DefaultMutableTreeNode("All Users");
        groupsNode = new DefaultMutableTreeNode("Groups");
        noGroupNode = new DefaultMutableTreeNode("Users not in a Group");
        rootNode.add(allUsersNode);
        UserList userList = null;
        try {
            userList = new UserList(owner.connectionManager.getAS400(system));
            for (Enumeration users = userList.getUsers(); users.hasMoreElements(); ) {
                User user = (User) users.nextElement();
                UserTreeNode userTreeNode = new UserTreeNode(this, user);
                // A tree node can have only one parent, so a user who also appears under Groups
                // gets a second node sharing the same UserTreeNode.
                DefaultMutableTreeNode allUsersEntry = new DefaultMutableTreeNode(userTreeNode);
                allUsersNode.add(allUsersEntry);
                // A positive group ID is taken to mean the profile is a group; containsGroup uses
                // the same test.
                if (user.getGroupID() > 0L) {
                    DefaultMutableTreeNode groupEntry = new DefaultMutableTreeNode(userTreeNode);
                    groupsNode.add(groupEntry);
                    if (user.isGroupHasMember()) {
                        // Lists the group's members with a *MEMBER selection. Each member is added
                        // under the group both in Groups and in All Users, so All Users also nests
                        // members beneath their group.
                        UserList memberList = new UserList(owner.connectionManager.getAS400(system),
                                "*MEMBER", user.getName());
                        User member;
                        try {
                            for (Enumeration members = memberList.getUsers(); members.hasMoreElements(); ) {
                                member = (User) members.nextElement();
                                UserTreeNode memberNode = new UserTreeNode(this, member);
                                groupEntry.add(new DefaultMutableTreeNode(memberNode));
                                allUsersEntry.add(new DefaultMutableTreeNode(memberNode));
                            }
                        }
                        finally {
                            memberList.close();
                        }
                    }
                }
                else if (user.getGroupProfileName().equals("*NONE")) {
                    noGroupNode.add(new DefaultMutableTreeNode(new UserTreeNode(this, user)));
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (userList != null) {
                try {
                    // Caught here so that a failing close never propagates out of buildTree.
                    userList.close();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Empty sections are left out.
        if (groupsNode.getChildCount() > 0) {
            rootNode.add(groupsNode);
        }
        if (noGroupNode.getChildCount() > 0) {
            rootNode.add(noGroupNode);
        }
    }

    /**
     * Each section is collapsed through its node, so absent or hidden sections are skipped.
     */
    public void collapseSections() {
        collapseNode(allUsersNode);
        collapseNode(groupsNode);
        collapseNode(noGroupNode);
    }

    public void showGroupsView() {
        // remove throws IllegalArgumentException for a node that is not a child, so the two
        // sections below are removed under the same child-count tests that decided whether
        // buildTree added them.
        rootNode.remove(allUsersNode);
        if (groupsNode.getChildCount() > 0) {
            rootNode.remove(groupsNode);
        }
        if (noGroupNode.getChildCount() > 0) {
            rootNode.remove(noGroupNode);
        }
        buildGroupsChildren();
        rootNode.add(groupsViewNode);
        rootNode.add(noneNode);
        ((DefaultTreeModel) tree.getModel()).setRoot(rootNode);
        tree.expandPath(new TreePath(groupsViewNode.getPath()));
    }

    /**
     * Fills the groups view with clones of the Groups entries. DefaultMutableTreeNode.clone copies
     * a node without its parent or children, so each group shows as a leaf with no members. The
     * plain *NONE node is returned by collectSelection as the name *NONE.
     */
    private void buildGroupsChildren() {
        groupsViewNode = new DefaultMutableTreeNode("Groups");
        noneNode = new DefaultMutableTreeNode("*NONE");
        for (Enumeration enumeration = groupsNode.children(); enumeration.hasMoreElements(); ) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) enumeration.nextElement();
            if (node.getUserObject() instanceof UserTreeNode) {
                DefaultMutableTreeNode eventNode = (DefaultMutableTreeNode) node.clone();
                groupsViewNode.add(eventNode);
            }
        }
    }

    /**
     * Must follow showGroupsView, since before that groupsViewNode and noneNode are null and
     * remove would throw. Sections are re-added in the same order and under the same tests that
     * buildTree uses.
     */
    public void showUsersView() {
        rootNode.remove(noneNode);
        rootNode.remove(groupsViewNode);
        rootNode.add(allUsersNode);
        if (groupsNode.getChildCount() > 0) {
            rootNode.add(groupsNode);
        }
        if (noGroupNode.getChildCount() > 0) {
            rootNode.add(noGroupNode);
        }
        ((DefaultTreeModel) tree.getModel()).setRoot(rootNode);
    }

    /**
     * Children are collapsed before the section itself, because once the section is collapsed its
     * children have no row and getRowForPath returns -1 for them.
     */
    private void collapseNode(DefaultMutableTreeNode root) {
        Enumeration children = root.children();
        while (children.hasMoreElements()) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) children.nextElement();
            int row = tree.getRowForPath(new TreePath(child.getPath()));
            if (child.getUserObject() instanceof UserTreeNode) {
            }
            if (!tree.isCollapsed(row)) {
                tree.collapseRow(row);
            }
        }
        int row = tree.getRowForPath(new TreePath(root.getPath()));
        if (!tree.isCollapsed(row)) {
            tree.collapseRow(row);
        }
    }

    private JPanel createButtonPanel() {
        JPanel inputPanel = new JPanel(new EqualWidthRowLayout(5));
        inputPanel.setBorder(BorderFactory.createEmptyBorder(20, 5, 5, 5));
        selectButton = ButtonFactory.createButton("Select", this, false);
        cancelButton = ButtonFactory.createCancelButton(this, false);
        inputPanel.add(selectButton);
        inputPanel.add(ButtonFactory.createRefreshButton(this, false));
        inputPanel.add(cancelButton);
        return inputPanel;
    }

    public ArrayList getSelectedNames() {
        return selectedNames;
    }

    /**
     * Replaces any earlier list with just this name, so a typed name overrides the tree selection.
     */
    public void setSelectedName(String name) {
        selectedNames = new ArrayList(1);
        selectedNames.add(name);
    }

    /**
     * Returns false when nothing is selected or when only section labels are selected. A user
     * chosen under several sections is listed once. Example: selecting the All Users label plus
     * one user under both All Users and Groups gives a one-name list and true.
     */
    public boolean collectSelection() {
        TreeSelectionModel model = tree.getSelectionModel();
        TreePath selected[] = model.getSelectionPaths();
        if (selected == null) {
            return false;
        }
        if (selected.length > 0) {
            // Only a non-empty selection replaces the previous list; with no selection the old
            // list stays.
            selectedNames = new ArrayList(selected.length);
        }
        else {
            return false;
        }
        for (int i = 0; i < selected.length; i++) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) selected[i].getLastPathComponent();
            if (node.getUserObject() instanceof UserTreeNode) {
                String name = ((UserTreeNode) node.getUserObject()).getUser().getName();
                if (selectedNames.indexOf(name) == -1) {
                    selectedNames.add(name);
                }
            }
            else if (node.getUserObject() instanceof String && "*NONE".equals(
                    node.getUserObject().toString())) {
                selectedNames.add("*NONE");
            }
        }

        if (selectedNames.size() == 0) {
            return false;
        }
        return true;
    }

    /**
     * Searches the whole subtree breadth-first, group members included, and compares the trimmed
     * input with each name exactly, so case must match.
     */
    public boolean containsUser(String userName, DefaultMutableTreeNode group) {
        for (Enumeration enumeration = group.breadthFirstEnumeration();
             enumeration.hasMoreElements(); ) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) enumeration.nextElement();
            if (node.getUserObject() instanceof UserTreeNode) {
                UserTreeNode userTreeNode = (UserTreeNode) node.getUserObject();
                if (userTreeNode.getUser().getName().equals(userName.trim())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Searches All Users, which holds every profile buildTree read.
     */
    public boolean isUserKnown(String userName) {
        return containsUser(userName, allUsersNode);
    }

    /**
     * Works like containsUser, but only profiles with a positive group ID match, so a plain user's
     * name returns false.
     */
    public boolean containsGroup(String groupName, DefaultMutableTreeNode group) {
        for (Enumeration enumeration = group.breadthFirstEnumeration();
             enumeration.hasMoreElements(); ) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) enumeration.nextElement();
            if (node.getUserObject() instanceof UserTreeNode) {
                UserTreeNode userNode = (UserTreeNode) node.getUserObject();
                User user = userNode.getUser();
                if (user.getGroupID() > 0L && user.getName().equals(groupName.trim())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Each prompt collapses the tree first and stores its picker in prompt. The mode numbers 0, 1
     * and 2 are the ones actionPerformed and RefreshTask test.
     */
    public void showSelectPrompt(Component owner, String title) {
        collapseSections();
        prompt = new AuthorityPickerPanel(this, 0, title);
        new PanelDialog(owner, prompt, true);
    }

    public void showUserPrompt(Component owner, String title, String operation) {
        collapseSections();
        prompt = new AuthorityPickerPanel(this, 1, title, operation);
        new PanelDialog(owner, prompt, true);
    }

    public void showGroupPrompt(Component owner, String title, String operation) {
        collapseSections();
        prompt = new AuthorityPickerPanel(this, 2, title, operation);
        new PanelDialog(owner, prompt, true);
    }

    /**
     * Reports the picker's isRevokeSelected, and false while no prompt has been opened.
     */
    public boolean isPromptAccepted() {
        if (prompt != null) {
            return prompt.isRevokeSelected();
        }
        return false;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        String command = ae.getActionCommand();
        boolean isDismissed = true;
        if (command.equals("Select") && prompt != null) {
            if (prompt.getMode() == 0 || prompt.getMode() == 1 || prompt.getMode() == 2) {
                String userName = prompt.getEnteredName();
                // A typed name takes precedence over the tree selection.
                if (userName.length() > 0) {
                    boolean isPresent = false;
                    String message = ". ";
                    if (prompt.getMode() == 2) {
                        // In group mode *NONE is accepted as typed, without a lookup, and any
                        // other name must be a group. Example: a name that is not a group gives
                        // the message "User NAME not found, or is not a Group."
                        if ("*NONE".equals(userName)) {
                            isPresent = true;
                        }
                        else {
                            isPresent = containsGroup(userName, groupsNode);
                            message = ", or is not a Group.";
                        }
                    }
                    else {
                        isPresent = isUserKnown(userName);
                    }
                    if (isPresent) {
                        setSelectedName(userName);
                    }
                    else {
                        MessageDialogs.showError(this, "User " + userName + " not found" + message);
                        // Keeps the window open so the name can be corrected.
                        isDismissed = false;
                    }
                }
                else if (collectSelection() == false) {
                    MessageDialogs.showError(this, "No users selected.");
                    isDismissed = false;
                }
            }
        }
        else if (command.equals("Refresh")) {
            // The tree is emptied and rebuilt off the event thread, and the window stays open.
            // RefreshTask sets the new root and clears the busy state when it finishes.
            setBusyState(true);
            isDismissed = false;
            ((DefaultTreeModel) tree.getModel()).setRoot(null);
            new RefreshTask(this).startThread();
        }
        else if (command.equals("Select")) {
            // Without a prompt the result is ignored, and the window closes even when nothing is
            // selected.
            collectSelection();
        }
        if (isDismissed) {
            // Any other command closes the window without touching selectedNames.
            SurveyorUtilities.disposeWindow(this);
        }
    }

    @Override
    public void handleKey(KeyEvent e, Component source) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            clickSelect();
        }
        else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            clickCancel();
        }
    }

    final void clickSelect() {
        selectButton.doClick();
    }

    final void clickCancel() {
        cancelButton.doClick();
    }
}
