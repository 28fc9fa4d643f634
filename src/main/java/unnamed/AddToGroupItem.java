/*
 * Adds the selected objects to a named group: either one picked from the menu by its name, or a
 * new one named in a modal dialog. Each add refreshes the context, marks its component busy and
 * runs an AddToGroupTask in the background.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JMenuItem;

public class AddToGroupItem extends BaseSurveyorAction {
    public static String label;
    public static Icon icon;
    private NewGroupMenu groupMenu;
    static {
        AddToGroupItem.label = "Add To Group";
        AddToGroupItem.icon = Main.resources.addToGroupIcon;
    }
    
    public AddToGroupItem(final ContextProvider contextProvider) {
        this(AddToGroupItem.label, AddToGroupItem.icon, contextProvider);
    }
    
    public AddToGroupItem(final String name, final Icon icon, final ContextProvider contextProvider) {
        super(name, icon, contextProvider);
        this.groupMenu = null;
    }
    
    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        this.context.refresh();
        final ActionContext context = this.context.getContext();
        if (actionEvent.getActionCommand().equals("New Group")) {
            // The dialog panel writes the entered name into this one-slot array, and an empty name
            // skips the add.
            final String[] array = { "" };
            new ModalDialog(context.getComponent(), new EnterNamePanel(array, 0), true);
            if (array[0].length() > 0) {
                addToGroup(array[0], context, null);
                final JMenuItem menuItem = new JMenuItem(array[0]);
                // A JMenuItem's action command defaults to its text, so picking this item later
                // takes the else branch with the group name.
                menuItem.addActionListener(this);
                // Without a menu set through setGroupMenu, the group is still saved but gets no
                // item.
                if (this.groupMenu != null) {
                    this.groupMenu.add(menuItem);
                }
            }
        }
        else {
            addToGroup(actionEvent.getActionCommand(), context, null);
        }
    }
    
    @Override
    public void perform(final ContextProvider contextProvider) {
    }
    
    public static void addToGroup(final String s, final ActionContext actionContext, final ActionListener actionListener) {
        Main.setBusy(actionContext.getComponent(), true);
        new AddToGroupTask(actionContext, s, actionListener).startTask();
    }
    
    public void setGroupMenu(final NewGroupMenu groupMenu) {
        this.groupMenu = groupMenu;
    }
}
