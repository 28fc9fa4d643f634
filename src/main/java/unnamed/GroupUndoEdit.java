package unnamed;

import javax.swing.undo.CompoundEdit;

@SuppressWarnings("serial")
class GroupUndoEdit extends CompoundEdit {
	final TextUndoManager manager;
	
	GroupUndoEdit(TextUndoManager manager) {
		this.manager=manager;
	}

	/**
	 * A CompoundEdit still in progress cannot be undone, so the open group is ended first. The
	 * null afterwards makes the next edit start a new group.
	 */
	public void undo() {
    //We must end the current edit if we are in one.
    if (manager.currentEdit!=null)
    	manager.currentEdit.end();
    super.undo();
    manager.currentEdit = null;
  }  
}
