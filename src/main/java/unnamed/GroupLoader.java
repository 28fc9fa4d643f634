package unnamed;

import com.evtenia.surveyor.FileReference;
import com.evtenia.surveyor.FileSize;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Loads one group. doInBackground builds the rows and may rewrite the stored group. execute fills
 * the table and, for a reset, stores current sizes as the new references.
 */
class GroupLoader extends BackgroundTask {
    /**
     * One Vector per loaded file, in the file table's column order.
     */
    Vector rows;
    /**
     * The stored group as doInBackground read and amended it. The rows hold these same references.
     */
    Vector tv;
    final String groupName;
    // whether to save the group after the load
    final boolean saveGroup;
    final FileGroupsPanel owner;

    /**
     * Constructs a new GroupLoader.
     * 
     * @param panel The FileGroupsPanel to which this loader belongs
     * @param libraryName The name of the group to load
     * @param saveGroup Whether to save the group with updated file information
     */
    GroupLoader(FileGroupsPanel panel, String libraryName, boolean saveGroup) {
        this.rows = new Vector();
        this.owner = panel;
        this.groupName = libraryName;
        this.saveGroup = saveGroup;
    }

    /**
     * Loads the specified group in the background.
     * Retrieves file information from the system and updates attributes.
     * Handles system connection errors by allowing users to select a different system
     * or remove the file from the group.
     * @return The result of the background operation
     */
    @Override
    public Object doInBackground() {
        // Initialize tracking variables for system connection errors
        Hashtable errorH = null;         // Maps missing systems to replacement systems
        ArrayList remove = null;         // Files to be removed from the group
        // The first missing system always prompts. Later ones prompt only if their system name has
        // no chosen replacement yet. Continue records nothing, so the next file on that system
        // prompts again.
        boolean shouldPrompt = false;    // Flag to control when to show error prompts

        // Load the group from storage
        tv = (Vector) SurveyorUtilities.deserializeFromBytes((byte[]) Main.groupCache.get(groupName));

        // Process each file in the group
        for (Enumeration e = tv.elements(); e.hasMoreElements(); ) {
            // Get the current file reference
            FileReference obj = (FileReference) e.nextElement();

            // Try to find the system for this file
            VDSystem sys = null;
            try {
                // Attempt to locate the system for this file reference
                sys = owner.findSystem(obj);
            } catch (SystemConnectionException ee) {
                // System not found - handle according to user preferences
                if (errorH == null) {
                    // First error encountered - initialize error handling
                    errorH = new Hashtable();
                    shouldPrompt = true;
                } else {
                    if (errorH.containsKey(obj.system)) {
                        // System error already handled - use previously selected replacement
                        int index = tv.indexOf(obj);
                        // Removing and reinserting at the same index keeps tv's size, so the
                        // running enumeration neither skips nor repeats a file.
                        tv.removeElementAt(index);

                        // Get the replacement system from the error hashtable
                        sys = (VDSystem) errorH.get(obj.system);
                        // Update the file reference with the replacement system
                        obj.system = sys.getSystem();

                        // Reinsert the file reference with updated system
                        tv.insertElementAt(obj, index);
                    } else {
                        // New error - prompt the user
                        shouldPrompt = true;
                    }
                }

                // Show error options dialog if needed
                if (shouldPrompt) {
                    // Complete the error message with options
                    String msg = ee.getMessage();
                    msg += "\n\nPress Select to choose a different system" +
                            "\nPress Remove to remove from group." +
                            "\nPress Continue to skip this file.";

                    // Define the available options
                    String[] options = {"Select", "Remove", "Continue"};

                    // Show the option dialog and get user selection
                    String code = MessageDialogs.showOptionDialog(owner, msg,
                            "System Not Found Error",
                            JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options, "Select");

                    // Process the user's selection
                    if (code != null) {
                        if (code.equals("Select")) {
                            // User wants to select a different system
                            SystemSelectorPanel dialog = new SystemSelectorPanel(owner.main);
                            new PanelDialog(owner, dialog, true);

                            // Get the selected system
                            sys = dialog.getSelectedSystem();
                            // If no system is chosen, sys stays null and no replacement is
                            // recorded.
                            if (sys != null) {
                                // Store the replacement system in the error hashtable
                                errorH.put(obj.system, sys);

                                // Update this file reference with the new system
                                int index = tv.indexOf(obj);
                                tv.removeElementAt(index);
                                // The new system name is written into the reference. The group is
                                // saved at the end because errorH is non-null.
                                obj.system = sys.getSystem();
                                tv.insertElementAt(obj, index);
                            }
                        } else if (code.equals("Remove")) {
                            // User wants to remove this file from the group
                            if (remove == null)
                                remove = new ArrayList();
                            // Removals are collected and applied after the loop so the enumeration
                            // over tv is not disturbed.
                            remove.add(obj);
                        }
                    }
                    // Reset per file so the next unmapped system prompts again.
                    shouldPrompt = false;
                }
            }

            // Skip files with missing or inaccessible systems
            if (sys != null && owner.main.connectionManager.hasSession(sys)) {
                // Create a search request for this file
                SearchRequest rq = new SearchRequest(obj.getFileName(), obj.library,
                        SearchScope.SHORT_LONG_BOTH_TYPE_BOTH);

                rq.setChangedAfter(-1L);
                rq.setUsedAfter(-1L);

                // Execute the search request
                FileInfoResult rl = owner.main.connectionManager.runFileSizeRequest(sys,
                        rq);

                // Reached only for connected systems. Files on other systems get no row and no
                // prompt.
                boolean error = rl.hasError();
                String s = null;

                if (error) {
                    System.err.println("File Ref " + obj.system + " " + obj.file + " " + obj.library + " " + obj.systemFileName);

                    System.err.println("loadGroup() " + rl.getStatus().getDetail());
                    System.err.println("\n");

                    // Only prompt when the status carries an error message
                    if (rl.getStatus().getMessage().length() > 0) {
                        s = "Error loading file. System: " + obj.system + "\n" + "File: " + obj.library + "/" + obj.file + "\n\n";

                        if (!rl.getStatus().isNotFound()) {
                            s += rl.getStatus().getMessage();
                        } else {
                            s += "File not found or possible authority error." + "\n";
                        }

                        s += "\nPress Remove to remove from group." +
                                "\nPress Continue to skip this file.";

                        // Define the available options
                        String[] options = {"Remove", "Continue"};

                        // Show the option dialog and get user selection
                        String code = MessageDialogs.showOptionDialog(owner, s,
                                "Error",
                                JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options, "Remove");

                        // Process the user's selection
                        if (code != null) {
                            if (code.equals("Remove")) {
                                // User wants to remove this file from the group

                                if (remove == null)
                                    remove = new ArrayList();
                                remove.add(obj);
                            }
                        }
                    }
                    // A file that fails to load gets no row, even if the user picks Continue.
                    continue;
                }

                // Only the first result row is used.
                ArrayList v = rl.getRow(0);
                long curSize = ((FileSize) v.get(4)).longValue();
                Vector t = new Vector();

                // Build table row data for this file
                t.addElement(obj.system);       // System name
                t.addElement(v.get(1));            // Library
                t.addElement(v.get(0));            // File name
                t.addElement(v.get(2));            // File type
                t.addElement(v.get(5));            // Attribute
                t.addElement(v.get(3));            // Description
                t.addElement(v.get(4));            // Size

                // Add reference data
                t.addElement(obj);              // Reference object
                // Index 7 above holds the reference itself. Index 8 is its stored size and 9 the
                // current size, which a reset saves as the new reference.
                t.addElement(obj.size);         // Reference size
                t.addElement(curSize);          // Current size
                
                // Calculate percentage change
                double percentChange = ((double) curSize / obj.size) * 100 - 100;

                // Example: a reference size of 200 and a current size of 250 give 25.0; 150 gives
                // -25.0. Rounding keeps two places, so 12.3456 becomes 12.35. A stored size of 0
                // makes the quotient Infinity or NaN, which Math.round turns into a huge value or
                // 0.0.
                t.addElement(new Double(Math.round(percentChange * 100) / 100.0));

                // Add remaining attributes from the result list
                for (int i = 6; i < v.size(); i++) {
                    t.addElement(v.get(i));
                }

                // Add the row to the results vector
                rows.addElement(t);
            }
        }

        // Update the group if any changes were made during loading
        if (errorH != null || remove != null) {
            // Remove any files marked for deletion
            if (remove != null) {
                // removeElement matches by equals and drops the first equal reference.
                for (int j = 0; j < remove.size(); j++)
                    tv.removeElement((FileReference) remove.get(j));
            }

            // Save the updated group
            Main.putGroup(groupName, tv);
            // Group list refreshed so file counts reflect removals.
            owner.reloadGroups();
        }

        return null;
    }

