/*
 * Menu listing the owner's custom commands that match type *FILE with attribute PF, each added as
 * a CommandMenuItem sending to the shared listener.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.command.SurveyorCommand;

import java.awt.event.ActionListener;
import java.util.TreeSet;

public class FileTypeCommandMenu extends CustomCommandMenu
{
    final CustomCommands owner;
    
    public FileTypeCommandMenu(final CustomCommands owner, final Main main, final String s, final ActionListener actionListener, final boolean b) {
        super(main, s, actionListener, b);
        this.owner = owner;
        // Called after owner is assigned because rebuildItems iterates owner.commands.
        this.rebuildItems();
    }
    
    @Override
    public void rebuildItems() {
        for (final SurveyorCommand surveyorCommand : (TreeSet<SurveyorCommand>)this.owner.commands) {
            // The member attribute is empty and the last argument is false here, whereas the
            // single-file menu passes true.
            if (surveyorCommand.compareAttributes("*FILE", "PF", "", false)) {
                final CommandMenuItem commandMenuItem = new CommandMenuItem(surveyorCommand, this.isSubmitMenu());
                commandMenuItem.addActionListener(this.listener);
                this.add(commandMenuItem);
            }
        }
    }
}
