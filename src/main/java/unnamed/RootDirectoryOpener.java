/*
 * Deferred step of a system change in the chooser dialog: run checks IFS authority for the system
 * and loads the root directory / only when it is granted.
 */
package unnamed;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.IFSFile;
import com.evtenia.surveyor.VDSystem;

class RootDirectoryOpener implements Runnable {

    final VDSystem system;
    final AS400 as400;
    final IfsFileChooserDialog dialog;

    RootDirectoryOpener(IfsFileChooserDialog dialog, VDSystem system, AS400 as400) {
        this.dialog = dialog;
        this.system = system;
        this.as400 = as400;
    }

    @Override
    public void run() {
        if (dialog.connectSystem(system)) {
            IFSFile root = new IFSFile(as400, "/");
            dialog.loadDirectory(root, true);
        }

    }
}
