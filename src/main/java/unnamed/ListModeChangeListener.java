package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

// Listens for changes of the library mode radio buttons.
class ListModeChangeListener implements ItemListener 
{
    final LibraryListGroupManager owner;

    ListModeChangeListener(LibraryListGroupManager panel)
    {
	this.owner = panel;
    }

    /**
     * Called when a library mode radio button is selected or deselected.
     */
    @Override
    public void itemStateChanged(ItemEvent e)
    {
	// Only SELECTED events act, so the deselect event of the other radio does not toggle anything
	// twice.
	if (e.getStateChange() == ItemEvent.SELECTED) {
	    if (e.getSource() == owner.listLibrariesRadio) {
		owner.newLibraryField.setEnabled(false);
		owner.allLibrariesTable.setThemeEnabled(true);
		// The full library list is fetched only once, when the model is still empty.
		if (owner.libraryModel.getRows().isEmpty()) {
		    new LoadLibraryListTask(this).startThread();
		}
	    }
	    else if (e.getSource() == owner.addLibraryRadio) {
		owner.newLibraryField.setEnabled(true);
		owner.allLibrariesTable.setThemeEnabled(false);
	    }
	}
    }
}
