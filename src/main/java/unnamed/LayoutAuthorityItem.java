/*
 * Menu action that marks the selected object as locked when it is a FileLayoutReference, then
 * opens the properties view for the same context. The static applyLayoutAuthority does the work,
 * so it can be called with any ContextProvider and not only through this item.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;

import javax.swing.Icon;

public class LayoutAuthorityItem extends BaseSurveyorAction {
    public static String label;
    public static Icon icon;
    
    static {
        LayoutAuthorityItem.label = "Layout Authority";
        LayoutAuthorityItem.icon = Main.resources.layoutAuthorityIcon;
    }
    
    public LayoutAuthorityItem(final ContextProvider contextProvider) {
        this(LayoutAuthorityItem.label, LayoutAuthorityItem.icon, contextProvider);
    }
    
    public LayoutAuthorityItem(final String name, final Icon icon, final ContextProvider contextProvider) {
        super(name, icon, contextProvider);
    }
    
    @Override
    public void perform(final ContextProvider contextProvider) {
        applyLayoutAuthority(this.context);
    }
    
    public static void applyLayoutAuthority(final ContextProvider contextProvider) {
        final ObjectReferenceNew object = contextProvider.getContext().getObject();
        // Other object types are left unchanged, but their properties are still shown.
        if (object instanceof FileLayoutReference) {
            ((FileLayoutReference)object).setLocked(true);
        }
        ObjectPropertiesAction.showProperties(contextProvider);
    }
}