    /**
     * Completes the group loading process.
     * Updates the file table with the loaded data and optionally saves the group.
     */
    @Override
    public void execute() {
        // Update the file table with the loaded data
        owner.fileTable.setRowsFromVector(rows);
        owner.fileTable.refresh();

        // Reset the UI to non-busy state
        Main.busyFlagSet = false;
        Main.setBusy(owner, false);

        // Remember the loaded group name only if it has files
        if (owner.fileTable.getRowCount() > 0) {
            // The name is kept only when some file loaded; Remove From Group reads it.
            owner.setGroupName(groupName);
        } else {
            owner.setGroupName("");
        }

        // Save the updated group if requested
        if (saveGroup) {
            // The rows hold references of tv, so loaded files are updated in place and files that
            // failed or were skipped stay in the saved group with their old reference.
            // Process each row in the file table
            for (int rr = 0; rr < owner.fileTable.getRowCount(); rr++) {
                // Get the file reference and update its size and time
                FileReference obj = (FileReference) owner.fileTable.model.getValueAt(owner.fileTable.toModelRow(rr), 7);
                // Column 9, the current size, becomes the new reference size, and the reference
                // time becomes now.
                obj.size = (Long) owner.fileTable.model.getValueAt(owner.fileTable.toModelRow(rr), 9);
                obj.time = System.currentTimeMillis();
            }

            // Save the group with updated file references
            Main.putGroup(owner.getGroupNameAt(owner.groupTable.getSelectedRow()), tv);
            // The group is stored under the selected row's name. It is then reloaded without
            // saving, so unchanged files show a Percent Change of 0.
            owner.reloadGroup();
        }
    }
}
