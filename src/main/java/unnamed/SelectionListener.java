/*
 * Item listener that, when a choice becomes selected, shows the owner's group view and reloads
 * libraries for the selected system without registering it.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

//-----------------------------------------------------------------------------------------
class SelectionListener implements ItemListener
{

    final LibraryListTypePanel owner;

    SelectionListener(LibraryListTypePanel owner)
    {
        this.owner = owner;
    }

    //-------------------------------------------------------
    @Override
    public void itemStateChanged(ItemEvent event)
    {
        // Deselection events are ignored, so a switch triggers a single reload.
        if (event.getStateChange() == ItemEvent.SELECTED) {
            owner.showGroup();
            owner.loadLibraries(owner.main, owner.getSelectedSystem(), false);
        }
    }
}
