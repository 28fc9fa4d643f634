/*
 * Finds which library list groups contain a typed library, then removes that library from, or
 * replaces it in, each group found. Find stores the typed name in libraryName and starts
 * FindGroupsTask, which fills groups and the table in the background; Delete and Replace then loop
 * over groups, so they rely on a completed Find. Authorities are fetched group by group: a group
 * lacking authority is logged and counted as an error while the others still proceed. One summary
 * message follows, and the dialog closes.
 */
package unnamed;

import com.evtenia.surveyor.librarylist.LibraryListGroupAuthorities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;

class FindGroupsDialog extends LibraryDialogBase implements ActionListener {

	SortableTable libraryListTable;

	InputTextField libraryField;

	JButton findButton, deleteButton, replaceButton;

	/**
	 * List of groups <String>
	 */
	ArrayList groups = null;

	/**
	 * Name last searched with Find; while empty, Delete and Replace do nothing. FindGroupsTask
	 * resets it to empty when no group is found.
	 */
	String libraryName = "";

	FindGroupsDialog(LibraryListGroupManager owner, String library) {
		super(owner);
		setName("Find Groups using a Library");
		
		findButton = new JButton("Find");
		findButton.addActionListener(this);
		
		libraryField = InputTextField.createShortField(10);

		FontLabel dialogLabel = new FontLabel("Library: " + library);
		JPanel searchRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
		searchRow.add(dialogLabel);
		searchRow.add(libraryField);
		searchRow.add(findButton);

		this.add(searchRow, BorderLayout.NORTH);
		
		this.add(createCenterPanel(), BorderLayout.CENTER);				
		
		setSize(280, 480);
	}
	
	private JPanel createCenterPanel() {
		JPanel upLo = new JPanel(new GridLayout(1, 2));
		
		JPanel centerPanel = new JPanel(new BorderLayout());
		centerPanel.setBorder(owner.createTitledBorder("Library List Group"));
		centerPanel.add(createLibraryListPanel(), BorderLayout.CENTER);

		upLo.add(centerPanel);

		upLo.add(createActionsPanel());

		return upLo;
	}

	private JPanel createLibraryListPanel() {
		libraryListTable = new SortableTable("Library List Group|-1");

		libraryListTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		return libraryListTable.createPanel();
	}

	private JPanel createActionsPanel() {
		JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
		p.setBorder(owner.createTitledBorder("Actions"));

		deleteButton = new JButton("Delete");
		deleteButton.addActionListener(this);

		replaceButton = new JButton("Replace...");
		replaceButton.addActionListener(this);

		p.add(deleteButton);
		p.add(replaceButton);

		return p;
	}

