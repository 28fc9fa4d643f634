/*
 * Reloads the chooser's output-queue table from the library now shown in the library panel, after
 * clearing any row selection; OutputQueueChooser gives it to LibraryPanel as the Load button's
 * listener.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LibraryClearListener implements ActionListener
{
    final OutputQueueChooser owner;

    LibraryClearListener(OutputQueueChooser s)
    {
        owner = s;
    }
    // refresh list and show all
    @Override
    public void actionPerformed(ActionEvent evt)
    {
        owner.table.clearSelection();
        owner.loadQueues();
    }
}
