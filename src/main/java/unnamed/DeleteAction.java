/*
 * Delete menu action. perform passes the current context, this action and its provider to
 * DeleteObjectAction.delete through the static deleteObject, which other code can also call.
 */
package unnamed;

import javax.swing.Icon;

public class DeleteAction extends DeleteActionBase {
    public static String deleteLabel = "Delete";
    
    public DeleteAction(ContextProvider context) {
        this(deleteLabel, defaultIcon, context);
    }

    public DeleteAction(String name, Icon icon, ContextProvider context) {
        super(name, icon, context);
    }

    @Override
    public void perform(ContextProvider context) {
        deleteObject(super.context.getContext(), this, super.context);
    }
    
    public static void deleteObject(ActionContext actionContext, DeleteAction source, ContextProvider context) {
        DeleteObjectAction.delete(actionContext, source, context);
    }
}