	/**
	 * Returns the group's libraries without excludeName as SequencedEntry objects numbered in list
	 * order with no gaps, e.g. A, B, C excluding B gives A at 0 and C at 1. Returns null when the
	 * library names cannot be read.
	 */
	private ArrayList buildGroupEntries(String groupName, String excludeName) {
		ArrayList entries = null;
		ArrayList libraries = owner.main.connectionManager.getGroupLibraryNames(owner.getSystem(), groupName);
		if (libraries != null) {
			entries = new ArrayList(libraries.size() - 1);
			int i = 0;

			for (Iterator iter = libraries.iterator(); iter.hasNext();) {
				String lib = (String) iter.next();
				if (!lib.equals(excludeName)) {
					entries.add(new SequencedEntry(groupName, lib, i));
					// The counter advances only for kept libraries, so the sequence stays
					// contiguous across the removed one.
					i++;
				}
			}
		}
		return entries;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == findButton) {
			// Stored before the task starts, because FindGroupsTask reads libraryName from this
			// dialog.
			libraryName = libraryField.getText();
			if (!libraryName.isEmpty()) {
				// The busy state is cleared again in FindGroupsTask.execute.
				setBusyState(true);
				new FindGroupsTask(this).startThread();
			}
		}
		else if (e.getSource() == deleteButton) {
			if (!libraryName.isEmpty()) {
				int ans = MessageDialogs.confirm(this, "Are sure you want to remove library " + libraryName + "\nfrom all groups?");
				if (ans == JOptionPane.YES_OPTION) {
					boolean error = false;
					boolean success = false;

					for (Iterator iter = groups.iterator(); iter.hasNext();) {
						String group = (String) iter.next();

						// Authorities are read for the current user one group at a time, so a
						// denial in one group does not stop the others.
						LibraryListGroupAuthorities a = owner.main.connectionManager.getGroupAuthorities(owner.getSystem(), group,
								owner.getSystem().getUserID());

						// Check if user can remove libraries from the group
						if (!owner.checkAuthority(LibraryListGroupAuthorities.REMOVE_LIB, false, a)) {
							// The group is logged, marked as an error and skipped; the loop goes
							// on with the next group.
							String msg = owner.buildAuthorityMessage(owner.getSystem().getUserID(), LibraryListGroupAuthorities.REMOVE_LIB) + " for group "
									+ group;
							owner.logMessage(msg);
							error = true;
							continue;
						}

						// Rebuilds the group's list without the library; saving it writes the
						// resequenced order back.
						ArrayList newEntries = buildGroupEntries(group, libraryName);
						// A null list means the group's libraries could not be read, so that group
						// counts as neither success nor error.
						if (newEntries != null) {
							success = true;
							if (!newEntries.isEmpty()) {
								owner.main.connectionManager.saveGroupLibraries(owner.getSystem(), group, newEntries);
							}
							else {
								// if user removes last library, then remove group
								owner.main.connectionManager.deleteGroup(owner.getSystem(), group);
							}
						}
					}

					// true selects the "removed ... from" wording.
					showResultMessage(error, success, true);
					close();
				}
			}
		}
		else if (e.getSource() == replaceButton) {
			if (!libraryName.isEmpty()) {
				GroupEditDialog dlg = new GroupEditDialog(owner, "Replace Library in ", libraryName);
				PanelDialog.showFor(this, dlg, true);

				// An empty name from the edit dialog cancels the replace without any confirmation.
				String newLibrary = dlg.getLibraryName();
				if (!newLibrary.isEmpty()) {
					int ans = 0;

					// Stops before confirming when the new library does not exist.
					if (!LibraryListSetupPanel.checkLibraryExists(owner.main, owner.system, newLibrary, this)) {
						return;
					}

					ans = MessageDialogs.confirm(this, "Are sure you want to replace library " + libraryName + "\nwith library " + newLibrary
							+ "?");

					if (ans == JOptionPane.YES_OPTION) {
						boolean error = false;
						boolean success = false;

						for (Iterator iter = groups.iterator(); iter.hasNext();) {
							String group = (String) iter.next();

							LibraryListGroupAuthorities a = owner.main.connectionManager.getGroupAuthorities(owner.getSystem(), group,
									owner.getSystem().getUserID());

							// Check if user can remove and add libraries in the group
							if (!owner.checkAuthority(LibraryListGroupAuthorities.REMOVE_LIB, false, a)
									|| !owner.checkAuthority(LibraryListGroupAuthorities.ADD_LIB, false, a)) {
								// When both authorities are missing, the two messages are joined
								// with a newline into one log entry.
								String msg = "";
								if (!owner.checkAuthority(LibraryListGroupAuthorities.REMOVE_LIB, false, a)) {
									msg = owner.buildAuthorityMessage(owner.getSystem().getUserID(), LibraryListGroupAuthorities.REMOVE_LIB)
											+ " for group " + group;
								}
								if (!owner.checkAuthority(LibraryListGroupAuthorities.ADD_LIB, false, a)) {
									if (!msg.isEmpty()) {
										msg += "\n";
									}
									msg += owner.buildAuthorityMessage(owner.getSystem().getUserID(), LibraryListGroupAuthorities.ADD_LIB)
											+ " for group " + group;
								}
								owner.logMessage(msg);
								error = true;
								continue;
							}

							// Proceed with the replace operation
							try {
								// A group whose replace throws is logged and counts as an error.
								owner.main.connectionManager.replaceLibrary(owner.getSystem(), group, newLibrary, libraryName);
								success = true;
							}
							catch (SQLException ex) {
								// if something wrong, then display stack trace
								ex.printStackTrace();
								owner.logMessage("Library " + libraryName + " not replaced in group " + group + ": "
										+ ex.getMessage());
								error = true;
							}
						}

						// false selects the "replaced ... in" wording.
						showResultMessage(error, success, false);
						close();
					}
				}
			}
		}
	}

	/**
	 * Chooses one of three texts: "all groups" when there are only successes, "some groups" plus a
	 * pointer to the error log when there are both, and "not removed" or "not replaced" when there
	 * are only errors. With neither flag set, e.g. every group's library list came back null
	 * during Delete, nothing is shown. Example: Delete with only successes for library X gives
	 * "Library X removed from all groups."
	 */
	private void showResultMessage(boolean error, boolean success, boolean delete) {
		if (error || success) {
			String cmd, by;
			if (delete) {
				cmd = " removed";
				by = " from ";
			}
			else {
				cmd = " replaced";
				by = " in ";
			}
			if (error || success) {
				String msg = null;
				if (success && !error) {
					msg = "Library " + libraryName + cmd + by + "all groups.";
				}
				else if (success && error) {
					msg = "Library " + libraryName + cmd + by + "some groups" + "\nSee error log";
				}
				else if (!success && error) {
					msg = "Library " + libraryName + " not" + cmd + "\nSee error log";
				}
				if (msg != null) {
					MessageDialogs.showInformation(this, msg);
				}
			}
		}
	}

	@Override
	public void handleKey(KeyEvent e, Component c) {
		// Pressing Enter runs Find.
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			findButton.doClick();
		}
	}	
}
