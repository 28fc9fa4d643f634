/*
 * Copies a stored file layout and its authority records to the name, library, file and member
 * chosen in a LayoutCopyDialog. doInBackground loads the stored layout and checks that the user
 * holds every layout authority. It then clones the layout with the dialog values, saves it, and
 * recreates each authority record for the new layout. Failures are recorded in authorized, copied,
 * result and error. execute reads those fields to show a security error, a duplicate-name message
 * or the exception, or to ask the calling provider to refresh. It then clears the busy state when
 * confirmed is true.
 */
package unnamed;

import com.evtenia.surveyor.FileLayoutAuthorities;
import com.evtenia.surveyor.FileLayoutAuthorityRecord;
import com.evtenia.surveyor.FileLayoutAuthorityRecords;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.Iterator;

final class CopyLayoutTask extends BackgroundTask {

    /**
     * These flags start true and are cleared by doInBackground on failure. result holds the last
     * connection-manager return value, which reports failure by being an Exception rather than by
     * throwing.
     */
    boolean authorized = true;
    boolean copied = true;
    Object result = null;
    Exception error = null;
    final ActionContext actionContext;
    final FileLayoutReference layout;
    final LayoutCopyDialog dialog;
    final boolean confirmed;
    final ContextProvider contextProvider;

    CopyLayoutTask(ActionContext actionContext, FileLayoutReference layout, LayoutCopyDialog dialog,
            boolean confirmed, ContextProvider contextProvider) {
        super();
        this.actionContext = actionContext;
        this.layout = layout;
        this.dialog = dialog;
        this.confirmed = confirmed;
        this.contextProvider = contextProvider;
    }

    @Override
    public Object doInBackground() {
        FileLayoutReference storedLayout = actionContext.getMain().connectionManager
                .getLayoutRecord(actionContext.getSystem(), layout.getLibrary(), layout
                        .getFileNameNoQuotes(), layout.getLayoutName(), layout
                        .getUserId());
        // The user name is trimmed before the check, and every layout authority is required before
        // any copy starts.
        authorized = storedLayout.hasAuthority(actionContext.getMain().connectionManager, actionContext
                .getSystem(), actionContext.getMain().connectionManager
                .getUserName(actionContext.getSystem()).trim(),
                FileLayoutAuthorities.ALL_AUTHORITIES);
        FileLayoutAuthorityRecords fileLayoutRecords = storedLayout
                .getAuthorityRecords();
        // Returning here leaves copied true, so execute reaches the security-error branch first.
        if (!authorized) {
            return null;
        }
        try {
            VDSystem sourceSystem = dialog.getSourceSystem();
            String layoutName = dialog.getLayoutName();
            String layoutDescription = dialog.getLayoutDescription();
            String library = dialog.getLibraryName();
            String member = dialog.getMemberName();
            String fileName = dialog.getFileName();
            String objectName = fileName;
            String longName = "";
            // A name that needs quoting is resolved to the system object name in the target
            // library, and the typed name is kept as the long name. Otherwise the object name is
            // the file name and the long name stays empty.
            if (SqlTypeUtil.needsQuoting(fileName)) {
                objectName = actionContext.getMain().connectionManager.resolveObjectName(
                        sourceSystem, fileName, library);
                longName = fileName;
            }
            // The clone keeps the stored layout's other settings, such as its user id; only the
            // dialog values are overwritten.
            FileLayoutReference newLayout = (FileLayoutReference) storedLayout.clone();
            newLayout.setLayoutName(layoutName);
            newLayout.setDescription(layoutDescription);
            newLayout.setLibrary(library);
            newLayout.setObjectName(objectName);
            newLayout.setLongName(longName);
            newLayout.setMember(member);
            System.out.println("");
            // Saves to the system from dialog.getSourceSystem, the same system the name resolution
            // above used.
            result = actionContext.getMain().connectionManager.updateLayoutRecord(sourceSystem, newLayout);
            if (result instanceof Exception) {
                copied = false;
            } else {
                // Each stored authority is recreated for the new layout's library, file, owner and
                // name, keeping its user and authority set.
                Iterator it = fileLayoutRecords.getIterator();
                while (it.hasNext()) {
                    FileLayoutAuthorityRecord tempRecord = (FileLayoutAuthorityRecord) it
                            .next();
                    FileLayoutAuthorityRecord newAuthority = new FileLayoutAuthorityRecord(
                            newLayout.getLibrary(), newLayout.getFileName(), newLayout
                                    .getUserId(), tempRecord.getUser(), newLayout
                                    .getLayoutName(), tempRecord
                                    .getFileLayoutAuthorities(), newLayout
                                    .getUserId(), "");
                    // The *PUBLIC record goes through renameLayoutAuthority and every other user
                    // through copyLayoutAuthority. The first failure stops the loop, so later
                    // records are not copied.
                    if (newAuthority.getUser().equals("*PUBLIC")) {
                        result = actionContext.getMain().connectionManager.renameLayoutAuthority(
                                sourceSystem, newAuthority);
                    } else {
                        result = actionContext.getMain().connectionManager.copyLayoutAuthority(
                                sourceSystem, newAuthority);
                    }
                    if (result instanceof Exception) {
                        copied = false;
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            copied = false;
            error = ex;
        }
        if (!copied) {
            // A thrown exception takes precedence. Without one, the failing Exception result
            // becomes the reported error.
            if (error == null && result instanceof Exception) {
                error = (Exception) result;
            }
        }
        return null;
    }

    @Override
    public void execute() {
        // An unconfirmed task returns before any message, refresh or busy reset.
        if (!confirmed) {
            return;
        }
        if (!authorized) {
            String msg = "User " + actionContext.getSystem().getUserID()
                    + " is not authorized to copy layout.\n"
                    + "All Layout authorities are required.";
            MessageDialogs.showMessage(actionContext.getComponent(),
                    "Security Error ", msg, 0);
        } else if (copied) {
            // A FileLayoutManager provider receives "Refresh". A SystemExplorer receives "Refresh
            // Layouts", but only when the context has options. Other providers are not refreshed.
            if (contextProvider instanceof FileLayoutManager) {
                ((ActionListener) contextProvider).actionPerformed(new ActionEvent(this, 0, "Refresh"));
            } else if (actionContext.getOptions() != null
                    && contextProvider instanceof SystemExplorer) {
                ((ActionListener) contextProvider).actionPerformed(new ActionEvent(this, 0, "Refresh Layouts"));
            }
        } else if (error != null) {
            if (error instanceof SQLException) {
                SQLException sqle = (SQLException) error;
                // DB2 SQL code -803 is a duplicate key, reported here as a layout name that
                // already exists. Every other error opens the exception dialog.
                if (sqle.getErrorCode()==-803) {
                    String msg = "Layout " + dialog.getLayoutName()
                            + " already exists.";
                    MessageDialogs.showMessage(actionContext.getComponent(),
                            "Duplicate Layout Error", msg, 0);
                } else {
                    MessageDialogs.showException(actionContext.getComponent(),
                            error);
                }
            } else {
                MessageDialogs.showException(actionContext.getComponent(),
                        error);
            }
        }
        Main.setBusy(actionContext.getComponent(), false);
    }
}
