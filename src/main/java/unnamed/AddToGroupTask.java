/*
 * Background job that appends each selected object to a stored group and saves the group back. It
 * reads the group's serialized list from the cache and adds one FileReference per resolvable
 * object, all stamped with one shared time. It then saves the list through Main.putGroup, and
 * execute clears the busy state and can tell a listener to load the group.
 */
package unnamed;

import com.evtenia.surveyor.FileReference;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

final class AddToGroupTask extends BackgroundTask
{
    final ActionContext context;
    final String groupName;
    final ActionListener listener;
    
    AddToGroupTask(final ActionContext context, final String groupName, final ActionListener listener) {
        super();
        this.context = context;
        this.groupName = groupName;
        this.listener = listener;
    }
    
    @Override
    public Object doInBackground() {
        final ObjectReferenceNew[] objects = this.context.getObjects();
        // Taken once so that every reference added in this run carries the same time.
        final long currentTimeMillis = System.currentTimeMillis();
        Vector vector = (Vector)SurveyorUtilities.deserializeFromBytes((byte[])Main.groupCache.get(this.groupName));
        // With nothing usable stored under this name, the group starts as an empty list.
        if (vector == null) {
            vector = new Vector();
        }
        for (int i = 0; i < objects.length; ++i) {
            // -1 means the file could not be resolved on the system
            final long fileId = this.context.getMain().connectionManager.getFileSize(this.context.getSystem(), objects[i].getObjectName(), objects[i].getLibrary());
            if (fileId == -1L) {
                // An object that cannot be resolved is reported and skipped, and the others are
                // still added.
                MessageDialogs.showMessage(this.context.getComponent(), "Notice", "Unable to add file to group.", 1);
            }
            else {
                vector.addElement(new FileReference(this.context.getSystem().getSystem(), objects[i].getFileObjectReference(), fileId, currentTimeMillis));
            }
        }
        Main.putGroup(this.groupName, vector);
        return null;
    }
    
    @Override
    public void execute() {
        Main.setBusy(this.context.getComponent(), false);
        if (this.listener != null) {
            this.listener.actionPerformed(new ActionEvent(this, 0, "Load Group"));
        }
    }
}
