/*
 * Reloads the library chooser with the library entered in its search panel. It clears the table
 * selection first, so a cell from the old grid cannot be confirmed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchSelectListener implements ActionListener
{
    final LibraryLoader owner;
    SearchSelectListener(LibraryLoader owner)
    {
        this.owner=owner;
    }
    public void actionPerformed(ActionEvent e)
    {
        owner.owner.setBusyState(true);
        owner.owner.table.clearSelection();
        owner.owner.loadLibrary(owner.owner.searchPanel.getLibrary());
    }
}
