/*
 * Looks up the user's default library list group; if one is set, the user is asked whether to
 * remove it. Yes removes the group, while any other answer ticks the dialog's library-group
 * checkbox again.
 */
package unnamed;

import javax.swing.JOptionPane;

class LibraryListRemoveTask implements Runnable {
	final UserAccessDialog owner;

	LibraryListRemoveTask(UserAccessDialog owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		String listName=owner.main.connectionManager.getDefaultLibrary(owner.system,
				owner.userIdField.getText());
		// An empty name means there is no group, so no prompt is shown.
		if(!listName.isEmpty()){
			
			if(MessageDialogs.confirm(owner,"Library List","Library List Group "+listName+
					"\n is the current library List.\nPress yes to remove this group as this user's library list.") == JOptionPane.YES_OPTION)
			   owner.main.connectionManager.removeLibraryListGroup(owner.system, owner.userIdField.getText());
			else
				owner.useLibraryGroups.setSelected(true);
				
		}
		
		
	}
}
