/*
 * Menu of custom commands that apply to one file object. It walks the owner's command set and adds
 * a CommandMenuItem, wired to the shared listener, for each command whose attributes match the
 * file's type, object attribute and member attribute.
 */
package unnamed;

import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.command.SurveyorCommand;

import java.awt.event.ActionListener;
import java.util.TreeSet;

public class FileCommandMenu extends ObjectReferencePanel
{
    final CustomCommands owner;
    
    public FileCommandMenu(final CustomCommands owner, final Main main, final String s, final ActionListener actionListener, final boolean b, final FileObjectReference fileObjectReference) {
        super(main, s, actionListener, b, fileObjectReference);
        this.owner = owner;
        // Built at construction after owner is set, since rebuildItems reads owner.commands.
        this.rebuildItems();
    }
    
    @Override
    public void rebuildItems() {
        if (this.getObjectReference() != null) {
            final FileObjectReference fileObjectReference = (FileObjectReference)this.getObjectReference();
            for (final SurveyorCommand surveyorCommand : (TreeSet<SurveyorCommand>)this.owner.commands) {
                if (surveyorCommand.compareAttributes(fileObjectReference.getObjectType(), fileObjectReference.getObjectAttribute(), fileObjectReference.getMemberAttribute(), true)) {
                    final CommandMenuItem commandMenuItem = new CommandMenuItem(surveyorCommand, this.isSubmitMenu());
                    commandMenuItem.addActionListener(this.listener);
                    this.add(commandMenuItem);
                }
            }
        }
        else {
            // Without an object reference no items are added, and only a console line is printed.
            System.out.println("fileref null");
        }
    }
}
