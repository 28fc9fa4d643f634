/*
 * Menu listing the owner's custom commands that match one object type given at construction, each
 * added as a CommandMenuItem sending to the shared listener.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.command.SurveyorCommand;

import java.awt.event.ActionListener;
import java.util.TreeSet;

public class ObjectTypeCommandMenu extends CustomCommandMenu
{
    String objectType;
    final CustomCommands owner;
    
    public ObjectTypeCommandMenu(final CustomCommands owner, final Main main, final String s, final ActionListener actionListener, final boolean b, final String objectType) {
        super(main, s, actionListener, b);
        this.owner = owner;
        // Must be set before rebuildItems runs, since the filter reads it along with
        // owner.commands.
        this.objectType = objectType;
        this.rebuildItems();
    }
    
    @Override
    public void rebuildItems() {
        for (final SurveyorCommand surveyorCommand : (TreeSet<SurveyorCommand>)this.owner.commands) {
            // Only the type is compared, and both attributes are passed empty.
            if (surveyorCommand.compareAttributes(this.objectType, "", "", false)) {
                final CommandMenuItem commandMenuItem = new CommandMenuItem(surveyorCommand, this.isSubmitMenu());
                commandMenuItem.addActionListener(this.listener);
                this.add(commandMenuItem);
            }
        }
    }
}
