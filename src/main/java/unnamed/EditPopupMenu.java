/*
 * Popup menu of standard edit items that sends its clicks back to one EditActions target, with
 * optional custom items and undo/redo entries. actionPerformed matches the event source against
 * the five built-in items and hands any other source to performCommand by its action command.
 * Before each display, show sets the enabled state of cut, paste and delete from whether the
 * invoking text component is editable.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

public class EditPopupMenu extends JPopupMenu implements ActionListener {
	private static final long serialVersionUID = 597241076408833696L;
	
	JMenuItem cutItem;
	JMenuItem copyItem;
	JMenuItem pasteItem;
	JMenuItem deleteItem;
	JMenuItem selectAllItem;
	EditActions actions;
	private boolean hasUndoRedo = false;
	private boolean pasteAlwaysEnabled = false;

	/**
	 * The custom item goes below Select All after a separator, and its clicks reach
	 * performCommand.
	 */
	public EditPopupMenu(EditActions actions,JMenuItem customItem) { 
		this(actions);
		
		addSeparator();
		
		add(customItem);
		customItem.addActionListener(this);
	}
		
  public EditPopupMenu(EditActions actions) {
  	this.actions = actions;
    
  	// Add New menu items.
  	add(cutItem = new JMenuItem("Cut"));
  	add(copyItem = new JMenuItem("Copy"));
  	add(pasteItem = new JMenuItem("Paste"));
  	add(deleteItem = new JMenuItem("Delete"));
  	// Add a separator
  	addSeparator();
  	add(selectAllItem = new JMenuItem("Select All"));
  	
  	// Set the mnemonics.
  	cutItem.setMnemonic('t');
  	cutItem.addActionListener(this);
  	copyItem.setMnemonic('C');
  	copyItem.addActionListener(this);
  	pasteItem.setMnemonic('P');
  	pasteItem.addActionListener(this);
  	deleteItem.setMnemonic('D');
  	deleteItem.addActionListener(this);
  	selectAllItem.setMnemonic('A');
  	selectAllItem.addActionListener(this);
  }
  
  /*
   * Add a custom menu item to an existing popup menu.
   */
  public void addCustomItem(JMenuItem item) {
  	// Each call adds its own separator first, so two custom items end up with two separators.
  	addSeparator(); 
  	add(item);
  	item.addActionListener(this);
  }
  
  
	/**
	 * Add an undo and redo option to the edit popup menu.
	 * 
	 * @param undoActive
	 *          true if undo should initially be active
	 * @param listener
	 *          the listener for menuitem actions
	 * @param undoManager
	 *          the UndoManager to use
	 */
	public void addUndoRedo(boolean undoActive,ActionListener listener,UndoManager undoManager) {
		// Undo and redo get the caller's listener rather than this menu, so their clicks go to
		// that listener and not to actions.
		UndoRedoMenuItem undoItem = new UndoRedoMenuItem(undoManager,listener,"Undo",undoActive);
		UndoRedoMenuItem redoItem = new UndoRedoMenuItem(undoManager,listener,"Redo",undoActive);
		// Inserting at 0, 1 and 2 places undo, redo and a separator above Cut.
		insert(undoItem,0);
		insert(redoItem,1);
		insert(new Separator(),2);
		// This flag makes show re-enable the filter items through MenuFactory each time the menu
		// opens over a text component.
		hasUndoRedo = true;
	}
  
  public void show(Component invoker,int x,int y) {
  	try {
  	  // Only a JTextComponent invoker changes any enabled state; Copy and Select All are never
  	  // changed here.
  	  if (invoker instanceof JTextComponent) {
  	  	cutItem.setEnabled(((JTextComponent)invoker).isEditable());
  	  	// pasteAlwaysEnabled keeps Paste available even over a read-only text component.
  	  	if (getPasteAlwaysEnabled()) {
  	  		pasteItem.setEnabled(true);
  	  	} else {
  	  		pasteItem.setEnabled(((JTextComponent)invoker).isEditable()); 
  	  	}
  	  	deleteItem.setEnabled(((JTextComponent)invoker).isEditable());
  	  	
  	  	if (hasUndoRedo) MenuFactory.setFilterItemsEnabled(this,true);
  	  }
  	} catch (Exception exc) {
  		// Returning here does not skip the finally block, so the menu still appears when updating
  		// item states throws.
  		return;
  	} finally {
    	super.show(invoker,x,y);
  	}
  }

  /**
   * Built-in items are matched by identity with the event source; any other source, such as a
   * custom item, is forwarded by its action command.
   */
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == cutItem) {
      actions.cut();
    } else if (e.getSource() == copyItem) {
      actions.copy();
    } else if (e.getSource() == pasteItem) {
      actions.paste();
    } else if (e.getSource() == deleteItem) {
      actions.delete();
    } else if (e.getSource() == selectAllItem) {
      actions.selectAll();
    } else {
      actions.performCommand(e.getActionCommand());
    }
  }

	/**
	 * @return the pasteAlwaysEnabled
	 */
	public boolean getPasteAlwaysEnabled() {
		return pasteAlwaysEnabled;
	}

	/**
	 * @param pasteAlwaysEnabled the pasteAlwaysEnabled to set
	 */
	public void setPasteAlwaysEnabled(boolean pasteAlwaysEnabled) {
		// Read on each show, so a change takes effect the next time the menu opens.
		this.pasteAlwaysEnabled = pasteAlwaysEnabled;
	}
}
